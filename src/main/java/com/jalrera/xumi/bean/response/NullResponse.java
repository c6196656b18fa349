/*
 * Keeps the raw response body as a string, without parsing it, and makes it Parcelable.
 * fromWebString logs the body and stores it unchanged, getResponse returns it, and the Parcel pair
 * carries that one string.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.utils.Logger;

public class NullResponse extends HttpBaseEntity implements Parcelable {
    private static final String TAG = "NullResponse";
    private String response;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG,String.format("NullResponse:%s",s));
    }

    @Override
    public void fromWebString(String s) {
        Logger.d(TAG,String.format("NullResponse:%s",s));
        // No parsing happens, so any body, including an empty or null one, is accepted as it is.
        this.response = s;
    }

    public String getResponse() {
        return response;
    }

    public NullResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.response);
    }

    protected NullResponse(Parcel in) {
        // Reads the single string written by writeToParcel.
        this.response = in.readString();
    }

    public static final Creator<NullResponse> CREATOR = new Creator<NullResponse>() {
        @Override
        public NullResponse createFromParcel(Parcel source) {
            return new NullResponse(source);
        }

        @Override
        public NullResponse[] newArray(int size) {
            return new NullResponse[size];
        }
    };
}
