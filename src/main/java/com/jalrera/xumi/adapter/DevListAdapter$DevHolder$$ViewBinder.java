/*
 * Fills the three view fields of a DevListAdapter row holder from its inflated item layout,
 * casting each to its field's type, and clears them again in unbind. bind must run before the
 * holder touches those fields, and each lookup is required, so every id must exist in the layout.
 */
package com.jalrera.xumi.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class DevListAdapter$DevHolder$$ViewBinder<T extends DevListAdapter.DevHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_name_tv, "field 'mDeviceNameTv'");
    target.mDeviceNameTv = finder.castView(view, R.id.device_name_tv, "field 'mDeviceNameTv'");
    view = finder.findRequiredView(source, R.id.device_ll, "field 'mDeviceLl'");
    target.mDeviceLl = finder.castView(view, R.id.device_ll, "field 'mDeviceLl'");
    view = finder.findRequiredView(source, R.id.wifi_name_tv, "field 'mWifiNameTv'");
    target.mWifiNameTv = finder.castView(view, R.id.wifi_name_tv, "field 'mWifiNameTv'");
  }

  /**
   * Every field goes back to null, so any use of the holder's views after this sees null.
   */
  @Override public void unbind(T target) {
    target.mDeviceNameTv = null;
    target.mDeviceLl = null;
    target.mWifiNameTv = null;
  }
}
