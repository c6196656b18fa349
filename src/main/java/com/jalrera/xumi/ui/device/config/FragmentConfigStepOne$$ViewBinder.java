/*
 * Wires the first config step's title bar, image and notice text into the fragment's fields with
 * required lookups. It also routes the next button to the fragment's no-argument onClick. unbind
 * clears only the fields; the button listener stays attached.
 */
package com.jalrera.xumi.ui.device.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;

public class FragmentConfigStepOne$$ViewBinder<T extends FragmentConfigStepOne> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.iv, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.tv_notice, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view argument is dropped because the target's onClick takes no parameters.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mImageView = null;
    target.mTextView = null;
  }
}
