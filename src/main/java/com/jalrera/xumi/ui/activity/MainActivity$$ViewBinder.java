/*
 * Butter Knife binder for MainActivity. bind looks up each required view in the source by id and
 * casts it into the matching field of the target. It also gives the four tab containers debounced
 * click listeners that all forward to target.onClick. unbind nulls the nine view fields but does
 * not detach the listeners.
 */
package com.jalrera.xumi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source; the description string only
    // labels that error.
    view = finder.findRequiredView(source, R.id.tab_main_iv, "field 'mTabMainIv'");
    // castView checks the view against the field's type and reports a wrong type using the same
    // label.
    target.mTabMainIv = finder.<ImageView>castView(view, R.id.tab_main_iv, "field 'mTabMainIv'");
    view = finder.findRequiredView(source, R.id.tab_private_doctor_iv, "field 'mTabPrivateDoctorIv'");
    target.mTabPrivateDoctorIv = finder.<ImageView>castView(view, R.id.tab_private_doctor_iv, "field 'mTabPrivateDoctorIv'");
    view = finder.findRequiredView(source, R.id.tab_health_manage_iv, "field 'mTabHealthManageIv'");
    target.mTabHealthManageIv = finder.<ImageView>castView(view, R.id.tab_health_manage_iv, "field 'mTabHealthManageIv'");
    view = finder.findRequiredView(source, R.id.tab_me_iv, "field 'mTabMeIv'");
    target.mTabMeIv = finder.<ImageView>castView(view, R.id.tab_me_iv, "field 'mTabMeIv'");
    view = finder.findRequiredView(source, R.id.tab_main_tv, "field 'mTabMainTv'");
    target.mTabMainTv = finder.<TextView>castView(view, R.id.tab_main_tv, "field 'mTabMainTv'");
    view = finder.findRequiredView(source, R.id.tab_private_doctor_tv, "field 'mTabPrivateDoctorTv'");
    target.mTabPrivateDoctorTv = finder.<TextView>castView(view, R.id.tab_private_doctor_tv, "field 'mTabPrivateDoctorTv'");
    view = finder.findRequiredView(source, R.id.tab_health_manage_tv, "field 'mTabHealthManageTv'");
    target.mTabHealthManageTv = finder.<TextView>castView(view, R.id.tab_health_manage_tv, "field 'mTabHealthManageTv'");
    view = finder.findRequiredView(source, R.id.tab_me_tv, "field 'mTabMeTv'");
    target.mTabMeTv = finder.<TextView>castView(view, R.id.tab_me_tv, "field 'mTabMeTv'");
    view = finder.findRequiredView(source, R.id.me_red_circle, "field 'mMeRedCircle'");
    // The field is declared as View, so no cast is needed.
    target.mMeRedCircle = view;
    view = finder.findRequiredView(source, R.id.tab_main_ll, "method 'onClick'");
    // The debouncing listener ignores further clicks until the main thread has run its posted
    // re-enable, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The view passed in is the clicked container, whose id onClick switches on.
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_private_doctor_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_health_manage_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_me_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views and keep a reference to
    // target.
    target.mTabMainIv = null;
    target.mTabPrivateDoctorIv = null;
    target.mTabHealthManageIv = null;
    target.mTabMeIv = null;
    target.mTabMainTv = null;
    target.mTabPrivateDoctorTv = null;
    target.mTabHealthManageTv = null;
    target.mTabMeTv = null;
    target.mMeRedCircle = null;
  }
}
