/*
 * Binds the four views of a QuesAdapter row from its item layout into the holder and nulls them
 * all in unbind. Every lookup is required, so each id must exist in the layout.
 */
package com.jalrera.xumi.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class QuesAdapter$ViewHolder$$ViewBinder<T extends QuesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.intro_tv, "field 'introTv'");
    target.introTv = finder.castView(view, R.id.intro_tv, "field 'introTv'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is kept as a plain View, so it needs no cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.root_ll, "field 'mRootLl'");
    target.mRootLl = finder.castView(view, R.id.root_ll, "field 'mRootLl'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.introTv = null;
    target.line = null;
    target.mRootLl = null;
  }
}
