package com.jalrera.xumi.ui.enquiry.history;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.enquiry.ChatActivity;
import com.jalrera.xumi.ui.enquiry.EnquiryTestCase;
import com.jalrera.xumi.utils.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EnquiryHistoryFragmentTest extends EnquiryTestCase {

    private static int rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    /** Pages of 10, load more, refresh; the newest row (taken by a doctor) shows the doctor's picture, which its
     * row drops when reused for an enquiry not yet taken, and opens its chat. */
    @Test
    public void pagesAndOpenChat() throws Exception {
        EnquiryHistoryFragment history = openHistory();
        ask(11);
        String newest = checks().getJSONObject(10).getString("objectId");
        server.acceptCheck(newest, "doc0001");
        final PullToRefreshListView list = (PullToRefreshListView) history.getView().findViewById(R.id.listView);
        list.pull(true);
        waitFor("first page", () -> rows(list) == 10);
        pass(100);
        list.pull(false);
        waitFor("second page", () -> rows(list) == 11);
        pass(100);
        list.pull(true);
        waitFor("refreshed", () -> rows(list) == 10);
        ListView lv = list.getRefreshableView();
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        final ImageView picture = (ImageView) row.findViewById(R.id.doctor_image_iv);
        waitFor("the doctor's picture", () -> picture.getDrawable() != null);
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, row, lv);   // the row reused for an enquiry not yet taken
        assertNull(picture.getDrawable());
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Activity chat = follow(main);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(chat.findViewById(R.id.send_ll).isShown());
    }

    /** A short page ends loading more; a refresh that cannot reach the server shows the error and keeps the rows; one
     * after their report is deleted keeps them; one after every enquiry is gone empties the list. */
    @Test
    public void shortPageAndFailedRefresh() throws Exception {
        signIn();
        ask(2);
        EnquiryHistoryFragment history = openHistory();
        final PullToRefreshListView list = (PullToRefreshListView) history.getView().findViewById(R.id.listView);
        waitFor("history", () -> rows(list) == 2);
        pass(100);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        AppConfig.serverUrl = "http://127.0.0.1:1";
        list.pull(true);
        waitFor("error", () -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        pass(100);
        assertEquals(2, rows(list));
        assertFalse(list.isRefreshing());
        AppConfig.serverUrl = server.baseUrl();
        server.store().getJSONArray("reports").remove(0);   // the enquiries' report is deleted
        list.pull(true);
        waitFor("refreshed", () -> {
            pass(100);
            return !list.isRefreshing();
        });
        assertEquals(2, rows(list));
        checks().clear();
        list.pull(true);
        waitFor("emptied", () -> rows(list) == 0);
    }
}
