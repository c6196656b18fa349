package com.jalrera.xumi.common;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalrera.xumi.app.GlobalContext;

import java.util.List;

/**
 * The app's one Wi-Fi wrapper: switches Wi-Fi on, scans, and reads the current connection and the
 * scan results. MonitorService calls init; until then the application context is used.
 */
public class WifiMonitor {
    private static WifiMonitor instance;

    private WifiManager wifiManager;

    public static synchronized WifiMonitor get() {
        if (instance == null) {
            instance = new WifiMonitor();
        }
        return instance;
    }

    public void init(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiManager manager() {
        if (wifiManager == null) {
            init(GlobalContext.getContext());
        }
        return wifiManager;
    }

    /**
     * Switches Wi-Fi on when it is off. Returns false when it is still off.
     */
    public boolean open() {
        WifiManager manager = manager();
        return manager.isWifiEnabled() || manager.setWifiEnabled(true);
    }

    public void startScan() {
        manager().startScan();
    }

    public WifiInfo getConnectionInfo() {
        return manager().getConnectionInfo();
    }

    public List<ScanResult> getScanList() {
        return manager().getScanResults();
    }

    /**
     * Dotted form of an IPv4 address as WifiInfo.getIpAddress gives it (lowest byte first).
     */
    public String defaultIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
