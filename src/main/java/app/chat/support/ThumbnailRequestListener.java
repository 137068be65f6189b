/*
 * Glide listener, made by ChatThumbnailBinder for each load, that hides its thumbnail view when
 * the image fails to load.
 */
package app.chat.support;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ThumbnailRequestListener implements RequestListener<Drawable> {
    final ImageView view;

    ThumbnailRequestListener(final ImageView view) {
        this.view = view;
    }

    @Override
    public boolean onResourceReady(final Drawable resource,
                     final Object model,
                     final Target<Drawable> target,
                     final DataSource dataSource,
                     final boolean isFirstResource) {
        // Returning false lets Glide set the loaded image on the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(final GlideException glideException,
                     final Object model,
                     final Target<Drawable> target,
                     final boolean isFirstResource) {
        // Hiding the view on failure keeps a thumbnail with no image from taking space. Returning
        // false still leaves Glide's own failure handling to run on the target.
        view.setVisibility(View.GONE);
        return false;
    }
}
