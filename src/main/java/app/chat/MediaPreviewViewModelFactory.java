/*
 * Lets a ViewModelProvider build MediaPreviewActivityViewModel from the message actions held by
 * the container passed in, so the view model gets those actions without building them itself.
 */
package app.chat;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.MessageActionsModule;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivityViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Creates only MediaPreviewActivityViewModel. Any unrelated requested class throws
 * IllegalArgumentException.
 */
public final class MediaPreviewViewModelFactory implements ViewModelProvider.Factory {
    private final MessageActionsModule activityContainer;

    public MediaPreviewViewModelFactory(MessageActionsModule mediaPreviewActivityContainer) {
        Intrinsics.checkNotNullParameter(mediaPreviewActivityContainer, "mediaPreviewActivityContainer");
        this.activityContainer = mediaPreviewActivityContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom also accepts supertypes of MediaPreviewActivityViewModel, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(MediaPreviewActivityViewModel.class)) {
            // The container is asked for its message actions on each create call, not once in the
            // constructor. The unchecked cast holds because modelClass is
            // MediaPreviewActivityViewModel or one of its supertypes.
            return (T) new MediaPreviewActivityViewModel(this.activityContainer.getMessageActions());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
