/*
 * Holds one record with a title, description, detail text, type, a boolean flag, ids, timestamps
 * and two FileEntity images, and lets Android pass it between components as a Parcel.
 * writeToParcel writes the ten fields in a fixed order, and the protected Parcel constructor reads
 * them back in that same order. CREATOR calls that constructor, so all three must change together.
 * The public no-argument constructor with setters serves code that fills the object field by
 * field.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseQuesEntity implements Parcelable {
    private boolean Valued;

    private String updatedAt;

    private String Des;

    private String objectId;

    private String Title;

    private String createdAt;

    private FileEntity BackGround;

    private FileEntity BackGround_little;

    private String Detail;

    private String Type;


    public boolean isValued() {
        return Valued;
    }

    public void setValued(boolean valued) {
        Valued = valued;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public FileEntity getBackGround() {
        return BackGround;
    }

    public void setBackGround(FileEntity BackGround) {
        this.BackGround = BackGround;
    }

    public FileEntity getBackGround_little() {
        return BackGround_little;
    }

    public void setBackGround_little(FileEntity BackGround_little) {
        this.BackGround_little = BackGround_little;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.Valued ? (byte) 1 : (byte) 0);
        dest.writeString(this.updatedAt);
        dest.writeString(this.Des);
        dest.writeString(this.objectId);
        dest.writeString(this.Title);
        dest.writeString(this.createdAt);
        // Each FileEntity is written with its class name so it can be rebuilt. A null one is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.BackGround, flags);
        dest.writeParcelable(this.BackGround_little, flags);
        dest.writeString(this.Detail);
        dest.writeString(this.Type);
    }

    public BaseQuesEntity() {
    }

    /**
     * Must mirror writeToParcel step for step, because the parcel carries no field names. Swapping
     * two readString calls, say Des and objectId, would quietly put each value into the other's
     * field.
     */
    protected BaseQuesEntity(Parcel in) {
        this.Valued = in.readByte() != 0;
        this.updatedAt = in.readString();
        this.Des = in.readString();
        this.objectId = in.readString();
        this.Title = in.readString();
        this.createdAt = in.readString();
        // Passing FileEntity's class loader lets the nested object's class and CREATOR be found
        // when the parcel is read.
        this.BackGround = in.readParcelable(FileEntity.class.getClassLoader());
        this.BackGround_little = in.readParcelable(FileEntity.class.getClassLoader());
        this.Detail = in.readString();
        this.Type = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling. That
     * includes readParcelable calls made by a containing object.
     */
    public static final Parcelable.Creator<BaseQuesEntity> CREATOR = new Parcelable.Creator<BaseQuesEntity>() {
        @Override
        public BaseQuesEntity createFromParcel(Parcel source) {
            return new BaseQuesEntity(source);
        }

        @Override
        public BaseQuesEntity[] newArray(int size) {
            return new BaseQuesEntity[size];
        }
    };
}
