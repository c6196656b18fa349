/*
 * Password-reset screen on the shared account form. The send-code button runs this class's
 * validateInputs, which requests a reset SMS code and starts the countdown. Submitting runs
 * attemptSubmit, which sends the code and the new password and closes the screen on success. Both
 * request handles are kept so a repeat call cancels the previous one and cancelPendingRequests can
 * cancel both.
 */
package com.jalrera.xumi.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.login.base.BAccountFragment;
import com.jalrera.xumi.utils.Logger;

public class ResetPwdFragment extends BAccountFragment {

    private HttpRequest phoneCodeCall;
    private HttpRequest resetCall;

    public static void launch(BaseActivity activity){
        FragmentContainerActivity.launch(activity,ResetPwdFragment.class,null);
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        mTitleBar.setCenterTitle(getString(R.string.reset_pwd));
        setConfirmText(getString(R.string.finish_modify));
    }

    //***************************************
    //async
    //***************************************

    private void attemptSubmit() {
        Logger.debug("ForgetPwdActivity", "requestResetPwd");
        // The dialog is closed on success, or through handleError on failure.
        showProgressDialog(getResources().getString(R.string.commit_ing));

        if (resetCall != null) {
            resetCall.setCanceled(true);
        }

        // The request is built from the SMS code and the new password.
        resetCall = HttpApiImpl.get().resetPwdBySmsCode(code, password, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                dismissProgressDialog();
                showToast(getResources().getString(R.string.modify_finish));
                finishActivity();
            }

            @Override
            public void onError(VolleyError error) {
                handleError(error);
            }
        });
    }


    private void validateInputs() {
        Logger.debug("ForgetPwdActivity", "requestSendPhoneCode");

        if (phoneCodeCall != null) {
            phoneCodeCall.setCanceled(true);
        }

        // Uses the reset-specific code request, not the sendPhoneCheckCode call used by the
        // register and bind screens.
        phoneCodeCall = HttpApiImpl.get().getRequestResetPasswordSmsCode(phone, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                startCodeTimer();
            }

            @Override
            public void onError(VolleyError error) {
                // Re-enables the send button that the base disabled, since no countdown was
                // started.
                setSendCodeEnabled(true);
                handleResponseError(error);
            }
        });
    }

    @Override
    protected void onSendCode() {
        // The base class has already checked the phone format before this runs.
        validateInputs();
    }

    @Override
    protected void onSubmit() {
        attemptSubmit();
    }

    @Override
    protected void cancelPendingRequests() {
        if (phoneCodeCall != null) {
            phoneCodeCall.setCanceled(true);
        }
        if (resetCall != null) {
            resetCall.setCanceled(true);
        }
    }
}
