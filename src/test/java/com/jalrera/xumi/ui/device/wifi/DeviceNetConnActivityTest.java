/*
 * Tests the Wi-Fi setup that sends the network details to the monitor as a sound message. phone()
 * sets the media volume and the current network, and connect() types a password, taps connect and
 * reads any warning dialog. MyVoice's test fields record what was sent and whether it is still
 * playing. From there each test either follows the progress screen to binding or to the
 * five-minute failure, or stops at a refusal. server.deviceJoinsWifi makes the store record the
 * monitor joining.
 */
package com.jalrera.xumi.ui.device.wifi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.common.WifiMonitor;
import com.jalrera.xumi.ui.device.DeviceActivity;
import com.libra.sinvoice.MyVoice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceNetConnActivityTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        signIn();
        // Resetting the list and flag makes sent() and the playing checks see only this test's
        // message.
        MyVoice.lastSent = new ArrayList<>();
        MyVoice.playing = false;
        // Initialized before any activity starts, because the setup screens read the phone's
        // network through it.
        WifiMonitor.get().init(GlobalContext.getContext());   // as MonitorService does at start
    }

    /** The phone: media volume and the Wi-Fi it is on (null: none). */
    private static void phone(int volume, String ssid) {
        Context app = GlobalContext.getContext();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static DeviceNetConnActivity open() {
        // argType 1006 with an empty deviceSn means no serial is known yet.
        Intent i = new Intent(GlobalContext.getContext(), DeviceNetConnActivity.class).putExtra("argType", 1006)
                .putExtra("deviceSn", "");   // as DeviceActivity opens it
        return launch(DeviceNetConnActivity.class, i);
    }

    private static String connect(DeviceNetConnActivity a, String password) {
        ((TextView) a.findViewById(R.id.wifi_password_et)).setText(password);
        pass(0);   // lets ButterKnife take the next click
        a.findViewById(R.id.connect_bt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // null means no warning dialog is open, which is the case when the setup moved on to the
        // progress screen.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static String sent(String key) {
        // Returns the first value sent under the key, or null if the message had none.
        for (MyVoice.VoiceMessageForClient m : MyVoice.lastSent) if (m.key.equals(key)) return m.value;
        return null;
    }

    /** No device -> setup -> the monitor hears the sound message and joins -> bound, shown on DeviceActivity. */
    @Test
    public void soundSetupBindsMonitor() {
        JSONObject dev = server.store().getJSONArray("devices").getJSONObject(0);
        // Unbinding the record makes DeviceActivity open the setup itself, as in
        // DeviceActivityTest.
        dev.remove("owner");
        dev.put("active", false);
        phone(8, "HomeWifi");
        final DeviceActivity device = launch(DeviceActivity.class);
        waitFor("setup opened", () -> shadowOf(device).peekNextStartedActivity() != null);
        DeviceNetConnActivity net = (DeviceNetConnActivity) follow(device);
        assertEquals("HomeWifi", ((TextView) net.findViewById(R.id.wifi_name_tv)).getText().toString());
        // No dialog, so the progress screen, which plays the message, is next.
        assertNull(connect(net, "secret123"));
        final ConfigDevRateActivity rate = (ConfigDevRateActivity) follow(net);
        waitFor("sound message", () -> MyVoice.playing);
        assertEquals("HomeWifi", sent("wf"));
        assertEquals("secret123", sent("ps"));
        // The monitor joins under the id carried in the message, with a serial, the sent network
        // and two firmware versions.
        server.deviceJoinsWifi(sent("id"), "XM170100001", sent("wf"), "1.4.6000", "1.0.3");
        // Moves the clock so the progress screen's next poll sees the bound record.
        pass(3000);
        waitFor("bound", () -> shadowOf(rate).peekNextStartedActivity() != null);
        // The sound stops once binding is seen.
        assertFalse(MyVoice.playing);
        final DeviceActivity shown = (DeviceActivity) follow(rate);
        waitFor("device shown", () -> "XM170100001".equals(((TextView) shown.findViewById(R.id.serial_tv)).getText().toString()));
        JSONObject bound = server.store().getJSONArray("devices").getJSONObject(0);
        // The record now carries owner u0001 and the network the message named.
        assertEquals("u0001", bound.getString("owner"));
        assertEquals("HomeWifi", bound.getString("wifiName"));
    }

    /** A scanned monitor's serial number goes into the sound message, as ScanBarCodeActivity opens the setup. */
    @Test
    public void scannedSerialIsSent() {
        phone(8, "HomeWifi");
        // A non-empty deviceSn, unlike open(), so the message must carry this serial under "sn".
        DeviceNetConnActivity a = launch(DeviceNetConnActivity.class, new Intent(GlobalContext.getContext(),
                DeviceNetConnActivity.class).putExtra("argType", 1006).putExtra("deviceSn", "XM170100001"));
        assertNull(connect(a, "secret123"));
        follow(a);
        waitFor("sound message", () -> MyVoice.playing);
        assertEquals("XM170100001", sent("sn"));
    }

    /** Low volume, a short or long password, a 5G network or no network name: the setup does not start. */
    @Test
    public void wifiChecksRefuse() {
        // Volume 3 is refused and 8 is accepted.
        phone(3, "HomeWifi");
        DeviceNetConnActivity a = open();
        assertEquals("请放大音量", connect(a, "secret123"));
        phone(8, "HomeWifi");
        String illegal = a.getString(R.string.password_length_is_illegal);
        // 7 and 33 characters are refused, while the 9-character "secret123" passes.
        assertEquals(illegal, connect(a, "short12"));
        assertEquals(illegal, connect(a, "123456789012345678901234567890123"));
        // The scan offers one network whose name marks it as 5G and one with an empty name. Rows
        // follow this order.
        ScanResult fiveG = new ScanResult(), hidden = new ScanResult();
        fiveG.SSID = "Office-5G";
        hidden.SSID = "";   // a network that gives no name
        shadowOf((WifiManager) a.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(fiveG, hidden));
        pick(a, 0);
        assertEquals("不支持5G Wi-Fi，请更换", connect(a, "secret123"));
        pick(a, 1);
        assertEquals(a.getString(R.string.please_select_wifi), connect(a, "secret123"));
        // None of the refusals queued a start.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static void pick(DeviceNetConnActivity a, int row) {
        pass(0);
        a.findViewById(R.id.wifi_name_ll).performClick();
        // The network picker is a popup window whose list is clicked by row index.
        ListView list = (ListView) shadowOf(GlobalContext.getContext()).getLatestPopupWindow().getContentView().findViewById(R.id.list_lv);
        shadowOf(list).performItemClick(row);
    }

    /** No password needs confirming; a monitor that never joins ends in ConfigDevFailActivity after five minutes
     * (the device packages are instrumented so that their wall clock follows pass()). */
    @Test
    @Config(instrumentedPackages = {"com.jalrera.xumi.ui.device", "com.jalrera.xumi.utils"})
    public void setupTimesOut() {
        phone(8, "HomeWifi");
        DeviceNetConnActivity a = open();
        // An empty password asks for confirmation instead of being refused outright.
        assertEquals("您确定不需要输入WiFi密码吗？", connect(a, ""));
        // button1 is the dialog's positive button, which goes on without a password.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        pass(0);
        final ConfigDevRateActivity rate = (ConfigDevRateActivity) follow(a);
        waitFor("sound message", () -> MyVoice.playing);
        // The empty password is still sent under "ps".
        assertEquals("", sent("ps"));
        // 300001 ms is five minutes plus 1 ms, just past the limit.
        pass(300001);
        waitFor("failure", () -> shadowOf(rate).peekNextStartedActivity() != null);
        assertTrue(follow(rate) instanceof ConfigDevFailActivity);
        // The sound stops on failure as well as on success.
        assertFalse(MyVoice.playing);
    }
}
