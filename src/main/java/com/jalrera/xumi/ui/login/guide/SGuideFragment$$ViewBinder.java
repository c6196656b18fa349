/*
 * Binds a guide page's background image and start button into its fields and routes clicks on both
 * to the page's onClick, failing with the quoted description if either view is missing. Clicks go
 * through a debouncing listener so rapid repeats are dropped, and unbind nulls the two fields.
 */
package com.jalrera.xumi.ui.login.guide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;

public class SGuideFragment$$ViewBinder<T extends SGuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bg_iv, "field 'mBgIv' and method 'onClick'");
    target.mBgIv = (ImageView) finder.castView(view, R.id.bg_iv, "field 'mBgIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The local view is reused, so the first listener has to be set before it is reassigned here.
    view = (View) finder.findRequiredView(source, R.id.start_bt, "field 'mStartBt' and method 'onClick'");
    target.mStartBt = (Button) finder.castView(view, R.id.start_bt, "field 'mStartBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBgIv = null;
    target.mStartBt = null;
  }
}
