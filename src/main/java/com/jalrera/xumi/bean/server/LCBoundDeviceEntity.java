/*
 * Fieldless Parcelable: it writes and reads nothing, so it passes through a Parcel as an empty
 * object.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bound-device record of LCBoundDeviceResponse. No caller reads a field of it.
 */
public class LCBoundDeviceEntity implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * With no fields nothing is written; the Parcel constructor must read nothing as well, so
     * later values in the same Parcel stay aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public LCBoundDeviceEntity() {
    }

    protected LCBoundDeviceEntity(Parcel in) {
    }

    public static final Parcelable.Creator<LCBoundDeviceEntity> CREATOR = new Parcelable.Creator<LCBoundDeviceEntity>() {
        @Override
        public LCBoundDeviceEntity createFromParcel(Parcel source) {
            return new LCBoundDeviceEntity(source);
        }

        @Override
        public LCBoundDeviceEntity[] newArray(int size) {
            return new LCBoundDeviceEntity[size];
        }
    };
}
