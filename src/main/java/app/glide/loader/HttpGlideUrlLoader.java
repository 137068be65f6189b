/*
 * Glide model loader that turns a GlideUrl into an HTTP fetch of an InputStream, using a timeout
 * taken from the request options. The factory owns one model cache and hands it to every loader it
 * builds, so equal URLs across those loaders resolve to the same cached instance.
 */
package app.glide.loader;

import com.bumptech.glide.load.Options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * Loads {@link java.io.InputStream}s for URL models, memoizing the models in an optional cache.
 */
public class HttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * An integer option used to determine how long to wait for a response before timing out.
     */
    public static final Option<Integer> TIMEOUT =
            Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    @Nullable
    private final ModelCache<GlideUrl, GlideUrl> modelCache;

    public HttpGlideUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }


    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // Width and height are fixed at 0 for both get and put, so the cache key depends only on
        // the URL and not on the requested dimensions.
        GlideUrl url = modelCache != null ? modelCache.get(model, 0, 0) : model;
        if (modelCache != null && url == null) {
            // On a miss the model is stored as its own value, so a later equal model gets this
            // first instance back.
            modelCache.put(model, 0, 0, model);
            url = model;
        }
        // Falls back to the option's 2500 ms default when the caller set none.
        int timeout = options.get(TIMEOUT);
        return new ModelLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        return true;
    }

    /**
     * The default factory for {@link HttpGlideUrlLoader HttpGlideUrlLoaders}.
     */
    public static class HttpGlideUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500L);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new HttpGlideUrlLoader(modelCache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
