/*
 * Runs a ReportLoader on a new thread. The constructor builds the loader from the request, page,
 * user id, dispatcher and callback, and run() starts its base-report request chain.
 */
package com.jalrera.xumi.request;

import com.jalrera.xumi.common.listener.VolleyResponseCallback;
import com.jalrera.xumi.common.response.ResponseDispatcher;

public class BaseReportsThread extends Thread {

    private ReportLoader loader;

    public BaseReportsThread(EnquiryRequest request, int pageNumber, String userId,
                             ResponseDispatcher delivery, VolleyResponseCallback listener) {
        loader = new ReportLoader(request, pageNumber, userId, delivery, listener);
    }

    @Override public void run() {
        super.run();
        loader.requestBaseReports();
    }
}
