/*
 * Binds UserNameEditFragment's title bar and name field from the inflated layout. bind finds each
 * id in source, casts it to the field's type and fails with the quoted field description if the id
 * is missing; unbind clears both fields.
 */
package com.jalrera.xumi.ui.me;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class UserNameEditFragment$$ViewBinder<T extends UserNameEditFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.name_et, "field 'mNameEt'");
    target.mNameEt = finder.castView(view, R.id.name_et, "field 'mNameEt'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mNameEt = null;
  }
}
