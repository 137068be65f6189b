/*
 * Builds view models that need the user's profile. It only makes ContactsViewModel, passing it the
 * stored profile, and throws IllegalArgumentException for any other requested class.
 */
package app.contacts2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.pw.model.Profile;

public final class ProfileViewModelFactory implements ViewModelProvider.Factory {
    private final Profile profile;

    public ProfileViewModelFactory(Profile profile) {
        this.profile = profile;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // True when the requested class is ContactsViewModel or one of its supertypes, so the
        // unchecked cast to T holds.
        if (modelClass.isAssignableFrom(ContactsViewModel.class)) {
            return (T) new ContactsViewModel(this.profile);
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
