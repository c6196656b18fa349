/*
 * Binds MonthDataActivity's view fields and its two navigation buttons to views found in a layout
 * source, and clears those fields again on unbind. bind looks up each id with findRequiredView and
 * casts it into the matching field. It then wires btn_pre and btn_next to the target's single
 * onClick method. unbind nulls only the six view fields; the click listeners stay on the views.
 */
package com.jalrera.xumi.ui.main;

import android.view.View;

import com.jalrera.xumi.R;

public class MonthDataActivity$$ViewBinder<T extends com.jalrera.xumi.ui.main.MonthDataActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the description string names the field in the error raised when
    // the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.bar_view, "field 'mBarView'");
    target.mBarView = finder.castView(view, R.id.bar_view, "field 'mBarView'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.ahi, "field 'ahiTv'");
    target.ahiTv = finder.castView(view, R.id.ahi, "field 'ahiTv'");
    view = finder.findRequiredView(source, R.id.sleep_ave, "field 'sleepAveTv'");
    target.sleepAveTv = finder.castView(view, R.id.sleep_ave, "field 'sleepAveTv'");
    view = finder.findRequiredView(source, R.id.usefull_ahi_count, "field 'usefullAhiCountTv'");
    target.usefullAhiCountTv = finder.castView(view, R.id.usefull_ahi_count, "field 'usefullAhiCountTv'");
    view = finder.findRequiredView(source, R.id.btn_pre, "method 'onClick'");
    // Both buttons call the same target.onClick, which tells them apart by view id. The debouncing
    // listener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Releases the activity's references to its views; the listeners set in bind are left attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mBarView = null;
    target.date = null;
    target.ahiTv = null;
    target.sleepAveTv = null;
    target.usefullAhiCountTv = null;
  }
}
