/*
 * Shows an intro pager of image pages and decides where the user goes when the intro ends.
 * initData builds one child page per drawable, hands the pages to the pager adapter and wires the
 * skip button. Both the skip button and each page's start button end up in onViewClick, which
 * opens the main screen when auto-login is set and the login screen otherwise, finishing the
 * hosting activity either way.
 */
package com.jalrera.xumi.ui.login.guide;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.jalrera.xumi.R;
import com.jalrera.xumi.adapter.FragmentsAdapter;
import com.jalrera.xumi.common.listener.ViewClickListener;
import com.jalrera.xumi.log.LogManager;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.activity.login.LoginActivity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide fragment
 */
public class GuideFragment extends BaseFragment implements ViewClickListener {

    /**
     * Page order follows this array, and the page built from the last entry is the only one that
     * shows its start button.
     */
    private final int[] introImages = {
            R.drawable.intro1,
            R.drawable.intro2,
            R.drawable.intro3
    };

    @Bind(R.id.main_vp)
    ViewPager mMainVp;
    @Bind(R.id.btn_skip)
    Button mBtnSkip;

    private List<BaseFragment> fragments;

    /**
     * Opens the guide in a container activity, then finishes the caller so back does not return to
     * it.
     */
    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, GuideFragment.class, null);
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        initViews();
    }

    private void initViews() {
        initFragments();
        // initFragments must run first, because the adapter receives the list it fills.
        mMainVp.setAdapter(new FragmentsAdapter(getChildFragmentManager(), fragments));
        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        SGuideFragment sGuideFragment;
        for (int i = 0; i < introImages.length; i++) {
            sGuideFragment = SGuideFragment.newInstance(introImages[i]);
            // Registering this fragment on each page lets that page's start button reach
            // onViewClick.
            sGuideFragment.setOnViewClickListener(this);
            fragments.add(sGuideFragment);
        }

    }

    @Override
    public void onViewClick(View v) {
        Logger.debug("GuideFragment", "onViewClick");
        // With auto-login set, the device model and SDK level are logged and logToServer is called
        // before moving to the main screen.
        if (UserPrefs.get().isAutoLogin()) {
            Logger.debug("GuideFragment", String.format("MODEL is %s, SDK_INT is %s", Build.MODEL, Build.VERSION.SDK_INT));
            LogManager.get().logToServer();
            // A detached fragment has no activity, so the click only logs instead of navigating.
            if (getActivity() == null) {
                Logger.debug("GuideFragment", "Activity is null");
            } else {
                ((BaseActivity) getActivity()).startActivityAndFinish(MainActivity.class);
            }
        } else {
            if (getActivity() == null) {
                Logger.debug("GuideFragment", "Activity is null");
            } else {
                ((BaseActivity) getActivity()).startActivityAndFinish(LoginActivity.class);
            }
        }
    }

}
