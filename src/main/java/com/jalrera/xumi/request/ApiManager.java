/*
 * Creates the two kinds of enquiry request: one starts a base-report load and the other a
 * check-history load. Both share one ResponseDispatcher built around a Handler on the main looper.
 * get() creates a single shared instance on its first call.
 */
package com.jalrera.xumi.request;

import android.os.Handler;
import android.os.Looper;

import com.jalrera.xumi.common.response.ResponseDispatcher;

public class ApiManager {

    private static ApiManager instance;
    private ResponseDispatcher delivery;

    public ApiManager() {
        delivery = new ResponseDispatcher(new Handler(Looper.getMainLooper()));
    }

    public static ApiManager get() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public EnquiryRequest createHttpReport() {
        return new ReportHttpRequest(delivery);
    }

    public EnquiryRequest createHttpEnquiry() {
        return new EnquiryHttpRequest(delivery);
    }
}
