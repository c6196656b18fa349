/*
 * Drives DeviceActivity against the test server's stored device record. Each test edits that
 * record through device(), opens the screen, acts on its views, and then waits until the UI or the
 * record changes. The record is shared state. Edits made before openDevice are read when the
 * screen loads. Edits made after it reach the screen only through the reload icon or the screen's
 * own polls. The tests cover the shown details, the empty state, the two switches, version-gated
 * rows, manual start and stop, and unbinding.
 */
package com.jalrera.xumi.ui.device;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.device.wifi.DeviceNetConnActivity;
import com.jalrera.xumi.widgets.TitleBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DeviceActivityTest extends DeviceTestCase {

    /** The bound device's details; the reload icon shows what the server holds now. */
    @Test
    public void showsAndReloadsBoundDevice() throws Exception {
        // openDevice returns once the serial matches the record, so the other text views are
        // already filled from the same answer.
        final DeviceActivity act = openDevice();
        assertEquals("1.4.6000", text(act, R.id.device_version_tv));
        assertEquals("HomeWifi", text(act, R.id.wifi_name_tv));
        assertEquals("成人模式", text(act, R.id.test_mode_tv));
        // The record stores the period as "20:00-09:00"; the screen shows it with the hyphen
        // replaced by a joining word.
        assertEquals("20:00至09:00", text(act, R.id.set_auto_test_tv));
        assertEquals("设备在线", text(act, R.id.device_state_tv));
        // These edits land after the screen has loaded, so the screen still shows the old values
        // until the reload click fetches the record again.
        device().put("wifiName", "Office");
        device().put("period", "22:00-06:00");
        ((TitleBar) act.findViewById(R.id.titleBar)).getRightIv().performClick();
        // Only the Wi-Fi name is waited on; the period comes from the same reload, so it is
        // checked directly.
        waitFor("reloaded", () -> "Office".equals(text(act, R.id.wifi_name_tv)));
        assertEquals("22:00至06:00", text(act, R.id.set_auto_test_tv));
    }

    /** With no bound device the screen is empty and Wi-Fi setup opens. */
    @Test
    public void noDeviceOpensSetup() throws Exception {
        // An unbound device is a record with no owner and active false, the same state the unbind
        // test ends in.
        device().remove("owner");
        device().put("active", false);
        // signIn and launch are called directly because openDevice would wait for a serial that is
        // never shown here.
        signIn();
        DeviceActivity act = launch(DeviceActivity.class);
        // The setup screen starts only after the server answers. peek leaves the intent queued so
        // the next line can take it.
        waitFor("setup opened", () -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(DeviceNetConnActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals("未绑定设备", ShadowToast.getTextOfLatestToast());
    }

    /** The indicator light and sleep music switches are saved on the server. */
    @Test
    public void switchesAreSaved() throws Exception {
        final DeviceActivity act = openDevice();
        // The seeded firmware 1.4.6000 is newer than 1.4.5971, so this click writes ledDisable,
        // and one click turns the light off.
        act.findViewById(R.id.monitor_breath_lump_sb).performClick();
        waitFor("light off", () -> device().getIntValue("ledDisable") == 1);
        waitFor("toast", () -> "指示灯关闭成功，将在一分钟内生效".equals(ShadowToast.getTextOfLatestToast()));
        act.findViewById(R.id.sleep_music_sb).performClick();
        // The seeded sleep music is off, so a single click must store true.
        waitFor("music on", () -> device().getBooleanValue("sleepMusicSwitch"));
    }

    /** Version rules: up to 1.4.3516 no light row; up to 1.4.4405 no manual button; up to 1.4.5971 the light
     * switch reads and writes ledOnTime (later ones ledDisable, see switchesAreSaved). */
    @Test
    public void ledRowFollowsFirmwareVersion() throws Exception {
        // 1.4.3516 is the highest version with no light row, and it is also below 1.4.4405, so the
        // manual button is hidden as well.
        device().put("versionNO", "1.4.3516");
        DeviceActivity old = openDevice();
        assertEquals(View.GONE, old.findViewById(R.id.monitor_breath_lump_ll).getVisibility());
        assertEquals(View.GONE, old.findViewById(R.id.btn_manual).getVisibility());
        // 1.4.5971 is the last version that uses ledOnTime. A stored 0 reads as unchecked, and the
        // click must write -1 while leaving ledDisable at 0.
        device().put("versionNO", "1.4.5971");
        device().put("ledOnTime", 0);
        // A second openDevice signs in again and launches a fresh screen, which loads the record
        // with the new version.
        DeviceActivity mid = openDevice();
        assertEquals(View.VISIBLE, mid.findViewById(R.id.monitor_breath_lump_ll).getVisibility());
        assertFalse(((android.widget.Checkable) mid.findViewById(R.id.monitor_breath_lump_sb)).isChecked());
        mid.findViewById(R.id.monitor_breath_lump_sb).performClick();
        waitFor("light on", () -> device().getIntValue("ledOnTime") == -1);
        assertEquals(0, device().getIntValue("ledDisable"));
    }

    /** Start and stop; the button follows the device's state until it settles. */
    @Test
    public void manualStartAndStop() throws Exception {
        final DeviceActivity act = openDevice();
        assertEquals("开始监测", text(act, R.id.btn_manual));
        act.findViewById(R.id.btn_manual).performClick();
        // The transitional label is set at once by the click, before any poll has run.
        assertEquals("开启中", text(act, R.id.btn_manual));
        settles(act, "结束监测");
        assertEquals("监测中", text(act, R.id.device_state_tv));
        // The stored monitorState moves to 2 on start and back to 0 on stop.
        assertEquals(2, device().getIntValue("monitorState"));
        act.findViewById(R.id.btn_manual).performClick();
        assertEquals("结束中", text(act, R.id.btn_manual));
        settles(act, "开始监测");
        assertEquals(0, device().getIntValue("monitorState"));
        assertEquals("设备在线", text(act, R.id.device_state_tv));
    }

    /** Lets the 5 s polls run until the manual button shows the settled label. */
    private static void settles(final DeviceActivity act, final String label) {
        // Each check moves the clock 1000 ms, so five checks cover one 5 s poll.
        waitFor(label, () -> {
            pass(1000);
            // The enabled check keeps a matching label on a still-disabled button from counting as
            // settled.
            return label.equals(text(act, R.id.btn_manual)) && act.findViewById(R.id.btn_manual).isEnabled();
        });
    }

    /** Unbinding, confirmed in the dialog, frees the device and leaves the empty state. */
    @Test
    public void unbindLeavesEmptyState() throws Exception {
        final DeviceActivity act = openDevice();
        // This click only opens the confirmation dialog; nothing is sent until its positive button
        // is pressed.
        act.findViewById(R.id.btn_unbind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are awaited together because the toast appears only after the server has
        // dropped the owner.
        waitFor("unbound", () -> !device().containsKey("owner") && "未绑定设备".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(device().getBooleanValue("active"));
        // getNextStartedActivity takes the queued intent, so it can be read only once.
        assertEquals(DeviceNetConnActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // isShown is false when the view or any of its ancestors is hidden.
        assertFalse(act.findViewById(R.id.ll_device).isShown());
    }
}
