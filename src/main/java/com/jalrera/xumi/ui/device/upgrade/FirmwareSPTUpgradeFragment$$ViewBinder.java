/*
 * Generated ButterKnife binder that wires the upgrade fragment's layout views into its fields and
 * routes start-button clicks to the fragment. bind must run after the layout is inflated. It looks
 * up each view by id as a required view, casts it to the field's type and assigns it, and also
 * installs the click listener. unbind clears the same seven fields.
 */
package com.jalrera.xumi.ui.device.upgrade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;

public class FirmwareSPTUpgradeFragment$$ViewBinder<T extends FirmwareSPTUpgradeFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    target.mNewVersionTv = finder.castView((View) finder.findRequiredView(source, R.id.new_version_tv, "field 'mNewVersionTv'"), R.id.new_version_tv, "field 'mNewVersionTv'");
    target.mNewVersionTitle = finder.castView((View) finder.findRequiredView(source, R.id.new_version_tip_title, "field 'mNewVersionTitle'"), R.id.new_version_tip_title, "field 'mNewVersionTitle'");
    target.mNewVersionTips = finder.castView((View) finder.findRequiredView(source, R.id.new_version_tips, "field 'mNewVersionTips'"), R.id.new_version_tips, "field 'mNewVersionTips'");
    View view;
    // The start button is looked up once and used twice: it is cast into mStartUpgradeBt, and it
    // gets a debouncing listener whose doClick calls target.onClick(), which is the fragment's
    // attemptUpgrade path.
    view = (View) finder.findRequiredView(source, R.id.start_upgrade_bt, "field 'mStartUpgradeBt' and method 'onClick'");
    target.mStartUpgradeBt = finder.castView(view, R.id.start_upgrade_bt, "field 'mStartUpgradeBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.mUpgradeFailureTipTv = finder.castView((View) finder.findRequiredView(source, R.id.upgrade_failure__tip_tv, "field 'mUpgradeFailureTipTv'"), R.id.upgrade_failure__tip_tv, "field 'mUpgradeFailureTipTv'");
    target.tv_upgrading = finder.castView((View) finder.findRequiredView(source, R.id.tv_upgrading, "field 'tv_upgrading'"), R.id.tv_upgrading, "field 'tv_upgrading'");
  }

  @Override
  public void unbind(T target) {
    // Each field that bind set is cleared here, so the fragment holds no view references after its
    // view is gone.
    target.mTitleBar = null;
    target.mNewVersionTv = null;
    target.mNewVersionTitle = null;
    target.mNewVersionTips = null;
    target.mStartUpgradeBt = null;
    target.mUpgradeFailureTipTv = null;
    target.tv_upgrading = null;
  }
}
