/*
 * Tests the enquiry form: a sent question is stored as a check with its text and the WaitDoc
 * state, and the waiting page opens; a counter shows the characters left, and the text is capped
 * at 200; a refused request shows the error, leaves the form open and stores no check.
 */
package com.jalrera.xumi.ui.enquiry.detail;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.enquiry.EnquiryTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnquiryFragmentTest extends EnquiryTestCase {

    /** A question typed on the enquiry form goes to the server and the waiting page opens. */
    @Test
    public void startEnquiryOpensWaitingPage() throws Exception {
        Activity next = startEnquiry(openHistory(), "夜里打鼾很响，需要治疗吗？");
        assertTrue(shownFragment(next) instanceof EnquiryDetailFragment);
        JSONObject check = checks().getJSONObject(0);
        assertEquals("夜里打鼾很响，需要治疗吗？", check.getString("content"));
        assertEquals("WaitDoc", check.getString("State"));
    }

    /** The form counts down from 200 and holds at most 200 characters; a refused request shows the error and stays. */
    @Test
    public void lengthLimitAndRefusedRequest() throws Exception {
        Activity form = openForm(openHistory());
        EditText content = (EditText) form.findViewById(R.id.content_et);
        TextView rest = (TextView) form.findViewById(R.id.rest_tv);
        content.setText("打鼾十五年了，最近憋醒多次");
        // The typed text has 13 characters, so 200 - 13 = 187 remain.
        assertEquals("187/200", rest.getText().toString());
        // 250 copies of one character, made by replacing the NUL characters of a new 250-char
        // array; the form keeps only the first 200, so 0 remain.
        content.setText(new String(new char[250]).replace('\0', '鼾'));
        assertEquals(200, content.getText().length());
        assertEquals("0/200", rest.getText().toString());
        // With no reports stored, the server refuses the enquiry with "Object not found".
        server.store().getJSONArray("reports").clear();
        form.findViewById(R.id.start_enquiry_bt).performClick();
        waitFor("error", () -> "Object not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(0, checks().size());
    }
}
