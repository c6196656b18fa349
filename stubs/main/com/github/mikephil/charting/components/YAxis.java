// Stand-in for the chart library's YAxis: the value axis whose range sets the bar heights.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
