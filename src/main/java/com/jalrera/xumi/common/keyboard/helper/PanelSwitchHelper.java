package com.jalrera.xumi.common.keyboard.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.jalrera.xumi.common.keyboard.PanelLayout;
import com.jalrera.xumi.common.keyboard.PanelSwitchListener;
import com.jalrera.xumi.common.keyboard.util.KeyboardUtils;

/**
 * Follows the soft keyboard of an input screen. When the keyboard comes up, the panel (if any)
 * takes the keyboard's height, so it can later show in its place, and is hidden; the listener
 * hears switchTo(true) when the keyboard shows and switchTo(false) when it goes.
 */
public class PanelSwitchHelper {

    /**
     * A gap of 300 pixels or less below the visible frame counts as no keyboard, e.g. a
     * navigation bar (as in KeyboardScrollHelper).
     */
    private static final int MIN_KEYBOARD_HEIGHT = 300;

    private boolean keyboardShowing;

    /**
     * panelLayout may be null when the screen has no panel. Focusing editText hides the panel,
     * since the keyboard then takes its place.
     */
    public void attach(Activity activity, final PanelLayout panelLayout, EditText editText,
                       final PanelSwitchListener listener) {
        final View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int keyboardHeight = contentView.getRootView().getHeight() - r.bottom;
                boolean showing = keyboardHeight > MIN_KEYBOARD_HEIGHT;
                if (showing == keyboardShowing) {
                    return;
                }
                keyboardShowing = showing;
                if (showing && panelLayout != null) {
                    panelLayout.refreshHeight(keyboardHeight);
                    panelLayout.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.switchTo(showing);
                }
            }
        });
        if (panelLayout != null) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        panelLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Hides the soft keyboard of editText and the panel, if any.
     */
    public static void hideKeyboard(PanelLayout panelLayout, EditText editText) {
        KeyboardUtils.hideKeyboard(editText);
        if (panelLayout != null) {
            panelLayout.setVisibility(View.GONE);
        }
    }
}
