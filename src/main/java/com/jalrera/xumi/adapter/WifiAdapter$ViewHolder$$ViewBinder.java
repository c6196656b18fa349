/*
 * Connects the three view fields of a Wi-Fi row holder to the name, type and signal-level views in
 * the row layout, and sets them back to null on unbind; ButterKnife.bind in the holder's
 * constructor finds this class by its name.
 */
package com.jalrera.xumi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class WifiAdapter$ViewHolder$$ViewBinder<T extends WifiAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wifi_name_tv, "field 'mWifiNameTv'");
    target.mWifiNameTv = finder.castView(view, R.id.wifi_name_tv, "field 'mWifiNameTv'");
    view = finder.findRequiredView(source, R.id.wifi_type_tv, "field 'mWifiTypeTv'");
    target.mWifiTypeTv = finder.castView(view, R.id.wifi_type_tv, "field 'mWifiTypeTv'");
    view = finder.findRequiredView(source, R.id.wifi_level_iv, "field 'mWifiLevelIv'");
    target.mWifiLevelIv = finder.castView(view, R.id.wifi_level_iv, "field 'mWifiLevelIv'");
  }

  /**
   * Unbinding releases the holder's view references.
   */
  @Override
  public void unbind(T target) {
    target.mWifiNameTv = null;
    target.mWifiTypeTv = null;
    target.mWifiLevelIv = null;
  }
}
