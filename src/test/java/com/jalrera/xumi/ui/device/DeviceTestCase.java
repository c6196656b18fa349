package com.jalrera.xumi.ui.device;

import android.app.Activity;
import android.widget.TextView;

import com.jalrera.xumi.AppTestCase;

import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the main-device tests: the signed-in user opens the device screen. */
public abstract class DeviceTestCase extends AppTestCase {

    /** The seeded device record (seed.json "devices"[0]), as the tests change it on the server. */
    protected com.alibaba.fastjson.JSONObject device() {
        return server.store().getJSONArray("devices").getJSONObject(0);
    }

    /** Signs in and opens DeviceActivity, waiting until the bound device is shown. */
    protected DeviceActivity openDevice() throws Exception {
        signIn();
        final DeviceActivity act = launch(DeviceActivity.class);
        waitFor("device shown", () -> device().getString("deviceSN").equals(text(act, com.jalrera.xumi.R.id.serial_tv)));
        return act;
    }

    protected static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Taps a row of the device screen and opens the sub-screen it starts. */
    protected static Activity tap(DeviceActivity act, int id) {
        act.findViewById(id).performClick();
        return follow(act);
    }

    /** Hands the finished sub-screen's result back to the device screen, as the system does. */
    protected static void returnTo(DeviceActivity act, Activity sub) {
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(started.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }
}
