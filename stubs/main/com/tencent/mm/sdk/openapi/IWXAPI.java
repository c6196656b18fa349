// Stand-in for the WeChat SDK's IWXAPI, the app's handle on WeChat (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** Hands the reply carried by the intent (see BaseResp.fill) to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
