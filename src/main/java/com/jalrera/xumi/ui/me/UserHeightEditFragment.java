/*
 * Lets the user pick a height between 1 and 250 cm and save it to the profile. launchForResult
 * opens the screen in a container activity with the profile as an argument. initData preselects
 * the wheel from the stored height and places two marker lines once the layout is measured. The
 * title bar's right action commits an edited copy of the profile, and onSaveSuccess then copies
 * the chosen height onto the held profile.
 */
package com.jalrera.xumi.ui.me;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.lt.volley.http.HttpResponse;
import com.lx.wheeladap.view.WheelVerticalView;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.nineoldandroids.view.ViewHelper;

public class UserHeightEditFragment extends BaseEditFragment {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.wv_height)
    WheelVerticalView mWvHeight;
    @Bind(R.id.ll_background)
    LinearLayout mBackgroundLl;
    @Bind(R.id.down_line)
    View mDownLine;
    @Bind(R.id.up_line)
    View mUpLine;

    /**
     * This is a wheel index, not centimetres: index i shows (i+1)cm. It is used only when the
     * profile has no height.
     */
    protected int selectedHeight = 174;

    public static void launchForResult(BaseFragment fromFragment, UserInfoModel userInfoModel, int requestCode) {
        Bundle args = new Bundle();
        // The head portrait is blanked on the caller's model before it is parceled into the
        // arguments.
        userInfoModel.setHeadPortrait("");
        args.putParcelable("UserInfoModel", userInfoModel);
        FragmentContainerActivity.launchForResult(fromFragment, UserHeightEditFragment.class, args, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_height_edit;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        if (!TextUtils.isEmpty(userInfo.getHeight()))
            selectedHeight = Integer.parseInt(userInfo.getHeight().substring(0, userInfo.getHeight().length() - 2)) - 1;
        initHeightWheel();
        mBackgroundLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removing the listener first makes the positioning run once, on the first layout
                // pass.
                mBackgroundLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int h = mBackgroundLl.getMeasuredHeight();
                if (Build.VERSION.SDK_INT >= 11) {
                    // The lines sit at two fifths and three fifths of the measured height, e.g. h
                    // = 500 puts them at 200 and 300, bracketing the middle fifth.
                    mUpLine.setTranslationY(h * 2 / 5);
                    mDownLine.setTranslationY(h * 3 / 5);
                } else {
                    ViewHelper.setTranslationY(mUpLine, h * 2 / 5);
                    ViewHelper.setTranslationY(mDownLine, h * 3 / 5);
                }
            }
        });
    }

    private void initHeightWheel() {
        // Index 0 holds "1cm" and index 249 holds "250cm".
        String[] data = new String[250];
        for (int i = 1; i <= 250; i++) {
            data[i - 1] = i + "cm";
        }
        setupWheel(mWvHeight, data, selectedHeight);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("UserHeightEditFragment", "TitleBar onLeftIvClick");
                backStack();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("UserHeightEditFragment", "TitleBar onRightTvClick");
                saveHeight();
            }
        });
    }

    private void saveHeight() {
        // Converts the wheel index back to centimetres, e.g. index 173 gives "174".
        inputValue = (mWvHeight.getCurrentItem() + 1) + "";
        try {
            // Edits a clone, so userInfo keeps its old height until the save succeeds.
            UserInfoModel userInfoModel = (UserInfoModel) userInfo.clone();
            userInfoModel.setHeight(inputValue + "cm");
            attemptCommitUserInfo(userInfoModel);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveSuccess(HttpResponse response) {
        // Set the height on userInfo before the base class stores it in the session.
        userInfo.setHeight(inputValue + "cm");
        super.onSaveSuccess(response);
    }
}
