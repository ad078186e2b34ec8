/*
 * Thin wrapper over the system WifiManager, taken from the application context: it checks whether
 * Wi-Fi is enabled, requests a scan, and reads the latest scan results.
 */
package com.zenritia.thing.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiUtil {
    private final WifiManager mWifiManager;

    public WifiUtil(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean checkWifiIsEnable() {
        return mWifiManager.isWifiEnabled();
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }
}
