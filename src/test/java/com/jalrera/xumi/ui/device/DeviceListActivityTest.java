/*
 * Checks DeviceListActivity's rows against the stored record that loadDevices brings in. The
 * shadow views mark which device kinds are bound. Taps on rows either start a setup screen or are
 * refused while the monitor is unbound. The local tap helper returns the list, so the started
 * intent can be read straight off it.
 */
package com.jalrera.xumi.ui.device;

import android.content.Intent;
import android.view.View;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.device.config.FragmentConfigStepOne;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DeviceListActivityTest extends AccessoryTestCase {

    private static DeviceListActivity tap(DeviceListActivity list, int row) {
        pass(0);   // lets ButterKnife take the next click
        list.findViewById(row).performClick();
        return list;
    }

    /** The monitor row shows bound, the posture row not; tapping it starts the accessory setup. */
    @Test
    public void listsDevicesAndStartsAccessorySetup() throws Exception {
        loadDevices();
        DeviceListActivity list = launch(DeviceListActivity.class);
        // A visible shadow marks the bound monitor; the posture row's shadow stays invisible
        // because no accessory is bound yet.
        assertEquals(View.VISIBLE, list.findViewById(R.id.mplus_shadow).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.spt_shadow).getVisibility());
        Intent next = shadowOf(tap(list, R.id.ll_spt)).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        // Accessory setup goes through the generic container activity, which is told its first
        // step by the fragmentName extra.
        assertEquals(FragmentConfigStepOne.class.getName(), next.getStringExtra("fragmentName"));
    }

    /** Without a bound monitor no accessory setup starts (the ring row says why); the monitor row opens its setup. */
    @Test
    public void accessoriesNeedTheMonitor() throws Exception {
        // The monitor is unbound before loadDevices so that the list loads it in that state.
        device().remove("owner");
        device().put("active", false);
        loadDevices();
        DeviceListActivity list = launch(DeviceListActivity.class);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.mplus_shadow).getVisibility());
        // null means the tap queued no intent at all.
        assertNull(shadowOf(tap(list, R.id.ll_spt)).getNextStartedActivity());
        assertNull(shadowOf(tap(list, R.id.ll_ring)).getNextStartedActivity());
        // Only the latest toast is read, so this checks the ring row's refusal message.
        assertEquals("请先绑定智能睡眠监护仪", ShadowToast.getTextOfLatestToast());
        // The monitor row is never gated; it always opens DeviceActivity.
        assertEquals(DeviceActivity.class.getName(),
                shadowOf(tap(list, R.id.ll_mplus)).getNextStartedActivity().getComponent().getClassName());
    }
}
