/*
 * Wraps a list of report entities decoded from a JSON reply. fromWebString has fastjson build a
 * temporary ReportResponse, whose results property is filled through setResults, and keeps its
 * list. The list also travels through Android parcels as a typed list, so MPlusReportEntity has to
 * be Parcelable with its own CREATOR.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class ReportResponse extends HttpBaseEntity implements Parcelable {

    private static final String TAG = "ReportResponse";

    private List<MPlusReportEntity> results;

    @Override
    public void logMessage(String msg) {
        Logger.d(TAG, String.format("ReportResponse:%s", msg));
    }

    @Override
    public void fromWebString(String msg) {
        // Any exception is caught and printed, so a bad reply clears results to null
        // instead of reaching the caller.
        try {
            ReportResponse mReportResponse = JSONObject.parseObject(msg, ReportResponse.class);
            results = mReportResponse.results;
        } catch (Exception e) {
            results = null;
            e.printStackTrace();
        }
    }

    public List<MPlusReportEntity> getResults() {
        return results;
    }

    public void setResults(List<MPlusReportEntity> results) {
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the element count and then each element. A null list is written
        // so that createTypedArrayList reads it back as null.
        dest.writeTypedList(results);
    }

    public ReportResponse() {
    }

    protected ReportResponse(Parcel in) {
        // Reading relies on the element CREATOR, which must restore exactly what each element
        // wrote.
        this.results = in.createTypedArrayList(MPlusReportEntity.CREATOR);
    }

    public static final Creator<ReportResponse> CREATOR = new Creator<ReportResponse>() {
        @Override
        public ReportResponse createFromParcel(Parcel source) {
            return new ReportResponse(source);
        }

        @Override
        public ReportResponse[] newArray(int size) {
            return new ReportResponse[size];
        }
    };
}
