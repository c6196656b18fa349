/*
 * Holds one monthly summary, with report counts, AHI and sleep-time totals, a month value and a
 * list of per-segment entries, all set and read through plain accessors with no parcel code. The
 * nested SleepSegmentEntity is static, so segments can be created without an enclosing summary.
 */
package com.jalrera.xumi.bean.server;

import java.util.List;

public class MonthlyReportSummaryEntity {

    private int totalEffectReportCount;
    private String objectId;
    private float totalAhi;
    private int monthDate;
    private float totalSleepTime;
    private int totalReportCount;

    public int getTotalEffectReportCount() {
        return totalEffectReportCount;
    }

    public void setTotalEffectReportCount(int totalEffectReportCount) {
        this.totalEffectReportCount = totalEffectReportCount;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public float getTotalAhi() {
        return totalAhi;
    }

    public void setTotalAhi(float totalAhi) {
        this.totalAhi = totalAhi;
    }

    public int getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(int monthDate) {
        this.monthDate = monthDate;
    }

    public float getTotalSleepTime() {
        return totalSleepTime;
    }

    public void setTotalSleepTime(float totalSleepTime) {
        this.totalSleepTime = totalSleepTime;
    }

    public int getTotalReportCount() {
        return totalReportCount;
    }

    public void setTotalReportCount(int totalReportCount) {
        this.totalReportCount = totalReportCount;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are seen by
     * every holder of this summary; it is null until setSleepData is called.
     */
    public List<SleepSegmentEntity> getSleepData() {
        return sleepData;
    }

    public void setSleepData(List<SleepSegmentEntity> sleepData) {
        this.sleepData = sleepData;
    }

    private List<SleepSegmentEntity> sleepData;

    public static class SleepSegmentEntity {
        private float ahi;
        /**
         * start is a String while end is a long, so the two ends of a segment cannot be compared
         * or subtracted without first converting start.
         */
        private String start;
        private long end;

        /**
         * The accessor pair is named getAHI/setAHI while the field is lower-case ahi, so code that
         * finds bean properties by accessor name sees a property called AHI, not ahi.
         */
        public float getAHI() {
            return ahi;
        }

        public void setAHI(float AHI) {
            this.ahi = AHI;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }
}
