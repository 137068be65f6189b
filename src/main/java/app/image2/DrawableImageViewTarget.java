/*
 * Image view target that shows a loaded Drawable directly. When the drawable is Animatable, the
 * base class starts and stops it.
 */
package app.image2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {

    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Drawable resource) {
        view.setImageDrawable(resource);
    }

}
