/*
 * Tests the account binding overview. Its WeChat and phone rows show their bound state; a bound
 * row opens nothing, and an unbound one opens its bind screen. Binding WeChat goes through the
 * auth request and WXEntryActivity until the openid is stored on the server and in the session.
 * openOverview starts the overview in FragmentContainerActivity, and shown returns the fragment in
 * its container.
 */
package com.jalrera.xumi.ui.me.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.ui.login.BindPhoneFragment;
import com.jalrera.xumi.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountBindFragmentTest extends AppTestCase {

    /** The overview as MeFragment's "bind account" row opens it (AccountBindFragment.launch). */
    private static FragmentContainerActivity openOverview() {
        // Only the fragment name is passed, with no type extra, unlike the profile screen.
        return launch(FragmentContainerActivity.class, new Intent(GlobalContext.getContext(), FragmentContainerActivity.class)
                .putExtra("fragmentName", AccountBindFragment.class.getName()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Fragment shown(Activity a) {
        // The fragment in frag_container tells which bind screen an activity hosts.
        return ((FragmentContainerActivity) a).getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    /** The rows show WeChat unbound and the phone number; a bound row opens nothing, an unbound one its bind screen. */
    @Test
    public void overviewShowsStateAndOpensBindScreens() throws Exception {
        signIn();
        FragmentContainerActivity overview = openOverview();
        assertEquals("未绑定", text(overview, R.id.wx_tv));
        // The circle marker shows on the unbound WeChat row and is gone on the bound phone row.
        assertEquals(View.VISIBLE, overview.findViewById(R.id.wx_circle_v).getVisibility());
        assertEquals(PHONE, text(overview, R.id.phone_tv));
        assertEquals(View.GONE, overview.findViewById(R.id.phone_circle_v).getVisibility());
        overview.findViewById(R.id.phone_ll).performClick();
        // The bound phone row starts no activity at all.
        assertNull(shadowOf(overview).peekNextStartedActivity());
        pass(10);   // butterknife takes one click a frame
        overview.findViewById(R.id.wx_ll).performClick();
        Activity bindWx = follow(overview);
        assertTrue(shown(bindWx) instanceof BindWxFragment);
        // The WeChat bind screen hides the right-hand title button.
        assertEquals(View.GONE, ((FragmentContainerActivity) bindWx).findViewById(R.id.right_tv).getVisibility());

        // a WeChat-only account: the phone row offers binding
        com.jalrera.xumi.bean.response.UserInfoModel user = UserSession.get().getUserInfoModel();
        // Clearing the number and storing the model back makes the session a WeChat-only account;
        // the overview is opened again so it reads the changed state.
        user.setMobilePhoneNumber(null);
        UserSession.get().setUserInfoModel(user);
        overview = openOverview();
        assertEquals("未绑定", text(overview, R.id.phone_tv));
        overview.findViewById(R.id.phone_ll).performClick();
        assertTrue(shown(follow(overview)) instanceof BindPhoneFragment);
    }

    /** Bind WeChat -> WeChat stand-in -> WXEntryActivity -> the account is linked on the server and locally. */
    @Test
    public void bindWeChatLinksAccount() throws Exception {
        signIn();
        FragmentContainerActivity overview = openOverview();
        overview.findViewById(R.id.wx_ll).performClick();
        Activity bindWx = follow(overview);
        bindWx.findViewById(R.id.bind_bt).performClick();
        // The bind button sends a SendAuth request, which WXAPIFactory.lastReq records.
        assertTrue(WXAPIFactory.lastReq instanceof SendAuth.Req);
        SendAuth.Resp resp = new SendAuth.Resp();
        // The reply carries a code from server.weChatCode for the openid wx-openid-0001, which the
        // later checks find stored.
        resp.code = server.weChatCode("wx-openid-0001");
        // resp.fill puts the response into the intent that WXEntryActivity is launched with.
        Activity entry = launch(WXEntryActivity.class, resp.fill(new Intent(bindWx, WXEntryActivity.class)));
        waitFor("binding", entry::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx-openid-0001", server.store().getJSONArray("users").getJSONObject(0).getString("WXOpenId"));
        assertEquals("wx-openid-0001", UserSession.get().getUserInfoModel().getWXOpenId());
        // A freshly opened overview shows 已绑定, so the binding outlasts the bind flow.
        assertEquals("已绑定", text(openOverview(), R.id.wx_tv));
    }
}
