/*
 * Builds DialerViewModel instances for a ViewModelProvider, each backed by the single repository
 * of the given DialerContainer.
 */
package app.dialer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DialerViewModelFactory implements ViewModelProvider.Factory {

    @NotNull
    private final DialerContainer container;

    public DialerViewModelFactory(@NotNull DialerContainer container) {
        super();
        Intrinsics.checkNotNullParameter(container, "container");
        this.container = container;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Rejects any class that cannot hold a DialerViewModel. create(DialerViewModel.class)
        // passes, and so does create(ViewModel.class), because ViewModel is assignable from
        // DialerViewModel. An unrelated view model class throws.
        if (!modelClass.isAssignableFrom(DialerViewModel.class)) {
            throw new IllegalArgumentException("ViewModel not found");
        }
        //noinspection unchecked
        return (T) new DialerViewModel(container.getRepository());
    }
}
