/*
 * Looks up ConfigDevRateActivity's title bar, tips text, confirm button and introduction list by
 * id and stores them in its fields. Any missing view fails with the quoted description. unbind
 * nulls all four fields, so the activity must not use them afterwards.
 */
package com.jalrera.xumi.ui.device.wifi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class ConfigDevRateActivity$$ViewBinder<T extends ConfigDevRateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.tips_tv, "field 'mTipsTv'");
    target.mTipsTv = finder.castView(view, R.id.tips_tv, "field 'mTipsTv'");
    view = finder.findRequiredView(source, R.id.confirm_bt, "field 'mConfirmBt' and method 'onClick'");
    target.mConfirmBt = finder.castView(view, R.id.confirm_bt, "field 'mConfirmBt'");
    // Only confirm_bt gets a click listener. It goes through the debouncing listener to the
    // activity's onClick, whose action depends on the current configState.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.introduce_rv, "field 'mIntroduceRv'");
    target.mIntroduceRv = finder.castView(view, R.id.introduce_rv, "field 'mIntroduceRv'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mTipsTv = null;
    target.mConfirmBt = null;
    target.mIntroduceRv = null;
  }
}
