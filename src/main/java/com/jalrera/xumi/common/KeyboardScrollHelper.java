/*
 * Scrolls a root view up while the soft keyboard is open, so that a chosen target view stays just
 * above the keyboard. controlKeyboardLayout registers a single global layout listener and replaces
 * any earlier one; the listener recomputes the scroll on each layout pass.
 */
package com.jalrera.xumi.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalrera.xumi.utils.DensityUtil;

/**
 * 键盘弹出时滚动布局，使目标视图不被键盘遮挡
 */

public class KeyboardScrollHelper {
    private Context context;
    private View rootView;
    private ScrollLayoutListener listener;

    public KeyboardScrollHelper(Context context, View rootView) {
        this.rootView = rootView;
        this.context = context;
    }

    public void controlKeyboardLayout(View mScrollView) {
        if (rootView == null){
            // When no root view was given, the context must be an Activity, and its content view
            // is used.
            rootView = ((Activity) context).findViewById(android.R.id.content);
        }
        if (listener != null){
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        listener = new ScrollLayoutListener(mScrollView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View targetView;
        private int lastOffset = 0;

        public ScrollLayoutListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            int screenHeight = rootView.getRootView().getHeight();
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // A gap of more than 300 px between the root height and the visible bottom is taken as
            // an open keyboard.
            if (keypadHeight > 300) {
                int[] location = new int[2] ;
                targetView.getLocationInWindow(location);
                // Adding lastOffset undoes the current scroll, which getLocationInWindow already
                // reflects. Example: top 1500, height 100, 2 dp as 6 px and visible bottom 1200
                // give 406; on the next pass the top reads 1094 and the sum is again 406.
                int offset = location[1] + targetView.getHeight() + DensityUtil.dp2px(context, 2) - r.bottom + lastOffset;
                rootView.scrollTo(0, offset);
                lastOffset = offset;
            } else {
                rootView.scrollTo(0, 0);
                lastOffset = 0;
            }
        }

    }

}
