/*
 * Lets a ViewModelProvider build CameraVideoPreviewFragmentViewModel from the download helper of
 * the module passed to the constructor; any other requested class is refused.
 */
package app.videopreview;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.CameraDownloadModule;

/**
 * Factory for the video preview view model.
 */
public final class VideoPreviewViewModelFactory implements ViewModelProvider.Factory {
    private final CameraDownloadModule videoPreviewFragmentContainer;

    public VideoPreviewViewModelFactory(CameraDownloadModule videoPreviewFragmentContainer) {
        this.videoPreviewFragmentContainer = videoPreviewFragmentContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself returns this
        // view model.
        if (modelClass.isAssignableFrom(CameraVideoPreviewFragmentViewModel.class)) {
            // Fetches the helper on each create call; the cast holds because of the check above.
            return (T) new CameraVideoPreviewFragmentViewModel(videoPreviewFragmentContainer.getCameraDownloadHelper());
        } else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }
}
