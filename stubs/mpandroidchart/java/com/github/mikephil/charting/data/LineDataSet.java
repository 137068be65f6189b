// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): a labelled series of entries drawn as one line.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> mValues;
    private String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;
    private boolean mDrawValues = true;
    private boolean mDrawIcons = true;
    private float mXMin, mXMax, mYMin, mYMax;

    public LineDataSet(List<Entry> values, String label) {
        mValues = values != null ? values : new ArrayList<>();
        mLabel = label;
        calcMinMax();
    }

    /** The entries themselves; callers may add to the list and then have the data notified. */
    public List<Entry> getValues() {
        return mValues;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    /** Line width in dp, kept between 0.2 and 10. */
    public void setLineWidth(float width) {
        // This stub stores the clamped width in dp. MPAndroidChart converts it to pixels at this
        // point, so the library's getLineWidth returns pixels, while this stub's returns the dp
        // value unchanged.
        mLineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /** Entries here carry no icons, so this flag only records the choice. */
    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (Entry e : mValues) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }
}
