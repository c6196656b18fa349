/*
 * Wraps the QuestionnairesEntity list from a JSON response body and makes it Parcelable so it can
 * be passed between components. fromWebString has fastjson build a temporary instance from the
 * body and copies its results. The Parcel writer and constructor move only that list, so the two
 * must stay matched.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.QuestionnairesEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class QuestionnairesResponse extends HttpBaseEntity implements Parcelable {

    private static final String TAG = "QuestionnairesResponse";
    private List<QuestionnairesEntity> results;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG,String.format("QuestionnairesResponse:%s",s));
    }


    @Override
    public void fromWebString(String s) {
        // The array must be under the "results" key, the property fastjson sets through
        // setResults; a failed parse throws before results is touched.
        QuestionnairesResponse response = JSONObject.parseObject(s,QuestionnairesResponse.class);
        this.results = response.results;
    }

    public List<QuestionnairesEntity> getResults() {
        return results;
    }

    public void setResults(List<QuestionnairesEntity> results) {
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

    public QuestionnairesResponse() {
    }

    protected QuestionnairesResponse(Parcel in) {
        // Reads back the list written by writeTypedList using QuestionnairesEntity.CREATOR; a list
        // written as null stays null.
        this.results = in.createTypedArrayList(QuestionnairesEntity.CREATOR);
    }

    public static final Creator<QuestionnairesResponse> CREATOR = new Creator<QuestionnairesResponse>() {
        @Override
        public QuestionnairesResponse createFromParcel(Parcel source) {
            return new QuestionnairesResponse(source);
        }

        @Override
        public QuestionnairesResponse[] newArray(int size) {
            return new QuestionnairesResponse[size];
        }
    };
}
