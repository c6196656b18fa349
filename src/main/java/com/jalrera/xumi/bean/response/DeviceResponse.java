/*
 * Maps the JSON reply of a device query onto a list of DeviceEntity records: fromWebString parses
 * the text with fastjson and keeps only the results list, which getResults then hands out.
 */
package com.jalrera.xumi.bean.response;

import com.alibaba.fastjson.JSON;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

/**
 * Reply of a device query (by uuid or by serial number): the matching devices under "results".
 */
public class DeviceResponse extends HttpBaseEntity {
    private static final String TAG = "DeviceResponse";

    private List<DeviceEntity> results;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG, String.format("DeviceResponse:%s", s));
    }

    @Override
    public void fromWebString(String s) {
        // fastjson builds a second DeviceResponse from the text and only its results list is
        // copied onto this instance; a reply without "results" leaves the list null.
        DeviceResponse response = JSON.parseObject(s, DeviceResponse.class);
        this.results = response.results;
    }

    public List<DeviceEntity> getResults() {
        return results;
    }

    public void setResults(List<DeviceEntity> results) {
        this.results = results;
    }
}
