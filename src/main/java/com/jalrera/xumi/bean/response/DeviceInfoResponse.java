/*
 * Parses a device status reply whose "result" value is text that is read as JSON after all
 * backslashes are removed. fromWebString copies the user, monitor, version and serial values out
 * of that JSON into flat string fields. Keys that are absent leave their fields unchanged, while a
 * key of the wrong type throws JSONException out to the caller. The filled object can be
 * parcelled, with writeToParcel and the Parcel constructor sharing one field order.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

//设备信息
public class DeviceInfoResponse extends HttpBaseEntity implements Parcelable {

    private static final String TAG = "DeviceInfoResponse";

    @Override
    public void logMessage(String msg) {
        Logger.debug(TAG, String.format("DeviceInfoResponse:%s", msg));
    }

    @Override
    public void fromWebString(String msg) throws JSONException {
        Logger.debug(TAG, "msg:" + msg);
        // An empty or null message is only logged; no field changes.
        if (TextUtils.isEmpty(msg)) {
            Logger.debug(TAG, String.format("msg is null"));
        } else {
            JSONObject object = new JSONObject(msg);
            // isError is read from the outer object, separately from everything inside result.
            if (object.has("isError")) {
                isError = object.getBoolean("isError");
            }
            if (object.has("result")) {
                String result = object.getString("result");
                //先进行去除转义
                Logger.debug(TAG, "RES1:" + result);
                // Every backslash is removed, not just escape sequences: a result text of
                // {\"sn\":\"A1\"} becomes {"sn":"A1"}, which then parses as an object.
                String unescaped = result.replace("\\", "");
                Logger.debug(TAG, "RES2:" + unescaped);

                //进行数据赋值
                JSONObject mResultJSONObject = new JSONObject(unescaped);
                // Each of the three nested sections is optional and read independently, so a reply
                // with only a version section still sets rom and app.
                if (mResultJSONObject.has("user")) {
                    JSONObject mUserJSONObject = mResultJSONObject.getJSONObject("user");
                    if (mUserJSONObject.has("sleepId")) {
                        sleepId = mUserJSONObject.getString("sleepId");
                    }
                    if (mUserJSONObject.has("userId")) {
                        userId = mUserJSONObject.getString("userId");
                    }
                }
                if (mResultJSONObject.has("monitor")) {
                    JSONObject mMonitorJSONObject = mResultJSONObject.getJSONObject("monitor");
                    if (mMonitorJSONObject.has("monitorState")) {
                        monitorState = mMonitorJSONObject.getString("monitorState");
                    }
                    if (mMonitorJSONObject.has("sleepState")) {
                        sleepState = mMonitorJSONObject.getString("sleepState");
                    }
                }
                if (mResultJSONObject.has("version")) {
                    JSONObject mVersionJSONObject = mResultJSONObject.getJSONObject("version");
                    if (mVersionJSONObject.has("rom")) {
                        rom = mVersionJSONObject.getString("rom");
                    }
                    if (mVersionJSONObject.has("app")) {
                        app = mVersionJSONObject.getString("app");
                    }
                }
                // sn sits at the top level of the result, beside the nested sections.
                if(mResultJSONObject.has("sn")){
                    sn = mResultJSONObject.getString("sn");
                }
            }
        }
    }

    /**
     * Stays false when the reply has no isError key.
     */
    private boolean isError;    //isError
    private String sn;          //result.sn
    private String sleepId;     //result.user.sleepId
    private String userId;      //result.user.userId
    private String monitor;
    private String monitorState;//result.monitor.monitorState
    private String sleepState;  //result.monitor.sleepState
    private String version;
    private String rom;         //result.version.rom
    private String app;         //result.version.app

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMonitor() {
        return monitor;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public String getMonitorState() {
        return monitorState;
    }

    public void setMonitorState(String monitorState) {
        this.monitorState = monitorState;
    }

    public String getSleepState() {
        return sleepState;
    }

    public void setSleepState(String sleepState) {
        this.sleepState = sleepState;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRom() {
        return rom;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    /**
     * Fields start as null or false until fromWebString, the setters or a parcel fill them.
     */
    public DeviceInfoResponse(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one byte and read back in the constructor with != 0, so any non-zero byte
        // restores true.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeString(this.sleepId);
        dest.writeString(this.userId);
        dest.writeString(this.monitor);
        dest.writeString(this.monitorState);
        dest.writeString(this.sleepState);
        dest.writeString(this.version);
        dest.writeString(this.rom);
        dest.writeString(this.app);
        // sn is written last even though it is declared second. The constructor reads it last too,
        // so the two sides agree, and new fields should be appended at the end of both.
        dest.writeString(this.sn);
    }

    /**
     * Called by CREATOR to restore an instance, reading fields in exactly the order writeToParcel
     * wrote them.
     */
    protected DeviceInfoResponse(Parcel in) {
        this.isError = in.readByte() != 0;
        this.sleepId = in.readString();
        this.userId = in.readString();
        this.monitor = in.readString();
        this.monitorState = in.readString();
        this.sleepState = in.readString();
        this.version = in.readString();
        this.rom = in.readString();
        this.app = in.readString();
        this.sn = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR so the platform can find it when unparcelling.
     */
    public static final Parcelable.Creator<DeviceInfoResponse> CREATOR = new Parcelable.Creator<DeviceInfoResponse>() {
        @Override
        public DeviceInfoResponse createFromParcel(Parcel source) {
            return new DeviceInfoResponse(source);
        }

        @Override
        public DeviceInfoResponse[] newArray(int size) {
            return new DeviceInfoResponse[size];
        }
    };
}
