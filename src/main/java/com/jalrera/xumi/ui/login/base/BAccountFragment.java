/*
 * Base for account screens that collect a phone number, an SMS code and a password. A text watcher
 * mirrors the three fields into phone, code and password, which are also saved and restored with
 * instance state. The send-code button checks only the phone, disables itself and calls
 * onSendCode; subclasses start the 60-second countdown when that request succeeds. The commit
 * button and the keyboard send action run the full validation, then onSubmit. When the view is
 * destroyed, cancelPendingRequests runs and the countdown stops, so subclasses supply onSendCode,
 * onSubmit and cancelPendingRequests.
 */
package com.jalrera.xumi.ui.login.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.utils.CountDownTimer;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.WeChatUtils;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.edittext.DeleteEditText;

import java.util.regex.Pattern;

public abstract class BAccountFragment extends BaseFragment {

    /**
     * These view fields are package-private so the view binder in this package can assign them.
     */
    @Bind(R.id.code_et)
    EditText mCodeEt;
    @Bind(R.id.commit_bt)
    Button mConfirmBt;
    @Bind(R.id.phone_et)
    DeleteEditText mPhoneEt;
    @Bind(R.id.send_code_bt)
    Button mSendCodeBt;

    @Bind(R.id.pass_et)
    EditText mPassEt;
    @Bind(R.id.titleBar)
    protected TitleBar mTitleBar;
    @Bind(R.id.watch_cb)
    CheckBox mWatchCb;

    /**
     * Trimmed copies of the field texts, kept current by textWatcher and read by subclasses when
     * they build requests.
     */
    protected String phone;
    protected String code;
    protected String password;
    @Bind(R.id.phone_line)
    View mPhoneLine;
    @Bind(R.id.code_line)
    View mCodeLine;
    @Bind(R.id.pwd_line)
    View mPwdLine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only non-empty saved values are restored; an empty or missing entry leaves the field
        // null.
        if (savedInstanceState != null) {
            if (!TextUtils.isEmpty(savedInstanceState.getString("phone")))
                phone = savedInstanceState.getString("phone");
            if (!TextUtils.isEmpty(savedInstanceState.getString("code")))
                code = savedInstanceState.getString("code");
            if (!TextUtils.isEmpty(savedInstanceState.getString("pwd")))
                password = savedInstanceState.getString("pwd");
        }
    }

    /**
     * Shared by all three inputs. Any edit re-reads every field, so after an edit all three
     * strings match the views.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phone = mPhoneEt.getText().toString().trim();
            code = mCodeEt.getText().toString().trim();
            password = mPassEt.getText().toString().trim();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void initEvents() {
        mCodeEt.addTextChangedListener(textWatcher);
        mPhoneEt.addTextChangedListener(textWatcher);
        mPassEt.addTextChangedListener(textWatcher);

        // The back arrow closes the activity; a subclass can set its own listener after calling
        // super.
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("BAccountFragment", "onLeftIvClick");
                finishActivity();
            }
        });

        mPassEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action is consumed; returning false for other actions keeps their
                // default keyboard behavior.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    attemptSubmit();
                    handled = true;
                }
                return handled;
            }
        });
        mWatchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the box is checked the password is shown as plain text; when unchecked it
                // is masked.
                if (isChecked) {
                    //设置可见
                    mPassEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPassEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                mPassEt.postInvalidate();
                Editable editable = mPassEt.getText();
                // Puts the cursor back at the end of the password after the display change.
                if (editable instanceof Spannable) {
                    Selection.setSelection((Spannable) editable, editable.length());
                }
            }
        });

        mPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setLineFocus(hasFocus, mPhoneLine);
            }
        });

        mCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setLineFocus(hasFocus, mCodeLine);
            }
        });

        mPassEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setLineFocus(hasFocus, mPwdLine);
            }
        });
    }

    private void setLineFocus(boolean hasFocus, View lineView) {
        // Skips the update when the fragment is not attached, because getResources needs an
        // attached fragment.
        if(!isAdded() || lineView == null)return;
        if (hasFocus) {
            lineView.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            lineView.setBackgroundColor(getResources().getColor(R.color.text_grey));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the keys that onCreate reads back.
        outState.putString("phone", phone);
        outState.putString("pwd",password);
        outState.putString("code",code);
    }

    @OnClick({R.id.send_code_bt, R.id.commit_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code_bt:
                Logger.debug("BAccountFragment", "click send code");
                attemptSendCode();
                break;

            case R.id.commit_bt:
                Logger.debug("BAccountFragment", "click commit");
                attemptSubmit();
                break;

            default:
                break;
        }
    }

    /**
     * onSubmit runs only when every check has passed.
     */
    private void attemptSubmit() {
        if (!validateInputs()) {
            return;
        }
        onSubmit();
    }

    /**
     * Checks run in order and only the first failure is reported, with a toast and focus moved to
     * that field. Empty fields come first, then phone format, then a code of at least six
     * all-numeric characters, then a password of at least six characters from letters, digits,
     * dot, underscore and hyphen. For example, code "12345a" fails the digit check, and password
     * "abc 123" passes the length check but fails the pattern because of the space.
     */
    private boolean validateInputs() {
        boolean flag = true;
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.please_input_phone));
            mPhoneEt.requestFocus();
            flag = false;
        } else if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.please_input_code));
            mCodeEt.requestFocus();
            flag = false;
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.please_input_password));
            mPassEt.requestFocus();
            flag = false;
        } else if (!WeChatUtils.isPhoneValid(phone)) {
            showToast(getResources().getString(R.string.please_input_right_phone));
            mPhoneEt.requestFocus();
            flag = false;
        } else if (code.length() < 6 || !WeChatUtils.isAllNumber(code)) {
            showToast(getResources().getString(R.string.code_is_six_number));
            mCodeEt.requestFocus();
            flag = false;
        } else if (password.length() < 6) {
            showToast(getResources().getString(R.string.password_include));
            mPassEt.requestFocus();
            flag = false;
        } else {
            if (!Pattern.compile("[a-zA-Z0-9._-]+").matcher(password).matches()) {
                showToast(getResources().getString(R.string.password_include));
                mPassEt.requestFocus();
                flag = false;
            }
        }
        return flag;
    }

    private void attemptSendCode() {
        // Reads the phone straight from the field rather than relying on the watcher.
        phone = mPhoneEt.getText().toString().trim();
        if (!WeChatUtils.isPhoneValid(phone)) {
            showToast(getResources().getString(R.string.please_input_right_phone));
            return;
        }
        // Disabled before the request so repeated taps cannot send again. The countdown's
        // onFinish, or a subclass error handler, enables it again.
        mSendCodeBt.setEnabled(false);
        onSendCode();

    }


    //---------------------------------------
    // inner methods
    //---------------------------------------
    protected void setConfirmText(String text) {
        mConfirmBt.setText(text);
    }

    protected void setSendCodeEnabled(boolean enabled) {
        mSendCodeBt.setEnabled(enabled);
    }

    private CountDown timer;

    protected void startCodeTimer() {
        Logger.debug("BAccountFragment", "startCodeTimer");
        // Cancels any running countdown first so that two timers never both write the button text.
        cancelCodeTimer();

        // Sixty seconds in total, ticking once per second.
        timer = new CountDown(60000, 1000);
        timer.start();

    }

    protected void cancelCodeTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void setInputsEnabled(final boolean enabled) {
        // The change is applied 100 ms later on the fragment's handler, not immediately. It covers
        // all five controls, including the send button.
        this.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCodeEt.setEnabled(enabled);
                mPassEt.setEnabled(enabled);
                mPhoneEt.setEnabled(enabled);
                mSendCodeBt.setEnabled(enabled);
                mConfirmBt.setEnabled(enabled);
            }
        }, 100);
    }

    protected void hideKeyboard() {
        if (getActivity() == null) {
            Logger.debug("BAccountFragment", "Activity is null");
            return;
        }

        // hide keyboard
        View view = getActivity().getCurrentFocus();

        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the subclass's requests and the countdown along with the view.
        cancelPendingRequests();
        cancelCodeTimer();
    }

    /**
     * Common failure path: re-enables the inputs, closes the progress dialog, then passes the
     * error to handleResponseError.
     */
    protected void handleError(VolleyError error) {
        setInputsEnabled(true);
        dismissProgressDialog();
        handleResponseError(error);
    }

    @Override
    protected int getLayoutId() {
        // This layout has to contain every id the view binder requires.
        return R.layout.fragment_baccount;
    }

    //---------------------------------------
    // abstract methods
    //---------------------------------------
    protected abstract void onSendCode();

    /**
     * Called only after validateInputs has passed.
     */
    protected abstract void onSubmit();

    /**
     * Called from onDestroyView to cancel whatever requests the subclass keeps.
     */
    protected abstract void cancelPendingRequests();


    /**
     * An inner class, so it can reach mSendCodeBt and the fragment's resources.
     */
    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds; with 42500 ms left, integer division displays 42.
            mSendCodeBt.setText(String.format("已发送(%s)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables sending once the countdown ends.
            mSendCodeBt.setText(BAccountFragment.this.getResources().getString(R.string.send_auth_code));
            mSendCodeBt.setEnabled(true);
        }
    }


}
