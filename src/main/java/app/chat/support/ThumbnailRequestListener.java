package app.chat.support;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cd.q_2;

import sd.g_2;

import app.image2.i_2;

/**
 * Keeps the image view so the callback can hide it.
 */
final class ThumbnailRequestListener implements g_2<Drawable> {
    final ImageView view;

    ThumbnailRequestListener(final ImageView view) {
        this.view = view;
    }

    @Override
    public boolean b(final Drawable resource,
                     final Object model,
                     final i_2<Drawable> target,
                     final ad.a_2 dataSource,
                     final boolean isFirstResource) {
        // Both callbacks return false, so this listener never claims the result for itself.
        return false;
    }

    @Override
    public boolean f(final q_2 glideException,
                     final Object model,
                     final i_2<Drawable> target,
                     final boolean isFirstResource) {
        // Hides the thumbnail view when this callback runs.
        view.setVisibility(View.GONE);
        return false;
    }
}
