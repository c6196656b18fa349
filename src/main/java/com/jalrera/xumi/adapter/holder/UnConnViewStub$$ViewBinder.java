/*
 * Fills UnConnViewStub's three view fields from a view tree and sends clicks on the reset button
 * and the search text to target.onClick through a debouncing listener. A missing id makes
 * findRequiredView throw, and unbind sets all three fields back to null.
 */
package com.jalrera.xumi.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;

public class UnConnViewStub$$ViewBinder<T extends UnConnViewStub> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The state text view only gets its field stored; it has no click listener.
    view = finder.findRequiredView(source, R.id.unconn_dev_state_tv, "field 'mUnconnDevStateTv'");
    target.mUnconnDevStateTv = finder.castView(view, R.id.unconn_dev_state_tv, "field 'mUnconnDevStateTv'");
    view = finder.findRequiredView(source, R.id.reset_conn_device, "field 'mResetConnDevice' and method 'onClick'");
    target.mResetConnDevice = finder.castView(view, R.id.reset_conn_device, "field 'mResetConnDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.search_new_device_tv, "field 'mSearchNewDeviceTv' and method 'onClick'");
    target.mSearchNewDeviceTv = finder.castView(view, R.id.search_new_device_tv, "field 'mSearchNewDeviceTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUnconnDevStateTv = null;
    target.mResetConnDevice = null;
    target.mSearchNewDeviceTv = null;
  }
}
