/*
 * Binds RemarkActivity's title bar, two text fields and save button by their layout ids with
 * ButterKnife, and sends save-button clicks to the activity's onClick. bind must run before the
 * activity reads these fields, and unbind sets them back to null.
 */
package com.jalrera.xumi.ui.enquiry.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class RemarkActivity$$ViewBinder<T extends RemarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.title_et, "field 'mTitleEt'");
    target.mTitleEt = finder.castView(view, R.id.title_et, "field 'mTitleEt'");
    view = finder.findRequiredView(source, R.id.content_et, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.content_et, "field 'mContentEt'");
    // findRequiredView fails with the given description if the id is not in the layout, so a
    // missing view is reported by field name.
    view = finder.findRequiredView(source, R.id.save_bt, "field 'mSaveBt' and method 'onClick'");
    target.mSaveBt = finder.castView(view, R.id.save_bt, "field 'mSaveBt'");
    // The debouncing listener filters rapid repeat taps, so a double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mTitleEt = null;
    target.mContentEt = null;
    target.mSaveBt = null;
  }
}
