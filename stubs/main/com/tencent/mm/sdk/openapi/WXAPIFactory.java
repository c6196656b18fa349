// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it: no WeChat is reached. Requests go
// nowhere but the last one is kept in lastReq, so a test can read it and start the app's WXEntryActivity with
// a reply (BaseResp.fill).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
    /** The last request any IWXAPI sent. */
    public static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override public boolean registerApp(String id) {
                return true;
            }

            @Override public boolean isWXAppInstalled() {
                return true;
            }

            @Override public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }

            @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getExtras() == null) return false;
                int type = intent.getIntExtra(BaseResp.TYPE, 0);
                BaseResp resp = type == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Resp()
                        : type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX ? new SendMessageToWX.Resp() : null;
                if (resp == null) return false;
                resp.fromBundle(intent.getExtras());
                handler.onResp(resp);
                return true;
            }
        };
    }
}
