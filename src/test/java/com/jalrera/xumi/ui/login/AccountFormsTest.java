/*
 * Tests the phone, SMS code and password forms reached from the login screen: registering,
 * resetting a password and binding a phone to a new WeChat account. fill and click drive a form as
 * a user would, reading the code the test server recorded for the phone. Each test then checks the
 * next screen, the toast, and the users stored on the server or locally. formChecksAndRefusals
 * walks the field checks in order and then the server's refusals.
 */
package com.jalrera.xumi.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.db.UserDao;
import com.jalrera.xumi.ui.activity.login.LoginActivity;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.me.UserInfoFragment;
import com.jalrera.xumi.ui.me.account.BindWxFragment;
import com.jalrera.xumi.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone + SMS code + password forms (BAccountFragment): register, reset password, bind phone. */
public class AccountFormsTest extends AppTestCase {
    /**
     * A phone with no account yet; register and bind-phone tests then find the new user at index 1
     * of the stored users, after the existing one at index 0.
     */
    private static final String NEW_PHONE = "13900000001";

    /**
     * Resolves a string resource through the app context, so assertions compare against the same
     * text the app shows.
     */
    private static String text(int id) {
        return GlobalContext.getContext().getString(id);
    }

    /**
     * The fragment in the container's frag_container, which tells which form or screen the
     * container activity holds.
     */
    private static Fragment shown(Activity a) {
        return ((FragmentContainerActivity) a).getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    /**
     * Taps a link on the login screen and returns the activity it started.
     */
    private static Activity openFrom(LoginActivity login, int linkId) {
        login.findViewById(linkId).performClick();
        return follow(login);
    }

    private static void click(Activity form, int id) {
        form.findViewById(id).performClick();
        pass(10);   // butterknife takes one click a frame
    }

    /** Types the phone, asks for the code, then types the code the server sent and the password and commits. */
    private void fill(Activity form, String phone, String password) {
        ((EditText) form.findViewById(R.id.phone_et)).setText(phone);
        click(form, R.id.send_code_bt);
        // The code is sent asynchronously, so this waits until the server has recorded one for the
        // phone before reading it.
        waitFor("SMS code", () -> server.lastSmsCode(phone) != null);
        ((EditText) form.findViewById(R.id.code_et)).setText(server.lastSmsCode(phone));
        ((EditText) form.findViewById(R.id.pass_et)).setText(password);
        click(form, R.id.commit_bt);
    }

    /** Code (60 s countdown) + password make an account, logged in, then the bind-WeChat screen. */
    @Test
    public void registerMakesAccountAndOffersWeChat() {
        Activity form = openFrom(launch(LoginActivity.class), R.id.login_register_tv);
        ((EditText) form.findViewById(R.id.phone_et)).setText(NEW_PHONE);
        click(form, R.id.send_code_bt);
        Button send = (Button) form.findViewById(R.id.send_code_bt);
        // After a send, the button shows countdown text and is disabled.
        waitFor("countdown", () -> send.getText().toString().startsWith("已发送"));
        assertFalse(send.isEnabled());
        // 60000 ms runs the whole countdown, after which the button is enabled with its original
        // text again.
        pass(60000);
        assertTrue(send.isEnabled());
        assertEquals(text(R.string.send_auth_code), send.getText().toString());
        ((EditText) form.findViewById(R.id.code_et)).setText(server.lastSmsCode(NEW_PHONE));
        ((EditText) form.findViewById(R.id.pass_et)).setText("abc_123");
        click(form, R.id.commit_bt);
        // A started activity is the sign that registration succeeded.
        waitFor("bind WeChat screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertTrue(shown(follow(form)) instanceof BindWxFragment);
        // Index 1 is the account just made, after the existing one at index 0.
        JSONObject user = server.store().getJSONArray("users").getJSONObject(1);
        assertEquals(NEW_PHONE, user.getString("mobilePhoneNumber"));
        // The session's user id matches the new account, so the user is signed in.
        assertEquals(user.getString("objectId"), UserSession.get().getUserId());
    }

    /** Code + new password change it on the server and go back to login. */
    @Test
    public void resetPasswordUpdatesServer() {
        Activity form = openFrom(launch(LoginActivity.class), R.id.login_forget_password_tv);
        fill(form, PHONE, "newpass");
        waitFor("back to login", form::isFinishing);
        assertEquals(text(R.string.modify_finish), ShadowToast.getTextOfLatestToast());
        // The stored password of the existing account at index 0 is replaced by the new one.
        assertEquals("newpass", server.store().getJSONArray("users").getJSONObject(0).getString("password"));
    }

    /** A new WeChat account binds a phone, kept on the server and locally, then completes its profile. */
    @Test
    public void weChatAccountBindsPhone() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.login_quick_wechat_iv).performClick();
        // Builds the reply WeChat would give: an auth response carrying a code the test server
        // issued for an openid.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.weChatCode("wx-openid-0001");
        // The response is filled into the intent that launches WXEntryActivity, as WeChat would
        // deliver it.
        Activity entry = launch(WXEntryActivity.class, resp.fill(new Intent(login, WXEntryActivity.class)));
        waitFor("bind phone screen", () -> shadowOf(entry).peekNextStartedActivity() != null);
        Activity form = follow(entry);
        // A new WeChat account is first sent to the bind-phone form.
        assertTrue(shown(form) instanceof BindPhoneFragment);
        fill(form, NEW_PHONE, "abc_123");
        waitFor("profile screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertTrue(shown(follow(form)) instanceof UserInfoFragment);
        JSONObject user = server.store().getJSONArray("users").getJSONObject(1);
        assertEquals(NEW_PHONE, user.getString("mobilePhoneNumber"));
        assertEquals("wx-openid-0001", user.getString("WXOpenId"));
        // The local user row for the session's id holds the phone as well.
        assertEquals(NEW_PHONE, UserDao.get().getUser(UserSession.get().getUserId()).getMobilePhoneNumber());
    }

    /** A new WeChat account whose head image cannot be fetched ends the sign-in with the server error. */
    @Test
    public void weChatHeadImageMissing() {
        // Points the stored WeChat profile's head image at a file that does not exist, so fetching
        // it fails.
        server.store().getJSONArray("wechat").getJSONObject(0).put("headimg", "missing.png");
        final LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.login_quick_wechat_iv).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.weChatCode("wx-openid-0001");
        final Activity entry = launch(WXEntryActivity.class, resp.fill(new Intent(login, WXEntryActivity.class)));
        waitFor("error", () -> login.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        // The entry activity finishes even when sign-in fails.
        assertTrue(entry.isFinishing());
    }

    /** Rules: each field is checked in order (empty, then format) before any request; the server's refusals map to text. */
    @Test
    public void formChecksAndRefusals() {
        Activity form = openFrom(launch(LoginActivity.class), R.id.login_register_tv);
        // Each case is phone, code, password and the name of the expected string resource. Their
        // order shows the check order: an empty phone is reported before an empty code, which is
        // reported before an empty password; 12800000000 fails the phone format, 12345a the
        // six-digit code, and abc12 and abc 123 the password rule.
        String[][] cases = {{"", "", "", "please_input_phone"}, {PHONE, "", "", "please_input_code"},
                {PHONE, "123456", "", "please_input_password"}, {"12800000000", "123456", "abc_123", "please_input_right_phone"},
                {PHONE, "12345a", "abc_123", "code_is_six_number"}, {PHONE, "123456", "abc12", "password_include"},
                {PHONE, "123456", "abc 123", "password_include"}};
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.phone_et)).setText(c[0]);
            ((EditText) form.findViewById(R.id.code_et)).setText(c[1]);
            ((EditText) form.findViewById(R.id.pass_et)).setText(c[2]);
            click(form, R.id.commit_bt);
            // Looks up the resource id from the name in the case, so a mismatch reports that name.
            int id = GlobalContext.getContext().getResources().getIdentifier(c[3], "string", GlobalContext.getContext().getPackageName());
            assertEquals(c[3], text(id), ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(R.id.phone_et)).setText("1380000000");
        click(form, R.id.send_code_bt);
        assertEquals(text(R.string.please_input_right_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.send_code_bt).isEnabled());

        fill(form, PHONE, "abc_123");   // a phone that has an account already
        // The server refuses to register a phone that already has an account.
        waitFor("refusal", () -> text(R.string.phone_already_register).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.phone_et)).setText(NEW_PHONE);
        ((EditText) form.findViewById(R.id.code_et)).setText("000000");
        // No code was requested for NEW_PHONE in this test, so 000000 is refused as an invalid
        // code.
        click(form, R.id.commit_bt);
        waitFor("bad code", () -> text(R.string.invalid_sms_code).equals(ShadowToast.getTextOfLatestToast()));
    }
}
