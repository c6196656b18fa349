// Stand-in for the chart library's chart touch listener type (com.github.mikephil.charting.listener.d): a
// View.OnTouchListener set on the chart.
package com.github.mikephil.charting.listener;

import android.view.View;

public interface d extends View.OnTouchListener {
}
