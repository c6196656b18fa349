package com.jalrera.xumi.ui.device;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.utils.DeviceManager;

/** Steps shared by the accessory tests: the signed-in user's devices as the home screen loads them. */
public abstract class AccessoryTestCase extends DeviceTestCase {
    /** Moves the nearby posture accessory into the monitor's bound list, as a past setup left it. */
    protected void accessoryBound() {
        JSONArray nearby = device().getJSONArray("nearby");
        JSONObject spt = nearby.getJSONObject(0);
        nearby.remove(spt);
        spt.put("connectStatus", 2);
        device().getJSONArray("boundDevices").add(spt);
    }

    /** Signs in and has DeviceManager load the devices, as HomeFragment does. */
    protected void loadDevices() throws Exception {
        signIn();
        final boolean bound = device().getBooleanValue("active");
        DeviceManager.get().getDevicesFromLc();
        waitFor("devices loaded", () -> bound == (DeviceManager.get().getDeviceEntity() != null));
    }
}
