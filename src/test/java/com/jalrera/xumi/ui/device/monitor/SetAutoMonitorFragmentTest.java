/*
 * Tests the auto-monitoring time window screen reached from the device screen's period row. save
 * turns the four wheels and taps the title bar's save. The tests then check the stored period, the
 * refusal toast, and the text handed back to DeviceActivity through returnTo.
 */
package com.jalrera.xumi.ui.device.monitor;

import android.app.Activity;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.device.DeviceActivity;
import com.jalrera.xumi.ui.device.DeviceTestCase;
import com.jalrera.xumi.widgets.TitleBar;
import com.lx.wheeladap.view.AbstractWheel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SetAutoMonitorFragmentTest extends DeviceTestCase {

    /** Turns the four wheels to the given hours and minutes and taps save. */
    private static void save(Activity screen, int startH, int startM, int endH, int endM) {
        ((AbstractWheel) screen.findViewById(R.id.start_hour_wvv)).setCurrentItem(startH);
        ((AbstractWheel) screen.findViewById(R.id.start_min_wvv)).setCurrentItem(startM);
        ((AbstractWheel) screen.findViewById(R.id.end_hour_wvv)).setCurrentItem(endH);
        ((AbstractWheel) screen.findViewById(R.id.end_min_wvv)).setCurrentItem(endM);
        ((TitleBar) screen.findViewById(R.id.titleBar)).getRightTv().performClick();
    }

    /** The wheels open on the current window; a new one is saved and shown on the device screen. */
    @Test
    public void savesWindow() throws Exception {
        DeviceActivity act = openDevice();
        final Activity screen = tap(act, R.id.set_auto_test_ll);
        // A wheel's item index equals its hour or minute, so 20 and 9 match the seeded
        // "20:00-09:00".
        assertEquals(20, ((AbstractWheel) screen.findViewById(R.id.start_hour_wvv)).getCurrentItem());
        assertEquals(9, ((AbstractWheel) screen.findViewById(R.id.end_hour_wvv)).getCurrentItem());
        save(screen, 22, 30, 6, 0);
        // The screen finishes only once the save is done, so the stored period is read after it.
        waitFor("saved", () -> screen.isFinishing());
        assertEquals("22:30-06:00", device().getString("period"));
        // The device screen updates its label only when the sub-screen's result is handed back.
        returnTo(act, screen);
        assertEquals("22:30至06:00", text(act, R.id.set_auto_test_tv));
    }

    /** Span rule: 4 to 12 hours (over midnight too) are accepted, shorter or longer ones refused. */
    @Test
    public void spanMustBeFourToTwelveHours() throws Exception {
        final Activity screen = tap(openDevice(), R.id.set_auto_test_ll);
        // 22:00 to 01:59 spans 3 h 59 min, under four hours. 20:00 to 08:01 spans 12 h 1 min, over
        // twelve. 08:00 to 08:00 spans nothing, rather than a full day.
        int[][] refused = {{22, 0, 1, 59}, {20, 0, 8, 1}, {8, 0, 8, 0}};
        for (int[] t : refused) {
            // The toast is cleared each round, so a leftover message from the previous refusal
            // cannot pass the check.
            ShadowToast.reset();
            save(screen, t[0], t[1], t[2], t[3]);
            assertEquals("时间间隔为4-12小时", ShadowToast.getTextOfLatestToast());
        }
        // This gives any save request time to land before checking that the screen stayed open and
        // the period is unchanged.
        pass(1000);
        assertFalse(screen.isFinishing());
        assertEquals("20:00-09:00", device().getString("period"));
        // 20:00 to 08:00 is exactly 12 h, so the upper bound is inclusive.
        save(screen, 20, 0, 8, 0);   // exactly 12 h
        waitFor("saved", () -> screen.isFinishing());
        assertEquals("20:00-08:00", device().getString("period"));
        // The first screen has finished, so a fresh device screen and window screen are opened.
        final Activity again = tap(openDevice(), R.id.set_auto_test_ll);
        // 23:00 to 03:00 wraps past midnight: 1 h before it plus 3 h after makes 4 h, so the lower
        // bound is inclusive.
        save(again, 23, 0, 3, 0);   // exactly 4 h, over midnight
        waitFor("saved over midnight", () -> "23:00-03:00".equals(device().getString("period")));
    }
}
