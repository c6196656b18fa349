// Stand-in for the chart library's Description (the chart's corner text); the stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Description {
    public String text = "";
}
