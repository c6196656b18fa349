/*
 * Starts a paged load for a user and carries a cancel flag that its loaders poll.
 */
package com.jalrera.xumi.request;

import com.jalrera.xumi.common.listener.VolleyResponseCallback;

public interface EnquiryRequest {

    EnquiryRequest request(final int pager, String userId, final VolleyResponseCallback listener);

    void setCancel(boolean cancel);

    boolean isCancel();

}
