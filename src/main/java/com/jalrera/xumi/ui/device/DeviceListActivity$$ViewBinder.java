/*
 * Wires the device-list screen's views into the activity's fields and sends taps on three rows to
 * its single click handler. bind must run before the activity touches those fields, because it is
 * what fills them. Each lookup is a required one, so a layout missing any of these ids fails
 * binding instead of leaving a null field. unbind clears only the field references.
 */
package com.jalrera.xumi.ui.device;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class DeviceListActivity$$ViewBinder<T extends DeviceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    // castView converts the found view to the field's declared type (TitleBar here), while the
    // three shadow fields below are plain View and are stored without a cast.
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.mplus_shadow, "field 'mplus_shadow'");
    target.mplus_shadow = view;
    view = finder.findRequiredView(source, R.id.ring_shadow, "field 'ring_shadow'");
    target.ring_shadow = view;
    view = finder.findRequiredView(source, R.id.spt_shadow, "field 'spt_shadow'");
    target.spt_shadow = view;
    view = finder.findRequiredView(source, R.id.type_mplus_iv, "field 'type_mplus_iv'");
    target.type_mplus_iv = finder.castView(view, R.id.type_mplus_iv, "field 'type_mplus_iv'");
    view = finder.findRequiredView(source, R.id.type_ring_iv, "field 'type_ring_iv'");
    target.type_ring_iv = finder.castView(view, R.id.type_ring_iv, "field 'type_ring_iv'");
    view = finder.findRequiredView(source, R.id.type_spt_iv, "field 'type_spt_iv'");
    target.type_spt_iv = finder.castView(view, R.id.type_spt_iv, "field 'type_spt_iv'");
    // All three rows forward to the same onClick, which tells them apart by view id.
    // DebouncingOnClickListener filters out rapid repeated taps so a double tap does not launch a
    // screen twice.
    view = finder.findRequiredView(source, R.id.ll_mplus, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ring, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_spt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set on ll_mplus, ll_ring and ll_spt stay
   * attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mplus_shadow = null;
    target.ring_shadow = null;
    target.spt_shadow = null;
    target.type_mplus_iv = null;
    target.type_ring_iv = null;
    target.type_spt_iv = null;
  }
}
