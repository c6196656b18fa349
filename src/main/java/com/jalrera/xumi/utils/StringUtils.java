/*
 * Static string helpers: numeric comparison of delimited version strings, stripping one pair of
 * surrounding double quotes, recognising sleep ids that start with t and a digit, and spotting 5G
 * Wi-Fi names by SSID.
 */
package com.jalrera.xumi.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * selfVersion>firmwareVersion,return 2 ; selfVersion=firmwareVersion,return 1
     * selfVersion<firmwareVersion,return 0 ;Exception,return -1;
     * @param selfVersion '.'为分隔符的两个对象
     * @param firmwareVersion '.'为分隔符的两个对象
     * @return -1，异常
     */
    public static int compareVersion(String selfVersion, String firmwareVersion,String delimiter) {
        // Worked examples: ("1.2","1.3") gives 0, ("1.3","1.2") gives 2, ("1.2","1.2") gives 1.
        // When firmwareVersion has more parts, as in ("1.2","1.2.1"), it returns 0. Extra parts in selfVersion
        // are ignored, so ("1.2.1","1.2") gives 1.
        int ret = 0;

        if (TextUtils.isEmpty(selfVersion) || TextUtils.isEmpty(firmwareVersion)) {
            return -1;
        }

        // Tokens of selfVersion go into listSelf and those of firmwareVersion into listFirmware.
        StringTokenizer selfTokens = new StringTokenizer(selfVersion, delimiter);
        StringTokenizer firmwareTokens = new StringTokenizer(firmwareVersion, delimiter);
        List<String> listFirmware = new ArrayList<>();
        List<String> listSelf = new ArrayList<>();
        while (selfTokens.hasMoreTokens()) {
            listSelf.add(selfTokens.nextToken());
        }
        while (firmwareTokens.hasMoreTokens()) {
            listFirmware.add(firmwareTokens.nextToken());
        }

        // Only as many parts as firmwareVersion has are compared, each as an int, and the first
        // part that differs decides.
        for (int idx = 0; idx < listFirmware.size(); idx++) {
            String firmware = listFirmware.get(idx);
            if (idx >= listSelf.size()) {
                return ret;
            }

            String self = listSelf.get(idx);

            // A non-numeric part makes Integer.parseInt throw NumberFormatException to the caller
            // rather than return -1.
            if (Integer.parseInt(firmware) > Integer.parseInt(self)) {
                return 0;
            }

            if (Integer.parseInt(firmware) < Integer.parseInt(self)) {
                ret = 2;
                return ret;
            }
        }

        ret = 1;
        return ret;
    }
    /**
     * Strips one pair of double quotes only when both the first and last characters are quotes, so
     * a quoted abc becomes abc, while a value quoted on one side only, or null, comes back
     * unchanged.
     */
    public static String split(String option){
        if(option!=null && option.length()>1){
            String start=option.substring(0,1);
            String end=option.substring(option.length()-1,option.length());
            if("\"".equals(start)&&"\"".equals(end)){
                return option.substring(1,option.length()-1);
            }
        }
        return option;
    }

    /**
     * 判断是否是临时的sleepid
     */
    public static boolean paraseTempSleepId(String sleepId){
        // Pattern.matches needs the whole string to match: t, then one digit, then anything; so
        // t1x matches and x1 or ta1 do not.
        String regex = "^t[0-9].*";
        return Pattern.matches(regex,sleepId);
    }

    public static boolean is5gWifi(String wifiSSID){
        // Upper-casing makes the check case-insensitive, so an SSID containing 5g anywhere, such
        // as Home-5g, counts.
        return wifiSSID.toUpperCase().contains("5G");
    }

}
