/*
 * Attaches DevConfigIntroFragment's pager and page indicator fields to their layout views, and
 * clears both on unbind.
 */
package com.jalrera.xumi.ui.device.wifi.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class DevConfigIntroFragment$$ViewBinder<T extends DevConfigIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both views are required, so the layout must contain both ids or binding fails and names the
    // field.
    view = finder.findRequiredView(source, R.id.config_vp, "field 'mConfigVp'");
    target.mConfigVp = finder.castView(view, R.id.config_vp, "field 'mConfigVp'");
    view = finder.findRequiredView(source, R.id.indicator_ci, "field 'mIndicatorCi'");
    target.mIndicatorCi = finder.castView(view, R.id.indicator_ci, "field 'mIndicatorCi'");
  }

  @Override 
  public void unbind(T target) {
    target.mConfigVp = null;
    target.mIndicatorCi = null;
  }
}
