/*
 * Converts between epoch milliseconds, Date objects and the string layouts the app uses
 * (yyMMddHHmmss, yyyyMMddHHmmss, ISO-8601 with a literal Z, and labels such as M月d日). It also
 * builds day, month and week boundaries in the device's default time zone, which feed the
 * TimeRange values and timestamp arrays returned here. Each method is static and builds its own
 * SimpleDateFormat or Calendar, except getMD(long), which reuses the shared monthDayFormat field.
 * Failed parses are printed and replaced by a fallback (null, 0, the input string, "未知" or the
 * current time), so callers must handle those values. parseDate(MPlusReportEntity) ties the
 * helpers together: it picks a time zone and source field, converts to local time and may shift
 * the result back a day.
 */
package com.jalrera.xumi.utils;

import android.text.TextUtils;

import com.jalrera.xumi.bean.TimeRange;
import com.jalrera.xumi.bean.server.MPlusReportEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DateUtils {

    /**
     * Shared month-day formatter in the default locale; only getMD(long) uses it.
     */
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat ("MM-dd");

    /**
     * Picks a display pattern by age: today gets a period word plus 12-hour time, yesterday a 昨天
     * prefix with 24-hour time, and anything else month and day with 24-hour time.
     */
    public static String getTimestampString(Date time) {
        String displayFormat;

        long timestamp = time.getTime();
        if (isToday(timestamp)) {
            Calendar instance = GregorianCalendar.getInstance();
            instance.setTime(time);
            // Buckets: 0–6 凌晨, 7–11 上午, 12–17 下午, 18–23 晚上; the checks run in that order, so 18–23
            // is tested first. Example: 14:05 gives "下午 02:05", because hh is 12-hour.
            int hour24 = instance.get(Calendar.HOUR_OF_DAY);
            if (hour24 > 17) displayFormat = "晚上 hh:mm";
            else if(hour24 >= 0 && hour24 <= 6) displayFormat = "凌晨 hh:mm";
            else if(hour24 > 11 && hour24 <= 17) displayFormat = "下午 hh:mm";
            else displayFormat = "上午 hh:mm";
        }
        //昨天
        else if (isYesterday(timestamp)) {
            displayFormat = "昨天 HH:mm";
        } else {
            displayFormat = "M月d日 HH:mm";
        }

        // Locale.CHINA fixes the locale for the label patterns.
        SimpleDateFormat format = new SimpleDateFormat(displayFormat, Locale.CHINA);
        return format.format(time);
    }

    /**
     * True when the two instants differ by less than 30 seconds in either direction, e.g. 29999 ms
     * gives true and 30000 ms gives false.
     */
    public static boolean isCloseEnough(long t1, long t2) {
        long diff = t1 - t2;
        if (diff < 0) diff = -diff;
        if (diff < 30 * 1000) return true;
        return false;
    }

    private static boolean isToday(long timestamp) {
        TimeRange todayStartAndEndTime = getTodayStartAndEndTime();
        // Both bounds are compared strictly, so a timestamp exactly equal to the start or end
        // millisecond is not counted as today.
        if (timestamp > todayStartAndEndTime.getStartTime() && timestamp < todayStartAndEndTime.getEndTime()) {
            return true;
        } else {
            return false;
        }
    }

    //是否昨天
    private static boolean isYesterday(long timestamp) {
        TimeRange yesterdayStartAndEndTime = getYesterdayStartAndEndTime();
        if (timestamp > yesterdayStartAndEndTime.getStartTime() && timestamp < yesterdayStartAndEndTime.getEndTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when dateStr does not match format, so callers must check before using the
     * Date.
     */
    public static Date StringToDate(String dateStr, String format) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 毫秒转化分秒
     */
    public static String toTime(int time) {

        // Integer division drops leftover milliseconds. Example: 3725000 gives second 3725, minute
        // 62, then hour 1 and minute 2, and second 5, so the result is "01:02:05"; 65000 gives
        // "01:05".
        int second = time / 1000;
        int minute = second / 60;
        int hour = 0;
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        second = second % 60;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second) : String.format("%02d:%02d", minute, second);
    }

    /**
     * 秒转化分秒
     */
    public static String toTimeBySecond(int time) {

        // Same split as toTime, starting from seconds: 3725 gives "01:02:05", and 59 gives
        // "00:59".
        int minute = time / 60;
        int hour = 0;
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        int second = time % 60;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second) : String.format("%02d:%02d", minute, second);
    }

    //获取昨天开始和结束时间戳
    public static TimeRange getYesterdayStartAndEndTime() {
        long start;
        long end;

        //开始时间
        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        // The day is shifted back before the clock fields are set, so the bounds are yesterday's
        // first and last millisecond in the default zone.
        cal_1.add(Calendar.DATE, -1);
        cal_1.set(Calendar.HOUR_OF_DAY, 0);
        cal_1.set(Calendar.MINUTE, 0);
        cal_1.set(Calendar.SECOND, 0);
        cal_1.set(Calendar.MILLISECOND, 0);
        start = cal_1.getTime().getTime();

        //结束时间
        Calendar cal_2 = Calendar.getInstance();
        cal_2.add(Calendar.DATE, -1);
        cal_2.set(Calendar.HOUR_OF_DAY, 23);
        cal_2.set(Calendar.MINUTE, 59);
        cal_2.set(Calendar.SECOND, 59);
        cal_2.set(Calendar.MILLISECOND, 999);
        end = cal_2.getTime().getTime();

        TimeRange timeRange = new TimeRange();
        timeRange.setStartTime(start);
        timeRange.setEndTime(end);

        return timeRange;
    }

    /**
     * Builds today's range in the default time zone, from 00:00:00.000 to 23:59:59.999; isToday
     * reads both ends.
     */
    public static TimeRange getTodayStartAndEndTime() {

        long start;
        long end;
        //开始时间
        Calendar cal_1=Calendar.getInstance();//获取当前日期
        cal_1.set(Calendar.HOUR_OF_DAY, 0);
        cal_1.set(Calendar.MINUTE, 0);
        cal_1.set(Calendar.SECOND, 0);
        cal_1.set(Calendar.MILLISECOND, 0);
        start = cal_1.getTime().getTime();

        //结束时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");
        Calendar cal_2=Calendar.getInstance();
        cal_2.set(Calendar.HOUR_OF_DAY, 23);
        cal_2.set(Calendar.MINUTE, 59);
        cal_2.set(Calendar.SECOND, 59);
        cal_2.set(Calendar.MILLISECOND, 999);
        end = cal_2.getTime().getTime();

        TimeRange timeRange = new TimeRange();
        timeRange.setStartTime(start);
        timeRange.setEndTime(end);

        return timeRange;
    }

    //前天时间
    public static TimeRange getBeforeYesterdayStartAndEndTime() {
        long start;
        long end;

        //开始时间
        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        // Same scheme as yesterday, but two days back.
        cal_1.add(Calendar.DATE, -2);
        cal_1.set(Calendar.HOUR_OF_DAY, 0);
        cal_1.set(Calendar.MINUTE, 0);
        cal_1.set(Calendar.SECOND, 0);
        cal_1.set(Calendar.MILLISECOND, 0);
        start = cal_1.getTime().getTime();

        //结束时间
        Calendar cal_2 = Calendar.getInstance();
        cal_2.add(Calendar.DATE, -2);
        cal_2.set(Calendar.HOUR_OF_DAY, 23);
        cal_2.set(Calendar.MINUTE, 59);
        cal_2.set(Calendar.SECOND, 59);
        cal_2.set(Calendar.MILLISECOND, 999);
        end = cal_2.getTime().getTime();

        TimeRange timeRange = new TimeRange();
        timeRange.setStartTime(start);
        timeRange.setEndTime(end);

        return timeRange;
    }

    //获取当前月的开始时间与结束时间
    public static TimeRange getCurrentMonthStartAndEndTime() {
        long start;
        long end;

        Calendar c=Calendar.getInstance();
        // Start is 00:00 on the 1st of this month; the end is the current instant, not the end of
        // the month.
        c.set(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        start=c.getTime().getTime();
        Calendar c1 = Calendar.getInstance();
        end=c1.getTime().getTime();

        TimeRange timeRange = new TimeRange();
        timeRange.setStartTime(start);
        timeRange.setEndTime(end);

        return timeRange;
    }

    //获取上月的开始与结束时间
    public static TimeRange getLastMonthStartAndEndTime() {

        long start;
        long end;

        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        // Moving back a month before setting day 1 keeps the start correct even when today's day
        // number does not exist last month.
        cal_1.add(Calendar.MONTH, -1);
        cal_1.set(Calendar.DAY_OF_MONTH,1);//设置为1号,当前日期既为上月第一天
        cal_1.set(Calendar.HOUR_OF_DAY, 0);
        cal_1.set(Calendar.MINUTE, 0);
        cal_1.set(Calendar.SECOND, 0);
        cal_1.set(Calendar.MILLISECOND, 0);
        start = cal_1.getTime().getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        // Rolling DAY_OF_MONTH back from day 1 wraps to the last day of the same month without
        // changing the month. Example: on March 15 this gives Feb 28 23:59:59.999, or Feb 29 in a
        // leap year.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        end = calendar.getTime().getTime();

        TimeRange timeRange = new TimeRange();
        timeRange.setStartTime(start);
        timeRange.setEndTime(end);

        return timeRange;
    }

    public static String getTimestampStr() {
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * M月d日
     */
    public static String toLCDateInit(String time) {
        // Reads month and day from the part before 'T'. Example: "2023-01-05T10:00:00Z" gives
        // "01月05日". Empty input or input without a 'T' gives "未知".
        if (!TextUtils.isEmpty(time)) {
            int tIndex = time.indexOf("T");
            if (tIndex != -1) {
                String[] s = time.substring(0, tIndex).split("-");
                String mon = s[1];
                String day = s[2];
                return String.format("%s月%s日", mon, day);
            } else {
                return "未知";
            }
        }
        return "未知";
    }

    //中午12点前的时间归到前一天，输入为yyMMddHHmmss
    public static String parseDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String noon = time.substring(0, 6) + "120000";
        try {
            if (sf.parse("20" + time).getTime() - sf.parse("20" + noon).getTime() < 0) {
                time = sf.format(new Date(sf.parse("20" + time).getTime() - 43200000L)).substring(2);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String parseTempDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String noon = time.substring(0, 8) + "120000";
        try {
            // Parses and reformats with the same pattern, so a valid input comes back in
            // normalized form; unparseable input is returned unchanged.
            time = sf.format(new Date(sf.parse(time).getTime() - 0L));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * MM月dd日
     */
    public static String getMD(String time) {
        // Parses yyyyMMddHHmmss and returns "未知" if parsing fails.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String month = "未知";
        try {
            SimpleDateFormat tf = new SimpleDateFormat("MM月dd日");
            month = tf.format(sf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return month;
    }
    public static String getMD(Date date) {
            SimpleDateFormat tf = new SimpleDateFormat("MM月dd日");
        return tf.format(date);
    }

    /**
     * 获取时间戳
     */
    public static long getLongTime(String time) {
        // Returns 0 instead of throwing when time does not match yyyyMMddHHmmss.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        long ts = 0;
        try {
            ts = sf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * 获取时间戳
     */
    public static long getYMDTime(String time) {
        // Returns 00:00 local time of the given yyMMdd date, or 0 if parsing fails.
        SimpleDateFormat sf = new SimpleDateFormat("yyMMdd");
        long ts = 0;
        try {
            ts = sf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * yyyy-MM-ddT23:59:59.000Z
     */
    public static String getIsoTime(long time) {
        // The date part follows the default time zone, while the time part is always the fixed
        // text "23:59:59.000Z".
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'");
        String date = sf.format(new Date(time));
        return date + "23:59:59.000Z";
    }

    /**
     * yyyy-MM-ddT23:59:59.000Z
     */
    public static String getLaterIsoTime(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'");
        // Going through a Calendar gives the same date as getIsoTime, so both methods return the
        // same string for the same input.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        String date = sf.format(calendar.getTime());
        return date + "23:59:59.000Z";
    }

    /**
     * yyyy/MM/dd
     */
    public static String getYMD(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
        return sf.format(new Date(time));
    }

    /**
     * MM-dd
     */
    public static String getMD(long time) {
        return monthDayFormat.format(new Date(time));
    }

    /**
     * MM月dd日
     */
    public static String parseReportDate(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
        return sf.format(new Date (time));
    }

    public static Date getYyMMddHHmmss(String time) {
        // Two-digit years follow SimpleDateFormat's rule of a window around the current date;
        // returns null on failure.
        SimpleDateFormat sf = new SimpleDateFormat("yyMMddHHmmss");
        Date date = null;
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Formats time with any caller-supplied pattern, despite the method name.
     */
    public static String getMMdd(String format, long time) {
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(new Date(time));
    }

    /**
     * Returns seven instants, Monday to Sunday, of the Monday-first week containing curTimestamp.
     * Monday to Saturday are at 00:00:00.000 and Sunday is at 23:59:59.000.
     */
    public static long[] weekOfDays(long curTimestamp) {
        int[] weekDays = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
        long[] dayTimes = new long[weekDays.length];
        Calendar c = Calendar.getInstance();
        // Must be set before DAY_OF_WEEK is changed, so that Sunday resolves to the end of this
        // week rather than the start.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(new Date(curTimestamp));
        //Calendar.DAY_OF_WEEK 星期几
        for (int i = 0; i < weekDays.length; i++) {
            int weekDay = weekDays[i];
            if (weekDay != Calendar.SUNDAY) {
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
            } else {
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.MILLISECOND, 0);
            }
            // The clock fields are reset before the weekday on each pass, because the same
            // Calendar carries Sunday's late time otherwise.
            c.set(Calendar.DAY_OF_WEEK, weekDay);
            dayTimes[i] = c.getTime().getTime();
        }
        return dayTimes;
    }

    /**
     * One entry per day of curTimestamp's month, each at 00:00:00.000, except the last day, which
     * is at 23:59:59.000. A 30-day month gives 30 entries.
     */
    public static long[] monthOfDays(long curTimestamp) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(curTimestamp));
        // The day count is read before the date is changed, so it describes the month of
        // curTimestamp.
        int dayForMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        long[] dayTimes = new long[dayForMonth];
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DATE, 1);//当月1号 00:00:00
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < dayForMonth; i++) {
            // Only DATE changes between passes; the late time is set only on the final pass, so no
            // earlier entry is affected.
            c.set(Calendar.DATE, i+1);

            if (i == dayForMonth-1) {  //最后一天
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.MILLISECOND, 0);
            }
            dayTimes[i] = c.getTime().getTime();
        }

        return dayTimes;
    }

    //中午12点前的时间减去12小时
    public static long realStart(long start) {
        SimpleDateFormat sf = new SimpleDateFormat("yyMMddHHmmss");
        long noon = 0;
        try {
            noon = sf.parse(String.valueOf(start).substring(0, 6) + "120000").getTime();
            start = sf.parse(String.valueOf(start)).getTime();
            if (start < noon) start -= 43200000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return start;
    }

    public static int getDayOfWeek(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timestamp));
        // Calendar numbers Sunday as 1, so this maps Monday to Sunday onto 1..7. For example,
        // Monday (2) gives 1, and Sunday (1) gives 0, which becomes 7.
        int i = c.get(Calendar.DAY_OF_WEEK) - 1;
        return i == 0 ? 7 : i;
    }

    public static int getDayOfMonth(long timestamp) {
        Calendar cal=Calendar.getInstance();
        cal.setTime(new Date(timestamp));
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Compares year, month and day in the default time zone; the time of day is ignored.
     */
    public static boolean isSameDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean sameYear = cal1.get(Calendar.YEAR) == cal2
                .get(Calendar.YEAR);
        boolean sameMonth = sameYear
                && cal1.get(Calendar.MONTH) == cal2
                .get(Calendar.MONTH);
        boolean sameDate = sameMonth
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2
                .get(Calendar.DAY_OF_MONTH);
        return sameDate;
    }

    public static Date parseDate(MPlusReportEntity item) {
        // Default zone text. A setTimezone entry replaces it, so 8 becomes "GMT+8" and -5 becomes
        // "GMT-5", and a JSON error keeps the default.
        String timezone = "GMT+800";
        if (item.getRemoteDevice() != null) {
            try {
                JSONObject remoteDevice = new JSONObject(item.getRemoteDevice());
                if (remoteDevice.has("setTimezone")) {
                    int setTimezone = remoteDevice.getInt("setTimezone");
                    timezone = "GMT" + ((setTimezone >= 0) ? "+" + setTimezone : String.valueOf(setTimezone));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Date parseDate;
        // An AHI of -1 selects the fallback branch. Otherwise the algorithm start time is
        // preferred when positive, and the start field is used as yyMMddHHmmss digits converted
        // from the device zone. Either result is then moved to the previous day when it falls
        // before noon.
        if (item.getAHI() != -1f) {
            if (item.getAlgorithmStartTime() > 0)
                parseDate = DateUtils.parseStringDate( "yyyyMMddHHmmss", DateUtils.getYyyyMMddHHmmss(item.getAlgorithmStartTime()));
            else
                parseDate = DateUtils.parseStringDate( "yyMMddHHmmss", DateUtils.parseDate2Local(String.valueOf(item.getStart()), timezone));
            parseDate = DateUtils.parseRealStart(parseDate);
        } else {
            // Characters 3 to 15 of the temp sleep id are read as a 12-character yyMMddHHmmss
            // stamp in the device zone. Without a usable id, createdAt is parsed as UTC ISO text.
            if (!TextUtils.isEmpty(item.getTempSleepId()) && StringUtils.paraseTempSleepId(item.getTempSleepId())) {
                parseDate = getYyMMddHHmmss(DateUtils.parseDate2Local(item.getTempSleepId().substring(3, 15), timezone));
            }
            else
                parseDate = DateUtils.parseUTC2Local(item.getCreatedAt());
        }
        return parseDate;
    }

    /**
     * A date before 12:00:00 of its own day is moved back one calendar day while its time of day
     * is kept. For example, Jan 5 08:30 becomes Jan 4 08:30, and Jan 5 14:00 is unchanged.
     */
    public static Date parseRealStart(Date date) {
        TimeZone.setDefault(TimeZone.getDefault());
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long start = cal.getTime().getTime();

        // Resets the calendar to the original instant, so the noon fields set above do not leak
        // into the result.
        cal.setTime(date);

        if (date.getTime() < start) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        return cal.getTime();
    }

    public static String getYyyyMMddHHmmss(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sf.format(new Date(time));
    }

    /**
     * The text is parsed as a clock time in timeZone and rendered as the same instant in the
     * device zone. Example: "230105080000" in GMT+8 on a UTC device gives "230105000000". If
     * parsing fails, the input is returned unchanged.
     */
    public static String parseDate2Local(String time, String timeZone) {
        SimpleDateFormat formatter = new SimpleDateFormat ("yyMMddHHmmss");
        String dateString = time;
        try {
            formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date curDate = formatter.parse(dateString);
            formatter.setTimeZone(Calendar.getInstance().getTimeZone());
            dateString = formatter.format(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
     */
    public static Date parseUTC2Local(String time) {
        // Z is a literal here, and the UTC zone makes the parsed time UTC. Unparseable input
        // returns the current time instead of failing.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * Returns the current time when the text does not match the pattern, so a bad input looks like
     * a valid "now".
     */
    public static Date parseStringDate(String dateFormat, String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat (dateFormat);
        try {
            return new Date(formatter.parse(dateString).getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }
}
