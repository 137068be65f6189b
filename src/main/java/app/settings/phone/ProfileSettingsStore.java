/*
 * Backs the three dialer contact-source toggles with a single Profile. The observe methods hand
 * out flows taken from the profile's featureSettings, and the setters write through the matching
 * Profile setters. The class holds no state besides the profile reference, so every value comes
 * from the Profile.
 */
package app.settings.phone;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Implementation of the profile related settings
 */
public final class ProfileSettingsStore implements ProfileSettings {
    private final Profile profile;

    public ProfileSettingsStore(Profile profile) {
        // Fails fast on a null profile, so later calls never dereference null.
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.profile = profile;
    }

    @Override
    public StateFlow<Boolean> observeExtensionSourceEnabled() {
        // Returns the flow object itself rather than a snapshot, so callers can read the current
        // value and later changes from it.
        return profile.featureSettings.getDialerExtensionSourceEnabledFlow();
    }

    @Override
    public StateFlow<Boolean> observeLocalPhoneBookSourceEnabled() {
        return profile.featureSettings.getDialerLocalPhoneBookSourceEnabledFlow();
    }

    @Override
    public StateFlow<Boolean> observeSolsaBexSourceEnabled() {
        return profile.featureSettings.getDialerSolsaBexSourceEnabledFlow();
    }

    @Override
    public void setExtensionSourceEnabled(boolean newValue) {
        profile.setDialerExtensionSourceEnabled(newValue);
    }

    @Override
    public void setLocalPhoneBookSourceEnabled(boolean newValue) {
        profile.setDialerLocalPhoneBookSourceEnabled(newValue);
    }

    @Override
    public void setSolsaBexSourceEnabled(boolean newValue) {
        profile.setDialerSolsaBexSourceEnabled(newValue);
    }
}
