/*
 * Looks up each required view of the edit fragment's layout by id and stores it in the matching
 * field of the target, casting where the field has a narrower type. unbind later clears the same
 * six fields, so the fragment keeps no view references once its views are gone.
 */
package com.jalrera.xumi.ui.device.monitor;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class AutoMonitorEditFragment$$ViewBinder<T extends com.jalrera.xumi.ui.device.monitor.AutoMonitorEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.hour_wvv, "field 'mHourWvv'");
    target.mHourWvv = finder.castView(view, R.id.hour_wvv, "field 'mHourWvv'");
    view = finder.findRequiredView(source, R.id.min_wvv, "field 'mMinWvv'");
    target.mMinWvv = finder.castView(view, R.id.min_wvv, "field 'mMinWvv'");
    view = finder.findRequiredView(source, R.id.ll_background, "field 'mLlBackground'");
    target.mLlBackground = finder.castView(view, R.id.ll_background, "field 'mLlBackground'");
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    // mLine1 and mLine2 are declared as plain View, so the found view is assigned without a cast.
    target.mLine1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine2 = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields set in bind.
    target.mTitleBar = null;
    target.mHourWvv = null;
    target.mMinWvv = null;
    target.mLlBackground = null;
    target.mLine1 = null;
    target.mLine2 = null;
  }
}
