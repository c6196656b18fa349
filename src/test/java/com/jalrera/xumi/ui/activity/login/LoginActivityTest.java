/*
 * Types into LoginActivity's fields and clicks the button, then checks the next started activity,
 * the session, preferences, the local user table, toasts and the server's stored users. WeChat
 * login is driven by building an auth response and launching WXEntryActivity with it, the way the
 * platform callback would. Server answers arrive asynchronously, so those outcomes are polled with
 * waitFor. Checks made right after typeAndLogin cover only refusals the screen makes before
 * sending a request.
 */
package com.jalrera.xumi.ui.activity.login;

import android.content.Intent;
import android.widget.EditText;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.db.UserDao;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.utils.prefs.UserPrefs;
import com.jalrera.xumi.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    private static String text(int id) {
        return GlobalContext.getContext().getString(id);
    }

    /**
     * Sets both fields on every call, so each attempt replaces what the previous one typed.
     */
    private static void typeAndLogin(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
        pass(10);   // butterknife takes one click a frame
    }

    /** The seeded user logs in, the session is kept, auto-login set, the main screen opens. */
    @Test
    public void phoneLoginOpensMain() {
        LoginActivity login = launch(LoginActivity.class);
        // PHONE and PASSWORD come from AppTestCase and match the seeded user u0001 on the server.
        typeAndLogin(login, PHONE, PASSWORD);
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // On success the login screen finishes, and the user id, phone number, local user row and
        // auto-login flag are all stored.
        assertTrue(login.isFinishing());
        assertEquals("u0001", UserSession.get().getUserId());
        assertEquals(PHONE, UserPrefs.get().getMobilePhoneNumber());
        assertEquals("张伟", UserDao.get().getUser("u0001").getName());
        assertTrue(UserPrefs.get().isAutoLogin());
    }

    /** Rules: empty field, short password, bad characters are refused before any request. */
    @Test
    public void badInputIsRefused() {
        LoginActivity login = launch(LoginActivity.class);
        // An empty name gets one message, while the five-character password and the one with a
        // space both get the password-rule message; the toast is reset in between so the second
        // check sees a new toast.
        typeAndLogin(login, "", PASSWORD);
        assertEquals(text(R.string.account_or_password_not_allow_null), ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, PHONE, "12345");
        assertEquals(text(R.string.password_include), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        typeAndLogin(login, PHONE, "abc 123");
        assertEquals(text(R.string.password_include), ShadowToast.getTextOfLatestToast());
        // After all three refusals the session still has no user id.
        assertNull(UserSession.get().getUserId());
    }

    private static void toastSays(String what) {
        waitFor(what, () -> what.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Rules: the server's error codes show HttpCodeMapper's messages, an unmapped one the server's text, none a generic one. */
    @Test
    public void serverErrorsShowMappedMessages() {
        LoginActivity login = launch(LoginActivity.class);
        // A wrong password gets the mapped wrong-credentials message and leaves the button enabled
        // for another try; an unknown number gets the no-user message.
        typeAndLogin(login, PHONE, "654321");
        toastSays(text(R.string.user_name_or_password_error));
        assertTrue(login.findViewById(R.id.login_bt).isEnabled());
        typeAndLogin(login, "13900000000", PASSWORD);
        toastSays(text(R.string.no_user));

        // The server rejects a made-up code, and because the mapper has no message for that error,
        // the server's own text "invalid code" is shown; the entry activity finishes anyway.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "used-or-made-up";
        WXEntryActivity entry = launch(WXEntryActivity.class, resp.fill(new Intent(login, WXEntryActivity.class)));
        toastSays("invalid code");
        assertTrue(entry.isFinishing());

        // With the server stopped no answer comes at all, which yields the generic server-error
        // message.
        server.stop();
        typeAndLogin(login, PHONE, PASSWORD);
        toastSays(text(R.string.server_error));
    }

    /** A WeChat account linked to a phone account logs in to the main screen, the unionId sent and its stored
     * profile kept (a new one: AccountFormsTest). */
    @Test
    public void weChatLoginOpensMain() {
        // Linking this open id to the seeded phone user makes the WeChat code resolve to u0001.
        server.store().getJSONArray("users").getJSONObject(0).put("WXOpenId", "wx-openid-0001");
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.login_quick_wechat_iv).performClick();
        // WXAPIFactory.lastReq holds the request the click sent; it must ask for the user-info
        // scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        // server.weChatCode issues a code the server accepts for that open id.
        resp.code = server.weChatCode("wx-openid-0001");
        final WXEntryActivity entry = launch(WXEntryActivity.class, resp.fill(new Intent(login, WXEntryActivity.class)));
        waitFor("main screen", () -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u0001", UserSession.get().getUserId());
        assertTrue(login.isFinishing());
        // The union id is written to the server's user record, and the local user keeps the phone,
        // birthday, height and weight the server already held.
        assertEquals("wx-union-0001", server.store().getJSONArray("users").getJSONObject(0).getString("unionid"));
        UserInfoModel user = UserDao.get().getUser("u0001");
        assertEquals(PHONE + " 1980年05月01日 175cm 72kg", user.getMobilePhoneNumber() + " " + user.getBirthday()
                + " " + user.getHeight() + " " + user.getWeight());
    }
}
