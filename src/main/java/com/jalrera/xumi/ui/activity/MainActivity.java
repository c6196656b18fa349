/*
 * Main screen with four bottom tabs. initTabs pairs each tab type with its fragment, its normal
 * and selected icons, and its icon and label views. selectTab shows the chosen fragment in one
 * FragmentSwitcher transaction, hides the rest, recolours the bar and posts MessageEvent 110 for
 * the home tab or 111 for any other. Start-up registers on the EventBus, restores the saved tab,
 * sets the profile red dot and runs the upgrade check. Choosing to upgrade binds MonitorService,
 * whose binder starts the download once connected; the service's MessageEvent 114 then returns
 * here and installs the APK.
 */
package com.jalrera.xumi.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.MsgType.TabMain;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.event.FlagEvent;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.common.AppUpdateManager;
import com.jalrera.xumi.service.MonitorService;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.main.FragemntReportDetail;
import com.jalrera.xumi.ui.main.HomeFragment;
import com.jalrera.xumi.ui.main.MeFragment;
import com.jalrera.xumi.ui.main.ReportEnquiryFragment;
import com.jalrera.xumi.utils.ActivityStack;
import com.jalrera.xumi.utils.ApkInstaller;
import com.jalrera.xumi.utils.FragmentSwitcher;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.dialog.AppUpgradeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Filled by MainActivity$$ViewBinder and nulled again by its unbind.
     */
    @Bind(R.id.tab_main_iv)
    ImageView mTabMainIv;
    @Bind(R.id.tab_private_doctor_iv)
    ImageView mTabPrivateDoctorIv;
    @Bind(R.id.tab_health_manage_iv)
    ImageView mTabHealthManageIv;
    @Bind(R.id.tab_me_iv)
    ImageView mTabMeIv;
    @Bind(R.id.tab_main_tv)
    TextView mTabMainTv;
    @Bind(R.id.tab_private_doctor_tv)
    TextView mTabPrivateDoctorTv;
    @Bind(R.id.tab_health_manage_tv)
    TextView mTabHealthManageTv;
    @Bind(R.id.tab_me_tv)
    TextView mTabMeTv;
    @Bind(R.id.me_red_circle)
    View mMeRedCircle;

    /**
     * Static, so it is shared across instances; it is saved by ordinal on recreation and drives
     * selectTab's same-tab check.
     */
    public static TabMain currentTab = TabMain.MainFragment;

    /**
     * Starts at 0, so the first back press always shows the toast rather than exiting.
     */
    private long lastBackPressTime;
    private FragmentSwitcher fragmentSwitcher;

    private AppUpdateManager upgradeChecker;
    private List<TabItem> tabItems;
    private ApkServiceConnection apkServiceConnection = new ApkServiceConnection();
    /**
     * True from the first upgrade click until onDestroy unbinds; the connection object is reused
     * across binds.
     */
    private boolean apkBound = false;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Logger.debug("MainActivity", "initViews");
        // A recreated screen shows its saved tab again. currentTab is cleared so that selectTab
        // does not take that tab as shown already.
        TabMain savedTab = savedInstanceState==null ? TabMain.MainFragment
                : TabMain.values()[savedInstanceState.getInt("currentPosition")];
        currentTab = null;
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager());
        // initTabs has to run before selectTab, which walks tabItems, and after fragmentSwitcher
        // is created, since selectTab uses it.
        initTabs();
        selectTab(savedTab);
        updateMeRedCircle();
        checkUpgrade();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // currentTab is non-null once initData has run selectTab; initData reads this ordinal back
        // to pick the tab.
        outState.putInt("currentPosition", currentTab.ordinal());
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Adds tabs in the order home, private doctor, health manage, me; each gets a new fragment
     * instance every time the activity is created.
     */
    private void initTabs(){
        tabItems = new ArrayList<>();
        TabItem homeTab = new TabItem();
        homeTab.tabType = TabMain.MainFragment;
        homeTab.fragment = HomeFragment.newInstance();
        homeTab.normalIconRes = R.drawable.icon_home;
        homeTab.selectedIconRes = R.drawable.icon_home_p;
        homeTab.iconView = mTabMainIv;
        homeTab.titleView = mTabMainTv;
        tabItems.add(homeTab);

        TabItem doctorTab = new TabItem();
        doctorTab.tabType = TabMain.PrivateDoctorFragment;
        doctorTab.fragment = FragemntReportDetail.newInstance();
        doctorTab.normalIconRes = R.drawable.icon_enquirie;
        doctorTab.selectedIconRes = R.drawable.icon_enquirie_p;
        doctorTab.iconView = mTabPrivateDoctorIv;
        doctorTab.titleView = mTabPrivateDoctorTv;
        tabItems.add(doctorTab);

        TabItem healthTab = new TabItem();
        healthTab.tabType = TabMain.HealthManageFragment;
        healthTab.fragment = ReportEnquiryFragment.newInstance();
        healthTab.normalIconRes = R.drawable.icon_health_manage;
        healthTab.selectedIconRes = R.drawable.icon_health_manage_p;
        healthTab.iconView = mTabHealthManageIv;
        healthTab.titleView = mTabHealthManageTv;
        tabItems.add(healthTab);

        TabItem meTab = new TabItem();
        meTab.tabType = TabMain.MeFragment;
        meTab.fragment = MeFragment.newInstance();
        meTab.normalIconRes = R.drawable.icon_personal;
        meTab.selectedIconRes = R.drawable.icon_personal_p;
        meTab.iconView = mTabMeIv;
        meTab.titleView = mTabMeTv;
        tabItems.add(meTab);
    }

    private void selectTab(TabMain tabMain){
        // Reselecting the shown tab does nothing: no transaction and no tab event.
        if(currentTab!=null && currentTab==tabMain){
            return;
        }
        currentTab = tabMain;
        Logger.debug("MainActivity", String.format("selectTab name is %s", currentTab.name()));
        fragmentSwitcher.beginTransaction();
        // Every tab is visited within one transaction, so exactly one fragment, keyed by its tab
        // type's name, ends up shown.
        for(TabItem item : tabItems){
            if(item.tabType == tabMain){
                fragmentSwitcher.showFragment(item.tabType.name(), item.fragment, R.id.frag_container);
                item.iconView.setImageResource(item.selectedIconRes);
                item.titleView.setTextColor(getResources().getColor(R.color.light_blue));
            }else{
                fragmentSwitcher.hideFragment(item.tabType.name());
                item.iconView.setImageResource(item.normalIconRes);
                item.titleView.setTextColor(Color.parseColor("#808080"));
            }
        }
        // commitAllowingStateLoss does not throw when called after the state is saved, at the cost
        // of losing this change if the activity is restored.
        fragmentSwitcher.commitAllowingStateLoss();

        // Subscribers learn whether home (110) or another tab (111) is now shown.
        if(tabMain != TabMain.MainFragment){
            EventBus.getDefault().post(new MessageEvent(111));
        }else{
            EventBus.getDefault().post(new MessageEvent(110));
        }
    }

    @OnClick({R.id.tab_main_ll, R.id.tab_private_doctor_ll, R.id.tab_health_manage_ll, R.id.tab_me_ll})
    public void onClick(View view) {
        // position indexes TabMain.values() for the log line. It stays -1 only for an id other
        // than the four, where values()[-1] would throw, but the binder attaches this method to
        // just those four ids.
        int position = -1;
        switch (view.getId()) {
            case R.id.tab_main_ll:
                selectTab(TabMain.MainFragment);
                position = 0;
                break;
            case R.id.tab_private_doctor_ll:
                selectTab(TabMain.PrivateDoctorFragment);
                position = 1;
                break;
            case R.id.tab_health_manage_ll:
                position = 2;
                selectTab(TabMain.HealthManageFragment);
                break;
            case R.id.tab_me_ll:
                position = 3;
                selectTab(TabMain.MeFragment);
                break;
            default:
                break;
        }
        Logger.debug("MainActivity", String.format("click position:%s", TabMain.values()[position].name()));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagEvent fe){
        updateMeRedCircle();
    }

    /**
     * 接收消息方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msgEvent) {
        // 114 is posted by MonitorService after a download succeeds, with the local APK path as
        // the message.
        if(msgEvent.getMsgType() == 114){
            installApk(msgEvent.getMsg());
        }
    }

    /**
     * 安装App
     */
    private void installApk(String fileUrl) {
        Logger.debug("MainActivity", String.format("fileUrl:%s", fileUrl));
        // An empty path, or a file that does not exist, is skipped without notice.
        if(!TextUtils.isEmpty(fileUrl)){
            File file = new File(fileUrl);
            if(file.exists()){
                ApkInstaller.fitInstall(MainActivity.this, fileUrl);
            }
        }
    }

    private void updateMeRedCircle(){
        // The dot shows when isUserInfoWhole is false or either the WX open id or the mobile
        // number is empty; it hides only when all three conditions hold.
        if(!UserSession.get().isUserInfoWhole() || TextUtils.isEmpty(UserSession.get().getUserInfoModel().getWXOpenId()) ||
                TextUtils.isEmpty(UserSession.get().getUserInfoModel().getMobilePhoneNumber())){
            mMeRedCircle.setVisibility(View.VISIBLE);
        }else{
            mMeRedCircle.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here because result stays true, so the default finish never
        // runs.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // E.g. a press at 10000 ms stores that time; a press at 11500 is 1500 apart, not over
            // 2000, so the app exits, while one at 13000 would show the toast again and reset the
            // time.
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                showToastShort(getResources().getString(R.string.again_hold_down_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 彻底退出app
     */
    public void exitApp() {
        Logger.debug("MainActivity", "click exit app");
        // The service's own onDestroy is what cancels a running download; ActivityStack then
        // closes the activities.
        stopService(new Intent(MainActivity.this, MonitorService.class));
        ActivityStack.get().exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("MainActivity", "onDestroy");
        EventBus.getDefault().unregister(this);
        // Unbinding a connection that was never bound throws, hence the flag.
        if (apkBound) {
            unbindService(apkServiceConnection);
            apkBound = false;
        }
        fragmentSwitcher = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("MainActivity", "onPause");
    }


    /**
     * Plain holder built once per tab in initTabs; the two int fields are drawable ids that
     * selectTab swaps in.
     */
    private static class TabItem{
        TabMain tabType;
        BaseFragment fragment;
        TextView titleView;
        ImageView iconView;
        int normalIconRes;
        int selectedIconRes;
    }

    /**
     * app升级检查
     */
    private void checkUpgrade() {
        // A previous checker is cancelled before a new one replaces it.
        if(upgradeChecker != null){
            upgradeChecker.cancel();
        }
        upgradeChecker = new AppUpdateManager(this);
        upgradeChecker.startCheck(new AppUpgradeDialog.UpgradeListener() {
            @Override
            public void haveLatestVersion(String latestVersion, String currentVersionName) {
                upgradeChecker.showAppUpgradeDialog();
            }

            @Override
            public void noLatestVersion(String currentVersionName) {
                Logger.debug("MainActivity", "noLatestVersion");
            }

            @Override
            public void onIgnoreClick(boolean isInstalled) {
                Logger.debug("MainActivity", "onIgnoreClick");
                // Ignoring the upgrade exits the app only when the listener reports isInstalled as
                // true.
                if (isInstalled) {
                    exitApp();
                }
            }

            @Override
            public void onUpgradeClick(String appUrl, String fileName) {
                Logger.debug("MainActivity", "onUpgradeClick");
                // No bind happens once isDestory reports that the activity is going away.
                if (!isDestory()) {
                    Intent intent = new Intent(MainActivity.this, MonitorService.class);
                    // The parameters are set before bindService because the connection reads them
                    // later, asynchronously, in onServiceConnected.
                    apkServiceConnection.setParams(appUrl, fileName);
                    bindService(intent, apkServiceConnection, BIND_AUTO_CREATE);
                    apkBound = true;
                }
            }

            @Override
            public void onInstallClick(String fileName) {
                Logger.debug("MainActivity", "onInstallClick:" + fileName);
                // The argument is used as a full file path, as installApk expects.
                installApk(fileName);
            }

        });
    }

    /**
     * Carries the download arguments from the upgrade click to the bound service.
     */
    public class ApkServiceConnection implements ServiceConnection {
        private String appUrl;
        private String fileName;

        public void setParams(String appUrl, String fileName) {
            this.appUrl = appUrl;
            this.fileName = fileName;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because MonitorService returns its DownloadBinder from onBind within
            // the same process.
            MonitorService.DownloadBinder downloadBinder = (MonitorService.DownloadBinder) service;
            downloadBinder.startDownloadApk(appUrl, fileName);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
