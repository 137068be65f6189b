// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): what the X and Y axes share (range, grid, labels, limit lines).
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    protected final List<Float> mLimitLines = new ArrayList<>();
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLimitLinesBehindData = false;
    protected DashPathEffect mGridDashPathEffect;
    protected float mGranularity = 0f;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<Float> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLinesBehindData;
    }

    /** Grid lines are drawn dashed: lineLength drawn, spaceLength left out, starting at phase (pixels). */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    /** The smallest step between two labels of this axis. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** Fixes the low end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    /** Fixes the high end of the axis instead of taking it from the data. */
    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** The low end of the axis: the fixed one, else the data's less a tenth of the data's span when spaced. */
    public float resolveMinimum(float dataMin, float dataMax, boolean spaced) {
        if (mCustomAxisMin) return mAxisMinimum;
        return spaced ? dataMin - Math.abs(dataMax - dataMin) * 0.1f : dataMin;
    }

    /** The high end of the axis: the fixed one, else the data's plus a tenth of the data's span when spaced. */
    public float resolveMaximum(float dataMin, float dataMax, boolean spaced) {
        if (mCustomAxisMax) return mAxisMaximum;
        return spaced ? dataMax + Math.abs(dataMax - dataMin) * 0.1f : dataMax;
    }
}
