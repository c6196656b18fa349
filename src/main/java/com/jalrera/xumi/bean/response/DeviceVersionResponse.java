/*
 * Wraps the list of DeviceVersionEntity records from a JSON response and makes it Parcelable.
 * fromWebString lets fastjson build a temporary instance from the body and copies its results list
 * into this one. The Parcel pair writes and reads only that list, in the same order.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.DeviceVersionEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class DeviceVersionResponse extends HttpBaseEntity implements Parcelable {
    private static final String TAG = "DeviceVersionResponse";
    /**
     * fastjson binds this through getResults and setResults, so the JSON body must carry the array
     * under the "results" key.
     */
    private List<DeviceVersionEntity> results;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG,String.format("%s",s));
    }


    @Override
    public void fromWebString(String s) {
        // Parse errors are not caught here, so they reach whoever calls fromWebString, and results
        // is replaced only after a successful parse.
        DeviceVersionResponse response = JSONObject.parseObject(s, DeviceVersionResponse.class);
        this.results = response.results;
    }

    public List<DeviceVersionEntity> getResults() {
        return results;
    }

    public void setResults(List<DeviceVersionEntity> results) {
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

    public DeviceVersionResponse() {
    }

    protected DeviceVersionResponse(Parcel in) {
        this.results = in.createTypedArrayList(DeviceVersionEntity.CREATOR);
    }

    public static final Creator<DeviceVersionResponse> CREATOR = new Creator<DeviceVersionResponse>() {
        @Override
        public DeviceVersionResponse createFromParcel(Parcel source) {
            return new DeviceVersionResponse(source);
        }

        @Override
        public DeviceVersionResponse[] newArray(int size) {
            return new DeviceVersionResponse[size];
        }
    };
}
