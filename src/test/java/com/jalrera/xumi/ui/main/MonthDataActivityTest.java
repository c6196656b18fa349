/*
 * Opens MonthDataActivity from the health tab's bar-chart icon and checks the month summary, the
 * drawn bar chart and paging between months. Reports are added at fixed local nights before
 * sign-in. chartTexts reads the chart by drawing its view into a bitmap canvas and collecting
 * every text the Robolectric shadow canvas recorded.
 */
package com.jalrera.xumi.ui.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MonthDataActivityTest extends AppTestCase {

    private static final long HOUR = 3600000L;

    private MonthDataActivity month;

    private String text(int id) {
        return ((TextView) month.findViewById(id)).getText().toString();
    }

    /** The texts the bar chart draws: axis labels and each bar's AHI. */
    private List<String> chartTexts() {
        View bars = month.findViewById(R.id.bar_view);
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects zero
        // sizes, which a view that has not been laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bars.getWidth()), Math.max(1, bars.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bars.draw(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** Local 22:00 on the given day of the month that is `back` months before this one. */
    private static long night(int back, int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -back);
        // Calendar is lenient, so a day past the month's end would roll into the next month; days
        // 1, 2 and 15 exist in every month. Milliseconds keep the current clock's value.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day, 22, 0, 0);
        return c.getTimeInMillis();
    }

    /** The month's bars, its averages (two reports of one night count once, the higher AHI), month paging. */
    @Test
    public void monthBarsAveragesAndPaging() throws Exception {
        addReport("m2001", night(0, 1), 4f, "2024-03-01T00:00:00.000Z");
        addReport("m2002", night(0, 2), 5f, "2024-03-02T00:00:00.000Z");
        // A second report one hour later on the same night. That night counts once with the higher
        // AHI, 8, so 5.0 never appears in the chart.
        addReport("m2003", night(0, 2) + HOUR, 8f, "2024-03-03T00:00:00.000Z");
        addReport("m2004", night(1, 15), 20f, "2024-03-04T00:00:00.000Z");
        signIn();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_health_manage_ll).performClick();
        waitFor("health tab", () -> main.findViewById(R.id.iv_barchart) != null);
        main.findViewById(R.id.iv_barchart).performClick();
        month = (MonthDataActivity) follow(main);
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), text(R.id.date));
        waitFor("month summary", () -> "2次".equals(text(R.id.usefull_ahi_count)));
        // The two nights, 4 and 8, average to (4 + 8) / 2 = 6.0.
        assertEquals("6.0", text(R.id.ahi));
        assertEquals("7.0小时", text(R.id.sleep_ave));
        List<String> texts = chartTexts();
        assertTrue(texts.contains("4.0") && texts.contains("8.0") && !texts.contains("5.0"));

        month.findViewById(R.id.btn_pre).performClick();
        // The previous month holds only the 20.0 night.
        waitFor("last month", () -> "1次".equals(text(R.id.usefull_ahi_count)));
        assertEquals("20.0", text(R.id.ahi));
        assertTrue(chartTexts().contains("20.0"));
        pass(10);
        month.findViewById(R.id.btn_next).performClick();
        waitFor("this month again", () -> "2次".equals(text(R.id.usefull_ahi_count)));
        pass(10);
        // The current month is already shown, so the next button gives a toast instead of paging.
        month.findViewById(R.id.btn_next).performClick();
        assertEquals("已显示最新报告", ShadowToast.getTextOfLatestToast());
    }
}
