/*
 * Drives the questionnaire list screen against the test server's store. It seeds eleven base
 * questionnaires, opens the list from the main activity, and checks the first page, the toast for
 * an unavailable item and a pull-down refresh. It then follows a category into its questionnaire
 * list and on to the web page. The title helper reads a row's title through the adapter, offset
 * past the list's header views, so indexes match data positions.
 */
package com.jalrera.xumi.ui.main.questionnaire;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuesListFragmentTest extends AppTestCase {

    /**
     * Builds the row view fresh from the adapter with no recycled view instead of reading a
     * laid-out child, so rows off screen work too; n counts from 0 past the headers, e.g. with one
     * header n = 9 reads adapter position 10.
     */
    private String title(ListView lv, int n) {
        int position = lv.getHeaderViewsCount() + n;
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.title_tv)).getText().toString();
    }

    /** A first page of 10 (no load more), pull-down refresh, a category's questionnaires, one opens its web page. */
    @Test
    public void pagesCategoryAndQuestionnairePage() throws Exception {
        // Adds records titled 问卷1 to 问卷11 with objectIds bq101 to bq111; their createdAt days run
        // from 29 down to 19, so a larger i is older, and Valued is false only for i = 8.
        for (int i = 1; i <= 11; i++) {
            server.store().getJSONArray("baseQues").add(JSON.parseObject(String.format("{\"objectId\":\"bq1%02d\",\"Title\":\"问卷%d\","
                    + "\"Type\":\"t%d\",\"Valued\":%b,\"createdAt\":\"2023-11-%02dT08:00:00.000Z\"}", i, i, i, i != 8, 30 - i)));
        }
        signIn();
        MainActivity main = launch(MainActivity.class);
        QuesListFragment.launch(main);
        Activity quesList = follow(main);
        final PullToRefreshListView list = (PullToRefreshListView) quesList.findViewById(R.id.listView);
        final ListView lv = list.getRefreshableView();
        // The store holds the eleven seeded records besides whatever it held already, yet only ten
        // rows arrive, so the first page is capped at ten.
        waitFor("first page", () -> lv.getCount() - lv.getHeaderViewsCount() == 10);
        assertEquals("白天嗜睡评估", title(lv, 0));
        assertEquals("问卷8", title(lv, 9));
        // Row 9 is 问卷8, the one seeded with Valued false; clicking it opens nothing and shows the
        // function_will_be_open toast.
        lv.performItemClick(null, lv.getHeaderViewsCount() + 9, 0);
        assertEquals(quesList.getString(R.string.function_will_be_open), ShadowToast.getTextOfLatestToast());
        pass(50);
        // pull(true) below refreshes; this pull in the other direction must leave the count at ten
        // after 100 ms, so no further page is loaded.
        list.pull(false);
        pass(100);
        assertEquals(10, lv.getCount() - lv.getHeaderViewsCount());
        // Renames a record on the server side; the wait passes only once row 0 shows the new
        // title, which proves the refresh fetched again instead of keeping the old rows.
        server.store().getJSONArray("baseQues").getJSONObject(1).put("Title", "白天嗜睡自评");
        list.pull(true);
        waitFor("refreshed page", () -> lv.getCount() - lv.getHeaderViewsCount() == 10 && "白天嗜睡自评".equals(title(lv, 0)));

        // Row 0 opens its category screen, whose header repeats the refreshed title.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Activity category = follow(quesList);
        assertEquals("白天嗜睡自评", ((TextView) category.findViewById(R.id.ques_title_tv)).getText().toString());
        final RecyclerView recycler = (RecyclerView) category.findViewById(R.id.recyclerView);
        // The category holds exactly one questionnaire; pass(100) then gives the RecyclerView time
        // before getChildAt(0) is read.
        waitFor("questionnaires", () -> recycler.getAdapter().getItemCount() == 1);
        pass(100);
        assertEquals("Epworth嗜睡量表", ((TextView) recycler.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        // The click goes to root_ll inside the row, not to the row view itself.
        recycler.getChildAt(0).findViewById(R.id.root_ll).performClick();
        Activity web = follow(category);
        assertTrue(web instanceof WebViewActivity);
        // The web page gets its type as an extra and a url that carries the questionnaire's type
        // parameter.
        assertEquals("questionnaires", web.getIntent().getStringExtra("type"));
        assertTrue(web.getIntent().getStringExtra("url").contains("type=q_Epworth"));
    }
}
