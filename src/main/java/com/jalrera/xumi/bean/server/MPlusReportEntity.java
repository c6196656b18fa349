/*
 * Holds one report record as a flat set of scores, identifiers, status strings, times and nested
 * ClassEntity and StateChangeTimeEntity references, exposed through plain getters and setters, and
 * lets it travel between Android components as a Parcelable. writeToParcel flattens every field in
 * a fixed order, the protected Parcel constructor reads them back in that same order, and CREATOR
 * is the entry point Android calls to rebuild instances or arrays. The setters do no checks, so
 * any value, including null strings and null nested objects, is stored as given and carried
 * through the parcel as is.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class MPlusReportEntity implements Parcelable {
    private int remSleepScore;
    private int num;
    private String updatedAt;
    private boolean InCheck;
    private int totalSleepScore;
    private String objectId;
    private int failSleepScore;
    /**
     * start is a long while end is an int, and the parcel code uses writeLong/readLong and
     * writeInt/readInt to match each type; changing either field's type means changing both of its
     * parcel steps.
     */
    private long start;
    private String idReport;
    private String createdAt;
    private String CheckState;
    private StateChangeTimeEntity CheckStateChangeTime;
    private int ahiScore;
    private String CheckId;
    private int wakeSleepScore;
    private int deepSleepScore;
    private String status;
    private ClassEntity Doctor;
    private String Conversation;
    private ClassEntity idPatient;
    private int end;
    private String visible;
    private ClassEntity idDevice;
    private float AHI;
    private int lightSleepScore;
    private String tempSleepId;
    private int eventCnt;
    private String breathList;
    private long algorithmStartTime;
    private String remoteDevice;

    public int getRemSleepScore() {
        return remSleepScore;
    }

    public void setRemSleepScore(int remSleepScore) {
        this.remSleepScore = remSleepScore;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isInCheck() {
        return InCheck;
    }

    public void setInCheck(boolean InCheck) {
        this.InCheck = InCheck;
    }

    public int getTotalSleepScore() {
        return totalSleepScore;
    }

    public void setTotalSleepScore(int totalSleepScore) {
        this.totalSleepScore = totalSleepScore;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getFailSleepScore() {
        return failSleepScore;
    }

    public void setFailSleepScore(int failSleepScore) {
        this.failSleepScore = failSleepScore;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public String getIdReport() {
        return idReport;
    }

    public void setIdReport(String idReport) {
        this.idReport = idReport;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCheckState() {
        return CheckState;
    }

    public void setCheckState(String CheckState) {
        this.CheckState = CheckState;
    }

    public StateChangeTimeEntity getCheckStateChangeTime() {
        return CheckStateChangeTime;
    }

    public void setCheckStateChangeTime(StateChangeTimeEntity CheckStateChangeTime) {
        this.CheckStateChangeTime = CheckStateChangeTime;
    }

    public int getAhiScore() {
        return ahiScore;
    }

    public void setAhiScore(int ahiScore) {
        this.ahiScore = ahiScore;
    }

    public String getCheckId() {
        return CheckId;
    }

    public void setCheckId(String CheckId) {
        this.CheckId = CheckId;
    }

    public int getWakeSleepScore() {
        return wakeSleepScore;
    }

    public void setWakeSleepScore(int wakeSleepScore) {
        this.wakeSleepScore = wakeSleepScore;
    }

    public int getDeepSleepScore() {
        return deepSleepScore;
    }

    public void setDeepSleepScore(int deepSleepScore) {
        this.deepSleepScore = deepSleepScore;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ClassEntity getDoctor() {
        return Doctor;
    }

    public void setDoctor(ClassEntity Doctor) {
        this.Doctor = Doctor;
    }

    public String getConversation() {
        return Conversation;
    }

    public void setConversation(String Conversation) {
        this.Conversation = Conversation;
    }

    public ClassEntity getIdPatient() {
        return idPatient;
    }

    public void setIdPatient(ClassEntity idPatient) {
        this.idPatient = idPatient;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public ClassEntity getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(ClassEntity idDevice) {
        this.idDevice = idDevice;
    }

    public float getAHI() {
        return AHI;
    }

    public void setAHI(float AHI) {
        this.AHI = AHI;
    }

    public int getLightSleepScore() {
        return lightSleepScore;
    }

    public void setLightSleepScore(int lightSleepScore) {
        this.lightSleepScore = lightSleepScore;
    }

    public String getTempSleepId() {
        return tempSleepId;
    }

    public void setTempSleepId(String tempSleepId) {
        this.tempSleepId = tempSleepId;
    }

    public int getEventCnt() {
        return eventCnt;
    }

    public void setEventCnt(int eventCnt) {
        this.eventCnt = eventCnt;
    }

    public String getBreathList() {
        return breathList;
    }

    public void setBreathList(String breathList) {
        this.breathList = breathList;
    }

    public long getAlgorithmStartTime() {
        return algorithmStartTime;
    }

    public void setAlgorithmStartTime(long algorithmStartTime) {
        this.algorithmStartTime = algorithmStartTime;
    }

    public String getRemoteDevice() {
        return remoteDevice;
    }

    public void setRemoteDevice(String remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors, and none of the
        // fields here holds one.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so the constructor must read in exactly this order; a
        // reordered, added or removed write shifts every later read, e.g. swapping the first two
        // writeInt calls would load num into remSleepScore and remSleepScore into num.
        dest.writeInt(this.remSleepScore);
        dest.writeInt(this.num);
        dest.writeString(this.updatedAt);
        // The flag goes out as one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true, so the byte must keep this position in both sequences.
        dest.writeByte(this.InCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalSleepScore);
        dest.writeString(this.objectId);
        dest.writeInt(this.failSleepScore);
        dest.writeLong(this.start);
        dest.writeString(this.idReport);
        dest.writeString(this.createdAt);
        dest.writeString(this.CheckState);
        // Nested objects go through writeParcelable, which also records the object's class so the
        // reader can find its CREATOR, and the flags are passed on so nested writes see the same
        // context; a null reference is written as a null marker and comes back as null.
        dest.writeParcelable(this.CheckStateChangeTime, flags);
        dest.writeInt(this.ahiScore);
        dest.writeString(this.CheckId);
        dest.writeInt(this.wakeSleepScore);
        dest.writeInt(this.deepSleepScore);
        dest.writeString(this.status);
        dest.writeParcelable(this.Doctor, flags);
        dest.writeString(this.Conversation);
        dest.writeParcelable(this.idPatient, flags);
        dest.writeInt(this.end);
        dest.writeString(this.visible);
        dest.writeParcelable(this.idDevice, flags);
        dest.writeFloat(this.AHI);
        dest.writeInt(this.lightSleepScore);
        dest.writeString(this.tempSleepId);
        dest.writeInt(this.eventCnt);
        dest.writeString(this.breathList);
        dest.writeLong(this.algorithmStartTime);
        dest.writeString(this.remoteDevice);
    }

    /**
     * No-argument constructor for building a report through the setters; numeric fields start at
     * zero, InCheck at false and every reference at null.
     */
    public MPlusReportEntity() {
    }

    /**
     * Rebuilds a report from a parcel made by writeToParcel, reading the same 30 fields in the
     * same order; code outside the package and subclasses reaches it through CREATOR.
     */
    protected MPlusReportEntity(Parcel in) {
        this.remSleepScore = in.readInt();
        this.num = in.readInt();
        this.updatedAt = in.readString();
        this.InCheck = in.readByte() != 0;
        this.totalSleepScore = in.readInt();
        this.objectId = in.readString();
        this.failSleepScore = in.readInt();
        this.start = in.readLong();
        this.idReport = in.readString();
        this.createdAt = in.readString();
        this.CheckState = in.readString();
        // Each nested read passes the class loader of the expected type so the class name stored
        // by writeParcelable can be resolved; the three ClassEntity fields below use ClassEntity's
        // loader in the same way.
        this.CheckStateChangeTime = in.readParcelable(StateChangeTimeEntity.class.getClassLoader());
        this.ahiScore = in.readInt();
        this.CheckId = in.readString();
        this.wakeSleepScore = in.readInt();
        this.deepSleepScore = in.readInt();
        this.status = in.readString();
        this.Doctor = in.readParcelable(ClassEntity.class.getClassLoader());
        this.Conversation = in.readString();
        this.idPatient = in.readParcelable(ClassEntity.class.getClassLoader());
        this.end = in.readInt();
        this.visible = in.readString();
        this.idDevice = in.readParcelable(ClassEntity.class.getClassLoader());
        this.AHI = in.readFloat();
        this.lightSleepScore = in.readInt();
        this.tempSleepId = in.readString();
        this.eventCnt = in.readInt();
        this.breathList = in.readString();
        this.algorithmStartTime = in.readLong();
        this.remoteDevice = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling; createFromParcel
     * delegates to the Parcel constructor and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<MPlusReportEntity> CREATOR = new Parcelable.Creator<MPlusReportEntity>() {
        @Override
        public MPlusReportEntity createFromParcel(Parcel source) {
            return new MPlusReportEntity(source);
        }

        @Override
        public MPlusReportEntity[] newArray(int size) {
            return new MPlusReportEntity[size];
        }
    };
}
