/*
 * Fills the five view fields of a SetTestModeFragment from a layout, and clears them again. bind
 * looks each view up by resource id as required and casts it to its field's type. unbind nulls the
 * same five fields, so the two lists must match.
 */
package com.jalrera.xumi.ui.device.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class SetTestModeFragment$$ViewBinder<T extends SetTestModeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view of the wrong type, fails here with the quoted field name in the
   * message, rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.iv_adult, "field 'mAdultIv'");
    target.mAdultIv = finder.castView(view, R.id.iv_adult, "field 'mAdultIv'");
    view = finder.findRequiredView(source, R.id.ll_adult, "field 'mIlAdult'");
    target.mIlAdult = finder.castView(view, R.id.ll_adult, "field 'mIlAdult'");
    view = finder.findRequiredView(source, R.id.iv_children, "field 'mChildrenIv'");
    target.mChildrenIv = finder.castView(view, R.id.iv_children, "field 'mChildrenIv'");
    view = finder.findRequiredView(source, R.id.ll_children, "field 'mIlChildren'");
    target.mIlChildren = finder.castView(view, R.id.ll_children, "field 'mIlChildren'");
  }

  /**
   * Releases all five view references so the fragment keeps none of them after its view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mAdultIv = null;
    target.mIlAdult = null;
    target.mChildrenIv = null;
    target.mIlChildren = null;
  }
}
