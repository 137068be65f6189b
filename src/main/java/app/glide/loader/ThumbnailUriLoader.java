package app.glide.loader;

import image.pipeline.h_2;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import gd.n;
import gd.o_2;
import gd.r_2;

import java.io.InputStream;

import jd.k0_2;

/**
 * Loads {@link InputStream}s from {@link Uri}s.
 */
public class ThumbnailUriLoader implements n<Uri, InputStream> {
    private final Context context;

    public ThumbnailUriLoader(Context context) {
        // Keeps only the application context, so the loader never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    private boolean isUnlimited(h_2 options) {
        // Null when the option is unset. That case counts as not unlimited.
        Long millis = options.c(k0_2.d);
        return millis != null && (millis == -1);
    }

    @Nullable
    @Override
    public n.a_2<InputStream> b(Uri uri, int width, int height,
                                                        h_2 options) {
        // Both the size check and the -1 option value must hold. Otherwise this returns null and
        // produces no thumbnail stream.
        if (bd.b_2.d(width, height) && isUnlimited(options)) {
            return new n.a_2<>(new vd.e_2(uri),
                    bd.c_2.g(context, uri));
        }

        return null;
    }

    @Override
    public boolean a(Uri model) {
        // Accepted URIs use a different check than UriLoader does.
        return bd.b_2.c(model);
    }

    public static class ThumbnailUriLoaderFactory implements o_2<Uri, InputStream> {
        private final Context context;

        public ThumbnailUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n<Uri, InputStream> c(r_2 multiFactory) {
            return new ThumbnailUriLoader(context);
        }

        @Override
        public void a() {
            // Nothing to do.
        }
    }
}
