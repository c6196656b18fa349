// Stand-in for the chart library's colour template (com.github.mikephil.charting.g.a): a palette in f.
package com.github.mikephil.charting.g;

public class a {
    public static final int[] f = {0xFF2ECC71, 0xFFF1C40F, 0xFFE74C3C, 0xFF3498DB};
}
