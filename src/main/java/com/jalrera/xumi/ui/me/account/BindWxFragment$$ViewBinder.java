/*
 * Binds the title bar and bind button of a BindWxFragment and sends button taps to the fragment's
 * no-argument onClick through a debouncing listener. unbind nulls both fields.
 */
package com.jalrera.xumi.ui.me.account;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class BindWxFragment$$ViewBinder<T extends BindWxFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    // Both the field and the click method depend on this one required view, so a layout without
    // bind_bt fails at this lookup.
    view = finder.findRequiredView(source, R.id.bind_bt, "field 'mBindBt' and method 'onClick'");
    target.mBindBt = finder.castView(view, R.id.bind_bt, "field 'mBindBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mBindBt = null;
  }
}
