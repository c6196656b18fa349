/*
 * Checks the news carousel on the home tab. After sign-in and the phone setup, it waits for the
 * two news items and for the pager to be attached. It then advances time to watch the auto cycle.
 * The carousel moves every 4000 ms on the home tab, stays put while the Me tab is shown, resumes
 * on return and wraps from the last page to the first. A tap on a page opens that news item in a
 * WebViewActivity.
 */
package com.jalrera.xumi.ui.main.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;

import org.junit.Test;

import dld.com.turns.AutoCycleViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdvertFragmentTest extends AppTestCase {

    /**
     * Pages are found by a view id equal to their adapter position rather than by child index. A
     * position with no attached page fails the test.
     */
    private static View page(AutoCycleViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getId() == position) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The home carousel shows the news, cycles every 4 s (not while another tab is open), a tap opens the news. */
    @Test
    public void newsCarouselCyclesAndOpensNews() throws Exception {
        signIn();
        grantPhoneSetup();
        MainActivity main = launch(MainActivity.class);
        final AutoCycleViewPager pager = (AutoCycleViewPager) main.findViewById(R.id.autoScrollViewPager);
        waitFor("the news", () -> pager.getAdapter().getCount() == 2);
        waitFor("the carousel on screen", () -> {
            pass(16);   // the first frame attaches the views; the cycle's timer starts then
            return pager.isAttachedToWindow();
        });
        assertEquals("打鼾不是睡得香", ((TextView) page(pager, 0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        pass(4000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("如何看懂AHI", ((TextView) page(pager, 1).findViewById(R.id.title_tv)).getText().toString());

        main.findViewById(R.id.tab_me_ll).performClick();
        // Eight seconds on another tab would span two cycles, yet the item must stay at 1.
        pass(8000);
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.tab_main_ll).performClick();
        pass(4000);
        // One cycle after returning moves from the last item, 1, back to 0.
        assertEquals(0, pager.getCurrentItem());

        page(pager, 0).performClick();
        Activity news = follow(main);
        assertTrue(news instanceof WebViewActivity);
        assertEquals("mPlus_News_detail", news.getIntent().getStringExtra("type"));
        assertTrue(news.getIntent().getStringExtra("url").endsWith("news.html#nid=n0001"));
    }
}
