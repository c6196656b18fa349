/*
 * Holds the list of LCBoundDeviceEntity records taken from a JSON response and passes it between
 * components as a Parcelable. fromWebString uses fastjson to parse the body into a temporary
 * instance and copies its results. writeToParcel and the Parcel constructor handle that single
 * list in matching order.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.LCBoundDeviceEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class LCBoundDeviceResponse extends HttpBaseEntity implements Parcelable {
    private  static  final String TAG = "LCBoundDeviceResponse";

    private List<LCBoundDeviceEntity>  results;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG,String.format("LCBoundDeviceResponse:%s",s));
    }


    @Override
    public void fromWebString(String s) {
       // fastjson binds the array under the "results" key through setResults; a parse failure is
       // not caught here and reaches the caller.
       LCBoundDeviceResponse lcBoundDeviceResponse = JSON.parseObject(s,LCBoundDeviceResponse.class);
        this.results = lcBoundDeviceResponse.results;
    }

    public List<LCBoundDeviceEntity> getResults() {
        return results;
    }

    public void setResults(List<LCBoundDeviceEntity> results) {
        this.results = results;
    }

    public LCBoundDeviceResponse() {
    }

    protected LCBoundDeviceResponse(Parcel in) {
        // A list written as null by writeToParcel comes back as null, not as an empty list.
        this.results = in.createTypedArrayList(LCBoundDeviceEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.results);
    }

    public static final Creator<LCBoundDeviceResponse> CREATOR = new Creator<LCBoundDeviceResponse>() {
        @Override
        public LCBoundDeviceResponse createFromParcel(Parcel source) {
            return new LCBoundDeviceResponse(source);
        }

        @Override
        public LCBoundDeviceResponse[] newArray(int size) {
            return new LCBoundDeviceResponse[size];
        }
    };
}
