/*
 * Binds UserWeightEditFragment's title bar, weight wheel, background layout and two line views.
 * bind finds each id in source and casts the first three to their field types, failing with the
 * quoted description if one is missing; unbind clears all five fields.
 */
package com.jalrera.xumi.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lx.wheeladap.view.WheelVerticalView;
import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class UserWeightEditFragment$$ViewBinder<T extends UserWeightEditFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.wv_weight, "field 'mWeightWv'");
    target.mWeightWv = finder.castView(view, R.id.wv_weight, "field 'mWeightWv'");
    view = finder.findRequiredView(source, R.id.ll_background, "field 'mBackgroundLl'");
    target.mBackgroundLl = finder.castView(view, R.id.ll_background, "field 'mBackgroundLl'");
    view = finder.findRequiredView(source, R.id.up_line, "field 'mUpLine'");
    // The lines are kept as plain View, so no cast is needed.
    target.mUpLine = view;
    view = finder.findRequiredView(source, R.id.down_line, "field 'mDownLine'");
    target.mDownLine = view;
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mWeightWv = null;
    target.mBackgroundLl = null;
    target.mUpLine = null;
    target.mDownLine = null;
  }
}
