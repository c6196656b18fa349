/*
 * Fills ReportEnquiryFragment's five view fields from a layout source and clears them on unbind.
 * Each id is looked up with findRequiredView and cast to the field's type. No listeners are wired
 * here, because the fragment sets its own in initEvents.
 */
package com.jalrera.xumi.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class ReportEnquiryFragment$$ViewBinder<T extends com.jalrera.xumi.ui.main.ReportEnquiryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_rb, "field 'mReportRb'");
    target.mReportRb = finder.castView(view, R.id.report_rb, "field 'mReportRb'");
    view = finder.findRequiredView(source, R.id.enquiry_rb, "field 'mEnquiryRb'");
    target.mEnquiryRb = finder.castView(view, R.id.enquiry_rb, "field 'mEnquiryRb'");
    view = finder.findRequiredView(source, R.id.report_rg, "field 'mReportRg'");
    target.mReportRg = finder.castView(view, R.id.report_rg, "field 'mReportRg'");
    view = finder.findRequiredView(source, R.id.fl_container_fl, "field 'mFlContainerFl'");
    target.mFlContainerFl = finder.castView(view, R.id.fl_container_fl, "field 'mFlContainerFl'");
    view = finder.findRequiredView(source, R.id.iv_barchart, "field 'mIvBarchart'");
    target.mIvBarchart = finder.castView(view, R.id.iv_barchart, "field 'mIvBarchart'");
  }

  /**
   * Drops the fragment's references to the views, so they are not held after the view is released.
   */
  @Override public void unbind(T target) {
    target.mReportRb = null;
    target.mEnquiryRb = null;
    target.mReportRg = null;
    target.mFlContainerFl = null;
    target.mIvBarchart = null;
  }
}
