package com.jalrera.xumi.ui.device;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.utils.DeviceManager;

/** Steps shared by the accessory tests: the signed-in user's devices as the home screen loads them. */
public abstract class AccessoryTestCase extends AppTestCase {
    /** The seeded monitor record (seed.json "devices"[0]). */
    protected JSONObject monitor() {
        return server.store().getJSONArray("devices").getJSONObject(0);
    }

    /** Moves the nearby posture accessory into the monitor's bound list, as a past setup left it. */
    protected void accessoryBound() {
        JSONArray nearby = monitor().getJSONArray("nearby");
        JSONObject spt = nearby.getJSONObject(0);
        nearby.remove(spt);
        spt.put("connectStatus", 2);
        monitor().getJSONArray("boundDevices").add(spt);
    }

    /** Signs in and has DeviceManager (a singleton that outlives tests) load the devices, as HomeFragment does. */
    protected void loadDevices() throws Exception {
        signIn();
        DeviceManager.get().cancelAllRequest();
        final DeviceEntity before = DeviceManager.get().getDeviceEntity();
        final boolean bound = monitor().getBooleanValue("active");
        DeviceManager.get().getDevicesFromLc();
        waitFor("devices loaded", () -> bound ? DeviceManager.get().getDeviceEntity() != null
                && DeviceManager.get().getDeviceEntity() != before : DeviceManager.get().getDeviceEntity() == null);
    }
}
