/*
 * Binds ReportListFragment's pull-to-refresh list, mChatLv, from chat_lv and clears it in unbind.
 * That is why delayed callbacks in the fragment check mChatLv for null.
 */
package com.jalrera.xumi.ui.enquiry.report;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrera.xumi.R;

public class ReportListFragment$$ViewBinder<T extends ReportListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_lv, "field 'mChatLv'");
    target.mChatLv = finder.castView(view, R.id.chat_lv, "field 'mChatLv'");
  }

  @Override public void unbind(T target) {
    target.mChatLv = null;
  }
}
