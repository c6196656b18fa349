/*
 * Fixes the lookups of ReportHelper: AHI values to severity levels, level names and drawable ids;
 * questionnaire scores to risk names; questionnaire type keys to titles; and server enquiry states
 * to check-state keys and indices. It runs on the plain RobolectricTestRunner, with no server or
 * sign-in.
 */
package com.jalrera.xumi.common;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.MsgType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    /** AHI levels: below 5 normal, from 5 mild, from 15 moderate, from 30 severe, below 0 none; names and icons. */
    @Test
    public void ahiLevels() {
        ReportHelper h = ReportHelper.get();
        // Each threshold is probed on both sides, for example 4.9 just below the mild threshold
        // and 5 exactly on it, so every band includes its lower edge.
        assertEquals(MsgType.SleepSymptoms.Normal, ReportHelper.getLevelByAhi(4.9f));
        assertEquals(MsgType.SleepSymptoms.Mild, ReportHelper.getLevelByAhi(5f));
        assertEquals(MsgType.SleepSymptoms.Moderate, ReportHelper.getLevelByAhi(15f));
        assertEquals(MsgType.SleepSymptoms.Severe, ReportHelper.getLevelByAhi(30f));
        // A negative AHI maps to Disabled, and for such a value the image lookup returns -1
        // instead of a drawable id.
        assertEquals(MsgType.SleepSymptoms.Disabled, ReportHelper.getLevelByAhi(-1f));
        assertEquals("正常", h.getAhiLevelName(0f));
        assertEquals("轻度", h.getAhiLevelName(14.9f));
        assertEquals("中度", h.getAhiLevelName(29.9f));
        assertEquals("重度", h.getAhiLevelName(45f));
        // 12.5 lies in the mild band, from 5 up to just under 15, so the mild icon is expected.
        assertEquals(R.drawable.icon_report_mild, h.getAhiLevelImageRes(12.5f));
        assertEquals(R.drawable.icon_report_severe, h.getAhiLevelImageRes(30f));
        assertEquals(-1, h.getAhiLevelImageRes(-1f));
    }

    /** Questionnaire scores: Epworth bands, Berlin high from 2, STOP-Bang high from 4; names by type. */
    @Test
    public void questionnaireLevels() {
        ReportHelper h = ReportHelper.get();
        // Epworth scores 6 and 7 sit on either side of the first band edge, and 16 and 17 on
        // either side of the last one.
        assertEquals("正常", h.getSleepLevelName(6));
        assertEquals("轻度嗜睡", h.getSleepLevelName(7));
        assertEquals("过度嗜睡", h.getSleepLevelName(16));
        assertEquals("危险嗜睡", h.getSleepLevelName(17));
        assertEquals("低风险", h.getBLLevelName(1));
        // Berlin turns high at 2 and STOP-Bang at 4, each with the score one lower still low.
        assertEquals("高风险", h.getBLLevelName(2));
        assertEquals("低风险", h.getStopBangName(3));
        assertEquals("高风险", h.getStopBangName(4));
        assertEquals("柏林问卷", h.getQuesNameByType("q_berlin"));
        assertEquals("Epworth嗜睡量表", h.getQuesNameByType("q_epworth"));
        assertEquals("STOP-Bang问卷", h.getQuesNameByType("q_stopbang"));
    }

    /** The server's enquiry states map to the app's check states (waiting, in check, commented, ended). */
    @Test
    public void checkStates() {
        ReportHelper h = ReportHelper.get();
        assertEquals("WaitDoc", h.getCheckState("AssignedToDoc"));
        assertEquals("InCheck", h.getCheckState("BeginCheck"));
        // "comment" maps to the key "check" and index 2, while all six close and refuse states
        // fall to "resetCheck" at index 3.
        assertEquals("check", h.getCheckState("comment"));
        assertEquals(2, h.getCheckStateIndex("comment"));
        for (String ended : new String[]{"CloseByPatient", "CloseByDoc", "RefuseByDoc", "RefuseByPatient", "RefuseBySys", "CloseBySys"}) {
            assertEquals(ended, "resetCheck", h.getCheckState(ended));
            assertEquals(ended, 3, h.getCheckStateIndex(ended));
        }
        assertNull(h.getCheckState("Unknown"));
        // The index lookup accepts "assignedtodoc" in lower case; an unknown state gives null from
        // getCheckState and -1 from the index lookup.
        assertEquals(0, h.getCheckStateIndex("assignedtodoc"));
        assertEquals(1, h.getCheckStateIndex("BeginCheck"));
        assertEquals(-1, h.getCheckStateIndex("Unknown"));
    }
}
