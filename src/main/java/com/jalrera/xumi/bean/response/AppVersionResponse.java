/*
 * Holds the latest app version record from a server query. fromWebString reads the first entry of
 * the "results" array into the fields below, and the object can then travel between components as
 * a Parcelable. The download size arrives in bytes and is kept as a megabyte string. Keys missing
 * from the reply leave the matching field unchanged. A key that is present but has the wrong type
 * makes the org.json getter throw JSONException out of fromWebString, except for size, whose
 * failure is caught.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionResponse extends HttpBaseEntity implements Parcelable {

    private static final String TAG = "AppVersionResponse";

    @Override
    public void logMessage(String msg) {
        Logger.debug(TAG, String.format("%s", msg));
    }

    @Override
    public void fromWebString(String msg) throws JSONException {

        // An empty or null reply leaves every field as it was.
        if (!TextUtils.isEmpty(msg)) {
            JSONObject object = new JSONObject(msg);

            if (object.has("results")) {
                JSONArray mResultsJsonArray = object.getJSONArray("results");
                // Only index 0 is read; any further entries are ignored, and an empty array
                // changes nothing.
                if (mResultsJsonArray.length() > 0) {
                    JSONObject mJSONObject = mResultsJsonArray.getJSONObject(0);
                    if (mJSONObject.has("appVersionPath")) {
                        JSONObject mAppVersionPathJsonObject = mJSONObject.getJSONObject("appVersionPath");
                        if (mAppVersionPathJsonObject.has("url")) {
                            url = mAppVersionPathJsonObject.getString("url");
                        }
                        if (mAppVersionPathJsonObject.has("name")) {
                            name = mAppVersionPathJsonObject.getString("name");
                        }
                        if (mAppVersionPathJsonObject.has("metaData")) {
                            JSONObject mMetaDataJSONObject = mAppVersionPathJsonObject.getJSONObject("metaData");
                            if (mMetaDataJSONObject.has("size")) {
                                double sizeNum = 0;
                                try {
                                    // A non-numeric size throws here, is caught, and leaves
                                    // sizeNum at 0, so size becomes "0.0".
                                    sizeNum = mMetaDataJSONObject.getDouble("size");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Converts bytes to megabytes in powers of ten with one decimal:
                                // 12345678 becomes 12.345678 and prints as "12.3". Locale.ENGLISH
                                // keeps a dot as the separator whatever the device language.
                                size = String.format(Locale.ENGLISH, "%.1f", sizeNum / Math.pow(10, 6));
                            }
                        }
                    }
                    if (mJSONObject.has("appVersion")) {
                        appVersion = mJSONObject.getString("appVersion");
                    }
                    if (mJSONObject.has("appVersionCode")) {
                        appVersionCode = mJSONObject.getInt("appVersionCode");
                    }
                    if (mJSONObject.has("updateStr")) {
                        updateStr = mJSONObject.getString("updateStr");
                    }
                    if (mJSONObject.has("md5")) {
                        md5 = mJSONObject.getString("md5");
                    }
                    if (mJSONObject.has("forceUpdate")) {
                        forceUpdate = mJSONObject.getBoolean("forceUpdate");
                    }
                }
            }
        }
    }

    private String url;         //{"results":[{"appVersionPath":{"url
    private String name;        //{"results":[{"appVersionPath":{"name
    /**
     * Holds the formatted megabyte text, not the raw byte count.
     */
    private String size;        //{"results":[{"appVersionPath":{"metaData":{"size
    private String appVersion;  //{"results":[{"appVersion
    private int appVersionCode; //{"results":[{"appVersionCode
    private String updateStr;   //{"results":[{"updateStr
    private String md5;         //{"results":[{"md5
    private boolean forceUpdate;//{"results":[{"forceUpdate

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateStr() {
        return updateStr;
    }

    public void setUpdateStr(String updateStr) {
        this.updateStr = updateStr;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * Fields keep their Java defaults (null, 0, false) until fromWebString or the setters fill
     * them.
     */
    public AppVersionResponse(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: url, size, appVersion, name, code, updateStr, md5,
        // then the flag. The Parcel constructor reads them back in this same order, so any new
        // field must be added at the same position in both.
        dest.writeString(this.url);
        dest.writeString(this.size);
        dest.writeString(this.appVersion);
        dest.writeString(this.name);
        dest.writeInt(this.appVersionCode);
        dest.writeString(this.updateStr);
        dest.writeString(this.md5);
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
    }

    /**
     * Called by CREATOR to rebuild an instance from a parcel.
     */
    protected AppVersionResponse(Parcel in) {
        this.url = in.readString();
        this.size = in.readString();
        this.appVersion = in.readString();
        this.name = in.readString();
        this.appVersionCode = in.readInt();
        this.updateStr = in.readString();
        this.md5 = in.readString();
        this.forceUpdate = in.readInt() == 1;
    }

    /**
     * The platform looks up this static field by name when unparcelling, so it must stay public
     * static final and be named CREATOR.
     */
    public static final Parcelable.Creator<AppVersionResponse> CREATOR = new Parcelable.Creator<AppVersionResponse>() {
        @Override
        public AppVersionResponse createFromParcel(Parcel source) {
            return new AppVersionResponse(source);
        }

        @Override
        public AppVersionResponse[] newArray(int size) {
            return new AppVersionResponse[size];
        }
    };
}
