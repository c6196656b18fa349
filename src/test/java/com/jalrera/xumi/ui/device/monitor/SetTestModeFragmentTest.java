/*
 * Opens the test mode screen from the device screen and switches from the seeded adult mode to
 * child mode. After saving, it checks the stored modeType, the success toast and the label handed
 * back to DeviceActivity.
 */
package com.jalrera.xumi.ui.device.monitor;

import android.app.Activity;
import android.view.View;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.device.DeviceActivity;
import com.jalrera.xumi.ui.device.DeviceTestCase;
import com.jalrera.xumi.widgets.TitleBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SetTestModeFragmentTest extends DeviceTestCase {

    /** Child mode chosen and saved; the device screen shows it. */
    @Test
    public void savesChildMode() throws Exception {
        DeviceActivity act = openDevice();
        final Activity screen = tap(act, R.id.mode_ll);
        // The check mark starts on the seeded adult mode, and only one mark is visible at a time.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_adult).getVisibility());
        screen.findViewById(R.id.ll_children).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_children).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_adult).getVisibility());
        ((TitleBar) screen.findViewById(R.id.titleBar)).getRightTv().performClick();
        waitFor("saved", () -> screen.isFinishing());
        // Choosing child mode stores modeType 1.
        assertEquals(1, device().getIntValue("modeType"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The mode label changes only after the result is handed back.
        returnTo(act, screen);
        assertEquals("儿童模式", text(act, R.id.test_mode_tv));
    }
}
