/*
 * Mutable holder for a start and an end time as longs; nothing here checks that the start comes
 * before the end.
 */
package com.jalrera.xumi.bean;

public class TimeRange {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
