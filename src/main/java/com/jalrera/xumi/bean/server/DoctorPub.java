/*
 * Holds a doctor's public name and major and passes them through a Parcel as two strings in that
 * order.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Public doctor profile returned by the doctor info query.
 */
public class DoctorPub implements Parcelable {
    private String name;
    private String major;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.major);
    }

    public DoctorPub() {
    }

    /**
     * Reads name then major, mirroring writeToParcel; a null field written there comes back as
     * null.
     */
    protected DoctorPub(Parcel in) {
        this.name = in.readString();
        this.major = in.readString();
    }

    /**
     * Creator Android uses to rebuild DoctorPub objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<DoctorPub> CREATOR = new Parcelable.Creator<DoctorPub>() {
        @Override
        public DoctorPub createFromParcel(Parcel source) {
            return new DoctorPub(source);
        }

        @Override
        public DoctorPub[] newArray(int size) {
            return new DoctorPub[size];
        }
    };
}
