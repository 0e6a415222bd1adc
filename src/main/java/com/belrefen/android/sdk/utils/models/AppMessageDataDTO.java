/*
 * Holds one flat record of device, network, sensor, call, message-tracking and app readings, with
 * every text field starting as an empty string and the six numeric fields starting at 0. Callers
 * fill it through one setter per field, and each setter stores its argument unchanged with no
 * check or conversion. Only four fields have getters here; the rest are only written by the
 * methods of this class. The class is Serializable and marked @Keep, so shrinking tools leave the
 * class and its capitalised field names as written. AppMessageLogsDTO gathers records of this type
 * into its list of data logs.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AppMessageDataDTO implements Serializable {

    /**
     * Text fields default to an empty string rather than null, so a new record has a non-null
     * value in every text field until a setter stores something else, including null.
     */
    private String ActionActivityType = "";
    private String OperatingSystem = "";
    private String AppLaunchCount = "";
    private String AppPackageName = "";
    private String AppPackageUrl = "";
    private String AppSoftwareVersion = "";
    private String MemoryAvailableStorage = "";
    private String BackLightLevel = "";
    private String BatteryLow = "";
    /**
     * Battery, brightness, volume, sensor and similar readings are all kept as text, so any number
     * or yes/no meaning is carried as a string and no range is enforced here.
     */
    private String BatteryLevel = "";
    private String BatteryIsCharging = "";
    private String BatteryChargingType = "";
    private String BluetoothStatus = "";
    private String BrowserHistory = "";
    /**
     * CallInfo returns ringing and call durations as Long, while these fields take String, so a
     * duration moved from there into this record has to be turned into text first.
     */
    private String CallDuration = "";
    private String CallTimestamp = "";
    private String CallToActionStatus = "";
    private String CampaignTrigName = "";
    private String CellIdentifier = "";
    private String CompetitorAppInstalled = "";
    private String ConnectedSsid = "";

    private String HeadphonesActive = "";
    private String EventType = "";
    /**
     * The date form and the long form of the event time are separate strings set by separate
     * setters, and nothing here keeps the two in step.
     */
    private String EventTypeDateTimestamp = "";
    private String EventTypeLongTimestamp = "";
    /**
     * Latitude and longitude are stored as plain text, with no parsing or range check on either
     * coordinate.
     */
    private String GeoLath = "";
    private String GeoLong = "";
    private String GpsStatus = "";
    private String GyroscopeXValue = "";
    private String GyroscopeYValue = "";
    private String GyroscopeZValue = "";
    private String Imei = "";
    private String DeviceModel = "";
    private String DeviceBrand = "";
    private String HumidityLevel = "";
    private String HumiditySensorAvailable = "";
    private String IncomingCountryNumber = "";
    private String InstalledApp = "";
    private String IsAeroplaneMode = "";
    private String IsMemoryLow = "";
    private String IsPrivateNumber = "";
    private String IsRoaming = "";
    private String LinearAcceleratorXLevel = "";
    private String LinearAcceleratorYLevel = "";
    private String LinearAcceleratorZLevel = "";
    private String BrightnessLevel = "";
    private String BrightnessSensorAvailable = "";
    /**
     * Lists such as running apps, installed apps and available networks are each packed into a
     * single string, so their separator and format are decided by whoever calls the setter.
     */
    private String ListOfRunningApps = "";
    private String MsgAppInstalled = "";
    private String MccMnc = "";
    private String MovingSpeed = "";
    /**
     * The first of the numeric fields: the identifiers are long and start at 0, so a record whose
     * id was never set cannot be told from one set to 0.
     */
    private long MsgCouponId = 0;
    private String MsgMediaTypeCode = "";
    private String MsgInteractiveDisplayAppInstalledPackageName = "";
    private String MsgInteractiveDisplayClicked = "";
    private String MsgInteractiveDisplayDisplayed = "";
    private long MsgInteractiveDisplayId = 0;
    private String MsgInteractiveDisplayInstalled = "";
    /**
     * The type id is an int, while the other message identifiers are long.
     */
    private int MsgInteractiveDisplayTypeId = 0;
    private String MsgInteractiveDisplayVideoPlayedStatus = "";
    private long MsgPushId = 0;
    private String MsgPushMessageClicked = "";
    private String MsgPushMessageDisplayed = "";
    private String MsgPushType = "";
    private long MsgSmsId = 0;
    private String MsgSmsMessageClicked = "";
    private String MsgSmsMessageDisplayed = "";
    private String MsgSmsMessageSent = "";
    /**
     * The tracking time is a long, unlike the event timestamps above, which are strings.
     */
    private long MsgTrackingTimeDate = 0;
    private String MsgTrackingId = "";
    private String MsgTrackingIdStep = "";
    private String NetworkCountry = "";
    private String NetworkOperatorName = "";
    private String NetworkTypeId = "";
    private String NoiseLevel = "";
    private String NumberOfAppsInstalled = "";
    private String NumberOfRunningApps = "";
    private String OptOutStatus = "";
    private String OptOutType = "";
    private String OperatorNetworkCode = "";
    private String OutgoingCountryNumber = "";
    private String PreviousAppUsage = "";
    private String ProximityInHand = "";
    private String RingingDuration = "";
    private String SdkAppId = "";
    private String SdkTrigId = "";
    private String TemperatureAvailable = "";
    private String TotalFreeMemory = "";
    private String TemperatureLevel = "";
    private String ToneName = "";
    private String TotalMemorySize = "";
    private String MemoryTotalDeviceStorage = "";
    private String UserMood = "";
    private String Username = "";
    private String VolumeRinger = "";
    private String VolumeMedia = "";
    private String WifiStatus = "";
    private String NotificationStatus = "";
    private String AvailableSsids = "";
    private String WifiSignalStrength = "";
    private String IncomingEventFromAbroad = "";
    private String OutgoingEventToAbroad = "";
    private String ScreenSize = "";
    private String LocaleRegion = "";
    private String LocaleLanguage = "";
    private String WifiInformation = "";
    private String AppPackageAltered = "";
    private String DeviceOrientationType = "";
    private String IdleValue = "";
    private String RoutingUsed = "";
    private String RoutingDeliveryType = "";
    private String CellInfo = "";
    /**
     * Ten free-form text slots, given no meaning by this class, that a caller can fill with
     * whatever extra values it needs.
     */
    private String CustomValue1 = "";
    private String CustomValue2 = "";
    private String CustomValue3 = "";
    private String CustomValue4 = "";
    private String CustomValue5 = "";
    private String CustomValue6 = "";
    private String CustomValue7 = "";
    private String CustomValue8 = "";
    private String CustomValue9 = "";
    private String CustomValue10 = "";
    private String FrameworkVersion = "";
    /**
     * Name of a file of polled logs. It is one of only four fields that this class also lets
     * callers read back.
     */
    private String PolledLogsFilename = "";
    private String AppMessageVersion = "";
    private String UserAtHome = "";
    private String UserAtWork = "";


    /**
     * Returns the stored text unchanged: an empty string until setUserAtHome is called, or
     * whatever that setter last stored, null included.
     */
    public String geUserAtHome() {
        return UserAtHome;
    }

    /**
     * Reads back the value set by setUserAtWork, with the same empty-string default.
     */
    public String geUserAtWork() {
        return UserAtWork;
    }

    /**
     * Returns the message version last stored by setAppMessageVersion, or an empty string if it
     * was never set.
     */
    public String getAppMessageVersion() {
        return AppMessageVersion;
    }

    /**
     * Returns the stored log file name, an empty string until setPolledLogsFilename stores one.
     */
    public String getPolledLogsFilename() {
        return PolledLogsFilename;
    }

    /**
     * Like every setter below, it replaces the field with the argument as given, so a null
     * argument leaves the field null instead of empty.
     */
    public void setActionActivityType(String actionActivityType) {
        ActionActivityType = actionActivityType;
    }

    public void setAppLaunchCount(String appLaunchCount) {
        AppLaunchCount = appLaunchCount;
    }

    public void setAppMessageVersion(String appMessageVersion) {
        AppMessageVersion = appMessageVersion;
    }

    public void setAppPackageAltered(String appPackageAltered) {
        AppPackageAltered = appPackageAltered;
    }

    public void setAppPackageName(String appPackageName) {
        AppPackageName = appPackageName;
    }

    public void setAppPackageUrl(String appPackageUrl) {
        AppPackageUrl = appPackageUrl;
    }

    public void setAppSoftwareVersion(String appSoftwareVersion) {
        AppSoftwareVersion = appSoftwareVersion;
    }

    public void setAvailableSsids(String availableSsids) {
        AvailableSsids = availableSsids;
    }

    public void setBackLightLevel(String backLightLevel) {
        BackLightLevel = backLightLevel;
    }

    public void setBatteryChargingType(String batteryChargingType) {
        BatteryChargingType = batteryChargingType;
    }

    public void setBatteryIsCharging(String batteryIsCharging) {
        BatteryIsCharging = batteryIsCharging;
    }

    public void setBatteryLevel(String batteryLevel) {
        BatteryLevel = batteryLevel;
    }

    public void setBatteryLow(String batteryLow) {
        BatteryLow = batteryLow;
    }

    public void setBluetoothStatus(String bluetoothStatus) {
        BluetoothStatus = bluetoothStatus;
    }

    public void setBrightnessLevel(String brightnessLevel) {
        BrightnessLevel = brightnessLevel;
    }

    public void setBrightnessSensorAvailable(String brightnessSensorAvailable) {
        BrightnessSensorAvailable = brightnessSensorAvailable;
    }

    public void setBrowserHistory(String browserHistory) {
        BrowserHistory = browserHistory;
    }

    public void setCallDuration(String callDuration) {
        CallDuration = callDuration;
    }

    public void setCallTimestamp(String callTimestamp) {
        CallTimestamp = callTimestamp;
    }

    public void setCallToActionStatus(String callToActionStatus) {
        CallToActionStatus = callToActionStatus;
    }

    public void setCampaignTrigName(String campaignTrigName) {
        CampaignTrigName = campaignTrigName;
    }

    public void setCellIdentifier(String cellIdentifier) {
        CellIdentifier = cellIdentifier;
    }

    public void setCellInfo(String cellInfo) {
        CellInfo = cellInfo;
    }

    public void setCompetitorAppInstalled(String competitorAppInstalled) {
        CompetitorAppInstalled = competitorAppInstalled;
    }

    public void setConnectedSsid(String connectedSsid) {
        ConnectedSsid = connectedSsid;
    }

    /**
     * The ten custom-value setters have the same plain form. Their order here is alphabetical, so
     * setCustomValue10 comes right after setCustomValue1.
     */
    public void setCustomValue1(String customValue1) {
        CustomValue1 = customValue1;
    }

    public void setCustomValue10(String customValue10) {
        CustomValue10 = customValue10;
    }

    public void setCustomValue2(String customValue2) {
        CustomValue2 = customValue2;
    }

    public void setCustomValue3(String customValue3) {
        CustomValue3 = customValue3;
    }

    public void setCustomValue4(String customValue4) {
        CustomValue4 = customValue4;
    }

    public void setCustomValue5(String customValue5) {
        CustomValue5 = customValue5;
    }

    public void setCustomValue6(String customValue6) {
        CustomValue6 = customValue6;
    }

    public void setCustomValue7(String customValue7) {
        CustomValue7 = customValue7;
    }

    public void setCustomValue8(String customValue8) {
        CustomValue8 = customValue8;
    }

    public void setCustomValue9(String customValue9) {
        CustomValue9 = customValue9;
    }

    public void setDeviceBrand(String deviceBrand) {
        DeviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public void setDeviceOrientationType(String deviceOrientationType) {
        DeviceOrientationType = deviceOrientationType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    /**
     * Sets only the date form of the event time. The long form has to be set on its own through
     * setEventTypeLongTimestamp.
     */
    public void setEventTypeDateTimestamp(String eventTypeDateTimestamp) {
        EventTypeDateTimestamp = eventTypeDateTimestamp;
    }

    public void setEventTypeLongTimestamp(String eventTypeLongTimestamp) {
        EventTypeLongTimestamp = eventTypeLongTimestamp;
    }

    public void setFrameworkVersion(String frameworkVersion) {
        FrameworkVersion = frameworkVersion;
    }

    public void setGeoLath(String geoLath) {
        GeoLath = geoLath;
    }

    public void setGeoLong(String geoLong) {
        GeoLong = geoLong;
    }

    public void setGpsStatus(String gpsStatus) {
        GpsStatus = gpsStatus;
    }

    public void setGyroscopeXValue(String gyroscopeXValue) {
        GyroscopeXValue = gyroscopeXValue;
    }

    public void setGyroscopeYValue(String gyroscopeYValue) {
        GyroscopeYValue = gyroscopeYValue;
    }

    public void setGyroscopeZValue(String gyroscopeZValue) {
        GyroscopeZValue = gyroscopeZValue;
    }

    public void setHeadphonesActive(String headphonesActive) {
        HeadphonesActive = headphonesActive;
    }

    public void setHumidityLevel(String humidityLevel) {
        HumidityLevel = humidityLevel;
    }

    public void setHumiditySensorAvailable(String humiditySensorAvailable) {
        HumiditySensorAvailable = humiditySensorAvailable;
    }

    public void setIdleValue(String idleValue) {
        IdleValue = idleValue;
    }

    /**
     * Stores the device identifier text exactly as passed, with no format or length check.
     */
    public void setImei(String imei) {
        Imei = imei;
    }

    public void setIncomingCountryNumber(String incomingCountryNumber) {
        IncomingCountryNumber = incomingCountryNumber;
    }

    public void setIncomingEventFromAbroad(String incomingEventFromAbroad) {
        IncomingEventFromAbroad = incomingEventFromAbroad;
    }

    public void setInstalledApp(String installedApp) {
        InstalledApp = installedApp;
    }

    public void setIsAeroplaneMode(String isAeroplaneMode) {
        IsAeroplaneMode = isAeroplaneMode;
    }

    public void setIsMemoryLow(String isMemoryLow) {
        IsMemoryLow = isMemoryLow;
    }

    public void setIsPrivateNumber(String isPrivateNumber) {
        IsPrivateNumber = isPrivateNumber;
    }

    public void setIsRoaming(String isRoaming) {
        IsRoaming = isRoaming;
    }

    public void setLinearAcceleratorXLevel(String linearAcceleratorXLevel) {
        LinearAcceleratorXLevel = linearAcceleratorXLevel;
    }

    public void setLinearAcceleratorYLevel(String linearAcceleratorYLevel) {
        LinearAcceleratorYLevel = linearAcceleratorYLevel;
    }

    public void setLinearAcceleratorZLevel(String linearAcceleratorZLevel) {
        LinearAcceleratorZLevel = linearAcceleratorZLevel;
    }

    public void setListOfRunningApps(String listOfRunningApps) {
        ListOfRunningApps = listOfRunningApps;
    }

    public void setLocaleLanguage(String localeLanguage) {
        LocaleLanguage = localeLanguage;
    }

    public void setLocaleRegion(String localeRegion) {
        LocaleRegion = localeRegion;
    }

    public void setMccMnc(String mccMnc) {
        MccMnc = mccMnc;
    }

    public void setMemoryAvailableStorage(String memoryAvailableStorage) {
        MemoryAvailableStorage = memoryAvailableStorage;
    }

    public void setMemoryTotalDeviceStorage(String memoryTotalDeviceStorage) {
        MemoryTotalDeviceStorage = memoryTotalDeviceStorage;
    }

    public void setMovingSpeed(String movingSpeed) {
        MovingSpeed = movingSpeed;
    }

    public void setMsgAppInstalled(String msgAppInstalled) {
        MsgAppInstalled = msgAppInstalled;
    }

    /**
     * Takes a primitive long, so a boxed null from a caller fails while it is being unboxed,
     * before this setter runs.
     */
    public void setMsgCouponId(long msgCouponId) {
        MsgCouponId = msgCouponId;
    }

    public void setMsgInteractiveDisplayAppInstalledPackageName(String msgInteractiveDisplayAppInstalledPackageName) {
        MsgInteractiveDisplayAppInstalledPackageName = msgInteractiveDisplayAppInstalledPackageName;
    }

    public void setMsgInteractiveDisplayClicked(String msgInteractiveDisplayClicked) {
        MsgInteractiveDisplayClicked = msgInteractiveDisplayClicked;
    }

    public void setMsgInteractiveDisplayDisplayed(String msgInteractiveDisplayDisplayed) {
        MsgInteractiveDisplayDisplayed = msgInteractiveDisplayDisplayed;
    }

    public void setMsgInteractiveDisplayId(long msgInteractiveDisplayId) {
        MsgInteractiveDisplayId = msgInteractiveDisplayId;
    }

    public void setMsgInteractiveDisplayInstalled(String msgInteractiveDisplayInstalled) {
        MsgInteractiveDisplayInstalled = msgInteractiveDisplayInstalled;
    }

    /**
     * The parameter is an int to match the field, so a long value has to be narrowed by the
     * caller.
     */
    public void setMsgInteractiveDisplayTypeId(int msgInteractiveDisplayTypeId) {
        MsgInteractiveDisplayTypeId = msgInteractiveDisplayTypeId;
    }

    public void setMsgInteractiveDisplayVideoPlayedStatus(String msgInteractiveDisplayVideoPlayedStatus) {
        MsgInteractiveDisplayVideoPlayedStatus = msgInteractiveDisplayVideoPlayedStatus;
    }

    public void setMsgMediaTypeCode(String msgMediaTypeCode) {
        MsgMediaTypeCode = msgMediaTypeCode;
    }

    public void setMsgPushId(long msgPushId) {
        MsgPushId = msgPushId;
    }

    public void setMsgPushMessageClicked(String msgPushMessageClicked) {
        MsgPushMessageClicked = msgPushMessageClicked;
    }

    public void setMsgPushMessageDisplayed(String msgPushMessageDisplayed) {
        MsgPushMessageDisplayed = msgPushMessageDisplayed;
    }

    public void setMsgPushType(String msgPushType) {
        MsgPushType = msgPushType;
    }

    public void setMsgSmsId(long msgSmsId) {
        MsgSmsId = msgSmsId;
    }

    public void setMsgSmsMessageClicked(String msgSmsMessageClicked) {
        MsgSmsMessageClicked = msgSmsMessageClicked;
    }

    public void setMsgSmsMessageDisplayed(String msgSmsMessageDisplayed) {
        MsgSmsMessageDisplayed = msgSmsMessageDisplayed;
    }

    public void setMsgSmsMessageSent(String msgSmsMessageSent) {
        MsgSmsMessageSent = msgSmsMessageSent;
    }

    public void setMsgTrackingId(String msgTrackingId) {
        MsgTrackingId = msgTrackingId;
    }

    public void setMsgTrackingIdStep(String msgTrackingIdStep) {
        MsgTrackingIdStep = msgTrackingIdStep;
    }

    /**
     * Stores the tracking time as a raw long, with no unit or range enforced here.
     */
    public void setMsgTrackingTimeDate(long msgTrackingTimeDate) {
        MsgTrackingTimeDate = msgTrackingTimeDate;
    }

    public void setNetworkCountry(String networkCountry) {
        NetworkCountry = networkCountry;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        NetworkOperatorName = networkOperatorName;
    }

    public void setNetworkTypeId(String networkTypeId) {
        NetworkTypeId = networkTypeId;
    }

    public void setNoiseLevel(String noiseLevel) {
        NoiseLevel = noiseLevel;
    }

    public void setNotificationStatus(String notificationStatus) {
        NotificationStatus = notificationStatus;
    }

    public void setNumberOfAppsInstalled(String numberOfAppsInstalled) {
        NumberOfAppsInstalled = numberOfAppsInstalled;
    }

    public void setNumberOfRunningApps(String numberOfRunningApps) {
        NumberOfRunningApps = numberOfRunningApps;
    }

    public void setOperatingSystem(String operatingSystem) {
        OperatingSystem = operatingSystem;
    }

    public void setOperatorNetworkCode(String operatorNetworkCode) {
        OperatorNetworkCode = operatorNetworkCode;
    }

    public void setOptOutStatus(String optOutStatus) {
        OptOutStatus = optOutStatus;
    }

    public void setOptOutType(String optOutType) {
        OptOutType = optOutType;
    }

    public void setOutgoingCountryNumber(String outgoingCountryNumber) {
        OutgoingCountryNumber = outgoingCountryNumber;
    }

    public void setOutgoingEventToAbroad(String outgoingEventToAbroad) {
        OutgoingEventToAbroad = outgoingEventToAbroad;
    }

    public void setPolledLogsFilename(String polledLogsFilename) {
        PolledLogsFilename = polledLogsFilename;
    }

    public void setPreviousAppUsage(String previousAppUsage) {
        PreviousAppUsage = previousAppUsage;
    }

    public void setProximityInHand(String proximityInHand) {
        ProximityInHand = proximityInHand;
    }

    public void setRingingDuration(String ringingDuration) {
        RingingDuration = ringingDuration;
    }

    public void setRoutingDeliveryType(String routingDeliveryType) {
        RoutingDeliveryType = routingDeliveryType;
    }

    public void setRoutingUsed(String routingUsed) {
        RoutingUsed = routingUsed;
    }

    public void setScreenSize(String screenSize) {
        ScreenSize = screenSize;
    }

    /**
     * The app and trigger identifiers are plain text, set independently, with no check that they
     * match each other.
     */
    public void setSdkAppId(String sdkAppId) {
        SdkAppId = sdkAppId;
    }

    public void setSdkTrigId(String sdkTrigId) {
        SdkTrigId = sdkTrigId;
    }

    public void setTemperatureAvailable(String temperatureAvailable) {
        TemperatureAvailable = temperatureAvailable;
    }

    public void setTemperatureLevel(String temperatureLevel) {
        TemperatureLevel = temperatureLevel;
    }

    public void setToneName(String toneName) {
        ToneName = toneName;
    }

    public void setTotalFreeMemory(String totalFreeMemory) {
        TotalFreeMemory = totalFreeMemory;
    }

    public void setTotalMemorySize(String totalMemorySize) {
        TotalMemorySize = totalMemorySize;
    }

    /**
     * Pairs with geUserAtHome. Storing null here makes that getter return null.
     */
    public void setUserAtHome(String userAtHome) {
        UserAtHome = userAtHome;
    }

    /**
     * Pairs with geUserAtWork, which returns whatever is stored here.
     */
    public void setUserAtWork(String userAtWork) {
        UserAtWork = userAtWork;
    }

    public void setUserMood(String userMood) {
        UserMood = userMood;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public void setVolumeMedia(String volumeMedia) {
        VolumeMedia = volumeMedia;
    }

    public void setVolumeRinger(String volumeRinger) {
        VolumeRinger = volumeRinger;
    }

    public void setWifiInformation(String wifiInformation) {
        WifiInformation = wifiInformation;
    }

    public void setWifiSignalStrength(String wifiSignalStrength) {
        WifiSignalStrength = wifiSignalStrength;
    }

    /**
     * The last setter, same form as the rest. The record has no validation or reset method, so
     * fields keep their last stored value for the object's lifetime.
     */
    public void setWifiStatus(String wifiStatus) {
        WifiStatus = wifiStatus;
    }
}
