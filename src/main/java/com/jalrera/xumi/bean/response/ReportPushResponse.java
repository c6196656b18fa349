/*
 * Turns the JSON of a report-state push into the new state string and the list of check ids it
 * applies to; fromWebString fills both, and the getters hand them out.
 */
package com.jalrera.xumi.bean.response;

import com.alibaba.fastjson.JSON;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

/**
 * Report-state push payload: the new state of the checks named in checkID (see
 * ReportHelper.getCheckStateIndex and the report_state_type array).
 */
public class ReportPushResponse extends HttpBaseEntity {
    private static final String TAG = "ReportPushResponse";

    private String state;
    private List<String> checkID;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG, String.format("ReportPushResponse:%s", s));
    }

    @Override
    public void fromWebString(String s) {
        // The text is parsed into a throwaway instance and then state and checkID are copied here;
        // a key missing from the JSON leaves the matching field null.
        ReportPushResponse response = JSON.parseObject(s, ReportPushResponse.class);
        this.state = response.state;
        this.checkID = response.checkID;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<String> getCheckID() {
        return checkID;
    }

    public void setCheckID(List<String> checkID) {
        this.checkID = checkID;
    }
}
