package app.settings.phone;

import com.zenvavan.glocomgo.pw.model.Profile;

import iq.n;

import kotlinx.coroutines.flow.j0_2;

/**
 * Implementation of the profile related settings
 */
public final class ProfileSettingsStore implements ProfileSettings {
    /**
     * Every observer and setter delegates to this profile; the store keeps no state of its own.
     */
    private final Profile profile;

    public ProfileSettingsStore(Profile profile) {
        n.g(profile, "profile");
        this.profile = profile;
    }

    /**
     * Each stream comes straight from the profile's feature settings, so observers see whatever
     * that source emits.
     */
    @Override
    public j0_2<Boolean> observeMultilineEnabled() {
        return profile.featureSettings.multilineEnabled();
    }

    @Override
    public j0_2<Boolean> observeCopyTextEnabled() {
        return profile.featureSettings.copyTextEnabled();
    }

    @Override
    public j0_2<Boolean> observeUsbCameraEnabled() {
        return profile.featureSettings.usbCameraEnabled();
    }

    @Override
    public void setMultilineEnabled(boolean newValue) {
        profile.setMultilineEnabled(newValue);
    }

    @Override
    public void setCopyTextEnabled(boolean newValue) {
        profile.setCopyTextEnabled(newValue);
    }

    @Override
    public void setUsbCameraEnabled(boolean newValue) {
        profile.setUsbCameraEnabled(newValue);
    }
}
