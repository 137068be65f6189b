/*
 * Builds the chat camera view model for the lifecycle ViewModelProvider, passing it the API object
 * read from the holder given at construction.
 */
package app.camera2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.ApiHolder;
import com.zenvavan.glocomgo.ui.chat.camera.ChatCameraViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ChatCameraViewModelFactory implements ViewModelProvider.Factory {
    private final ApiHolder container;

    public ChatCameraViewModelFactory(ApiHolder chatCameraActivityContainer) {
        Intrinsics.checkNotNullParameter(chatCameraActivityContainer, "chatCameraActivityContainer");
        this.container = chatCameraActivityContainer;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Only the chat camera view model or one of its supertypes passes this check; any other
        // class throws IllegalArgumentException instead of returning null.
        if (modelClass.isAssignableFrom(ChatCameraViewModel.class)) {
            return (T) new ChatCameraViewModel(this.container.getApi());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
