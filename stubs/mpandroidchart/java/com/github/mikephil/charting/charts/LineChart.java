// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): a line chart view that draws its data sets, axes, grid and legend on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Locale;

/**
 * Draws line data sets on a Canvas. Each draw takes the full data range from the X axis and the
 * left axis and cuts a visible window from it using the zoom and offset that drag and pinch
 * gestures change. It then fits the content rectangle around the label and legend space and draws,
 * in order, the grid and labels, the lines clipped to that rectangle with their circles and
 * values, the limit lines, the axis lines and the legend. It extends View directly, whereas
 * MPAndroidChart's LineChart descends from a ViewGroup.
 */
public class LineChart extends View {

    private static final int LABEL_COUNT = 6;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    /**
     * This stub keeps the description but never draws it, whereas MPAndroidChart draws an enabled
     * description's text in a corner of the chart.
     */
    private final Description mDescription = new Description();
    private LineData mData;

    private boolean mDrawGridBackground = false;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private int mMaxVisibleCount = 100;

    /** Zoom (1 = everything visible) and the visible window's offset from the low end, in data units. */
    private float mScaleX = 1f, mScaleY = 1f, mTransX = 0f, mTransY = 0f;
    private float mLastTouchX, mLastTouchY;
    private final ScaleGestureDetector mScaleDetector;

    private final float mDensity;
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final Path mPath = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLabelPaint.setTextSize(10f * mDensity);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScaleX = Math.max(1f, mScaleX * detector.getScaleFactor());
                if (mPinchZoom) {
                    mScaleY = Math.max(1f, mScaleY * detector.getScaleFactor());
                }
                invalidate();
                return true;
            }
        });
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        mScaleX = mScaleY = 1f;
        mTransX = mTransY = 0f;
        notifyDataSetChanged();
        invalidate();
    }

    /** Takes in entries added to the data since the last call (the next draw shows them). */
    public void notifyDataSetChanged() {
        // This stub only refreshes the data's own bounds here, whereas MPAndroidChart also
        // recomputes its axes, legend and offsets on this call.
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** With pinch zoom, a pinch zooms both axes; without, only the X axis. */
    public void setPinchZoom(boolean enabled) {
        // This stub zooms only the X axis without pinch zoom, whereas MPAndroidChart then lets X
        // and Y zoom separately.
        mPinchZoom = enabled;
    }

    /** Values are written next to the points only while a data set has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && event.getPointerCount() == 1 && mContent.width() > 0 && mContent.height() > 0) {
                    float[] x = xRange(), y = yRange();
                    mTransX -= (event.getX() - mLastTouchX) / mContent.width() * (x[1] - x[0]) / mScaleX;
                    mTransY += (event.getY() - mLastTouchY) / mContent.height() * (y[1] - y[0]) / mScaleY;
                    invalidate();
                }
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private float[] xRange() {
        float min = mXAxis.resolveMinimum(mData.getXMin(), mData.getXMax(), false);
        float max = mXAxis.resolveMaximum(mData.getXMin(), mData.getXMax(), false);
        return new float[]{min, max > min ? max : min + 1f};
    }

    private float[] yRange() {
        float min = mAxisLeft.resolveMinimum(mData.getYMin(), mData.getYMax(), true);
        float max = mAxisLeft.resolveMaximum(mData.getYMin(), mData.getYMax(), true);
        return new float[]{min, max > min ? max : min + 1f};
    }

    /** The visible part [low, high] of a full range under a zoom and an offset (the offset is kept inside). */
    private static float[] window(float[] full, float scale, float trans) {
        float span = (full[1] - full[0]) / scale;
        float low = Math.max(full[0], Math.min(full[1] - span, full[0] + trans));
        return new float[]{low, low + span};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 8f * mDensity;
        float textH = mLabelPaint.getTextSize();
        if (mData == null || mData.isEmpty()) {
            mLabelPaint.setColor(Color.rgb(247, 189, 51));
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mLabelPaint);
            return;
        }
        float[] xFull = xRange(), yFull = yRange();
        mTransX = Math.max(0f, Math.min(mTransX, (xFull[1] - xFull[0]) * (1f - 1f / mScaleX)));
        mTransY = Math.max(0f, Math.min(mTransY, (yFull[1] - yFull[0]) * (1f - 1f / mScaleY)));
        float[] xs = window(xFull, mScaleX, mTransX), ys = window(yFull, mScaleY, mTransY);
        float yStep = step(ys[1] - ys[0], mAxisLeft.getGranularity());
        float xStep = step(xs[1] - xs[0], mXAxis.getGranularity());

        float leftW = mAxisLeft.isEnabled() ? widestLabel(ys, yStep) + pad / 2 : 0f;
        float rightW = mAxisRight.isEnabled() ? widestLabel(ys, yStep) + pad / 2 : 0f;
        float legendH = mLegend.isEnabled() ? textH * 2f : 0f;
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float xLabelsH = mXAxis.isEnabled() ? textH * 1.5f : 0f;
        mContent.set(pad + leftW, pad + (xOnTop ? xLabelsH : 0f), getWidth() - pad - rightW,
                getHeight() - pad - legendH - (xOnTop ? 0f : xLabelsH));
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mFillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mFillPaint);
        }

        // grid and labels
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setColor(mXAxis.getTextColor());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        for (long i = (long) Math.ceil(xs[0] / xStep); i * xStep <= xs[1] + xStep * 1e-3f; i++) {
            float v = i * xStep, px = px(v, xs);
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
                line(canvas, px, mContent.top, px, mContent.bottom);
            }
            if (mXAxis.isEnabled()) {
                canvas.drawText(format(v, xStep), px, xOnTop ? mContent.top - textH / 2 : mContent.bottom + textH * 1.2f, mLabelPaint);
            }
        }
        mGridPaint.setPathEffect(mAxisLeft.getGridDashPathEffect());
        for (long i = (long) Math.ceil(ys[0] / yStep); i * yStep <= ys[1] + yStep * 1e-3f; i++) {
            float v = i * yStep, py = py(v, ys);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                line(canvas, mContent.left, py, mContent.right, py);
            }
            if (mAxisLeft.isEnabled()) {
                mLabelPaint.setColor(mAxisLeft.getTextColor());
                mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(v, yStep), mContent.left - pad / 4, py + textH / 3, mLabelPaint);
            }
            // Right-axis labels repeat the left axis's values here, whereas MPAndroidChart gives
            // the right axis its own range from the data sets that depend on it.
            if (mAxisRight.isEnabled()) {
                mLabelPaint.setColor(mAxisRight.getTextColor());
                mLabelPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(format(v, yStep), mContent.right + pad / 4, py + textH / 3, mLabelPaint);
            }
        }
        mGridPaint.setPathEffect(null);
        if (mAxisLeft.isDrawZeroLineEnabled() && ys[0] < 0 && ys[1] > 0) {
            line(canvas, mContent.left, py(0f, ys), mContent.right, py(0f, ys));
        }
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft, ys);
        }

        // the data sets, clipped to the content area
        canvas.save();
        canvas.clipRect(mContent);
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set, xs, ys);
        }
        canvas.restore();
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft, ys);
        }

        // axis lines
        line(canvas, mContent.left, xOnTop ? mContent.top : mContent.bottom, mContent.right, xOnTop ? mContent.top : mContent.bottom);
        if (mAxisLeft.isEnabled()) line(canvas, mContent.left, mContent.top, mContent.left, mContent.bottom);
        if (mAxisRight.isEnabled()) line(canvas, mContent.right, mContent.top, mContent.right, mContent.bottom);

        if (mLegend.isEnabled()) {
            drawLegend(canvas, getHeight() - pad - textH / 2);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float[] xs, float[] ys) {
        int count = set.getEntryCount();
        if (count == 0) return;
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(set.getLineWidth() * mDensity);
        mPath.reset();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) mPath.moveTo(px(e.getX(), xs), py(e.getY(), ys));
            else mPath.lineTo(px(e.getX(), xs), py(e.getY(), ys));
        }
        canvas.drawPath(mPath, mLinePaint);
        mFillPaint.setColor(set.getColor());
        mLabelPaint.setColor(set.getColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        // This stub compares the set's whole entry count with the limit and ignores zoom, whereas
        // MPAndroidChart scales the limit by the current X zoom.
        boolean values = set.isDrawValuesEnabled() && count < mMaxVisibleCount;
        for (int i = 0; i < count && (set.isDrawCirclesEnabled() || values); i++) {
            Entry e = set.getEntryForIndex(i);
            float px = px(e.getX(), xs), py = py(e.getY(), ys);
            if (set.isDrawCirclesEnabled()) canvas.drawCircle(px, py, 4f * mDensity, mFillPaint);
            if (values) canvas.drawText(format(e.getY(), 0.01f), px, py - 6f * mDensity, mLabelPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis, float[] ys) {
        for (float limit : axis.getLimitLines()) {
            line(canvas, mContent.left, py(limit, ys), mContent.right, py(limit, ys));
        }
    }

    private void drawLegend(Canvas canvas, float baseline) {
        float x = mContent.left, box = mLabelPaint.getTextSize();
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLabelPaint.setColor(mLegend.getTextColor());
        for (ILineDataSet set : mData.getDataSets()) {
            mFillPaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - box * 0.8f, x + box * 0.8f, baseline, mFillPaint);
            x += box * 1.2f;
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, x, baseline, mLabelPaint);
            x += mLabelPaint.measureText(label) + box;
        }
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2) {
        mPath.reset();
        mPath.moveTo(x1, y1);
        mPath.lineTo(x2, y2);
        canvas.drawPath(mPath, mGridPaint);
    }

    private float px(float x, float[] xs) {
        return mContent.left + (x - xs[0]) / (xs[1] - xs[0]) * mContent.width();
    }

    private float py(float y, float[] ys) {
        return mContent.bottom - (y - ys[0]) / (ys[1] - ys[0]) * mContent.height();
    }

    private float widestLabel(float[] range, float step) {
        return Math.max(mLabelPaint.measureText(format(range[0], step)), mLabelPaint.measureText(format(range[1], step)));
    }

    /** A round label step (1, 2 or 5 times a power of ten) giving about LABEL_COUNT labels, never below the granularity. */
    static float step(float range, float granularity) {
        double raw = range / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double step = (residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1) * magnitude;
        return (float) Math.max(step, granularity);
    }

    private static String format(float value, float step) {
        int decimals = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
