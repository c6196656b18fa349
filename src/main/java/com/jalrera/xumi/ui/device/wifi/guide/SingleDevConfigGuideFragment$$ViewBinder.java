/*
 * Attaches SingleDevConfigGuideFragment's background image, connect button and delete icon fields
 * to their layout views, and sets them to null on unbind.
 */
package com.jalrera.xumi.ui.device.wifi.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class SingleDevConfigGuideFragment$$ViewBinder<T extends SingleDevConfigGuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // All three lookups are required, so the layout must contain each id, even on pages that later
    // hide the button and icon.
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'mBgIv'");
    target.mBgIv = finder.castView(view, R.id.bg_iv, "field 'mBgIv'");
    view = finder.findRequiredView(source, R.id.set_conn_bt, "field 'mSetConnBt'");
    target.mSetConnBt = finder.castView(view, R.id.set_conn_bt, "field 'mSetConnBt'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'mDeleteIv'");
    target.mDeleteIv = finder.castView(view, R.id.delete_iv, "field 'mDeleteIv'");
  }

  @Override 
  public void unbind(T target) {
    target.mBgIv = null;
    target.mSetConnBt = null;
    target.mDeleteIv = null;
  }
}
