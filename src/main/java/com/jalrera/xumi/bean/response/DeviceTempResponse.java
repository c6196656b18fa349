/*
 * Holds the list of DeviceTempEntity items parsed from a JSON response body and passes it between
 * Android components as a Parcelable. fromWebString parses the whole body into a temporary
 * instance with fastjson and keeps only its result list. writeToParcel and the Parcel constructor
 * carry that same single list, so the two must stay in step.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.DeviceTempEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class DeviceTempResponse extends HttpBaseEntity implements Parcelable {
    protected static String logTag = "DeviceTempResponse";

    private List<DeviceTempEntity> result;

    @Override
    public void logMessage(String s) {
        Logger.d(logTag,String.format("DeviceTempResponse:%s",s));
    }

    @Override
    public void fromWebString(String s) {
        // fastjson fills this temporary instance through setResult, so the JSON key read is
        // "result"; renaming the accessors changes which key is read.
        DeviceTempResponse response = JSON.parseObject(s,DeviceTempResponse.class);
        this.result = response.result;
    }

    public DeviceTempResponse() {
    }

    public List<DeviceTempEntity> getResult() {
        return result;
    }

    public void setResult(List<DeviceTempEntity> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.result);
    }

    protected DeviceTempResponse(Parcel in) {
        // Reads back the list written by writeToParcel; a list written as null comes back as null,
        // not as an empty list.
        this.result = in.createTypedArrayList(DeviceTempEntity.CREATOR);
    }

    public static final Creator<DeviceTempResponse> CREATOR = new Creator<DeviceTempResponse>() {
        @Override
        public DeviceTempResponse createFromParcel(Parcel source) {
            return new DeviceTempResponse(source);
        }

        @Override
        public DeviceTempResponse[] newArray(int size) {
            return new DeviceTempResponse[size];
        }
    };
}
