/*
 * Binds the waiting-page fragment's title bar, circular progress view, state text and cancel
 * button to their layout ids, and sends cancel-button clicks through a debouncing listener to the
 * fragment's onClick. unbind clears the same four fields.
 */
package com.jalrera.xumi.ui.enquiry.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;

public class EnquiryDetailFragment$$ViewBinder<T extends EnquiryDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.state_pv, "field 'mStatePv'");
    target.mStatePv = finder.castView(view, R.id.state_pv, "field 'mStatePv'");
    view = finder.findRequiredView(source, R.id.state_tv, "field 'mStateTv'");
    target.mStateTv = finder.castView(view, R.id.state_tv, "field 'mStateTv'");
    view = finder.findRequiredView(source, R.id.cancel_bt, "field 'mCancelBt' and method 'onClick'");
    target.mCancelBt = finder.castView(view, R.id.cancel_bt, "field 'mCancelBt'");
    // The listener sits on the cancel button's view. Taps that come in quick succession after the
    // first are dropped, so the cancel dialog opens from a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mStatePv = null;
    target.mStateTv = null;
    target.mCancelBt = null;
  }
}
