/*
 * Binds the fragment's five view fields to the inflated layout: bind looks up each required view
 * by id and casts it to the field's type, and unbind clears the same fields so the fragment holds
 * no views afterwards.
 */
package com.jalrera.xumi.ui.me;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lx.wheeladap.view.WheelVerticalView;
import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class UserHeightEditFragment$$ViewBinder<T extends UserHeightEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The quoted field name goes into the error ButterKnife reports if the id is absent or the
    // view has the wrong type.
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    target.mWvHeight = (WheelVerticalView) finder.castView((View) finder.findRequiredView(source, R.id.wv_height, "field 'mWvHeight'"), R.id.wv_height, "field 'mWvHeight'");
    target.mBackgroundLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_background, "field 'mBackgroundLl'"), R.id.ll_background, "field 'mBackgroundLl'");
    // The two marker lines stay plain View, so no cast is needed.
    target.mDownLine = (View) finder.findRequiredView(source, R.id.down_line, "field 'mDownLine'");
    target.mUpLine = (View) finder.findRequiredView(source, R.id.up_line, "field 'mUpLine'");
  }

  @Override
  public void unbind(T target) {
    // Unbind nulls every field that bind set.
    target.mTitleBar = null;
    target.mWvHeight = null;
    target.mBackgroundLl = null;
    target.mDownLine = null;
    target.mUpLine = null;
  }
}
