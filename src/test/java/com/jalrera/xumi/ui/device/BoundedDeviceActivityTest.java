package com.jalrera.xumi.ui.device;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.widgets.TitleBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BoundedDeviceActivityTest extends AccessoryTestCase {

    /** The posture accessory's detail screen, as MeFragment's row opens it, once its firmware check is back. */
    private BoundedDeviceActivity openDetail() throws Exception {
        accessoryBound();
        loadDevices();
        return showDetail();
    }

    private BoundedDeviceActivity showDetail() {
        final BoundedDeviceActivity a = launch(BoundedDeviceActivity.class,
                new Intent(GlobalContext.getContext(), BoundedDeviceActivity.class).putExtra("type", 0));
        waitFor("firmware checked", () -> a.findViewById(R.id.device_version_circle_v).getVisibility() == View.VISIBLE
                && "1.0.3".equals(text(a, R.id.tv_sw_version)));   // a refresh may show the installed version first
        return a;
    }

    private static String text(BoundedDeviceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void unbind(BoundedDeviceActivity a) {
        pass(0);   // lets ButterKnife take the next click
        a.findViewById(R.id.btn_unbound).performClick();
    }

    /** SN, MAC, new firmware, charging state; unbinding returns the accessory to the monitor's nearby list and
     * leaves the monitor on the Me tab. */
    @Test
    public void showsAndUnbindsAccessory() throws Exception {
        accessoryBound();
        loadDevices();
        final View me = openMe(launch(MainActivity.class));
        waitFor("accessory row", () -> me.findViewById(R.id.ll_spt).getVisibility() == View.VISIBLE);
        pass(500);   // the home screen's own device loads end
        final BoundedDeviceActivity a = showDetail();
        assertEquals("SPT170100001", text(a, R.id.tv_sn));
        assertEquals("C8:FD:19:00:00:01", text(a, R.id.tv_mac));
        assertEquals("1.0.3", text(a, R.id.tv_sw_version));
        assertEquals("充电中", text(a, R.id.tv_statues));
        assertEquals(R.drawable.ic_charging,
                shadowOf(((ImageView) a.findViewById(R.id.iv_battery)).getDrawable()).getCreatedFromResId());
        unbind(a);
        waitFor("unbound", () -> {
            pass(2000);
            return a.isFinishing();
        });
        assertEquals(0, device().getJSONArray("boundDevices").size());
        assertEquals("SPT170100001", device().getJSONArray("nearby").getJSONObject(0).getString("sn"));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_mplus).getVisibility());
    }

    /** The ring's screen unbinds the ring, and the posture accessory stays bound. */
    @Test
    public void unbindsRing() throws Exception {
        accessoryBound();
        JSONObject ring = (JSONObject) device().getJSONArray("boundDevices").getJSONObject(0).clone();
        device().getJSONArray("boundDevices").add(ring.fluentPut("deviceType", "ring").fluentPut("sn", "RING170100001")
                .fluentPut("mac", "C8:FD:19:00:00:02"));
        loadDevices();
        BoundedDeviceActivity a = launch(BoundedDeviceActivity.class,
                new Intent(GlobalContext.getContext(), BoundedDeviceActivity.class).putExtra("type", 1));
        assertEquals("RING170100001", text(a, R.id.tv_sn));
        unbind(a);
        waitFor("unbound", () -> device().getJSONArray("boundDevices").size() == 1);
        assertEquals("spt", device().getJSONArray("boundDevices").getJSONObject(0).getString("deviceType"));
    }

    /** Unbinding is refused while the accessory monitors; an unbind the monitor refuses shows the connection hint. */
    @Test
    public void unbindRefusals() throws Exception {
        device().getJSONArray("nearby").getJSONObject(0).fluentPut("monitor", 1).put("powerStatus", 0);
        final BoundedDeviceActivity a = openDetail();
        assertEquals("监测中", text(a, R.id.tv_statues));
        unbind(a);
        assertEquals("设备监测中，无法解绑设备", ShadowToast.getTextOfLatestToast());
        JSONObject spt = device().getJSONArray("boundDevices").getJSONObject(0);
        spt.put("monitor", 0);
        ((TitleBar) a.findViewById(R.id.titleBar)).getRightIv().performClick();   // reload
        waitFor("reloaded", () -> "已连接".equals(text(a, R.id.tv_statues)));
        device().getJSONArray("boundDevices").clear();   // the monitor lost it meanwhile
        unbind(a);
        waitFor("hint", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof android.support.v7.app.AlertDialog && d.isShowing();
        });
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("矫正器设备未连接"));
        assertEquals("解绑设备", text(a, R.id.btn_unbound));
    }

    /** A reload that gets no answer at all (the monitor and server gone) shows the server error. */
    @Test
    public void reloadWithoutAnswer() throws Exception {
        final BoundedDeviceActivity a = openDetail();
        server.stop();
        ((TitleBar) a.findViewById(R.id.titleBar)).getRightIv().performClick();
        waitFor("error", () -> a.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SPT170100001", text(a, R.id.tv_sn));
    }
}
