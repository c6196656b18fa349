/*
 * Tests two ways into WebViewActivity from the main screen. A questionnaire report row on the
 * health tab opens its result page with type questionnaires_detail. The home report's detail opens
 * a page whose share button sends the report to WeChat friends. The share path checks the
 * SendMessageToWX request, then feeds back a reply with the same transaction through
 * WXEntryActivity to get the success toast.
 */
package com.jalrera.xumi.ui.web;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WebViewActivityTest extends AppTestCase {

    /** A questionnaire report row (health tab) opens its result page as questionnaires_detail. */
    @Test
    public void questionnaireReportOpensItsPage() throws Exception {
        signIn();
        grantPhoneSetup();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_health_manage_ll).performClick();
        // pass(100) lets the tab switch settle before the report list is looked up.
        pass(100);
        final ListView rows = ((PullToRefreshListView) main.findViewById(R.id.chat_lv)).getRefreshableView();
        // The count is read on the raw ListView, headers included; position 2 is the questionnaire
        // report row clicked next.
        waitFor("the report rows", () -> rows.getCount() == 4);
        rows.performItemClick(null, 2, 2);
        WebViewActivity page = (WebViewActivity) follow(main);
        assertEquals("questionnaires_detail", page.getIntent().getStringExtra("type"));
        // The url must be https on any host, ending in quesResult.html with qid and type in the
        // fragment part.
        assertTrue(page.getIntent().getStringExtra("url").matches("https://.*/quesResult\\.html#qid=q0001&type=q_berlin"));
        assertEquals(page.getString(R.string.report_detail), ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
    }

    /** On the report page, share -> WeChat friends: WeChat gets the report page; its reply shows success. */
    @Test
    public void sharesReportToWeChat() throws Exception {
        signIn();
        grantPhoneSetup();
        final MainActivity main = launch(MainActivity.class);
        // The home report block must be shown before its detail link is clicked.
        waitFor("the home report", () -> main.findViewById(R.id.ll_data_view).isShown());
        main.findViewById(R.id.report_detail).performClick();
        WebViewActivity page = (WebViewActivity) follow(main);
        page.findViewById(R.id.right_iv).performClick();
        pass(100);
        // The share button opens a choice dialog whose first entry is WeChat friends.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView targets = choice.getListView();
        assertEquals("微信好友", targets.getAdapter().getItem(0));
        // Item 0 is clicked with its child view, and pass(100) lets the share request go out.
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        pass(100);

        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // WXSceneSession is the friends chat scene, as opposed to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The shared page is the report for rid m0002, titled 监测报告, with the monitoring date as
        // its description.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("report_ltl.html#rid=m0002"));
        assertEquals("监测报告", req.message.title);
        assertEquals("监测时间:01月12日", req.message.description);

        SendMessageToWX.Resp reply = new SendMessageToWX.Resp();
        // The reply must carry the request's transaction; launching WXEntryActivity with it shows
        // 分享成功.
        reply.transaction = req.transaction;
        launch(WXEntryActivity.class, reply.fill(new Intent(GlobalContext.getContext(), WXEntryActivity.class)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
