/*
 * Fills a ConnViewStub's view fields from a view tree and wires its clicks, for ButterKnife.bind.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * stores it on the target. Five of those views also get a click listener that forwards to
 * target.onClick, where the stub's switch on view id takes over. unbind clears the same eighteen
 * fields, so the stub must not use its views after that call.
 */
package com.jalrera.xumi.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;

public class ConnViewStub$$ViewBinder<T extends ConnViewStub> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the description string when an id is absent, so the source tree
   * must contain every id below; binding stops at the first missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.monitor_breath_lump_sb, "field 'mMonitorBreathLumpSb'");
    target.mMonitorBreathLumpSb = finder.castView(view, R.id.monitor_breath_lump_sb, "field 'mMonitorBreathLumpSb'");
    view = finder.findRequiredView(source, R.id.monitor_breath_lump_ll, "field 'mMonitorBreathLumpLl'");
    target.mMonitorBreathLumpLl = finder.castView(view, R.id.monitor_breath_lump_ll, "field 'mMonitorBreathLumpLl'");
    view = finder.findRequiredView(source, R.id.device_iv, "field 'mDeviceIv'");
    target.mDeviceIv = finder.castView(view, R.id.device_iv, "field 'mDeviceIv'");
    view = finder.findRequiredView(source, R.id.device_state_tv, "field 'mDeviceStateTv'");
    target.mDeviceStateTv = finder.castView(view, R.id.device_state_tv, "field 'mDeviceStateTv'");
    view = finder.findRequiredView(source, R.id.device_name_tv, "field 'mDeviceNameTv'");
    target.mDeviceNameTv = finder.castView(view, R.id.device_name_tv, "field 'mDeviceNameTv'");
    view = finder.findRequiredView(source, R.id.serial_tv, "field 'mSerialTv'");
    target.mSerialTv = finder.castView(view, R.id.serial_tv, "field 'mSerialTv'");
    view = finder.findRequiredView(source, R.id.device_version_tv, "field 'mDeviceVersionTv'");
    target.mDeviceVersionTv = finder.castView(view, R.id.device_version_tv, "field 'mDeviceVersionTv'");
    view = finder.findRequiredView(source, R.id.wifi_name_tv, "field 'mWifiNameTv'");
    target.mWifiNameTv = finder.castView(view, R.id.wifi_name_tv, "field 'mWifiNameTv'");
    // The description names both the field and onClick because this view serves both, and the same
    // pattern repeats for each clickable view.
    view = finder.findRequiredView(source, R.id.change_wifi_ll, "field 'mChangeWifiLl' and method 'onClick'");
    target.mChangeWifiLl = finder.castView(view, R.id.change_wifi_ll, "field 'mChangeWifiLl'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.version_update_tv, "field 'mVersionUpdateTv'");
    target.mVersionUpdateTv = finder.castView(view, R.id.version_update_tv, "field 'mVersionUpdateTv'");
    view = finder.findRequiredView(source, R.id.version_update_ll, "field 'mVersionUpdateLl' and method 'onClick'");
    target.mVersionUpdateLl = finder.castView(view, R.id.version_update_ll, "field 'mVersionUpdateLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.set_auto_test_tv, "field 'mSetAutoTestTv'");
    target.mSetAutoTestTv = finder.castView(view, R.id.set_auto_test_tv, "field 'mSetAutoTestTv'");
    view = finder.findRequiredView(source, R.id.set_auto_test_ll, "field 'mSetAutoTestLl' and method 'onClick'");
    target.mSetAutoTestLl = finder.castView(view, R.id.set_auto_test_ll, "field 'mSetAutoTestLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.device_version_circle_v, "field 'mDeviceVersionCircleV'");
    // This field and mMonitorBreathLumpline are typed as plain View, so the found view is stored
    // without a cast.
    target.mDeviceVersionCircleV = view;
    view = finder.findRequiredView(source, R.id.monitor_breath_lump_line, "field 'mMonitorBreathLumpline'");
    target.mMonitorBreathLumpline = view;
    // The id btn_manual fills the field mBtnManualTest; renaming either side means changing this
    // binding and the field in ConnViewStub together.
    view = finder.findRequiredView(source, R.id.btn_manual, "field 'mBtnManualTest' and method 'onClick'");
    target.mBtnManualTest = finder.castView(view, R.id.btn_manual, "field 'mBtnManualTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unbind, "field 'mBtnUnbind' and method 'onClick'");
    target.mBtnUnbind = finder.castView(view, R.id.btn_unbind, "field 'mBtnUnbind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_tips, "field 'wifi_tips'");
    target.wifi_tips = finder.castView(view, R.id.wifi_tips, "field 'wifi_tips'");
  }

  /**
   * Only nulls the fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mMonitorBreathLumpSb = null;
    target.mMonitorBreathLumpLl = null;
    target.mDeviceIv = null;
    target.mDeviceStateTv = null;
    target.mDeviceNameTv = null;
    target.mSerialTv = null;
    target.mDeviceVersionTv = null;
    target.mWifiNameTv = null;
    target.mChangeWifiLl = null;
    target.mVersionUpdateTv = null;
    target.mVersionUpdateLl = null;
    target.mSetAutoTestTv = null;
    target.mSetAutoTestLl = null;
    target.mDeviceVersionCircleV = null;
    target.mMonitorBreathLumpline = null;
    target.mBtnManualTest = null;
    target.mBtnUnbind = null;
    target.wifi_tips = null;
  }
}
