/*
 * Launches SplashActivity with the phone setup granted, lets 3 s of scheduler time pass, checks
 * that MonitorService was started, and follows the next started activity. A prior signIn decides
 * whether that activity is the guide container or MainActivity.
 */
package com.jalrera.xumi.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.service.MonitorService;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.login.guide.GuideFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {

    private Activity startApp() {
        grantPhoneSetup();
        SplashActivity splash = launch(SplashActivity.class);
        // 3000 ms covers the splash delay before the app starts the service and the next screen.
        pass(3000);
        assertEquals(MonitorService.class.getName(),
                shadowOf(GlobalContext.getContext()).getNextStartedService().getComponent().getClassName());
        return follow(splash);
    }

    /** A first run lands on the guide. */
    @Test
    public void firstRunOpensGuide() {
        Activity next = startApp();
        // Without sign-in the next screen is the generic container, recognised by the
        // GuideFragment in frag_container.
        assertTrue(next instanceof FragmentContainerActivity);
        assertTrue(((FragmentContainerActivity) next).getSupportFragmentManager()
                .findFragmentById(com.jalrera.xumi.R.id.frag_container) instanceof GuideFragment);
    }

    /** With auto-login set, a later run lands on the main screen. */
    @Test
    public void autoLoginOpensMain() throws Exception {
        signIn();
        assertTrue(startApp() instanceof MainActivity);
    }
}
