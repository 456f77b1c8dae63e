/*
 * Wraps the WifiManager taken from the application context. Each query falls back to false or ""
 * when the manager or the connection info is missing.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wifi状态
 */
public class WifiUtils {

    private WifiManager wifiManager;

    public WifiUtils(Context context) {
        // The application context is used so that the manager does not keep a reference to an
        // activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean wifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * BSSID (mac) of the connected access point, "" when there is none.
     */
    public String getBSSID() {
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A missing BSSID is mapped to "", so callers never get null.
        if (wifiInfo == null || wifiInfo.getBSSID() == null) {
            return "";
        }
        return wifiInfo.getBSSID();
    }
}
