/*
 * Runs the app-update flow end to end. Each test edits the server's stored appVersion record,
 * signs in, launches MainActivity and waits for AppUpgradeDialog under the tag
 * "mAppUpgradeDialog". It then clicks the dialog's buttons and checks started activities, the file
 * saved on external storage, toasts and whether the activity finishes. For the download, a
 * MonitorService is built by hand and its binder is registered with the application, so the
 * dialog's bind reaches that instance.
 */
package com.jalrera.xumi.common;

import android.content.ComponentName;
import android.os.Environment;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.service.MonitorService;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.utils.AppConfig;
import com.jalrera.xumi.widgets.dialog.AppUpgradeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check on the main screen and the Me tab, AppUpgradeDialog, the APK download by MonitorService. */
public class AppUpdateManagerTest extends AppTestCase {

    /** The server offers version code 2 (the app is 1). */
    private AppUpgradeDialog offerUpdate(boolean force) throws Exception {
        // The stored record is changed before signIn and launch, so the version check MainActivity
        // makes sees code 2 against the app's 1, with forceUpdate as given.
        JSONObject v = server.store().getJSONObject("appVersion");
        v.put("appVersionCode", 2);
        v.put("forceUpdate", force);
        signIn();
        grantPhoneSetup();
        final MainActivity main = launch(MainActivity.class);
        // The dialog is added only after the version check answers, so the tag lookup is polled
        // rather than read once.
        waitFor("the update dialog", () -> main.getSupportFragmentManager().findFragmentByTag("mAppUpgradeDialog") != null);
        return (AppUpgradeDialog) main.getSupportFragmentManager().findFragmentByTag("mAppUpgradeDialog");
    }

    private static Button button(AppUpgradeDialog dialog, int id) {
        // The buttons belong to the dialog's window, so they are looked up through getDialog() and
        // not through the fragment's view.
        return (Button) dialog.getDialog().findViewById(id);
    }

    /** A newer version is offered; download -> MonitorService saves the APK -> install. */
    @Test
    public void updateDownloadsAndOffersInstall() throws Exception {
        GlobalContext app = GlobalContext.getContext();
        MonitorService service = Robolectric.buildService(MonitorService.class).create().get();
        // Registering the built service's binder under MonitorService's component makes a
        // bindService for that component receive this instance, so the download runs in a service
        // the test controls.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MonitorService.class), service.onBind(null));
        AppUpgradeDialog dialog = offerUpdate(false);
        MainActivity main = (MainActivity) dialog.getActivity();
        Button upgrade = button(dialog, R.id.upgrade_bt);
        // With no saved APK the button shows the download label; once the file is saved, the same
        // button shows install (checked further down).
        assertEquals(main.getString(R.string.download), upgrade.getText().toString());
        upgrade.performClick();
        // The install offer is an activity start whose intent carries the APK MIME type; peek
        // waits for it without consuming it, and pass(100) runs pending looper work before the
        // intent is taken and checked.
        waitFor("the install offer", () -> shadowOf(main).peekNextStartedActivity() != null);
        pass(100);
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        // The saved APK is expected as xumi-1.1.0.apk under AppConfig.DOWNLOAD_DIR on external
        // storage, and its bytes must equal what the server sent.
        File apk = new File(Environment.getExternalStorageDirectory(), AppConfig.DOWNLOAD_DIR + "/xumi-1.1.0.apk");
        assertEquals("stand-in APK of version 1.1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Me tab: the version row is marked; its dialog finds the saved APK (MD5 matches) and installs it.
        main.findViewById(R.id.tab_me_ll).performClick();
        pass(100);
        // The version mark on the Me tab appears only after an asynchronous check, so it is
        // polled.
        waitFor("the Me version mark", () -> main.findViewById(R.id.app_version_circle_v).isShown());
        main.findViewById(R.id.version_ll).performClick();
        pass(100);
        // Opening the dialog again from the version row finds the saved file, so the button now
        // reads install and not download.
        upgrade = button((AppUpgradeDialog) main.getSupportFragmentManager().findFragmentByTag("mAppUpgradeDialog"),
                R.id.upgrade_bt);
        assertEquals(main.getString(R.string.install), upgrade.getText().toString());
        upgrade.performClick();
        pass(100);
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }

    /**
     * Rules: a saved APK whose MD5 differs is deleted and downloaded again; an optional update closes with Back;
     * a forced one ignores Back and its button exits the app; without external storage a toast asks for an SD card and
     * no dialog stays.
     */
    @Test
    public void updateDialogRules() throws Exception {
        // A file with the expected name but other content is placed first; offerUpdate must delete
        // it because its MD5 does not match, which leaves the button on download.
        File stale = new File(Environment.getExternalStorageDirectory(), AppConfig.DOWNLOAD_DIR + "/xumi-1.1.0.apk");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), "an older download".getBytes("UTF-8"));
        AppUpgradeDialog optional = offerUpdate(false);
        MainActivity main = (MainActivity) optional.getActivity();
        assertEquals(main.getString(R.string.download), button(optional, R.id.upgrade_bt).getText().toString());
        assertFalse(stale.exists());
        assertEquals("取消", button(optional, R.id.ignore_bt).getText().toString());
        // Back on an optional update removes only the dialog; MainActivity must keep running.
        optional.getDialog().onBackPressed();
        pass(100);
        assertFalse(optional.isAdded() || main.isFinishing());
        AppUpgradeDialog forced = offerUpdate(true);
        main = (MainActivity) forced.getActivity();
        // On a forced update Back leaves the dialog showing, and the ignore button, which now
        // carries the exit label, finishes MainActivity.
        forced.getDialog().onBackPressed();
        assertTrue(forced.getDialog().isShowing());
        assertEquals("退出程序", button(forced, R.id.ignore_bt).getText().toString());
        button(forced, R.id.ignore_bt).performClick();
        assertTrue(main.isFinishing());
        // With storage unmounted, the launch shows the SD-card toast instead of the dialog; the
        // check after pass(100) makes sure no dialog fragment was added late.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        final MainActivity noCard = launch(MainActivity.class);
        waitFor("the SD card toast", () -> "请插入SD卡后再尝试".equals(ShadowToast.getTextOfLatestToast()));
        pass(100);
        assertNull(noCard.getSupportFragmentManager().findFragmentByTag("mAppUpgradeDialog"));
    }
}
