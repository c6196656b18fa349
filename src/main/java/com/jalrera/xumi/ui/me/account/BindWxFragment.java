/*
 * Starts WeChat authorization to bind the user's WeChat account, entered either from the account
 * screen or after phone registration. The entry point is recorded as the "type" argument and
 * restored across recreation. It decides whether the right title text is shown and which
 * actionType is set on WXEntryActivity before the request. A progress dialog shown before the
 * request is dismissed when an EventBus message of type 106 or 108 arrives, and on resume the
 * screen closes itself once the session holds a WeChat open id.
 */
package com.jalrera.xumi.ui.me.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.me.UserInfoFragment;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.WeChatUtils;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定微信
 */
public class BindWxFragment extends BaseFragment {

    public static void launch(BaseActivity activity, String type) {
        Bundle bundle = new Bundle();
        // The value is stored as Serializable under "type" and read back with the same key in
        // onCreate.
        bundle.putSerializable("type", type);
        FragmentContainerActivity.launch(activity, BindWxFragment.class, bundle);
    }

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;

    @Bind(R.id.bind_bt)
    Button mBindBt;

    // arg_in_app_bind_wx:个人中心微信绑定
    // arg_phone_register_bind_wx：手机注册后绑定微信
    private String bindFrom;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the value comes from launch's arguments. After recreation it comes
        // from the state saved in onSaveInstanceState, so both places must use the "type" key.
        bindFrom = savedInstanceState == null ? (String) getArguments().getSerializable("type") : (String) savedInstanceState.getSerializable("type");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", bindFrom);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the WeChat round trip the fragment resumes, and if the session now has an open id
        // the screen pops itself.
        if (isWxBound()) {
            backStack();
        }
    }

    /**
     * Returns true only when a user model exists and its open id is non-empty. A null model or an
     * empty id both give false.
     */
    private boolean isWxBound() {
        UserInfoModel userInfo = UserSession.get().getUserInfoModel();
        String wxOpenId;
        if (userInfo != null) {
            wxOpenId = userInfo.getWXOpenId();
            if (TextUtils.isEmpty(wxOpenId)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_wx;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so messages are handled only while
        // the view exists.
        EventBus.getDefault().register(this);
        // The match is case-insensitive, and any other type, including null, hides the right title
        // text.
        if (!"arg_phone_register_bind_wx".equalsIgnoreCase(bindFrom)) {
            mTitleBar.getRightTv().setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {

            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("BindWxFragment", "TitleBar onLeftIvClick");
                if (getActivity() == null) {
                    Logger.debug("BindWxFragment", "Activity is null");
                    return;
                }
                // Back finishes the whole host activity rather than popping, unlike
                // AccountBindFragment.
                getActivity().finish();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("BindWxFragment", "onRightTvClick");
                if (getActivity() == null) {
                    Logger.debug("BindWxFragment", "Activity is null");
                    return;
                }
                if ("arg_phone_register_bind_wx".equalsIgnoreCase(bindFrom)) {
                    // The post-registration flow moves on to UserInfoFragment with
                    // "UserInfo_Perfect". For other entry points the right text is hidden anyway.
                    UserInfoFragment.launch((BaseActivity) getActivity(), "UserInfo_Perfect");
                }
            }
        });
    }


    @OnClick({R.id.bind_bt})
    public void onClick() {
        bindWx();
    }

    private void bindWx() {
        if (getActivity() == null) {
            Logger.debug("BindWxFragment", "Activity is null");
            return;
        }
        // When WeChat is not available, a toast is shown and neither the dialog nor the request is
        // started.
        if (!WeChatUtils.isWeChatAvailable(getActivity())) {
            showToast(getString(R.string.please_try_again_after_install_weChat));
            return;
        }

        // actionType is a static field on WXEntryActivity, so it is set before sendReq.
        if ("arg_phone_register_bind_wx".equalsIgnoreCase(bindFrom)) {
            WXEntryActivity.actionType = "wx_bind_to_userInfo";
        } else {
            WXEntryActivity.actionType = "wx_bind";
        }
        // The dialog stays up until handleMsg receives message type 106 or 108.
        showProgressDialog(getString(R.string.loading));
        final SendAuth.Req req = new SendAuth.Req();
        // The "snsapi_userinfo" scope asks WeChat for user-info authorization, and the state
        // string is returned with the response.
        req.scope = "snsapi_userinfo";
        req.state = "breath_health";
        GlobalContext.wxApi.sendReq(req);
    }

    @Subscribe
    public void handleMsg(MessageEvent messageEvent) {
        switch (messageEvent.getMsgType()) {
            case 106:
            case 108:
                // isAdded keeps the dialog from being touched after the fragment has left its
                // activity. Other message types are ignored.
                if (isAdded()) {
                    dismissProgressDialog();
                }
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
