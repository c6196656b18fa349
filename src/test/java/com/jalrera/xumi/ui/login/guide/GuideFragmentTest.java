/*
 * Drives the first-run guide pager inside a FragmentContainerActivity and checks where each way
 * out leads. On a fresh launch the skip button starts LoginActivity and finishes the guide. After
 * signIn the guide is opened again and moved to its last page, and its visible start button starts
 * MainActivity. The next() helper reads the Robolectric shadow's queue of started activities.
 */
package com.jalrera.xumi.ui.login.guide;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.activity.login.LoginActivity;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideFragmentTest extends AppTestCase {

    /** The guide as SplashActivity opens it on a first run (GuideFragment.launch). */
    private static FragmentContainerActivity openGuide() {
        // The container chooses the fragment to host from the "fragmentName" extra, so this class
        // name selects the guide.
        Intent intent = new Intent(GlobalContext.getContext(), FragmentContainerActivity.class)
                .putExtra("fragmentName", GuideFragment.class.getName());
        return launch(FragmentContainerActivity.class, intent);
    }

    private static String next(FragmentContainerActivity guide) {
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    /** Skip goes to login; the last page's start button goes to main for a user logged in before. */
    @Test
    public void skipOrStartLeavesGuide() throws Exception {
        FragmentContainerActivity guide = openGuide();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.main_vp);
        assertEquals(3, pager.getAdapter().getCount());
        // The first page hides its start button.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.start_bt).getVisibility());
        guide.findViewById(R.id.btn_skip).performClick();
        assertEquals(LoginActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());

        signIn();
        guide = openGuide();
        pager = (ViewPager) guide.findViewById(R.id.main_vp);
        // Jumps to the last of the three pages (index 2) without smooth scrolling, then lets 10 ms
        // pass so the pager can lay that page out.
        pager.setCurrentItem(2, false);
        pass(10);
        View start = null;
        // Pager children are not looked up by position and neighbouring pages stay attached, so
        // the button is taken from whichever child shows it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View bt = pager.getChildAt(i).findViewById(R.id.start_bt);
            if (bt.getVisibility() == View.VISIBLE) {
                start = bt;
            }
        }
        start.performClick();
        assertEquals(MainActivity.class.getName(), next(guide));
    }
}
