package app.settings.phone;

import kotlinx.coroutines.flow.j0_2;

/**
 * Profile related settings accessor
 */
public interface ProfileSettings {
    /**
     * Each flag has an observe method returning a stream and a matching setter.
     */
    j0_2<Boolean> observeMultilineEnabled();

    j0_2<Boolean> observeCopyTextEnabled();

    j0_2<Boolean> observeUsbCameraEnabled();

    void setMultilineEnabled(boolean newValue);

    void setCopyTextEnabled(boolean newValue);

    void setUsbCameraEnabled(boolean newValue);
}
