/*
 * Shows the panel for a device that is not connected: the constructor fills three views through
 * ButterKnife, initData styles the status message and the search link, and onClick passes clicks
 * on the two clickable views to the SettingsClickListener when one is set.
 */
package com.jalrera.xumi.adapter.holder;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.common.listener.SettingsClickListener;

public class UnConnViewStub {

    private SettingsClickListener listener;

    @Bind(R.id.unconn_dev_state_tv)
    TextView mUnconnDevStateTv;
    @Bind(R.id.reset_conn_device)
    Button mResetConnDevice;
    @Bind(R.id.search_new_device_tv)
    TextView mSearchNewDeviceTv;

    public UnConnViewStub(View toppestView, SettingsClickListener listener) {
        this.listener = listener;
        ButterKnife.bind(this, toppestView);
    }

    public void initData(Resources res) {
        SpannableString tips = new SpannableString(res.getString(R.string.your_mPlus_is_offline));
        // Colours characters 4 to 10 of the string, since end index 11 is exclusive; a string
        // shorter than 11 characters makes setSpan throw IndexOutOfBoundsException.
        tips.setSpan(new ForegroundColorSpan(res.getColor(R.color.light_blue)), 4, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUnconnDevStateTv.setText(tips);
        // setFlags replaces the paint's whole flag set with the underline flag alone instead of
        // adding to the existing flags.
        mSearchNewDeviceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick({R.id.reset_conn_device, R.id.search_new_device_tv})
    public void onClick(View view) {
        // Ids other than the two listed fall through with no action.
        switch (view.getId()) {
            case R.id.reset_conn_device:
                dispatchResetConnClick(view);
                break;
            case R.id.search_new_device_tv:
                dispatchSearchNewDeviceClick(view);
                break;
        }
    }

    private void dispatchResetConnClick(View view) {
        if (listener != null) {
            listener.resetConnDeviceClick(view);
        }
    }

    private void dispatchSearchNewDeviceClick(View view) {
        if (listener != null) {
            listener.searchNewDeviceClick(view);
        }
    }
}
