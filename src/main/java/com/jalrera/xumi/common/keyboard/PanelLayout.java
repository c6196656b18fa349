/*
 * Linear layout whose height is set from outside through refreshHeight, while its width always
 * matches the parent.
 */
package com.jalrera.xumi.common.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PanelLayout extends LinearLayout implements PanelHeightListener {

    public PanelLayout(Context context) {
        super(context);
    }

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refreshHeight(int height) {
        // The new params replace the existing ones, so any margins or weight set earlier are lost.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
