/*
 * Callback that receives an integer status and the CheckHistoryEntity it applies to.
 */
package com.jalrera.xumi.common.listener;

import com.jalrera.xumi.bean.server.CheckHistoryEntity;

public interface EnquiryStateListener {

    void changeEnquiryState(int status, CheckHistoryEntity baseReportEntity);
}
