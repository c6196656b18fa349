/*
 * Event wrapper around a ReportPushResponse. Unlike the other events, its payload can be swapped
 * after construction through the setter, and nothing stops that payload from being null.
 */
package com.jalrera.xumi.bean.event;

import com.jalrera.xumi.bean.response.ReportPushResponse;

//报告推送事件
public class ReportPushEvent {
    private ReportPushResponse mReportPushResponse;

    public ReportPushEvent(ReportPushResponse reportPushResponse) {
        mReportPushResponse = reportPushResponse;
    }

    public ReportPushResponse getReportPushResponse() {
        return mReportPushResponse;
    }

    public void setReportPushResponse(ReportPushResponse reportPushResponse) {
        mReportPushResponse = reportPushResponse;
    }
}
