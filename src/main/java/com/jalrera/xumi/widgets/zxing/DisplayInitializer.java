package com.jalrera.xumi.widgets.zxing;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Reads the screen size once at application start; the scanner sizes its frame from it.
 */
public class DisplayInitializer {
    public static int screenWidthPx;
    public static int screenHeightPx;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
    }
}
