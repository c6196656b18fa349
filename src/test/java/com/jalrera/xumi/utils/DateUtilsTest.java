/*
 * Checks DateUtils and TimeUtils under a default zone of GMT+8, set before each test and restored
 * after, so results do not depend on the machine's zone. at and time format and parse yyyy-MM-dd
 * HH:mm:ss in that zone, and the expected instants are written with them.
 */
package com.jalrera.xumi.utils;

import com.jalrera.xumi.bean.server.MPlusReportEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The date rules the report screens rest on (DateUtils, TimeUtils), on a phone in GMT+8 unless said. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private TimeZone saved;

    @Before
    public void chinaTime() {
        // Keeps the JVM's zone so restore can put it back for the tests that run after.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    private static String at(long millis) {
        // A new SimpleDateFormat on each call, using the default zone set in chinaTime.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }

    private static long time(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
    }

    /** A start before noon belongs to the night before; a report's start is read in its monitor's zone. */
    @Test
    public void nightOfAReport() {
        // The codes read yyMMddHHmmss: 01:30 on the 11th is before noon, so it moves back to the
        // 10th, while 22:30 stays.
        assertEquals("240110133000", DateUtils.parseDate("240111013000"));
        assertEquals("240110223000", DateUtils.parseDate("240110223000"));
        // Converted from GMT+0 to local GMT+8: 03:10 becomes 11:10 on the same day.
        assertEquals("240305111000", DateUtils.parseDate2Local("240305031000", "GMT+0"));
        MPlusReportEntity report = new MPlusReportEntity();
        report.setAHI(12.5f);
        // Start 01:30 on 11 January: with setTimezone 8 the result is 01:30 on the 10th, the night
        // before. With setTimezone 9, 01:30 there is 00:30 in GMT+8.
        report.setStart(240111013000L);
        report.setRemoteDevice("{\"setTimezone\":8}");
        assertEquals("2024-01-10 01:30:00", at(DateUtils.parseDate(report).getTime()));
        report.setRemoteDevice("{\"setTimezone\":9}");
        assertEquals("2024-01-10 00:30:00", at(DateUtils.parseDate(report).getTime()));
    }

    /** Weeks run Monday 00:00 to Sunday 23:59:59 (also across a new year), months day 1 to the last day. */
    @Test
    public void weeksAndMonths() throws Exception {
        // 14 January 2024 is a Sunday, so its week starts on Monday the 8th and ends on the 14th
        // at 23:59:59; 1 January 2025 is a Wednesday, so its week starts on 30 December 2024.
        long[] week = DateUtils.weekOfDays(time("2024-01-14 10:00:00"));
        assertEquals("2024-01-08 00:00:00", at(week[0]));
        assertEquals("2024-01-14 23:59:59", at(week[6]));
        week = DateUtils.weekOfDays(time("2025-01-01 10:00:00"));
        assertEquals("2024-12-30 00:00:00", at(week[0]));
        assertEquals("2025-01-05 23:59:59", at(week[6]));
        // getDayOfWeek numbers Monday 1 through Sunday 7.
        assertEquals(7, DateUtils.getDayOfWeek(time("2024-01-14 22:00:00")));
        assertEquals(1, DateUtils.getDayOfWeek(time("2024-01-08 22:00:00")));
        // February 2024 has 29 days, so the array has 29 entries and the last ends at 23:59:59.
        long[] month = DateUtils.monthOfDays(time("2024-02-10 10:00:00"));
        assertEquals(29, month.length);
        assertEquals("2024-02-01 00:00:00", at(month[0]));
        assertEquals("2024-02-29 23:59:59", at(month[28]));
        assertEquals(29, DateUtils.getDayOfMonth(month[28]));
    }

    /** The texts and query times the report screens show and send. */
    @Test
    public void shownDatesAndQueryTimes() throws Exception {
        long t = time("2024-01-14 22:00:00");
        // getIsoTime gives the end of the local day with a Z suffix: 22:00 on the 14th gives
        // 2024-01-14T23:59:59.000Z, with no shift to UTC.
        assertEquals("2024-01-14T23:59:59.000Z", DateUtils.getIsoTime(t));
        assertEquals("2024/01/14", DateUtils.getYMD(t));
        assertEquals("01月14日", DateUtils.parseReportDate(t));
        // 08:00Z is 16:00 in GMT+8, still 5 March; an empty string gives 未知.
        assertEquals("03月05日", DateUtils.toLCDateInit("2024-03-05T08:00:00.000Z"));
        assertEquals("未知", DateUtils.toLCDateInit(""));
        assertArrayEquals(new String[]{"5月", "5"}, TimeUtils.getMonth("2024-05-05T08:00:00.000Z"));
        // The Z is not read as UTC here: 08:00 comes back as 08:00 in the local zone, and null
        // gives -1.
        assertEquals(time("2024-01-01 08:00:00"), TimeUtils.getTimeFromIso("2024-01-01T08:00:00.000Z"));
        assertEquals(-1, TimeUtils.getTimeFromIso(null));
        // formatDuring takes seconds: 90061 = 86400 + 3600 + 60 + 1 gives 1天1时1分, leaving out
        // seconds once there are days, and 0 still gives 0秒.
        assertEquals("1天1时1分", TimeUtils.formatDuring(90061));
        assertEquals("1时1分1秒", TimeUtils.formatDuring(3661));
        assertEquals("1分1秒", TimeUtils.formatDuring(61));
        assertEquals("0秒", TimeUtils.formatDuring(0));
    }
}
