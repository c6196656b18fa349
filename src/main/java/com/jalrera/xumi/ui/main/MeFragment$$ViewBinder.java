/*
 * Connects each view field and click handler of MeFragment through a ButterKnife Finder. bind
 * looks up each id in the given source, casts the view to the field's type and stores it on the
 * target. For each tappable row it also installs a debouncing listener that forwards to the
 * target's single onClick method. unbind sets the stored fields back to null, so bind must run
 * before MeFragment reads any of them, and again after each unbind.
 */
package com.jalrera.xumi.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrera.xumi.R;
import com.jalrera.xumi.common.image.ImageDisplayer;
import com.jalrera.xumi.widgets.TitleBar;

/**
 * T is bounded by MeFragment so this binder can assign the fragment's package-private fields
 * directly, which is why it sits in the same package.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each ButterKnife lookup fails with an exception naming the quoted description when an id is
   * absent from source or the view has the wrong type. A layout missing any of these ids therefore
   * fails here, not later with a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    //基本信息:
    target.mTitleBar = (TitleBar) finder.castView((View)finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    // One local is reused for every view that needs both a field and a listener, so each such view
    // is fetched once and the listener goes on that same instance.
    View view;
    view = (View) finder.findRequiredView(source, R.id.my_device_ll, "field 'mMyDeviceLl' and method 'onClick'");
    target.mMyDeviceLl = (LinearLayout) finder.castView(view, R.id.my_device_ll, "field 'mMyDeviceLl'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap does not open a screen twice. doClick passes the view on, and
    // onClick tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.version_ll, "field 'mVersionLl' and method 'onClick'");
    target.mVersionLl = (LinearLayout) finder.castView(view, R.id.version_ll, "field 'mVersionLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mHeadImageIv = (ImageDisplayer) finder.castView((View)finder.findRequiredView(source, R.id.head_iv, "field 'mHeadImageIv'"), R.id.head_iv, "field 'mHeadImageIv'");
    target.mNameTv = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'"), R.id.name_tv, "field 'mNameTv'");
    target.mVersionTv = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.version_tv, "field 'mVersionTv'"), R.id.version_tv, "field 'mVersionTv'");
    // Plain View fields skip castView because findRequiredView already returns a View.
    target.mHeadRedCircle = (View) finder.findRequiredView(source, R.id.head_red_circle, "field 'mHeadRedCircle'");
    view = (View) finder.findRequiredView(source, R.id.head_ll, "field 'mHeadLl' and method 'onClick'");
    target.mHeadLl = (LinearLayout) finder.castView(view, R.id.head_ll, "field 'mHeadLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mBindAccountCircleV = (View) finder.findRequiredView(source, R.id.bind_account_circle_v, "field 'mBindAccountCircleV'");
    view = (View) finder.findRequiredView(source, R.id.bind_account_ll, "field 'mBindAccountLl' and method 'onClick'");
    target.mBindAccountLl = (LinearLayout) finder.castView(view, R.id.bind_account_ll, "field 'mBindAccountLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mAppVersionCircleV = (View) finder.findRequiredView(source, R.id.app_version_circle_v, "field 'mAppVersionCircleV'");
    //设备:
    view = (View) finder.findRequiredView(source, R.id.ll_mplus, "field 'mDeviceMplus' and method 'onClick'");
    // These rows are stored as plain View, so no cast is needed and any view class in the layout
    // is accepted.
    target.mDeviceMplus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_spt, "field 'mDeviceSpt' and method 'onClick'");
    target.mDeviceSpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_ring, "field 'mDeviceRing' and method 'onClick'");
    target.mDeviceRing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mDivideMpluse = (View) finder.findRequiredView(source, R.id.view_divide_mplus, "field 'mDivideMpluse'");
    target.mDivideSpt = (View) finder.findRequiredView(source, R.id.view_divide_spt, "field 'mDivideSpt'");
    target.mDivideRing = (View) finder.findRequiredView(source, R.id.view_divide_ring, "field 'mDivideRing'");
    target.mMplusStatus = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.mplus_status, "field 'mMplusStatus'"), R.id.mplus_status, "field 'mMplusStatus'");
    target.tv_spt_statues = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_spt_statues, "field 'tv_spt_statues'"), R.id.tv_spt_statues, "field 'tv_spt_statues'");
    // scrollView is cast to the pull-to-refresh wrapper type, because MeFragment calls
    // setOnRefreshListener, isRefreshing and onRefreshComplete on it.
    target.scrollView = (PullToRefreshScrollView) finder.castView((View)finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    target.spt_version_circle_v = (View) finder.findRequiredView(source, R.id.spt_version_circle_v, "field 'spt_version_circle_v'");
    ((View) finder.findRequiredView(source, R.id.help_ll, "method 'onClick'"))
      .setOnClickListener(new DebouncingOnClickListener() {
        // The help row gets a listener but no field, which is why unbind has no line for it.
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the fields are cleared here; no listener is removed. After this call any read of these
   * fields in MeFragment sees null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mMyDeviceLl = null;
    target.mVersionLl = null;
    target.mHeadImageIv = null;
    target.mNameTv = null;
    target.mVersionTv = null;
    target.mHeadRedCircle = null;
    target.mHeadLl = null;
    target.mBindAccountCircleV = null;
    target.mBindAccountLl = null;
    target.mAppVersionCircleV = null;
    target.mDeviceMplus = null;
    target.mDeviceSpt = null;
    target.mDeviceRing = null;
    target.mDivideMpluse = null;
    target.mDivideSpt = null;
    target.mDivideRing = null;
    target.mMplusStatus = null;
    target.tv_spt_statues = null;
    target.scrollView = null;
    target.spt_version_circle_v = null;
  }
}
