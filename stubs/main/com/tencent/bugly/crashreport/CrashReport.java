// Stand-in for the crash-report service's CrashReport: nothing is collected or sent anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
