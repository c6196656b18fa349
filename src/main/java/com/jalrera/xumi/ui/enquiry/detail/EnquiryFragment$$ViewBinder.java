/*
 * Looks up each view that EnquiryFragment needs by layout id, casts it to the field's type and
 * stores it on the fragment. It also attaches a debounced click listener to the start-enquiry
 * button that calls the fragment's onClick, and unbind sets every bound field back to null. Each
 * lookup passes a description naming the field, which ButterKnife puts in the error it raises when
 * the id is missing from the layout or the view has the wrong type.
 */
package com.jalrera.xumi.ui.enquiry.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;

public class EnquiryFragment$$ViewBinder<T extends EnquiryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'mRemarkTv'");
    target.mRemarkTv = finder.castView(view, R.id.remark_tv, "field 'mRemarkTv'");
    view = finder.findRequiredView(source, R.id.progress_hpv, "field 'mProHpv'");
    target.mProHpv = finder.castView(view, R.id.progress_hpv, "field 'mProHpv'");
    view = finder.findRequiredView(source, R.id.default_report_ll, "field 'mDefaultReportLl'");
    target.mDefaultReportLl = finder.castView(view, R.id.default_report_ll, "field 'mDefaultReportLl'");
    view = finder.findRequiredView(source, R.id.report_name_tv, "field 'mReportNameTv'");
    target.mReportNameTv = finder.castView(view, R.id.report_name_tv, "field 'mReportNameTv'");
    view = finder.findRequiredView(source, R.id.first_name_tv, "field 'mFirstNameTv'");
    target.mFirstNameTv = finder.castView(view, R.id.first_name_tv, "field 'mFirstNameTv'");
    view = finder.findRequiredView(source, R.id.report_ahi_tv, "field 'mReportAhiTv'");
    target.mReportAhiTv = finder.castView(view, R.id.report_ahi_tv, "field 'mReportAhiTv'");
    view = finder.findRequiredView(source, R.id.state_tv, "field 'mStateTv'");
    target.mStateTv = finder.castView(view, R.id.state_tv, "field 'mStateTv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.date_tv, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.level_tv, "field 'mLevelTv'");
    target.mLevelTv = finder.castView(view, R.id.level_tv, "field 'mLevelTv'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.content_et, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.content_et, "field 'mContentEt'");
    // The description names both the field and onClick because this one view serves both bindings.
    view = finder.findRequiredView(source, R.id.start_enquiry_bt, "field 'mStartEnquiryBt' and method 'onClick'");
    target.mStartEnquiryBt = finder.castView(view, R.id.start_enquiry_bt, "field 'mStartEnquiryBt'");
    // Attached before view is reassigned below. Quick repeated taps after the first are dropped,
    // so one press leads to one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // From here on, view refers to other widgets, and the start button keeps the listener set
    // above.
    view = finder.findRequiredView(source, R.id.root_ll, "field 'mRootLL'");
    target.mRootLL = finder.castView(view, R.id.root_ll, "field 'mRootLL'");
    view = finder.findRequiredView(source, R.id.rest_tv, "field 'mRestTv'");
    target.mRestTv = finder.castView(view, R.id.rest_tv, "field 'mRestTv'");
    view = finder.findRequiredView(source, R.id.patient_info_ll, "field 'mPatientInfoLl'");
    target.mPatientInfoLl = finder.castView(view, R.id.patient_info_ll, "field 'mPatientInfoLl'");
  }

  /**
   * Clears the same fifteen fields that bind filled, so the fragment drops its view references.
   * The click listener is not removed here.
   */
  @Override public void unbind(T target) {
    target.mRemarkTv = null;
    target.mProHpv = null;
    target.mDefaultReportLl = null;
    target.mReportNameTv = null;
    target.mFirstNameTv = null;
    target.mReportAhiTv = null;
    target.mStateTv = null;
    target.mDateTv = null;
    target.mLevelTv = null;
    target.mTitleBar = null;
    target.mContentEt = null;
    target.mStartEnquiryBt = null;
    target.mRootLL = null;
    target.mRestTv = null;
    target.mPatientInfoLl = null;
  }
}
