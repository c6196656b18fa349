/*
 * Holds monitoring settings, two integer states, auto start and stop times and a real-time state
 * as strings, through plain getters and setters; unlike the Parcelable entities nearby it has no
 * parcel code.
 */
package com.jalrera.xumi.bean.server;

public class MonitorSettingEntity {

    /**
     * monitorState and sleepState are ints while realTimeState is a String, so the first two
     * compare with == and the last needs equals.
     */
    private int monitorState;
    private String autoStopTime;
    private String autoStartTime;
    private String realTimeState;
    private int sleepState;

    public int getMonitorState() {
        return monitorState;
    }

    public void setMonitorState(int monitorState) {
        this.monitorState = monitorState;
    }

    public String getAutoStopTime() {
        return autoStopTime;
    }

    public void setAutoStopTime(String autoStopTime) {
        this.autoStopTime = autoStopTime;
    }

    public String getAutoStartTime() {
        return autoStartTime;
    }

    public void setAutoStartTime(String autoStartTime) {
        this.autoStartTime = autoStartTime;
    }

    public String getRealTimeState() {
        return realTimeState;
    }

    public void setRealTimeState(String realTimeState) {
        this.realTimeState = realTimeState;
    }

    public int getSleepState() {
        return sleepState;
    }

    public void setSleepState(int sleepState) {
        this.sleepState = sleepState;
    }
}
