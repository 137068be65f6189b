/*
 * Draws a circular progress indicator: a faint full ring, a solid arc that grows with progress, an
 * optional filled disc behind them and a drawable in the centre. The constructor reads style
 * attributes into fields and builds the paints. onMeasure makes the view square and computes the
 * ring and drawable rectangles, and onDraw paints from those rectangles. Setters update fields and
 * paints and then invalidate, and setProgressWithAnimation drives setProgress(float) through an
 * ObjectAnimator.
 */
package com.zenvavan.glocomgo.ui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zenvavan.glocomgo.StyleableAttrs;
import com.zenvavan.glocomgo6play.R;

public class CircleProgressBar extends View
{
    /**
     * backgroundPaint draws the full ring and progressPaint draws the arc; innerPaint exists only
     * when a non-zero inner background colour is set.
     */
    private Paint backgroundPaint, progressPaint, innerPaint;
    /**
     * Set in onMeasure, inset by half the stroke width so the whole stroke stays inside the view.
     */
    private RectF boundsRect;// rectangle for progress bound
    /**
     * Set in onMeasure; holds the bounds the centre drawable is drawn in.
     */
    private Rect drawRect;

    private int
            centerX, centerY, radius, innerColor = Color.DKGRAY, innerBackgroundColor, 
            color=Color.DKGRAY;// color of progress

    private int
            max=100, // maximum value of the progress
            min = 0;// minimum value
    private float
            progress = 0,// progress
            strokeWidth = 4;// width of line
    private int startAngle = -90;// angle at which the progress arc starts (top)
    private Drawable innerDrawable;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        boundsRect = new RectF();
        drawRect = new Rect();

        // Values are read by position within StyleableAttrs.circleProgressBar, and each getter
        // falls back to the field's current value when the attribute is absent.
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(
                        attrs,
                        StyleableAttrs.circleProgressBar,
                        0, 0);
        try {
            strokeWidth = a.getDimension(3, strokeWidth);
            progress = a.getFloat(0, progress);
            color = a.getColor(6, color);
            min = a.getInt(2, min);
            max = a.getInt(1, max);
            // The fallback is the progress colour read just above, so the inner tint matches the
            // arc unless it is set on its own.
            innerColor = a.getColor(4, color);
            innerBackgroundColor = a.getColor(5, innerBackgroundColor);
        } finally {
            // Recycled in finally so the TypedArray goes back to its pool even if a read throws.
            a.recycle();
        }
        // A colour of 0 is fully transparent, so it means no disc, and onDraw and onMeasure skip
        // the disc while innerPaint stays null.
        if (innerBackgroundColor != 0) {
            innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            innerPaint.setColor(innerBackgroundColor);
            innerPaint.setStyle(Paint.Style.FILL);
        }
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The ring uses the progress colour at 30% of its alpha; opaque 255 becomes round(76.5) =
        // 77.
        backgroundPaint.setColor(withAlpha(color, 0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // Gives onMeasure and onDraw a drawable to bound and draw before any call to
        // setInnerDrawable.
        if (innerDrawable == null) {
            innerDrawable = getResources().getDrawable(R.drawable.ic_transparent, null);
        } else {
            innerDrawable.mutate().setColorFilter(innerColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Scales only the alpha channel and keeps RGB; for 0x80FF0000 with factor 0.5, alpha 128
     * becomes 64, giving 0x40FF0000.
     */
    public int withAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Goes back to the placeholder drawable and reuses the rectangle from the last measure pass,
     * so it needs no new layout.
     */
    public void reloadInnerDrawable() {
        innerDrawable = getResources().getDrawable(R.drawable.ic_transparent, null);
        innerDrawable.setBounds(drawRect);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (innerPaint != null)
            canvas.drawCircle(centerX, centerY, radius, innerPaint);
        canvas.drawOval(boundsRect, backgroundPaint);//draw background
        // Progress is measured against max alone; progress 25 with max 100 gives 90 degrees, swept
        // clockwise from startAngle -90 (twelve o'clock) to three o'clock.
        final float angle = 360 * progress / max;//angle for progress
        canvas.drawArc(boundsRect, startAngle, angle, false, progressPaint);//draw progress

        // Drawn last so the drawable sits on top of the disc and both arcs.
        innerDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minSize = getSuggestedMinimumHeight();
        final int minW = getSuggestedMinimumWidth();
        int width = getDefaultSize(minSize, heightMeasureSpec);
        int height = getDefaultSize(minW, widthMeasureSpec);
        // Both sides take the smaller resolved size, so the view is always square.
        final int min = Math.min(height, width);// min is choose for width and height because view can't be oval
        setMeasuredDimension(min, min);
        // With a 200 px side and a stroke of 4, the ring spans 2 to 198 on each axis.
        boundsRect.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);
        // The drawable is inset by a fifth of the side on each edge: a 200 px side gives 40 to
        // 160.
        drawRect.set(min/5, min/5, min - min/5, min - min/5);
        if (innerPaint != null) {
            // The disc fills the whole square; for a 200 px side its centre is (100, 100) with
            // radius 100.
            radius = min / 2;
            centerY = radius;
            centerX = radius;
        }
        innerDrawable.setBounds(drawRect);
    }

    public void setColor(int color) {
        this.color = color;
        backgroundPaint.setColor(withAlpha(color, 0.3f));
        progressPaint.setColor(color);
        invalidate();
        // Called after invalidate so the new colour is drawn, and the view is also measured again.
        requestLayout();//Because it should recalculate its bounds
    }

    public void setInnerDrawable(int res) {
        innerDrawable = getResources().getDrawable(res, null);
        innerDrawable.setBounds(drawRect);
        innerDrawable.mutate().setColorFilter(innerColor, PorterDuff.Mode.SRC_IN);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    /**
     * ObjectAnimator's "progress" property calls this float overload during
     * setProgressWithAnimation.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** Progress in whole percent, as the upload tracker reports it. */
    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    /** Clears the bar: the progress goes back to the minimum. */
    public void reset() {
        // The arc angle is computed from max alone, so a non-zero min still leaves a partial arc
        // here.
        setProgress((float) min);
    }

    public void setProgressWithAnimation(float progress) {
        // With only an end value given, the animator starts from the current getProgress() value.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        // The animation runs for 500 ms and slows down toward the end.
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.backgroundPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        invalidate();
        // Needed because onMeasure derives boundsRect from the stroke width.
        requestLayout();//Because it should recalculate its bounds
    }
}
