package app.camera;

import android.content.Context;
import android.net.Uri;

import app.media.MediaFile;

/**
 * Opens a picked item's URI at full size or as a thumbnail.
 */
public interface UriDecoderFactory {
    MediaFile open(Context act, PreviewFileInfo item, Uri imgUri);
    MediaFile openThumbnail(Context act, PreviewFileInfo item, Uri imgUri);
}
