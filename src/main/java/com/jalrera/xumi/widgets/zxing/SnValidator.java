package com.jalrera.xumi.widgets.zxing;

/**
 * Tells a device serial number from other scanned or typed text: 6 to 32 letters and digits, in
 * either case (the caller upper-cases a valid one).
 */
public class SnValidator {

    public static boolean isValidSn(String sn) {
        return sn != null && sn.matches("[A-Za-z0-9]{6,32}");
    }
}
