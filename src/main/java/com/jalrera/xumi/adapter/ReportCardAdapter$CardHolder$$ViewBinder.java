/*
 * Connects the twelve view fields of a report card holder to the views with matching ids in the
 * card layout, and sets them back to null on unbind. ButterKnife.bind in the holder's constructor
 * finds this class by its name, so this class name and the holder's field names have to stay in
 * step with each other.
 */
package com.jalrera.xumi.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TimeCircleView;

public class ReportCardAdapter$CardHolder$$ViewBinder<T extends ReportCardAdapter.CardHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field takes the same two steps: findRequiredView looks the view up by id in the source,
    // and castView casts it to the field's declared type. The quoted field description is what
    // appears in the error raised when a view is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.time_tcv, "field 'mTimeTcv'");
    target.mTimeTcv = finder.castView(view, R.id.time_tcv, "field 'mTimeTcv'");
    view = finder.findRequiredView(source, R.id.report_type_name_tv, "field 'mReportTypeNameTv'");
    target.mReportTypeNameTv = finder.castView(view, R.id.report_type_name_tv, "field 'mReportTypeNameTv'");
    view = finder.findRequiredView(source, R.id.left_name_tv, "field 'mLeftNameTv'");
    target.mLeftNameTv = finder.castView(view, R.id.left_name_tv, "field 'mLeftNameTv'");
    view = finder.findRequiredView(source, R.id.left_value_tv, "field 'mLeftValueTv'");
    target.mLeftValueTv = finder.castView(view, R.id.left_value_tv, "field 'mLeftValueTv'");
    view = finder.findRequiredView(source, R.id.right_name_tv, "field 'mRightNameTv'");
    target.mRightNameTv = finder.castView(view, R.id.right_name_tv, "field 'mRightNameTv'");
    view = finder.findRequiredView(source, R.id.report_symptom_iv, "field 'mReportSymptomIv'");
    target.mReportSymptomIv = finder.castView(view, R.id.report_symptom_iv, "field 'mReportSymptomIv'");
    view = finder.findRequiredView(source, R.id.enquiry_doctor_bt, "field 'mEnquiryDoctorBt'");
    target.mEnquiryDoctorBt = finder.castView(view, R.id.enquiry_doctor_bt, "field 'mEnquiryDoctorBt'");
    view = finder.findRequiredView(source, R.id.item_cv, "field 'mItemCv'");
    // mItemCv is declared as a plain View, so it is assigned without a cast.
    target.mItemCv = view;
    view = finder.findRequiredView(source, R.id.use_report_ll, "field 'mUseReportLl'");
    target.mUseReportLl = finder.castView(view, R.id.use_report_ll, "field 'mUseReportLl'");
    view = finder.findRequiredView(source, R.id.unless_report_ll, "field 'mUnLessReportLl'");
    target.mUnLessReportLl = finder.castView(view, R.id.unless_report_ll, "field 'mUnLessReportLl'");
    view = finder.findRequiredView(source, R.id.useless_tips1, "field 'mUseLessTip1'");
    target.mUseLessTip1 = finder.castView(view, R.id.useless_tips1, "field 'mUseLessTip1'");
    view = finder.findRequiredView(source, R.id.useless_tips2, "field 'mUselessTips2'");
    target.mUselessTips2 = finder.castView(view, R.id.useless_tips2, "field 'mUselessTips2'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field releases the holder's references to the card's views.
    target.mTimeTcv = null;
    target.mReportTypeNameTv = null;
    target.mLeftNameTv = null;
    target.mLeftValueTv = null;
    target.mRightNameTv = null;
    target.mReportSymptomIv = null;
    target.mEnquiryDoctorBt = null;
    target.mItemCv = null;
    target.mUseReportLl = null;
    target.mUnLessReportLl = null;
    target.mUseLessTip1 = null;
    target.mUselessTips2 = null;
  }
}
