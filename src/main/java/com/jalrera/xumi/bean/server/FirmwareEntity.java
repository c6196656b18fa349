/*
 * Describes one firmware release by version, md5, description and a nested FileEntity. It is
 * parceled as three strings followed by the file as a nested Parcelable, and the Parcel
 * constructor reads them back in that same order.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Firmware release of an accessory: the file to flash, its md5, version and description.
 */
public class FirmwareEntity implements Parcelable {
    private String version;
    /**
     * Checksum text as received; this class neither computes nor compares it.
     */
    private String md5;
    private String description;
    /**
     * Holds the file's url; it may be null, which writeParcelable and readParcelable carry through
     * as null.
     */
    private FileEntity file;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FileEntity getFile() {
        return file;
    }

    public void setFile(FileEntity file) {
        this.file = file;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.md5);
        dest.writeString(this.description);
        // writeParcelable stores FileEntity's class name before its data so readParcelable can
        // find the matching creator.
        dest.writeParcelable(this.file, flags);
    }

    public FirmwareEntity() {
    }

    protected FirmwareEntity(Parcel in) {
        this.version = in.readString();
        this.md5 = in.readString();
        this.description = in.readString();
        // FileEntity's class loader is passed so the nested creator can be found; this read must
        // stay after the three strings, as in writeToParcel.
        this.file = in.readParcelable(FileEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<FirmwareEntity> CREATOR = new Parcelable.Creator<FirmwareEntity>() {
        @Override
        public FirmwareEntity createFromParcel(Parcel source) {
            return new FirmwareEntity(source);
        }

        @Override
        public FirmwareEntity[] newArray(int size) {
            return new FirmwareEntity[size];
        }
    };
}
