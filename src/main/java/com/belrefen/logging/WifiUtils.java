/*
 * Queries Wi-Fi state through WifiManager after checking runtime permissions, and returns an empty
 * string, an empty list or false rather than throwing. startWifiScan asks the system for a fresh
 * scan, and getScanResultSsids later reads whatever results the system holds. That means the list
 * reflects the last completed scan. Reading and starting scans both need a location permission in
 * addition to the Wi-Fi ones.
 */
package com.belrefen.logging;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class WifiUtils {

    /**
     * Needs only ACCESS_WIFI_STATE. When the platform hides the network name it reports
     * WifiManager.UNKNOWN_SSID, which is mapped to "" so callers see one empty value for every
     * unavailable case.
     */
    public static String getWifiSsid(Context context) {
        try {
            boolean permissionOk = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED);
            if (permissionOk) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null && wifiInfo.getSSID() != null) {
                        String ssid = wifiInfo.getSSID();
                        if (ssid.equalsIgnoreCase(WifiManager.UNKNOWN_SSID)) {
                            return "";
                        }
                        return ssid;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Requires both fine location and ACCESS_WIFI_STATE and needs Wi-Fi switched on; otherwise the
     * returned list is empty.
     */
    public static ArrayList<String> getScanResultSsids(Context context) {
        ArrayList<String> result = new ArrayList<>();
        try {
            boolean permissionLocationOk = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED);
            if (permissionLocationOk) {
                WifiManager wifiManager =
                        (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    for (ScanResult scanResult : scanResults) {
                        // Entries with a null or empty SSID, as hidden networks report, are
                        // skipped. Duplicates are kept, so one network seen through several access
                        // points appears more than once.
                        if (scanResult != null && scanResult.SSID != null && !scanResult.SSID.isEmpty()) {
                            result.add(scanResult.SSID);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * No permission is checked here; a missing service or any exception reads as disabled.
     */
    public static boolean isWifiEnabled(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return (wifiManager != null && wifiManager.isWifiEnabled());
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void startWifiScan(Context context) {
        try {
            // From Android 10 fine location is mandatory, so the coarse-or-fine test below only
            // decides the outcome on older versions, where either grant is enough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            boolean permissionLocationOk = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            if (!permissionLocationOk) return;
            boolean permissionWifiOk = (ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED);
            if (permissionWifiOk) {
                WifiManager wifiManager =
                        (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    // The boolean from startScan is ignored; results arrive asynchronously and are
                    // read later through getScanResultSsids.
                    wifiManager.startScan();
                }
            }
        } catch (Exception ignored) {
        }
    }

}
