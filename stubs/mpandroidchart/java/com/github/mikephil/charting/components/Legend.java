// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): the legend below the chart, one colour swatch and label per data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
