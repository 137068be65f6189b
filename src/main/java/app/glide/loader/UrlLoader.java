/*
 * Adapts java.net.URL models to Glide by wrapping each one in a GlideUrl. It passes the request,
 * with its size and options unchanged, to a GlideUrl loader supplied by the registry.
 */
package app.glide.loader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Loads {@link InputStream}s from {@link URL}s.
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {
    /**
     * The registry's loader for the GlideUrl to InputStream pair, set once by the factory.
     */
    private final ModelLoader<GlideUrl, InputStream> delegate;

    public UrlLoader(ModelLoader<GlideUrl, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(URL model, int width, int height, Options options) {
        // A new GlideUrl is made on every call.
        return delegate.buildLoadData(new GlideUrl(model), width, height, options);
    }

    @Override
    public boolean handles(URL model) {
        // Claims every URL; whether anything loads depends on the delegate's buildLoadData.
        return true;
    }

    public static class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The delegate comes from multiFactory for the GlideUrl to InputStream pair.
            return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Nothing to do.
        }
    }
}
