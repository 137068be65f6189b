/*
 * Builds the favorites view model for a ViewModelProvider, passing it the favorites repository
 * taken from the ContactViewModel given at construction. A requested class that
 * ContactsFavoritesViewModel cannot be assigned to is refused.
 */
package app.contact.model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.ContactViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ContactsViewModelFactory implements ViewModelProvider.Factory {

    private final ContactViewModel container;

    public ContactsViewModelFactory(ContactViewModel contactsFragmentContainer) {
        Intrinsics.checkNotNullParameter(contactsFragmentContainer, "contactsFragmentContainer");
        this.container = contactsFragmentContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Accepts ContactsFavoritesViewModel or any of its supertypes, such as ViewModel itself;
        // anything else throws.
        if (!modelClass.isAssignableFrom(ContactsFavoritesViewModel.class))
            throw new IllegalArgumentException("ViewModel not found");

        return (T) new ContactsFavoritesViewModel(container.getFavoritesRepository());
    }
}
