/*
 * Application subclass created once per process; onCreate stores it in a static field for
 * getContext, then sets up the WeChat API, crash reporting, the AVOSCloud SDK, Glide's memory use
 * and display settings in that order. getContext returns null until onCreate has run.
 */
package com.jalrera.xumi.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.avos.avoscloud.AVOSCloud;
import com.leak.watch.LeakWatcher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.zxing.DisplayInitializer;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class GlobalContext extends Application {
    private static GlobalContext instance;
    private static LeakWatcher refWatcher;

    /**
     * Shared WeChat API handle, created once by registerWxApi.
     */
    public static IWXAPI wxApi;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load during the setup
        // that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug("GlobalContext","onCreate");

        // Assigned first so code reached from the later setup steps can already call getContext.
        instance = this;

        registerWxApi(this);

        initCrashReport();

        initPlaceholder();

        MultiDex.install(this);

        // LOW makes Glide keep a smaller memory cache and bitmap pool than its default.
        Glide.get(this).setMemoryCategory(MemoryCategory.LOW);

        DisplayInitializer.initDisplayOpinion(this);
    }

    private void initPlaceholder() {
        // PushReceiver and the IM client reach the app through AVOSCloud.applicationContext.
        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
    }


    public LeakWatcher getRefWatcher() {
        return refWatcher;
    }

    public void watch(Object o){
        // Without a watcher the call is ignored, so callers need no null check.
        if(refWatcher != null){
            refWatcher.watch(o);
        }
    }

    private void initCrashReport(){
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private static void registerWxApi(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }


    public static GlobalContext getContext() {
        return instance;
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
