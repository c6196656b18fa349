/*
 * Holds the statistics reply as one nested Result whose past and later lists of MPlusReportEntity
 * are filled by fromWebString from the JSON text.
 */
package com.jalrera.xumi.bean.response;

import com.alibaba.fastjson.JSON;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

/**
 * Reply of the statistics query: around the asked time, "past" holds the reports up to it and
 * "later" the reports after it.
 */
public class ReportsResponse extends HttpBaseEntity {
    private static final String TAG = "ReportsResponse";

    private Result result;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG, String.format("ReportsResponse:%s", s));
    }

    @Override
    public void fromWebString(String s) {
        // Only the nested result object is copied from the parsed instance, so a reply without a
        // "result" key makes getResult return null.
        ReportsResponse response = JSON.parseObject(s, ReportsResponse.class);
        this.result = response.result;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested type, so it can be created without a ReportsResponse instance; its private
     * past and later lists are reached only through the accessors below.
     */
    public static class Result {
        private List<MPlusReportEntity> past;
        private List<MPlusReportEntity> later;

        public List<MPlusReportEntity> getPast() {
            return past;
        }

        public void setPast(List<MPlusReportEntity> past) {
            this.past = past;
        }

        public List<MPlusReportEntity> getLater() {
            return later;
        }

        public void setLater(List<MPlusReportEntity> later) {
            this.later = later;
        }
    }
}
