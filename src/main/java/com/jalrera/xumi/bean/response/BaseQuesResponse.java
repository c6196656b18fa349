/*
 * Parses a server reply whose "results" array holds question entries. fastjson binds the whole
 * text into a temporary instance, and only its list is kept. The object can be passed through a
 * Parcel as that list alone.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.BaseQuesEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class BaseQuesResponse extends HttpBaseEntity implements Parcelable {

    private static final String TAG = "BaseQuesResponse";

    @Override
    public void logMessage(String msg) {
        Logger.debug(TAG, String.format("BaseQuesResponse:%s", msg));
    }

    @Override
    public void fromWebString(String msg) {
        // Malformed text or a null message is caught and printed, so results keeps its earlier
        // value and no exception reaches the caller.
        try {
            BaseQuesResponse mBaseQuesResponse = JSONObject.parseObject(msg, BaseQuesResponse.class);
            results = mBaseQuesResponse.results;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<BaseQuesEntity> results;

    public List<BaseQuesEntity> getResults() {
        return results;
    }

    public void setResults(List<BaseQuesEntity> results) {
        this.results = results;
    }

    public BaseQuesResponse(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list round-trips as null, since writeTypedList records it with a marker that
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.results);
    }

    protected BaseQuesResponse(Parcel in) {
        this.results = in.createTypedArrayList(BaseQuesEntity.CREATOR);
    }

    public static final Parcelable.Creator<BaseQuesResponse> CREATOR = new Parcelable.Creator<BaseQuesResponse>() {
        @Override
        public BaseQuesResponse createFromParcel(Parcel source) {
            return new BaseQuesResponse(source);
        }

        @Override
        public BaseQuesResponse[] newArray(int size) {
            return new BaseQuesResponse[size];
        }
    };
}
