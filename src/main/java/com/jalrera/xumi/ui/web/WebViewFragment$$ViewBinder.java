/*
 * Wires WebViewFragment's six view fields to the views of an inflated layout and detaches them
 * again. bind looks up each view by id in source through the finder, casts it to the field's type
 * and stores it on the target. The two buttons also get a debouncing click listener that forwards
 * to target.onClick, so the fragment's switch on view id decides what happens. unbind only nulls
 * the fields, so it is meant to follow bind for the same target.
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

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description appears in the error the finder raises when this id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.request_doctor_bt, "field 'mRequestDoctorBt' and method 'onClick'");
        target.mRequestDoctorBt = finder.castView(view, R.id.request_doctor_bt, "field 'mRequestDoctorBt'");
        // Both buttons share one handler method, and DebouncingOnClickListener collapses rapid
        // repeat taps before forwarding them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.reset_enquiry_bt, "field 'mResetEnquiryBt' and method 'onClick'");
        target.mResetEnquiryBt = finder.castView(view, R.id.reset_enquiry_bt, "field 'mResetEnquiryBt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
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
        target.mTitleBar = null;
        target.mRequestDoctorBt = null;
        target.mResetEnquiryBt = null;
        target.mProgressPb = null;
        target.mBottomLl = null;
        target.mWebViewLl = null;
    }
}
