/*
 * Holds a CheckHistoryEntity taken from the result field of a JSON reply. fromWebString lets
 * fastjson build a temporary RquestDoctorResponse from the text and copies its result, replacing
 * any earlier value, including with null when the reply lacks it. The entity crosses Android
 * parcels through writeParcelable and readParcelable.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.CheckHistoryEntity;

public class RquestDoctorResponse extends HttpBaseEntity implements Parcelable {

    private CheckHistoryEntity result;

    /**
     * Messages passed here are dropped.
     */
    @Override
    public void logMessage(String msg) {

    }

    @Override
    public void fromWebString(String msg) {
        RquestDoctorResponse response = JSONObject.parseObject(msg, RquestDoctorResponse.class);
        result = response.result;
    }

    public CheckHistoryEntity getResult() {
        return result;
    }

    public void setResult(CheckHistoryEntity result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.result, flags);
    }

    public RquestDoctorResponse() {
    }

    protected RquestDoctorResponse(Parcel in) {
        // The read uses CheckHistoryEntity's class loader so that the stored class name can be
        // resolved.
        this.result = in.readParcelable(CheckHistoryEntity.class.getClassLoader());
    }

    public static final Creator<RquestDoctorResponse> CREATOR = new Creator<RquestDoctorResponse>() {
        @Override
        public RquestDoctorResponse createFromParcel(Parcel source) {
            return new RquestDoctorResponse(source);
        }

        @Override
        public RquestDoctorResponse[] newArray(int size) {
            return new RquestDoctorResponse[size];
        }
    };
}
