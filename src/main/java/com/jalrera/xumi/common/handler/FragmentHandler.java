/*
 * Passes Handler messages to a BaseFragment's handleMsg through a soft reference, and drops a
 * message once the fragment has been collected or is no longer added.
 */
package com.jalrera.xumi.common.handler;

import android.os.Handler;
import android.os.Message;

import com.jalrera.xumi.ui.base.BaseFragment;

import java.lang.ref.SoftReference;

/**
 * Fragment外部类Handler类，避免出现Memory Leak
 */
public final class FragmentHandler extends Handler {
    private SoftReference<BaseFragment> fragmentRef;

    public FragmentHandler(BaseFragment activity) {
        fragmentRef = new SoftReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.isAdded()) {
            fragment.handleMsg(msg);
        }
    }
}
