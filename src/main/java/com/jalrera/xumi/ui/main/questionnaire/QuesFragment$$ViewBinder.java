/*
 * Binds QuesFragment's seven view fields: the title bar, recycler view, background image,
 * questionnaire title text, detail text, app bar and message layout. For each field,
 * findRequiredView locates the view by its id in the source, and castView converts it to the
 * field's type. The quoted field name is passed along so a missing or wrongly typed view can be
 * reported by name. unbind sets the same seven fields back to null, so the fragment does not keep
 * references to views after teardown.
 */
package com.jalrera.xumi.ui.main.questionnaire;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class QuesFragment$$ViewBinder<T extends QuesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'mBgIv'");
    target.mBgIv = finder.castView(view, R.id.bg_iv, "field 'mBgIv'");
    view = finder.findRequiredView(source, R.id.ques_title_tv, "field 'mQuesTitleTv'");
    target.mQuesTitleTv = finder.castView(view, R.id.ques_title_tv, "field 'mQuesTitleTv'");
    view = finder.findRequiredView(source, R.id.detail_tv, "field 'mDetailTv'");
    target.mDetailTv = finder.castView(view, R.id.detail_tv, "field 'mDetailTv'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.content_ml, "field 'mContentMl'");
    target.mContentMl = finder.castView(view, R.id.content_ml, "field 'mContentMl'");
  }

  /**
   * Clears exactly the fields set in bind, so the two lists must change together.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mBgIv = null;
    target.mQuesTitleTv = null;
    target.mDetailTv = null;
    target.mAppBarLayout = null;
    target.mContentMl = null;
  }
}
