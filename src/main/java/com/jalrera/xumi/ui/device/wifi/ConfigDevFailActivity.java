/*
 * Shows the setup-failure screen, where both the title bar's left icon and a tap on next_config_tv
 * lead to onClick, which closes the screen unless it is already finishing.
 */
package com.jalrera.xumi.ui.device.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;

public class ConfigDevFailActivity extends BaseActivity {
    @Bind(R.id.next_config_tv)
    TextView mNextConfigTv;
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;

    /**
     * The caller is finished right after starting this screen, so it is replaced rather than left
     * underneath.
     */
    public static void launch(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ConfigDevFailActivity.class);
        baseActivity.startActivity(intent);
        baseActivity.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_dev_fail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The left icon reuses onClick, so it gets the same finishing guard as the text view.
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener(){
        @Override
        public void onLeftIvClick() {
            onClick();
        }
        });
    }

    @Override
    protected void initEvents() {

    }

    @OnClick(R.id.next_config_tv)
    public void onClick() {
        Logger.d("ConfigDevFailActivity", "onClick");
        // Skips a second finish when a tap arrives while the screen is already closing, for
        // example after both the icon and the text view fire.
        if (isFinishing()) {
            Logger.d("ConfigDevFailActivity", "isAdded false");
            return;
        }
        finish();
    }

}
