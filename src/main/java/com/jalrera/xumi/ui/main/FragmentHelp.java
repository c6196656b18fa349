/*
 * Help screen hosted in a container activity with two rows: one opens the packaged disclaimer page
 * in a web view, the other opens the usage help screen.
 */
package com.jalrera.xumi.ui.main;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;
import com.jalrera.xumi.widgets.TitleBar;

/**
 * Help
 */
public class FragmentHelp extends BaseFragment {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void initEvents() {
        // The left title bar icon closes the hosting activity through finishActivity.
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                finishActivity();
            }
        });
    }

    @OnClick({R.id.disclaimer_ll, R.id.help_ll})
    public void onClick(View view) {
        // Both branches cast the host to BaseActivity, so this fragment has to be placed in one.
        if (view.getId() == R.id.disclaimer_ll) {
            WebViewActivity.launch((BaseActivity) getActivity(), "file:///android_asset/disclaimer.html", "disclaimer");
        } else if (view.getId() == R.id.help_ll) {
            FragmentXumiHelp.launch((BaseActivity) getActivity());
        }
    }

    /**
     * Opens this screen in a new container activity without finishing the caller, unlike the
     * guide's launch.
     */
    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, FragmentHelp.class, null);
    }


}
