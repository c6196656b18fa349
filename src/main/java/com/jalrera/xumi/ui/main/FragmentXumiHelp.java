/*
 * Static usage help screen whose only behavior is closing its hosting activity when the title
 * bar's left icon is tapped.
 */
package com.jalrera.xumi.ui.main;

import butterknife.Bind;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.widgets.TitleBar;

/**
 * 使用帮助
 */
public class FragmentXumiHelp extends BaseFragment {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xumi_help;
    }

    @Override
    protected void initEvents() {
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                finishActivity();
            }
        });
    }

    /**
     * Hosts this screen in a new container activity; the caller stays open, so finishing this one
     * returns to it.
     */
    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, FragmentXumiHelp.class, null);
    }
}
