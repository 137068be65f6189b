/*
 * Builds a ProfileSettingsStore for the given profile the first time getApi is called, then
 * returns that same store, typed as ProfileSettings, on later calls.
 */
package com.zenvavan.glocomgo;

import app.settings.phone.ProfileSettings;
import app.settings.phone.ProfileSettingsStore;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ProfileServices {
    private final Profile profile;
    private final Lazy lazyApi;

    public ProfileServices(Profile profile) {
        this.profile = profile;

        this.lazyApi = LazyKt.lazy(
                () -> new ProfileSettingsStore(this.profile));
    }

    public final ProfileSettings getApi() {
        return (ProfileSettings) this.lazyApi.getValue();
    }
}
