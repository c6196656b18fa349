/*
 * Checks the home tab's report card, which shows the newest sleep report from the test server.
 * openHome signs in, grants the phone setup, launches MainActivity and waits for the expected AHI
 * text. Later steps change the server's stored reports or devices and then call pullAndWait.
 * pullAndWait pulls the scroll view to refresh and polls until the refresh has ended and the given
 * condition holds. The last test keeps an ActivityController so it can destroy the activity while
 * a refresh is still pending.
 */
package com.jalrera.xumi.ui.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;
import com.jalrera.xumi.utils.AppConfig;
import com.jalrera.xumi.utils.DeviceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestCase {

    private MainActivity main;
    private View home;

    private void openHome(final String ahiText) throws Exception {
        signIn();
        grantPhoneSetup();
        main = launch(MainActivity.class);
        // The home fragment is found by its tag "MainFragment"; its view is the root that text()
        // and shown() search.
        home = main.getSupportFragmentManager().findFragmentByTag("MainFragment").getView();
        waitFor("the home report", () -> ahiText.equals(text(R.id.ahi_tv)));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return home.findViewById(id).getVisibility();
    }

    /** The newest M+ report (m0002 of the seed) as the server holds it. */
    private JSONObject newest() {
        // Index 1 of the seeded mplusReports is m0002. Changing it in place changes what the
        // server returns on the next refresh.
        return server.store().getJSONArray("mplusReports").getJSONObject(1);
    }

    private void pullAndWait(final String what, final java.util.concurrent.Callable<Boolean> until) {
        final PullToRefreshScrollView scroll = (PullToRefreshScrollView) home.findViewById(R.id.scrollView);
        scroll.pull(true);
        // Polls until the pull has finished and the caller's condition is true; the Callable lets
        // each test supply its own check.
        waitFor(what, () -> !scroll.isRefreshing() && until.call());
    }

    /** Home shows the newest night's AHI, level, events, times and pauses; a pull shows the server's new data,
     * passing over a newer questionnaire report. */
    @Test
    public void showsNewestReportAndRefreshes() throws Exception {
        openHome("AHI:3.2");
        assertEquals("AHI:3.2，属于正常", text(R.id.ahi_level_tv));
        assertEquals("23次", text(R.id.sl_count_tv));
        // The night runs from 23:15 to 06:15 the next morning: 7 hours, or 420 minutes.
        assertEquals("1月12日 23:15:00 1月13日 06:15:00 420分钟", text(R.id.start_md_tv) + " " + text(R.id.start_hms_tv)
                + " " + text(R.id.end_md_tv) + " " + text(R.id.end_hms_tv) + " " + text(R.id.test_count_tv));
        assertEquals("15秒 18秒", text(R.id.avg_sl_count_tv) + " " + text(R.id.max_sl_count_tv));
        newest().put("AHI", 31.5);
        newest().put("eventCnt", 220);
        // Adds a questionnaire report with a later createdAt than the night. The card must keep
        // showing the M+ night rather than this report.
        server.store().getJSONArray("reports").add(JSONObject.parseObject("{\"objectId\": \"r0004\", \"owner\": \"u0001\","
                + " \"Type\": \"questionnaires\", \"ReportId\": \"q0001\", \"createdAt\": \"2024-01-14T08:00:00.000Z\"}"));
        pullAndWait("the refreshed report", () -> "AHI:31.5".equals(text(R.id.ahi_tv)));
        assertEquals("AHI:31.5，属于重度", text(R.id.ahi_level_tv));
        assertEquals("220次", text(R.id.sl_count_tv));
    }

    /** Rules: AHI 5/15 start the mild/moderate levels; AHI -1 is an invalid night, shown on the empty view. */
    @Test
    public void levelsAndInvalidNight() throws Exception {
        openHome("AHI:3.2");
        // The levels start at their bounds: AHI 5 already reads as mild and AHI 15 as moderate, as
        // the endings of the level text show.
        newest().put("AHI", 5);
        pullAndWait("AHI 5", () -> text(R.id.ahi_level_tv).endsWith("属于轻度"));
        newest().put("AHI", 15);
        pullAndWait("AHI 15", () -> text(R.id.ahi_level_tv).endsWith("属于中度"));
        // AHI -1 marks an invalid night: the empty view with its notice replaces the data view,
        // and the level line is hidden.
        newest().put("AHI", -1);
        pullAndWait("invalid night", () -> "睡眠监测无效".equals(text(R.id.tv_notice)));
        assertEquals(View.VISIBLE, shown(R.id.ll_empty_view));
        assertEquals(View.GONE, shown(R.id.ll_data_view));
        assertEquals(View.INVISIBLE, shown(R.id.ahi_level_tv));
    }

    /** Rules: no night yet (only a questionnaire) shows the empty view, with the notice row only when a device is bound. */
    @Test
    public void emptyStates() throws Exception {
        openHome("AHI:3.2");
        // Waits for the device list to load, because the notice row depends on a bound device.
        waitFor("the bound device", () -> DeviceManager.get().getDeviceEntity() != null);
        // Removes every "mengjia" report, leaving only the questionnaire, which does not count as
        // a night.
        server.store().getJSONArray("reports").removeIf(r -> "mengjia".equals(((JSONObject) r).getString("Type")));
        pullAndWait("no night", () -> shown(R.id.ll_empty_view) == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.ll_data_view));
        assertEquals(View.VISIBLE, shown(R.id.ll_notice));
        server.store().getJSONArray("devices").clear();
        // Reloads devices from the cleared server so the device manager drops the bound device
        // before the next pull.
        DeviceManager.get().getDevicesFromLc();
        waitFor("no device", () -> DeviceManager.get().getDeviceEntity() == null);
        pullAndWait("no night, no device", () -> shown(R.id.ll_notice) == View.GONE);
        assertEquals(View.VISIBLE, shown(R.id.ll_empty_view));
    }

    /** The report link opens the report page (mPlus_detail) of the newest report. */
    @Test
    public void reportLinkOpensReportPage() throws Exception {
        openHome("AHI:3.2");
        home.findViewById(R.id.report_detail).performClick();
        Activity page = follow(main);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("mPlus_detail", page.getIntent().getStringExtra("type"));
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(R.id.webView_ll)).getChildAt(0);
        // The page must load report_ltl.html over https with the newest report id m0002 after the
        // '#'. The message argument prints the actual URL if the match fails.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches("https://.*/report_ltl\\.html#rid=m0002"));
        assertEquals(page.getString(R.string.report_detail),
                ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
    }

    /** Leaving Home while a refresh is out: its late failure no longer reaches the closed screen. */
    @Test
    public void leavingDuringRefresh() throws Exception {
        signIn();
        grantPhoneSetup();
        // buildActivity keeps the controller, so the test can drive the activity's lifecycle
        // itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get().getSupportFragmentManager().findFragmentByTag("MainFragment").getView();
        waitFor("the home report", () -> "AHI:3.2".equals(text(R.id.ahi_tv)));
        // Points the app at a local port, so the pull's request fails instead of returning data.
        AppConfig.serverUrl = "http://127.0.0.1:1";
        ((PullToRefreshScrollView) home.findViewById(R.id.scrollView)).pull(true);
        // Destroys the screen while the failing refresh is still pending.
        controller.pause().stop().destroy();
        // The real 500 ms sleep gives the network call time to fail, then pass(500) lets delayed
        // work run. There is no assertion: the test passes if nothing throws after destroy.
        Thread.sleep(500);
        pass(500);
    }
}
