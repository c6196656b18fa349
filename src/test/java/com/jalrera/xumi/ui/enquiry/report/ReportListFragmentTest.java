/*
 * Tests the report list under the main screen's health-manage tab. openReports signs in, opens the
 * tab, keeps the list in a field once it exists and waits for a given number of rows; waitRows is
 * reused after each pull. The tests cover paging, refreshing and opening a report page, deleting a
 * report by long press, and adding a remark, checking both the screen and the reports stored on
 * the server.
 */
package com.jalrera.xumi.ui.enquiry.report;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportListFragmentTest extends AppTestCase {

    private MainActivity main;
    private PullToRefreshListView list;

    /** Signs in, opens the health-manage tab and waits for the report list's first page. */
    private ListView openReports(int rows) throws Exception {
        signIn();
        main = launch(MainActivity.class);
        main.findViewById(R.id.tab_health_manage_ll).performClick();
        // The view is looked up on each check, because it may not exist right after the click; the
        // assignment inside the condition stores it in the list field.
        waitFor("report list", () -> (list = (PullToRefreshListView) main.findViewById(R.id.chat_lv)) != null);
        return waitRows(rows);
    }

    private ListView waitRows(final int rows) {
        final ListView lv = list.getRefreshableView();
        // getCount includes header views; subtracting them leaves only report rows.
        waitFor(rows + " reports", () -> lv.getCount() - lv.getHeaderViewsCount() == rows);
        return lv;
    }

    /** The n-th report row as the list shows it. */
    private View row(ListView lv, int n) {
        int position = lv.getHeaderViewsCount() + n;
        // A fresh view with nothing to recycle, built from the adapter's current data.
        return lv.getAdapter().getView(position, null, lv);
    }

    private Object reportRow(String id) {
        // Scans the server's stored reports by objectId; returns null when none matches.
        for (Object o : server.store().getJSONArray("reports")) {
            if (id.equals(((com.alibaba.fastjson.JSONObject) o).getString("objectId"))) return o;
        }
        return null;
    }

    /** Pages of 10, load more, refresh, a row opens its report page. */
    @Test
    public void pagesRefreshAndOpen() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve reports, ids m1001 to m1012, with times one day (86400000 ms) apart.
            addReport(String.format("m1%03d", i), 1701439200000L + i * 86400000L, i, String.format("2023-12-%02dT00:00:00.000Z", i));
        }
        ListView lv = openReports(10);
        assertEquals("3.2", ((TextView) row(lv, 0).findViewById(R.id.report_ahi_tv)).getText().toString());
        list.pull(false);
        // Loading more shows 15 rows, the 12 added here plus the 3 the list shows when none are
        // added.
        lv = waitRows(15);
        pass(100);
        list.pull(true);
        // A refresh brings the list back to its first page of 10.
        waitRows(10);
        lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
        Activity web = follow(main);
        assertTrue(web instanceof WebViewActivity);
        // The first row after the refresh is report m0002, and its page URL ends with that id as
        // rid.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("rid=m0002"));
    }

    /** Long press, confirm: the report is gone from the server and from the list. */
    @Test
    public void deleteReport() throws Exception {
        ListView lv = openReports(3);
        int position = lv.getHeaderViewsCount();
        // Calls the long-click listener directly for the first report row, passing its list
        // position as both position and id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), position, position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitRows(2);
        // The first row was report r0003, now gone from the server's store.
        assertNull(reportRow("r0003"));
    }

    /** Remark: the title is required; title + content saved on the server and the row shows its remark. */
    @Test
    public void remark() throws Exception {
        ListView lv = openReports(3);
        row(lv, 0).findViewById(R.id.remark_fl).performClick();
        // The request intent is kept so the remark screen's result can be handed back to main
        // later.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        RemarkActivity remark = (RemarkActivity) follow(main);
        // Saving with an empty title is refused with a toast and the screen stays open.
        remark.findViewById(R.id.save_bt).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        pass(10);
        ((EditText) remark.findViewById(R.id.title_et)).setText("感冒");
        ((EditText) remark.findViewById(R.id.content_et)).setText("鼻塞，睡得不好");
        remark.findViewById(R.id.save_bt).performClick();
        waitFor("saved", remark::isFinishing);
        com.alibaba.fastjson.JSONObject saved = (com.alibaba.fastjson.JSONObject) reportRow("r0003");
        assertEquals("感冒", saved.getString("remarkTitle"));
        assertEquals("鼻塞，睡得不好", saved.getString("remarkContent"));
        // Hands the remark screen's result back to main by hand; the first row then shows its
        // remark icon.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.remark_iv).getVisibility());
    }
}
