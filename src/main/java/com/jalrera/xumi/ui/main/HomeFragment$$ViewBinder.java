/*
 * Binds HomeFragment's annotated view fields and click handlers. bind looks up each view id in the
 * given source, casts the view to the field's declared type and stores it on the target, then
 * attaches debounced click listeners to two views that forward to the target's onClick. unbind
 * sets every view field back to null. bind must run after the fragment's layout exists, because
 * every lookup is required; unbind only drops the fragment's references and leaves the click
 * listeners on the views.
 */
package com.jalrera.xumi.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrera.xumi.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails at once when the id is missing from the
   * inflated layout; the quoted field or method text only labels that failure. Renaming a field or
   * an id in HomeFragment means changing both the lookup and the assignment here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pull-to-refresh field is bound to the scrollView id, so the layout element with that id
    // must be a PullToRefreshScrollView or the cast fails.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.scrollView, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ahi_tv, "field 'ahi_tv'");
    target.ahi_tv = finder.castView(view, R.id.ahi_tv, "field 'ahi_tv'");
    view = finder.findRequiredView(source, R.id.sl_count_tv, "field 'sl_count_tv'");
    target.sl_count_tv = finder.castView(view, R.id.sl_count_tv, "field 'sl_count_tv'");
    view = finder.findRequiredView(source, R.id.avg_sl_count_tv, "field 'avg_sl_count_tv'");
    target.avg_sl_count_tv = finder.castView(view, R.id.avg_sl_count_tv, "field 'avg_sl_count_tv'");
    view = finder.findRequiredView(source, R.id.max_sl_count_tv, "field 'max_sl_count_tv'");
    target.max_sl_count_tv = finder.castView(view, R.id.max_sl_count_tv, "field 'max_sl_count_tv'");
    view = finder.findRequiredView(source, R.id.state_one_iv, "field 'state_one_iv'");
    target.state_one_iv = finder.castView(view, R.id.state_one_iv, "field 'state_one_iv'");
    view = finder.findRequiredView(source, R.id.state_two_iv, "field 'state_two_iv'");
    target.state_two_iv = finder.castView(view, R.id.state_two_iv, "field 'state_two_iv'");
    view = finder.findRequiredView(source, R.id.state_three_iv, "field 'state_three_iv'");
    target.state_three_iv = finder.castView(view, R.id.state_three_iv, "field 'state_three_iv'");
    view = finder.findRequiredView(source, R.id.state_four_iv, "field 'state_four_iv'");
    target.state_four_iv = finder.castView(view, R.id.state_four_iv, "field 'state_four_iv'");
    view = finder.findRequiredView(source, R.id.start_md_tv, "field 'start_md_tv'");
    target.start_md_tv = finder.castView(view, R.id.start_md_tv, "field 'start_md_tv'");
    view = finder.findRequiredView(source, R.id.start_hms_tv, "field 'start_hms_tv'");
    target.start_hms_tv = finder.castView(view, R.id.start_hms_tv, "field 'start_hms_tv'");
    view = finder.findRequiredView(source, R.id.end_md_tv, "field 'end_md_tv'");
    target.end_md_tv = finder.castView(view, R.id.end_md_tv, "field 'end_md_tv'");
    view = finder.findRequiredView(source, R.id.end_hms_tv, "field 'end_hms_tv'");
    target.end_hms_tv = finder.castView(view, R.id.end_hms_tv, "field 'end_hms_tv'");
    view = finder.findRequiredView(source, R.id.test_count_tv, "field 'test_count_tv'");
    target.test_count_tv = finder.castView(view, R.id.test_count_tv, "field 'test_count_tv'");
    view = finder.findRequiredView(source, R.id.ahi_level_tv, "field 'ahi_level_tv'");
    target.ahi_level_tv = finder.castView(view, R.id.ahi_level_tv, "field 'ahi_level_tv'");
    view = finder.findRequiredView(source, R.id.report_date_tv, "field 'report_date_tv'");
    target.report_date_tv = finder.castView(view, R.id.report_date_tv, "field 'report_date_tv'");
    view = finder.findRequiredView(source, R.id.ll_data_view, "field 'll_data_view'");
    // Fields declared as plain View need no cast, so the found view is stored directly; the same
    // holds for ll_empty_view and ll_notice.
    target.ll_data_view = view;
    view = finder.findRequiredView(source, R.id.ll_empty_view, "field 'll_empty_view'");
    target.ll_empty_view = view;
    view = finder.findRequiredView(source, R.id.offline_tips, "field 'offline_tips'");
    target.offline_tips = finder.castView(view, R.id.offline_tips, "field 'offline_tips'");
    view = finder.findRequiredView(source, R.id.ll_notice, "field 'll_notice'");
    target.ll_notice = view;
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'");
    target.iv_empty = finder.castView(view, R.id.iv_empty, "field 'iv_empty'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
    view = finder.findRequiredView(source, R.id.rl_add_device, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick. This listener and
    // the report_detail one both route to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.report_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears exactly the fields bind assigned; the two click targets have no fields, so nothing is
   * cleared for them. After this, fragment code that touches these views would read null.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.ahi_tv = null;
    target.sl_count_tv = null;
    target.avg_sl_count_tv = null;
    target.max_sl_count_tv = null;
    target.state_one_iv = null;
    target.state_two_iv = null;
    target.state_three_iv = null;
    target.state_four_iv = null;
    target.start_md_tv = null;
    target.start_hms_tv = null;
    target.end_md_tv = null;
    target.end_hms_tv = null;
    target.test_count_tv = null;
    target.ahi_level_tv = null;
    target.report_date_tv = null;
    target.ll_data_view = null;
    target.ll_empty_view = null;
    target.offline_tips = null;
    target.ll_notice = null;
    target.iv_empty = null;
    target.tv_notice = null;
  }
}
