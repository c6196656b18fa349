/*
 * Keeps the list of NewsEntity items parsed from a JSON response body and makes it Parcelable.
 * fromWebString parses the body into a temporary instance with fastjson and takes its results.
 * writeToParcel and the Parcel constructor carry only that list.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.NewsEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class NewsResponse extends HttpBaseEntity implements Parcelable {
    private static final String TAG = "NewsResponse";
    private List<NewsEntity>  results;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG,String.format("NewsResponse:%s",s));
    }

    @Override
    public void fromWebString(String s) {
        // The array is read from the "results" key, which fastjson binds through setResults; parse
        // errors propagate to the caller.
        NewsResponse newsResponse = JSON.parseObject(s,NewsResponse.class);
        this.results = newsResponse.results;
    }

    public List<NewsEntity> getResults() {
        return results;
    }

    public void setResults(List<NewsEntity> results) {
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

    public NewsResponse() {
    }

    protected NewsResponse(Parcel in) {
        // NewsEntity.CREATOR rebuilds each element written by writeTypedList; a list written as
        // null comes back null.
        this.results = in.createTypedArrayList(NewsEntity.CREATOR);
    }

    public static final Creator<NewsResponse> CREATOR = new Creator<NewsResponse>() {
        @Override
        public NewsResponse createFromParcel(Parcel source) {
            return new NewsResponse(source);
        }

        @Override
        public NewsResponse[] newArray(int size) {
            return new NewsResponse[size];
        }
    };
}
