/*
 * Reads a manual-test response by hand with org.json rather than fastjson. It takes the top-level
 * isError, errorMessage, errorType and result values, plus token and sleepId from a second JSON
 * object that is nested as a string inside result. fromWebString fills the fields, and the six
 * fields travel through a Parcel in a fixed order that writeToParcel and the Parcel constructor
 * must keep identical.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualTestResponse extends HttpBaseEntity implements Parcelable {
    private static final String TAG = "ManualTestResponse";
    private boolean isError;
    private String errorMessage;
    private int errorType;
    private String result;
    private String token;
    private String sleepId;

    @Override
    public void logMessage(String s) {
        Logger.d(TAG,String.format("ManualTestResponse:%s",s));
    }

    @Override
    public void fromWebString(String msg) throws JSONException {
        Logger.d(TAG,"msg:"+msg);

        // An empty or null body is only logged, so every field keeps its current value.
        if (TextUtils.isEmpty(msg)){
            Logger.d(TAG,String.format("msg is null"));
        }else {
            JSONObject msgjson = new JSONObject(msg);
            // Each key is read only if present, so an absent key leaves its field as it was; a
            // present key of the wrong type makes the getter throw JSONException.
            if (msgjson.has("isError")) {
                this.isError = msgjson.getBoolean("isError");
            }

            // errorType is read whenever errorMessage exists, so a body with errorMessage but no
            // errorType throws JSONException from getInt.
            if (msgjson.has("errorMessage")) {
                this.errorMessage = msgjson.getString("errorMessage");
                this.errorType = msgjson.getInt("errorType");
                Logger.e(TAG,String.format("errorMessage:%s, errorType:%d",errorMessage,errorType));
            }

            if (msgjson.has("result")) {
                this.result = msgjson.getString("result");

                Logger.d(TAG,"result:"+result);
                // The string "ok" means there is no nested object to read. Any other non-empty
                // result is parsed as JSON: for example, a result holding
                // {"token":"a","sleepId":"7"} sets token to a and sleepId to 7, while a non-JSON
                // string throws JSONException.
                if (!TextUtils.isEmpty(result) && !"ok".equals(result)) {
                    JSONObject json = new JSONObject(result);
                    if (json.has("token")) {
                        this.token = json.getString("token");
                    }

                    if (json.has("sleepId")){
                        this.sleepId = json.getString("sleepId");
                    }
                }
            }
        }
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0. The fields follow in a fixed order that the
        // Parcel constructor reads back in the same order, so adding a field means changing both.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorMessage);
        dest.writeInt(this.errorType);
        dest.writeString(this.result);
        dest.writeString(this.token);
        dest.writeString(this.sleepId);
    }

    public ManualTestResponse() {
    }

    protected ManualTestResponse(Parcel in) {
        this.isError = in.readByte() != 0;
        this.errorMessage = in.readString();
        this.errorType = in.readInt();
        this.result = in.readString();
        this.token = in.readString();
        this.sleepId = in.readString();
    }

    public static final Creator<ManualTestResponse> CREATOR = new Creator<ManualTestResponse>() {
        @Override
        public ManualTestResponse createFromParcel(Parcel source) {
            return new ManualTestResponse(source);
        }

        @Override
        public ManualTestResponse[] newArray(int size) {
            return new ManualTestResponse[size];
        }
    };
}
