/*
 * Copies views from an inflated layout into the view fields of a SetAutoMonitorFragment, and
 * clears those fields again. bind looks up each view by its resource id and stores it in the
 * matching field. unbind nulls every field that bind set, so the two methods must name the same
 * eleven fields.
 */
package com.jalrera.xumi.ui.device.monitor;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lx.wheeladap.view.WheelVerticalView;
import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class SetAutoMonitorFragment$$ViewBinder<T extends SetAutoMonitorFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails at once, and the quoted
   * field name appears in the error. The field is never silently left null. The typed views are
   * cast to their declared field types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.start_hour_wvv, "field 'mStartHourWvv'");
    target.mStartHourWvv = finder.castView(view, R.id.start_hour_wvv, "field 'mStartHourWvv'");
    view = finder.findRequiredView(source, R.id.start_min_wvv, "field 'mStartMinWvv'");
    target.mStartMinWvv = finder.castView(view, R.id.start_min_wvv, "field 'mStartMinWvv'");
    view = finder.findRequiredView(source, R.id.start_ll_background_rl, "field 'mStartLlBackgroundRl'");
    target.mStartLlBackgroundRl = finder.castView(view, R.id.start_ll_background_rl, "field 'mStartLlBackgroundRl'");
    view = finder.findRequiredView(source, R.id.end_hour_wvv, "field 'mEndHourWvv'");
    target.mEndHourWvv = finder.castView(view, R.id.end_hour_wvv, "field 'mEndHourWvv'");
    view = finder.findRequiredView(source, R.id.end_min_wvv, "field 'mEndMinWvv'");
    target.mEndMinWvv = finder.castView(view, R.id.end_min_wvv, "field 'mEndMinWvv'");
    view = finder.findRequiredView(source, R.id.end_ll_background_rl, "field 'mEndLlBackgroundRl'");
    target.mEndLlBackgroundRl = finder.castView(view, R.id.end_ll_background_rl, "field 'mEndLlBackgroundRl'");
    // The four divider lines are declared as plain View, so they are stored as found, with no
    // cast.
    view = finder.findRequiredView(source, R.id.start_line1, "field 'mStratLine1'");
    target.mStratLine1 = view;
    view = finder.findRequiredView(source, R.id.start_line2, "field 'mStratLine2'");
    target.mStratLine2 = view;
    view = finder.findRequiredView(source, R.id.end_line1, "field 'mEndLine1'");
    target.mEndLine1 = view;
    view = finder.findRequiredView(source, R.id.end_line2, "field 'mEndLine2'");
    target.mEndLine2 = view;
  }

  /**
   * Drops every view reference set in bind, so the fragment holds none of these views once its
   * view is gone. Nothing else on the target is changed.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mStartHourWvv = null;
    target.mStartMinWvv = null;
    target.mStartLlBackgroundRl = null;
    target.mEndHourWvv = null;
    target.mEndMinWvv = null;
    target.mEndLlBackgroundRl = null;
    target.mStratLine1 = null;
    target.mStratLine2 = null;
    target.mEndLine1 = null;
    target.mEndLine2 = null;
  }
}
