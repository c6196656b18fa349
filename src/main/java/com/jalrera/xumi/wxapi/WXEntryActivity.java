package com.jalrera.xumi.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.bean.response.WXUserInfoResponse;
import com.jalrera.xumi.common.LoginHelper;
import com.jalrera.xumi.db.UserDao;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.login.BindPhoneFragment;
import com.jalrera.xumi.ui.me.UserInfoFragment;
import com.jalrera.xumi.utils.ActivityStack;
import com.lt.volley.http.HttpCallback;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.error.VolleyError;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat starts this screen with its reply to the app's last request: a share, or a sign-in code
 * that is traded for a token, which then logs in or links WeChat to the signed-in account, as
 * actionType (set by the screen that sent the request) says.
 * Events posted: 106 the reply brought nothing (cancelled, denied, failed), 107 the WeChat login
 * ended, 108 the binding ended, 115 the share went through.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /** "attempt_wx_login", "wx_bind", "wx_bind_to_userInfo" (bind, then complete the profile) or "share_to_wx". */
    public static String actionType;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean usesButterKnife() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!GlobalContext.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // singleTop: a reply that comes while this screen is still open.
        super.onNewIntent(intent);
        setIntent(intent);
        GlobalContext.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            showToastShort(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消" : "微信操作失败");
            EventBus.getDefault().post(new MessageEvent(106));
            finish();
        } else if (resp instanceof SendAuth.Resp) {
            requestToken(((SendAuth.Resp) resp).code);
        } else {
            EventBus.getDefault().post(new MessageEvent(115));
            finish();
        }
    }

    private void requestToken(String code) {
        final boolean login = "attempt_wx_login".equals(actionType);
        showProgressDialog(getString(login ? R.string.login_ing : R.string.binding));
        HttpApiImpl.get().getWeChatAccessToken(code, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (login) {
                    login((WXUserInfoResponse) response);
                } else {
                    bind((WXUserInfoResponse) response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                EventBus.getDefault().post(new MessageEvent(106));
                fail(error);
            }
        });
    }

    private void login(WXUserInfoResponse token) {
        LoginHelper.get().wXLogin(token, new LoginHelper.LoginListenerAdapter() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new MessageEvent(107));
                dismissProgressDialog();
                showToastShort("登录成功");
                startActivity(MainActivity.class);
                // The login screen below goes too.
                ActivityStack.get().clear();
            }

            @Override
            public void onLoginError(VolleyError error) {
                EventBus.getDefault().post(new MessageEvent(107));
                fail(error);
            }

            @Override
            public void onBindPhone(boolean bindOk) {
                // Logged in, but the account has no phone yet. bindOk: the WeChat profile was
                // just written to a new account, which then gets its profile completed.
                EventBus.getDefault().post(new MessageEvent(107));
                dismissProgressDialog();
                BindPhoneFragment.launch(WXEntryActivity.this,
                        bindOk ? "arg_wx_register_bind_phone" : "arg_wx_login_bind_phone");
                ActivityStack.get().clear();
            }
        });
    }

    private void bind(final WXUserInfoResponse token) {
        UserInfoModel change = new UserInfoModel();
        change.setWXOpenId(token.getOpenid());
        HttpApiImpl.get().updateUserInfo(change, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                UserInfoModel user = UserDao.get().getUser(UserSession.get().getUserId());
                if (user == null) {
                    user = new UserInfoModel();
                    user.setUserId(UserSession.get().getUserId());
                }
                user.setWXOpenId(token.getOpenid());
                UserDao.get().addUser(user);
                EventBus.getDefault().post(new MessageEvent(108));
                dismissProgressDialog();
                showToastShort(R.string.bind_success);
                if ("wx_bind_to_userInfo".equals(actionType)) {
                    UserInfoFragment.launch(WXEntryActivity.this, "UserInfo_Perfect");
                }
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                EventBus.getDefault().post(new MessageEvent(108));
                fail(error);
            }
        });
    }

    private void fail(VolleyError error) {
        dismissProgressDialog();
        handleResponseError(error);
        finish();
    }
}
