/*
 * Frame layout that ignores its parent's measure specs and always measures as a square. Its side
 * is the screen width divided by a factor from attribute 0 (portrait, default 6) or attribute 1
 * (landscape, default 5.5).
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvavan.glocomgo.StyleableAttrs;

import app.util2.AppUtils;

public class ScaleFrameLayout extends FrameLayout {

    private float portraitScale = 6F;
    private float landscapeScale = 5.5F;

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.scaleFrameLayoutAttrs, 0, 0);
            portraitScale = a.getFloat(0, 6F);
            landscapeScale = a.getFloat(1, 5.5F);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The landscape factor applies whenever AppUtils.isTallScreen() is true; e.g. 1080 px / 6
        // gives a 180 px side.
        final float scale = AppUtils.isTallScreen()
                ? landscapeScale
                : portraitScale;
        final int sizePx = (int) (AppUtils.getScreenWidth()/scale);
        final int newWidthSpec = MeasureSpec.makeMeasureSpec(sizePx, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, MeasureSpec.makeMeasureSpec(sizePx, MeasureSpec.EXACTLY));
    }

}
