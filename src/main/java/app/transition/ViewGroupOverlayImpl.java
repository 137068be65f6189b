/*
 * Adapts a ViewGroup's platform overlay to GroupOverlay and forwards each call unchanged.
 * Drawables and views added here are drawn above the group's content without joining its layout.
 */
package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

class ViewGroupOverlayImpl implements GroupOverlay {
    private final ViewGroupOverlay overlay;

    ViewGroupOverlayImpl(ViewGroup group) {
        // Fetched once; all four methods act on this same overlay.
        overlay = group.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        overlay.remove(drawable);
    }

    @Override
    public void addView(View view) {
        overlay.add(view);
    }

    @Override
    public void removeView(View view) {
        overlay.remove(view);
    }
}
