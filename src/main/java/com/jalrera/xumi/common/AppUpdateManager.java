/*
 * Checks the server for a newer app build and drives an upgrade dialog from the answer. startCheck
 * stores an UpgradeListener and sends a version request. The request's callback keeps the response
 * in latestResponse and tells the listener whether the server's version code is higher than the
 * installed one. showAppUpgradeDialog then reuses that cached response, or re-sends the request
 * while none has arrived yet. Only one request is tracked at a time, and each new one cancels the
 * previous.
 */
package com.jalrera.xumi.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.response.AppVersionResponse;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.widgets.dialog.AppUpgradeDialog;

import java.util.Locale;

public class AppUpdateManager {

    /**
     * Last successful server answer; it stays null until the first request succeeds, and while it
     * is null showAppUpgradeDialog requests instead of showing.
     */
    private AppVersionResponse latestResponse;
    /**
     * Built on first show only; the listener wired in at that point stays attached even if
     * startCheck later passes another.
     */
    private AppUpgradeDialog dialog;
    private AppUpgradeDialog.UpgradeListener listener;
    private BaseActivity activity;
    private HttpRequest request;

    public AppUpdateManager(BaseActivity activity){
        this.activity = activity;
    }

    public void startCheck(AppUpgradeDialog.UpgradeListener listener) {
        Logger.debug("AppUpdateManager", "startCheck");
        this.listener = listener;
        requestAppVersion();
    }

    public void cancel(){
        if (request != null) {
            request.setCanceled(true);
        }
    }

    private void requestAppVersion() {
        Logger.debug("AppUpdateManager", "requestAppVersion");
        // Cancelling the pending request first means only the newest response can overwrite
        // latestResponse and call the listener.
        if (request != null) {
            request.setCanceled(true);
        }
        request = HttpApiImpl.get().getAppVersion(new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                latestResponse = (AppVersionResponse) response;
                PackageInfo pi = getPackageInfo(GlobalContext.getContext());
                String versionName = null;
                // Stays zero when package info can't be read, so any positive server code then
                // counts as newer.
                int versionCode = 0;
                if (pi != null) {
                    versionCode = pi.versionCode;
                    versionName = pi.versionName;
                }
                Logger.debug("AppUpdateManager",
                        String.format(Locale.ENGLISH, "newAppVersionCode:%d, appVersionCode:%d",
                                latestResponse.getAppVersionCode(), versionCode));
                // Example: server code 12 against installed 11 calls haveLatestVersion; a server
                // code of 11 or lower calls noLatestVersion with the installed version name.
                if (latestResponse.getAppVersionCode() > versionCode) {
                    if (listener != null) {
                        listener.haveLatestVersion(latestResponse.getAppVersion(), versionName);
                    }
                } else {
                    if (listener != null) {
                        listener.noLatestVersion(versionName);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public void showAppUpgradeDialog() {
        if (latestResponse == null) {
            requestAppVersion();
        } else {
            if (dialog == null) {
                dialog = new AppUpgradeDialog();
                dialog.setOnClickListener(listener);
            }
            dialog.setAppVersionResponse(latestResponse);
            // A forced update makes the dialog non-cancelable, so a back press does not dismiss
            // it.
            dialog.setCancelable(!latestResponse.isForceUpdate());
            // Skips showing while the activity is finishing, and skips a dialog already added, so
            // repeated calls don't stack copies.
            if (activity != null && !activity.isFinishing()) {
                if (!dialog.isAdded()) {
                    Logger.debug("AppUpdateManager", "showAppUpgradeDialog");
                    dialog.show(activity.getSupportFragmentManager(), "mAppUpgradeDialog");
                }
            }
        }
    }
}
