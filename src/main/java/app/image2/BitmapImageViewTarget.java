/*
 * Image view target that shows a loaded Bitmap with setImageBitmap. The base class handles
 * placeholders, errors and transitions.
 */
package app.image2;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageViewTarget extends ImageViewTarget<Bitmap> {

    public BitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }

}
