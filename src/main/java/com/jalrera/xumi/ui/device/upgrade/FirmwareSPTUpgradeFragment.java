/*
 * Screen for checking and installing SPT firmware on a bound device, driven by the upgradeState
 * field. On first entry it asks the server for the latest "spt" firmware, compares it with the
 * device's software version and shows either Ready_Upgrade or Latest. Pressing the button sends
 * the firmware URL, MD5 and version to the device's local IP, records a start time, and begins a 2
 * s poll through upgradeHandler. TypeEvent callbacks then compare the device's reported version
 * with the target version inside a 180 s window, which ends in success or failure. State, firmware
 * and device are saved and restored across recreation, and leaving returns the device entity as
 * RESULT_OK.
 */
package com.jalrera.xumi.ui.device.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.MsgType.UpgradeState;
import com.jalrera.xumi.bean.event.TypeEvent;
import com.jalrera.xumi.bean.response.ErrorResponse;
import com.jalrera.xumi.bean.response.FirmwareResponse;
import com.jalrera.xumi.bean.server.DBoundDeviceEntity;
import com.jalrera.xumi.bean.server.FirmwareEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.DeviceManager;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.StringUtils;
import com.jalrera.xumi.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FirmwareSPTUpgradeFragment extends BaseFragment {
    private static final String TAG = "FirmwareSPTUpgradeFragment";

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.new_version_tv)
    TextView mNewVersionTv;
    @Bind(R.id.new_version_tip_title)
    TextView mNewVersionTitle;
    @Bind(R.id.new_version_tips)
    TextView mNewVersionTips;
    @Bind(R.id.start_upgrade_bt)
    Button mStartUpgradeBt;
    @Bind(R.id.upgrade_failure__tip_tv)
    TextView mUpgradeFailureTipTv;
    @Bind(R.id.tv_upgrading)
    TextView tv_upgrading;


    /**
     * Filled either by the server version check or, when an upgrade is already running, from
     * DeviceManager; saved under "OTAEntity".
     */
    private FirmwareEntity firmwareEntity;      // 升级固件信息
    private DBoundDeviceEntity deviceEntity;    // 当前设备信息
    private HttpRequest versionRequest;                   // 检查升级请求任务句柄
    /**
     * The saved form is the enum ordinal, so reordering UpgradeState constants would change how
     * saved bundles are read.
     */
    private UpgradeState upgradeState = UpgradeState.UnKnown;  // 升级状态

    /**
     * Both launch variants store the device under "DeviceEntity", which is the key onCreate reads
     * from getArguments().
     */
    public static void launch(BaseActivity activity, DBoundDeviceEntity deviceEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("DeviceEntity", deviceEntity);
        FragmentContainerActivity.launch(activity, FirmwareSPTUpgradeFragment.class, bundle);
    }
    public static void launch(BaseActivity activity, DBoundDeviceEntity deviceEntity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("DeviceEntity", deviceEntity);

        FragmentContainerActivity.launchForResult(activity, FirmwareSPTUpgradeFragment.class, bundle, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Logger.d(TAG, "onCreate use savedInstanceState");
            // Restores by ordinal, the reverse of onSaveInstanceState; getInt returns 0 for a
            // missing key, which maps to the first enum constant.
            upgradeState = UpgradeState.values()[savedInstanceState.getInt("UpgradeState")];
            firmwareEntity = savedInstanceState.getParcelable("OTAEntity");
            deviceEntity = savedInstanceState.getParcelable("DeviceEntity");
        } else {
            Logger.d(TAG, "onCreate use before activity");
            deviceEntity = getArguments().getParcelable("DeviceEntity");
            upgradeState = UpgradeState.UnKnown;
        }
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        EventBus.getDefault().register(this);

        // A nonzero BT upgrade state in DeviceManager overrides any restored state. This lets a
        // re-entered screen resume polling with the firmware DeviceManager holds.
        if (DeviceManager.get().getState() != null &&
                DeviceManager.get().getState().getBtDeviceUpgradeState() != 0) {
            // 设备升级中
            upgradeState = UpgradeState.Updating;
            firmwareEntity = DeviceManager.get().getFirmwareEntity();
        }

        // Only UnKnown triggers a server check, after clearing the stored upgrade time; restored
        // or in-progress states redraw the views directly, and Updating restarts the 2 s poll.
        if (upgradeState == UpgradeState.UnKnown) {
            DeviceManager.get().setBltUpgradeTime(0);
            requestDeviceVersion();
        } else {
            updateUpgradeViews();
            if (upgradeState == UpgradeState.Updating && upgradeHandler != null)
                upgradeHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.d(TAG, "TitleBar onLeftIvClick");
                backStack();
            }
        });
    }

    /**
     * Message 1 is the poll tick: after the delay, and only while the activity is valid, it asks
     * DeviceManager for the bound device; onRefreshDeviceInfo re-posts the tick while the upgrade
     * is still within its window.
     */
    private Handler upgradeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !isActivityInvalid()) {
                DeviceManager.get().getBoundedDevice(0);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spt_frimware_upgrade;
    }

    @OnClick(R.id.start_upgrade_bt)
    public void onClick() {
        attemptUpgrade();
    }

    /**
     * In every state except Ready_Upgrade and Updating, the button works as a back button; for
     * example, after Update_Failure it finishes the activity with the device result.
     */
    private void attemptUpgrade() {
        Logger.d(TAG, "attempt device upgrade");
        Logger.d(TAG, "upgrade state:" + upgradeState.name());
        if (upgradeState == UpgradeState.UnKnown || upgradeState == UpgradeState.Update_Success
                || upgradeState == UpgradeState.Latest || upgradeState == UpgradeState.Update_Failure) {
            backStack();
            return;
        }

        // Updating falls through with no action, and the button is also disabled in that state.
        // Ready_Upgrade is checked in order: no device or a work status of "0" blocks the upgrade,
        // then a missing DSpt entity blocks it, and only then does the upgrade start.
        if (upgradeState != UpgradeState.Updating) {
            if (DeviceManager.get().getDeviceEntity() == null || DeviceManager.get().getDeviceEntity().getWorkStatus().equalsIgnoreCase("0")) {

                showToast("请查看设备运行状态，设备离线或者监测中无法升级固件");
            } else if (null == DeviceManager.get().getDSptEntity()) {
                showToast("未找到已经绑定的设备，无法升级固件");
            } else {
                startUpgrade();
            }
        }
    }

    private void startUpgrade() {
        // The state is set to Updating and the views redrawn before the request, so the button is
        // disabled while the request is in flight.
        upgradeState = UpgradeState.Updating;
        updateUpgradeViews();
        String firmFileUrl = firmwareEntity.getFile().getUrl();
        String firmMD5 = firmwareEntity.getMd5();
        Logger.d(TAG, String.format("requestUpdateDevice LocalIP:%s, url:%s, Md5:%s",
                DeviceManager.get().getDeviceEntity().getLocalIP(),
                firmFileUrl, firmMD5));
        HttpApiImpl.get().upgradeBTDevice(DeviceManager.get().getDeviceEntity().getLocalIP(),
                firmFileUrl, firmMD5, firmwareEntity.getVersion(), "spt", new HttpCallback.Listener() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // Every response here is cast to ErrorResponse. A non-error result stores
                        // the current time, which opens the 180 s window checked by
                        // isUpgradeTimeValid, then schedules the first poll tick.
                        if (!((ErrorResponse) response).isError()) {
                            DeviceManager.get().setBltUpgradeTime(System.currentTimeMillis());
                            if (upgradeHandler != null)
                                upgradeHandler.sendEmptyMessageDelayed(1, 2000);
                        } else {
                            upgradeState = UpgradeState.Update_Failure;
                            updateUpgradeViews();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        upgradeState = UpgradeState.Update_Failure;
                        updateUpgradeViews();
                        // A 404 gets a fixed retry toast; all other network errors go to the
                        // shared handleResponseError. Both paths leave the state at
                        // Update_Failure.
                        if (error.mNetworkResponse != null && error.mNetworkResponse.getStatusCode() == 404) {
                            showToast("升级失败，请稍后重试");
                        } else {
                            handleResponseError(error);
                        }
                    }
                });
    }

    private void requestDeviceVersion() {
        Logger.d(TAG, "requestDeviceVersion");
        // With an empty device version no request is sent, so the state stays UnKnown and the
        // button later shows the back label.
        final String version = deviceEntity.getSwVersion();
        if (TextUtils.isEmpty(version)) {
            return;
        }

        // Any earlier version check is marked canceled before a new one replaces the handle, so
        // only the latest request's handle is kept for onDestroyView.
        if (versionRequest != null) versionRequest.setCanceled(true);
        showProgressDialog("正在加载");
        versionRequest = HttpApiImpl.get().checkBTDeviceVersion("spt", new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                dismissProgressDialog();
                firmwareEntity = ((FirmwareResponse) response).getFirmwareEntity();
                if (firmwareEntity == null) {
                    Logger.d(TAG, "mFirmwareEntity is null");
                    upgradeState = UpgradeState.Latest;
                } else {
                    // Only a comparison result of 0 fills the version text and description and
                    // selects Ready_Upgrade; any other result, or a null firmware entity, selects
                    // Latest.
                    int result = StringUtils.compareVersion(version, firmwareEntity.getVersion(), ".");
                    if (result == 0) {
                        // 需要升级
                        mNewVersionTv.setText(String.format("新版本:V%s", firmwareEntity.getVersion()));
                        mNewVersionTitle.setVisibility(View.VISIBLE);
                        mNewVersionTips.setVisibility(View.VISIBLE);
                        mNewVersionTips.setText(firmwareEntity.getDescription());
                        upgradeState = UpgradeState.Ready_Upgrade;
                    } else {
                        // 已是最新版本
                        upgradeState = UpgradeState.Latest;
                        mNewVersionTitle.setVisibility(View.INVISIBLE);
                        mNewVersionTips.setVisibility(View.INVISIBLE);
                    }

                }
                updateUpgradeViews();
            }

            @Override
            public void onError(VolleyError error) {
                // On a failed check the state is left unchanged, usually UnKnown, so the button
                // then acts as back.
                dismissProgressDialog();
                handleResponseError(error);
            }
        });
    }

    /**
     * The window runs from 0 to 180000 ms after the stored start time. For example, a start 100000
     * ms ago is valid. A start time of 0, as set by every non-Updating state, gives an elapsed
     * time equal to the current epoch milliseconds and is invalid. A start time in the future
     * gives a negative value and is also invalid.
     */
    private boolean isUpgradeTimeValid() {
        long elapsedMs = System.currentTimeMillis() - DeviceManager.get().getBltUpgradeTime();
        Logger.d(TAG, "upgradeTime:"
                + DeviceManager.get().getBltUpgradeTime()
                + "elapsedMs period:" + elapsedMs);
        return elapsedMs <= 180000 && elapsedMs >= 0;
    }

    /**
     * Maps upgradeState to the button label, whether the button is enabled, and whether the
     * failure tip shows. Every state except Updating resets the stored upgrade time to 0, and
     * Updating is the only state that disables the button.
     */
    private void updateUpgradeViews() {
        String btText = "";
        boolean btClickable = true;
        boolean showUpgradeFailureTip = false;

        switch (upgradeState) {
            case Latest:
                DeviceManager.get().setBltUpgradeTime(0);
                btText = "当前已是最新版";
                showUpgradeFailureTip = false;
                break;
            case Ready_Upgrade:
                btText = getString(R.string.start_upgrade);
                DeviceManager.get().setBltUpgradeTime(0);
                break;
            case Updating:

                mNewVersionTitle.setVisibility(View.INVISIBLE);
                mNewVersionTips.setVisibility(View.INVISIBLE);
                tv_upgrading.setVisibility(View.VISIBLE);
                btText = "正在升级";
                btClickable = false;
                break;
            case Update_Success:

                mNewVersionTitle.setVisibility(View.INVISIBLE);
                mNewVersionTips.setVisibility(View.INVISIBLE);
                tv_upgrading.setVisibility(View.GONE);
                mNewVersionTips.setText("");
                btText = "升级成功";
                showUpgradeFailureTip = false;
                DeviceManager.get().setBltUpgradeTime(0);
                break;
            case Update_Failure:
                DeviceManager.get().setBltUpgradeTime(0);
                tv_upgrading.setVisibility(View.GONE);
                btText = "升级失败";
                showUpgradeFailureTip = true;
                break;
            // UnKnown lands here: the button reads "back", and attemptUpgrade treats it that way.
            default:

                btText = getString(R.string.back);
                showUpgradeFailureTip = false;
                DeviceManager.get().setBltUpgradeTime(0);
                break;

        }

        if (showUpgradeFailureTip) {
            mUpgradeFailureTipTv.setVisibility(View.VISIBLE);
        } else {
            mUpgradeFailureTipTv.setVisibility(View.GONE);
        }

        mStartUpgradeBt.setText(btText);
        mStartUpgradeBt.setEnabled(btClickable);
    }

    /**
     * Acts on a TypeEvent only while Updating. A match with the target version means
     * success; otherwise polling continues inside the 180 s window and fails after it.
     */
    @Subscribe
    public void onRefreshDeviceInfo(TypeEvent event) {
        // Events arriving while the fragment is hidden or not upgrading are ignored.
        if (!isHidden() && upgradeState == UpgradeState.Updating) {
            // A missing DSpt entity ends the upgrade as a failure at once. Otherwise the version
            // match wins first, so a device that reports the target version counts as a success
            // even after the window has closed.
            if (DeviceManager.get().getDSptEntity() != null) {
                if (DeviceManager.get().getDSptEntity().getSwVersion().equalsIgnoreCase(firmwareEntity.getVersion())) {
                    upgradeState = UpgradeState.Update_Success;
                } else if (isUpgradeTimeValid()) {
                    Logger.i(TAG, "正在升级");
                    if (upgradeHandler != null)
                        upgradeHandler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    upgradeState = UpgradeState.Update_Failure;
                }
            } else {
                upgradeState = UpgradeState.Update_Failure;
            }
            // The views are redrawn on every handled event, including the still-polling case,
            // where Updating keeps the button disabled.
            updateUpgradeViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This balances the register call in initData. It also marks any pending version check as
        // canceled when the view is torn down.
        EventBus.getDefault().unregister(this);
        if (versionRequest != null) versionRequest.setCanceled(true);
    }

    /**
     * This is the single exit path, used by both the title-bar back arrow and the terminal-state
     * button. It returns the device entity under "DeviceEntity" with RESULT_OK; if the activity is
     * invalid it only logs.
     */
    private void finishWithResult() {
        if (isActivityInvalid()) {
            Logger.d(TAG, "Activity is null");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("DeviceEntity", deviceEntity);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void backStack() {
        finishWithResult();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("DeviceEntity", deviceEntity);
        // These keys and the ordinal encoding must match what onCreate reads back.
        outState.putInt("UpgradeState", upgradeState.ordinal());
        outState.putParcelable("OTAEntity", firmwareEntity);
    }
}
