/*
 * Shows whether the signed-in user has WeChat and a phone number bound, and opens the matching
 * bind screen when an unbound row is tapped. Each onResume re-reads the user model from
 * UserSession and rewrites both rows, so the screen shows the new state on return from a bind
 * screen. The row labels double as state: onClick compares the visible text with the unBind string
 * to decide whether to start a bind flow.
 */
package com.jalrera.xumi.ui.me.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.login.BindPhoneFragment;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;

/**
 *
 * 绑定微信，手机号
 */
public class AccountBindFragment extends BaseFragment {


    @Bind(R.id.wx_tv)
    TextView mWxTv;

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;

    @Bind(R.id.wx_ll)
    LinearLayout mWxLl;

    @Bind(R.id.phone_tv)
    TextView mPhoneTv;

    @Bind(R.id.phone_ll)
    LinearLayout mPhoneLl;

    @Bind(R.id.wx_circle_v)
    View mWXCircleV;

    @Bind(R.id.phone_circle_v)
    View mPhoneCircleV;

    /**
     * Snapshot of the session's user model, replaced on each updateBindStatus call.
     */
    private UserInfoModel userInfo;

    /**
     * 跳转到AccountBindFragment
     * @param activity
     */
    public static void launch(BaseActivity activity) {
        // Passes no arguments, because this screen reads everything it shows from the session.
        FragmentContainerActivity.launch(activity, AccountBindFragment.class, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_bind;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than once at creation lets the rows catch up when a bind screen
        // closes and this fragment resumes.
        updateBindStatus();
    }

    private void updateBindStatus(){
        userInfo = UserSession.get().getUserInfoModel();
        // With no user model in the session, both rows keep whatever text and indicator state they
        // already had.
        if(userInfo != null){
            String wxId = userInfo.getWXOpenId();
            // A non-empty open id counts as bound, which hides the dot indicator and shows isBind.
            // A null or empty id shows the dot and unBind.
            if(!TextUtils.isEmpty(wxId)){//微信账号是否绑定
                mWXCircleV.setVisibility(View.GONE);
                mWxTv.setText(getResources().getString(R.string.isBind));
            }else{
                mWXCircleV.setVisibility(View.VISIBLE);
                mWxTv.setText(getResources().getString(R.string.unBind));
            }
            //手机账号是否绑定
            String phoneNumber = userInfo.getMobilePhoneNumber();
            if(!TextUtils.isEmpty(phoneNumber)){
                mPhoneCircleV.setVisibility(View.GONE);
                // A bound phone shows the number itself rather than isBind, so onClick's text
                // check sees something other than unBind and does nothing.
                mPhoneTv.setText(phoneNumber);
            }else{
                mPhoneCircleV.setVisibility(View.VISIBLE);
                mPhoneTv.setText(getResources().getString(R.string.unBind));
            }
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {


            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("AccountBindFragment", "TitleBar onLeftIvClick");
                // The back arrow pops this fragment instead of finishing the host activity.
                backStack();
            }

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @OnClick({R.id.wx_ll, R.id.phone_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wx_ll:
                // Returns early when the fragment is detached, because the launch below needs a
                // host activity.
                if (getActivity() == null) {
                    Logger.debug("AccountBindFragment", "Activity is null");
                    return;
                }
                // Only an unbound row starts a flow. The label written by updateBindStatus is
                // compared case-insensitively with unBind, so a row reading isBind is ignored.
                if(getResources().getString(R.string.unBind).equalsIgnoreCase(mWxTv.getText().toString())){
                    // The type "arg_in_app_bind_wx" tells BindWxFragment that the bind started
                    // from this screen, and BindWxFragment then hides its right title text.
                    BindWxFragment.launch((BaseActivity) getActivity(),"arg_in_app_bind_wx");
                }

                break;
            case R.id.phone_ll:
                if (getActivity() == null) {
                    Logger.debug("AccountBindFragment", "Activity is null");
                    return;
                }
                if(getResources().getString(R.string.unBind).equalsIgnoreCase(mPhoneTv.getText().toString())){
                    // Opens phone binding with the type "arg_after_login_bind_phone" when the row
                    // still reads unBind.
                    BindPhoneFragment.launch((BaseActivity) getActivity(),"arg_after_login_bind_phone");
                }
                break;
        }
    }



}
