/*
 * Minimal overlay contract for adding and removing drawables drawn over a view.
 */
package app.transition;

import android.graphics.drawable.Drawable;

interface DrawableOverlay {

    void addDrawable(Drawable drawable);

    void removeDrawable(Drawable drawable);
}
