/*
 * Static helpers that turn durations and server timestamps into display pieces: a seconds count
 * into a Chinese day/hour/minute/second string, ISO-style or yyyyMMdd dates into a month name from
 * MonitorStatus.MONTH_NAMES plus a day number, and ISO-style timestamps into epoch milliseconds.
 * getTimeFromIso chains getTimeDateFromIso into getStringToDate, so an ISO string is first trimmed
 * to "yyyy-MM-dd HH:mm:ss" form and then parsed. Both steps signal failure with null or -1 instead
 * of throwing.
 */
package com.jalrera.xumi.utils;

import android.text.TextUtils;

import com.jalrera.xumi.bean.constant.MonitorStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {


    /**
     * 格式化秒数，返回 "?天?时?分" 或 "?时?分?秒"
     * @param seconds 秒数
     */
    public static String formatDuring(long seconds) {
        // Works in milliseconds and then divides back down; e.g. 3725 gives hours 1, minutes 2 and
        // sec 5, so "1时2分5秒", while 90061 gives days 1 and so "1天1时1分", with the seconds dropped.
        long mss = seconds *1000;
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long sec = (mss % (1000 * 60)) / (1000);
        StringBuffer sb = new StringBuffer();
        if (days > 0) {
            sb.append(days + "天");
            sb.append(hours + "时");
            sb.append(minutes + "分");
        } else{
            if (hours > 0) {
                sb.append(hours + "时");
            }

            // Zero hours or minutes are skipped but seconds always print: 3605 yields "1时5秒" and 0
            // yields "0秒".
            if (minutes > 0) {
                sb.append(minutes + "分");
            }

            sb.append(sec + "秒");
        }

        return sb.toString();
    }


    public static String[] getMonth(String date){
        String[] temp = new String[2];
        if (!TextUtils.isEmpty(date)) {
            // Only the part before 'T' is split on '-'. The month indexes MONTH_NAMES at month-1
            // and parseInt drops leading zeros, so a date part ending "-03-07" gives
            // {MONTH_NAMES[2], "7"}. The result is null for empty input, for no 'T', or for fewer
            // than three parts; a non-numeric part throws NumberFormatException.
            int endIndex = date.indexOf("T");
            if (endIndex != -1) {
                date = date.substring(0, endIndex);
                String[] datas = date.split("-");
                if(datas!=null&&datas.length>=3){
                    int month = Integer.parseInt(datas[1]);
                    int day = Integer.parseInt(datas[2]);
                    temp[0] = MonitorStatus.MONTH_NAMES[month - 1];
                    temp[1] = day + "";
                    return temp;
                }
            }
        }
        return null;
    }
    /**
     * 获取临时数据的月份和日
     * @param date 格式为yyyyMMdd的日期
     */
    public static String[] getTempMonth(String date){
        String[] temp = new String[2];
        if (!TextUtils.isEmpty(date)) {
                String[] datas = new String[3];
                    // These fixed slices need at least eight characters; a shorter string throws
                    // StringIndexOutOfBoundsException, so null comes back only for empty input.
                    datas[0]=date.substring(0,4);
                    datas[1]=date.substring(4,6);
                    datas[2]=date.substring(6,8);
                if(datas!=null&&datas.length>=3){
                    int month = Integer.parseInt(datas[1]);
                    int day = Integer.parseInt(datas[2]);
                    temp[0] = MonitorStatus.MONTH_NAMES[month - 1];
                    temp[1] = day + "";
                    return temp;
                }
        }
        return null;
    }
    public static long getStringToDate(String date) {
       long millis;
        if (TextUtils.isEmpty(date)){
            millis=-1;
            return  millis;
        }
		// Parsed in the default time zone; -1 stands for empty or unparseable input.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = new Date();// 定义时间类型
		try {
			date1 = sdf.parse(date); // 将字符串转换为date类型
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
        millis = date1.getTime(); // date类型转成long类型
        return millis;
	}

	public static String getTimeDateFromIso(String date){
        String datetime = null;
        if (TextUtils.isEmpty(date))
            return datetime;
        // Cuts at the last '.', dropping the fraction and any zone suffix, and turns 'T' into a
        // space, so "...T12:30:45.551Z" becomes "... 12:30:45"; without a '.' the result is null.
        int index = date.lastIndexOf(".");
        if (index != -1)
            datetime = date.substring(0, index).replace("T", " ");
        return datetime;
    }

    public static long getTimeFromIso(String date){
        return getStringToDate(getTimeDateFromIso(date));
    }

}
