package com.jalrera.xumi.ui.device.upgrade;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.ui.device.DeviceActivity;
import com.jalrera.xumi.ui.device.DeviceTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FirmwareUpgradeFragmentTest extends DeviceTestCase {

    /** The phone is on the device's Wi-Fi, as the upgrade requires. */
    @Before
    public void joinDeviceWifi() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWifi");
        shadowOf((WifiManager) GlobalContext.getContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Opens the upgrade screen from the device screen's firmware row, once it offers the new version. */
    private Activity openUpgrade(DeviceActivity act) {
        final Activity screen = tap(act, R.id.version_update_ll);
        waitFor("offer", () -> "新版本:V1.4.6100".equals(text(screen, R.id.new_version_tv)));
        assertEquals("开始升级", text(screen, R.id.start_upgrade_bt));
        return screen;
    }

    /** The update dot, then the upgrade runs, is polled to success and the device screen shows the version. */
    @Test
    public void upgradeSucceeds() throws Exception {
        final DeviceActivity act = openDevice();
        waitFor("update dot", () -> act.findViewById(R.id.device_version_circle_v).getVisibility() == View.VISIBLE);
        final Activity screen = openUpgrade(act);
        screen.findViewById(R.id.start_upgrade_bt).performClick();
        assertEquals("正在升级", text(screen, R.id.start_upgrade_bt));
        waitFor("success", () -> {
            pass(500);
            return "升级成功".equals(text(screen, R.id.start_upgrade_bt));
        });
        assertEquals("1.4.6100", device().getString("versionNO"));
        screen.findViewById(R.id.start_upgrade_bt).performClick();
        returnTo(act, screen);
        assertEquals("1.4.6100", text(act, R.id.device_version_tv));
        waitFor("dot gone", () -> act.findViewById(R.id.device_version_circle_v).getVisibility() == View.GONE);
    }

    /** A patch the device cannot fetch intact fails; the user may try again. */
    @Test
    public void upgradeFails() throws Exception {
        final Activity screen = openUpgrade(openDevice());
        server.store().getJSONObject("files").put("xumi-fw-1.4.6100.bin", "damaged");
        screen.findViewById(R.id.start_upgrade_bt).performClick();
        waitFor("failure", () -> "升级失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开始升级", text(screen, R.id.start_upgrade_bt));
        assertEquals("1.4.6000", device().getString("versionNO"));
    }

    /** Firmware older than 1.4.4405 takes the other upgrade call; its failure lets the user try again as well. */
    @Test
    public void olderFirmwareUpgradeFails() throws Exception {
        device().put("versionNO", "1.4.4000");
        final Activity screen = openUpgrade(openDevice());
        server.store().getJSONObject("files").put("xumi-fw-1.4.6100.bin", "damaged");
        screen.findViewById(R.id.start_upgrade_bt).performClick();
        waitFor("failure", () -> "升级失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开始升级", text(screen, R.id.start_upgrade_bt));
    }
}
