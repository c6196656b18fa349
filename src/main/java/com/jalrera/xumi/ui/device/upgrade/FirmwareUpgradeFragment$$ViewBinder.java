/*
 * Binds the upgrade screen's layout views to the fragment's fields, using ButterKnife-style
 * generated code. bind looks up each required view by id and casts it to the field's type, so a
 * missing id fails while binding rather than later. unbind clears the same fields so the fragment
 * stops holding view references once its view is gone.
 */
package com.jalrera.xumi.ui.device.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class FirmwareUpgradeFragment$$ViewBinder<T extends FirmwareUpgradeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.new_version_tv, "field 'mNewVersionTv'");
    target.mNewVersionTv = finder.castView(view, R.id.new_version_tv, "field 'mNewVersionTv'");
    view = finder.findRequiredView(source, R.id.new_version_tip_title, "field 'mNewVersionTitle'");
    target.mNewVersionTitle = finder.castView(view, R.id.new_version_tip_title, "field 'mNewVersionTitle'");
    view = finder.findRequiredView(source, R.id.new_version_tips, "field 'mNewVersionTips'");
    target.mNewVersionTips = finder.castView(view, R.id.new_version_tips, "field 'mNewVersionTips'");
    view = finder.findRequiredView(source, R.id.wifi_tip_tv, "field 'mWifiTips'");
    target.mWifiTips = finder.castView(view, R.id.wifi_tip_tv, "field 'mWifiTips'");
    // The start button gets both a field and a click handler, so this lookup's description names
    // both for error messages.
    view = finder.findRequiredView(source, R.id.start_upgrade_bt, "field 'mStartUpgradeBt' and method 'onClick'");
    target.mStartUpgradeBt = finder.castView(view, R.id.start_upgrade_bt, "field 'mStartUpgradeBt'");
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to the fragment's
    // onClick, which can start a network upgrade request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade_failure__tip_tv, "field 'mUpgradeFailureTipTv'");
    target.mUpgradeFailureTipTv = finder.castView(view, R.id.upgrade_failure__tip_tv, "field 'mUpgradeFailureTipTv'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here, so add new bindings to both methods.
    target.mTitleBar = null;
    target.mNewVersionTv = null;
    target.mNewVersionTitle = null;
    target.mNewVersionTips = null;
    target.mWifiTips = null;
    target.mStartUpgradeBt = null;
    target.mUpgradeFailureTipTv = null;
  }
}
