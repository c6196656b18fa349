/*
 * Holds a single RequestDoctorEntity parsed from the result field of a JSON reply and lets it
 * cross Android parcels. fromWebString asks fastjson for a temporary RequestDoctorResponse and
 * copies its result into this instance. A reply without result therefore overwrites the field with
 * null.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.RequestDoctorEntity;
import com.jalrera.xumi.utils.Logger;

public class RequestDoctorResponse extends HttpBaseEntity implements Parcelable {

    private static final String TAG = "RequestDoctorResponse";
    private RequestDoctorEntity result;

    @Override
    public void logMessage(String msg) {
        Logger.d(TAG, String.format("%s", msg));
    }

    @Override
    public void fromWebString(String msg) {
        RequestDoctorResponse response = JSONObject.parseObject(msg, RequestDoctorResponse.class);
        result = response.result;
    }

    public RequestDoctorEntity getResult() {
        return result;
    }

    public void setResult(RequestDoctorEntity result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the entity's class name before its data. A null result is written
        // so that it reads back as null.
        dest.writeParcelable(this.result, flags);
    }

    public RequestDoctorResponse() {
    }

    protected RequestDoctorResponse(Parcel in) {
        // The entity's class loader lets readParcelable resolve that stored class and find its
        // CREATOR.
        this.result = in.readParcelable(RequestDoctorEntity.class.getClassLoader());
    }

    public static final Creator<RequestDoctorResponse> CREATOR = new Creator<RequestDoctorResponse>() {
        @Override
        public RequestDoctorResponse createFromParcel(Parcel source) {
            return new RequestDoctorResponse(source);
        }

        @Override
        public RequestDoctorResponse[] newArray(int size) {
            return new RequestDoctorResponse[size];
        }
    };
}
