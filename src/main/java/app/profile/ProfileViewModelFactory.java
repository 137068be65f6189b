/*
 * Supplies view models that need the app settings: create builds a DeviceListViewModel from the
 * SettingsProvider's settings and rejects every other requested class with
 * IllegalArgumentException.
 */
package app.profile;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.SettingsProvider;

public final class ProfileViewModelFactory implements ViewModelProvider.Factory {

    private final SettingsProvider container;

    public ProfileViewModelFactory(SettingsProvider profileActivityContainer) {
        this.container = profileActivityContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype, such as ViewModel itself.
        if (modelClass.isAssignableFrom(DeviceListViewModel.class)) {
            return (T) new DeviceListViewModel(container.getSettings());
        }

        throw new IllegalArgumentException("ViewModel not found");
    }
}
