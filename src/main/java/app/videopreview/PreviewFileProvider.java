package app.videopreview;

import app.camera.PreviewFileInfo;
import app.media.MediaFile;

import android.content.Context;
import android.net.Uri;

/**
 * Provides the file to preview for the given camera file information.
 */
public interface PreviewFileProvider {
    /**
     * Implementations decide how filePath and cameraFileInfo map to the MediaFile.
     */
    MediaFile getFile(Context ctx, Uri filePath, PreviewFileInfo cameraFileInfo);
}
