/*
 * Describes one bound device: serial numbers, hardware, software and bluetooth version strings, a
 * device type, a MAC address, and integer power, monitor, battery and connection values. It is
 * Parcelable: writeToParcel and the protected Parcel constructor handle the eleven fields in one
 * order, and CREATOR calls that constructor. DBoundDevicesResponse holds a list of these in its
 * result block.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class DBoundDeviceEntity implements Parcelable {
    /**
     * The accessors are getPlusSn and setPlusSn, without the leading m, so the bean property name
     * is plusSn.
     */
    private String mPlusSn;
    /**
     * This and the other int fields (monitor, battery, connectStatus) start at 0, so an unset
     * value reads as 0, not as missing.
     */
    private int powerStatus;

    private String sn ;
    private int monitor;
    private String hwVersion;

    private String deviceType;
    private int battery;

    private String mac;

    private String btVersion;
    private int connectStatus;
    private String swVersion;

    public String getPlusSn() {
        return mPlusSn;
    }

    public void setPlusSn(String mPlusSn) {
        this.mPlusSn = mPlusSn;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getMonitor() {
        return monitor;
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }


    public String getBtVersion() {
        return btVersion;
    }

    public void setBtVersion(String btVersion) {
        this.btVersion = btVersion;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings and four ints in declaration order. Ints and strings are encoded
     * differently, so the reader must call readInt and readString at exactly the same positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPlusSn);
        dest.writeInt(this.powerStatus);
        dest.writeString(this.sn);
        dest.writeInt(this.monitor);
        dest.writeString(this.hwVersion);
        dest.writeString(this.deviceType);
        dest.writeInt(this.battery);
        dest.writeString(this.mac);
        dest.writeString(this.btVersion);
        dest.writeInt(this.connectStatus);
        dest.writeString(this.swVersion);
    }

    public DBoundDeviceEntity() {
    }

    /**
     * Mirrors writeToParcel. For example, the fourth read is readInt for monitor because the
     * fourth write was writeInt(monitor); reading a string there would shift every later field.
     */
    protected DBoundDeviceEntity(Parcel in) {
        this.mPlusSn = in.readString();
        this.powerStatus = in.readInt();
        this.sn = in.readString();
        this.monitor = in.readInt();
        this.hwVersion = in.readString();
        this.deviceType = in.readString();
        this.battery = in.readInt();
        this.mac = in.readString();
        this.btVersion = in.readString();
        this.connectStatus = in.readInt();
        this.swVersion = in.readString();;
    }

    /**
     * Creator resolves to Parcelable.Creator, inherited from the interface. Android finds it by
     * the name CREATOR when rebuilding a device, including for lists of devices read from a
     * parcel.
     */
    public static final Creator<DBoundDeviceEntity> CREATOR = new Creator<DBoundDeviceEntity>() {
        @Override
        public DBoundDeviceEntity createFromParcel(Parcel source) {
            return new DBoundDeviceEntity(source);
        }

        @Override
        public DBoundDeviceEntity[] newArray(int size) {
            return new DBoundDeviceEntity[size];
        }
    };
}
