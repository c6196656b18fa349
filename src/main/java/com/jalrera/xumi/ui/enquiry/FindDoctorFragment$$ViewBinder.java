/*
 * Binds the views of FindDoctorFragment's layout to its fields and wires the click handlers. bind
 * looks up each id in order, casts it into the matching field and, for two of the views, installs
 * a listener that forwards to the fragment's onClick. unbind later clears those fields.
 */
package com.jalrera.xumi.ui.enquiry;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;

public class FindDoctorFragment$$ViewBinder<T extends com.jalrera.xumi.ui.enquiry.FindDoctorFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    // The description string names the field and method. findRequiredView uses it in the error it
    // raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.image_iv, "field 'mImageIv' and method 'onClick'");
    target.mImageIv = finder.castView(view, R.id.image_iv, "field 'mImageIv'");
    // A debouncing listener ignores repeated taps in quick succession. It forwards the clicked
    // view so onClick can branch on its id. The cancel button further down gets the same wiring.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.hospital_tv, "field 'mHospitalTv'");
    target.mHospitalTv = finder.castView(view, R.id.hospital_tv, "field 'mHospitalTv'");
    view = finder.findRequiredView(source, R.id.state_tv, "field 'mStateTv'");
    target.mStateTv = finder.castView(view, R.id.state_tv, "field 'mStateTv'");
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_wheel, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.wait_time_tv, "field 'mWaitTimeTv'");
    target.mWaitTimeTv = finder.castView(view, R.id.wait_time_tv, "field 'mWaitTimeTv'");
    view = finder.findRequiredView(source, R.id.cancel_bt, "field 'mCancelBt' and method 'onClick'");
    target.mCancelBt = finder.castView(view, R.id.cancel_bt, "field 'mCancelBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.request_doctor_iv, "field 'mRequestDoctorIv'");
    target.mRequestDoctorIv = finder.castView(view, R.id.request_doctor_iv, "field 'mRequestDoctorIv'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mImageIv = null;
    target.mNameTv = null;
    target.mHospitalTv = null;
    target.mStateTv = null;
    target.mProgressBar = null;
    target.mWaitTimeTv = null;
    target.mCancelBt = null;
    target.mRequestDoctorIv = null;
  }
}
