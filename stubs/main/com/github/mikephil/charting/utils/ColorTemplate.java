// Stand-in for the chart library's colour template (com.github.mikephil.charting.utils.ColorTemplate): a palette.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] MATERIAL_COLORS = {0xFF2ECC71, 0xFFF1C40F, 0xFFE74C3C, 0xFF3498DB};
}
