/*
 * Glide model loader that serves MediaStore video thumbnails as InputStreams. It claims only
 * MediaStore video URIs. For those, it builds a thumbnail fetch only when the target size counts
 * as a MediaStore thumbnail and the request asks for the default video frame. Otherwise it returns
 * null, and another registered loader can take the request.
 */
package app.glide.loader;

import com.bumptech.glide.load.Options;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

/**
 * Loads {@link InputStream}s from {@link Uri}s.
 */
public class ThumbnailUriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public ThumbnailUriLoader(Context context) {
        // Keeps the application context rather than the one passed in, so the loader holds no
        // reference to a shorter-lived Context.
        this.context = context.getApplicationContext();
    }

    private boolean isRequestingDefaultFrame(Options options) {
        // Null when the option is unset. That case counts as not the default frame.
        Long specifiedFrame = options.get(VideoDecoder.TARGET_FRAME);
        // The Long is unboxed for ==, so this compares frame values, not object identity.
        return specifiedFrame != null && (specifiedFrame == VideoDecoder.DEFAULT_FRAME);
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height,
                                                        Options options) {
        // Both the size check and the DEFAULT_FRAME option value must hold. Otherwise this returns null and
        // produces no thumbnail stream.
        if (MediaStoreUtil.isThumbnailSize(width, height) && isRequestingDefaultFrame(options)) {
            // The cache key is the URI alone, so every accepted size shares one key for the same
            // video.
            return new ModelLoader.LoadData<>(new ObjectKey(uri),
                    ThumbFetcher.buildVideoFetcher(context, uri));
        }

        return null;
    }

    @Override
    public boolean handles(Uri model) {
        return MediaStoreUtil.isMediaStoreVideoUri(model);
    }

    public static class ThumbnailUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public ThumbnailUriLoaderFactory(Context context) {
            // Stores the context unchanged; each loader built from it reduces it to the
            // application context.
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ThumbnailUriLoader(context);
        }

        @Override
        public void teardown() {
            // Nothing to do.
        }
    }
}
