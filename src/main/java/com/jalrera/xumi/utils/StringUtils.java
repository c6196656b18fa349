package com.jalrera.xumi.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Object1>Object2,return 2 ; Object1=Object2,return 1
     * Object1<Object2,return 0 ;Exception,return -1;
     * @param object1 '.'为分隔符的两个对象
     * @param object2 '.'为分隔符的两个对象
     * @return -1，异常
     */
    public static int compareVersion(String object1, String object2,String zx) {
        // Worked examples: ("1.2","1.3") gives 0, ("1.3","1.2") gives 2, ("1.2","1.2") gives 1.
        // When object2 has more parts, as in ("1.2","1.2.1"), it returns 0. Extra parts in object1
        // are ignored, so ("1.2.1","1.2") gives 1.
        int ret = 0;

        if (TextUtils.isEmpty(object1) || TextUtils.isEmpty(object2)) {
            return -1;
        }

        // Tokens from object1 go into listSelf and those from object2 into listFirmware; the
        // comparisons below depend on that crossing.
        StringTokenizer firmwareVersion = new StringTokenizer(object1, zx);
        StringTokenizer selfVersion = new StringTokenizer(object2, zx);
        List<String> listFirmware = new ArrayList<>();
        List<String> listSelf = new ArrayList<>();
        while (firmwareVersion.hasMoreTokens()) {
            String v = firmwareVersion.nextToken();
            listSelf.add(v);
        }
        while (selfVersion.hasMoreTokens()) {
            String v = selfVersion.nextToken();
            listFirmware.add(v);
        }

        for (int idx = 0; idx < listFirmware.size(); idx++) {
            String firmware = listFirmware.get(idx);
            if (idx >= listSelf.size()) {
                return ret;
            }

            String self = listSelf.get(idx);

            // Each part must be a decimal int, or Integer.parseInt throws NumberFormatException
            // out of this method. -1 covers only empty input.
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
     * Strips one pair of surrounding double quotes: "abc" in quotes becomes abc, and a bare pair
     * of quotes becomes empty. Null, one-character or unquoted input is returned unchanged.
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
        // True only for a lowercase t followed by a digit, e.g. t1abc; T1 and tx1 do not match.
        // sleepId must not be null.
        String regex = "^t[0-9].*";
        return Pattern.matches(regex,sleepId);
    }

    /**
     * Case-insensitive substring test anywhere in the SSID, so Home_5g is true. wifiSSID must not
     * be null.
     */
    public static boolean is5gWifi(String wifiSSID){
        return wifiSSID.toUpperCase().contains("5G");
    }

}
