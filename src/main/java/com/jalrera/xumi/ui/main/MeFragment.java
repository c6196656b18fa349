/*
 * Shows the user's profile row, an account-binding hint, the app version row and up to three
 * device rows, and keeps them current from several sources. User data is read from UserSession on
 * every resume. Device rows are rebuilt in refreshDeviceInfo whenever a TypeEvent arrives on the
 * EventBus, and the fragment asks DeviceManager to reload devices on resume, when it is shown
 * again, and on pull-to-refresh. The version state comes from an AppUpdateManager check started in
 * initData. An accepted upgrade binds MonitorService through DownloadServiceConnection, and
 * onDestroy unregisters from the EventBus and undoes that bind.
 */
package com.jalrera.xumi.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.constant.AppUtils;
import com.jalrera.xumi.bean.constant.MonitorStatus;
import com.jalrera.xumi.bean.event.FlagEvent;
import com.jalrera.xumi.bean.event.TypeEvent;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.common.AppUpdateManager;
import com.jalrera.xumi.common.ImageUtils;
import com.jalrera.xumi.common.image.ImageDisplayer;
import com.jalrera.xumi.service.MonitorService;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.device.BoundedDeviceActivity;
import com.jalrera.xumi.ui.device.DeviceActivity;
import com.jalrera.xumi.ui.device.DeviceListActivity;
import com.jalrera.xumi.ui.me.UserInfoFragment;
import com.jalrera.xumi.ui.me.account.AccountBindFragment;
import com.jalrera.xumi.utils.ApkInstaller;
import com.jalrera.xumi.utils.DeviceManager;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.dialog.AppUpgradeDialog.UpgradeListener;
import com.jalrera.xumi.utils.DensityUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.my_device_ll)
    LinearLayout mMyDeviceLl;
    @Bind(R.id.version_ll)
    LinearLayout mVersionLl;
    @Bind(R.id.head_iv)
    ImageDisplayer mHeadImageIv;
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.version_tv)
    TextView mVersionTv;
    @Bind(R.id.head_red_circle)
    View mHeadRedCircle;
    @Bind(R.id.head_ll)
    LinearLayout mHeadLl;
    @Bind(R.id.bind_account_circle_v)
    View mBindAccountCircleV;
    @Bind(R.id.bind_account_ll)
    LinearLayout mBindAccountLl;
    @Bind(R.id.app_version_circle_v)
    View mAppVersionCircleV;
    @Bind(R.id.ll_mplus)
    View mDeviceMplus;
    @Bind(R.id.ll_spt)
    View mDeviceSpt;
    @Bind(R.id.ll_ring)
    View mDeviceRing;
    @Bind(R.id.view_divide_mplus)
    View mDivideMpluse;
    @Bind(R.id.view_divide_spt)
    View mDivideSpt;
    @Bind(R.id.view_divide_ring)
    View mDivideRing;
    @Bind(R.id.mplus_status)
    TextView mMplusStatus;
    @Bind(R.id.tv_spt_statues)
    TextView tv_spt_statues;
    @Bind(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @Bind(R.id.spt_version_circle_v)
    View spt_version_circle_v;
    /**
     * Stays null until checkAppVersion runs, which happens only when the app version name is
     * non-empty. onClick reads it only when hasNewVersion is true, and only this checker's
     * listener sets that flag, so it is non-null there.
     */
    private AppUpdateManager versionChecker;//版本更新检查
    /**
     * Decides whether tapping the version row opens the upgrade dialog or only shows a toast.
     */
    private boolean hasNewVersion = false;
    /**
     * A single connection instance is kept so that onDestroy unbinds exactly the object that was
     * passed to bindService.
     */
    private DownloadServiceConnection downloadConnection = new DownloadServiceConnection();
    /**
     * Records that bindService was called, so unbindService is only called after a bind.
     */
    private boolean downloadBound = false;

    /**
     * An empty Bundle is attached so that getArguments returns a non-null bundle.
     */
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
    }

    /**
     * Registers with the EventBus here; the matching unregister is in onDestroy. When the version
     * name is empty, no version check starts, so versionChecker stays null and hasNewVersion stays
     * false.
     */
    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        EventBus.getDefault().register(this);
        String appVersionName = AppUtils.getAppVersionName(getActivity());
        if (!TextUtils.isEmpty(appVersionName)) {
            // For version name 2.1.0 the row reads 当前V2.1.0 until the check result replaces it.
            mVersionTv.setText(String.format("当前V%s", appVersionName));
            checkAppVersion();
        }
        // Pulling only starts a reload. The refresh indicator is stopped in refreshDeviceInfo when
        // the resulting event arrives.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                DeviceManager.get().getDevicesFromLc();
            }
        });
    }

    /**
     * User info is refreshed on every resume. Devices are reloaded only while the fragment is
     * visible; a hidden fragment reloads in onHiddenChanged when it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.info("TAG", "onResume");
        refreshUserInfo();
        if (!isHidden()) {
            showProgressDialog("加载中");
            DeviceManager.get().getDevicesFromLc();
        }
    }

    /**
     * Showing the fragment starts the same progress dialog and reload as onResume. Hiding it
     * dismisses the dialog so the dialog does not remain while the fragment is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showProgressDialog("加载中");
            DeviceManager.get().getDevicesFromLc();
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Does nothing when the session has no UserInfoModel. The display name prefers getName and
     * falls back to getUserName; when both are empty, the text view keeps what it showed before.
     */
    private void refreshUserInfo() {
        UserInfoModel userInfoModel = UserSession.get().getUserInfoModel();
        if (userInfoModel != null) {
            if (!TextUtils.isEmpty(userInfoModel.getName())) {
                mNameTv.setText(userInfoModel.getName());
            } else if (!TextUtils.isEmpty(userInfoModel.getUserName())) {
                mNameTv.setText(userInfoModel.getUserName());
            }
            ImageUtils.loadBase64Image(userInfoModel.getHeadPortrait(), mHeadImageIv);
            // The profile row's red dot stays visible until the session reports the user info as
            // whole.
            if (UserSession.get().isUserInfoWhole()) {
                mHeadRedCircle.setVisibility(View.GONE);
            } else {
                mHeadRedCircle.setVisibility(View.VISIBLE);
            }
            // The account-binding dot is hidden only when getWXOpenId and getMobilePhoneNumber are
            // both non-empty; if either is empty, the dot shows.
            if (!TextUtils.isEmpty(userInfoModel.getWXOpenId()) && !TextUtils.isEmpty(userInfoModel.getMobilePhoneNumber())) {
                mBindAccountCircleV.setVisibility(View.GONE);
            } else {
                mBindAccountCircleV.setVisibility(View.VISIBLE);
            }
            // A FlagEvent is posted only when a model exists, so a missing session posts no event.
            EventBus.getDefault().post(new FlagEvent());

        }
    }


    /**
     * Runs on the main thread because it changes views. It first stops the pull-to-refresh
     * indicator and the progress dialog, since a reload started one of them. An error stored in
     * DeviceManager takes precedence over the event type: the error is handled and the second and
     * third device rows are hidden, while the first row keeps its previous state. Otherwise type 0
     * hides all device rows, type 1 fills them in, and any other type only stops the indicators.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDeviceInfo(TypeEvent event) {
        Logger.info("MeFragment", event.getType() + "");
        if (scrollView.isRefreshing()) {
            scrollView.onRefreshComplete();
        }
        dismissProgressDialog();
        if (DeviceManager.get().getDeviceInfoError() != null) {
            handleResponseError(DeviceManager.get().getDeviceInfoError());
            mDeviceSpt.setVisibility(View.GONE);
            mDivideSpt.setVisibility(View.GONE);
            mDeviceRing.setVisibility(View.GONE);
            mDivideRing.setVisibility(View.GONE);
        } else {
            if (event.getType() == 0) {
                Logger.info("MeFragment", "暂无设备");
                mDeviceMplus.setVisibility(View.GONE);
                mDivideMpluse.setVisibility(View.GONE);
                mDeviceSpt.setVisibility(View.GONE);
                mDivideSpt.setVisibility(View.GONE);
                mDeviceRing.setVisibility(View.GONE);
                mDivideRing.setVisibility(View.GONE);
                // With no devices the My Devices row is set to 60dp, and with a device it is set
                // to 48dp further down. The fresh LayoutParams also drop any margins or weight the
                // layout gave that row.
                mMyDeviceLl.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 60f)));
            } else if (event.getType() == 1) {
                // When getWorkStatus is not "1", the second row reuses the offline text stored
                // here for the first row. For example, a work status of "0" with a monitor status
                // equal to MONITOR_STATES[1] shows 离线(监测中) on both rows.
                String status = "已断开";
                DeviceEntity entity = DeviceManager.get().getDeviceEntity();
                // A work status of "1" selects one of the two online texts for the first row,
                // chosen by comparing the monitor status with MONITOR_STATES[1]. Both comparisons
                // ignore case.
                if (entity.getWorkStatus().equalsIgnoreCase("1")) {
                    if (entity.getMonitorStatus().equalsIgnoreCase(MonitorStatus.MONITOR_STATES[1])) {
                        mMplusStatus.setText("监测中");
                        mMplusStatus.setTextColor(Color.parseColor("#4BF8F6"));
                    } else {
                        mMplusStatus.setText("在线");
                        mMplusStatus.setTextColor(Color.parseColor("#4579D3"));
                    }
                } else {
                    if (entity.getMonitorStatus().equalsIgnoreCase(MonitorStatus.MONITOR_STATES[1])) {
                        mMplusStatus.setText("离线(监测中)");
                        status = "离线(监测中)";
                        mMplusStatus.setTextColor(Color.parseColor("#757576"));
                        tv_spt_statues.setTextColor(Color.parseColor("#757576"));
                    } else {
                        mMplusStatus.setText("离线");
                        status = "离线";
                        mMplusStatus.setTextColor(Color.parseColor("#757576"));
                        tv_spt_statues.setTextColor(Color.parseColor("#757576"));
                    }
                }
                mDeviceMplus.setVisibility(View.VISIBLE);
                mDivideMpluse.setVisibility(View.VISIBLE);
                mMyDeviceLl.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 48f)));
                // The second and third rows are hidden together when neither entity exists;
                // otherwise each row is shown or hidden on its own.
                if (DeviceManager.get().getDSptEntity() == null && DeviceManager.get().getDRingEntity() == null) {
                    mDeviceSpt.setVisibility(View.GONE);
                    mDivideSpt.setVisibility(View.GONE);
                    mDeviceRing.setVisibility(View.GONE);
                    mDivideRing.setVisibility(View.GONE);
                } else {
                    if (DeviceManager.get().getDSptEntity() != null) {
                        // The check answers through callbacks, and each callback only toggles the
                        // second row's version dot. A failed check is treated the same as no new
                        // version.
                        DeviceManager.get().checkSptNewVerson(new DeviceManager.VersionCheckListener() {
                            @Override
                            public void onHasNewVersion() {
                                spt_version_circle_v.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onNoNewVersion() {
                                spt_version_circle_v.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCheckFailed(Throwable throwable) {
                                spt_version_circle_v.setVisibility(View.GONE);
                            }
                        });
                        // The connection state decides the second row's text only while the first
                        // device's work status is "1"; otherwise the offline text chosen above is
                        // kept.
                        if (entity.getWorkStatus().equalsIgnoreCase("1")) {
                            // 1: connecting, 2: connected, 3: disconnecting
                            switch (DeviceManager.get().getDSptEntity().getConnectStatus()) {
                                case 1:
                                    status = "连接中";
                                    tv_spt_statues.setTextColor(Color.parseColor("#757576"));
                                    break;
                                // Connected is upgraded to monitoring when getMonitor returns 1,
                                // so connect status 2 with monitor 1 shows 监测中 in the colour set
                                // last.
                                case 2:
                                    status = "已连接";
                                    tv_spt_statues.setTextColor(Color.parseColor("#4579D3"));
                                    if (DeviceManager.get().getDSptEntity().getMonitor() == 1) {
                                        status = "监测中";
                                        tv_spt_statues.setTextColor(Color.parseColor("#4BF8F6"));
                                    }
                                    break;
                                case 3:
                                    status = "断开中";
                                    tv_spt_statues.setTextColor(Color.parseColor("#757576"));
                                    break;
                                // Any other value, including 0, is shown as disconnected.
                                default:
                                    status = "已断开";
                                    tv_spt_statues.setTextColor(Color.parseColor("#757576"));
                                    break;
                            }
                        }
                        tv_spt_statues.setText(status);
                        mDeviceSpt.setVisibility(View.VISIBLE);
                        mDivideSpt.setVisibility(View.VISIBLE);
                    } else {
                        mDeviceSpt.setVisibility(View.GONE);
                        mDivideSpt.setVisibility(View.GONE);
                    }
                    if (DeviceManager.get().getDRingEntity() != null) {
                        mDeviceRing.setVisibility(View.VISIBLE);
                        mDivideRing.setVisibility(View.VISIBLE);
                    } else {
                        mDeviceRing.setVisibility(View.GONE);
                        mDivideRing.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Every tappable row comes through this one handler, and the case is chosen by view id.
     * Several cases cast getActivity to BaseActivity, so the host must be one. Only the profile
     * and account cases check for a null activity first.
     */
    @OnClick({R.id.ll_mplus, R.id.ll_ring, R.id.ll_spt, R.id.help_ll, R.id.head_ll, R.id.my_device_ll, R.id.bind_account_ll,
            R.id.version_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_ll://帮助
                FragmentHelp.launch((BaseActivity) getActivity());
                break;
            case R.id.head_ll://个人信息
                if (getActivity() == null) {
                    Logger.debug("MeFragment", "Activity is null");
                } else {
                    UserInfoFragment.launch((BaseActivity) getActivity(), "BHealthBridge");
                }
                break;
            case R.id.my_device_ll://我的设备
                DeviceListActivity.launch((BaseActivity) getActivity());
                break;
            case R.id.bind_account_ll://绑定账号
                if (getActivity() == null) {
                    Logger.debug("MeFragment", "Activity is null");
                } else {
                    AccountBindFragment.launch((BaseActivity) getActivity());
                }
                break;
            case R.id.version_ll://当前版本
                // hasNewVersion becomes true only after the update listener reports a newer
                // version, so versionChecker is already set at this point.
                if (hasNewVersion) {
                    versionChecker.showAppUpgradeDialog();
                } else {
                    showToast("当前已是最新版本");
                }
                break;
            case R.id.ll_mplus:
                // The device screen is opened for a result with request code 1.
                DeviceActivity.launchForResult(this, 1);
                break;
            case R.id.ll_spt:
                BoundedDeviceActivity.launch(getActivity(), 0);
                break;
            case R.id.ll_ring:
                BoundedDeviceActivity.launch(getActivity(), 1);
                break;
        }
    }

    /**
     * The previous checker, if any, is cancelled before it is replaced. The listener's callbacks
     * drive hasNewVersion and the version row, and its upgrade and install callbacks lead to the
     * download service and to installApk.
     */
    private void checkAppVersion() {
        if (versionChecker != null) {
            versionChecker.cancel();
        }
        versionChecker = new AppUpdateManager((BaseActivity) getActivity());
        versionChecker.startCheck(new UpgradeListener() {
            @Override
            public void haveLatestVersion(String latestVersion, String currentVersionName) {
                // The flag becomes true even when either version is empty. In that case the
                // text and red dot stay unchanged, but tapping the version row still opens the
                // upgrade dialog.
                hasNewVersion = true;
                if (!TextUtils.isEmpty(latestVersion) && !TextUtils.isEmpty(currentVersionName)) {
                    mVersionTv.setText(String.format("当前V%s，可升级", currentVersionName));
                    mAppVersionCircleV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void noLatestVersion(String currentVersionName) {
                Logger.debug("MeFragment", "noLatestVersion");
                // The flag is cleared even when the name is empty, but the text and dot change
                // only when a name is present. For example, name 1.0 shows 当前V1.0，已是最新 and hides
                // the dot.
                hasNewVersion = false;
                if (!TextUtils.isEmpty(currentVersionName)) {
                    mVersionTv.setText(String.format("当前V%s，已是最新", currentVersionName));
                    mAppVersionCircleV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onIgnoreClick(boolean mustUpdate) {
                Logger.debug("MeFragment", "onIgnoreClick");
                // Ignoring is accepted unless the update is mandatory. In that case the app exits,
                // provided MainActivity is not already being destroyed; the cast assumes the host
                // is MainActivity.
                if (mustUpdate && !((MainActivity) getActivity()).isDestory()) {
                    ((MainActivity) getActivity()).exitApp();
                }
            }

            @Override
            public void onUpgradeClick(String apkUrl, String version) {
                Logger.debug("MeFragment", "onUpgradeClick");
                // The URL and version are stored on the connection before binding, because the
                // download starts in onServiceConnected, which reads them. BIND_AUTO_CREATE
                // creates MonitorService if it is not running, and downloadBound tells onDestroy
                // to unbind.
                if (!isActivityInvalid()) {
                    //启动下载service
                    Intent mServiceIntent = new Intent(getActivity(), MonitorService.class);
                    downloadConnection.setParams(apkUrl, version);
                    getActivity().bindService(mServiceIntent, downloadConnection, Context.BIND_AUTO_CREATE);
                    downloadBound = true;
                }
            }

            @Override
            public void onInstallClick(String apkPath) {
                Logger.debug("MeFragment", "onInstallClick:" + apkPath);
                installApk(apkPath);
            }

        });
    }

    /**
     * Carries the download parameters from onUpgradeClick to the bound service, so setParams must
     * be called before bindService. The binder is cast to MonitorService.DownloadBinder, so this
     * connection only works with that service.
     */
    public class DownloadServiceConnection implements ServiceConnection {
        private String apkUrl;
        private String apkVersion;

        public void setParams(String apkUrl, String apkVersion) {
            this.apkUrl = apkUrl;
            this.apkVersion = apkVersion;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MonitorService.DownloadBinder downloadBinder = (MonitorService.DownloadBinder) service;
            downloadBinder.startDownloadApk(apkUrl, apkVersion);
        }

        /**
         * A disconnect leaves the stored parameters and downloadBound unchanged.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * The service is unbound only while the activity is still reachable. Resetting downloadBound
     * makes a second call skip the unbind.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (downloadBound && getActivity() != null) {
            getActivity().unbindService(downloadConnection);
            downloadBound = false;
        }
    }


    /**
     * Installs only when the path is non-empty, the file exists and the activity is still valid.
     * In every other case the request is only logged.
     */
    private void installApk(String filePath) {
        Logger.debug("MeFragment", String.format("fileUrl:%s", filePath));
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists() && !isActivityInvalid()) {
            ApkInstaller.fitInstall(getContext(), filePath);
        }
    }
}
