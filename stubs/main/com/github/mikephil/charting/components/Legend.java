// Stand-in for the chart library's Legend; the stand-in chart draws none, the flag is only kept.
package com.github.mikephil.charting.components;

public class Legend {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
