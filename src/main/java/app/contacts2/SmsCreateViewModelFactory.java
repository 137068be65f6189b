/*
 * Creates SmsCreateViewModel instances for a ViewModelProvider, taking the repository from the
 * SmsModule container.
 */
package app.contacts2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.SmsModule;

public final class SmsCreateViewModelFactory implements ViewModelProvider.Factory {

    private final SmsModule container;

    public SmsCreateViewModelFactory(SmsModule container) {
        this.container = container;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Accepts SmsCreateViewModel or any of its supertypes; any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(SmsCreateViewModel.class)) {
            //noinspection unchecked
            return (T) new SmsCreateViewModel(container.getSmsViewModel());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
