package com.jalrera.xumi.utils;

import android.util.Log;

import com.jalrera.xumi.log.LogManager;

public class Logger {
    public static void e(String tag, Throwable e) {
        printLog(tag, Log.getStackTraceString(e), "e");
    }

    public static void e(String tag, String msg) {
        printLog(tag, msg, "e");
    }

    public static void w(String tag, String msg) {
        printLog(tag, msg, "w");
    }

    public static void d(String tag, String msg) {
        printLog(tag, msg, "d");
    }

    public static void i(String tag, String msg) {
        printLog(tag, msg, "i");
    }

    public static void v(String tag, String msg) {
        printLog(tag, msg, "v");
    }

    public static void debug(String tag, String msg) {
        printLog(tag, msg, "d");
    }

    public static void info(String tag, String msg) {
        printLog(tag, msg, "i");
    }

    public static void error(String tag, String msg) {
        printLog(tag, msg, "e");
    }


    /**
     * Prefixes the text with the caller's file and line, then logs it at the requested level. It
     * is always saved to LogManager with level "d", whatever the print level.
     */
    private static void printLog(String tag , String msg, String print){
        msg = formatMessage(msg);
        switch (print) {
            case "e":
                Log.e(tag, msg);
                break;
            case "w":
                Log.w(tag, msg);
                break;
            case "d":
                Log.d(tag, msg);
                break;
            case "i":
                Log.i(tag, msg);
                break;
            case "v":
                Log.v(tag, msg);
                break;

            default:
                // An unknown level replaces the message itself, so the saved entry holds this text
                // rather than the original.
                msg = "log type was unrecognized";
                Log.e(tag, msg);
                break;
        }

        LogManager.get().save(tag, msg, "d");
    }

    private static String formatMessage(String message) {

        // Index 5 relies on a fixed call depth: a public Logger method calls printLog, which calls
        // this method. Reaching formatMessage or printLog by any other path reports the wrong
        // frame. A JVM host lists one frame fewer than ART, so a thread's run() may be the last.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int at = Math.min(5, trace.length - 1);
        String callerClassName = trace[at].getFileName();
        String callerMethodName = trace[at].getMethodName();
        message = "[(" + callerClassName + ":" + trace[at].getLineNumber() + ")#" + callerMethodName + "] " + message;
        return message;
    }
}
