package com.jalrera.xumi.ui.device.config;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.device.AccessoryTestCase;
import com.jalrera.xumi.ui.device.BoundedDeviceActivity;
import com.jalrera.xumi.ui.device.DeviceListActivity;
import com.jalrera.xumi.utils.DeviceManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentConfigStepTwoTest extends AccessoryTestCase {

    /** From the device list through step one to step two, which starts binding the posture accessory at once. */
    private ActivityController<FragmentContainerActivity> openStepTwo() throws Exception {
        loadDevices();
        DeviceListActivity list = launch(DeviceListActivity.class);
        pass(0);   // lets ButterKnife take the next click
        list.findViewById(R.id.ll_spt).performClick();
        Activity one = follow(list);
        one.findViewById(R.id.btn_next).performClick();
        return start(FragmentContainerActivity.class, shadowOf(one).getNextStartedActivity());
    }

    /** Moves the virtual clock on in steps, with real time for the device's answers, until the activity starts one. */
    private static Activity pollUntilStarted(final Activity from) {
        waitFor("next screen", () -> {
            pass(2000);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return follow(from);
    }

    /** The accessory near the monitor is bound and its detail screen opens. */
    @Test
    public void bindsPostureAccessory() throws Exception {
        BoundedDeviceActivity detail = (BoundedDeviceActivity) pollUntilStarted(openStepTwo().get());
        assertEquals("SPT170100001", ((TextView) detail.findViewById(R.id.tv_sn)).getText().toString());
        JSONObject bound = device().getJSONArray("boundDevices").getJSONObject(0);
        assertEquals("C8:FD:19:00:00:01", bound.getString("mac"));
    }

    /** No accessory near: after the device reports no binding the retry dialog shows; retrying with it near binds. */
    @Test
    @Config(instrumentedPackages = {"com.jalrera.xumi.ui.device", "com.jalrera.xumi.utils"})
    public void failureOffersRetry() throws Exception {
        Object spt = device().getJSONArray("nearby").remove(0);
        final FragmentContainerActivity two = openStepTwo().get();
        waitFor("retry offered", () -> {
            pass(2000);
            return two.getSupportFragmentManager().findFragmentByTag("BottomFragmentDialog") != null;
        });
        DialogFragment retry = (DialogFragment) two.getSupportFragmentManager().findFragmentByTag("BottomFragmentDialog");
        AlertDialog dialog = (AlertDialog) retry.getDialog();
        assertEquals("绑定失败，是否重试？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        device().getJSONArray("nearby").add(spt);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(pollUntilStarted(two) instanceof BoundedDeviceActivity);
    }

    /** Leaving step two while the accessory binds: the binding completes, and its result does not reach the closed
     * screen. */
    @Test
    public void leavingWhileBinding() throws Exception {
        ActivityController<FragmentContainerActivity> two = openStepTwo();
        two.get().findViewById(R.id.btn_next).performClick();
        two.pause().stop().destroy();
        waitFor("bound", () -> {
            pass(2000);
            return DeviceManager.get().getDSptEntity() != null;
        });
        assertNull(shadowOf(two.get()).getNextStartedActivity());
    }

    /** The monitor goes out of reach while binding: after a minute of failed polls the retry dialog shows. */
    @Test
    @Config(instrumentedPackages = {"com.jalrera.xumi.ui.device", "com.jalrera.xumi.utils"})
    public void monitorOutOfReachTimesOut() throws Exception {
        final FragmentContainerActivity two = openStepTwo().get();
        DeviceManager.get().getDeviceEntity().setLocalIP("127.0.0.1:1");
        waitFor("retry offered", () -> {
            pass(2000);
            return two.getSupportFragmentManager().findFragmentByTag("BottomFragmentDialog") != null;
        });
    }
}
