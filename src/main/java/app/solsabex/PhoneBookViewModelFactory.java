package app.solsabex;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.SolsaBexServices;

/**
 * Simple {@link ViewModelProvider.Factory} that creates {@link SolsaBexViewModel}
 * from the dependencies held by the central phone book container.
 */
public final class PhoneBookViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    private final SolsaBexServices phoneBook;

    /**
     * Creates the factory.
     *
     * @param solsaBexContainer container that provides the view model's dependencies.
     */
    public PhoneBookViewModelFactory(@NonNull SolsaBexServices solsaBexContainer) {
        this.phoneBook = solsaBexContainer;
    }

    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts any supertype of SolsaBexViewModel, such as
        // ViewModel itself. Every other class falls through to the exception.
        if (modelClass.isAssignableFrom(SolsaBexViewModel.class)) {
            // The cast holds because the check above proves T is a supertype of the class created
            // here.
            @SuppressWarnings("unchecked")
            T viewModel = (T) new SolsaBexViewModel(phoneBook.getContactSource(), phoneBook.getSyncScheduler());
            return viewModel;
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
