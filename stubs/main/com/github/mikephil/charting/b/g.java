// Stand-in for the chart library's second axis value formatter type (com.github.mikephil.charting.b.g): an
// axis formatter like b.d.
package com.github.mikephil.charting.b;

public interface g extends d {
}
