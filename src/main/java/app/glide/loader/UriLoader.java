/*
 * Glide model loader that serves MediaStore image thumbnails as InputStreams. It claims only
 * MediaStore image URIs and returns load data only when the requested size counts as a thumbnail
 * size; any other size gets null.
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

/**
 * Loads {@link InputStream}s from {@link Uri}s.
 */
public class UriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public UriLoader(Context context) {
        // Holds the application context, not the caller's, for the loader's lifetime.
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height,
                                                        Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            // Keyed by the URI only, so different thumbnail sizes of one image share a key.
            return new ModelLoader.LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        }

        return null;
    }

    @Override
    public boolean handles(Uri model) {
        return MediaStoreUtil.isMediaStoreImageUri(model);
    }

    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public UriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each build call makes a new loader around the factory's context.
            return new UriLoader(context);
        }

        @Override
        public void teardown() {
            // Nothing to do.
        }
    }
}
