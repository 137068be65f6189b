package app.glide.loader;

import image.pipeline.h_2;

import gd.n;
import gd.o_2;
import gd.r_2;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads {@link InputStream}s from {@link URL}s.
 */
public class UrlLoader implements n<URL, InputStream> {
    private final n<gd.g_2, InputStream> delegate;

    public UrlLoader(n<gd.g_2, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public n.a_2<InputStream> b(URL model, int width, int height, h_2 options) {
        // Wraps the URL and passes width, height and options through unchanged to the delegate.
        return delegate.b(new gd.g_2(model), width, height, options);
    }

    @Override
    public boolean a(URL model) {
        // Accepts every URL. Whether one can be loaded is left to the delegate.
        return true;
    }

    public static class UrlLoaderFactory implements o_2<URL, InputStream> {
        @Override
        public n<URL, InputStream> c(r_2 multiFactory) {
            // The delegate comes from multiFactory for the gd.g_2 to InputStream pair.
            return new UrlLoader(multiFactory.d(gd.g_2.class, InputStream.class));
        }

        @Override
        public void a() {
            // Nothing to do.
        }
    }
}
