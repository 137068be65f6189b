/*
 * Declares three dialer contact-source toggles, each readable as a boolean StateFlow for observers
 * and writable through a matching setter.
 */
package app.settings.phone;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Profile related settings accessor
 */
public interface ProfileSettings {
    StateFlow<Boolean> observeExtensionSourceEnabled();

    StateFlow<Boolean> observeLocalPhoneBookSourceEnabled();

    StateFlow<Boolean> observeSolsaBexSourceEnabled();

    void setExtensionSourceEnabled(boolean newValue);

    void setLocalPhoneBookSourceEnabled(boolean newValue);

    void setSolsaBexSourceEnabled(boolean newValue);
}
