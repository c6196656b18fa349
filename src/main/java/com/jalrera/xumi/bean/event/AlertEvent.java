package com.jalrera.xumi.bean.event;

//推送的告警事件
public class AlertEvent {
    public final int type;
    public final String alert;

    /**
     * type is the alert code (101: a "SAS" push); alert is the push's alert text.
     */
    public AlertEvent(int type, String alert) {
        this.type = type;
        this.alert = alert;
    }
}
