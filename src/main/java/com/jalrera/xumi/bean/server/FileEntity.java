/*
 * Wraps the url string of a server file and carries it through a Parcel as that single string.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server file record; url is where the file is downloaded from.
 */
public class FileEntity implements Parcelable {
    /**
     * Download location as received; this class does not check its form.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public FileEntity() {
    }

    /**
     * Reads back the single string writeToParcel wrote; a null url comes back as null.
     */
    protected FileEntity(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<FileEntity> CREATOR = new Parcelable.Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel source) {
            return new FileEntity(source);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
}
