/*
 * Represents a user profile parsed from a reply whose results array holds profile records, each
 * with a nested user object. fromWebString reads only the first record and copies both the profile
 * fields and the nested account fields into this object. It then passes the filled object to
 * UserDao.addUser, so parsing also hands it on for storage. The model can also travel through
 * Android parcels and be cloned; the getters and setters are plain field access.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.db.UserDao;
import com.jalrera.xumi.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel extends HttpBaseEntity implements Parcelable, Cloneable {

    private static final String TAG = "UserInfoModel";

    /**
     * objectId of the profile record, kept apart from userId, which holds the objectId of the
     * nested user object.
     */
    private String profileId;
    /**
     * Not set by fromWebString; only setSessionToken or a parcel fills it.
     */
    private String sessionToken;
    private String mobilePhoneNumber;
    private String userName;
    private String WXOpenId;
    private String idHosptial;
    private String authData;
    private String userId;

    private String name;
    private String birthday;
    private String weight;
    private String gender;
    private String headPortrait;
    private String height;
    private String mUnionId;
    private String createdAt;

    public UserInfoModel() {

    }

    @Override
    public void logMessage(String msg) {
        Logger.d(TAG, "logMessage" + msg);
    }

    @Override
    public void fromWebString(String msg) throws JSONException {
        Logger.d(TAG, String.format("UserInfoModel:%s", msg));

        // msg must be JSON object text. Empty or malformed text makes this constructor throw
        // JSONException to the caller.
        JSONObject object = new JSONObject(msg);
        if (object.has("results")) {
            JSONArray results = object.getJSONArray("results");
            // An empty results array returns early, so nothing is copied and nothing reaches
            // UserDao. A reply with no results key skips both as well.
            if (results.length() <= 0) return;

            // Only the first record is used. Example: with two profiles in results, the second is
            // ignored entirely.
            JSONObject profile = results.getJSONObject(0);
            if (profile.has("name")) {
                this.name = profile.getString("name");
            }
            if (profile.has("birthday")) {
                this.birthday = profile.getString("birthday");
            }
            if (profile.has("weight")) {
                this.weight = profile.getString("weight");
            }
            if (profile.has("height")) {
                this.height = profile.getString("height");
            }
            if (profile.has("gender")) {
                this.gender = profile.getString("gender");
            }
            // The reply key is HeadPortiat while the field is headPortrait.
            if (profile.has("HeadPortiat")) {
                this.headPortrait = profile.getString("HeadPortiat");
            }
            if (profile.has("objectId")) {
                this.profileId = profile.getString("objectId");
            }
            // Account fields come from the nested user object. getJSONObject throws JSONException
            // if user is present but is not an object.
            if (profile.has("user")) {
                JSONObject user = profile.getJSONObject("user");
                if (user.has("authData")) {
                    this.authData = user.getString("authData");
                }
                if (user.has("mobilePhoneNumber")) {
                    this.mobilePhoneNumber = user.getString("mobilePhoneNumber");
                }
                if (user.has("WXOpenId")) {
                    this.WXOpenId = user.getString("WXOpenId");
                }
                if (user.has("idHosptial")) {
                    this.idHosptial = user.getString("idHosptial");
                }
                if (user.has("username")) {
                    this.userName = user.getString("username");
                }
                // The nested user's objectId goes to userId, so the two objectId keys never
                // overwrite each other.
                if (user.has("objectId")) {
                    this.userId = user.getString("objectId");
                }
            }
            // unionid is read from the profile record, not from the nested user.
            if (profile.has("unionid")) {
                this.mUnionId = profile.getString("unionid");
            }
            if (profile.has("createdAt")) {
                this.createdAt = profile.getString("createdAt");
            }
            // addUser receives the object only after every field is set. Fields whose keys were
            // missing still hold their earlier values at that point.
            new UserDao().addUser(this);
        }
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWXOpenId() {
        return WXOpenId;
    }

    public void setWXOpenId(String WXOpenId) {
        this.WXOpenId = WXOpenId;
    }

    public String getIdHosptial() {
        return idHosptial;
    }

    public void setIdHosptial(String idHosptial) {
        this.idHosptial = idHosptial;
    }

    public String getAuthData() {
        return authData;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getUnionId() {
        return mUnionId;
    }

    public void setUnionId(String unionId) {
        this.mUnionId = unionId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String toString() {
        // Returns whatever the parent's toString gives; no field values are added here.
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sixteen strings are written, and the Parcel constructor must read them back in exactly
        // this order.
        dest.writeString(this.profileId);
        dest.writeString(this.sessionToken);
        dest.writeString(this.mobilePhoneNumber);
        dest.writeString(this.userName);
        dest.writeString(this.WXOpenId);
        dest.writeString(this.idHosptial);
        dest.writeString(this.authData);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.birthday);
        dest.writeString(this.weight);
        dest.writeString(this.gender);
        dest.writeString(this.headPortrait);
        dest.writeString(this.height);
        dest.writeString(this.mUnionId);
        dest.writeString(this.createdAt);
    }

    /**
     * Mirrors writeToParcel field by field. A new field has to be added at the same position in
     * both methods.
     */
    protected UserInfoModel(Parcel in) {
        this.profileId = in.readString();
        this.sessionToken = in.readString();
        this.mobilePhoneNumber = in.readString();
        this.userName = in.readString();
        this.WXOpenId = in.readString();
        this.idHosptial = in.readString();
        this.authData = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.birthday = in.readString();
        this.weight = in.readString();
        this.gender = in.readString();
        this.headPortrait = in.readString();
        this.height = in.readString();
        this.mUnionId = in.readString();
        this.createdAt = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild models from a parcel.
     */
    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel source) {
            return new UserInfoModel(source);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };


    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone makes a shallow field copy. Every field declared here is an immutable
        // String, so the copy shares no mutable state from this class. If cloning fails, the
        // exception is printed and null is returned instead of thrown.
        UserInfoModel userInfoModel = null;
        try {
            userInfoModel = (UserInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userInfoModel;
    }
}
