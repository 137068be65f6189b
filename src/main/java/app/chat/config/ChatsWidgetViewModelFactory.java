/*
 * Gives ViewModelProvider ChatWidgetConfigViewModel instances that are wired to the repository
 * held by the shared configuration container.
 */
package app.chat.config;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ChatsWidgetViewModelFactory implements ViewModelProvider.Factory {

    private final ChatsWidgetConfigurationContainer configurationContainer;

    public ChatsWidgetViewModelFactory(
            ChatsWidgetConfigurationContainer chatsWidgetConfigurationContainer
    ) {
        Intrinsics.checkNotNullParameter(chatsWidgetConfigurationContainer, "chatsWidgetConfigurationContainer");
        configurationContainer = chatsWidgetConfigurationContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts ChatWidgetConfigViewModel itself or any of its supertypes, such
        // as ViewModel. Any other class throws.
        if (!modelClass.isAssignableFrom(ChatWidgetConfigViewModel.class)) {
            throw new IllegalArgumentException("ViewModel not found");
        }
        // Each call builds a new view model, but every one of them shares the container's single
        // lazily created repository.
        return (T) new ChatWidgetConfigViewModel(
                configurationContainer.getRepository()
        );
    }

}
