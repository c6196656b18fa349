/*
 * Holds one entry of the user's device list: the same flat fields as DeviceEntity minus
 * upgradeTime, plus a list of bound accessory records, each with a getter. writeToParcel and the
 * Parcel constructor share one field order, so a change to either must be mirrored in the other.
 * boundDevices goes last as a typed list and is rebuilt element by element through the
 * DBoundDeviceEntity creator.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One device record of the user's device list (DeviceTempResponse). DeviceManager takes the first\nactive one as the main device, and reads its accessories from boundDevices.
 */
public class DeviceTempEntity implements Parcelable {
    private String objectId;
    private String deviceSN;
    private String name;
    private String versionNO;
    private String romVersion;
    private String localIP;
    private String wifiName;
    private String workStatus;
    private String monitorStatus;
    private String period;
    private int modeType;
    private int ledOnTime;
    private int ledDisable;
    private String updatedAt;
    private String createdAt;
    private boolean active;
    private ClassEntity idPatient;
    private boolean rawDataUpload;
    private boolean sleepMusicSwitch;
    private String UUID;
    /**
     * Accessory records bound to this device; it may be null, and a null list survives a parcel
     * round trip because writeTypedList marks it and createTypedArrayList returns null for that
     * mark.
     */
    private List<DBoundDeviceEntity> boundDevices;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionNO() {
        return versionNO;
    }

    public void setVersionNO(String versionNO) {
        this.versionNO = versionNO;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(String monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getLedOnTime() {
        return ledOnTime;
    }

    public void setLedOnTime(int ledOnTime) {
        this.ledOnTime = ledOnTime;
    }

    public int getLedDisable() {
        return ledDisable;
    }

    public void setLedDisable(int ledDisable) {
        this.ledDisable = ledDisable;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ClassEntity getIdPatient() {
        return idPatient;
    }

    public void setIdPatient(ClassEntity idPatient) {
        this.idPatient = idPatient;
    }

    public boolean isRawDataUpload() {
        return rawDataUpload;
    }

    public void setRawDataUpload(boolean rawDataUpload) {
        this.rawDataUpload = rawDataUpload;
    }

    public boolean isSleepMusicSwitch() {
        return sleepMusicSwitch;
    }

    public void setSleepMusicSwitch(boolean sleepMusicSwitch) {
        this.sleepMusicSwitch = sleepMusicSwitch;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this record.
     */
    public List<DBoundDeviceEntity> getBoundDevices() {
        return boundDevices;
    }

    public void setBoundDevices(List<DBoundDeviceEntity> boundDevices) {
        this.boundDevices = boundDevices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: the ten strings from objectId to period, the three ints, updatedAt and createdAt,
     * active as a byte, the patient pointer, two boolean bytes, UUID, then boundDevices.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectId);
        dest.writeString(this.deviceSN);
        dest.writeString(this.name);
        dest.writeString(this.versionNO);
        dest.writeString(this.romVersion);
        dest.writeString(this.localIP);
        dest.writeString(this.wifiName);
        dest.writeString(this.workStatus);
        dest.writeString(this.monitorStatus);
        dest.writeString(this.period);
        dest.writeInt(this.modeType);
        dest.writeInt(this.ledOnTime);
        dest.writeInt(this.ledDisable);
        dest.writeString(this.updatedAt);
        dest.writeString(this.createdAt);
        // Booleans go out as one byte each, 1 for true; the constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.idPatient, flags);
        dest.writeByte(this.rawDataUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sleepMusicSwitch ? (byte) 1 : (byte) 0);
        dest.writeString(this.UUID);
        // writeTypedList writes the element count first (-1 for a null list) and then each
        // element's own writeToParcel output without class names, so the reader must name the
        // element type.
        dest.writeTypedList(this.boundDevices);
    }

    public DeviceTempEntity() {
    }

    /**
     * Reads back in the exact order of writeToParcel; reading ledOnTime before modeType, for
     * example, would swap the two ints without any error.
     */
    protected DeviceTempEntity(Parcel in) {
        this.objectId = in.readString();
        this.deviceSN = in.readString();
        this.name = in.readString();
        this.versionNO = in.readString();
        this.romVersion = in.readString();
        this.localIP = in.readString();
        this.wifiName = in.readString();
        this.workStatus = in.readString();
        this.monitorStatus = in.readString();
        this.period = in.readString();
        this.modeType = in.readInt();
        this.ledOnTime = in.readInt();
        this.ledDisable = in.readInt();
        this.updatedAt = in.readString();
        this.createdAt = in.readString();
        this.active = in.readByte() != 0;
        // Passing ClassEntity's class loader lets readParcelable resolve the ClassEntity creator
        // named in the parcel.
        this.idPatient = in.readParcelable(ClassEntity.class.getClassLoader());
        this.rawDataUpload = in.readByte() != 0;
        this.sleepMusicSwitch = in.readByte() != 0;
        this.UUID = in.readString();
        // Uses DBoundDeviceEntity.CREATOR for each element, matching the writeTypedList call, and
        // yields null where a null list was written.
        this.boundDevices = in.createTypedArrayList(DBoundDeviceEntity.CREATOR);
    }

    /**
     * Factory through which Parcel and Bundle reading code rebuilds DeviceTempEntity objects and
     * arrays via the protected constructor.
     */
    public static final Parcelable.Creator<DeviceTempEntity> CREATOR = new Parcelable.Creator<DeviceTempEntity>() {
        @Override
        public DeviceTempEntity createFromParcel(Parcel source) {
            return new DeviceTempEntity(source);
        }

        @Override
        public DeviceTempEntity[] newArray(int size) {
            return new DeviceTempEntity[size];
        }
    };
}
