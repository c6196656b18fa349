/*
 * Lets the user pick a body weight from a wheel of whole kilograms from 1 to 300. initData derives
 * the starting index from the model's weight text, fills the wheel, and after layout places two
 * lines at two and three fifths of the background's height. The title bar's right action turns the
 * selected index back into a number and submits a clone with "<n>kg" through the base class;
 * onSaveSuccess writes the same text into userInfo before the base class saves and finishes.
 */
package com.jalrera.xumi.ui.me;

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

public class UserWeightEditFragment extends BaseEditFragment {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.wv_weight)
    WheelVerticalView mWeightWv;
    @Bind(R.id.ll_background)
    LinearLayout mBackgroundLl;
    @Bind(R.id.up_line)
    View mUpLine;
    @Bind(R.id.down_line)
    View mDownLine;

    /**
     * Clears the head portrait on the caller's model itself before bundling it for
     * FragmentContainerActivity with the request code.
     */
    public static void launchForResult(BaseFragment baseFragment, UserInfoModel userInfoModel, int requestCode) {
        Bundle bundle = new Bundle();
        userInfoModel.setHeadPortrait("");
        bundle.putParcelable("UserInfoModel", userInfoModel);
        FragmentContainerActivity.launchForResult(baseFragment, UserWeightEditFragment.class, bundle, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_weight_edit;
    }

    /**
     * Zero-based wheel index, one less than the kilograms; the default 69 selects "70kg" when the
     * model has no weight.
     */
    protected int weightIndex = 69;

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        // initWeight must run before initWheel, which selects weightIndex.
        initWeight();
        initWheel();
        positionLines();
    }

    private void initWeight() {
        if(!TextUtils.isEmpty(userInfo.getWeight())) {
            // Drops the last two characters, the "kg" suffix, and subtracts one: "65kg" gives 65
            // and then index 64.
            weightIndex = Integer.parseInt(userInfo.getWeight().substring(0, userInfo.getWeight().length() - 2)) - 1;
        }
    }

    private void positionLines() {

        mBackgroundLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the lines are positioned only once.
                mBackgroundLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //所有绘制完成后回调
                int height = mBackgroundLl.getMeasuredHeight();
                // For a 500 px background this gives 200 and 300, bounding the middle fifth, which
                // is one row's share of the five visible rows set in setupWheel.
                ViewHelper.setTranslationY(mUpLine, height * 2 / 5);

                ViewHelper.setTranslationY(mDownLine, height * 3 / 5);
            }
        });
    }

    private void initWheel() {
        // Entry i holds "(i+1)kg", so index 0 is "1kg" and index 299 is "300kg".
        String[] weights = new String[300];
        for (int i = 1; i <= 300; i++) {
            weights[i - 1] = i + "kg";
        }
        setupWheel(mWeightWv, weights, weightIndex);
    }

    @Override
    protected void onSaveSuccess(HttpResponse response) {
        // inputValue holds the bare number, so the unit is appended here, as in saveWeight.
        userInfo.setWeight(inputValue + "kg");
        super.onSaveSuccess(response);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug("UserWeightEditFragment", "TitleBar onLeftIvClick");
                backStack();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.debug("UserWeightEditFragment", "TitleBar onRightTvClick");
                saveWeight();
            }
        });
    }

    private void saveWeight() {
        // Converts from index back to kilograms: item 69 gives "70".
        inputValue = "" + (mWeightWv.getCurrentItem() + 1);

        try {
            UserInfoModel userInfo = (UserInfoModel) this.userInfo.clone();
            userInfo.setWeight(inputValue + "kg");
            attemptCommitUserInfo(userInfo);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
