// Stand-in for the chart library's axis value formatter (com.github.mikephil.charting.formatter.IAxisValueFormatter):
// the label text of an axis position.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
