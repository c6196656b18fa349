/*
 * Opens MainActivity for a signed-in user through an ActivityController kept in a field, so a test
 * can recreate that same activity and check what it restores. Tabs are switched by clicking their
 * views, then reading back the single visible fragment in frag_container. The Me dot is checked
 * against the server's user record. Back handling is checked through toasts, the stopped-service
 * record and the process-kill flag.
 */
package com.jalrera.xumi.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.service.MonitorService;
import com.jalrera.xumi.ui.main.FragemntReportDetail;
import com.jalrera.xumi.ui.main.HomeFragment;
import com.jalrera.xumi.ui.main.MeFragment;
import com.jalrera.xumi.ui.main.ReportEnquiryFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * Set by openMain and used by tabsShowTheirScreens to recreate the activity openMain started.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openMain() throws Exception {
        signIn();
        grantPhoneSetup();
        controller = start(MainActivity.class, new Intent(GlobalContext.getContext(), MainActivity.class));
        return controller.get();
    }

    /**
     * Returns the one visible fragment in the tab container, or null when none is visible; a
     * second visible fragment fails the test, so every call also checks that tabs do not show at
     * the same time.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frag_container && f.isVisible()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    private static Fragment tap(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // pass(100) lets the pending tab switch run before the visible fragment is read.
        pass(100);
        return shown(main);
    }

    /** Each tab shows its screen, and a recreated screen its saved tab; the Me dot shows while the profile is
     * incomplete (no WeChat linked). */
    @Test
    public void tabsShowTheirScreens() throws Exception {
        MainActivity main = openMain();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(tap(main, R.id.tab_private_doctor_ll) instanceof FragemntReportDetail);
        assertTrue(tap(main, R.id.tab_health_manage_ll) instanceof ReportEnquiryFragment);
        assertTrue(tap(main, R.id.tab_me_ll) instanceof MeFragment);
        // After recreate the last selected tab, Me, must come back, not the default Home tab.
        main = controller.recreate().get();
        pass(100);
        assertTrue(shown(main) instanceof MeFragment);
        assertTrue(tap(main, R.id.tab_main_ll) instanceof HomeFragment);
        // The seeded user has no WXOpenId, so the profile counts as incomplete and the dot stays
        // visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_red_circle).getVisibility());
    }

    /** With the profile whole and WeChat and phone both linked, the Me dot is gone. */
    @Test
    public void wholeProfileHidesMeDot() throws Exception {
        // Giving the first seeded user an open id before sign-in is what makes the profile whole
        // in this test.
        server.store().getJSONArray("users").getJSONObject(0).put("WXOpenId", "wx-openid-0001");
        MainActivity main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.me_red_circle).getVisibility());
    }

    /** Back once warns, Back again within 2 s stops MonitorService and closes the app; 2 s later it warns again. */
    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = openMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.again_hold_down_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms is just past the 2 s window, so the next Back counts as a first press again and
        // only warns.
        Thread.sleep(2100);   // MainActivity reads the wall clock
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.again_hold_down_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press follows the warned one within the window, so it stops MonitorService,
        // finishes the activity and kills the process.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MonitorService.class.getName(),
                shadowOf(GlobalContext.getContext()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
