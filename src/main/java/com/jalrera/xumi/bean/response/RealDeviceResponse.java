/*
 * Parses a device reply whose JSON carries an error flag, an optional error message with its type,
 * and a result. The result is either the plain text ok or a nested JSON string holding a token and
 * a sleepId. fromWebString fills the fields and the getters hand them to callers. The Parcelable
 * methods carry all six fields across Android parcels in one fixed order. Fields absent from the
 * reply keep their earlier values.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RealDeviceResponse extends HttpBaseEntity implements Parcelable {

    private static final String TAG = "RealDeviceResponse";

    private boolean isError;
    private String errorMessage;
    private int errorType;
    private String result;
    private String token;
    private String sleepId;

    @Override
    public void logMessage(String msg) {
        Logger.d(TAG, String.format("RealDeviceResponse:%s", msg));
    }

    @Override
    public void fromWebString(String msg) throws JSONException {

        // A null or empty msg is only logged. Bad JSON in the outer body or in the nested result
        // string propagates as JSONException.
        if (TextUtils.isEmpty(msg)) {
            Logger.d(TAG, String.format("msg is null"));
        } else {
            JSONObject object = new JSONObject(msg);

            if (object.has("isError")) {
                isError = object.getBoolean("isError");
            }
            if (object.has("errorMessage")) {
                errorMessage = object.getString("errorMessage");
                // errorType is read only when errorMessage exists, and getInt throws JSONException
                // if errorType is then missing or not a number.
                errorType = object.getInt("errorType");
                Logger.e(TAG, String.format("errorMessage:%s, errorType:%d", errorMessage, errorType));
            }

            if (object.has("result")) {
                // result keeps the raw string in both cases. Example: a result of ok sets result
                // to ok and leaves token and sleepId untouched. A result whose text is an object
                // with token t sets result to that text and token to t.
                String resultStr = object.getString("result");
                Logger.d(TAG, "result:" + resultStr);
                result = resultStr;
                // "ok" is a plain acknowledgement; anything else is a JSON object with token/sleepId
                if (!TextUtils.isEmpty(resultStr) && !"ok".equals(resultStr)) {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.has("token")) {
                        token = jsonObject.getString("token");
                    }
                    if (jsonObject.has("sleepId")) {
                        sleepId = jsonObject.getString("sleepId");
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
        // The boolean goes as one byte, 1 or 0. The write order here must match the read order in
        // the Parcel constructor, or two strings would silently swap values.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorMessage);
        dest.writeInt(this.errorType);
        dest.writeString(this.result);
        dest.writeString(this.token);
        dest.writeString(this.sleepId);
    }

    public RealDeviceResponse() {
    }

    protected RealDeviceResponse(Parcel in) {
        // Any non-zero byte reads back as true.
        this.isError = in.readByte() != 0;
        this.errorMessage = in.readString();
        this.errorType = in.readInt();
        this.result = in.readString();
        this.token = in.readString();
        this.sleepId = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<RealDeviceResponse> CREATOR = new Creator<RealDeviceResponse>() {
        @Override
        public RealDeviceResponse createFromParcel(Parcel source) {
            return new RealDeviceResponse(source);
        }

        @Override
        public RealDeviceResponse[] newArray(int size) {
            return new RealDeviceResponse[size];
        }
    };
}
