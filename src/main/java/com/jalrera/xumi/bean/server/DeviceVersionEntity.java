/*
 * Parcelable record with no fields: writing puts nothing into the Parcel and the Parcel
 * constructor reads nothing, so every copy is an empty instance.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device version record of DeviceVersionResponse. No caller reads a field of it.
 */
public class DeviceVersionEntity implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the constructor below must likewise read nothing, or it would consume bytes
     * that belong to whatever follows in the same Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public DeviceVersionEntity() {
    }

    protected DeviceVersionEntity(Parcel in) {
    }

    public static final Parcelable.Creator<DeviceVersionEntity> CREATOR = new Parcelable.Creator<DeviceVersionEntity>() {
        @Override
        public DeviceVersionEntity createFromParcel(Parcel source) {
            return new DeviceVersionEntity(source);
        }

        @Override
        public DeviceVersionEntity[] newArray(int size) {
            return new DeviceVersionEntity[size];
        }
    };
}
