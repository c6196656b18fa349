/*
 * Looks up the pager and skip button in the inflated source by id and stores them in the
 * fragment's fields, failing with the quoted field name if either is missing; unbind nulls both so
 * the views are not held afterwards.
 */
package com.jalrera.xumi.ui.login.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mMainVp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.main_vp, "field 'mMainVp'"), R.id.main_vp, "field 'mMainVp'");
    target.mBtnSkip = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_skip, "field 'mBtnSkip'"), R.id.btn_skip, "field 'mBtnSkip'");
  }

  @Override public void unbind(T target) {
    target.mMainVp = null;
    target.mBtnSkip = null;
  }
}
