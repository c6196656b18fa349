/*
 * Checks the Me tab in MainActivity: the profile fields, the rows for the monitor and its
 * accessory, and the screens its rows open. openMe returns the tab's root view. Device state is
 * changed by editing the server's stored device and then pulling the tab through refresh().
 * fragmentOpenedBy clicks a row and returns the "fragmentName" extra of the activity the click
 * started, which names the fragment a FragmentContainerActivity would host.
 */
package com.jalrera.xumi.ui.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.device.DeviceListActivity;
import com.jalrera.xumi.ui.me.UserInfoFragment;
import com.jalrera.xumi.ui.me.account.AccountBindFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTestCase {

    /** The Me tab shows name, avatar, the monitor's state and the version, and its rows open the screens. */
    @Test
    public void meTabShowsProfileDevicesAndLinks() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        final View me = openMe(main);
        assertEquals("张伟", text(me, R.id.name_tv));
        assertTrue(((ImageView) me.findViewById(R.id.head_iv)).getDrawable() instanceof BitmapDrawable);
        assertEquals("在线", text(me, R.id.mplus_status));
        // The seeded device has no bound accessory, so the accessory row is hidden.
        assertEquals(View.GONE, me.findViewById(R.id.ll_spt).getVisibility());
        // The version text fills in only after a check, so it is polled before the exact text is
        // compared.
        waitFor("version check", () -> text(me, R.id.version_tv).endsWith("已是最新"));
        assertEquals("当前V1.0.0，已是最新", text(me, R.id.version_tv));

        assertEquals(FragmentHelp.class.getName(), fragmentOpenedBy(main, me, R.id.help_ll));
        assertEquals(UserInfoFragment.class.getName(), fragmentOpenedBy(main, me, R.id.head_ll));
        assertEquals(AccountBindFragment.class.getName(), fragmentOpenedBy(main, me, R.id.bind_account_ll));
        me.findViewById(R.id.my_device_ll).performClick();
        pass(0);
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Me rows follow the device: offline while monitoring (the accessory mirrors it), accessory states, no device. */
    @Test
    public void deviceRowsFollowDeviceState() throws Exception {
        signIn();
        JSONObject device = server.store().getJSONArray("devices").getJSONObject(0);
        // A clone of the first nearby accessory is bound, so the nearby entry stays separate. spt
        // itself is the bound entry, so later puts on spt change what the server returns.
        JSONObject spt = (JSONObject) device.getJSONArray("nearby").getJSONObject(0).clone();
        device.getJSONArray("boundDevices").add(spt);
        // workStatus "0" while monitoring shows both the monitor and the accessory as "离线(监测中)".
        device.put("workStatus", "0");
        device.put("monitorStatus", "monitoring");
        final View me = openMe(launch(MainActivity.class));
        assertEquals("离线(监测中)", text(me, R.id.mplus_status));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_spt).getVisibility());
        assertEquals("离线(监测中)", text(me, R.id.tv_spt_statues));
        waitFor("accessory update dot", () -> me.findViewById(R.id.spt_version_circle_v).getVisibility() == View.VISIBLE);

        device.put("workStatus", "1");
        device.put("monitorStatus", "idle");
        // connectStatus 2 with monitor 1 makes the accessory row show the monitoring text.
        spt.put("connectStatus", 2);
        spt.put("monitor", 1);
        refresh(me);
        assertEquals("在线", text(me, R.id.mplus_status));
        assertEquals("监测中", text(me, R.id.tv_spt_statues));

        // An inactive device hides both the monitor row and the accessory row.
        device.put("active", false);
        refresh(me);
        assertEquals(View.GONE, me.findViewById(R.id.ll_mplus).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ll_spt).getVisibility());
    }

    private static void refresh(View me) {
        final PullToRefreshScrollView list = (PullToRefreshScrollView) me.findViewById(R.id.scrollView);
        list.pull(true);
        // Waits only for the pull to end; the assertions that follow expect the views to be
        // updated by then.
        waitFor("refresh", () -> !list.isRefreshing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String fragmentOpenedBy(MainActivity main, View root, int id) {
        root.findViewById(id).performClick();
        pass(0);
        // getNextStartedActivity takes the intent off the shadow's queue, so repeated calls do not
        // see an earlier click's intent again.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getStringExtra("fragmentName");
    }
}
