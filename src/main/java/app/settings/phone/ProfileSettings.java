package app.settings.phone;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Profile related settings accessor
 */
public interface ProfileSettings {
    /**
     * Each flag has an observe method returning a stream and a matching setter.
     */
    StateFlow<Boolean> observeContactsSourceEnabled();

    StateFlow<Boolean> observePhoneSourceEnabled();

    StateFlow<Boolean> observeSimSourceEnabled();

    void setContactsSourceEnabled(boolean newValue);

    void setPhoneSourceEnabled(boolean newValue);

    void setSimSourceEnabled(boolean newValue);
}
