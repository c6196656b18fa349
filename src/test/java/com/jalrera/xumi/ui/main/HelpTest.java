/*
 * Opens FragmentHelp in a FragmentContainerActivity and follows its two rows. The disclaimer row
 * starts a web screen whose WebView loads the bundled disclaimer asset. The help row starts
 * another container hosting FragmentXumiHelp, and that screen's left icon finishes it.
 */
package com.jalrera.xumi.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTestCase {

    /** The help screen opens the disclaimer page and the usage help, whose back icon closes it. */
    @Test
    public void helpOpensDisclaimerAndUsageHelp() {
        Intent intent = new Intent(GlobalContext.getContext(), FragmentContainerActivity.class);
        intent.putExtra("fragmentName", FragmentHelp.class.getName());
        FragmentContainerActivity help = launch(FragmentContainerActivity.class, intent);

        help.findViewById(R.id.disclaimer_ll).performClick();
        // Runs pending work without advancing time, so the click's started activity is there for
        // follow.
        pass(0);
        Activity web = follow(help);
        // The WebView is not looked up by id here; it is reached as the first child of webView_ll.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.webView_ll)).getChildAt(0);
        assertEquals("file:///android_asset/disclaimer.html", shadowOf(page).getLastLoadedUrl());

        help.findViewById(R.id.help_ll).performClick();
        FragmentContainerActivity usage = (FragmentContainerActivity) follow(help);
        assertTrue(usage.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof FragmentXumiHelp);
        usage.findViewById(R.id.left_iv).performClick();
        assertTrue(usage.isFinishing());
    }
}
