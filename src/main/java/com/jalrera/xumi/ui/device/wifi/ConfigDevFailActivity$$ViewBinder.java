/*
 * Binds ConfigDevFailActivity's title bar and next-config text view by id and clears both in
 * unbind, so the activity must not touch them after unbinding. A missing view makes
 * findRequiredView fail with the quoted field description.
 */
package com.jalrera.xumi.ui.device.wifi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class ConfigDevFailActivity$$ViewBinder<T extends ConfigDevFailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.next_config_tv, "field 'mNextConfigTv' and method 'onClick'");
    target.mNextConfigTv = finder.castView(view, R.id.next_config_tv, "field 'mNextConfigTv'");
    // Taps go through ButterKnife's debouncing listener, so rapid repeat taps do not reach onClick
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mNextConfigTv = null;
  }
}
