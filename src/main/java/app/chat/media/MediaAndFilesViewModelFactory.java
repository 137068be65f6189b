/*
 * Supplies MediaAndFilesViewModel instances to ViewModelProvider, pairing the profile and session
 * id given at construction with the repository held by the container. Because the container
 * creates its repository once, every view model this factory makes shares it.
 */
package app.chat.media;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.jvm.internal.Intrinsics;

public final class MediaAndFilesViewModelFactory implements ViewModelProvider.Factory {
    private final MediaAndFilesActivityContainer container;
    private final Profile profile;
    private final String sessionId;

    public MediaAndFilesViewModelFactory(Profile profile, String sessionId,
                                         MediaAndFilesActivityContainer mediaAndFilesActivityContainer) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(mediaAndFilesActivityContainer, "mediaAndFilesActivityContainer");
        this.profile = profile;
        this.sessionId = sessionId;
        this.container = mediaAndFilesActivityContainer;
    }

    /**
     * Creates a new instance of the given `Class`.
     *
     * @param modelClass A `Class` whose instance is requested
     * @param <T>        The type parameter for the ViewModel.
     * @return A created ViewModel
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // The check runs from modelClass, so a request for ViewModel itself or another supertype
        // also receives a MediaAndFilesViewModel; any unrelated class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(MediaAndFilesViewModel.class)) {
            // The unchecked cast is sound because the check above guarantees T accepts this type.
            return (T) new MediaAndFilesViewModel(this.profile, this.sessionId, this.container.getViewModel());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
