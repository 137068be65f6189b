/*
 * Supplies the phone settings screen with its one view model type. create checks the requested
 * class against PhoneSettingsDialerContactSourcesViewModel and builds one from the API taken from
 * the held ProfileServices. Any other class is rejected with IllegalArgumentException.
 */
package app.settings.phone;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.ProfileServices;

import kotlin.jvm.internal.Intrinsics;

/**
 * Creates the phone settings view model
 */
public final class SettingsViewModelFactory implements ViewModelProvider.Factory {
    private final ProfileServices activityContainer;

    public SettingsViewModelFactory(ProfileServices activityContainer) {
        Intrinsics.checkNotNullParameter(activityContainer, "phoneSettingsActivityContainer");
        this.activityContainer = activityContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself gets this
        // model too.
        if (modelClass.isAssignableFrom(PhoneSettingsDialerContactSourcesViewModel.class)) {
            return (T) new PhoneSettingsDialerContactSourcesViewModel(activityContainer.getApi());
        }
        throw new IllegalArgumentException("View model not found");
    }
}
