package app.glide.loader;

import image.pipeline.h_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import gd.m_2;
import gd.n;
import gd.o_2;
import gd.r_2;

import java.io.InputStream;

/**
 * Loads {@link java.io.InputStream}s for URL models, memoizing the models in an optional cache.
 */
public class HttpGlideUrlLoader implements n<gd.g_2, InputStream> {

    /**
     * An integer option used to determine how long to wait for a response before timing out.
     */
    public static final ad.g_2<Integer> TIMEOUT =
            ad.g_2.f("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    @Nullable
    private final m_2<gd.g_2, gd.g_2> modelCache;

    public HttpGlideUrlLoader(m_2<gd.g_2, gd.g_2> modelCache) {
        this.modelCache = modelCache;
    }


    @Override
    public n.a_2<InputStream> b(@NonNull gd.g_2 model, int width, int height, @NonNull h_2 options) {
        // The cache is always queried at size 0x0, so width and height never produce separate
        // entries for one model.
        gd.g_2 url = modelCache != null ? modelCache.a(model, 0, 0) : model;
        // On a null result, the model is handed back to the cache as its own value and used
        // unchanged.
        if (modelCache != null && url == null) {
            modelCache.b(model, 0, 0, model);
            url = model;
        }
        // The timeout comes from the TIMEOUT option, which defaults to 2500.
        int timeout = options.c(TIMEOUT);
        return new n.a_2<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean a(@NonNull gd.g_2 model) {
        return true;
    }

    /**
     * The default factory for {@link HttpGlideUrlLoader HttpGlideUrlLoaders}.
     */
    public static class HttpGlideUrlLoaderFactory implements o_2<gd.g_2, InputStream> {
        /**
         * One cache is shared by every loader this factory creates.
         */
        private final m_2<gd.g_2, gd.g_2> modelCache = new m_2<>(500L);

        @Override
        public n<gd.g_2, InputStream> c(@NonNull r_2 multiFactory) {
            return new HttpGlideUrlLoader(modelCache);
        }

        @Override
        public void a() {
            // Do nothing.
        }
    }
}
