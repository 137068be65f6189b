/*
 * Frame layout measured as a square whose side is the smaller of the width and height sizes the
 * parent offers; e.g. 300 by 500 gives 300 by 300.
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec modes are ignored and only the sizes count; both specs become EXACTLY, so children
        // are measured inside the square.
        final int sizePx = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        final int newWidthSpec = MeasureSpec.makeMeasureSpec(sizePx, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, MeasureSpec.makeMeasureSpec(sizePx, MeasureSpec.EXACTLY));
    }
}
