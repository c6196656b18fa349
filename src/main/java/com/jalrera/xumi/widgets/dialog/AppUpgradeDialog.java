/*
 * Dialog fragment that offers an app update described by an AppVersionResponse, set before showing
 * or restored from saved state. When the dialog is built, refreshViews forms the local APK path
 * under the external download directory, checks any file there against the server MD5, and labels
 * the main button Install or Download. That label later decides which listener callback a tap
 * sends. The ignore button's text and whether an outside touch cancels depend on the force-update
 * flag.
 */
package com.jalrera.xumi.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.response.AppVersionResponse;
import com.jalrera.xumi.utils.AppConfig;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.Md5Utils;

import java.io.File;
import java.io.IOException;

public class AppUpgradeDialog extends DialogFragment {

    private TextView contentTv;
    private Button ignoreBt, upgradeBt;
    private AppVersionResponse versionResponse;
    private View dialogView;
    private UpgradeListener listener;
    private String apkPath;
    private Dialog dialog;
    /**
     * This is overwritten from the response in refreshViews before it is read.
     */
    private boolean forceUpdate = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState wrote, so a recreated fragment rebuilds the same
        // dialog without setAppVersionResponse being called again.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable("AppVersionResponse") != null) {
                this.versionResponse = savedInstanceState
                        .getParcelable("AppVersionResponse");
            }
            if (!TextUtils.isEmpty(savedInstanceState.getString("apkPath"))) {
                this.apkPath = savedInstanceState.getString("apkPath");
            }

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug("AppUpgradeDialog", "onCreateDialog()");
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_upgrade, null);
        // refreshViews writes to the buttons and text view, so they must be bound first; the
        // listeners attach to the same views.
        bindViews(dialogView);
        refreshViews();
        bindButtonListeners();
        // dialog is assigned only in refreshViews, and only when a response is set and external
        // storage is mounted. Without it the fragment removes itself, and the framework, which
        // takes no null, gets a plain dialog until then.
        if (dialog == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }


    private void refreshViews() {
        if (versionResponse != null) {
            // This is null when external storage is not mounted, and TextUtils.isEmpty covers both
            // null and empty.
            String downDir = getApkDirectory();
            if (TextUtils.isEmpty(downDir)) {
                Toast.makeText(GlobalContext.getContext(), "请插入SD卡后再尝试", Toast.LENGTH_SHORT).show();
            } else {
                // The server-supplied name is joined onto the directory, for example "dir" + "/" +
                // "app.apk".
                apkPath = downDir + File.separator + versionResponse.getName();
                Logger.debug("AppUpgradeDialog", String.format("apkPath:%s", apkPath));
                File dwnloadFile = new File(apkPath);
                // Canonical paths resolve ".." and links, so a name such as "../other.apk" lands
                // outside the directory and is handled as not downloaded. The check runs first, so
                // exists() and the MD5 read only touch files inside it. With an empty server MD5
                // the button reads Download even if the file exists.
                if (isInsideDirectory(new File(downDir), dwnloadFile)
                        && dwnloadFile.exists() && !TextUtils.isEmpty(versionResponse.getMd5())) {
                    String localFileMd5 = Md5Utils.getFileMD5(dwnloadFile);
                    Logger.debug("AppUpgradeDialog", String.format("server md5:%s, localFile md5:%s", versionResponse.getMd5(), localFileMd5));
                    // The digests are compared ignoring case because hex text may differ in letter
                    // case between the server and Md5Utils.
                    if (versionResponse.getMd5().equalsIgnoreCase(localFileMd5)) {
                        upgradeBt.setText(R.string.install);
                    } else {
                        //如果MD5校验未通过，则删除文件
                        Logger.debug("AppUpgradeDialog", String.format("delete apk:%b", dwnloadFile.delete()));
                        upgradeBt.setText(R.string.download);
                    }
                } else {
                    upgradeBt.setText(R.string.download);
                }
                contentTv.setText(Html.fromHtml(String.format("%s", versionResponse.getUpdateStr())));
                forceUpdate = versionResponse.isForceUpdate();
                // The AlertDialog wraps the view inflated earlier, so the buttons bound above are
                // the ones shown.
                dialog = new AlertDialog.Builder(getContext()).setView(dialogView).create();
                if (versionResponse.isForceUpdate()) {
                    ignoreBt.setText("退出程序");
                } else {
                    ignoreBt.setText("取消");
                }
                // This equals !forceUpdate, so a forced update cannot be closed by tapping
                // outside.
                dialog.setCanceledOnTouchOutside(forceUpdate ? false : true);
            }
        }
    }

    public void setAppVersionResponse(AppVersionResponse response) {
        this.versionResponse = response;
    }

    private void bindViews(View rootView) {
        contentTv = (TextView) rootView.findViewById(R.id.text_tv);
        ignoreBt = (Button) rootView.findViewById(R.id.ignore_bt);
        upgradeBt = (Button) rootView.findViewById(R.id.upgrade_bt);
    }

    private void bindButtonListeners() {
        ignoreBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdded keeps dismiss from running on a detached fragment. The listener is told
                // afterwards either way, with the force flag so it can tell a forced update from a
                // plain cancel.
                if (isAdded()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onIgnoreClick(versionResponse.isForceUpdate());
                }
            }
        });

        upgradeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set in refreshViews acts as the state. The Download text sends the URL
                // and name, and any other label sends the checked apkPath for install.
                if (getString(R.string.download).equals(upgradeBt.getText().toString())) {
                    if (listener != null) {
                        listener.onUpgradeClick(versionResponse.getUrl(), versionResponse.getName());
                    }
                } else {
                    if (listener != null) {
                        listener.onInstallClick(apkPath);
                    }
                }
                if (isAdded()) {
                    dismiss();
                }
            }
        });

    }

    public void setOnClickListener(UpgradeListener listener) {
        this.listener = listener;
    }


    /**
     * Appending the separator stops a sibling such as "/x/dl2/a.apk" from matching the directory
     * "/x/dl". Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private String getApkDirectory() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        } else {
            // The directory path is only built here; it is not created.
            return Environment.getExternalStorageDirectory() + File.separator + AppConfig.DOWNLOAD_DIR;
        }
    }


    /**
     * Pairs with onCreate. apkPath may be null if storage was missing when the dialog was built.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("AppVersionResponse", versionResponse);
        outState.putString("apkPath", apkPath);
    }


    /**
     * Within this dialog only onIgnoreClick, onUpgradeClick and onInstallClick are called.
     */
    public interface UpgradeListener {
        void haveLatestVersion(String latestVersion, String currentVersionName);

        void noLatestVersion(String currentVersionName);

        void onIgnoreClick(boolean forceUpdate);

        void onUpgradeClick(String url, String name);

        void onInstallClick(String apkPath);
    }
}
