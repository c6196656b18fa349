/*
 * Phone registration screen built on the shared account form. The send-code button goes through
 * this class's attemptSubmit, which requests an SMS code. Submitting hands phone, password and
 * code to LoginHelper's register, and on success opens the bind screen with
 * "arg_phone_register_bind_wx".
 */
package com.jalrera.xumi.ui.login;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.common.LoginHelper;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.login.base.BAccountFragment;
import com.jalrera.xumi.ui.me.account.BindWxFragment;
import com.jalrera.xumi.utils.Logger;

public class RegisterFragment extends BAccountFragment {

    public static void launch(BaseActivity activity){
        // No arguments are needed, so null is passed as the bundle.
        FragmentContainerActivity.launch(activity, RegisterFragment.class, null);
    }


    @Override
    protected void onSendCode() {
        attemptSubmit();
    }

    @Override
    protected void onSubmit() {
        Logger.debug("RegisterActivity", "doRequest");
        hideKeyboard();

        // Inputs are locked while registering; handleError re-enables them on failure.
        setInputsEnabled(false);

        if (getActivity() == null) {
            Logger.debug("RegisterActivity", "Activity is null");
            return;
        }
        ((BaseActivity) getActivity()).showProgressDialog(getResources().getString(R.string.registering));
        // LoginHelper holds this request itself, which is why cancelPendingRequests calls its
        // cancelAllRequest instead of using a stored handle.
        LoginHelper.get().register(phone, password, code, new LoginHelper.LoginListener() {

            @Override
            public void onLoginError(VolleyError error) {
                handleError(error);
            }

            @Override
            public void onSuccess() {
                dismissProgressDialog();
                showToast(getString(R.string.register_success));
                // Checked again because the activity may be gone by the time the callback runs.
                if (getActivity() == null) {
                    Logger.debug("RegisterActivity", "Activity is null");
                    return;
                }
                //注册成功,进入绑定微信页面
                BindWxFragment.launch((BaseActivity) getActivity(), "arg_phone_register_bind_wx");
            }
        });
    }

    //***************************************
    // async
    //***************************************
    private HttpRequest phoneCodeCall;

    private void attemptSubmit() {
        if (phoneCodeCall != null) {
            phoneCodeCall.setCanceled(true);
        }

        phoneCodeCall = HttpApiImpl.get().sendPhoneCheckCode(phone, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                startCodeTimer();
            }

            @Override
            public void onError(VolleyError error) {
                // Re-enables the send button that the base disabled before calling onSendCode,
                // since no countdown was started.
                setSendCodeEnabled(true);
                handleResponseError(error);
            }
        });
    }

    @Override
    protected void cancelPendingRequests() {
        if (phoneCodeCall != null) {
            phoneCodeCall.setCanceled(true);
        }
        LoginHelper.get().cancelAllRequest();
    }
}
