/*
 * Looks up each required child view of the device screen in a source view hierarchy by resource
 * id, casts it to the field's declared type and stores it on a DeviceActivity, then nulls those
 * same fields again on unbind. The clickable views all forward to the single target.onClick(View),
 * which tells them apart by view id. These are the change Wi-Fi row, version update row, auto-test
 * row, manual test button, unbind button and mode row. bind must run before any code reads the
 * fields, and unbind releases them.
 */
package com.jalrera.xumi.ui.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.loading.MsgLayout;
import com.jalrera.xumi.widgets.switchbutton.SwitchButton;

/**
 * The bound T lets one binder serve DeviceActivity and any subclass, since every field written
 * here is declared on DeviceActivity.
 */
public class DeviceActivity$$ViewBinder<T extends DeviceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. findRequiredView fails with the quoted
   * field description when an id is absent from the source, so a layout missing any of these ids
   * stops binding there instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.content_ml, "field 'mContentMl'");
    target.mContentMl = (MsgLayout) finder.castView(view, R.id.content_ml, "field 'mContentMl'");
    view = finder.findRequiredView(source, R.id.monitor_breath_lump_sb, "field 'mMonitorBreathLumpSb'");
    target.mMonitorBreathLumpSb = (SwitchButton) finder.castView(view, R.id.monitor_breath_lump_sb, "field 'mMonitorBreathLumpSb'");
    view = finder.findRequiredView(source, R.id.sleep_music_sb, "field 'mSleepMusicSb'");
    target.mSleepMusicSb = (SwitchButton) finder.castView(view, R.id.sleep_music_sb, "field 'mSleepMusicSb'");
    view = finder.findRequiredView(source, R.id.monitor_breath_lump_ll, "field 'mMonitorBreathLumpLl'");
    target.mMonitorBreathLumpLl = (LinearLayout) finder.castView(view, R.id.monitor_breath_lump_ll, "field 'mMonitorBreathLumpLl'");
    view = finder.findRequiredView(source, R.id.device_iv, "field 'mDeviceIv'");
    target.mDeviceIv = (ImageView) finder.castView(view, R.id.device_iv, "field 'mDeviceIv'");
    view = finder.findRequiredView(source, R.id.device_state_tv, "field 'mDeviceStateTv'");
    target.mDeviceStateTv = (TextView) finder.castView(view, R.id.device_state_tv, "field 'mDeviceStateTv'");
    view = finder.findRequiredView(source, R.id.device_name_tv, "field 'mDeviceNameTv'");
    target.mDeviceNameTv = (TextView) finder.castView(view, R.id.device_name_tv, "field 'mDeviceNameTv'");
    view = finder.findRequiredView(source, R.id.serial_tv, "field 'mSerialTv'");
    target.mSerialTv = (TextView) finder.castView(view, R.id.serial_tv, "field 'mSerialTv'");
    view = finder.findRequiredView(source, R.id.device_version_tv, "field 'mDeviceVersionTv'");
    target.mDeviceVersionTv = (TextView) finder.castView(view, R.id.device_version_tv, "field 'mDeviceVersionTv'");
    view = finder.findRequiredView(source, R.id.wifi_name_tv, "field 'mWifiNameTv'");
    target.mWifiNameTv = (TextView) finder.castView(view, R.id.wifi_name_tv, "field 'mWifiNameTv'");
    // The description names both the field and onClick, so a missing row is reported against both
    // bindings.
    view = finder.findRequiredView(source, R.id.change_wifi_ll, "field 'mChangeWifiLl' and method 'onClick'");
    target.mChangeWifiLl = (LinearLayout) finder.castView(view, R.id.change_wifi_ll, "field 'mChangeWifiLl'");
    // DebouncingOnClickListener ignores clicks that arrive while a previous one is still being
    // dispatched, so a rapid double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.version_update_tv, "field 'mVersionUpdateTv'");
    target.mVersionUpdateTv = (TextView) finder.castView(view, R.id.version_update_tv, "field 'mVersionUpdateTv'");
    view = finder.findRequiredView(source, R.id.version_update_ll, "field 'mVersionUpdateLl' and method 'onClick'");
    target.mVersionUpdateLl = (LinearLayout) finder.castView(view, R.id.version_update_ll, "field 'mVersionUpdateLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_auto_test_tv, "field 'mSetAutoTestTv'");
    target.mSetAutoTestTv = (TextView) finder.castView(view, R.id.set_auto_test_tv, "field 'mSetAutoTestTv'");
    view = finder.findRequiredView(source, R.id.set_auto_test_ll, "field 'mSetAutoTestLl' and method 'onClick'");
    target.mSetAutoTestLl = (LinearLayout) finder.castView(view, R.id.set_auto_test_ll, "field 'mSetAutoTestLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.device_version_circle_v, "field 'mDeviceVersionCircleV'");
    // Stored without castView because the field is declared as a plain View.
    target.mDeviceVersionCircleV = view;
    view = finder.findRequiredView(source, R.id.monitor_breath_lump_line, "field 'mMonitorBreathLumpline'");
    target.mMonitorBreathLumpline = view;
    view = finder.findRequiredView(source, R.id.btn_manual, "field 'mBtnManualTest' and method 'onClick'");
    target.mBtnManualTest = (Button) finder.castView(view, R.id.btn_manual, "field 'mBtnManualTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unbind, "field 'mBtnUnbind' and method 'onClick'");
    target.mBtnUnbind = (Button) finder.castView(view, R.id.btn_unbind, "field 'mBtnUnbind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device, "field 'll_device'");
    target.ll_device = view;
    view = finder.findRequiredView(source, R.id.sleep_music_ll, "field 'll_sleep_music'");
    target.ll_sleep_music = view;
    view = finder.findRequiredView(source, R.id.test_mode_tv, "field 'test_mode_tv'");
    target.test_mode_tv = (TextView) finder.castView(view, R.id.test_mode_tv, "field 'test_mode_tv'");
    // The mode row is looked up only to attach the click listener; no field keeps it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.mode_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned; the activity must not touch these views again until
   * bind runs.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mContentMl = null;
    target.mMonitorBreathLumpSb = null;
    target.mSleepMusicSb = null;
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
    target.ll_device = null;
    target.ll_sleep_music = null;
    target.test_mode_tv = null;
  }
}
