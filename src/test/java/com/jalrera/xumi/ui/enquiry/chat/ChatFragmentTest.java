/*
 * Drives the chat screen of an enquiry end to end against the test server. openChat sets up one
 * enquiry: it stores a check through ask, has the server accept it for a doctor, opens a second
 * messaging client as "doctor" and writes messages into the enquiry's conversation, then reaches
 * the chat through the history list. openChat sets the doctor and messages fields that say and row
 * use, so it must run first in each test. The tests then check paging of older messages, sending
 * both ways, closing, the read-only view of an ended enquiry, a blank message and a refused close.
 */
package com.jalrera.xumi.ui.enquiry.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.enquiry.EnquiryTestCase;
import com.jalrera.xumi.widgets.TitleBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatFragmentTest extends EnquiryTestCase {

    /**
     * The doctor's side of the enquiry's conversation, looked up from the check's "Conversation"
     * field in openChat; say writes through it and the first test reads back from it.
     */
    private AVIMConversation doctor;
    private ListView messages;

    /** An enquiry taken by the doctor, who has written `said` messages; opened from the history list. */
    private Activity openChat(int said, String state) throws Exception {
        signIn();
        ask(1);
        // The check that ask just created is the last one stored, at index size - 1.
        JSONObject check = checks().getJSONObject(checks().size() - 1);
        server.acceptCheck(check.getString("objectId"), "doc0001");
        // A separate client id, so the messages come from a different member of the conversation
        // than the signed-in user.
        AVIMClient client = AVIMClient.getInstance("doctor");
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient c, AVIMException e) {
            }
        });
        // Must be set before the loop below, since say sends through this field.
        doctor = client.getConversation(check.getString("Conversation"));
        for (int i = 1; i <= said; i++) say("第" + i + "条");
        // The state is written into the stored check after the messages are sent, so history and
        // chat load the enquiry already in that state; null keeps the accepted state.
        if (state != null) check.put("State", state);
        ListView history = (ListView) openHistory().getView().findViewById(android.R.id.list);
        // getCount includes header views, so a count above the header count means at least one
        // enquiry row has loaded.
        waitFor("history", () -> history.getAdapter().getCount() > history.getHeaderViewsCount());
        // Position headerCount is the first enquiry row below the headers.
        history.performItemClick(null, history.getHeaderViewsCount(), 0);
        Activity chat = follow(main);
        messages = (ListView) chat.findViewById(R.id.chat_lv);
        return chat;
    }

    private void say(String text) {
        AVIMTextMessage m = new AVIMTextMessage();
        m.setText(text);
        doctor.sendMessage(m, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });
        // Lets each send and its delivery run before the next message, so the messages arrive in
        // order.
        pass(10);
    }

    /** The text the user sees on a row of the chat. */
    private String row(int i) {
        // Asks the adapter for a fresh view with nothing to recycle, so the text reflects the data
        // held at index i, even for rows scrolled off screen.
        return ((TextView) messages.getAdapter().getView(i, null, messages).findViewById(R.id.message_tv)).getText().toString();
    }

    /** Runs the pull header's scrolling frame by frame while the clock moves on (it re-posts itself each frame). */
    private static void frames(int ms) {
        // The pull header moves only as posted frames run and the clock advances, so both are
        // stepped together.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 16 ms steps approximate display frames; 2000 ms gives 125 steps.
        for (int t = 0; t < ms; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // At most 20 tasks per step, so a task that re-posts itself cannot spin forever inside
            // one step.
            for (int k = 0; k < 20 && !looper.isIdle(); k++) looper.runOneTask();
        }
    }

    /**
     * Presses the positive button of the newest dialog, the confirmation raised by the title bar's
     * right action.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The last 10 messages, older ones on a pull; send and receive; closing ends the enquiry. */
    @Test
    public void chatWithDoctorThenClose() throws Exception {
        Activity chat = openChat(12, null);
        // Of the 12 messages said only the last 10 load at first, so the oldest shown is number 12
        // - 10 + 1 = 3.
        waitFor("last 10", () -> messages.getAdapter().getCount() == 10);
        assertEquals("第3条", row(0));
        ((PtrFrameLayout) chat.findViewById(R.id.ptrClassicFrameLayout)).autoRefresh();
        // The refresh fires only once the header's animation has run through its frames.
        frames(2000);
        // The two older messages are added on top, giving 12 rows with the first message at index
        // 0.
        waitFor("older", () -> messages.getAdapter().getCount() == 12);
        assertEquals("第1条", row(0));
        ((EditText) chat.findViewById(R.id.msg_et)).setText("谢谢医生");
        chat.findViewById(R.id.send_bt).performClick();
        // 12 rows plus the message the user just sent.
        waitFor("sent", () -> messages.getAdapter().getCount() == 13);
        final String[] doctorGot = new String[1];
        // Queries the doctor's conversation for a single message, expected to be the user's latest
        // text.
        doctor.queryMessages(null, 0, 1, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                // The callback runs later, so the text is handed out through a one-element array
                // that the wait below reads.
                doctorGot[0] = ((AVIMTextMessage) list.get(0)).getText();
            }
        });
        waitFor("doctor got it", () -> "谢谢医生".equals(doctorGot[0]));
        say("不客气");
        // The doctor's reply becomes the 14th row, index 13.
        waitFor("received", () -> messages.getAdapter().getCount() == 14);
        assertEquals("不客气", row(13));
        ((TitleBar) chat.findViewById(R.id.titleBar)).getRightTv().performClick();
        confirm();
        waitFor("closed", chat::isFinishing);
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        // Closing moves the stored state of the only check to resetCheck.
        assertEquals("resetCheck", checks().getJSONObject(0).getString("State"));
    }

    /** An ended enquiry opens read-only with its messages; a blank text cannot be sent; a failed close stays. */
    @Test
    public void endedIsReadOnlyAndFailures() throws Exception {
        Activity ended = openChat(1, "resetCheck");
        waitFor("messages", () -> messages.getAdapter().getCount() == 1);
        assertEquals("第1条", row(0));
        assertFalse(ended.findViewById(R.id.send_ll).isShown());
        assertFalse(((TitleBar) ended.findViewById(R.id.titleBar)).getRightTv().isShown());
        // openChat signs in and calls ask again, so a second check is stored and the next chat
        // belongs to it.
        ended.finish();

        Activity chat = openChat(0, null);
        assertTrue(chat.findViewById(R.id.send_ll).isShown());
        ((EditText) chat.findViewById(R.id.msg_et)).setText("   ");
        // Whitespace alone counts as blank, so the send button stays disabled.
        assertFalse(chat.findViewById(R.id.send_bt).isEnabled());
        // With no checks stored, the close request finds no object and the server refuses it.
        checks().clear();
        ((TitleBar) chat.findViewById(R.id.titleBar)).getRightTv().performClick();
        confirm();
        waitFor("error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Object not found"));
        // A refused close keeps the chat open.
        assertFalse(chat.isFinishing());
    }
}
