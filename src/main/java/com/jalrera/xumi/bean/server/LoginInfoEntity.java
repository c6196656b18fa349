/*
 * Holds the result of a login: user and profile ids, session token, profile name and a nested
 * UserEntity. It travels through a Parcel as four strings and then the user as a nested
 * Parcelable, and the constructor reads them back in that order.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login result: the session and profile ids, the profile name and the account user.
 */
public class LoginInfoEntity implements Parcelable {
    private String userId;
    /**
     * Session token as received; writeToParcel puts it into the Parcel as plain text like the
     * other strings.
     */
    private String sessionToken;
    private String profileId;
    private String name;
    /**
     * Nested account record; it may be null, and a null user survives parceling as null.
     */
    private UserEntity user;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: userId, sessionToken, profileId, name, then user; the Parcel constructor depends
        // on exactly this sequence.
        dest.writeString(this.userId);
        dest.writeString(this.sessionToken);
        dest.writeString(this.profileId);
        dest.writeString(this.name);
        dest.writeParcelable(this.user, flags);
    }

    public LoginInfoEntity() {
    }

    protected LoginInfoEntity(Parcel in) {
        this.userId = in.readString();
        this.sessionToken = in.readString();
        this.profileId = in.readString();
        this.name = in.readString();
        // UserEntity's class loader lets readParcelable locate the UserEntity creator recorded by
        // writeParcelable.
        this.user = in.readParcelable(UserEntity.class.getClassLoader());
    }

    /**
     * Creator Android uses to rebuild login results and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<LoginInfoEntity> CREATOR = new Parcelable.Creator<LoginInfoEntity>() {
        @Override
        public LoginInfoEntity createFromParcel(Parcel source) {
            return new LoginInfoEntity(source);
        }

        @Override
        public LoginInfoEntity[] newArray(int size) {
            return new LoginInfoEntity[size];
        }
    };
}
