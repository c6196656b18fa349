/*
 * Binds the activity's views to its fields and sends clicks on three views to its single onClick
 * method. bind looks up each id in the source and casts it to the field's type. It must run after
 * the layout is inflated and before the fields are used. unbind later clears the nine field
 * references.
 */
package com.jalrera.xumi.ui.device;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class BoundedDeviceActivity$$ViewBinder<T extends BoundedDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field in that error; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.fl_top, "field 'fl_top'");
    target.fl_top = finder.castView(view, R.id.fl_top, "field 'fl_top'");
    view = finder.findRequiredView(source, R.id.tv_sn, "field 'tv_sn'");
    target.tv_sn = finder.castView(view, R.id.tv_sn, "field 'tv_sn'");
    view = finder.findRequiredView(source, R.id.tv_mac, "field 'tv_mac'");
    target.tv_mac = finder.castView(view, R.id.tv_mac, "field 'tv_mac'");
    view = finder.findRequiredView(source, R.id.tv_sw_version, "field 'tv_sw_version'");
    target.tv_sw_version = finder.castView(view, R.id.tv_sw_version, "field 'tv_sw_version'");
    // The unbind button both fills a field and gets a click listener, so its lookup text names
    // both.
    view = finder.findRequiredView(source, R.id.btn_unbound, "field 'mUnboundBtn' and method 'onClick'");
    target.mUnboundBtn = finder.castView(view, R.id.btn_unbound, "field 'mUnboundBtn'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still pending, so
    // a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_statues, "field 'tv_statues'");
    target.tv_statues = finder.castView(view, R.id.tv_statues, "field 'tv_statues'");
    view = finder.findRequiredView(source, R.id.iv_battery, "field 'iv_battery'");
    target.iv_battery = finder.castView(view, R.id.iv_battery, "field 'iv_battery'");
    view = finder.findRequiredView(source, R.id.device_version_circle_v, "field 'device_version_circle_v'");
    // The field is a plain View, so no cast is needed.
    target.device_version_circle_v = view;
    // These two views are looked up only to attach click listeners and are never stored, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_shake_spt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are nulled; the click listeners stay attached to the views.
    target.mTitleBar = null;
    target.fl_top = null;
    target.tv_sn = null;
    target.tv_mac = null;
    target.tv_sw_version = null;
    target.mUnboundBtn = null;
    target.tv_statues = null;
    target.iv_battery = null;
    target.device_version_circle_v = null;
  }
}
