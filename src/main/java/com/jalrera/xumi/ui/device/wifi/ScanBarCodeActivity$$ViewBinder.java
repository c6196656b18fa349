/*
 * Wires ScanBarCodeActivity's title bar, viewfinder and preview surface fields to their layout
 * views, and sends clicks on the manual serial input button to the activity's onListener.
 */
package com.jalrera.xumi.ui.device.wifi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;

public class ScanBarCodeActivity$$ViewBinder<T extends ScanBarCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes the name of the field or method it serves, so a missing view is reported
    // by that name; one view variable is reused for every lookup.
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.viewfinder_view, "field 'mViewfinderView'");
    target.mViewfinderView = finder.castView(view, R.id.viewfinder_view, "field 'mViewfinderView'");
    view = finder.findRequiredView(source, R.id.preview_view, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.preview_view, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.btn_input_sn, "method 'onListener'");
    // The debouncing listener ignores taps that come too close together, so a rapid double tap
    // reaches onListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onListener(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are cleared; the click listener set in bind stays on the button.
    target.mTitleBar = null;
    target.mViewfinderView = null;
    target.surfaceView = null;
  }
}
