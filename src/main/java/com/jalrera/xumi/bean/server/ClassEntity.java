/*
 * Carries just the objectId of a referenced server object and moves it between Android components
 * as a Parcelable, writing and reading that one string.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pointer to another server object, of which only the objectId is kept.
 */
public class ClassEntity implements Parcelable {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectId);
    }

    public ClassEntity() {
    }

    protected ClassEntity(Parcel in) {
        this.objectId = in.readString();
    }

    /**
     * Factory that Parcel reading code uses to rebuild ClassEntity objects and arrays;
     * createFromParcel goes through the protected constructor, which reads back the one string.
     */
    public static final Parcelable.Creator<ClassEntity> CREATOR = new Parcelable.Creator<ClassEntity>() {
        @Override
        public ClassEntity createFromParcel(Parcel source) {
            return new ClassEntity(source);
        }

        @Override
        public ClassEntity[] newArray(int size) {
            return new ClassEntity[size];
        }
    };
}
