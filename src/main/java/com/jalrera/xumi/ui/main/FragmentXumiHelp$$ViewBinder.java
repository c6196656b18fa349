/*
 * Looks up the title bar by id and stores it in the fragment's field, failing with the quoted
 * field name if it is missing; unbind nulls it.
 */
package com.jalrera.xumi.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class FragmentXumiHelp$$ViewBinder<T extends FragmentXumiHelp> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
  }
}
