/*
 * Stores the title bar in its field and attaches debounced click listeners that call onClick for
 * the disclaimer and help rows; a missing view fails with the quoted description. Only the title
 * bar is kept as a field, so unbind nulls just that one while the row listeners stay on their
 * views.
 */
package com.jalrera.xumi.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class FragmentHelp$$ViewBinder<T extends FragmentHelp> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.disclaimer_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.help_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
  }
}
