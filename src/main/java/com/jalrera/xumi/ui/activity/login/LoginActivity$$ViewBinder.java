/*
 * Connects LoginActivity's view fields and click handlers to a layout source through the
 * ButterKnife Finder. bind looks up each required id, casts it to the field's declared type and
 * stores it on the target. Six views forward clicks to target.onClick through
 * DebouncingOnClickListener: the login button, both quick-login images, the forgot-password and
 * register texts, and disclaimerTv. unbind clears the eleven view fields, so the target keeps no
 * view references afterwards.
 */
package com.jalrera.xumi.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.edittext.DeleteEditText;

/**
 * Generic over T so any LoginActivity subclass uses these bindings, and the fields are written
 * directly, so they must not be private.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for ids that need both a field and a listener, so the one looked-up view is cast
        // and also given its listener.
        View view;
        // findRequiredView throws if the id is absent, and castView throws if the view is not the
        // cast type; the quoted text names the field in that error.
        target.mLoginNameEt = (DeleteEditText) finder.castView((View) finder.findRequiredView(source, R.id.login_name_et, "field 'mLoginNameEt'"), R.id.login_name_et, "field 'mLoginNameEt'");
        target.mLoginPwdEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.login_pwd_et, "field 'mLoginPwdEt'"), R.id.login_pwd_et, "field 'mLoginPwdEt'");
        target.mLoginPwdWatchCb = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.login_pwd_watch_cb, "field 'mLoginPwdWatchCb'"), R.id.login_pwd_watch_cb, "field 'mLoginPwdWatchCb'");
        view = (View) finder.findRequiredView(source, R.id.login_bt, "field 'mLoginBt' and method 'onClick'");
        target.mLoginBt = (Button) finder.castView(view, R.id.login_bt, "field 'mLoginBt'");
        // DebouncingOnClickListener ignores a click that follows too closely on a previous one, so
        // a quick double tap on the login button calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Both quick-login images route to the same onClick, which tells them apart by view id.
        view = (View) finder.findRequiredView(source, R.id.login_quick_wechat_iv, "field 'mLoginQuickWechatIv' and method 'onClick'");
        target.mLoginQuickWechatIv = (ImageView) finder.castView(view, R.id.login_quick_wechat_iv, "field 'mLoginQuickWechatIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_quick_qq_iv, "field 'mLoginQuickQqIv' and method 'onClick'");
        target.mLoginQuickQqIv = (ImageView) finder.castView(view, R.id.login_quick_qq_iv, "field 'mLoginQuickQqIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_forget_password_tv, "field 'mLoginForgetPasswordTv' and method 'onClick'");
        target.mLoginForgetPasswordTv = (TextView) finder.castView(view, R.id.login_forget_password_tv, "field 'mLoginForgetPasswordTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_register_tv, "field 'mLoginRegisterTv' and method 'onClick'");
        target.mLoginRegisterTv = (TextView) finder.castView(view, R.id.login_register_tv, "field 'mLoginRegisterTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLoginContentLl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.login_content_ll, "field 'mLoginContentLl'"), R.id.login_content_ll, "field 'mLoginContentLl'");
        // The two underline views are plain View, so they need no castView.
        target.mLineNameLine = (View) finder.findRequiredView(source, R.id.login_name_line, "field 'mLineNameLine'");
        target.mLinePwdLine = (View) finder.findRequiredView(source, R.id.login_pwd_line, "field 'mLinePwdLine'");
        ((View) finder.findRequiredView(source, R.id.disclaimerTv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // disclaimerTv is looked up only to attach this listener; no field receives it.
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled here; the listeners stay set on the views.
        target.mLoginNameEt = null;
        target.mLoginPwdEt = null;
        target.mLoginPwdWatchCb = null;
        target.mLoginBt = null;
        target.mLoginQuickWechatIv = null;
        target.mLoginQuickQqIv = null;
        target.mLoginForgetPasswordTv = null;
        target.mLoginRegisterTv = null;
        target.mLoginContentLl = null;
        target.mLineNameLine = null;
        target.mLinePwdLine = null;
    }
}
