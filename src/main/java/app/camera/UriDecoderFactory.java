package app.camera;

import android.content.Context;
import android.net.Uri;

import app.media.MediaFile;

/**
 * Saves a captured image or video into the shared media store.
 */
public interface UriDecoderFactory {
    MediaFile saveImage(Context act, PreviewFileInfo item, Uri imgUri);
    MediaFile saveVideo(Context act, PreviewFileInfo item, Uri imgUri);
}
