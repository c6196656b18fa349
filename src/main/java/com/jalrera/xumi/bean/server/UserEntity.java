/*
 * Holds an account's username, mobile phone number and user type as three strings and moves them
 * through a Parcel in that order; LoginInfoEntity carries it as its nested user.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account user record inside the login result.
 */
public class UserEntity implements Parcelable {
    private String username;
    private String mobilePhoneNumber;
    /**
     * User type kept as free text; this class defines no allowed values.
     */
    private String userType;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes username, mobilePhoneNumber, then userType; the constructor must read in this
        // same order.
        dest.writeString(this.username);
        dest.writeString(this.mobilePhoneNumber);
        dest.writeString(this.userType);
    }

    public UserEntity() {
    }

    /**
     * Reads the three strings back in write order; a null string that was written comes back as
     * null.
     */
    protected UserEntity(Parcel in) {
        this.username = in.readString();
        this.mobilePhoneNumber = in.readString();
        this.userType = in.readString();
    }

    /**
     * Creator that readParcelable reaches through UserEntity's class loader when a LoginInfoEntity
     * is unparceled, and that rebuilds UserEntity arrays.
     */
    public static final Parcelable.Creator<UserEntity> CREATOR = new Parcelable.Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
