/*
 * Runs sound-based Wi-Fi setup for a device. For device type 1006 it first creates a server record
 * keyed by an app-made uuid, and on success plays the uuid, Wi-Fi name, serial number and password
 * as sound through MyVoice. It then polls the server every 3000 ms via configHandler message 202.
 * When the server reports the device working on the same Wi-Fi name, it binds the device and
 * returns to DeviceActivity. A create error, more than five minutes of polling, or leaving the app
 * mid-setup opens ConfigDevFailActivity. configState (241 running, 242 done, 243 failed) drives
 * the button text, the tips and the confirm button's action.
 */
package com.jalrera.xumi.ui.device.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.libra.sinvoice.MyVoice;
import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.adapter.IntroAdapter;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.response.DeviceResponse;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.common.WrapContentLinearLayoutManager;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.device.DeviceActivity;
import com.jalrera.xumi.utils.DensityUtil;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;

public class ConfigDevRateActivity extends BaseActivity implements MyVoice.listener {

    private static final String TAG = "ConfigDevRateActivity";

    /**
     * These values come from the intent or from saved state. From the intent, deviceType defaults
     * to -1 and configState to 241 when absent.
     */
    private int deviceType;
    private String wifiSsid;
    private String wifiPassword;
    private String deviceId;
    private String deviceSn;
    private int configState;
    private MyVoice voice;
    private Timer wifiStateTimer;

    /**
     * Each request is kept so it can be canceled before being reissued, and all of them in
     * cancelRequests.
     */
    private HttpRequest deviceInfoRequest;
    private HttpRequest addDeviceRequest;
    private HttpRequest extraRequest;
    private HttpRequest boundDeviceRequest;
    private HttpRequest pendingRequest;
    private IntroAdapter introduceAdapter;

    @Bind(R.id.confirm_bt)
    Button mConfirmBt;
    @Bind(R.id.introduce_rv)
    RecyclerView mIntroduceRv;
    @Bind(R.id.tips_tv)
    TextView mTipsTv;
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    /**
     * app 端生成的 uuid，用作声波配置对应
     */
    private String uuid;
    /**
     * 记录配置开始时间的时间戳
     */
    private long configStartTime;

    /**
     * Use this when the serial number is known. Every value goes in under the keys initData reads
     * back. Neither launch puts ConfigState, so a fresh screen starts in state 241.
     */
    public static void launch(BaseActivity activity, String deviceId, String deviceSN, String wifiSsid, String wifiPassword, int deviceType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("sid", wifiSsid);
        bundle.putSerializable("pwd", wifiPassword);
        bundle.putInt("type", deviceType);
        bundle.putSerializable("deviceId", deviceId);
        bundle.putSerializable("deviceSn", deviceSN);

        Intent intent = new Intent(activity, ConfigDevRateActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * This overload passes no serial number, so deviceSn ends up null, and its argument order is
     * ssid, password, id.
     */
    public static void launch(BaseActivity activity, String wifiSsid, String wifiPassword, String deviceId, int deviceType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("sid", wifiSsid);
        bundle.putSerializable("pwd", wifiPassword);
        bundle.putInt("type", deviceType);
        bundle.putSerializable("deviceId", deviceId);

        Intent intent = new Intent(activity, ConfigDevRateActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // onDestroy undoes this registration. onEventMainThread supplies the @Subscribe method
        // that EventBus requires of a registered class.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_dev_rate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // A non-null savedInstanceState means the activity is being recreated, so values come from
        // onSaveInstanceState instead of the intent. On that path a missing type falls back to 0,
        // not -1.
        wifiSsid = savedInstanceState == null ? (String) intent.getSerializableExtra("sid") : (String) savedInstanceState.getSerializable("sid");
        wifiPassword = savedInstanceState == null ? (String) intent.getSerializableExtra("pwd") : (String) savedInstanceState.getSerializable("pwd");
        deviceId = savedInstanceState == null ? (String) intent.getSerializableExtra("deviceId") : (String) savedInstanceState.getSerializable("deviceId");
        deviceType = savedInstanceState == null ? intent.getIntExtra("type", -1) : savedInstanceState.getInt("type");
        deviceSn = savedInstanceState == null ? (String) intent.getSerializableExtra("deviceSn") : (String) savedInstanceState.getSerializable("deviceSn");
        configState = savedInstanceState == null ? intent.getIntExtra("ConfigState", 241) : savedInstanceState.getInt("ConfigState");

        Logger.d(TAG, String.format(Locale.ENGLISH, "deviceSn is %s, mSid is %s, mPwd is %s, mDeviceId:%s, mType:%d, mConfigState:%d",
                deviceSn, wifiSsid, "******", deviceId,
                deviceType, configState));

        // The list and the state views are set up before initVoice, which may send the create
        // request that leads to sound and polling.
        initIntroduceList();
        updateConfigState(configState);
        initVoice();

    }

    private void initVoice() {
        // The uuid is made once per instance and is not saved, so a recreated activity gets a new
        // one. A random UUID's 36 characters become 32 hex digits once its four hyphens are
        // removed.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
        }

        // Only this type creates the server record here, and startVoice, and with it polling, is
        // reached only through that request's success.
        if (deviceType == 1006) {
            createDevice(uuid);
        }

        // MyVoice reports back to this activity, which implements its listener through onMsg.
        voice = new MyVoice();
        voice.init(this, this);
    }

    private void initIntroduceList() {
        mIntroduceRv.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        introduceAdapter = new IntroAdapter();
        mIntroduceRv.setAdapter(introduceAdapter);
        final IntroAdapter.SpaceItemDecoration spaceItemDecoration = new IntroAdapter.SpaceItemDecoration
                (DensityUtil.dp2px(this, 20), DensityUtil.dp2px(this, 8));
        spaceItemDecoration.setCount(5);
        mIntroduceRv.setHasFixedSize(true);
        mIntroduceRv.addItemDecoration(spaceItemDecoration);
        // LinearSnapHelper will not attach to a RecyclerView that already has a fling listener, so
        // any existing one is cleared first.
        mIntroduceRv.setOnFlingListener(null);
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(mIntroduceRv);
        // 布局完成后把 mIntroduceRv 的高度交给适配器
        mIntroduceRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the adapter receives the height after the first
                // layout only, not on every later pass.
                mIntroduceRv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final int mIntroduceRvHeight = mIntroduceRv.getMeasuredHeight();
                Logger.d(TAG, String.format(Locale.ENGLISH, "mIntroduceRvHeight:%d", mIntroduceRvHeight));
                introduceAdapter.setHeight(mIntroduceRvHeight);
            }
        });
    }

    /**
     * 在服务端创建设备，成功后开始发送声波
     */
    private void createDevice(String uuid) {
        // Canceling an earlier create means only the newest request's callback can start the sound
        // or fail the setup.
        if (addDeviceRequest != null) {
            addDeviceRequest.setCanceled(true);
        }

        addDeviceRequest = HttpApiImpl.get().addDevice(uuid, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse volleyResponse) {
                Logger.d(TAG, "create device success in server");
                startVoice();
            }

            @Override
            public void onError(VolleyError volleyError) {
                Logger.d(TAG, "create device success in failure");
                handleResponseError(volleyError);
                // Any create error ends setup: configFailure shows the failure screen and closes
                // this one.
                configFailure();
            }
        });
    }

    /**
     * On success it sets 242 and returns to an existing DeviceActivity, clearing the activities
     * above it. On error it sets 243 and stays here with the button disabled. Polling does not
     * resume, because requestDeviceInfo removed queued polls before calling this.
     */
    private void bindDevice(String objectId, String sirenSn) {
        Logger.d(TAG, String.format("deviceID:%s, deviceSN:%s", objectId, sirenSn));
        if (boundDeviceRequest != null) {
            boundDeviceRequest.setCanceled(true);
        }

        boundDeviceRequest = HttpApiImpl.get().boundDeviceForClient(objectId, sirenSn, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse volleyResponse) {
                Logger.d(TAG, "boundDeviceForClient device success in server");
                updateConfigState(242);
                Intent intent = new Intent(ConfigDevRateActivity.this, DeviceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(VolleyError volleyError) {
                Logger.d(TAG, "boundDeviceForClient device success in failure");
                handleResponseError(volleyError);
                updateConfigState(243);
            }
        });
    }

    /**
     * wifiSsid, wifiPassword and deviceSn must be non-null here, since getBytes is called on each.
     * Each string is rebuilt from its platform-charset bytes decoded as UTF-8, which leaves it
     * unchanged on a UTF-8 platform.
     */
    public void startVoice() {
        try {
            wifiSsid = new String(wifiSsid.getBytes(), "UTF-8");
            wifiPassword = new String(wifiPassword.getBytes(), "UTF-8");
            deviceSn = new String(deviceSn.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger.d(TAG, String.format("uuid:%s, mDeviceSn:%s, mSid:%s, mPwd:%s", uuid, deviceSn, wifiSsid, "******"));
        // The uuid under "id" is what later lets requestDeviceInfo find this device's record. Only
        // the password entry carries the flag '1'.
        ArrayList<MyVoice.VoiceMessageForClient> mList = new ArrayList<>();
        mList.add(new MyVoice.VoiceMessageForClient("id", uuid, '0'));
        mList.add(new MyVoice.VoiceMessageForClient("wf", wifiSsid, '0'));
        mList.add(new MyVoice.VoiceMessageForClient("sn", deviceSn, '0'));
        mList.add(new MyVoice.VoiceMessageForClient("ps", wifiPassword, '1'));

        voice.sendMsg(mList);

        // Polling and the timeout clock both start only once sending has begun.
        startWifiStateTimer();
    }


    @Override
    protected void initEvents() {

        // Unlike the confirm button, the left icon closes the screen in every state.
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.d(TAG, "onLeftIvClick");
                finish();
            }
        });

    }

    private void requestDeviceInfo() {
        // 查看设备发送是否当前连接的 wifi，如果是，则发送绑定设备请求，反之则继续请求
        Logger.d(TAG, "requestServerDeviceInfo");
        if (deviceInfoRequest != null) {
            deviceInfoRequest.setCanceled(true);
        }

        deviceInfoRequest = HttpApiImpl.get().getDevice(uuid, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse volleyResponse) {
                Logger.d(TAG, "getDevice");

                // The cast expects getDevice to answer with a DeviceResponse.
                DeviceResponse response = (DeviceResponse) volleyResponse;
                List<DeviceEntity> deviceList = response.getResults();
                if (deviceList != null && deviceList.size() > 0) {
                    // Only the first result is checked. A match needs workStatus "1" and a
                    // reported Wi-Fi name equal to wifiSsid, ignoring case, either as is or
                    // wrapped in quotes; for example, wifiName Home matches a wifiSsid of "Home"
                    // in quotes. Every other case schedules another poll in 3000 ms.
                    DeviceEntity deviceEntity = deviceList.get(0);
                    String workStatus = deviceEntity.getWorkStatus();
                    if ("1".equalsIgnoreCase(workStatus)) {
                        String wifiName = deviceEntity.getWifiName();
                        Logger.d(TAG, String.format("deviceSN:%s", wifiName));
                        Logger.d(TAG, deviceEntity.getUpdatedAt());

                        if (!TextUtils.isEmpty(wifiName)) {
                            if (wifiName.equalsIgnoreCase(wifiSsid) || ("\"" + wifiName + "\"").equalsIgnoreCase(wifiSsid)) {
                                Logger.d(TAG, "get server wifi conn success");
                                // The sound and any queued poll stop before binding. Setting 242
                                // directly means onStop no longer treats leaving the app as
                                // failure.
                                voice.stopSendMsg();
                                configHandler.removeMessages(202);
                                configState = 242;
                                bindDevice(deviceEntity.getObjectId(), deviceEntity.getDeviceSN());
                                return;
                            } else {
                                configHandler.sendEmptyMessageDelayed(202, 3000);
                            }
                        } else {
                            configHandler.sendEmptyMessageDelayed(202, 3000);
                        }
                    } else {
                        configHandler.sendEmptyMessageDelayed(202, 3000);
                    }
                } else {
                    configHandler.sendEmptyMessageDelayed(202, 3000);
                }

                // This is reached only without a match. After more than 300000 ms, roughly 100
                // polls at 3000 ms apart at most, configFailure also removes the poll just
                // scheduled.
                if (isConfigTimeout()) {
                    configFailure();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // After the timeout an error marks failure and stops polling and sound but stays on
                // this screen; before it, polling continues every 3000 ms.
                if (isConfigTimeout()) {
                    updateConfigState(243);
                    configHandler.removeMessages(202);
                    voice.stopSendMsg();
                } else {
                    configHandler.sendEmptyMessageDelayed(202, 3000);
                }
            }
        });
    }

    private boolean isConfigTimeout() {
        long useTime = System.currentTimeMillis() - configStartTime;
        Logger.d(TAG, "config device use time:" + useTime);

        // The comparison is strict, so exactly 300000 ms (five minutes) after startWifiStateTimer
        // still counts as in time. Before startWifiStateTimer runs, configStartTime is 0, so a
        // call would report a timeout.
        if (useTime > 300000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The handler is built during field initialisation on the main thread, so messages run there.
     * Message 201 applies arg1 as the new state, and 202 runs one poll. onDestroy removes all its
     * messages.
     */
    private final Handler configHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.d(TAG, String.format(Locale.ENGLISH, "handleMessage:%d", msg.what));
            switch (msg.what) {
                case 201:
                    updateConfigState(msg.arg1);
                    break;

                case 202:
                    requestDeviceInfo();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Passing -1 keeps the current state and only redraws it, and nothing happens once the
     * activity is destroyed. A null or empty title hides its view: in 242 the tips are hidden, in
     * 243 the tips are hidden while the button shows the failure text, disabled. A state outside
     * 241 to 243 hides both views.
     */
    private void updateConfigState(int newState) {
        String btTitle = null, tipsTitle = null;

        if (!isDestory()) {
            if (newState != -1) {
                configState = newState;
            }

            Logger.d(TAG, String.format(Locale.getDefault(), "mConfigState is %d", configState));
            switch (configState) {
                case 241:
                    btTitle = "取消配置";
                    tipsTitle = "配置需要一段时间\n请耐心等待";
                    mConfirmBt.setEnabled(true);
                    break;
                case 242:
                    btTitle = "完成配置";
                    tipsTitle = "";
                    mConfirmBt.setEnabled(true);
                    break;
                case 243:
                    btTitle = "配置失败";
                    mConfirmBt.setEnabled(false);
                    break;
            }

            if (!TextUtils.isEmpty(tipsTitle)) {
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setText(tipsTitle);
            } else {
                mTipsTv.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(btTitle)) {
                mConfirmBt.setVisibility(View.VISIBLE);
                mConfirmBt.setText(btTitle);
            } else {
                mConfirmBt.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
    }

    /**
     * This is the MyVoice listener callback; received messages are ignored.
     */
    @Override
    public void onMsg(ArrayList arrayList) {

    }

    /**
     * Shows the failed state, drops queued polls and stops the sound, then starts
     * ConfigDevFailActivity, whose launch already finishes this activity.
     */
    public void configFailure() {
        Logger.d(TAG, "configFailure");
        updateConfigState(243);
        configHandler.removeMessages(202);

        if (voice != null) {
            voice.stopSendMsg();
        }
        ConfigDevFailActivity.launch(this);
        finish();
    }

    @OnClick(R.id.confirm_bt)
    public void onClick() {
        Logger.d(TAG, "onClick " + configState);
        // In 241 the button cancels by closing the screen, and in 242 it opens DeviceActivity as a
        // successful bind does. In 243 it is disabled, and any other state does nothing.
        switch (configState) {
            case 241:
                finish();
                break;
            case 242:
                Intent intent = new Intent(this, DeviceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stamps configStartTime for isConfigTimeout and posts the first 202 poll 3000 ms later. After
     * that, requestDeviceInfo's callbacks reschedule each poll.
     */
    private void startWifiStateTimer() {
        Logger.d(TAG, "startWifiStateTimer");
        cancelWifiStateTimer();
        configStartTime = System.currentTimeMillis();

        configHandler.sendEmptyMessageDelayed(202, 3000);
    }

    private void cancelWifiStateTimer() {
        if (wifiStateTimer != null) {
            wifiStateTimer.cancel();
            wifiStateTimer = null;
        }
    }

    private void releaseTimer() {
        cancelWifiStateTimer();
    }

    /**
     * Every stored request is canceled here, including the two that are never reissued during
     * setup.
     */
    private void cancelRequests() {
        if (deviceInfoRequest != null) {
            deviceInfoRequest.setCanceled(true);
        }

        if (addDeviceRequest != null) {
            addDeviceRequest.setCanceled(true);
        }

        if (extraRequest != null) {
            extraRequest.setCanceled(true);
        }

        if (boundDeviceRequest != null) {
            boundDeviceRequest.setCanceled(true);
        }

        if (pendingRequest != null) {
            pendingRequest.setCanceled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("sid", wifiSsid);
        outState.putSerializable("pwd", wifiPassword);
        outState.putInt("type", deviceType);
        outState.putInt("ConfigState", configState);
        outState.putSerializable("deviceId", deviceId);
        outState.putSerializable("deviceSn", deviceSn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestory");
        // Teardown stops the sound, stops event delivery and cancels network callbacks, then drops
        // every queued handler message so no poll starts after destruction.
        if (voice != null) {
            voice.stopSendMsg();
        }
        EventBus.getDefault().unregister(this);
        cancelRequests();
        releaseTimer();
        configHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the app while setup is still running (241) counts as failure; in 242 or 243 it
        // does not.
        if (!isAppOnForeground() && configState == 241) {
            Logger.d(TAG, "App is not active");
            configFailure();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(TAG, keyCode + "-------------------");
        // Back closes the screen directly and consumes the key, so the default back handling is
        // skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
