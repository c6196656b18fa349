/*
 * Holds a doctor entry with name, major, creator and hospital references plus an objectId and
 * timestamps, and makes it Parcelable. writeToParcel writes the two ClassEntity references first
 * and then five strings, and the protected Parcel constructor reads them back in that same order,
 * with CREATOR as Android's entry point.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestDoctorEntity implements Parcelable {
    private ClassEntity CreateBy;
    private ClassEntity Hospital;
    private String Major;
    private String Name;
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public ClassEntity getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(ClassEntity CreateBy) {
        this.CreateBy = CreateBy;
    }

    public ClassEntity getHospital() {
        return Hospital;
    }

    public void setHospital(ClassEntity Hospital) {
        this.Hospital = Hospital;
    }

    public String getMajor() {
        return Major;
    }

    public void setMajor(String Major) {
        this.Major = Major;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both references go through writeParcelable, which stores the object's class name before
        // its data and writes a null marker for a null reference, so a missing creator or hospital
        // comes back as null.
        dest.writeParcelable(this.CreateBy, flags);
        dest.writeParcelable(this.Hospital, flags);
        dest.writeString(this.Major);
        dest.writeString(this.Name);
        dest.writeString(this.objectId);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);

    }

    public RequestDoctorEntity() {
    }

    protected RequestDoctorEntity(Parcel in) {
        // Reads must follow the write order exactly, since the parcel holds no field names:
        // CreateBy, Hospital, then Major, Name, objectId, createdAt, updatedAt.
        this.CreateBy = in.readParcelable(ClassEntity.class.getClassLoader());
        this.Hospital = in.readParcelable(ClassEntity.class.getClassLoader());
        this.Major = in.readString();
        this.Name = in.readString();
        this.objectId = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();

    }

    /**
     * Android looks up this static CREATOR to turn a parcel back into a RequestDoctorEntity
     * through the protected constructor.
     */
    public static final Parcelable.Creator<RequestDoctorEntity> CREATOR = new Parcelable.Creator<RequestDoctorEntity>() {
        @Override
        public RequestDoctorEntity createFromParcel(Parcel source) {
            return new RequestDoctorEntity(source);
        }

        @Override
        public RequestDoctorEntity[] newArray(int size) {
            return new RequestDoctorEntity[size];
        }
    };
}
