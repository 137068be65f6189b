/*
 * Implements the preview loader by handing the context, preview file and target URI straight to a
 * UriDecoderFactory and returning whatever media file it produces. No work happens here beyond the
 * null checks.
 */
package app.camera2;

import app.camera.PreviewFileInfo;
import app.camera.UriDecoderFactory;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import app.media.MediaFile;

public final class CameraImageLoaderImpl implements CameraImageLoader {
    /**
     * Injected through the constructor and never reassigned; every loadPreview call goes through
     * it.
     */
    private final UriDecoderFactory cameraDownloadUtils;

    public CameraImageLoaderImpl(UriDecoderFactory cameraDownloadUtilsInterface) {
        Intrinsics.checkNotNullParameter(cameraDownloadUtilsInterface, "cameraDownloadUtilsInterface");
        this.cameraDownloadUtils = cameraDownloadUtilsInterface;
    }

    @Override // app.camera2.CameraImageLoader
    public MediaFile loadPreview(Context context, PreviewFileInfo imagePreviewCameraFileInfo, Uri resultUri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imagePreviewCameraFileInfo, "imagePreviewCameraFileInfo");
        // resultUri is passed on unchecked, so a null reaches saveImage as is.
        return this.cameraDownloadUtils.saveImage(context, imagePreviewCameraFileInfo, resultUri);
    }
}
