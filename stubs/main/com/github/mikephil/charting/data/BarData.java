// Stand-in for the chart library's BarData: the data sets a bar chart shows and the bar width in x units.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets = new ArrayList<>();
    private float barWidth = 0.85f;

    public List<BarDataSet> getDataSets() { return dataSets; }

    public void addDataSet(BarDataSet set) { dataSets.add(set); }

    /** Drops every data set. */
    public void clearValues() { dataSets.clear(); }

    public float getBarWidth() { return barWidth; }

    public void setBarWidth(float width) { barWidth = width; }
}
