/*
 * Tests the waiting page shown after an enquiry is sent. Each test starts an enquiry through the
 * form with waitForDoctor, which keeps the waiting activity and the stored check's id in fields
 * for the steps that follow. The tests cover the wait timer counting up, cancelling, a doctor's
 * acceptance arriving as a push that replaces the page with the chat, a push for another check, a
 * refused cancel and an ending state for this check.
 */
package com.jalrera.xumi.ui.enquiry.detail;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.enquiry.ChatActivity;
import com.jalrera.xumi.ui.enquiry.EnquiryTestCase;
import com.jalrera.xumi.ui.enquiry.chat.ChatFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnquiryDetailFragmentTest extends EnquiryTestCase {

    private Activity waiting;
    private String checkId;

    private void waitForDoctor() throws Exception {
        waiting = startEnquiry(openHistory(), "白天总是犯困");
        // The check just sent is read from index 0 of the stored checks.
        checkId = checks().getJSONObject(0).getString("objectId");
    }

    /**
     * Taps cancel and accepts the confirmation; the request runs asynchronously, so callers wait
     * for its outcome.
     */
    private void confirmCancel() {
        waiting.findViewById(R.id.cancel_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The waiting time counts up; cancelling ends the enquiry on the server and leaves the page. */
    @Test
    public void waitThenCancel() throws Exception {
        waitForDoctor();
        // The state view's text is read by reflection from its "text" field, so it is held only as
        // an Object.
        final Object timer = waiting.findViewById(R.id.state_pv);
        waitFor("timer", () -> "已等待2秒".equals(ReflectionHelpers.getField(timer, "text")));
        confirmCancel();
        waitFor("cancelled", waiting::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // A cancel moves the stored check's state to "check".
        assertEquals("check", checks().getJSONObject(0).getString("State"));
    }

    /** When the doctor takes the enquiry, the push opens the chat in place of the waiting page, with no
     * notification beside it. */
    @Test
    public void doctorAcceptsOpensChat() throws Exception {
        waitForDoctor();
        // The server accepts the check before the push arrives, so the app finds it taken when the
        // push is handled.
        server.acceptCheck(checkId, "doc0001");
        push("BeginCheck", checkId);
        waitFor("chat", waiting::isFinishing);
        // The push opens the chat directly, so no notification is posted alongside it.
        assertTrue(shadowOf((NotificationManager) waiting.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        Activity chat = follow(waiting);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(shownFragment(chat) instanceof ChatFragment);
        assertTrue(chat.findViewById(R.id.send_ll).isShown());
    }

    /** Pushes about other checks are ignored; an ending state closes the page; a failed cancel stays. */
    @Test
    public void pushStatesAndFailedCancel() throws Exception {
        waitForDoctor();
        // The push names a different check id, so after 500 ms the page is still open.
        push("RefuseByDoc", "another-check");
        pass(500);
        assertFalse(waiting.isFinishing());
        // With no checks stored, the cancel is refused with "Object not found" and the page stays.
        checks().clear();
        confirmCancel();
        waitFor("error", () -> "Object not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting.isFinishing());
        // The same state for this page's own check ends the page with a toast.
        push("RefuseByDoc", checkId);
        waitFor("ended", waiting::isFinishing);
        assertEquals("问诊已结束", ShadowToast.getTextOfLatestToast());
    }
}
