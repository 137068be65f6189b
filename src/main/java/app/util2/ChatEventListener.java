package app.util2;

import app.login.TwoFactorRequired;

/**
 * Receiver for a clear hook and for TwoFactorRequired events.
 */
public interface ChatEventListener {
    public void clear();
    public void onEvent(TwoFactorRequired event);

    /** The socket login's result: a TwoFactorRequired, or null for a login that needs none. */
    public default void post(TwoFactorRequired event) {
        onEvent(event);
    }
}
