/*
 * Holds the QuesEntity list parsed from a JSON response and moves it between components as a
 * Parcelable. fromWebString has fastjson fill a temporary instance from the body and copies its
 * results. writeToParcel and the Parcel constructor carry that list alone.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.QuesEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class QuesResponse extends HttpBaseEntity implements Parcelable {
    private static final String TAG = "QuesResponse";


    private List<QuesEntity> results;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG,String.format("%s",s));
    }

    @Override
    public void fromWebString(String s) {
        // fastjson binds the "results" array through setResults. An uncaught parse error reaches
        // the caller, and results is replaced only after a successful parse.
        QuesResponse quesResponse = JSONObject.parseObject(s,QuesResponse.class);
        this.results = quesResponse.results;
    }

    public List<QuesEntity> getResults() {
        return results;
    }

    public void setResults(List<QuesEntity> results) {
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

    public QuesResponse() {
    }

    protected QuesResponse(Parcel in) {
        // Rebuilds the list with QuesEntity.CREATOR; a list written as null comes back as null.
        this.results = in.createTypedArrayList(QuesEntity.CREATOR);
    }

    public static final Creator<QuesResponse> CREATOR = new Creator<QuesResponse>() {
        @Override
        public QuesResponse createFromParcel(Parcel source) {
            return new QuesResponse(source);
        }

        @Override
        public QuesResponse[] newArray(int size) {
            return new QuesResponse[size];
        }
    };
}
