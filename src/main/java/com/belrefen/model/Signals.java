package com.belrefen.model;

import java.util.ArrayList;

/**
 * Snapshot of device, app and user state. Fields that are never assigned keep Java defaults: null,
 * 0 or false.
 */
public class Signals {
    public long epoch_ms;
    public long local_epoch_ms;
    public long idleTime_ms;
    public String eventType;
    public boolean isSimulated;
    public String userName;
    public String signalEvent;
    public long signalEventDelay;
    public String appCode;
    public long appVersionCode;
    public String appSoftwareVersion;
    public String appPackageName;
    public String appPackageUrl;
    public long appOpenCount;
    public long coldStartCount;

    public String openbackVersion;
    public String pushToken;
    public String pushEnvironment;


    public String identity1;
    public String identity2;
    public String identity3;
    public String identity4;
    public String identity5;

    /**
     * Typed as Object, so any value type can be stored here.
     */
    public Object customValue1;
    public Object customValue2;
    public Object customValue3;
    public Object customValue4;
    public Object customValue5;
    public Object customValue6;
    public Object customValue7;
    public Object customValue8;
    public Object customValue9;
    public Object customValue10;

    public boolean isActive;
    public boolean isHome;
    public boolean isWork;
    public boolean isDeviceUnlocked;

    public CallInfo callInfo;
    public boolean areNotificationsAllowed;
    public boolean areHeadphonesActive;
    public boolean isWiFiOn;
    public boolean isBluetoothOn;
    public boolean isAeroplaneOn;
    public boolean isWiFiConnected;
    public String wifiSSID;
    public ArrayList<String> availableSsids;
    public boolean isDataOn;
    public boolean isRoaming;
    public double phoneSignalType;

    public String carrierCountryCode;
    public String carrierName;
    public String mcc;
    public String mnc;

    public boolean isGpsOn;

    public boolean isCharging;
    public boolean isProximityClose;
    public String batteryChargingType;
    public long batteryLevel;
    public long numberOfAppsInstalled;
    public long numberOfRunningApps;
    public ArrayList<String> installedApps;

    public String countryCode;
    public String region;
    public String language;

    public long screenWidth ;
    public long screenHeight ;

    public long ringerVolume;
    public long mediaVolume;

    public String deviceBrand;
    public String deviceModel;
    public long osVersion;

    public long totalMemory;
    public long freeMemory;
    public long totalStorage;
    public long freeStorage;
    public long networkType;

    public boolean isRooted;

    public SensorInfo sensorInfo;

    /**
     * Requires sensorInfo to be non-null. Both bounds are inclusive, so (90, 180) is valid. The
     * -999 defaults fail, and NaN fails every comparison.
     */
    public boolean isLocationValid() {
        if(sensorInfo.latitude >= -90 && sensorInfo.latitude <= 90 && sensorInfo.longitude >= -180 && sensorInfo.longitude <= 180)
            return true;
        return false;
    }
}
