package com.jalrera.xumi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Checks made before WeChat sign-in/share and on the account forms.
 */
public class WeChatUtils {

    /**
     * True when the WeChat app is installed, as the WeChat SDK sees it.
     */
    public static boolean isWeChatAvailable(Context context) {
        return WXAPIFactory.createWXAPI(context, null, true).isWXAppInstalled();
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean isPhoneValid(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isAllNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d+");
    }
}
