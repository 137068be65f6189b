// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by no registry): the chart's description label, which the app only switches off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
