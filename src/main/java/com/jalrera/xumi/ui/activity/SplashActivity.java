/*
 * Shows a full-screen launch screen, then after a delay checks runtime permissions and whether the
 * GPS provider is on before routing the user onward. initData schedules jumpRunnable on the base
 * handler, and when it fires checkPermissions does one of three things: it requests the missing
 * permissions, shows a blocking location dialog, or calls navigateNext. The permission result and
 * the return from the location settings screen both re-enter the same GPS check. So navigateNext
 * runs only once permissions are granted and GPS is enabled. The dialog field holds whichever
 * prompt is showing, and onDestroy dismisses it and removes any pending jump.
 */
package com.jalrera.xumi.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.jalrera.xumi.R;
import com.jalrera.xumi.service.MonitorService;
import com.jalrera.xumi.ui.activity.login.LoginActivity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.login.guide.GuideFragment;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Each run of checkPermissions checks these permissions, and any not yet granted are requested
     * together under request code 1.
     */
    private String[] requiredPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
    /**
     * Collects the permissions found not granted, and is turned into the array passed to
     * requestPermissions.
     */
    private List<String> missingPermissions = new ArrayList<>();
    /**
     * The prompt currently on screen, if any; each new prompt first dismisses and replaces it, and
     * onDestroy dismisses it so it does not outlive the activity window.
     */
    private AlertDialog dialog;
    /**
     * Starts true; onRequestPermissionsResult sets it false when the grant array is empty or holds
     * a denial.
     */
    private boolean permissionsGranted = true;
    /**
     * Obtained only in initData's normal branch and used by every GPS-provider check.
     */
    private LocationManager locationManager;

    /**
     * Posted with a 3000 ms delay by scheduleJump; kept as one instance so removeCallbacks can
     * find and drop that same pending post.
     */
    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            checkPermissions();
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT the splash closes at once,
        // and no jump is scheduled.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            scheduleJump();
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected boolean shouldCheckCloseActivity() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away keeps a shown dialog from staying attached to a
        // destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Drops a still-pending jumpRunnable so checkPermissions cannot run after destruction.
        cancelScheduledJump();
    }

    private void cancelScheduledJump() {
        // Does nothing when the base handler or the runnable is null.
        if (getHandler() != null && jumpRunnable != null) {
            getHandler().removeCallbacks(jumpRunnable);
        }
    }

    private void scheduleJump() {
        // Clearing first means repeated scheduling leaves one pending jump, so the 3000 ms timer
        // restarts instead of firing twice.
        cancelScheduledJump();
        getHandler().postDelayed(jumpRunnable, 3000);
    }

    private void navigateNext() {
        // MonitorService is started before the destination is chosen, whichever branch follows.
        startService(new Intent(this, MonitorService.class));
        try {
            // A first run goes to the guide; otherwise a stored auto-login goes to MainActivity;
            // otherwise LoginActivity. Example: isFirstInApp false and isAutoLogin true logs the
            // device model and SDK level, then opens MainActivity.
            if (UserPrefs.get().isFirstInApp()) {
                GuideFragment.launch(this);
            } else if (UserPrefs.get().isAutoLogin()) {
                Logger.d("SplashActivity", String.format("MODEL is %s, SDK_INT is %s", Build.MODEL, Build.VERSION.SDK_INT));
                startActivityAndFinish(MainActivity.class);
            } else {
                startActivityAndFinish(LoginActivity.class);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the trace is printed and no screen is started from here.
            e.printStackTrace();
        }
    }

    private void checkPermissions () {
        // Any not-yet-granted permissions are requested as one batch, and the flow resumes in
        // onRequestPermissionsResult.
        for (String permission : requiredPermissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() != 0) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 1);
        } else {
            // With all permissions present, GPS must be on before navigating; otherwise a
            // non-cancelable dialog offers the location settings screen or finishing the activity.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // The previous prompt is dismissed and cleared first, so the field refers only to
                // the newest dialog.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new AlertDialog.Builder(this, R.style.SplashThemeDilog)
                        .setTitle("提醒")
                        .setMessage("配网设备热点需要打开定位服务，请打开定位服务")
                        .setCancelable(false)
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 2 brings the user back to onActivityResult, which
                                // checks the provider again.
                                startActivityForResult(intent, 2);
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            } else {
                navigateNext();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the batch requested by checkPermissions under code 1 is handled here.
        if (requestCode == 1) {
            // An empty result array, which Android returns when the request is interrupted, counts
            // as not granted.
            if (grantResults.length == 0) {
                permissionsGranted = false;
            }
            // One denial is enough. For example, results GRANTED, DENIED, GRANTED set the flag
            // false at the second entry and stop the loop.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    permissionsGranted = false;
                    break;
                }
            }
            // Granted: the same GPS check as checkPermissions, ending in the location dialog or
            // navigateNext.
            if (permissionsGranted) {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    dialog = new AlertDialog.Builder(this, R.style.SplashThemeDilog)
                            .setTitle("提醒")
                            .setMessage("配网设备热点需要打开定位服务，请打开定位服务")
                            .setCancelable(false)
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 2);
                                }
                            }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                } else {
                    navigateNext();
                }
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Denied: this prompt has only an exit button, and unlike the location prompt it
                // does not call setCancelable(false).
                dialog = new AlertDialog.Builder(this, R.style.SplashThemeDilog)
                        .setTitle("提醒")
                        .setMessage("相关权限未打开")
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings re-checks the provider. If it is still off the same
        // prompt appears again, so the user moves between dialog and settings until GPS is on or
        // they choose exit.
        if (requestCode == 2) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new AlertDialog.Builder(this, R.style.SplashThemeDilog)
                        .setTitle("提醒")
                        .setMessage("配网设备热点需要打开定位服务，请打开定位服务")
                        .setCancelable(false)
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 2);
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            } else {
                navigateNext();
            }
        }
    }
}
