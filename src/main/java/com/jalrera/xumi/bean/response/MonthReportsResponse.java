/*
 * Turns a JSON reply into a list of monthly report summaries by parsing into a temporary instance
 * of this class and copying its results list onto this object.
 */
package com.jalrera.xumi.bean.response;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.MonthlyReportSummaryEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class MonthReportsResponse extends HttpBaseEntity {

    private List<MonthlyReportSummaryEntity> results;



    public List<MonthlyReportSummaryEntity> getResults() {
        return results;
    }

    public void setResults(List<MonthlyReportSummaryEntity> results) {
        this.results = results;
    }

    @Override
    public void logMessage(String entities) {
        Logger.debug("MonthReportsResponse", entities);
    }



    @Override
    public void fromWebString(String webString) {
        MonthReportsResponse monthReportsResponse;
        // Any failure is caught and printed, so results keeps its previous value. This includes
        // the NullPointerException raised when the parser returns null.
        try {
            monthReportsResponse = JSONObject.parseObject(
                    webString, MonthReportsResponse.class);
            this.setResults(monthReportsResponse.getResults());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
