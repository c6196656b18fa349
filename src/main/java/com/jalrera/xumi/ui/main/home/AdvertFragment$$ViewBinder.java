/*
 * Looks up the auto-cycling pager and the page indicator by their ids in the given source and
 * casts each into the matching AdvertFragment field, and unbind clears both fields again. The
 * quoted field name travels with each lookup so a missing or mistyped view can be named.
 */
package com.jalrera.xumi.ui.main.home;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

import dld.com.turns.AutoCycleViewPager;
import com.jalrera.xumi.widgets.indicator.PageIndicator;

public class AdvertFragment$$ViewBinder<T extends AdvertFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.autoScrollViewPager, "field 'mAutoScrollViewPager'");
    target.mAutoScrollViewPager = finder.castView(view, R.id.autoScrollViewPager, "field 'mAutoScrollViewPager'");
    view = finder.findRequiredView(source, R.id.circlePageIndicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.castView(view, R.id.circlePageIndicator, "field 'mCirclePageIndicator'");
  }

  @Override public void unbind(T target) {
    target.mAutoScrollViewPager = null;
    target.mCirclePageIndicator = null;
  }
}
