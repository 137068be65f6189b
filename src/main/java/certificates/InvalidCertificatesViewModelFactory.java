/*
 * Lets ViewModelProvider build an InvalidCertificatesViewModel around the container's shared
 * repository.
 */
package certificates;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class InvalidCertificatesViewModelFactory implements ViewModelProvider.Factory {
    public InvalidCertificatesViewModelFactory(@NonNull InvalidCertificatesBottomSheetContainer invalidCertificatesBottomSheetContainer) {
        this.container = invalidCertificatesBottomSheetContainer;
    }

    final private InvalidCertificatesBottomSheetContainer container;

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel.class gets an
        // InvalidCertificatesViewModel too. Any unrelated class, such as another ViewModel
        // subclass, gets an IllegalArgumentException.
        if (modelClass.isAssignableFrom(InvalidCertificatesViewModel.class)) {
            return (T) new InvalidCertificatesViewModel(container.getRepository());
        } else
            throw new IllegalArgumentException("ViewModel not found");
    }
}
