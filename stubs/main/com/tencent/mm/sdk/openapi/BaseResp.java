// Stand-in for the WeChat SDK's BaseResp: WeChat's reply, carried in the extras of the Intent that starts the
// app's WXEntryActivity (fill puts it there, IWXAPI.handleIntent reads it back).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    static final String TYPE = "_wxapi_command_type";

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    /** Puts this reply into the intent's extras, as WeChat does when it starts the app's entry activity. */
    public Intent fill(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, getType());
        toBundle(bundle);
        return intent.putExtras(bundle);
    }

    protected void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
        bundle.putString("_wxapi_baseresp_errstr", errStr);
        bundle.putString("_wxapi_baseresp_transaction", transaction);
        bundle.putString("_wxapi_baseresp_openId", openId);
    }

    protected void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = bundle.getString("_wxapi_baseresp_errstr");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
        openId = bundle.getString("_wxapi_baseresp_openId");
    }
}
