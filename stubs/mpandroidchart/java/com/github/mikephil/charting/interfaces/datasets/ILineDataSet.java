// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): what a line chart reads of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    String getLabel();

    int getColor();

    /** Line width in dp. */
    float getLineWidth();

    boolean isDrawCirclesEnabled();

    boolean isDrawValuesEnabled();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** Recomputes the bounds below after entries were added. */
    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
