/*
 * Adapts a single View's platform overlay to DrawableOverlay; the overlay is fetched once in the
 * constructor, and every add or remove goes straight to it.
 */
package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

class ViewOverlayImpl implements DrawableOverlay {
    private final ViewOverlay overlay;

    ViewOverlayImpl(View view) {
        overlay = view.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        overlay.remove(drawable);
    }
}
