/*
 * Holds one check record: a link back to its BaseReportEntity, timestamps, an object id, a patient
 * typed as ClassEntity, a StateChangeTimeEntity, a report id, conversation text, a doctor and a
 * state string. It is Parcelable: writeToParcel, the protected Parcel constructor and CREATOR
 * share one fixed field order. Nested objects go through writeParcelable and readParcelable, which
 * also carry nulls.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckHistoryEntity implements Parcelable {

    /**
     * Back link to the report. BaseReportEntity holds this class in its Check field, so parceling
     * either one also parcels the other.
     */
    private BaseReportEntity baseReportEntity;

    private String updatedAt;

    private String objectId;

    private String createdAt;

    private ClassEntity Patient;

    private StateChangeTimeEntity StateChangeTime;


    /**
     * Kept as a string beside the baseReportEntity object; nothing in this class keeps the two in
     * agreement.
     */
    private String ReportId;

    private String Conversation;

    private DoctorEntity Doctor;

    /**
     * Free-form text; this class places no limit on its values.
     */
    private String State;


    public BaseReportEntity getBaseReportEntity() {
        return baseReportEntity;
    }

    public void setBaseReportEntity(BaseReportEntity baseReportEntity) {
        this.baseReportEntity = baseReportEntity;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public ClassEntity getPatient() {
        return Patient;
    }

    public void setPatient(ClassEntity Patient) {
        this.Patient = Patient;
    }

    public StateChangeTimeEntity getStateChangeTime() {
        return StateChangeTime;
    }

    public void setStateChangeTime(StateChangeTimeEntity StateChangeTime) {
        this.StateChangeTime = StateChangeTime;
    }

    public String getReportId() {
        return ReportId;
    }

    public void setReportId(String ReportId) {
        this.ReportId = ReportId;
    }

    public String getConversation() {
        return Conversation;
    }

    public void setConversation(String Conversation) {
        this.Conversation = Conversation;
    }

    public DoctorEntity getDoctor() {
        return Doctor;
    }

    public void setDoctor(DoctorEntity Doctor) {
        this.Doctor = Doctor;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four nested objects and six strings, interleaved. The constructor below reads them
     * back in this exact order. Moving Doctor ahead of Conversation on one side only would throw
     * the reader out of step for every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.baseReportEntity, flags);
        dest.writeString(this.updatedAt);
        dest.writeString(this.objectId);
        dest.writeString(this.createdAt);
        dest.writeParcelable(this.Patient, flags);
        dest.writeParcelable(this.StateChangeTime, flags);
        dest.writeString(this.ReportId);
        dest.writeString(this.Conversation);
        dest.writeParcelable(this.Doctor, flags);
        dest.writeString(this.State);
    }

    public CheckHistoryEntity() {
    }

    /**
     * Each nested read passes its own class's loader so the matching CREATOR is found; a null
     * written above comes back as null.
     */
    protected CheckHistoryEntity(Parcel in) {
        this.baseReportEntity = in.readParcelable(BaseReportEntity.class.getClassLoader());
        this.updatedAt = in.readString();
        this.objectId = in.readString();
        this.createdAt = in.readString();
        this.Patient = in.readParcelable(ClassEntity.class.getClassLoader());
        this.StateChangeTime = in.readParcelable(StateChangeTimeEntity.class.getClassLoader());
        this.ReportId = in.readString();
        this.Conversation = in.readString();
        this.Doctor = in.readParcelable(DoctorEntity.class.getClassLoader());
        this.State = in.readString();
    }

    /**
     * Android looks this up by the name CREATOR when a CheckHistoryEntity is unparceled, including
     * when it is read as the Check of a BaseReportEntity.
     */
    public static final Parcelable.Creator<CheckHistoryEntity> CREATOR = new Parcelable.Creator<CheckHistoryEntity>() {
        @Override
        public CheckHistoryEntity createFromParcel(Parcel source) {
            return new CheckHistoryEntity(source);
        }

        @Override
        public CheckHistoryEntity[] newArray(int size) {
            return new CheckHistoryEntity[size];
        }
    };
}
