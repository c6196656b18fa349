/*
 * Chooses gender as "M" or "F". Two rows set inputValue and toggle which check icon is visible,
 * and the title bar's right action submits a clone of the model with that gender through the base
 * class. inputValue starts from the model's gender, and onSaveSuccess writes it into userInfo
 * before the base class saves the session and finishes the activity.
 */
package com.jalrera.xumi.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.lt.volley.http.HttpResponse;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;

public class UserSexEditFragment extends BaseEditFragment {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.iv_male)
    ImageView mMaleIv;
    @Bind(R.id.ll_male)
    LinearLayout mIlMale;
    @Bind(R.id.iv_female)
    ImageView mFemaleIv;
    @Bind(R.id.ll_female)
    LinearLayout mIlFemale;

    /**
     * Clears the head portrait on the passed model itself, not on a copy, before putting it in the
     * bundle handed to FragmentContainerActivity with the request code.
     */
    public static void launchForResult(BaseFragment baseFragment, UserInfoModel userInfoModel, int requestCode) {
        Bundle bundle = new Bundle();
        userInfoModel.setHeadPortrait("");
        bundle.putParcelable("UserInfoModel", userInfoModel);
        FragmentContainerActivity.launchForResult(baseFragment, UserSexEditFragment.class, bundle, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_sex_edit;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // Starts from the saved gender, so saving without a tap resends the current value.
        inputValue = userInfo.getGender();
        updateGenderView();
    }

    private void updateGenderView() {

        // With no gender yet, male is shown and inputValue defaults to "M", so a save sends "M".
        if (TextUtils.isEmpty(inputValue)) {
            mFemaleIv.setVisibility(View.INVISIBLE);
            mMaleIv.setVisibility(View.VISIBLE);
            inputValue = "M";
        } else if ("F".equalsIgnoreCase(inputValue)) {
            mMaleIv.setVisibility(View.INVISIBLE);
            mFemaleIv.setVisibility(View.VISIBLE);
        } else {
            mMaleIv.setVisibility(View.VISIBLE);
            mFemaleIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mIlFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sets the code first, then redraws the icons from it.
                inputValue = "F";
                updateGenderView();
            }
        });
        mIlMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputValue = "M";
                updateGenderView();
            }
        });

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("UserSexEditFragment", "TitleBar onLeftIvClick");
                backStack();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("UserSexEditFragment", "TitleBar onRightTvClick");
                saveGender();
            }
        });
    }

    private void saveGender() {
        try {
            // The clone gets the new gender, so userInfo stays as it was if the request fails.
            UserInfoModel userInfo = (UserInfoModel) this.userInfo.clone();
            userInfo.setGender(inputValue);
            attemptCommitUserInfo(userInfo);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveSuccess(HttpResponse response) {
        // Must run before super, which stores userInfo in UserSession.
        userInfo.setGender(inputValue);
        super.onSaveSuccess(response);
    }

}
