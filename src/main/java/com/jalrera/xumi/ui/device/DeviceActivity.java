/*
 * Shows one bound device and lets the user control it: details, indicator light and sleep-music
 * switches, auto-monitor period, mode, firmware update check, starting and stopping a monitoring
 * session, and unbinding. initData, the refresh icon, onNewIntent and result 1003 ask
 * DeviceManager to load devices. The answer arrives as a TypeEvent that sets deviceEntity and
 * redraws through refreshDeviceUi. Session start and stop go to the device's local IP, after which
 * queryDeviceInfo polls every five seconds through transitional states. onCreate registers on the
 * event bus; onDestroy unregisters and cancels the tracked requests.
 */
package com.jalrera.xumi.ui.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.constant.MonitorStatus;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.event.TypeEvent;
import com.jalrera.xumi.bean.response.DeviceInfoResponse;
import com.jalrera.xumi.bean.response.ManualTestResponse;
import com.jalrera.xumi.bean.response.NullResponse;
import com.jalrera.xumi.bean.response.OTAResponse;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.bean.server.OTAEntity;
import com.jalrera.xumi.common.WifiMonitor;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.device.monitor.SetAutoMonitorFragment;
import com.jalrera.xumi.ui.device.monitor.SetTestModeFragment;
import com.jalrera.xumi.ui.device.upgrade.FirmwareUpgradeFragment;
import com.jalrera.xumi.ui.device.wifi.DeviceNetConnActivity;
import com.jalrera.xumi.utils.DeviceManager;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.StringUtils;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.loading.MsgLayout;
import com.jalrera.xumi.widgets.switchbutton.SwitchButton;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceActivity extends BaseActivity {

    /**
     * The view fields below are filled by DeviceActivity$$ViewBinder from the layout returned by
     * getLayoutId, and are null again after unbind.
     */
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.content_ml)
    MsgLayout mContentMl;
    @Bind(R.id.monitor_breath_lump_sb)
    SwitchButton mMonitorBreathLumpSb;
    @Bind(R.id.sleep_music_sb)
    SwitchButton mSleepMusicSb;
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
    @Bind(R.id.device_version_circle_v)
    View mDeviceVersionCircleV;
    @Bind(R.id.monitor_breath_lump_line)
    View mMonitorBreathLumpline;
    @Bind(R.id.btn_manual)
    Button mBtnManualTest;
    @Bind(R.id.btn_unbind)
    Button mBtnUnbind;
    @Bind(R.id.ll_device)
    View ll_device;
    @Bind(R.id.sleep_music_ll)
    View ll_sleep_music;
    @Bind(R.id.test_mode_tv)
    TextView test_mode_tv;

    /**
     * Current device. The onClick guards and the state setters dereference it without a null
     * check, so they assume onRefreshDeviceInfoEvent or state restore has already set it.
     */
    private DeviceEntity deviceEntity;
    /**
     * Last firmware update info; only its end app version is used, to decide whether the version
     * dot shows.
     */
    private OTAEntity otaEntity;
    /**
     * Holds the last start or stop reply. A null reply counts as failure, and an isError() reply
     * is shown as the session already being in the requested state.
     */
    private ManualTestResponse manualTestResponse;
    /**
     * Icon drawn above the manual button text, swapped together with the label by
     * updateBtnStateActive.
     */
    private Drawable manualButtonIcon = null;

    /**
     * True when the entity's work status is "1". It selects between the online/testing display and
     * the offline display and feeds the click guards, so initDeviceData must recompute it whenever
     * deviceEntity changes.
     */
    private boolean isMonitoring = false;
    /**
     * Set after a successful stop whose reply is not an error; onDestroy then posts
     * MessageEvent(116) once and clears it.
     */
    private boolean stopEventPending = false;

    /**
     * One dialog instance reused for every alert; showAlertDialog replaces its message and confirm
     * action on each call.
     */
    private AlertDialog alertDialog;

    /**
     * Each request field keeps the latest call of its kind so that a new call of that kind, and
     * onDestroy, can cancel it. ledCall is shared by requestUpdateDMBLump and requestLedDisable,
     * so starting either cancels the other.
     */
    private HttpRequest deviceInfoCall;
    private HttpRequest unbindCall;
    private HttpRequest ledCall;
    private HttpRequest otaCall;
    private HttpRequest sleepMusicCall;
    private HttpRequest startSleepCall;
    private HttpRequest stopSleepCall;

    // -1: light switch checked, 0: unchecked
    private int ledState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // deviceEntity is assigned only when the saved parcel is present, so a fresh start leaves
        // it null until the device list event arrives.
        if(savedInstanceState!=null) {
            if(savedInstanceState.getParcelable("DeviceEntity")!=null) {
                deviceEntity=savedInstanceState.getParcelable("DeviceEntity");
            }
        }
        Logger.debug(DeviceActivity.class.getSimpleName(), "onCreate");
        // Registration lets onRefreshDeviceInfoEvent receive the device list result; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Passes an empty extras bundle, since the activity reads nothing from its intent; the calling
     * fragment receives the result under requestCode.
     */
    public static void launchForResult(BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), DeviceActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DeviceActivity.class));
    }

    /**
     * Hides the manual button until a device query decides whether this firmware supports it, then
     * starts an asynchronous load whose result comes back through onRefreshDeviceInfoEvent.
     */
    @Override
    protected void initData(Bundle bundle) {
        mBtnManualTest.setVisibility(View.GONE);
        showProgressDialog(getResources().getString(R.string.loading));
        DeviceManager.get().getDevicesFromLc();
    }

    @Override
    protected void initEvents() {
        // The left icon closes the screen; the right icon repeats the same reload that initData
        // starts.
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug(DeviceActivity.class.getSimpleName(), "onLeftIvClick");
                if(!isFinishing()) {
                    finish();
                }
            }

            @Override
            public void onRightIvClick() {
                super.onRightIvClick();
                Logger.debug(DeviceActivity.class.getSimpleName(), "onRightIvClick");
                mBtnManualTest.setVisibility(View.GONE);
                showProgressDialog(getResources().getString(R.string.loading));
                DeviceManager.get().getDevicesFromLc();
            }
        });
    }

    /**
     * Saves only deviceEntity; all other state is rebuilt from it or reloaded.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("DeviceEntity", deviceEntity);
    }

    /**
     * Reopening the running activity with a new intent triggers a full reload without reading that
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(DeviceActivity.class.getSimpleName(), "onNewIntent");
        mBtnManualTest.setVisibility(View.GONE);
        showProgressDialog(getResources().getString(R.string.loading));
        DeviceManager.get().getDevicesFromLc();
    }

    /**
     * All six ids route here and differ only in which guard applies. The shared guard fires when
     * the device is not working (isMonitoring false) but the entity's monitor status equals
     * MONITOR_STATES[1], the value setStateTesting writes. In that case the user is told to
     * power-cycle the device.
     */
    @OnClick({R.id.set_auto_test_ll, R.id.change_wifi_ll, R.id.version_update_ll, R.id.btn_manual, R.id.btn_unbind,R.id.mode_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_auto_test_ll:
                Logger.debug(DeviceActivity.class.getSimpleName(), "click setAutoTestClick");
                // Example: work status "0" with status MONITOR_STATES[1] shows the power-cycle
                // message. Work status "1" with the same status shows the cannot-set message. Any
                // other status opens the auto-monitor page with request code 1001.
                if(!isMonitoring && MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                    showAlertDialog("须弥监测中，请拔插电源线重新上电，待指示灯呼吸闪烁后30分钟内进行操作", false, null);
                } else if(MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                    showAlertDialog("须弥监测中， 不能设置自动监测时间", false, null);
                } else {
                    SetAutoMonitorFragment.launch(this, deviceEntity, 1001);
                }
                break;
            case R.id.change_wifi_ll:
                Logger.debug(DeviceActivity.class.getSimpleName(), "click changeWifiClick");
                // This row only logs; no action follows the click.
                break;
            case R.id.version_update_ll:
                if(!isMonitoring && MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                    showAlertDialog("须弥监测中，请拔插电源线重新上电，待指示灯呼吸闪烁后30分钟内进行操作", false, null);
                } else if(MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                    showAlertDialog("须弥监测中，不能进行固件升级", false, null);
                } else {
                    FirmwareUpgradeFragment.launch(this, deviceEntity, 1002);
                }
                break;
            case R.id.btn_manual:
                if(!isMonitoring && MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                    showAlertDialog("须弥监测中，请拔插电源线重新上电，待指示灯呼吸闪烁后30分钟内进行操作", false, null);
                } else if("开始监测".equals(mBtnManualTest.getText().toString())) {
                    startSleepMonitor();
                } else {
                    stopSleepMonitor();
                }
                break;
            case R.id.btn_unbind:
                Logger.debug(DeviceActivity.class.getSimpleName(), "click unbindDeviceClick");
                // show a dialog to ask for unbinding device.
                if (MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                    showAlertDialog("配置设备后该次监测将不会产生有效报告，您确定要配置设备吗？",true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unbindDevice();
                        }
                    });

                } else {
                    showAlertDialog("您确定要配置设备吗？",true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unbindDevice();
                        }
                    });
                }

                break;
            case R.id.mode_ll:
                // The mode row reverses the usual guard order. A working device in a session must
                // stop it first, and a non-working one with the testing status gets the
                // power-cycle message. Otherwise the mode page opens with request code 1008.
                if(isMonitoring && MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                    showAlertDialog("请先关闭本次监测", false, null);
                } else if(!isMonitoring && MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                    showAlertDialog("须弥监测中，请拔插电源线重新上电，待指示灯呼吸闪烁后30分钟内进行操作", false, null);
                }else{
                    SetTestModeFragment.launch(this, deviceEntity, 1008);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the entity inactive locally before sending and cancels any earlier unbind. On success
     * it switches to the unbound state, which also dismisses the progress dialog. On failure it
     * only dismisses the dialog and passes the error to handleResponseError.
     */
    private void unbindDevice() {
        showProgressDialog("");
        if (unbindCall != null) {
            unbindCall.setCanceled(true);
        }
        deviceEntity.setActive(false);

        unbindCall = HttpApiImpl.get().unbindDevice(deviceEntity, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                NullResponse unboundDevicesResponse = (NullResponse) response;
                String result = unboundDevicesResponse.getResponse();
                if (result.length() == 0) {
                    Logger.debug(DeviceActivity.class.getSimpleName(), "response length is 0");
                }
                showUnboundState();
            }

            @Override
            public void onError(VolleyError error) {
                dismissProgressDialog();
                handleResponseError(error);
            }
        });
    }

    /**
     * Runs only while isMonitoring is true and the entity has a non-empty ROM version (held in the
     * local named wifiName). It sends that version, the user type and the current version number,
     * and the reply's end app version drives updateVersionCircle. Errors go to handleResponseError
     * without touching the progress dialog.
     */
    private void checkOtaUpdate() {
        Logger.debug(DeviceActivity.class.getSimpleName(), String.format("WorkStatus is %s", deviceEntity.getWorkStatus()));
        Logger.debug(DeviceActivity.class.getSimpleName(), String.format("UserType is %s", UserSession.get().getUserType()));
        if (isMonitoring) {
            if (otaCall != null) {
                otaCall.setCanceled(true);
            }
            String wifiName = deviceEntity.getRomVersion();
            if (!TextUtils.isEmpty(wifiName)) {
                otaCall = HttpApiImpl.get().getOta(UserSession.get().getUserType(), wifiName, deviceEntity.getVersionNO(), new HttpCallback.Listener() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        otaEntity = ((OTAResponse) response).getResult();
                        if(otaEntity == null) {
                            Logger.debug(DeviceActivity.class.getSimpleName(), "mOtaEntity is null");
                        } else if(otaEntity!=null) {
                            updateVersionCircle(deviceEntity.getVersionNO(), otaEntity.getEndAppVer());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        handleResponseError(error);
                        Logger.info("TAG", "requestDevices error");
                    }
                });
            }
        }
    }

    /**
     * Hides the dot first, so every early return leaves it hidden. An empty or "NULL" target
     * version (case ignored) stops there. Otherwise the dot shows only when compareVersion(old,
     * new) returns 0, and any other result keeps it hidden.
     */
    private void updateVersionCircle(String oldVersion, String newVersion) {
        mDeviceVersionCircleV.setVisibility(View.GONE);
        if (TextUtils.isEmpty(newVersion) || "NULL".equalsIgnoreCase(newVersion)) {
            return;
        }
        Logger.debug(DeviceActivity.class.getSimpleName(), String.format("newVersion is %s, oldVersion is %s", newVersion, oldVersion));

        int compare = StringUtils.compareVersion(oldVersion, newVersion, ".");
        Logger.debug(DeviceActivity.class.getSimpleName(), String.format(Locale.getDefault(), "compare is %d", compare));
        if (0 == compare) {
            mDeviceVersionCircleV.setVisibility(View.VISIBLE);
        } else {
            mDeviceVersionCircleV.setVisibility(View.GONE);
        }
    }

    /**
     * Results are handled only for RESULT_OK. 1001 replaces the entity when one is returned and
     * redraws only the period text. 1002 and 1008 replace the entity; 1002 then redraws
     * everything, while 1008 redraws only the mode label. 1003 reloads the device list, and other
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(DeviceActivity.class.getSimpleName(), String.format(Locale.getDefault(), "requestCode is %d, resultCode is %d", requestCode, resultCode));
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    DeviceEntity deviceEntity = data.getParcelableExtra("DeviceEntity");
                    if (deviceEntity != null) {
                        this.deviceEntity = deviceEntity;
                        initPeriod(this.deviceEntity);
                    }
                    break;
                case 1003:
                    showProgressDialog(getResources().getString(R.string.loading));
                    DeviceManager.get().getDevicesFromLc();
                    break;
                case 1002:
                    this.deviceEntity = data.getParcelableExtra("DeviceEntity");
                    refreshDeviceUi();
                    break;
                case 1008:
                    this.deviceEntity = data.getParcelableExtra("DeviceEntity");
                    // modeType 0 shows the adult label and any other value the child label, the
                    // same rule initDeviceData uses.
                    test_mode_tv.setText(this.deviceEntity.getModeType() == 0 ? "成人模式" : "儿童模式");
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dev_config;
    }

    /**
     * Order matters here. initDeviceData recomputes isMonitoring from the new entity, and
     * checkOtaUpdate then reads that fresh flag.
     */
    private void refreshDeviceUi() {
        mTitleBar.getRightIv().setVisibility(View.VISIBLE);
        ll_device.setVisibility(View.VISIBLE);
        mContentMl.show(MsgLayout.MsgState.STATE_CONTENT);
        initDeviceData();
        checkOtaUpdate();
    }

    /**
     * Dismisses progress and shows the empty state, whose tap opens the network setup page, then
     * hides the refresh icon. It also opens that page immediately with request code 1006, so the
     * user lands on setup without tapping.
     */
    private void showUnboundState() {
        dismissProgressDialog();
        mContentMl.show(MsgLayout.MsgState.STATE_EMPTY);
        mContentMl.setOnMsgLayoutListener(new MsgLayout.OnMsgLayoutListener() {
            @Override
            public void onEmptyViewClick() {
                DeviceNetConnActivity.launch(DeviceActivity.this, 1006, null, "");
            }

            @Override
            public void onErrorViewClick() {

            }

            @Override
            public void onLoadingViewClick() {

            }
        });
        mTitleBar.getRightIv().setVisibility(View.INVISIBLE);
        showToastShort("未绑定设备");
        DeviceNetConnActivity.launch(DeviceActivity.this, 1006, null, "");
    }

    /**
     * Sends the breath-lamp value keyed by object id and serial. The success toast reports off for
     * 0 and on for any other value; the switch sends -1 for on.
     */
    public void requestUpdateDMBLump(final int value) {
        showProgressDialog(getString(R.string.saving));
        if (ledCall != null) {
            ledCall.setCanceled(true);
        }
        ledCall = HttpApiImpl.get().updateDeviceMonitorBreathLump(deviceEntity.getObjectId(),
                deviceEntity.getDeviceSN(), value, new HttpCallback.Listener() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (value == 0) {
                            showToastShort("呼吸灯关闭成功，将在一分钟内生效");
                        } else {
                            showToastShort("呼吸灯打开成功，将在一分钟内生效");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                        handleResponseError(error);
                    }
                });
    }

    /**
     * Uses the opposite encoding to requestUpdateDMBLump: 0 means the light is enabled and any
     * other value disabled. The switch sends 0 when checked and 1 when unchecked.
     */
    public void requestLedDisable(final int value) {
        showProgressDialog(getString(R.string.saving));
        if (ledCall != null) {
            ledCall.setCanceled(true);
        }
        ledCall = HttpApiImpl.get().setLedDisable(deviceEntity.getObjectId(), value, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (value == 0) {
                    showToastShort("指示灯打开成功，将在一分钟内生效");
                } else {
                    showToastShort("指示灯关闭成功，将在一分钟内生效");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissProgressDialog();
                handleResponseError(error);
            }
        });
    }

    /**
     * Sends the new sleep-music flag, cancelling a still-pending earlier toggle's request before
     * sending.
     */
    public void requestUpdateDeviceSleepMusicState(final boolean enabled) {
        showProgressDialog(getString(R.string.saving));
        if (sleepMusicCall != null) {
            sleepMusicCall.setCanceled(true);
        }
        sleepMusicCall = HttpApiImpl.get().updateDeviceSleepMusicState(deviceEntity.getObjectId(),
                deviceEntity.getDeviceSN(), enabled, new HttpCallback.Listener() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (enabled) {
                            showToastShort("助眠音乐开启成功，将在一分钟内生效");
                        } else {
                            showToastShort("助眠音乐关闭成功，将在一分钟内生效");
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissProgressDialog();
                        handleResponseError(error);
                    }
                });
    }

    /**
     * Adds no message handling of its own; it serves only as the queue for
     * scheduleDeviceInfoPoll's delayed runnables, on the looper of the thread that constructs the
     * activity.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Cancels each of the seven tracked requests. Poll runnables already posted stay queued, but
     * they check isDestory() before querying.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("TAG","onDestroy()");
        if (ledCall != null) {
            ledCall.setCanceled(true);
        }
        if (deviceInfoCall != null) {
            deviceInfoCall.setCanceled(true);
        }
        if (otaCall != null) {
            otaCall.setCanceled(true);
        }
        if (startSleepCall != null) {
            startSleepCall.setCanceled(true);
        }
        if (stopSleepCall != null) {
            stopSleepCall.setCanceled(true);
        }
        if (unbindCall != null) {
            unbindCall.setCanceled(true);
        }
        if (sleepMusicCall != null) {
            sleepMusicCall.setCanceled(true);
        }
        // The deferred event is posted when the screen is destroyed rather than at stop time, and
        // only once per successful stop.
        if (stopEventPending) {
            EventBus.getDefault().post(new MessageEvent(116));
            stopEventPending = false;
        }
        dismissAlertDialog();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wi-Fi details are only logged. Without an entity or a local IP, the progress dialog closes
     * and nothing is sent. Otherwise the button is disabled with the starting label and the
     * request goes to the device's local IP with the session's patient id. A non-null reply, even
     * one flagged as an error, moves on to queryDeviceInfo, which keeps the progress dialog up
     * until the device settles.
     */
    private void startSleepMonitor(){
        // wifi info
        WifiInfo wifiInfo = WifiMonitor.get().getConnectionInfo();
        if (wifiInfo != null) {
            Logger.debug(DeviceActivity.class.getSimpleName(), "wifi name:" + wifiInfo.getSSID() + " wifi rssi:"
                    + wifiInfo.getRssi() + " ip:" + WifiMonitor.get().defaultIp(wifiInfo.getIpAddress()));
        }

        showProgressDialog("开启中，请稍后...");

        Logger.debug(DeviceActivity.class.getSimpleName(), "requestToStartSleep");
        if (deviceEntity == null || TextUtils.isEmpty(deviceEntity.getLocalIP())) {
            Logger.debug(DeviceActivity.class.getSimpleName(), "mDeviceEntity is null or localIp is empty");
            dismissProgressDialog();
            return;
        } else {
            if (startSleepCall != null) {
                startSleepCall.setCanceled(true);
            }
            mBtnManualTest.setEnabled(false);
            mBtnManualTest.setText("开启中");

            startSleepCall = HttpApiImpl.get().startSleep(deviceEntity.getLocalIP(),UserSession.get().getPatientId(),
                    new HttpCallback.Listener() {
                @Override
                public void onSuccess(HttpResponse response) {
                    manualTestResponse = (ManualTestResponse) response;
                    if (manualTestResponse == null) {
                        dismissProgressDialog();
                        setBtnActive("开始监测");
                        showToastLong("开启失败，请重试");
                    } else {
                        if (manualTestResponse.isError()) {
                            showToastShort("监测已开启");
                        }
                        queryDeviceInfo();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    dismissProgressDialog();
                    // On failure the button is re-enabled with the start label so the user can
                    // retry.
                    setBtnActive("开始监测");
                    if (error != null && error.mNetworkResponse != null) {
                        Logger.info(DeviceActivity.class.getSimpleName(), String.format("request to start test fail.status code:%d, status message:%s", error.mNetworkResponse.getStatusCode(), error.mNetworkResponse.getStatusMessage()));
                    }
                    showAlertDialog("开启监测失败,失败原因可能如下：\n\n1.设备未上电。\n2.设备与手机不在同一WIFI环境下。", false, null);
                }
            });
        }
    }

    /**
     * Mirrors startSleepMonitor using the stop endpoint; a null reply or network error restores
     * the stop label. Only a reply not flagged as an error sets stopEventPending; a flagged reply
     * is shown as already closed.
     */
    private void stopSleepMonitor() {
        // wifi info
        WifiInfo wifiInfo = WifiMonitor.get().getConnectionInfo();
        if (wifiInfo != null) {
            Logger.debug(DeviceActivity.class.getSimpleName(), "wifi name:" + wifiInfo.getSSID() + " wifi rssi:"
                    + wifiInfo.getRssi() + " ip:" + WifiMonitor.get().defaultIp(wifiInfo.getIpAddress()));
        }

        Logger.debug(DeviceActivity.class.getSimpleName(), "requestToStopSleep");
        showProgressDialog("结束中，请稍后...");
        if (deviceEntity == null || TextUtils.isEmpty(deviceEntity.getLocalIP())) {
            Logger.info(DeviceActivity.class.getSimpleName(), "mDeviceEntity is null or localIp is empty");
            dismissProgressDialog();
            return;
        } else {
            if (stopSleepCall != null) {
                stopSleepCall.setCanceled(true);
            }
            mBtnManualTest.setEnabled(false);
            mBtnManualTest.setText("结束中");
            stopSleepCall = HttpApiImpl.get().stopSleep(deviceEntity.getLocalIP(), new HttpCallback.Listener() {
                @Override
                public void onSuccess(HttpResponse response) {
                    manualTestResponse = (ManualTestResponse) response;
                    if (manualTestResponse == null) {
                        dismissProgressDialog();
                        setBtnActive("停止监测");
                        showToastLong("停止失败，请稍后重试");
                    } else {
                        if (manualTestResponse.isError()) {
                            showToastShort("监测已关闭");
                            queryDeviceInfo();
                        } else {
                            queryDeviceInfo();
                            stopEventPending = true;
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    dismissProgressDialog();
                    setBtnActive("停止监测");
                    if (error != null && error.mNetworkResponse != null) {
                        Logger.info(DeviceActivity.class.getSimpleName(),
                                String.format("request to stop test fail.status code:%d, status message:%s",
                                        error.mNetworkResponse.getStatusCode(),
                                        error.mNetworkResponse.getStatusMessage()));
                    }
                    showAlertDialog("关闭监测失败,失败原因可能如下：\n\n1.设备未上电。\n2.设备与手机不在同一WIFI环境下。", false, null);
                }
            });
        }
    }

    /**
     * Serves as both a one-shot check and the polling loop. States 1, 3 and 4 keep the button
     * disabled with a starting, stopping or uploading label and rerun this method after five
     * seconds, with the dialog still up. State 0 ends at setStateOnline and 2 at setStateTesting,
     * both closing the dialog. Example: start, then replies 1, 1, 2 close the dialog at the third
     * query, about ten seconds later.
     */
    private void queryDeviceInfo() {
        if (deviceEntity == null || TextUtils.isEmpty(deviceEntity.getLocalIP())) {
            dismissProgressDialog();
            return;
        } else {
            // The manual button shows only when compareVersion against "1.4.4405" returns 2 and
            // the device is working. Any other result hides it, while 2 with a non-working device
            // leaves its visibility unchanged.
            if (StringUtils.compareVersion(deviceEntity.getVersionNO(), "1.4.4405", ".") == 2) {
                if(isMonitoring)
                mBtnManualTest.setVisibility(View.VISIBLE);
            } else {
                mBtnManualTest.setVisibility(View.GONE);
            }
            if (deviceInfoCall != null) {
                deviceInfoCall.setCanceled(true);
            }
            deviceInfoCall = HttpApiImpl.get().getDeviceInfo(deviceEntity.getLocalIP(), MonitorStatus.INFO_TYPES[0], new HttpCallback.Listener() {
                @Override
                public void onSuccess(HttpResponse response) {
                    if (response == null) {
                        dismissProgressDialog();
                        return;
                    } else {
                        DeviceInfoResponse deviceInfoResponse = (DeviceInfoResponse) response;
                        switch (Integer.valueOf(deviceInfoResponse.getMonitorState())) {
                            case 0:
                                dismissProgressDialog();
                                setStateOnline();
                                break;
                            case 1:
                                Logger.info(DeviceActivity.class.getSimpleName(), "开启中");
                                mBtnManualTest.setText("开启中");
                                mBtnManualTest.setEnabled(false);
                                scheduleDeviceInfoPoll();
                                break;
                            case 2:
                                dismissProgressDialog();
                                setStateTesting();
                                break;
                            case 3:
                                Logger.info(DeviceActivity.class.getSimpleName(), "结束中");
                                mBtnManualTest.setText("结束中");
                                mBtnManualTest.setEnabled(false);
                                scheduleDeviceInfoPoll();
                                break;
                            case 4:
                                Logger.info(DeviceActivity.class.getSimpleName(), "已结束，正在等待传递睡眠数据");
                                mBtnManualTest.setText("上传中");
                                mBtnManualTest.setEnabled(false);
                                scheduleDeviceInfoPoll();
                                break;
                            default:
                                dismissProgressDialog();
                                break;
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    dismissProgressDialog();
                    // A failed query hides the manual button because the session state is no
                    // longer known.
                    mBtnManualTest.setVisibility(View.GONE);
                    if (error != null && error.mNetworkResponse != null) {
                        Logger.debug(DeviceActivity.class.getSimpleName(), String.format("getDeviceInfoFromDevice fail, error code:%d, error msg:%s", error.mNetworkResponse.getStatusCode(), error.mNetworkResponse.getStatusMessage()));
                    }
                    showAlertDialog("获取设备信息失败,失败原因可能如下：\n\n1.设备未上电。\n2.设备与手机不在同一WIFI环境下。", false, null);
                }
            });
        }
    }

    /**
     * Each call queues one delayed query; the runnable checks isDestory() so a poll due after the
     * activity is gone sends no request.
     */
    private void scheduleDeviceInfoPoll() {
        if (pollHandler != null) {
            pollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestory()) {
                        queryDeviceInfo();
                    }
                }
            }, 5000);
        }
    }

    /**
     * Does nothing when deviceEntity is null. Otherwise it recomputes isMonitoring, fills the text
     * rows and sets the light switch from firmware-specific fields. It then defaults the period,
     * reattaches both switch listeners and finally picks the online, testing or offline display.
     */
    public void initDeviceData() {
        if (deviceEntity != null) {
            isMonitoring = "1".equalsIgnoreCase(deviceEntity.getWorkStatus());

            mSerialTv.setText(String.format("%s", deviceEntity.getDeviceSN()));
            mDeviceNameTv.setText(String.format("%s", "须弥睡眠呼吸看护仪"));
            mDeviceVersionTv.setText(String.format("%s", deviceEntity.getVersionNO()));
            mWifiNameTv.setText(String.format("%s", deviceEntity.getWifiName()));

            test_mode_tv.setText(deviceEntity.getModeType()==0?"成人模式":"儿童模式");

            // The light row appears only when compareVersion against "1.4.3516" returns 2. Within
            // that, a 2 against "1.4.5971" reads ledDisable, otherwise ledOnTime. Example:
            // ledDisable 0 gives ledState -1 and a checked switch; ledOnTime 0 gives 0 and an
            // unchecked switch.
            if (StringUtils.compareVersion(deviceEntity.getVersionNO(), "1.4.3516", ".") == 2) {

                // compare the version no with old one, decide using which value.
                if (StringUtils.compareVersion(deviceEntity.getVersionNO(), "1.4.5971", ".") == 2) {
                    Logger.info("DeviceActivity", "使用LedDisable");
                    // deviceEntity.getLedDisable(): 0:open,1:close.
                    ledState = deviceEntity.getLedDisable()==0? -1 : 0;
                } else {
                    Logger.info("DeviceActivity", "使用LedOnTime");
                    // deviceEntity.getLedOnTime(): 0:close, other: open
                    ledState = deviceEntity.getLedOnTime()==0? 0:-1;
                }
                // ledState -1: check, 0:uncheck
                mMonitorBreathLumpSb.setChecked(ledState!=0);
                mMonitorBreathLumpLl.setVisibility(View.VISIBLE);
                mMonitorBreathLumpline.setVisibility(View.VISIBLE);

            } else {
                mMonitorBreathLumpLl.setVisibility(View.GONE);
                mMonitorBreathLumpline.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(deviceEntity.getPeriod())) {
                // An empty period becomes "20:00-09:00", which displays as "20:00至09:00" once the
                // dash is replaced.
                deviceEntity.setPeriod(String.format("%s-%s", "20:00", "09:00"));
            }
            mSetAutoTestTv.setText(deviceEntity.getPeriod().replace("-", "至"));

            // A real change stores the new ledState and then picks the request by the same
            // "1.4.5971" comparison as above. Checked sends requestLedDisable(0) or
            // requestUpdateDMBLump(-1); unchecked sends 1 or 0.
            mMonitorBreathLumpSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (deviceEntity != null && !TextUtils.isEmpty(deviceEntity.getDeviceSN())) {
                        if (!isMonitoring && MonitorStatus.MONITOR_STATES[1].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                            mMonitorBreathLumpSb.setChecked(!mMonitorBreathLumpSb.isChecked());
                            showAlertDialog("须弥监测中，请拔插电源线重新上电，待指示灯呼吸闪烁后30分钟内进行配置", false, null);
                        } else {
                            // only send a request when the switch state really changed
                            int ledState = isChecked ? -1 : 0;
                            if (ledState != DeviceActivity.this.ledState) {
                                DeviceActivity.this.ledState = ledState;
                                if (StringUtils.compareVersion(deviceEntity.getVersionNO(), "1.4.5971", ".") == 2) {
                                    requestLedDisable(!isChecked ? 1 : 0);
                                } else {
                                    requestUpdateDMBLump(!isChecked ? 0 : -1);
                                }
                            }
                        }
                    }
                }
            });

            // Every change sends a request; the switch is not set from the entity here, so it
            // starts at the layout's state.
            mSleepMusicSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (deviceEntity != null && !TextUtils.isEmpty(deviceEntity.getDeviceSN())) {
                        requestUpdateDeviceSleepMusicState(isChecked);
                    }
                }
            });

            // For a working device, the entity's monitor status picks the display:
            // MONITOR_STATES[0] gives online, any other value testing.
            if (isMonitoring) {
                if (MonitorStatus.MONITOR_STATES[0].equalsIgnoreCase(deviceEntity.getMonitorStatus())) {
                    setStateOnline();
                } else {
                    setStateTesting();
                }
                if (StringUtils.compareVersion(deviceEntity.getVersionNO(), "1.4.4405", ".") == 2) {
                    if(isMonitoring)
                    mBtnManualTest.setVisibility(View.VISIBLE);
                } else {
                    mBtnManualTest.setVisibility(View.GONE);
                }
            } else {
                // if device is unable, we don't need to get device info from app
                dismissProgressDialog();
                setStateOffline();
            }
        }
    }

    /**
     * Applies the same default and display rule as initDeviceData to the entity passed in, used
     * after the auto-monitor page returns.
     */
    public void initPeriod(DeviceEntity deviceEntity) {
        if (TextUtils.isEmpty(deviceEntity.getPeriod())) {
            deviceEntity.setPeriod(String.format("%s-%s", "20:00", "09:00"));
        }
        mSetAutoTestTv.setText(deviceEntity.getPeriod().replace("-", "至"));
    }

    /**
     * Re-enables the button and sets label and icon as a pair. true gives the stop label and stop
     * icon, false the start label that onClick compares against.
     */
    public void updateBtnStateActive(boolean bool) {
        if (mBtnManualTest != null) {
            mBtnManualTest.setEnabled(true);
            if (bool) {
                mBtnManualTest.setText("结束监测");
                manualButtonIcon = getResources().getDrawable(R.drawable.ic_btn_manual_stop);
            } else {
                mBtnManualTest.setText("开始监测");
                manualButtonIcon = getResources().getDrawable(R.drawable.ic_btn_manual_start);
            }
            if (manualButtonIcon != null) {
                mBtnManualTest.setCompoundDrawablesWithIntrinsicBounds(null, manualButtonIcon, null, null);
            }
        }
    }

    /**
     * Besides text, icon and colour, writes MONITOR_STATES[1] into the entity, the value the
     * onClick and switch guards test for.
     */
    public void setStateTesting() {
        mDeviceStateTv.setText("监测中");
        mDeviceIv.setImageResource(R.drawable.ic_status_working);
        mDeviceStateTv.setTextColor(Color.parseColor("#4BF8F6"));
        updateBtnStateActive(true);
        mBtnUnbind.setEnabled(true);
        mBtnUnbind.setBackgroundResource(R.drawable.btn_blue_light_4dp);
        deviceEntity.setMonitorStatus(MonitorStatus.MONITOR_STATES[1]);
    }

    /**
     * Writes MONITOR_STATES[0], so the guards no longer treat the device as in a session.
     */
    public void setStateOnline() {
        mDeviceStateTv.setText("设备在线");
        mDeviceIv.setImageResource(R.drawable.ic_status_online);
        mDeviceStateTv.setTextColor(Color.parseColor("#4579D3"));
        updateBtnStateActive(false);
        mBtnUnbind.setEnabled(true);
        mBtnUnbind.setBackgroundResource(R.drawable.btn_blue_light_4dp);
        deviceEntity.setMonitorStatus(MonitorStatus.MONITOR_STATES[0]);
    }

    /**
     * Leaves the entity's monitor status untouched, so a server status of MONITOR_STATES[1] still
     * triggers the power-cycle message.
     */
    public void setStateOffline() {
        mBtnManualTest.setVisibility(View.GONE);
        mDeviceIv.setImageResource(R.drawable.ic_status_offline);
        mDeviceStateTv.setText("设备离线");
        mDeviceStateTv.setTextColor(Color.parseColor("#757576"));
        mBtnUnbind.setEnabled(true);
        mBtnUnbind.setBackgroundResource(R.drawable.btn_blue_light_4dp);
    }

    /**
     * Used after failures to restore a clickable label without changing the icon.
     */
    public void setBtnActive(String text) {
        mBtnManualTest.setEnabled(true);
        mBtnManualTest.setText(text);
    }

    /**
     * Delivered on the main thread and ignored while finishing. Type 1 is the device-list load
     * result: with no stored error, a non-null entity replaces deviceEntity and redraws; a stored
     * error goes to handleResponseError. Type 0 switches to the unbound state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDeviceInfoEvent(TypeEvent typeEvent) {
        if (!isFinishing()) {
            if (typeEvent.getType() == 1) {
                if (DeviceManager.get().getDeviceInfoError() == null) {
                    deviceEntity = DeviceManager.get().getDeviceEntity();
                    if (deviceEntity != null) {
                        refreshDeviceUi();
                        dismissProgressDialog();
                    }
                } else {
                    dismissProgressDialog();
                    handleResponseError(DeviceManager.get().getDeviceInfoError());
                }
            } else if (typeEvent.getType() == 0) { // delete a device.
                showUnboundState();
            }
        }
    }

    /**
     * Builds the dialog once with a title, a cancel button and back-key cancelling. Each call then
     * replaces the message and the confirm listener; a null listener just closes the dialog.
     */
    private void showAlertDialog(String message, boolean cacel, DialogInterface.OnClickListener onClickListener) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setCancelable(true)
                    .setNegativeButton("取消", null)
                    .create();
        }

        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"确定",onClickListener);

        // Dismissing first makes an already visible dialog reappear with the new message.
        dismissAlertDialog();
        alertDialog.show();
        // AlertDialog creates its buttons only on show, so the negative button's visibility is set
        // afterwards; INVISIBLE keeps its space in the button bar.
        if (cacel) {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        } else {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing when no dialog has been built or it is not showing, which onDestroy relies on.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
