/*
 * Turns a server reply into a list of report entries. fastjson maps the full text onto a scratch
 * BaseReportResponse, and only its results list is copied onto this object, which can then be
 * parcelled as that list.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class BaseReportResponse extends HttpBaseEntity implements Parcelable {

    private static final String TAG = "BaseReportResponse";

    @Override
    public void logMessage(String msg) {
        Logger.debug(TAG, msg);
    }

    @Override
    public void fromWebString(String msg) {
        // Any parse failure, including a null or non-JSON message, is printed and swallowed,
        // leaving the previous results in place.
        try {
            BaseReportResponse mBaseReportResponse = JSONObject.parseObject(msg, BaseReportResponse.class);
            results = mBaseReportResponse.results;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<BaseReportEntity> results;

    public List<BaseReportEntity> getResults() {
        return results;
    }

    public void setResults(List<BaseReportEntity> results) {
        this.results = results;
    }

    public BaseReportResponse(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.results);
    }

    protected BaseReportResponse(Parcel in) {
        // BaseReportEntity.CREATOR rebuilds each element, matching the writeTypedList call in
        // writeToParcel; a list written as null comes back null.
        this.results = in.createTypedArrayList(BaseReportEntity.CREATOR);
    }

    public static final Parcelable.Creator<BaseReportResponse> CREATOR = new Parcelable.Creator<BaseReportResponse>() {
        @Override
        public BaseReportResponse createFromParcel(Parcel source) {
            return new BaseReportResponse(source);
        }

        @Override
        public BaseReportResponse[] newArray(int size) {
            return new BaseReportResponse[size];
        }
    };
}
