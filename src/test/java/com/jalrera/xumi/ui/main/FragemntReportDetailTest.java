/*
 * Exercises the statistics tab (the fragment tagged "PrivateDoctorFragment") against the test
 * server's seeded reports. Each test first edits server.store() or adds reports, then signs in,
 * opens MainActivity and clicks the tab. It polls with waitFor because the views fill in
 * asynchronously. The day, week and month views are switched by buttons on the same root view.
 * bars() reads the chart's first data set, whose entries are indexed by day within the shown
 * period.
 */
package com.jalrera.xumi.ui.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;

import com.jalrera.xumi.utils.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FragemntReportDetailTest extends AppTestCase {

    /**
     * One hour in milliseconds, used to place a report at 22:00 of a day start (start + 22 * HOUR)
     * or two hours before it.
     */
    private static final long HOUR = 3600000L;
    /**
     * The createdAt value given to every report this class adds.
     */
    private static final String CREATED = "2024-02-01T00:00:00.000Z";
    private MainActivity main;
    private View root;

    private void openStatistics() throws Exception {
        signIn();
        main = launch(MainActivity.class);
        main.findViewById(R.id.tab_private_doctor_ll).performClick();
        // Stores the fragment's root view in the field as a side effect, so text() and bars() work
        // only after this wait succeeds.
        waitFor("statistics tab", () -> (root = main.getSupportFragmentManager()
                .findFragmentByTag("PrivateDoctorFragment").getView()) != null);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void waitText(final int id, final String expected) {
        waitFor(expected, () -> expected.equals(text(id)));
    }

    private List<BarEntry> bars() {
        return ((BarChart) root.findViewById(R.id.bar_chart)).getData().getDataSets().get(0).getValues();
    }

    /** Day view with its level, back a night (one with no events), the week's bars and max/min/average, a bar
     * tap, the month. */
    @Test
    public void dayWeekMonthAndBarTap() throws Exception {
        // Empties the event list of the first seeded night, so that night shows zero events and
        // zero pause times ("0次 0秒 0秒").
        server.store().getJSONArray("mplusReports").getJSONObject(0).put("breathList", "[]");
        openStatistics();
        waitText(R.id.ahi_tv, "AHI:3.2");
        assertEquals("正常", text(R.id.tv_level));
        root.findViewById(R.id.iv_pre).performClick();
        waitText(R.id.ahi_tv, "AHI:12.5");
        assertEquals("轻度", text(R.id.tv_level));
        assertEquals("0次 0秒 0秒", text(R.id.sl_count_tv) + " " + text(R.id.avg_sl_count_tv) + " " + text(R.id.max_sl_count_tv));
        // No night comes before this one, so the previous-day arrow is hidden.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.iv_pre).getVisibility());

        root.findViewById(R.id.report_week).performClick();
        waitText(R.id.tv_max_ahi, "最高AHI: 12.5");
        assertEquals("2024/01/08-2024/01/14", text(R.id.tv_date));
        assertEquals("最低AHI: 3.2", text(R.id.tv_min_ahi));
        // Average over the week's two nights: (12.5 + 3.2) / 2 = 7.85, shown as 7.8.
        assertEquals("平均AHI: 7.8", text(R.id.tv_avage_ahi));
        assertEquals(12.5f, bars().get(2).getY(), 0.01f);   // Wednesday 10th
        assertEquals(3.2f, bars().get(4).getY(), 0.01f);    // Friday 12th

        BarChart chart = (BarChart) root.findViewById(R.id.bar_chart);
        // With seven equal bar slots, (3 - 0.5) / 7 of the width is the middle of the third slot.
        // That slot is the Wednesday bar with AHI 12.5, whose report m0001 the tap must open.
        float x = (3 - 0.5f) / 7 * chart.getWidth();
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        Activity web = follow(main);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("mPlus_detail", web.getIntent().getStringExtra("type"));
        assertTrue(web.getIntent().getStringExtra("url").endsWith("rid=m0001"));

        root.findViewById(R.id.report_month).performClick();
        waitText(R.id.tv_date, "2024/01/01-2024/01/31");
        // A 31-day month yields 32 entries, with the day of the month as the index: the 10th at
        // index 10 holds 12.5 and the 12th at index 12 holds 3.2.
        waitFor("month bars", () -> bars().size() == 32 && bars().get(10).getY() == 12.5f);
        assertEquals(3.2f, bars().get(12).getY(), 0.01f);
    }

    /** After an empty week (the chart cleared) a week with a report shows its bar again. */
    @Test
    public void weekWithReportsAfterAnEmptyWeek() throws Exception {
        // With the report list empty, the day view has nothing to show and raises the "暂无数据"
        // toast.
        server.store().getJSONArray("reports").clear();
        openStatistics();
        waitFor("no report", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        root.findViewById(R.id.report_week).performClick();
        waitFor("empty week", () -> root.findViewById(R.id.ll_chart_view).getVisibility() == View.VISIBLE);
        // Adds a 20.0 night on the first day of the current week (week start plus 22 hours) after
        // the empty week has been shown.
        addReport("m0009", DateUtils.weekOfDays(System.currentTimeMillis())[0] + 22 * HOUR, 20f, CREATED);
        // Switching to month and back to week makes the week load again, now with the new report
        // as bar 0.
        root.findViewById(R.id.report_month).performClick();
        waitFor("month", () -> root.findViewById(R.id.ll_chart_view).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.report_week).performClick();
        waitFor("week", () -> root.findViewById(R.id.ll_chart_view).getVisibility() == View.VISIBLE);
        assertEquals("最高AHI: 20.0", text(R.id.tv_max_ahi));
        assertEquals(20f, bars().get(0).getY(), 0.01f);
    }

    /** A night only after the shown day and week (none before them): both show no data. */
    @Test
    public void onlyLaterNights() throws Exception {
        server.store().getJSONArray("mplusReports").clear();
        server.store().getJSONArray("reports").clear();
        // Eight days ahead lies past both the current day and the current week, so neither view
        // may show it.
        addReport("m0020", System.currentTimeMillis() + 8 * 24 * HOUR, 5f, CREATED);
        openStatistics();
        waitFor("no report", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        root.findViewById(R.id.report_week).performClick();
        waitFor("empty week", () -> root.findViewById(R.id.ll_chart_view).getVisibility() == View.VISIBLE);
        assertEquals(0f, bars().get(0).getY(), 0f);
    }

    /** Statistics rules: only the week's nights count; max, min and average over them; bar colour by AHI band. */
    @Test
    public void weekMaxMinAverageAndColours() throws Exception {
        long[] week = DateUtils.weekOfDays(System.currentTimeMillis());
        // Three nights in the current week land at bars 0, 2 and 4. The fourth, two hours before
        // the week starts, belongs to the previous week.
        addReport("m0011", week[0] + 22 * HOUR, 30f, CREATED);
        addReport("m0012", week[2] + 22 * HOUR, 4.9f, CREATED);
        addReport("m0013", week[4] + 22 * HOUR, 15f, CREATED);
        addReport("m0014", week[0] - 2 * HOUR, 50f, CREATED);   // the Sunday night before: last week
        openStatistics();
        waitFor("day view", () -> text(R.id.ahi_tv).length() > 0);
        root.findViewById(R.id.report_week).performClick();
        waitText(R.id.tv_max_ahi, "最高AHI: 30.0");
        assertEquals("最低AHI: 4.9", text(R.id.tv_min_ahi));
        // The 50.0 night is left out, so the average is (30 + 4.9 + 15) / 3 = 16.63, shown as
        // 16.6.
        assertEquals("平均AHI: 16.6", text(R.id.tv_avage_ahi));
        BarDataSet set = ((BarChart) root.findViewById(R.id.bar_chart)).getData().getDataSets().get(0);
        // Each bar takes the colour of its AHI band: 30 at bar 0, 4.9 at bar 2 and 15 at bar 4.
        assertEquals(Color.parseColor("#d70834"), set.getColor(0));
        assertEquals(Color.parseColor("#212c85"), set.getColor(2));
        assertEquals(Color.parseColor("#f9e19b"), set.getColor(4));
        // Bar 6 has no report and stays at zero.
        assertEquals(0f, bars().get(6).getY(), 0f);
    }
}
