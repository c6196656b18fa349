/*
 * Starts a base-report load: request() runs a new BaseReportsThread with this object, the page,
 * the user id and the shared dispatcher. It returns itself so the caller can later call
 * setCancel(true). The loader polls isCancel() at each stage.
 */
package com.jalrera.xumi.request;

import com.jalrera.xumi.common.listener.VolleyResponseCallback;
import com.jalrera.xumi.common.response.ResponseDispatcher;

public class ReportHttpRequest implements EnquiryRequest {

    private ResponseDispatcher delivery;
    private boolean cancelled;

    public ReportHttpRequest(ResponseDispatcher delivery) {
        this.delivery = delivery;
    }

    @Override public EnquiryRequest request(int pager, String userId, VolleyResponseCallback listener) {
        new BaseReportsThread(this, pager, userId, delivery, listener).start();
        return this;
    }

    @Override public void setCancel(boolean cancel) {
        cancelled = cancel;
    }

    @Override public boolean isCancel() {
        return cancelled;
    }
}
