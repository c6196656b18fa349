// Stand-in for the chart library's axis base (com.github.mikephil.charting.components.AxisBase): range, labels and
// label formatter of an axis. Fields left NaN follow the data.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    public boolean enabled = true, drawGridLines = true, drawAxisLine = true, forceLabels;
    public float textSize = 10f, yOffset = 5f;
    public float axisMinimum = Float.NaN, axisMaximum = Float.NaN;
    public int labelCount = 6;
    public IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void setTextSize(float size) { textSize = size; }

    public void setYOffset(float offset) { yOffset = offset; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public void setAxisMaximum(float max) { axisMaximum = max; }

    public void setLabelCount(int count) { setLabelCount(count, false); }

    /** force spreads exactly count labels evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }

    public String format(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this)
                : value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
