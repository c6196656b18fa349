/*
 * Runs a CheckHistoryLoader on a new thread. The constructor builds the loader from the request,
 * page, user id, dispatcher and callback, and run() starts its history request chain.
 */
package com.jalrera.xumi.request;

import com.jalrera.xumi.common.listener.VolleyResponseCallback;
import com.jalrera.xumi.common.response.ResponseDispatcher;

public class CheckHistoryThread extends Thread {

    private CheckHistoryLoader loader;

    public CheckHistoryThread(EnquiryRequest request, int pager, String userId, ResponseDispatcher delivery,
                              VolleyResponseCallback listener) {
        loader = new CheckHistoryLoader(pager, userId, listener, delivery, request);
    }

    @Override public void run() {
        super.run();
        loader.reportCheckHistory();
    }
}
