package app.util2;

import app.login.TwoFactorRequired;

/**
 * Receiver for a clear hook and for TwoFactorRequired events.
 */
public interface ChatEventListener {
    public void clear();
    public void onEvent(TwoFactorRequired event);
}
