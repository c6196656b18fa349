/*
 * Wires the views of an AccountBindFragment to its fields and routes taps on the WeChat and phone
 * rows to the fragment's single onClick, which tells the rows apart by view id. bind needs the
 * inflated layout, because each lookup is required and fails when its id is absent. unbind clears
 * the same seven fields so the fragment holds no views after teardown.
 */
package com.jalrera.xumi.ui.me.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class AccountBindFragment$$ViewBinder<T extends AccountBindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    target.mWxTv = finder.castView(finder.findRequiredView(source, R.id.wx_tv, "field 'mWxTv'"), R.id.wx_tv, "field 'mWxTv'");
    // The row view is kept in a local because it is used twice: it is cast into the field and it
    // is given the click listener.
    view = finder.findRequiredView(source, R.id.wx_ll, "field 'mWxLl' and method 'onClick'");
    target.mWxLl = finder.castView(view, R.id.wx_ll, "field 'mWxLl'");
    // DebouncingOnClickListener ignores a second tap that arrives before the first one's handling
    // has finished, so a quick double tap does not open two bind screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhoneTv = finder.castView(finder.findRequiredView(source, R.id.phone_tv, "field 'mPhoneTv'"), R.id.phone_tv, "field 'mPhoneTv'");
    view = finder.findRequiredView(source, R.id.phone_ll, "field 'mPhoneLl' and method 'onClick'");
    target.mPhoneLl = finder.castView(view, R.id.phone_ll, "field 'mPhoneLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two indicator views are stored as plain View, so no cast is needed.
    target.mWXCircleV = finder.findRequiredView(source, R.id.wx_circle_v, "field 'mWXCircleV'");
    target.mPhoneCircleV = finder.findRequiredView(source, R.id.phone_circle_v, "field 'mPhoneCircleV'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mWxTv = null;
    target.mWxLl = null;
    target.mPhoneTv = null;
    target.mPhoneLl = null;
    target.mWXCircleV = null;
    target.mPhoneCircleV = null;
  }
}
