/*
 * Holds the CheckHistoryEntity list from a JSON response and makes it Parcelable. fromWebString
 * parses the body with fastjson into a temporary instance and copies its results. The Parcel
 * writer and constructor handle that list alone, so the two must change together.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.CheckHistoryEntity;

import java.util.List;

public class EnquiryRecordsResponse extends HttpBaseEntity implements Parcelable {

    private List<CheckHistoryEntity> results;

    /**
     * Discards the message; unlike the other responses, this one logs nothing.
     */
    @Override
    public void logMessage(String s) {

    }

    @Override
    public void fromWebString(String s) {
        // The JSON array must sit under the "results" key, the property fastjson binds through
        // setResults; parse errors are not caught here and reach the caller.
        EnquiryRecordsResponse response = JSONObject.parseObject(s, EnquiryRecordsResponse.class);
        this.results = response.results;
    }

    public List<CheckHistoryEntity> getResults() {
        return results;
    }

    public void setResults(List<CheckHistoryEntity> results) {
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.results);
    }

    public EnquiryRecordsResponse() {
    }

    protected EnquiryRecordsResponse(Parcel in) {
        this.results = in.createTypedArrayList(CheckHistoryEntity.CREATOR);
    }

    public static final Parcelable.Creator<EnquiryRecordsResponse> CREATOR = new Parcelable.Creator<EnquiryRecordsResponse>() {
        @Override
        public EnquiryRecordsResponse createFromParcel(Parcel source) {
            return new EnquiryRecordsResponse(source);
        }

        @Override
        public EnquiryRecordsResponse[] newArray(int size) {
            return new EnquiryRecordsResponse[size];
        }
    };
}
