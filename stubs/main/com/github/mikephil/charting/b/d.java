// Stand-in for the chart library's axis value formatter (com.github.mikephil.charting.b.d): the label text of
// an axis position.
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.components.a;

public interface d {
    String getFormattedValue(float value, a axis);
}
