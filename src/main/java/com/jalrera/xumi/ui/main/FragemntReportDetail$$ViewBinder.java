/*
 * Binds each annotated field of FragemntReportDetail to the view with the matching id in the
 * inflated layout, and routes clicks on the previous arrow, the next arrow and the report-detail
 * view to the fragment's onClick. bind fills the fields and attaches the listeners, and unbind
 * clears every bound field again. The fragment can touch its views only between these two calls,
 * and the layout must contain every id looked up here, or bind stops with an error.
 */
package com.jalrera.xumi.ui.main;

import android.view.View;

import com.jalrera.xumi.R;

// Generated code from Butter Knife. Do not modify!
public class FragemntReportDetail$$ViewBinder<T extends com.jalrera.xumi.ui.main.FragemntReportDetail> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * Fills fields in declaration order: each view is looked up by id in source and then cast to the
   * field's declared type. The quoted description is only text for the error that Butter Knife
   * raises when the id is missing or the cast fails, so it matters only for diagnosing a layout
   * mismatch.
   */
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null for an absent view, so the fragment can use these
    // fields without null checks while the views are bound.
    view = finder.findRequiredView(source, R.id.report_day, "field 'mRadioButtonDay'");
    target.mRadioButtonDay = finder.castView(view, R.id.report_day, "field 'mRadioButtonDay'");
    view = finder.findRequiredView(source, R.id.report_week, "field 'mRadioButtonWeek'");
    target.mRadioButtonWeek = finder.castView(view, R.id.report_week, "field 'mRadioButtonWeek'");
    view = finder.findRequiredView(source, R.id.report_month, "field 'mRadioButtonMonth'");
    target.mRadioButtonMonth = finder.castView(view, R.id.report_month, "field 'mRadioButtonMonth'");
    view = finder.findRequiredView(source, R.id.report_rg, "field 'mReportRg'");
    target.mReportRg = finder.castView(view, R.id.report_rg, "field 'mReportRg'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    // The fragment declares ll_notice as a plain View, so the found view is stored directly and no
    // cast is needed.
    view = finder.findRequiredView(source, R.id.ll_notice, "field 'll_notice'");
    target.ll_notice = view;
    view = finder.findRequiredView(source, R.id.bar_chart, "field 'mBarChart'");
    target.mBarChart = finder.castView(view, R.id.bar_chart, "field 'mBarChart'");
    view = finder.findRequiredView(source, R.id.ll_data_view, "field 'll_data_view'");
    target.ll_data_view = view;
    view = finder.findRequiredView(source, R.id.ll_chart_view, "field 'll_chart_view'");
    target.ll_chart_view = view;
    view = finder.findRequiredView(source, R.id.ll_empty_view, "field 'll_empty_view'");
    target.ll_empty_view = view;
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
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
    // The description names both the field and the click method, because this one lookup serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.iv_pre, "field 'iv_pre' and method 'onClick'");
    target.iv_pre = finder.castView(view, R.id.iv_pre, "field 'iv_pre'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a fast double tap on an arrow
    // does not start two report loads at once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Same pattern as the previous arrow: the field is bound and clicks go to the shared onClick,
    // which tells the arrows apart by view id.
    view = finder.findRequiredView(source, R.id.iv_next, "field 'iv_next' and method 'onClick'");
    target.iv_next = finder.castView(view, R.id.iv_next, "field 'iv_next'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_max_ahi, "field 'tv_max_ahi'");
    target.tv_max_ahi = finder.castView(view, R.id.tv_max_ahi, "field 'tv_max_ahi'");
    view = finder.findRequiredView(source, R.id.tv_min_ahi, "field 'tv_min_ahi'");
    target.tv_min_ahi = finder.castView(view, R.id.tv_min_ahi, "field 'tv_min_ahi'");
    view = finder.findRequiredView(source, R.id.tv_avage_ahi, "field 'tv_avage_ahi'");
    target.tv_avage_ahi = finder.castView(view, R.id.tv_avage_ahi, "field 'tv_avage_ahi'");
    // report_detail has no field in the fragment, only a click binding, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.report_detail, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Nulls all thirty fields filled by bind, so the fragment does not keep references to a
   * destroyed view hierarchy. The click listeners stay attached to the old views and go away with
   * them.
   */
  @Override
  public void unbind(T target) {
    target.mRadioButtonDay = null;
    target.mRadioButtonWeek = null;
    target.mRadioButtonMonth = null;
    target.mReportRg = null;
    target.mTvDate = null;
    target.ll_notice = null;
    target.mBarChart = null;
    target.ll_data_view = null;
    target.ll_chart_view = null;
    target.ll_empty_view = null;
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
    target.tv_level = null;
    target.tv_notice = null;
    target.iv_pre = null;
    target.iv_next = null;
    target.tv_max_ahi = null;
    target.tv_min_ahi = null;
    target.tv_avage_ahi = null;
  }
}
