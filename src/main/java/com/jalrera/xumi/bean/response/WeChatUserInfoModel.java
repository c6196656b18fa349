/*
 * Parses a user profile reply with the keys nickname, headimgurl, sex and unionid into string
 * fields read through getters. It carries them through Android parcels after the NullResponse
 * parent's own data. JSON errors are caught and printed, so a bad reply leaves the fields
 * unchanged.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrera.xumi.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatUserInfoModel extends NullResponse {

    private static final String TAG = "WeChatUserInfoModel";

    private String mNickName;
    private String mHeadimgurl;
    private String mSex;
    private String mUnionId;

    public WeChatUserInfoModel() {

    }

    @Override
    public void logMessage(String msg) {
        Logger.d(TAG, "logMessage" + msg);
    }

    @Override
    public void fromWebString(String msg) {
        try {
            JSONObject object = new JSONObject(msg);

            if (object.has("nickname")) {
                mNickName = object.getString("nickname");
            }
            if (object.has("headimgurl")) {
                mHeadimgurl = object.getString("headimgurl");
            }
            if (object.has("sex")) {
                // sex is kept as text, so a numeric value such as 1 becomes the string 1.
                mSex = object.getString("sex");
            }

            // A missing key leaves its field null on a fresh instance.
            if (object.has("unionid")) {
                mUnionId = object.getString("unionid");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getNickName() {
        return mNickName;
    }

    public String getHeadimgurl() {
        return mHeadimgurl;
    }

    public String getSex() {
        return mSex;
    }

    public String getUnionId() {
        return mUnionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel runs before these four strings, and super(in) runs before the four
        // reads, so both sides stay aligned. The order of the strings must match as well.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mNickName);
        dest.writeString(this.mHeadimgurl);
        dest.writeString(this.mSex);
        dest.writeString(this.mUnionId);
    }

    protected WeChatUserInfoModel(Parcel in) {
        super(in);
        this.mNickName = in.readString();
        this.mHeadimgurl = in.readString();
        this.mSex = in.readString();
        this.mUnionId = in.readString();
    }

    /**
     * Android reads this CREATOR field to recreate the model from a parcel.
     */
    public static final Creator<WeChatUserInfoModel> CREATOR = new Creator<WeChatUserInfoModel>() {
        @Override
        public WeChatUserInfoModel createFromParcel(Parcel source) {
            return new WeChatUserInfoModel(source);
        }

        @Override
        public WeChatUserInfoModel[] newArray(int size) {
            return new WeChatUserInfoModel[size];
        }
    };


}
