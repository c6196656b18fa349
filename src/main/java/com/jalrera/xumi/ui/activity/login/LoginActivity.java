/*
 * Runs the password login screen. It reads the account and password fields, checks them locally,
 * sends them through LoginHelper and opens MainActivity on success. Side routes lead to
 * third-party authorization, password reset, registration and a bundled disclaimer page. initData
 * registers on the default EventBus and fills in the stored mobile number, and initEvents wires
 * the text, focus, keyboard-action and show-password listeners. A progress dialog covers each
 * request; it is dismissed on success, on failure or on event types 106 and 107.
 */
package com.jalrera.xumi.ui.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.common.KeyboardScrollHelper;
import com.jalrera.xumi.common.LoginHelper;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.login.RegisterFragment;
import com.jalrera.xumi.ui.login.ResetPwdFragment;
import com.jalrera.xumi.ui.web.WebViewActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.WeChatUtils;
import com.jalrera.xumi.utils.prefs.UserPrefs;
import com.jalrera.xumi.widgets.edittext.DeleteEditText;
import com.jalrera.xumi.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendAuth;

import java.util.Locale;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Latest text of the two fields, copied by inputWatcher and again by isInputValid; doLogin
     * sends these values.
     */
    private String userName;
    private String password;
    
    @Bind(R.id.login_name_et)
    DeleteEditText mLoginNameEt;
    @Bind(R.id.login_pwd_et)
    EditText mLoginPwdEt;
    @Bind(R.id.login_pwd_watch_cb)
    CheckBox mLoginPwdWatchCb;
    @Bind(R.id.login_bt)
    Button mLoginBt;
    @Bind(R.id.login_quick_wechat_iv)
    ImageView mLoginQuickWechatIv;
    @Bind(R.id.login_quick_qq_iv)
    ImageView mLoginQuickQqIv;
    @Bind(R.id.login_forget_password_tv)
    TextView mLoginForgetPasswordTv;
    @Bind(R.id.login_register_tv)
    TextView mLoginRegisterTv;
    @Bind(R.id.login_content_ll)
    FrameLayout mLoginContentLl;
    @Bind(R.id.login_name_line)
    View mLineNameLine;
    @Bind(R.id.login_pwd_line)
    View mLinePwdLine;

    /**
     * One watcher is attached to both fields, so each change to either one copies both.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            userName = mLoginNameEt.getText().toString();
            password = mLoginPwdEt.getText().toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; handMsg receives events in between.
        EventBus.getDefault().register(this);
        // Fills the account field with the stored mobile number only when one exists; an empty
        // stored value leaves the field untouched.
        if (!TextUtils.isEmpty(UserPrefs.get().getMobilePhoneNumber())) {
            mLoginNameEt.setText(UserPrefs.get().getMobilePhoneNumber());
        }
    }

    @Override
    protected void initEvents() {
        mLoginNameEt.addTextChangedListener(inputWatcher);
        mLoginPwdEt.addTextChangedListener(inputWatcher);

        mLoginPwdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // Editor action id 6 from the password field starts the same login as the button;
                // other actions return false and keep their default handling.
                if (id == 6) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        mLoginPwdWatchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it.
                if (isChecked) {
                    mLoginPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mLoginPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mLoginPwdEt.postInvalidate();
                // After the transformation change the cursor is placed back at the end of the
                // text.
                Editable editable = mLoginPwdEt.getText();
                if (editable instanceof Spannable) {
                    Selection.setSelection((Spannable) editable, editable.length());
                }
            }
        });
        mLoginNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setLineHighlight(hasFocus, mLineNameLine);
            }
        });
        mLoginPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setLineHighlight(hasFocus, mLinePwdLine);
            }
        });
        new KeyboardScrollHelper(this, mLoginContentLl).controlKeyboardLayout(mLoginBt);
    }

    /**
     * Colors the underline light blue while its field has focus and white otherwise; does nothing
     * once the activity is finishing or when the line is null.
     */
    private void setLineHighlight (boolean hasFocus, View view) {
        if (!isFinishing() && view != null) {
            if (hasFocus) {
                view.setBackgroundColor(getResources().getColor(R.color.light_blue));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Types 106 and 107 only close the progress dialog, and only if the activity is not finishing;
     * other types are ignored.
     */
    @Subscribe
    public void handMsg(MessageEvent messageEvent) {
        switch (messageEvent.getMsgType()) {
            case 106:
            case 107:
                if (!isFinishing()) {
                    dismissProgressDialog();
                }
                break;
        }
    }

    /**
     * On valid input the fields and button are disabled and a progress dialog is shown before the
     * request, so the user cannot edit or resubmit while it runs. Invalid input leaves everything
     * enabled.
     */
    private void attemptLogin() {
        hideKeyboard();
        if (isInputValid()) {
            setInputEnabled(false);
            showProgressDialog(getResources().getString(R.string.login_ing));
            doLogin();
        }
    }

    private void doLogin () {
        // The password is not written to the log; a fixed mask is printed in its place.
        Logger.d("LoginActivity", String.format(Locale.ENGLISH, "request Login mName:%s, mPassword:%s", userName, "******"));
        // On error onLoginFailed re-enables the inputs. On success this screen finishes into
        // MainActivity, so the inputs stay disabled.
        LoginHelper.get().login(userName, password , new LoginHelper.LoginListener() {
            @Override
            public void onLoginError(VolleyError error) {
                Logger.d("LoginActivity", "login onLoginError");
                onLoginFailed(error);
            }

            @Override
            public void onSuccess() {
                Logger.d("LoginActivity", "login onSuccess");
                dismissProgressDialog();
                showToastShort("登录成功");
                startActivityAndFinish(MainActivity.class);
            }
        });
    }

    /**
     * Reverses attemptLogin's setup by hiding the dialog and re-enabling the inputs, then passes
     * the error to the base class handler.
     */
    private void onLoginFailed(VolleyError e) {
        dismissProgressDialog();
        setInputEnabled(true);
        handleResponseError(e);
    }

    private void setInputEnabled(boolean enabled) {
        mLoginNameEt.setEnabled(enabled);
        mLoginPwdEt.setEnabled(enabled);
        mLoginBt.setEnabled(enabled);
    }

    /**
     * Rules in order: both fields non-empty, password at least 6 characters, password only ASCII
     * letters, digits, dot, underscore or hyphen. Example: abc12 fails on length; abc 123 is 7
     * long but fails the pattern on the space; abc_123 passes. Each failure shows a toast and
     * returns false, and the length and pattern failures also focus the password field.
     */
    private boolean isInputValid() {
        boolean isValid = false;
        this.userName = this.mLoginNameEt.getText().toString();
        this.password = this.mLoginPwdEt.getText().toString();
        Logger.d("LoginActivity", String.format(Locale.ENGLISH, "isInputValid Login mName:%s, mPassword:%s", userName, "******"));
        if (!(TextUtils.isEmpty(this.userName) || TextUtils.isEmpty(this.password))) {
            if (this.password.length() < 6) {
                isValid = false;
                showToastShort(getResources().getString(R.string.password_include));
                mLoginPwdEt.requestFocus();
            } else if (Pattern.compile("[a-zA-Z0-9._-]+").matcher(this.password).matches()) {
                isValid = true;
            } else {
                isValid = false;
                showToastShort(getResources().getString(R.string.password_include));
                mLoginPwdEt.requestFocus();
            }
        } else {
            showToastLong(getString(R.string.account_or_password_not_allow_null));
        }
        return isValid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.login_bt, R.id.login_quick_wechat_iv, R.id.login_quick_qq_iv, R.id.login_forget_password_tv,
            R.id.login_register_tv, R.id.disclaimerTv})
    public void onClick(View view){
        // Dispatches by view id; ids with no case here do nothing.
        switch (view.getId()) {
            case R.id.login_bt:
                attemptLogin();
                break;
            case R.id.login_quick_wechat_iv:
                loginWithWeChat();
                break;
            case R.id.disclaimerTv:
                // Opens the disclaimer page bundled in the app's assets inside WebViewActivity.
                final String urlFile = "file:///android_asset/disclaimer.html";
                WebViewActivity.launch(this, urlFile, "disclaimer");
                break;
            case R.id.login_forget_password_tv:
                ResetPwdFragment.launch(this);
                break;
            case R.id.login_register_tv:
                RegisterFragment.launch(this);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the account name goes into the bundle; the password is not saved.
        outState.putString("name", userName);
    }

    private void loginWithWeChat() {
        // If the app is not installed only a toast appears. Otherwise a progress dialog is shown
        // and an authorization request is sent through GlobalContext.wxApi.
        if (!WeChatUtils.isWeChatAvailable(this)) {
            showToastShort("请安装微信后再试");
        } else {
            showProgressDialog(getString(R.string.loading));
            // Written to a static field on WXEntryActivity before sendReq, so it is already set
            // when any reply arrives.
            WXEntryActivity.actionType = "attempt_wx_login";
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "breath_health";
            GlobalContext.wxApi.sendReq(req);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Unregistering stops handMsg from running for a destroyed screen, and LoginHelper is
        // asked to cancel its pending requests.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LoginHelper.get().cancelAllRequest();
    }
}
