/*
 * Wires a QuesListFragment to its layout: bind finds the title bar and pull-to-refresh list by id
 * and casts each into the target's field, and unbind clears both fields.
 */
package com.jalrera.xumi.ui.main.questionnaire;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class QuesListFragment$$ViewBinder<T extends QuesListFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.<TitleBar>castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.<PullToRefreshListView>castView(view, R.id.listView, "field 'mListView'");
  }

  /**
   * After unbind both fields are null, so code that runs later on the fragment must check them
   * before use.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mListView = null;
  }
}
