/*
 * Tests the posture accessory's firmware upgrade, which runs through the monitor. openUpgrade
 * binds the accessory in the store, opens its detail screen and follows the version row to the
 * upgrade screen. It returns only once the server's 1.0.3 is offered. A single button starts the
 * upgrade, shows success, and on a second tap returns to the detail screen.
 */
package com.jalrera.xumi.ui.device.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.ui.device.AccessoryTestCase;
import com.jalrera.xumi.ui.device.BoundedDeviceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirmwareSPTUpgradeFragmentTest extends AccessoryTestCase {

    /** The accessory's detail screen, then its version row: the upgrade screen once it has the server's firmware. */
    private Activity openUpgrade() throws Exception {
        // The accessory is bound and the list loaded before launch, so the detail screen opened
        // with type 0 has an accessory to show.
        accessoryBound();
        loadDevices();
        final BoundedDeviceActivity detail = launch(BoundedDeviceActivity.class,
                new Intent(GlobalContext.getContext(), BoundedDeviceActivity.class).putExtra("type", 0));
        // The version dot appears once the detail screen knows a newer firmware exists; clicking
        // earlier could open the row before it is ready.
        waitFor("detail", () -> detail.findViewById(R.id.device_version_circle_v).getVisibility() == View.VISIBLE);
        pass(0);   // lets ButterKnife take the next click
        detail.findViewById(R.id.ll_version).performClick();
        final Activity up = follow(detail);
        waitFor("firmware", () -> "新版本:V1.0.3".equals(((TextView) up.findViewById(R.id.new_version_tv)).getText().toString()));
        assertEquals("开始升级", button(up).getText().toString());
        return up;
    }

    private static TextView button(Activity up) {
        return (TextView) up.findViewById(R.id.start_upgrade_bt);
    }

    /** The accessory's firmware 1.0.2 is upgraded to the server's 1.0.3 through the monitor. */
    @Test
    public void upgradesAccessoryFirmware() throws Exception {
        final Activity up = openUpgrade();
        // pass(0) before each click, as elsewhere, so ButterKnife takes it.
        pass(0);
        button(up).performClick();
        // Each check moves the clock 2000 ms, so the screen's polling can reach the device's
        // answers.
        waitFor("upgraded", () -> {
            pass(2000);
            return "升级成功".equals(button(up).getText().toString());
        });
        // The stored accessory's version moves from its 1.0.2 to the server's 1.0.3.
        assertEquals("1.0.3", device().getJSONArray("boundDevices").getJSONObject(0).getString("swVersion"));
        pass(0);
        // After success the same button finishes the screen with RESULT_OK instead of starting
        // another upgrade.
        button(up).performClick();   // back to the detail screen, which reloads the accessory
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
        assertTrue(up.isFinishing());
    }

    /** An offline monitor cannot upgrade the accessory. */
    @Test
    public void offlineMonitorRefuses() throws Exception {
        // The offline status is stored before openUpgrade. The screen still opens and offers
        // 1.0.3, and the refusal comes only at the click.
        device().put("workStatus", "0");
        Activity up = openUpgrade();
        pass(0);
        button(up).performClick();
        assertEquals("请查看设备运行状态，设备离线或者监测中无法升级固件", ShadowToast.getTextOfLatestToast());
        // The label stays at its start text, so no upgrade began.
        assertEquals("开始升级", button(up).getText().toString());
    }
}
