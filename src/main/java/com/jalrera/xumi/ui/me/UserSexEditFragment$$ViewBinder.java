/*
 * Binds UserSexEditFragment's title bar, the male and female rows and their check icons. bind
 * looks up each id in source and casts it to the field's type, failing with the quoted field
 * description if a view is missing; unbind sets all five fields back to null.
 */
package com.jalrera.xumi.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class UserSexEditFragment$$ViewBinder<T extends UserSexEditFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.iv_male, "field 'mMaleIv'");
    target.mMaleIv = finder.castView(view, R.id.iv_male, "field 'mMaleIv'");
    // The rows are bound as LinearLayout and the icons as ImageView, matching the field types in
    // the fragment.
    view = finder.findRequiredView(source, R.id.ll_male, "field 'mIlMale'");
    target.mIlMale = finder.castView(view, R.id.ll_male, "field 'mIlMale'");
    view = finder.findRequiredView(source, R.id.iv_female, "field 'mFemaleIv'");
    target.mFemaleIv = finder.castView(view, R.id.iv_female, "field 'mFemaleIv'");
    view = finder.findRequiredView(source, R.id.ll_female, "field 'mIlFemale'");
    target.mIlFemale = finder.castView(view, R.id.ll_female, "field 'mIlFemale'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mMaleIv = null;
    target.mIlMale = null;
    target.mFemaleIv = null;
    target.mIlFemale = null;
  }
}
