/*
 * Looks up the four views of an EnquiryRecordsAdapter row by id and stores them in the holder,
 * cast to each field's type; unbind sets all four back to null. A missing view makes the lookup
 * fail with the field name in its message.
 */
package com.jalrera.xumi.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class EnquiryRecordsAdapter$ViewHolder$$ViewBinder<T extends EnquiryRecordsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor_name_tv, "field 'mDoctorNameTv'");
    target.mDoctorNameTv = finder.castView(view, R.id.doctor_name_tv, "field 'mDoctorNameTv'");
    view = finder.findRequiredView(source, R.id.doctor_date_tv, "field 'mDoctorDateTv'");
    target.mDoctorDateTv = finder.castView(view, R.id.doctor_date_tv, "field 'mDoctorDateTv'");
    // The view is cast to the field's ImageDisplayer type, so the view at this id must be one.
    view = finder.findRequiredView(source, R.id.doctor_image_iv, "field 'mDoctorImageIv'");
    target.mDoctorImageIv = finder.castView(view, R.id.doctor_image_iv, "field 'mDoctorImageIv'");
    view = finder.findRequiredView(source, R.id.chat_state_iv, "field 'mChatStateIv'");
    target.mChatStateIv = finder.castView(view, R.id.chat_state_iv, "field 'mChatStateIv'");
  }

  @Override public void unbind(T target) {
    target.mDoctorNameTv = null;
    target.mDoctorDateTv = null;
    target.mDoctorImageIv = null;
    target.mChatStateIv = null;
  }
}
