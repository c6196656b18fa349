/*
 * Connects the user-info fragment's fields to the views of its inflated layout and routes their
 * clicks back to it. bind runs first. For each id it fetches the view from source through the
 * finder, casts it to the field's type and stores it on the target. For the seven tappable rows it
 * also installs a listener that forwards to target.onClick, where a switch on the view id picks
 * the action. unbind nulls the same eighteen fields, so the fragment stops holding its discarded
 * views.
 */
package com.jalrera.xumi.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.imagview.CircleImageView;

/**
 * T is bounded by UserInfoFragment, so the binder can reach that class's package-private view
 * fields and its onClick method.
 */
public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, which throws when the id is absent from source, so the
   * layout must contain each id below. The quoted text only names the field or method in that
   * error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.head_iv, "field 'mHeadIv'");
    target.mHeadIv = finder.castView(view, R.id.head_iv, "field 'mHeadIv'");
    // A single lookup feeds both the field and the click listener, which is why the description
    // names the field and the method together.
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv' and method 'onClick'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap opens one edit screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.userImage_ll, "field 'mUserImageLl' and method 'onClick'");
    target.mUserImageLl = finder.castView(view, R.id.userImage_ll, "field 'mUserImageLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_tv, "field 'mSexTv'");
    target.mSexTv = finder.castView(view, R.id.sex_tv, "field 'mSexTv'");
    view = finder.findRequiredView(source, R.id.sex_ll, "field 'mSexLl' and method 'onClick'");
    target.mSexLl = finder.castView(view, R.id.sex_ll, "field 'mSexLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.birthday_tv, "field 'mBirthdayTv'");
    target.mBirthdayTv = finder.castView(view, R.id.birthday_tv, "field 'mBirthdayTv'");
    view = finder.findRequiredView(source, R.id.birthday_ll, "field 'mBirthdayLl' and method 'onClick'");
    target.mBirthdayLl = finder.castView(view, R.id.birthday_ll, "field 'mBirthdayLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.height_tv, "field 'mHeightTv'");
    target.mHeightTv = finder.castView(view, R.id.height_tv, "field 'mHeightTv'");
    view = finder.findRequiredView(source, R.id.height_ll, "field 'mHeightLl' and method 'onClick'");
    target.mHeightLl = finder.castView(view, R.id.height_ll, "field 'mHeightLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.weight_tv, "field 'mWeightTv'");
    target.mWeightTv = finder.castView(view, R.id.weight_tv, "field 'mWeightTv'");
    view = finder.findRequiredView(source, R.id.weight_ll, "field 'mWeightLl' and method 'onClick'");
    target.mWeightLl = finder.castView(view, R.id.weight_ll, "field 'mWeightLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.logout_tv, "field 'mLogoutTv' and method 'onClick'");
    target.mLogoutTv = finder.castView(view, R.id.logout_tv, "field 'mLogoutTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The marker views are plain Views, so they need no cast; the fragment only toggles their
    // visibility.
    view = finder.findRequiredView(source, R.id.head_red_circle, "field 'mHeadRedCircle'");
    target.mHeadRedCircle = view;
    view = finder.findRequiredView(source, R.id.sex_red_circle, "field 'mSexRedCircle'");
    target.mSexRedCircle = view;
    view = finder.findRequiredView(source, R.id.birthday_red_circle, "field 'mBirthdayRedCircle'");
    target.mBirthdayRedCircle = view;
    view = finder.findRequiredView(source, R.id.height_red_circle, "field 'mHeightRedCircle'");
    target.mHeightRedCircle = view;
    view = finder.findRequiredView(source, R.id.weight_red_circle, "field 'mWeightRedCircle'");
    target.mWeightRedCircle = view;
  }

  /**
   * Only the field references are cleared. Any use of these fields after unbind and before the
   * next bind reads null.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mHeadIv = null;
    target.mNameTv = null;
    target.mUserImageLl = null;
    target.mSexTv = null;
    target.mSexLl = null;
    target.mBirthdayTv = null;
    target.mBirthdayLl = null;
    target.mHeightTv = null;
    target.mHeightLl = null;
    target.mWeightTv = null;
    target.mWeightLl = null;
    target.mLogoutTv = null;
    target.mHeadRedCircle = null;
    target.mSexRedCircle = null;
    target.mBirthdayRedCircle = null;
    target.mHeightRedCircle = null;
    target.mWeightRedCircle = null;
  }
}
