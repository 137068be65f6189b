package app.videopreview;

import app.camera.PreviewFileInfo;
import app.camera.UriDecoderFactory;
import app.media.MediaFile;

import android.content.Context;
import android.net.Uri;

/**
 * File provider that delegates to the download utilities.
 */
public final class PreviewFileSource implements PreviewFileProvider {

    private final UriDecoderFactory downloader;

    public PreviewFileSource(UriDecoderFactory downloadUtils) {
        this.downloader = downloadUtils;
    }

    @Override
    public MediaFile getFile(Context ctx, Uri filePath, PreviewFileInfo cameraFileInfo) {
        // saveVideo takes cameraFileInfo before filePath, the reverse of getFile's parameter
        // order.
        return downloader.saveVideo(ctx, cameraFileInfo, filePath);
    }
}
