/*
 * Wires the views of a WebViewActivity into its fields and routes its two button clicks to its
 * onClick. bind looks up each id through the Finder, which fails when a required view is absent,
 * casts the view into the matching target field, and gives both buttons a debouncing listener.
 * unbind nulls the same six fields, so the activity no longer holds its views after teardown.
 */
package com.jalrera.xumi.ui.web;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    // The description names both the field and the method, so an error for a missing button
    // reports every binding that depends on it.
    view = finder.findRequiredView(source, R.id.request_doctor_bt, "field 'mRequestDoctorBt' and method 'onClick'");
    target.mRequestDoctorBt = finder.castView(view, R.id.request_doctor_bt, "field 'mRequestDoctorBt'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not launch a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.reset_enquiry_bt, "field 'mResetEnquiryBt' and method 'onClick'");
    target.mResetEnquiryBt = finder.castView(view, R.id.reset_enquiry_bt, "field 'mResetEnquiryBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_pb, "field 'mProgressPb'");
    target.mProgressPb = finder.castView(view, R.id.progress_pb, "field 'mProgressPb'");
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'mBottomLl'");
    target.mBottomLl = finder.castView(view, R.id.bottom_ll, "field 'mBottomLl'");
    view = finder.findRequiredView(source, R.id.webView_ll, "field 'mWebViewLl'");
    target.mWebViewLl = finder.castView(view, R.id.webView_ll, "field 'mWebViewLl'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.mTitleBar = null;
    target.mRequestDoctorBt = null;
    target.mResetEnquiryBt = null;
    target.mProgressPb = null;
    target.mBottomLl = null;
    target.mWebViewLl = null;
  }
}
