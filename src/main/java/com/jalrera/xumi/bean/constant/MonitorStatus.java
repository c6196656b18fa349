package com.jalrera.xumi.bean.constant;

/**
 * Constants of the monitor device and of the report dates.
 */
public class MonitorStatus {

    /**
     * Values of the device record's monitorStatus: [0] not monitoring, [1] monitoring.
     */
    public static final String[] MONITOR_STATES = {"idle", "monitoring"};

    /**
     * Sections of the device's info query: [0] asks for all of them (user, monitor, version, sn).
     */
    public static final String[] INFO_TYPES = {"all", "user", "monitor", "version"};

    /**
     * Display names of the months, January at index 0.
     */
    public static final String[] MONTH_NAMES = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
            "10月", "11月", "12月"};
}
