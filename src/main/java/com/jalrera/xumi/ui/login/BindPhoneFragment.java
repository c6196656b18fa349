/*
 * Screen that binds a phone number to the signed-in account, or lets the user skip it. The
 * send-code button reaches this class's attemptSubmit, which requests an SMS code and starts the
 * shared countdown. Submitting runs verifyCode, whose success chains into bindPhone. A successful
 * bind or the title-bar skip ends in finishBind. bindType comes in through launch, is kept across
 * recreation, and decides whether skip is offered and where finishBind navigates. Each request
 * handle is kept so that a repeat call cancels the previous one and cancelPendingRequests can
 * cancel all three when the view is destroyed.
 */
package com.jalrera.xumi.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.db.UserDao;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.login.base.BAccountFragment;
import com.jalrera.xumi.ui.me.UserInfoFragment;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定手机
 */
public class BindPhoneFragment extends BAccountFragment {

    /**
     * Request for the SMS code; a new send marks the previous one canceled before replacing it.
     */
    private HttpRequest phoneCodeCall;

    /**
     * Verification request, the first of the two submit steps.
     */
    private HttpRequest verifyCall;

    /**
     * Bind request, sent only after verification succeeds.
     */
    private HttpRequest bindCall;
    /**
     * Flow type taken from launch's "type" argument. initData and finishBind compare it
     * case-insensitively against three literals. Any other value, including null, matches none of
     * them, so finishBind navigates nowhere.
     */
    private String bindType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the value comes from the arguments bundle, so the fragment has to be
        // started with arguments, as launch does. After recreation it comes from the state written
        // in onSaveInstanceState.
        bindType = savedInstanceState == null
                ? (String) getArguments().getSerializable("type")
                :
                (String) savedInstanceState.getSerializable("type");

    }

    /**
     * Opens this fragment in a container activity, with the flow type stored under the "type" key
     * that onCreate reads.
     */
    public static void launch(BaseActivity activity, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        FragmentContainerActivity.launch(activity, BindPhoneFragment.class, bundle);
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // Paired with the unregister in onDestroyView, so handleMsg receives message 106.
        EventBus.getDefault().register(this);
        TextView rightTv = mTitleBar.getRightTv();
        mTitleBar.setRightString(getString(R.string.skip));
        mTitleBar.setCenterTitle(getString(R.string.bind_phone));
        setConfirmText(getString(R.string.finish_bind));
        // The after-login flow hides the skip button, so in that flow the screen is left only
        // through a successful bind or the back arrow.
        if ("arg_after_login_bind_phone".equalsIgnoreCase(bindType)){
            rightTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Installs a listener with both back and skip handling; skip calls finishBind(true), which
        // saves nothing and only navigates.
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("BindPhoneActivity", "onLeftIvClick");
                finishActivity();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("BindPhoneActivity", "onRightTvClick");
                finishBind(true);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads on recreation.
        outState.putString("type", bindType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSendCode() {
        // Calls this class's attemptSubmit, which requests the SMS code; the base class has
        // already validated the phone and disabled the send button.
        attemptSubmit();
    }

    @Override
    protected void onSubmit() {
        // Reached only after the base validation passes, so phone, code and password here are
        // non-empty and well formed.
        verifyCode(phone,code);
    }

    @Override
    protected void cancelPendingRequests() {
        // Marks each live request canceled; the base class calls this from onDestroyView.
        if (phoneCodeCall != null) {
            phoneCodeCall.setCanceled(true);
        }
        if (verifyCall != null) {
            verifyCall.setCanceled(true);
        }
        if (bindCall != null) {
            bindCall.setCanceled(true);
        }
    }

    //***************************************
    // async
    //***************************************
    private void attemptSubmit() {
        if (phoneCodeCall != null) {
            phoneCodeCall.setCanceled(true);
        }

        // On success the 60-second countdown starts. On error, handleError re-enables the inputs,
        // including the send button, and dismisses the dialog.
        phoneCodeCall = HttpApiImpl.get().sendPhoneCheckCode(phone, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                startCodeTimer();
            }

            @Override
            public void onError(VolleyError error) {
                handleError(error);
            }
        });
    }


    /**
     * 处理消息事件
     *
     * @param messageEvent
     */
    @Subscribe
    public void handleMsg(MessageEvent messageEvent) {
        // Only message type 106 is acted on; the isAdded check skips the dialog call when the
        // fragment is no longer attached.
        switch (messageEvent.getMsgType()) {
            case 106:
                if (isAdded()) {
                    dismissProgressDialog();
                }
                break;
            default:

                break;
        }
    }

    private void verifyCode(final String phone, String code) {
        // The dialog opened here stays up through both the verify and the bind requests. It is
        // closed by bindPhone's success or by handleError.
        showProgressDialog(getString(R.string.binding));
        if (verifyCall != null) {
            verifyCall.setCanceled(true);
        }

        verifyCall = HttpApiImpl.get().verifySmsCode(phone, code, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Verification success chains straight into the bind call with the same phone.
                bindPhone(phone);
            }

            @Override
            public void onError(VolleyError error) {
                handleError(error);
            }
        });
    }

    private void bindPhone(final String phone) {
        if (bindCall != null) {
            bindCall.setCanceled(true);
        }

        // Binds using the current session token, the phone and the password from the form.
        bindCall = HttpApiImpl.get().BindPhone(UserSession.get().getSessionToken(), phone, password, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Stops the countdown because no further code is needed, then finishes as a real
                // bind rather than a skip.
                cancelCodeTimer();
                dismissProgressDialog();
                showToast(getString(R.string.bind_success));
                finishBind(false);
            }

            @Override
            public void onError(VolleyError error) {
                handleError(error);
            }
        });
    }


    /**
     * 完成绑定
     *
     * @param isSkip
     */
    private void finishBind(boolean isSkip) {

        hideKeyboard();
        // Only a completed bind writes the number to the local user record; a skip leaves the
        // record untouched.
        if (!isSkip) {
            //保存当前绑定手机号
            UserInfoModel user = UserDao.get().getUser(UserSession.get().getUserId());

            // If no local record exists for the session's user id, a new one is made holding just
            // that id, so the save works without an earlier profile load.
            if (user == null) {
                user = new UserInfoModel();
                user.setUserId(UserSession.get().getUserId());
            }
            user.setMobilePhoneNumber(phone);
            UserDao.get().addUser(user);
        }
        // Navigation by flow: "arg_wx_login_bind_phone" opens MainActivity and finishes this one,
        // "arg_wx_register_bind_phone" opens the user-info screen with "UserInfo_Perfect", and
        // "arg_after_login_bind_phone" just closes the activity.
        if("arg_wx_login_bind_phone".equalsIgnoreCase(bindType)){
            ((BaseActivity)getActivity()).startActivityAndFinish(MainActivity.class);
        } else if("arg_wx_register_bind_phone".equalsIgnoreCase(bindType)){ //微信注册页到绑定手机页,要跳到填写资料页
            UserInfoFragment.launch((BaseActivity) getActivity(), "UserInfo_Perfect");
        }else if ("arg_after_login_bind_phone".equalsIgnoreCase(bindType)){
            getActivity().finish();
        }
    }
}
