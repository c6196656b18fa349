/*
 * Checks a device's firmware against the OTA server and triggers an upgrade over the local
 * network. onCreate restores or reads the device, and initData then either queries the OTA server,
 * when the phone shares the device's Wi-Fi, or shows a Wi-Fi hint. The OTA result feeds
 * updateState, which compares versions and any record saved in DeviceDao to pick upgradeState, and
 * updateViews renders the button from that state. A click runs attemptUpgrade and startUpgrade,
 * which sends the patch to the device's local IP, saves a timestamped record, then polls the
 * server through requestDeviceInfo, re-running updateState every two seconds until the version
 * settles. upgradeState, deviceEntity and otaEntity are shared by all callbacks and survive
 * recreation through onSaveInstanceState.
 */
package com.jalrera.xumi.ui.device.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.HttpCallback;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.error.VolleyError;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.MsgType;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.DeviceResponse;
import com.jalrera.xumi.bean.response.OTAResponse;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.bean.server.OTAEntity;
import com.jalrera.xumi.common.WifiMonitor;
import com.jalrera.xumi.db.DeviceDao;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.StringUtils;
import com.jalrera.xumi.widgets.TitleBar;

import java.util.List;

public class FirmwareUpgradeFragment extends BaseFragment {
    private final static String TAG = "FirmwareUpgradeFragment";

    /**
     * Both launch overloads store the device under the "DeviceEntity" key that onCreate reads; the
     * requestCode variant lets the caller receive the Intent that finishWithResult sets.
     */
    public static void launch(BaseActivity activity, DeviceEntity deviceEntity) {
        Bundle args = new Bundle();
        args.putParcelable("DeviceEntity", deviceEntity);

        FragmentContainerActivity.launch(activity, FirmwareUpgradeFragment.class, args);
    }

    public static void launch(BaseActivity activity, DeviceEntity deviceEntity, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("DeviceEntity", deviceEntity);

        FragmentContainerActivity.launchForResult(activity, FirmwareUpgradeFragment.class, args, requestCode);
    }

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.new_version_tv)
    TextView mNewVersionTv;
    @Bind(R.id.new_version_tip_title)
    TextView mNewVersionTitle;
    @Bind(R.id.new_version_tips)
    TextView mNewVersionTips;
    @Bind(R.id.wifi_tip_tv)
    TextView mWifiTips;

    @Bind(R.id.start_upgrade_bt)
    Button mStartUpgradeBt;
    @Bind(R.id.upgrade_failure__tip_tv)
    TextView mUpgradeFailureTipTv;

    /**
     * The two in-flight requests are kept so a newer request cancels the older one and
     * onDestroyView can cancel both.
     */
    private HttpRequest deviceRequest;
    private HttpRequest otaRequest;
    private DeviceEntity deviceEntity;
    /**
     * Refreshed by isSameWifi and attemptUpgrade from the current connection; onClick checks it
     * for null before anything else.
     */
    private WifiInfo wifiInfo;
    /**
     * Kept apart from deviceEntity because requestDeviceInfo can set deviceEntity to null when the
     * server returns no device, while polling and DeviceDao lookups still need the serial number.
     */
    private String deviceSn;
    private OTAEntity otaEntity;
    /**
     * Drives the button through updateViews; UnKnown tells initData that nothing has been
     * determined yet and a fresh OTA query is needed.
     */
    private MsgType.UpgradeState upgradeState = MsgType.UpgradeState.UnKnown;

    /**
     * Used only to delay the updateState re-check posted by requestDeviceInfo.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Logger.debug(TAG, "onCreate use savedInstanceState");
            // The state is saved as an ordinal, so reordering the UpgradeState constants would map
            // a restored value to a different state.
            upgradeState = MsgType.UpgradeState.values()[savedInstanceState.getInt("UpgradeState")];
            otaEntity = savedInstanceState.getParcelable("OTAEntity");
            deviceEntity = savedInstanceState.getParcelable("DeviceEntity");
            deviceSn = savedInstanceState.getString("DeviceSn");
        } else {
            Logger.debug(TAG, "onCreate use before activity");
            // Fresh start: the arguments come from launch; deviceSn stays null if no entity was
            // passed.
            deviceEntity = getArguments().getParcelable("DeviceEntity");
            upgradeState = MsgType.UpgradeState.UnKnown;
            if (deviceEntity != null) {
                deviceSn = deviceEntity.getDeviceSN();
            }
        }
        Logger.debug(TAG, String.format("DeviceSN:%s", deviceSn));
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        // A restored known state skips the OTA query: the button is redrawn and updateState
        // re-checks the saved upgrade record, which may resume polling.
        if (upgradeState == MsgType.UpgradeState.UnKnown) {
            if (isSameWifi()) {
                requestDeviceVersion();
            } else {
                // INVISIBLE hides the version texts but keeps their layout space, unlike the GONE
                // used in onClick.
                mNewVersionTitle.setVisibility(View.INVISIBLE);
                mNewVersionTips.setVisibility(View.INVISIBLE);
                mNewVersionTv.setVisibility(View.INVISIBLE);
                mWifiTips.setVisibility(View.VISIBLE);
            }
        } else {
            updateViews();
            updateState();
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.debug(TAG, "TitleBar onLeftIvClick");
                backStack();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_frimware_upgrade;
    }

    @OnClick(R.id.start_upgrade_bt)
    public void onClick() {
        // Because && binds tighter than ||, this reads as "wifiInfo is null, or the phone is on
        // another network while the state is known". For example, in Ready_Upgrade on a different
        // network, the hint is shown, the state falls back to UnKnown and the button turns into a
        // back button.
        if (wifiInfo == null || ! isSameWifi() && upgradeState != MsgType.UpgradeState.UnKnown) {
            mNewVersionTitle.setVisibility(View.GONE);
            mNewVersionTips.setVisibility(View.GONE);
            mNewVersionTv.setVisibility(View.GONE);
            mWifiTips.setVisibility(View.VISIBLE);
            upgradeState = MsgType.UpgradeState.UnKnown;
            updateViews();
        } else {
            attemptUpgrade();
        }
    }

    /**
     * 尝试升级
     */
    private void attemptUpgrade(){
        Logger.debug(TAG, "attempt device upgrade");
        Logger.debug(TAG, "upgrade state:" + upgradeState.name());
        // In these states the button acts as a back button, closing the screen and returning the
        // device to the caller.
        if (upgradeState == MsgType.UpgradeState.UnKnown
                || upgradeState == MsgType.UpgradeState.Update_Success
                || upgradeState == MsgType.UpgradeState.Latest
                || upgradeState == MsgType.UpgradeState.Update_Failure) {
            backStack();
            return;
        }
        // Updating is ignored here as well as disabled in updateViews, so a tap that slips through
        // cannot start a second upgrade.
        if (upgradeState == MsgType.UpgradeState.Updating) {
            return;
        }
        wifiInfo = WifiMonitor.get().getConnectionInfo();
        if (wifiInfo == null) {
            Logger.debug(TAG, "wifiInfo is null");
            return;
        }

        Logger.debug(TAG, String.format("phone conn wifiName:%s, device wifi name:%s", wifiInfo.getSSID(), deviceEntity.getWifiName()));

        if (!isSameWifi()) {
            Logger.debug(TAG, "wifi is not same");
            return;
        }

        // A work status of "0" is treated as offline: the user gets a toast and no request is
        // sent.
        if ("0".equalsIgnoreCase(deviceEntity.getWorkStatus())){
            //设备离线无法更新
            showToast("设备已离线");
            return;
        }

        // Only states not handled by the checks above, with a matching network and an online
        // device, reach the actual upgrade request.
        startUpgrade();
    }


    /**
     * 判断wifi是否同一个
     */
    private boolean isSameWifi(){
        // Matches either the raw SSID or the device name wrapped in double quotes, since Android
        // reports SSIDs in quotes; for example, phone "\"HomeNet\"" and device "HomeNet" match. A
        // null connection or an empty name on either side gives false.
        boolean isSameWifi = false;
        wifiInfo = WifiMonitor.get().getConnectionInfo();
        if (wifiInfo != null) {
            String phoneWifiName = wifiInfo.getSSID();
            String deviceWifiName = deviceEntity.getWifiName();
            if (!TextUtils.isEmpty(phoneWifiName) && !TextUtils.isEmpty(deviceWifiName)) {
                if (phoneWifiName.equals(deviceWifiName) || ("\"" + deviceWifiName + "\"").equals(phoneWifiName)) {
                    isSameWifi = true;
                }
            }
        }
        return isSameWifi;
    }

    /**
     * 开始升级
     */
    private void startUpgrade(){
        // The state is set to Updating before the request so the button is disabled while it is in
        // flight.
        upgradeState = MsgType.UpgradeState.Updating;
        updateViews();

        // otaEntity is expected to be non-null here; updateState only sets Ready_Upgrade after
        // checking it, and it is saved alongside the state on recreation.
        String appPatchUrl = otaEntity.getAppPatchURL();
        String appMD5 = otaEntity.getAppMD5();
        Logger.debug(TAG, String.format("requestUpdateDevice LocalIP:%s, PathUrl:%s, Md5:%s", deviceEntity.getLocalIP(), appPatchUrl, appMD5));

        // The device's version is compared with a fixed version string: a result of 2 selects the
        // overload taking two extra empty strings, anything else the overload taking 0. Both
        // callbacks are identical.
        if (StringUtils.compareVersion(deviceEntity.getVersionNO(), "1.4.4405", ".") == 2) {
            HttpApiImpl.get().updateDeviceVersion(deviceEntity.getLocalIP(), "", "", appPatchUrl, appMD5, new HttpCallback.Listener() {
                @Override
                public void onSuccess(HttpResponse mVolleyRequest) {
                    upgradeState = MsgType.UpgradeState.Updating;
                    updateViews();
                    Logger.debug(TAG, String.format("DeviceSN is %s, VersionNO is %s", deviceEntity.getDeviceSN(), deviceEntity.getVersionNO()));
                    // The device is saved with its pre-upgrade version and the current time as a
                    // string; updateState later uses this record to tell a finished upgrade from
                    // one still running. The server is then polled.
                    deviceEntity.setUpgradeTime(System.currentTimeMillis() + "");
                    long result = (new DeviceDao()).addDevice(deviceEntity);
                    Logger.debug(TAG, "addDeviceDb:" + result);
                    requestDeviceInfo();
                }

                @Override
                public void onError(VolleyError error) {
                    // On error the state returns to Ready_Upgrade so the user can retry; a 404
                    // gets its own toast and other errors go to the shared handler.
                    upgradeState = MsgType.UpgradeState.Ready_Upgrade;
                    updateViews();
                    if (error.mNetworkResponse != null && error.mNetworkResponse.getStatusCode() == 404) {
                        showToast("升级失败，请稍后重试");
                    } else {
                        handleResponseError(error);
                    }
                }
            });
        } else {
            HttpApiImpl.get().updateDeviceVersion(deviceEntity.getLocalIP(), 0, appPatchUrl, appMD5, new HttpCallback.Listener() {
                @Override
                public void onSuccess(HttpResponse mVolleyRequest) {
                    upgradeState = MsgType.UpgradeState.Updating;
                    updateViews();
                    Logger.debug(TAG, String.format("DeviceSN is %s, VersionNO is %s", deviceEntity.getDeviceSN(), deviceEntity.getVersionNO()));
                    deviceEntity.setUpgradeTime(System.currentTimeMillis() + "");
                    long result = (new DeviceDao()).addDevice(deviceEntity);
                    Logger.debug(TAG, "addDeviceDb:" + result);
                    requestDeviceInfo();
                }

                @Override
                public void onError(VolleyError error) {
                    upgradeState = MsgType.UpgradeState.Ready_Upgrade;
                    updateViews();
                    if (error.mNetworkResponse != null && error.mNetworkResponse.getStatusCode() == 404) {
                        showToast("升级失败，请稍后重试");
                    } else {
                        handleResponseError(error);
                    }
                }
            });
        }
    }

    /**
     * 请求设备的OTA版本
     */
    private void requestDeviceVersion(){
        Logger.debug(TAG, "requestDeviceVersion");
        final String romVersion = deviceEntity.getRomVersion();
        // With no ROM version the query is skipped entirely, so no dialog appears and the state
        // stays UnKnown, leaving a back button.
        if (TextUtils.isEmpty(romVersion)) {
            return;
        }

        // Cancelling the earlier query keeps a stale response from overwriting otaEntity.
        if (otaRequest != null) {
            otaRequest.setCanceled(true);
        }

        showProgressDialog("正在加载");
        otaRequest = HttpApiImpl.get().getOta(UserSession.get().getUserType(), romVersion, deviceEntity.getVersionNO(), new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse mVolleyRequest) {
                dismissProgressDialog();
                String deviceVersion = deviceEntity.getVersionNO();
                OTAResponse response = (OTAResponse) mVolleyRequest;
                otaEntity = response.getResult();

                // With no OTA result the state stays UnKnown and the view is left as is.
                if (otaEntity == null) {
                    Logger.debug(TAG, "mOtaEntity is null");
                } else {
                    String otaVersion = otaEntity.getEndAppVer();
                    // An empty or "NULL" target version falls back to the device's own version, so
                    // the label shows the current version instead of a missing one.
                    if (TextUtils.isEmpty(otaVersion) || "NULL".equalsIgnoreCase(otaVersion)) {
                        otaVersion = deviceVersion;
                    }
                    Logger.debug(TAG, String.format("newVersion is %s, oldVersion is %s", otaVersion, deviceVersion));
                    mNewVersionTv.setText(String.format("新版本:V%s", otaVersion));
                    updateState();
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissProgressDialog();
                handleResponseError(error);
            }
        });
    }

    /**
     * 检测设备是否刚完成升级
     */
    private boolean isRecentlyUpgraded(DeviceEntity deviceEntity){
        if (deviceEntity == null) {
            Logger.debug(TAG, "isUpgrade entity is null");
            return false;
        } else {
            // The record counts as recent for two minutes: an upgrade time 90,000 ms ago gives
            // true, 150,000 ms ago gives false, and a negative period, for a time ahead of the
            // clock, also gives false. upgradeTime must be numeric, as startUpgrade writes it.
            long currentTime = System.currentTimeMillis() ;
            long upgradeTime = Long.parseLong(deviceEntity.getUpgradeTime());
            long period = (currentTime - upgradeTime);
            Logger.debug(TAG, "upgradeTime:" + deviceEntity.getUpgradeTime() + "isUpgrade period:" + period);
            //两分钟内视为刚完成升级
            if ((period <= 2 * 60 * 1000) && (period >= 0)){
                return true;
            }
        }
        return false;
    }

    private void updateState(){
        Logger.debug(TAG, String.format("updateState deviceSn:%s", deviceSn));
        // A saved record exists only from a successful upgrade request until one of the
        // deleteDevice calls below removes it.
        DeviceEntity savedEntity = (new DeviceDao()).getDevice(deviceSn);
        if (isRecentlyUpgraded(savedEntity)) {
            // deviceEntity becomes null when polling found no device; polling continues with
            // deviceSn.
            if (deviceEntity == null) {
                Logger.debug(TAG, "mDeviceEntity is null");
                requestDeviceInfo();
            } else {
                String currentVersion = deviceEntity.getVersionNO();
                String oldVersion = savedEntity.getVersionNO();
                Logger.debug(TAG, String.format("Device sn:%s, oldVersion:%s, saveOldVersion:%s", deviceEntity.getDeviceSN(), currentVersion , oldVersion));

                // The saved pre-upgrade version is compared with the server's current one: results
                // 1 or 2 keep the screen Updating and poll again in two seconds, any other result
                // counts as success. This polling repeats until success or until the two-minute
                // window ends and the older-record branch below decides.
                int result = StringUtils.compareVersion(oldVersion, currentVersion, ".");
                if (result == 1 || result == 2) {
                    //更改状态
                    upgradeState = MsgType.UpgradeState.Updating;
                    Logger.debug(TAG, "Updating");
                    updateViews();
                    //版本是否升级未确定
                    requestDeviceInfo();
                } else {
                    //更新成功
                    (new DeviceDao()).deleteDevice(deviceEntity.getDeviceSN());
                    upgradeState = MsgType.UpgradeState.Update_Success;
                    updateViews();
                    Logger.debug(TAG, "Update_Success");
                }
            }
        } else {
            if (deviceEntity == null) {
                Logger.debug(TAG, "mDeviceEntity is null");
            } else if (otaEntity == null) {
                Logger.debug(TAG, "mOTAEntity is null");
            } else {

                String otaVersion = otaEntity.getEndAppVer();
                String deviceVersion = deviceEntity.getVersionNO();
                if (TextUtils.isEmpty(otaVersion) || "NULL".equalsIgnoreCase(otaVersion)){
                    otaVersion = deviceVersion ;
                }

                Logger.debug(TAG, String.format("Device sn:%s, newVersion:%s, currentVersion:%s", deviceEntity.getDeviceSN(), otaVersion , deviceVersion));

                // A record older than two minutes is always deleted here; if the saved version
                // compares as 1 against the current one, the upgrade is reported as failed and the
                // OTA comparison is skipped.
                if (savedEntity != null) {
                    String oldVersion = savedEntity.getVersionNO();
                    Logger.debug(TAG, String.format("saveOldVersion is %s", savedEntity.getVersionNO()));

                    (new DeviceDao()).deleteDevice(deviceEntity.getDeviceSN());
                    if (StringUtils.compareVersion(oldVersion, deviceVersion, ".") == 1)  {
                        upgradeState = MsgType.UpgradeState.Update_Failure;
                        Logger.debug(TAG, "Update_Failure");
                        updateViews();
                        return;
                    }
                }

                // A result of 0 offers the upgrade, showing the target version and the HTML
                // release notes; any other result shows the current version as the latest.
                int result = StringUtils.compareVersion(deviceVersion, otaVersion, ".");

                if (result == 0) {
                    //可以升级
                    mNewVersionTv.setText(String.format("新版本:V%s", otaVersion));
                    mNewVersionTips.setText(Html.fromHtml(otaEntity.getUpdateStr()));
                    mNewVersionTitle.setVisibility(View.VISIBLE);
                    mNewVersionTips.setVisibility(View.VISIBLE);
                    upgradeState = MsgType.UpgradeState.Ready_Upgrade;
                    Logger.debug(TAG, "Ready_Upgrade");
                } else {
                    //无需升级
                    mNewVersionTv.setText(String.format("当前版本:V%s", deviceVersion));
                    mNewVersionTitle.setVisibility(View.INVISIBLE);
                    mNewVersionTips.setVisibility(View.INVISIBLE);
                    upgradeState = MsgType.UpgradeState.Latest;
                    Logger.debug(TAG, "Latest");
                }
                updateViews();
            }
        }
    }

    /**
     * 更新主按钮状态、文案显示
     */
    private void updateViews(){
        String buttonTip;
        boolean isAbleClick = true;
        boolean isFailed = false;

        // Maps each state to button text and clickability: only Updating disables the button,
        // Update_Success also clears the release notes, and UnKnown falls to default with back
        // text.
        switch (upgradeState) {
            case Latest:
               buttonTip = "当前已是最新版";
                break;
            case Ready_Upgrade:
                buttonTip = getString(R.string.start_upgrade);
                break;
            case Updating:
                buttonTip = "正在升级";
                isAbleClick = false;
                break;
            case Update_Success:
                mNewVersionTitle.setVisibility(View.INVISIBLE);
                mNewVersionTips.setVisibility(View.INVISIBLE);
                mNewVersionTips.setText("");
                buttonTip = "升级成功";
                break;
            case Update_Failure:
                isFailed = true;
                buttonTip = "升级失败";
                break;
            default:
                buttonTip = getString(R.string.back);
                break;
        }
        // The failure hint is shown only for Update_Failure and removed from layout otherwise.
        if (isFailed){
            mUpgradeFailureTipTv.setVisibility(View.VISIBLE);
        } else {
            mUpgradeFailureTipTv.setVisibility(View.GONE);
        }
        mStartUpgradeBt.setText(buttonTip);
        mStartUpgradeBt.setEnabled(isAbleClick);
    }

    private void requestDeviceInfo(){
        Logger.debug(TAG, String.format("requestDevice sn:%s", deviceSn));
        // Only one device poll runs at a time; a new one cancels the previous.
        if (deviceRequest != null) {
            deviceRequest.setCanceled(true);
        }
        deviceRequest = HttpApiImpl.get().getDeviceBySn(deviceSn, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse mVolleyRequest) {
                DeviceResponse response = (DeviceResponse) mVolleyRequest;
                List<DeviceEntity> list = response.getResults();
                if ((list == null) || (list.size() == 0)) {
                    Logger.debug(TAG, "device is null");
                    // The device is replaced by the first server result, or set to null when the
                    // list is empty, which updateState then handles by polling again.
                    deviceEntity = null;
                } else {
                    deviceEntity = list.get(0);
                    Logger.debug(TAG, "device is not null");
                }

                if (handler != null) {
                    // The re-check waits 2,000 ms and runs only while the activity is still
                    // usable, spacing out polls during the upgrade.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityInvalid()) {
                                updateState();
                            }
                        }
                    }, 2000);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending requests are cancelled so their callbacks do not touch views that no longer
        // exist.
        if (deviceRequest != null) {
            deviceRequest.setCanceled(true);
        }
        if (otaRequest != null) {
            otaRequest.setCanceled(true);
        }
    }

    private void finishWithResult(){
        if (isActivityInvalid()) {
            Logger.debug(TAG, "Activity is null");
        } else {
            Intent intent = new Intent();
            Bundle args = new Bundle();
            // The possibly refreshed deviceEntity, or null, is returned with RESULT_OK so the
            // caller sees the latest version.
            args.putParcelable("DeviceEntity", deviceEntity);
            intent.putExtras(args);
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
        // These keys and the ordinal encoding must match what onCreate reads when restoring.
        outState.putParcelable("DeviceEntity", deviceEntity);
        outState.putInt("UpgradeState", upgradeState.ordinal());
        outState.putParcelable("OTAEntity", otaEntity);
        outState.putString("DeviceSn", deviceSn);
    }
}
