/*
 * Carries a doctor's name and head portrait text and moves them through a Parcel as two strings,
 * name first.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Doctor record included in a check; shown by name and base64 head portrait.
 */
public class DoctorEntity implements Parcelable {
    private String name;
    /**
     * Kept as the raw text received; this class does no decoding of it.
     */
    private String headPortrait;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the constructor: name first, then headPortrait; swapping one side alone
        // would swap the two values on the other end.
        dest.writeString(this.name);
        dest.writeString(this.headPortrait);
    }

    public DoctorEntity() {
    }

    protected DoctorEntity(Parcel in) {
        this.name = in.readString();
        this.headPortrait = in.readString();
    }

    public static final Parcelable.Creator<DoctorEntity> CREATOR = new Parcelable.Creator<DoctorEntity>() {
        @Override
        public DoctorEntity createFromParcel(Parcel source) {
            return new DoctorEntity(source);
        }

        @Override
        public DoctorEntity[] newArray(int size) {
            return new DoctorEntity[size];
        }
    };
}
