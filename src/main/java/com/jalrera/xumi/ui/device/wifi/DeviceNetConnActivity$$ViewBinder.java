/*
 * Connects DeviceNetConnActivity's annotated fields and click handler to the views of a layout.
 * bind looks up each view by id in source, casts it to the field's type and stores it on the
 * target. The connect button and the Wi-Fi name row both forward clicks to target.onClick through
 * a debouncing listener. The name row is only wired for clicks and is never stored in a field.
 * unbind clears every stored field, so call it once the views are no longer used.
 */
package com.jalrera.xumi.ui.device.wifi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.textview.ShimmerTextView;

public class DeviceNetConnActivity$$ViewBinder<T extends DeviceNetConnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the description string naming the field, if the id is absent
    // from source; castView does the same when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.<TitleBar>castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.wifi_name_tv, "field 'mWifiNameTv'");
    target.mWifiNameTv = finder.<TextView>castView(view, R.id.wifi_name_tv, "field 'mWifiNameTv'");
    view = finder.findRequiredView(source, R.id.wifi_password_et, "field 'mWifiPasswordEt'");
    target.mWifiPasswordEt = finder.<EditText>castView(view, R.id.wifi_password_et, "field 'mWifiPasswordEt'");
    view = finder.findRequiredView(source, R.id.notify_tv, "field 'mNotifyTv'");
    target.mNotifyTv = finder.<TextView>castView(view, R.id.notify_tv, "field 'mNotifyTv'");
    view = finder.findRequiredView(source, R.id.notify_low, "field 'mNotifyLowTv'");
    target.mNotifyLowTv = finder.<ShimmerTextView>castView(view, R.id.notify_low, "field 'mNotifyLowTv'");
    view = finder.findRequiredView(source, R.id.connect_bt, "field 'mConnectBt' and method 'onClick'");
    target.mConnectBt = finder.<Button>castView(view, R.id.connect_bt, "field 'mConnectBt'");
    // The debouncing listener drops repeated taps arriving in quick succession, so one press
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.line_view, "field 'mLineView'");
    target.mLineView = view;
    view = finder.findRequiredView(source, R.id.arrow_iv, "field 'mArrowIv'");
    target.mArrowIv = finder.<ImageView>castView(view, R.id.arrow_iv, "field 'mArrowIv'");
    view = finder.findRequiredView(source, R.id.device_iv, "field 'mDeviceIv'");
    target.mDeviceIv = finder.<ImageView>castView(view, R.id.device_iv, "field 'mDeviceIv'");
    view = finder.findRequiredView(source, R.id.replace_view, "field 'mReplaceView'");
    target.mReplaceView = view;
    // The view is looked up only to attach the listener; no field holds it.
    view = finder.findRequiredView(source, R.id.wifi_name_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mWifiNameTv = null;
    target.mWifiPasswordEt = null;
    target.mNotifyTv = null;
    target.mNotifyLowTv = null;
    target.mConnectBt = null;
    target.mLineView = null;
    target.mArrowIv = null;
    target.mDeviceIv = null;
    target.mReplaceView = null;
  }
}
