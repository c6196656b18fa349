/*
 * Parses a token reply with the keys access_token, expires_in, refresh_token, openid and scope
 * into string fields exposed through getters, and renders them back as JSON in toString. It
 * extends NullResponse, whose own parcel data is written and read before these five strings, so
 * the parent's state and these fields travel together.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrera.xumi.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WXUserInfoResponse extends NullResponse {

    private static final String TAG = "WXUserInfoResponse";

    private String mAccessToken;
    private String mExpiresIn;
    private String mRefreshToken;
    private String mOpenid;
    private String mScope;

    @Override
    public void logMessage(String msg) {
        Logger.d(TAG, String.format("%s", msg));
    }

    @Override
    public void fromWebString(String msg) {
        // Malformed JSON is caught and printed, so a bad reply leaves every field as it was
        // instead of throwing. A valid reply overwrites only the fields whose keys are present.
        try {
            JSONObject object = new JSONObject(msg);

            if (object.has("access_token")) {
                mAccessToken = object.getString("access_token");
            }
            if (object.has("expires_in")) {
                // expires_in is kept as text, so a numeric value such as 7200 becomes the string
                // 7200.
                mExpiresIn = object.getString("expires_in");
            }
            if (object.has("refresh_token")) {
                mRefreshToken = object.getString("refresh_token");
            }
            if (object.has("openid")) {
                mOpenid = object.getString("openid");
            }
            if (object.has("scope")) {
                mScope = object.getString("scope");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getExpiresIn() {
        return mExpiresIn;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public String getScope() {
        return mScope;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            // toString uses key names such as Openid and AccessToken, which differ from the
            // reply's keys. A null field is left out, because JSONObject.put with a null value
            // removes the key.
            object.put("Openid", mOpenid);
            object.put("AccessToken", mAccessToken);
            object.put("RefreshToken", mRefreshToken);
            object.put("Scope", mScope);
            object.put("ExpiresIn", mExpiresIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first, and the Parcel constructor calls super(in) first, which keeps
        // both sides in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mAccessToken);
        dest.writeString(this.mExpiresIn);
        dest.writeString(this.mRefreshToken);
        dest.writeString(this.mOpenid);
        dest.writeString(this.mScope);
    }

    public WXUserInfoResponse() {
    }

    protected WXUserInfoResponse(Parcel in) {
        super(in);
        this.mAccessToken = in.readString();
        this.mExpiresIn = in.readString();
        this.mRefreshToken = in.readString();
        this.mOpenid = in.readString();
        this.mScope = in.readString();
    }

    public static final Creator<WXUserInfoResponse> CREATOR = new Creator<WXUserInfoResponse>() {
        @Override
        public WXUserInfoResponse createFromParcel(Parcel source) {
            return new WXUserInfoResponse(source);
        }

        @Override
        public WXUserInfoResponse[] newArray(int size) {
            return new WXUserInfoResponse[size];
        }
    };
}
