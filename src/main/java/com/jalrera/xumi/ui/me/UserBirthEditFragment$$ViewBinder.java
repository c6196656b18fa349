/*
 * Wires a UserBirthEditFragment to its layout: bind finds the title bar, three date wheels,
 * background layout and two line views by id and assigns each to its field, and unbind clears all
 * seven fields.
 */
package com.jalrera.xumi.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lx.wheeladap.view.WheelVerticalView;
import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class UserBirthEditFragment$$ViewBinder<T extends UserBirthEditFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Fields are looked up in order, and findRequiredView fails on a missing id before the later
   * fields are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.<TitleBar>castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.wv_year, "field 'mYearWV'");
    target.mYearWV = finder.<WheelVerticalView>castView(view, R.id.wv_year, "field 'mYearWV'");
    view = finder.findRequiredView(source, R.id.wv_month, "field 'mMonthWV'");
    target.mMonthWV = finder.<WheelVerticalView>castView(view, R.id.wv_month, "field 'mMonthWV'");
    view = finder.findRequiredView(source, R.id.wv_day, "field 'mDayWV'");
    target.mDayWV = finder.<WheelVerticalView>castView(view, R.id.wv_day, "field 'mDayWV'");
    view = finder.findRequiredView(source, R.id.ll_background, "field 'mBackgroundLL'");
    target.mBackgroundLL = finder.<LinearLayout>castView(view, R.id.ll_background, "field 'mBackgroundLL'");
    view = finder.findRequiredView(source, R.id.down_line, "field 'mDownLine'");
    // The line fields are plain View, so the found view is assigned without a cast.
    target.mDownLine = view;
    view = finder.findRequiredView(source, R.id.up_line, "field 'mUpLine'");
    target.mUpLine = view;
  }

  /**
   * Once unbound, the fragment's view fields are null, so delayed code must check them before use.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mYearWV = null;
    target.mMonthWV = null;
    target.mDayWV = null;
    target.mBackgroundLL = null;
    target.mDownLine = null;
    target.mUpLine = null;
  }
}
