/*
 * Logs out from the profile screen and checks the app returns to login. It signs in, opens the
 * main screen and then the profile hosted in FragmentContainerActivity, and confirms logout in the
 * alert dialog. It then checks the login activity start, that both screens are finishing and which
 * stored values are cleared or kept.
 */
package com.jalrera.xumi.ui.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.activity.login.LoginActivity;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the profile screen (UserInfoFragment). */
public class LogoutTest extends AppTestCase {

    /** Confirm logout -> auto-login and session cleared, the login screen, every other screen finished. */
    @Test
    public void logoutReturnsToLogin() throws Exception {
        signIn();
        Activity main = launch(MainActivity.class);
        // Builds the intent the Me tab uses: the hosted fragment's class name plus the type extra.
        Activity profile = launch(FragmentContainerActivity.class, new Intent(GlobalContext.getContext(),
                FragmentContainerActivity.class).putExtra("fragmentName", UserInfoFragment.class.getName())
                .putExtra("type", "BHealthBridge"));
        profile.findViewById(R.id.logout_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // pass(10) gives the logout work time to run before the checks.
        pass(10);
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The main screen launched earlier must be finishing too, not only the profile that
        // started login.
        assertTrue(main.isFinishing());
        assertTrue(profile.isFinishing());
        assertFalse(UserPrefs.get().isAutoLogin());
        assertNull(UserSession.get().getSessionToken());
        // The phone number stays in prefs while the session token and auto-login are cleared.
        assertEquals(PHONE, UserPrefs.get().getMobilePhoneNumber());
    }
}
