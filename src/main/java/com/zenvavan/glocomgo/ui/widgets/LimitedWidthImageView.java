/*
 * Image view that corrects its measured size after the normal measurement, and only when
 * adjustViewBounds is on. With a drawable, a result below the minimum size is scaled up uniformly,
 * then capped at 70% of the display width and 50% of its height with the aspect ratio kept.
 * Without a drawable, the size given to setLimits is measured as if it were the image's size and
 * goes through the same capping. Any side left below the minimum is then raised and the scale type
 * switched to CENTER_CROP.
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LimitedWidthImageView extends AppCompatImageView {

    /**
     * Set by setLimits and used only while no drawable is set and both values are positive. Locals
     * of the same names shadow them in onMeasure, so the code there reaches them through this.
     */
    private int maxHeight;
    private int maxWidth;

    public LimitedWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Size used for measuring while no drawable is set
    public void setLimits(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        requestLayout();
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float widthScale = 1;
        float heightScale = 1;

        boolean adjustViewBounds = getAdjustViewBounds();

        // The larger of the explicitly set minimum and the background-based suggested minimum.
        int minWidth = Math.max(getMinimumWidth(), getSuggestedMinimumWidth());
        int minHeight = Math.max(getMinimumHeight(), getSuggestedMinimumHeight());
        // The caps come from the whole display, not from the parent's measure specs.
        int maxWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.7);
        int maxHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.5);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        Drawable drawable = getDrawable();

        if (drawable != null && adjustViewBounds) {
            if (measuredWidth < minWidth) {
                widthScale = (float) minWidth / measuredWidth;
            }
            if (measuredHeight < minHeight) {
                heightScale = (float) minHeight / measuredHeight;
            }
            // The larger factor is taken so that one uniform scale meets both minimums; e.g. a
            // measured 100x50 with minimum 150x0 gives scale 1.5 and 150x75.
            float minScale = widthScale > heightScale ? widthScale : heightScale;
            if (minScale > 1.0D) {
                int minimumWidthMeasured = (int) Math.ceil(measuredWidth * minScale);
                int minimumHeightMeasured = (int) Math.ceil(measuredHeight * minScale);
                // Capping keeps the aspect ratio: on a 1000 px wide display the width cap is 700,
                // so 800x400 becomes 700x350. Height is then capped the same way, and integer
                // division truncates.
                if (minimumWidthMeasured > maxWidth) {
                    minimumHeightMeasured = minimumHeightMeasured * maxWidth / minimumWidthMeasured;
                    minimumWidthMeasured = maxWidth;
                }
                if (minimumHeightMeasured > maxHeight) {
                    minimumWidthMeasured = minimumWidthMeasured * maxHeight / minimumHeightMeasured;
                    minimumHeightMeasured = maxHeight;
                }
                // When the minimums and caps conflict, the minimums win, which can change the
                // aspect ratio.
                setMeasuredDimension(minimumWidthMeasured < minWidth ? minWidth : minimumWidthMeasured,
                        minimumHeightMeasured < minHeight ? minHeight : minimumHeightMeasured);
            }
        } else if (drawable == null && adjustViewBounds) {
            // If the limits were never set to two positive values, the super measurement stands.
            if (this.maxWidth > 0 && this.maxHeight > 0) {
                if (this.maxWidth < minWidth) {
                    widthScale = (float) minWidth / this.maxWidth;
                } else if (this.maxWidth > maxWidth) {
                    widthScale = (float) this.maxWidth / maxWidth;
                }
                if (this.maxHeight < minHeight) {
                    heightScale = (float) minHeight / this.maxHeight;
                } else if (this.maxHeight > maxHeight) {
                    heightScale = (float) this.maxHeight / maxHeight;
                }
                float minScale = widthScale > heightScale ? widthScale : heightScale;

                int minimumWidthMeasured = (int) Math.ceil(this.maxWidth * minScale);
                int minimumHeightMeasured = (int) Math.ceil(this.maxHeight * minScale);
                if (minimumWidthMeasured > maxWidth) {
                    minimumHeightMeasured = minimumHeightMeasured * maxWidth / minimumWidthMeasured;
                    minimumWidthMeasured = maxWidth;
                }
                if (minimumHeightMeasured > maxHeight) {
                    minimumWidthMeasured = minimumWidthMeasured * maxHeight / minimumHeightMeasured;
                    minimumHeightMeasured = maxHeight;
                }
                // Raising only one side breaks the aspect ratio, so CENTER_CROP makes a later
                // drawable fill the box by cropping; nothing in this class switches the scale type
                // back.
                if (minimumHeightMeasured < minHeight) {
                    minimumHeightMeasured = minHeight;
                    setScaleType(ScaleType.CENTER_CROP);
                }
                if (minimumWidthMeasured < minWidth) {
                    minimumWidthMeasured = minWidth;
                    setScaleType(ScaleType.CENTER_CROP);
                }
                setMeasuredDimension(minimumWidthMeasured, minimumHeightMeasured);
            }
        }
    }
}
