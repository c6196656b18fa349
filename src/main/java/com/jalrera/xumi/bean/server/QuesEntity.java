/*
 * Holds one question record, with type strings, a title, detail text, a Valued flag and creation
 * and update times, and parcels it by writing the eight fields in order in writeToParcel and
 * reading them back in that order in the protected Parcel constructor, with CREATOR as Android's
 * entry point.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class QuesEntity implements Parcelable {

    private String Base_type;
    private boolean Valued;
    private String updatedAt;
    private String objectId;
    private String Title;
    private String createdAt;
    private String Detail;
    private String Type;

    public String getBase_type() {
        return Base_type;
    }

    /**
     * The parameter is lower-case while the field is capitalised, so the assignment needs no this
     * qualifier; the other capitalised setters here follow the same pattern.
     */
    public void setBase_type(String base_type) {
        Base_type = base_type;
    }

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

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Base_type);
        // The boolean is sent as one byte, 1 or 0, and the constructor reads any non-zero byte as
        // true, so both steps must stay at this position in their sequences.
        dest.writeByte(this.Valued ? (byte) 1 : (byte) 0);
        dest.writeString(this.updatedAt);
        dest.writeString(this.objectId);
        dest.writeString(this.Title);
        dest.writeString(this.createdAt);
        dest.writeString(this.Detail);
        dest.writeString(this.Type);
    }

    public QuesEntity() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; a missing or extra read shifts
     * every following field.
     */
    protected QuesEntity(Parcel in) {
        this.Base_type = in.readString();
        this.Valued = in.readByte() != 0;
        this.updatedAt = in.readString();
        this.objectId = in.readString();
        this.Title = in.readString();
        this.createdAt = in.readString();
        this.Detail = in.readString();
        this.Type = in.readString();
    }

    public static final Parcelable.Creator<QuesEntity> CREATOR = new Parcelable.Creator<QuesEntity>() {
        @Override
        public QuesEntity createFromParcel(Parcel source) {
            return new QuesEntity(source);
        }

        @Override
        public QuesEntity[] newArray(int size) {
            return new QuesEntity[size];
        }
    };
}
