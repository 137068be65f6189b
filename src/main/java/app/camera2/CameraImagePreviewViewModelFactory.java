/*
 * Lets the lifecycle ViewModelProvider build the camera image preview view model, wiring in the
 * camera sync object taken from the services container given at construction.
 */
package app.camera2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.CameraDownloadServices;
import com.zenvavan.glocomgo.ui.chat.camera.CameraImagePreviewFragmentViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class CameraImagePreviewViewModelFactory implements ViewModelProvider.Factory {
    private final CameraDownloadServices container;

    public CameraImagePreviewViewModelFactory(CameraDownloadServices cameraImagePreviewFragmentContainer) {
        Intrinsics.checkNotNullParameter(cameraImagePreviewFragmentContainer, "cameraImagePreviewFragmentContainer");
        this.container = cameraImagePreviewFragmentContainer;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts the view model class or any supertype of it, and any other
        // requested class ends in IllegalArgumentException. The container is asked again on each
        // creation.
        if (modelClass.isAssignableFrom(CameraImagePreviewFragmentViewModel.class)) {
            return (T) new CameraImagePreviewFragmentViewModel(this.container.getCameraSync());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
