package com.jalrera.xumi.widgets.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Spinning wheel shown while something loads: a CircleProgressBar that turns from the start and
 * has no text.
 */
public class ProgressWheel extends CircleProgressBar {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        start();
    }
}
