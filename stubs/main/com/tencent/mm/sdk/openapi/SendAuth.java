// Stand-in for the WeChat SDK's SendAuth: the sign-in request and its reply (the code the app trades for a token).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override protected void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_sendauth_resp_token", code);
            bundle.putString("_wxapi_sendauth_resp_state", state);
        }

        @Override protected void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_sendauth_resp_token");
            state = bundle.getString("_wxapi_sendauth_resp_state");
        }
    }
}
