/*
 * Contract for turning a camera preview file and a target URI into a stored media file.
 */
package app.camera2;

import app.camera.PreviewFileInfo;

import android.content.Context;
import android.net.Uri;

import app.media.MediaFile;

public interface CameraImageLoader {
    MediaFile loadPreview(Context context, PreviewFileInfo imagePreviewCameraFileInfo, Uri resultUri);
}
