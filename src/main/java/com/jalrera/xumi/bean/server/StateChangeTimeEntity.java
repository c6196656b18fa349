/*
 * Holds a typed time value as two strings, a __type tag and an iso text, and is Parcelable;
 * MPlusReportEntity nests it through writeParcelable. The two strings are written and read in the
 * same order, __type first.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class StateChangeTimeEntity implements Parcelable {
    private String __type;
    private String iso;

    public String get__type() {
        return __type;
    }

    public void set__type(String __type) {
        this.__type = __type;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.__type);
        dest.writeString(this.iso);
    }

    public StateChangeTimeEntity() {
    }

    /**
     * Swapping these two reads would put the iso text into __type and the reverse, since both are
     * plain strings and nothing checks them.
     */
    protected StateChangeTimeEntity(Parcel in) {
        this.__type = in.readString();
        this.iso = in.readString();
    }

    public static final Parcelable.Creator<StateChangeTimeEntity> CREATOR = new Parcelable.Creator<StateChangeTimeEntity>() {
        @Override
        public StateChangeTimeEntity createFromParcel(Parcel source) {
            return new StateChangeTimeEntity(source);
        }

        @Override
        public StateChangeTimeEntity[] newArray(int size) {
            return new StateChangeTimeEntity[size];
        }
    };
}
