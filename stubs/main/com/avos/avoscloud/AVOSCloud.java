// Stand-in for LeanCloud's AVOSCloud: initialize keeps the application context (push is delivered to the app's
// PushReceiver as a broadcast; the in-process IM is im.v2.AVIMClient).
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
    }
}
