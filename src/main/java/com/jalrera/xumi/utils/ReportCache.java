/*
 * Holds one BaseReportEntity in a lazily created, process-wide instance, so code anywhere can
 * store it and read it back.
 */
package com.jalrera.xumi.utils;

import com.jalrera.xumi.bean.server.BaseReportEntity;

public class ReportCache {
    private static ReportCache instance = null;

    private BaseReportEntity firstReportEntity;

    /**
     * Created on the first call, with no locking.
     */
    public static ReportCache get(){
        if(instance == null){
            instance = new ReportCache();
        }
        return instance;
    }

    public void setFirstReportEntity(BaseReportEntity firstReportEntity) {
        this.firstReportEntity = firstReportEntity;
    }

    public BaseReportEntity getFirstReportEntity() {
        return firstReportEntity;
    }
}
