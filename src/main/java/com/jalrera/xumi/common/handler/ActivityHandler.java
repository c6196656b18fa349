/*
 * Passes Handler messages to a BaseActivity's handleMsg through a soft reference, so queued
 * messages do not keep the activity reachable.
 */
package com.jalrera.xumi.common.handler;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.jalrera.xumi.ui.base.BaseActivity;

import java.lang.ref.SoftReference;

/**
 * Activity外部类Handler类，避免出现Memory Leak
 */
public final class ActivityHandler extends Handler {
    private SoftReference<BaseActivity> activityRef;

    public ActivityHandler(BaseActivity activity) {
        activityRef = new SoftReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseActivity fragmentActivity = activityRef.get();
        if (fragmentActivity != null &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !fragmentActivity.isDestroyed())) {
            fragmentActivity.handleMsg(msg);
        }
    }
}
