// Stand-in for the wheel library's WheelVerticalView (com.lx.wheeladap.view): the vertical AbstractWheel
// the layouts name.
package com.lx.wheeladap.view;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
