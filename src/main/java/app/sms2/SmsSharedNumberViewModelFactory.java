/*
 * Builds SharedNumberViewModel instances for ViewModelProvider. Each one gets the conversation
 * source from the shared bottom sheet container.
 */
package app.sms2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class SmsSharedNumberViewModelFactory implements ViewModelProvider.Factory {

    private final SmsSharedNumberBottomSheetContainer container;

    public SmsSharedNumberViewModelFactory(
            SmsSharedNumberBottomSheetContainer smsSharedNumberBottomSheetContainer
    ) {
        Intrinsics.checkNotNullParameter(
                smsSharedNumberBottomSheetContainer,
                "smsSharedNumberBottomSheetContainer"
        );
        container = smsSharedNumberBottomSheetContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // A requested class that SharedNumberViewModel cannot be assigned to, such as an unrelated
        // view model, is rejected with IllegalArgumentException.
        if (!modelClass.isAssignableFrom(SharedNumberViewModel.class)) {
            throw new IllegalArgumentException("ViewModelNotFound");
        }

        // Creates a new view model on every call, but all of them share the container's single
        // lazily built repository.
        return (T) new SharedNumberViewModel(
                container.getRepository()
        );
    }

}
