package com.belrefen.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.belrefen.OpenBack;
import com.belrefen.logging.AppInfo;
import com.belrefen.logging.DateUtils2;
import com.belrefen.logging.DeviceInfo;
import com.belrefen.logging.TelephonyUtils;
import com.belrefen.logging.WifiUtils;
import com.belrefen.model.SensorInfo;
import com.belrefen.model.Signals;

/**
 * Reads the device, app and user state into a Signals snapshot for trigger checks and poll logs.
 */
public final class SignalCollector {

    private final SdkManager sdkContext;

    SignalCollector(SdkManager openbackContext) {
        sdkContext = openbackContext;
    }

    private String identity(String name) {
        Object value = sdkContext.userManager.getAttribute(name);
        return value != null ? value.toString() : null;
    }

    /**
     * @param sensorMask trigger bits of the stored messages; the location bit (0x80000) adds the
     *                   last known location
     */
    Signals getSignals(long sensorMask) {
        Context context = sdkContext.context;
        LifecycleManager lifecycle = LifecycleManager.getInstance();
        NetworkState networkState = new NetworkState(context);
        Signals s = new Signals();

        s.epoch_ms = System.currentTimeMillis();
        s.local_epoch_ms = DateUtils2.toLocalTime(s.epoch_ms);
        s.userName = sdkContext.userManager.getUsername();
        s.appCode = sdkContext.appCode;
        s.appVersionCode = AppInfo.getVersionCode(context);
        s.appSoftwareVersion = AppInfo.getVersionString(context);
        s.appPackageName = AppInfo.getPackageName2(context);
        s.openbackVersion = OpenBack.SDK_VERSION;
        s.pushToken = sdkContext.userManager.getPushToken();
        s.pushEnvironment = "prod";

        s.isActive = lifecycle.isForeground();
        s.idleTime_ms = lifecycle.getTimeInBackground();
        s.appOpenCount = lifecycle.getForegroundCount();
        s.coldStartCount = lifecycle.getColdLaunchCount();

        s.identity1 = identity(OpenBack.USER_IDENTITY_1);
        s.identity2 = identity(OpenBack.USER_IDENTITY_2);
        s.identity3 = identity(OpenBack.USER_IDENTITY_3);
        s.identity4 = identity(OpenBack.USER_IDENTITY_4);
        s.identity5 = identity(OpenBack.USER_IDENTITY_5);

        SdkManager.CustomSegments segments = sdkContext.customSegments;
        s.customValue1 = segments.get(1);
        s.customValue2 = segments.get(2);
        s.customValue3 = segments.get(3);
        s.customValue4 = segments.get(4);
        s.customValue5 = segments.get(5);
        s.customValue6 = segments.get(6);
        s.customValue7 = segments.get(7);
        s.customValue8 = segments.get(8);
        s.customValue9 = segments.get(9);
        s.customValue10 = segments.get(10);

        s.isDeviceUnlocked = !DeviceInfo.isKeyguardLocked(context);
        s.areNotificationsAllowed = sdkContext.notificationManager.isAvailable();
        s.areHeadphonesActive = DeviceInfo.isWiredHeadsetConnected(context);
        s.isWiFiOn = WifiUtils.isWifiEnabled(context);
        s.isWiFiConnected = networkState.wifi;
        s.wifiSSID = WifiUtils.getWifiSsid(context);
        s.availableSsids = WifiUtils.getScanResultSsids(context);
        s.isBluetoothOn = DeviceInfo.isBluetoothOn(context);
        s.isAeroplaneOn = DeviceInfo.isAirplaneModeOn(context);
        s.isDataOn = TelephonyUtils.isMobileDataConnected(context);
        s.isRoaming = TelephonyUtils.isRoaming(context);
        s.phoneSignalType = TelephonyUtils.getNetworkSpeedScore(context);
        s.networkType = TelephonyUtils.getNetworkType(context);
        s.carrierName = TelephonyUtils.getNetworkOperatorName(context);
        s.carrierCountryCode = TelephonyUtils.getNetworkCountryIso(context);
        s.mcc = TelephonyUtils.getMcc(context);
        s.mnc = TelephonyUtils.getMnc(context);
        s.isGpsOn = DeviceInfo.isGpsEnabled(context);

        s.isCharging = DeviceInfo.isCharging(context);
        s.batteryChargingType = DeviceInfo.getChargeType(context);
        s.batteryLevel = DeviceInfo.getBatteryPercent(context);
        s.installedApps = AppInfo.getLaunchablePackages(context);
        s.numberOfAppsInstalled = AppInfo.getInstalledAppCount(context);
        s.numberOfRunningApps = AppInfo.getRunningProcessCount(context);

        // The country is the one of the mobile network, else of the SIM, else of the locale.
        s.countryCode = s.carrierCountryCode;
        if (s.countryCode.isEmpty()) s.countryCode = TelephonyUtils.getSimCountryIso(context);
        if (s.countryCode.isEmpty()) s.countryCode = DeviceInfo.getCountry2();
        s.region = DeviceInfo.getCountry2();
        s.language = DeviceInfo.getLanguage2();

        s.screenWidth = DeviceInfo.getScreenWidth(context);
        s.screenHeight = DeviceInfo.getScreenHeight(context);
        s.ringerVolume = DeviceInfo.getRingVolumePercent(context);
        s.mediaVolume = DeviceInfo.getMusicVolumePercent(context);
        s.deviceBrand = Build.BRAND;
        s.deviceModel = Build.MODEL;
        s.osVersion = Build.VERSION.SDK_INT;
        s.totalMemory = DeviceInfo.getTotalMemory(context);
        s.freeMemory = DeviceInfo.getAvailableMemory(context);
        s.totalStorage = DeviceInfo.getTotalStorage();
        s.freeStorage = DeviceInfo.getFreeStorage();

        s.sensorInfo = new SensorInfo();
        if ((sensorMask & 0x80000L) != 0L) {
            readLocation(context, s.sensorInfo);
        }
        return s;
    }

    private static void readLocation(Context context, SensorInfo sensorInfo) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                sensorInfo.latitude = best.getLatitude();
                sensorInfo.longitude = best.getLongitude();
                sensorInfo.locationTime = best.getTime();
            }
        } catch (SecurityException ex) {
            // ignore, permission withdrawn
        }
    }
}
