/*
 * Parses a firmware list from a JSON response body, keeps it Parcelable, and lets callers take its
 * first entry through getFirmwareEntity. fromWebString logs the raw body, lets fastjson build a
 * temporary instance and copies its results. The Parcel writer and constructor carry only that
 * list.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.FirmwareEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class FirmwareResponse extends HttpBaseEntity implements Parcelable {
    private static final String TAG = "FirmwareResponse";
    private List<FirmwareEntity> results;

    @Override
    public void logMessage(String s) {
        Logger.i(TAG,"logMessage:"+s);
    }

    public FirmwareResponse() {
    }

    protected FirmwareResponse(Parcel in) {
        // Rebuilds the list written by writeToParcel using FirmwareEntity.CREATOR.
        this.results = in.createTypedArrayList(FirmwareEntity.CREATOR);
    }

    @Override
    public void fromWebString(String s) {
        Logger.i(TAG,"fromWebString:"+s);
        FirmwareResponse firmwareResponse = JSONObject.parseObject(s, FirmwareResponse.class);
        this.results = firmwareResponse.results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.results);
    }

    public static final Parcelable.Creator<FirmwareResponse> CREATOR = new Parcelable.Creator<FirmwareResponse>() {
        @Override
        public FirmwareResponse createFromParcel(Parcel source) {
            return new FirmwareResponse(source);
        }

        @Override
        public FirmwareResponse[] newArray(int size) {
            return new FirmwareResponse[size];
        }
    };

    public List<FirmwareEntity> getResults() {
        return results;
    }

    public void setResults(List<FirmwareEntity> results) {
        this.results = results;
    }

    /**
     * Returns the first firmware entry, or null when results is null or empty, so callers must
     * check for null. For example, a list of two entries yields the first one and an empty list
     * yields null.
     */
    public FirmwareEntity getFirmwareEntity(){
        if (results!=null && results.size()>0){
            return results.get(0);
        }

        return null;
    }
}
