/*
 * Single-method callback that receives the View that was clicked.
 */
package com.jalrera.xumi.common.listener;

import android.view.View;

/**
 * Generic click listener
 */
public interface ViewClickListener {

    void onViewClick(View view);
}
