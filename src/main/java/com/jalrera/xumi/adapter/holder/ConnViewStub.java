/*
 * Drives the connected-device panel. The constructor fills its annotated view fields through
 * ButterKnife from a root view, initData and initPeriod fill them from a DeviceEntity, and the
 * setState and button methods switch the panel between its online, testing and offline looks.
 * Clicks reach onClick through the binder and become calls on the SettingsClickListener, each
 * skipped when that listener is null. The breath-lump switch and breathLumpState work together so
 * that only a user change of the switch sends requestUpdateDMBLump, while initData setting the
 * switch sends nothing. The manual button's label doubles as its state, and onClick picks start or
 * stop by comparing it.
 */
package com.jalrera.xumi.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.constant.MonitorStatus;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.common.listener.SettingsClickListener;
import com.jalrera.xumi.utils.StringUtils;
import com.jalrera.xumi.widgets.switchbutton.SwitchButton;

public class ConnViewStub {

    private SettingsClickListener listener;
    private Context context;

    @Bind(R.id.monitor_breath_lump_sb)
    SwitchButton mMonitorBreathLumpSb;
    @Bind(R.id.monitor_breath_lump_ll)
    LinearLayout mMonitorBreathLumpLl;
    @Bind(R.id.device_iv)
    ImageView mDeviceIv;
    @Bind(R.id.device_state_tv)
    TextView mDeviceStateTv;
    @Bind(R.id.device_name_tv)
    TextView mDeviceNameTv;
    @Bind(R.id.serial_tv)
    TextView mSerialTv;
    @Bind(R.id.device_version_tv)
    TextView mDeviceVersionTv;
    @Bind(R.id.wifi_name_tv)
    TextView mWifiNameTv;
    @Bind(R.id.change_wifi_ll)
    LinearLayout mChangeWifiLl;
    @Bind(R.id.version_update_tv)
    TextView mVersionUpdateTv;
    @Bind(R.id.version_update_ll)
    LinearLayout mVersionUpdateLl;
    @Bind(R.id.set_auto_test_tv)
    TextView mSetAutoTestTv;
    @Bind(R.id.set_auto_test_ll)
    LinearLayout mSetAutoTestLl;
    @Bind(R.id.wifi_tips)
    TextView wifi_tips;
    @Bind(R.id.device_version_circle_v)
    View mDeviceVersionCircleV;
    @Bind(R.id.monitor_breath_lump_line)
    View mMonitorBreathLumpline;
    @Bind(R.id.btn_manual)
    Button mBtnManualTest;
    @Bind(R.id.btn_unbind)
    Button mBtnUnbind;

    /**
     * Keeps the last drawable picked by updateBtnStateActive; null until that method first runs.
     */
    private Drawable manualButtonDrawable = null;

    /**
     * The view fields stay null until ButterKnife.bind runs, so every view method here needs the
     * constructor to finish with a root that holds all the bound ids.
     */
    public ConnViewStub(Context context, View toppestView, SettingsClickListener listener) {
        this.listener = listener;
        this.context = context;
        ButterKnife.bind(this, toppestView);
    }

    /**
     * 初始化设备数据
     *
     */
    public void initData(DeviceEntity entity) {
        if (entity != null) {
            // String.format with %s prints a null value as the text null rather than failing.
            mSerialTv.setText(String.format("%s", entity.getDeviceSN()));
            mDeviceNameTv.setText(String.format("%s", entity.getName()));
            mDeviceVersionTv.setText(String.format("%s", entity.getVersionNO()));
            mWifiNameTv.setText(String.format("%s", entity.getWifiName()));

            // Work status "1" is online and "0" is offline; any other value leaves the state views
            // unchanged. When online, only monitor status MONITOR_STATES[1] shows the testing state.
            if ("1".equalsIgnoreCase(entity.getWorkStatus())) {
                setStateOnline();
                if (!TextUtils.isEmpty(entity.getMonitorStatus())
                        && MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(entity.getMonitorStatus())) {
                    setStateTesting();
                } else {
                    updateBtnStateActive(false);
                }
            } else if ("0".equalsIgnoreCase(entity.getWorkStatus())) {
                setStateOffline();
            }
            // This check must come after the state calls, because setStateOnline makes the manual
            // button visible and would undo an earlier hide. It compares the version number with
            // 1.4.4402, using a dot as separator, and acts only when the result is 0.
            if (StringUtils.compareVersion(entity.getVersionNO(), "1.4.4402", ".") == 0) {
                mBtnManualTest.setVisibility(View.INVISIBLE);
            }
            if (StringUtils.compareVersion(entity.getVersionNO(), "1.4.3516", ".") == 2) {
                // An LED on-time of 0 maps to state 0 and an unchecked switch; any other value
                // maps to -1 and a checked switch. The field is set before setChecked so that a
                // listener left from an earlier initData call sees no change and sends nothing:
                // on-time 30 gives -1, setChecked(true) gives newState -1, which equals the field.
                breathLumpState = entity.getLedOnTime() == 0 ? 0 : -1;
                mMonitorBreathLumpSb.setChecked(breathLumpState != 0);
                mMonitorBreathLumpLl.setVisibility(View.VISIBLE);
                mMonitorBreathLumpline.setVisibility(View.VISIBLE);
            } else {
                mMonitorBreathLumpLl.setVisibility(View.GONE);
                mMonitorBreathLumpline.setVisibility(View.GONE);
            }
            // A null or empty period is replaced with 20:00-09:00 and written back into the
            // entity, so the caller sees the default afterwards.
            if (TextUtils.isEmpty(entity.getPeriod())) {
                entity.setPeriod(String.format("%s-%s", "20:00", "09:00"));
            }
            // Only the displayed text swaps the dash for 至, so 20:00-09:00 shows as 20:00至09:00
            // while the entity keeps the dash.
            mSetAutoTestTv.setText(entity.getPeriod().replace("-", "至"));

            // Attached after setChecked above, so the first initData call does not fire it.
            // Checked maps to -1 and unchecked to 0, the same encoding initData reads from the LED
            // on-time.
            mMonitorBreathLumpSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int newState = isChecked ? -1 : 0;
                    // Only a real change is forwarded: with the field at 0, checking the switch
                    // gives newState -1, so the field becomes -1 and -1 is requested; a repeat
                    // event with the same value is ignored.
                    if (newState != breathLumpState) {
                        breathLumpState = newState;
                        dispatchBreathLumpRequest(isChecked ? -1 : 0);
                    }
                }
            });
        }
    }

    public void setDeviceVersionVisibility(int state) {
        mDeviceVersionCircleV.setVisibility(state);
    }

    /**
     * Repeats the period defaulting and display from the end of initData, so the period can be
     * refreshed alone; entity must not be null here.
     */
    public void initPeriod(DeviceEntity entity) {
        if (TextUtils.isEmpty(entity.getPeriod())) {
            entity.setPeriod(String.format("%s-%s", "20:00", "09:00"));
        }
        mSetAutoTestTv.setText(entity.getPeriod().replace("-", "至"));
    }

    @OnClick({R.id.change_wifi_ll, R.id.version_update_ll, R.id.set_auto_test_ll,
            R.id.btn_manual, R.id.btn_unbind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_auto_test_ll:
                dispatchAutoTestClick(view);
                break;
            case R.id.change_wifi_ll:
                dispatchChangeWifiClick(view);
                break;
            case R.id.version_update_ll:
                dispatchVersionUpdateClick(view);
                break;
            case R.id.btn_manual:
                // The label is the state: only the exact start label set by
                // updateBtnStateActive(false) starts a test, and any other text, including text
                // passed to setBtnActive, sends a stop.
                if ("开始监测".equals(mBtnManualTest.getText().toString())) {
                    dispatchManualStartClick(view);
                } else {
                    dispatchManualStopClick(view);
                }
                break;
            case R.id.btn_unbind:
                dispatchUnbindClick(view);
                break;
        }
    }

    /**
     * Last known breath-lump state, 0 for off and -1 for on. It starts at 0 and changes only in
     * the matching version branch of initData and in the switch listener.
     */
    private int breathLumpState;

    private void dispatchChangeWifiClick(View view) {
        if (listener != null) {
            listener.changeWifiClick(view);
        }
    }

    private void dispatchVersionUpdateClick(View view) {
        if (listener != null) {
            listener.versionUpdateClick(view);
        }
    }

    private void dispatchAutoTestClick(View view) {
        if (listener != null) {
            listener.setAutoTestClick(view);
        }
    }

    private void dispatchManualStartClick(View view) {
        if (listener != null) {
            listener.setManualTestStartClick(view);
        }
    }

    private void dispatchManualStopClick(View view) {
        if (listener != null) {
            listener.setManualTestStopClick(view);
        }
    }

    private void dispatchUnbindClick(View view) {
        if (listener != null) {
            listener.unbindDeviceClick(view);
        }
    }

    private void dispatchBreathLumpRequest(int state) {
        if (listener != null) {
            listener.requestUpdateDMBLump(state);
        }
    }

    /**
     * Always re-enables the button, which undoes setBtnLoading. true shows the stop label and stop
     * drawable; false shows the start label that onClick looks for and the start drawable, placed
     * above the text at its intrinsic size.
     */
    public void updateBtnStateActive(boolean active) {
        if (mBtnManualTest != null) {
            mBtnManualTest.setEnabled(true);
            if (active) {
                mBtnManualTest.setText("结束监测");
                manualButtonDrawable = context.getResources().getDrawable(R.drawable.ic_btn_manual_stop);
            } else {
                mBtnManualTest.setText("开始监测");
                manualButtonDrawable = context.getResources().getDrawable(R.drawable.ic_btn_manual_start);
                mBtnManualTest.setCompoundDrawablesWithIntrinsicBounds(null, manualButtonDrawable, null, null);
            }

            if (manualButtonDrawable != null) {
                mBtnManualTest.setCompoundDrawablesWithIntrinsicBounds(null, manualButtonDrawable, null, null);
            }
        }
    }

    /**
     * Builds on the online look: initData calls it after setStateOnline, and it changes only the
     * status text, icon and colour and turns the button into a stop button.
     */
    public void setStateTesting() {
        mDeviceStateTv.setText("监测中");
        mDeviceIv.setImageResource(R.drawable.ic_status_working);
        mDeviceStateTv.setTextColor(Color.parseColor("#4BF8F6"));
        updateBtnStateActive(true);//更新监测中按钮
    }

    /**
     * Besides the status look, it shows the manual button again after setStateOffline hid it,
     * resets it to start and re-enables unbinding.
     */
    public void setStateOnline() {
        mDeviceStateTv.setText("设备在线");
        mDeviceIv.setImageResource(R.drawable.ic_status_online);
        mDeviceStateTv.setTextColor(Color.parseColor("#4579D3"));

        mBtnManualTest.setVisibility(View.VISIBLE);
        updateBtnStateActive(false);//更新手动按钮
        mBtnUnbind.setEnabled(true);
        mBtnUnbind.setBackgroundResource(R.drawable.btn_blue_light_4dp);
    }

    /**
     * Hides the manual button without changing its text, and disables unbind with a grey
     * background.
     */
    public void setStateOffline() {
        mDeviceIv.setImageResource(R.drawable.ic_status_offline);
        mDeviceStateTv.setText("设备离线");
        mDeviceStateTv.setTextColor(Color.parseColor("#757576"));

        mBtnManualTest.setVisibility(View.INVISIBLE);
        mBtnUnbind.setBackgroundResource(R.drawable.btn_gray_4dp);
        mBtnUnbind.setEnabled(false);
    }


    /**
     * Disabling blocks clicks, so onClick cannot read the loading text as a stop request until
     * setBtnActive or updateBtnStateActive enables the button again.
     */
    public void setBtnLoading(String strLoading) {
        mBtnManualTest.setEnabled(false);
        mBtnManualTest.setText(strLoading);
    }

    /**
     * Any text other than the start label makes the next click a stop request.
     */
    public void setBtnActive(String strManual) {
        mBtnManualTest.setEnabled(true);
        mBtnManualTest.setText(strManual);
    }
}
