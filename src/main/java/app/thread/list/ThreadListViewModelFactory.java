package app.thread.list;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Factory for creating ThreadListViewModel instances.
 * Handles dependency injection for the ViewModel.
 */
public final class ThreadListViewModelFactory implements ViewModelProvider.Factory {

    private final ThreadContainer container;
    private final String sessionId;

    /**
     * Creates a new ThreadListViewModelFactory.
     *
     * @param container Container with dependencies
     * @param sessionId Optional session ID
     */
    public ThreadListViewModelFactory(
            @NotNull ThreadContainer container,
            @Nullable String sessionId
    ) {
        this.container = container;
        this.sessionId = sessionId;
    }

    @NotNull
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> cls) {
        // Accepts ThreadListViewModel or any supertype of it, such as ViewModel.class. Any other
        // class throws.
        if (cls.isAssignableFrom(ThreadListViewModel.class)) {
            // Each call builds a new view model but shares the container's single lazily created
            // repository.
            ThreadListViewModel vmInstance = new ThreadListViewModel(this.container.getRepository(), this.sessionId);
            // The unchecked cast holds because the check above proves T is a supertype of
            // ThreadListViewModel.
            return (T) vmInstance;
        }
        throw new IllegalArgumentException("View model not found");
    }
}
