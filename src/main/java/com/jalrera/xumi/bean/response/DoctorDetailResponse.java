/*
 * Carries a list of DoctorPub entries parsed from a JSON response and passes it between components
 * as a Parcelable. fromWebString parses the body into a temporary instance with fastjson and takes
 * over its results. The Parcel writer and constructor move just that list.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.DoctorPub;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class DoctorDetailResponse  extends HttpBaseEntity implements Parcelable {
    private static final String TAG = "DoctorDetailResponse";
    private List<DoctorPub> results;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG,String.format("DoctorDetailResponse:%s",s));
    }

    @Override
    public void fromWebString(String s) {
        // Any exception while parsing or copying is printed and swallowed. On a bad body, results
        // keeps whatever value it had before, which is null for a freshly built instance, and the
        // caller sees no error.
        try {
            DoctorDetailResponse response = JSONObject.parseObject(s, DoctorDetailResponse.class);
            this.results = response.results;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<DoctorPub> getResults() {
        return results;
    }

    public void setResults(List<DoctorPub> results) {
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

    public DoctorDetailResponse() {
    }

    protected DoctorDetailResponse(Parcel in) {
        // DoctorPub.CREATOR rebuilds each element written by writeTypedList; a list written as
        // null stays null.
        this.results = in.createTypedArrayList(DoctorPub.CREATOR);
    }

    public static final Parcelable.Creator<DoctorDetailResponse> CREATOR = new Parcelable.Creator<DoctorDetailResponse>() {
        @Override
        public DoctorDetailResponse createFromParcel(Parcel source) {
            return new DoctorDetailResponse(source);
        }

        @Override
        public DoctorDetailResponse[] newArray(int size) {
            return new DoctorDetailResponse[size];
        }
    };
}
