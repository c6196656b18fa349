/*
 * Carries an over-the-air update description as twelve strings: two parallel groups of patch URL,
 * start and end versions, MD5 and size, one prefixed App and one not, plus a type and an update
 * text. writeToParcel writes every field with writeString in declaration order, the protected
 * Parcel constructor reads them back in that order, and CREATOR hands parcels to that constructor.
 * Sizes and versions stay strings, so no numeric check happens here.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class OTAEntity implements Parcelable {
    private String AppPatchURL;
    private String EndAppVer;
    private String AppMD5;
    private String StartAppVer;
    private String AppSize;
    private String OTAtype;
    private String patchURL;
    private String endVer;
    private String StartVer;
    private String MD5;
    private String size;
    private String updateStr;

    public String getAppPatchURL() {
        return AppPatchURL;
    }

    public void setAppPatchURL(String AppPatchURL) {
        this.AppPatchURL = AppPatchURL;
    }

    public String getEndAppVer() {
        return EndAppVer;
    }

    public void setEndAppVer(String EndAppVer) {
        this.EndAppVer = EndAppVer;
    }

    public String getAppMD5() {
        return AppMD5;
    }

    public void setAppMD5(String AppMD5) {
        this.AppMD5 = AppMD5;
    }

    public String getStartAppVer() {
        return StartAppVer;
    }

    public void setStartAppVer(String StartAppVer) {
        this.StartAppVer = StartAppVer;
    }

    public String getAppSize() {
        return AppSize;
    }

    public void setAppSize(String AppSize) {
        this.AppSize = AppSize;
    }

    public String getOTAtype() {
        return OTAtype;
    }

    public void setOTAtype(String OTAtype) {
        this.OTAtype = OTAtype;
    }

    public String getPatchURL() {
        return patchURL;
    }

    public void setPatchURL(String patchURL) {
        this.patchURL = patchURL;
    }

    public String getEndVer() {
        return endVer;
    }

    public void setEndVer(String endVer) {
        this.endVer = endVer;
    }

    public String getStartVer() {
        return StartVer;
    }

    public void setStartVer(String StartVer) {
        this.StartVer = StartVer;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUpdateStr() {
        return updateStr;
    }

    public void setUpdateStr(String updateStr) {
        this.updateStr = updateStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a String, so the stream is just twelve strings in a row; a null field is
        // written as a null string and read back as null, and swapping two writes would silently
        // swap their values rather than fail.
        dest.writeString(this.AppPatchURL);
        dest.writeString(this.EndAppVer);
        dest.writeString(this.AppMD5);
        dest.writeString(this.StartAppVer);
        dest.writeString(this.AppSize);
        dest.writeString(this.OTAtype);
        dest.writeString(this.patchURL);
        dest.writeString(this.endVer);
        dest.writeString(this.StartVer);
        dest.writeString(this.MD5);
        dest.writeString(this.size);
        dest.writeString(this.updateStr);
    }

    /**
     * All fields start as null until set.
     */
    public OTAEntity() {
    }

    /**
     * Must read exactly as many strings as writeToParcel writes, in the same order; reading fewer
     * would leave this object's data in the parcel for whatever reads next.
     */
    protected OTAEntity(Parcel in) {
        this.AppPatchURL = in.readString();
        this.EndAppVer = in.readString();
        this.AppMD5 = in.readString();
        this.StartAppVer = in.readString();
        this.AppSize = in.readString();
        this.OTAtype = in.readString();
        this.patchURL = in.readString();
        this.endVer = in.readString();
        this.StartVer = in.readString();
        this.MD5 = in.readString();
        this.size = in.readString();
        this.updateStr = in.readString();
    }

    /**
     * Entry point Android uses to rebuild OTAEntity objects and arrays from parcels.
     */
    public static final Parcelable.Creator<OTAEntity> CREATOR = new Parcelable.Creator<OTAEntity>() {
        @Override
        public OTAEntity createFromParcel(Parcel source) {
            return new OTAEntity(source);
        }

        @Override
        public OTAEntity[] newArray(int size) {
            return new OTAEntity[size];
        }
    };
}
