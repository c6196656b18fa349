/*
 * Fills the four view fields of a QuesListAdapter row from its inflated layout, casting each to
 * its field's type, and nulls them in unbind. The bg_iv view must be an ImageDisplayer, and an
 * absent view makes the bind fail with the field name in its message.
 */
package com.jalrera.xumi.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;

public class QuesListAdapter$ViewHolder$$ViewBinder<T extends QuesListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.detail_tv, "field 'detailTv'");
    target.detailTv = finder.castView(view, R.id.detail_tv, "field 'detailTv'");
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'bgIv'");
    target.bgIv = finder.castView(view, R.id.bg_iv, "field 'bgIv'");
    view = finder.findRequiredView(source, R.id.is_up_date_iv, "field 'isUpDateIv'");
    target.isUpDateIv = finder.castView(view, R.id.is_up_date_iv, "field 'isUpDateIv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.detailTv = null;
    target.bgIv = null;
    target.isUpDateIv = null;
  }
}
