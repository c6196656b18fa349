// Stand-in for the chart library's XAxis: the horizontal axis, labels drawn at its position.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) { this.position = position; }
}
