package app.glide.loader;

import image.pipeline.h_2;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import gd.n;
import gd.o_2;
import gd.r_2;

import java.io.InputStream;

/**
 * Loads {@link InputStream}s from {@link Uri}s.
 */
public class UriLoader implements n<Uri, InputStream> {
    private final Context context;

    public UriLoader(Context context) {
        // Keeps only the application context, so the loader never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public n.a_2<InputStream> b(Uri uri, int width, int height,
                                                        h_2 options) {
        // Returns null when the width and height check fails, so this loader yields no fetcher for
        // that size.
        if (bd.b_2.d(width, height)) {
            return new n.a_2<>(new vd.e_2(uri), bd.c_2.f(context, uri));
        }

        return null;
    }

    @Override
    public boolean a(Uri model) {
        // Accepted URIs are decided by the same helper class used for the size check.
        return bd.b_2.a(model);
    }

    public static class UriLoaderFactory implements o_2<Uri, InputStream> {
        private final Context context;

        public UriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n<Uri, InputStream> c(r_2 multiFactory) {
            return new UriLoader(context);
        }

        @Override
        public void a() {
            // Nothing to do.
        }
    }
}
