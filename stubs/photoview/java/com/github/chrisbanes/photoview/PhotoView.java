// Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView, served only by JitPack): the image view
// of the media preview, with the members the app calls (those of ImageView).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the previewed image, fitted into the view.
 */
public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
