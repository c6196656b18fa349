/*
 * Connects the views of the account-form layout to a BAccountFragment. bind looks up each view by
 * id in source, casts it to the field's type and assigns it. It also attaches click handlers to
 * the commit and send-code buttons that forward to target.onClick. unbind clears every field that
 * bind set. The class sits in the same package so it can write the fragment's package-private
 * fields.
 */
package com.jalrera.xumi.ui.login.base;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrera.xumi.R;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.edittext.DeleteEditText;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class BAccountFragment$$ViewBinder<T extends BAccountFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is absent, so every id
        // used here has to exist in the inflated layout.
        target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
        View view;
        view = finder.findRequiredView(source, R.id.commit_bt, "field 'mConfirmBt' and method 'onClick'");
        target.mConfirmBt = finder.castView(view, R.id.commit_bt, "field 'mConfirmBt'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPhoneEt = finder.castView(finder.findRequiredView(source, R.id.phone_et, "field 'mPhoneEt'"), R.id.phone_et, "field 'mPhoneEt'");
        target.mCodeEt = finder.castView(finder.findRequiredView(source, R.id.code_et, "field 'mCodeEt'"), R.id.code_et, "field 'mCodeEt'");
        view = finder.findRequiredView(source, R.id.send_code_bt, "field 'mSendCodeBt' and method 'onClick'");
        target.mSendCodeBt = finder.castView(view, R.id.send_code_bt, "field 'mSendCodeBt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPassEt = finder.castView(finder.findRequiredView(source, R.id.pass_et, "field 'mPassEt'"), R.id.pass_et, "field 'mPassEt'");
        target.mWatchCb = finder.castView(finder.findRequiredView(source, R.id.watch_cb, "field 'mWatchCb'"), R.id.watch_cb, "field 'mWatchCb'");
        // The three line views are stored as plain Views, so no cast is needed.
        target.mPhoneLine = finder.findRequiredView(source, R.id.phone_line, "field 'mPhoneLine'");
        target.mCodeLine = finder.findRequiredView(source, R.id.code_line, "field 'mCodeLine'");
        target.mPwdLine = finder.findRequiredView(source, R.id.pwd_line, "field 'mPwdLine'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the fragment stop holding the old view tree after its view
        // is gone.
        target.mTitleBar = null;
        target.mConfirmBt = null;
        target.mPhoneEt = null;
        target.mCodeEt = null;
        target.mSendCodeBt = null;
        target.mPassEt = null;
        target.mWatchCb = null;
        target.mPhoneLine = null;
        target.mCodeLine = null;
        target.mPwdLine = null;
    }
}
