/*
 * ButterKnife binder that looks up R.id.listView, casts it into the fragment's mListView, and
 * clears that field again on unbind.
 */
package com.jalrera.xumi.ui.enquiry.history;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class EnquiryHistoryFragment$$ViewBinder<T extends EnquiryHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
