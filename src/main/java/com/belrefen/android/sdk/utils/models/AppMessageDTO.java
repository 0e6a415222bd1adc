/*
 * Holds one message campaign record: dozens of Trig* trigger conditions, grouped around per-group
 * enabled flags, next to the Msg* content, coupon, push and display-limit fields of the message
 * itself. Rows come in through the Cursor constructor, which first resets every field and then
 * reads each column by name through CursorUtils. Rows go out through toContentValues, which puts
 * the same fields under the same keys, so the two lists act as one schema and must be edited
 * together. Flags arrive as ints, where only 1 counts as true, and leave as Boolean values. The
 * signal type is the one value reshaped on both paths: its setter strips every G, and the stored
 * entry is the number parsed from what remains, or -999; MsgImage takes part in neither path.
 */
package com.belrefen.android.sdk.utils.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Keep;
import android.util.Log;

import com.belrefen.android.sdk.utils.database.CursorUtils;
import com.belrefen.android.sdk.utils.helper.MessageImage;

import java.io.Serializable;

@Keep
public class AppMessageDTO implements Serializable {

    /**
     * Fixed stream version for Java serialization. While it stays the same, instances serialized
     * by one build can be read by another even after fields are added or removed. Changing it
     * makes reading older serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 3631857864025790456L;

    /**
     * This block of operator and flag fields has no access modifier, so any class in the same
     * package can read or write them directly and bypass the setters. Each has a one-line getter
     * near the end of the class. TrigSignalOperator has only a getter, which is why the Cursor
     * constructor assigns that one field directly. Every field in the block is read from the
     * cursor and written to ContentValues under its own name.
     */
    String TrigDeviceModelOperator = "";
    String TrigDeviceBrandOperator = "";
    String TrigLocaleRegionOperator = "";
    String TrigTimeValidOperator = "";
    String TrigMemoryAvailableMemoryOperator = "";
    String TrigMemoryAvailableStorageOperator = "";
    String TrigVolumeRingerOperator = "";
    String TrigVolumeMediaOperator = "";
    String TrigDeviceScreenSizeOperator = "";
    String TrigNoiseOperator = "";
    String TrigLinearAcceleratorOperator = "";
    String TrigGyroscopeOperator = "";
    String TrigConnectivityWifiNameOperator = "";
    String TrigActivityOperator = "";
    String TrigLocationOperator = "";
    /**
     * Integer bound read with CursorUtils.getInt and written as an Integer. It pairs by name with
     * the private TrigBatteryMinLevel and the TrigBatteryOperator string. No code here checks that
     * the minimum stays below the maximum.
     */
    int TrigBatteryMaxLevel = 0;
    String TrigBatteryOperator = "";
    /**
     * Float bound read with getFloat. Its partner TrigBrightnessMaxLevel is a private field, while
     * this one is package-private, so same-package code can reach only this half of the pair
     * directly.
     */
    float TrigBrightnessMinLevel = 0.0F;
    String TrigSignalOperator = "";
    /**
     * Like every flag read from a row, this becomes true only when its column holds exactly 1.
     */
    boolean TrigEventEnabled = false;
    String TrigEventOperator = "";
    String TrigLocaleLanguageOperator = "";
    /**
     * Despite the name, this is free text rather than a flag. It is read and written as a String,
     * separate from the boolean TrigAeroplaneEnabled.
     */
    String TrigAeroplaneMode = "";
    boolean TrigLinearAcceleratorEnabled = false;
    boolean TrigGyroscopeEnabled = false;
    /**
     * Six float bounds, a min and a max for each axis of the linear accelerator. The Cursor
     * constructor reads the X pair early and the Y and Z pairs near the end. All six go out in
     * toContentValues, and no ordering between min and max is enforced.
     */
    float TrigLinearAcceleratorXMin = 0.0F;
    float TrigLinearAcceleratorXMax = 0.0F;
    float TrigLinearAcceleratorYMin = 0.0F;
    float TrigLinearAcceleratorYMax = 0.0F;
    float TrigLinearAcceleratorZMin = 0.0F;
    float TrigLinearAcceleratorZMax = 0.0F;
    /**
     * Plain string that both constructors reset to the empty string, unlike most other strings in
     * the no-argument constructor, which get a single space.
     */
    String MsgPushSensitivity = "";
    /**
     * Orientation trigger: a flag plus two strings. Both are read from the row near the end of the
     * Cursor constructor.
     */
    boolean TrigDeviceOrientationEnabled = false;
    String TrigDeviceOrientationType = "";
    String TrigDeviceOrientationOperator = "";

    /**
     * Stored as a long, but setSdkTrigId takes an int and the Cursor constructor reads it with
     * getInt. Any value that arrives through those paths therefore fits in the int range, even
     * though getSdkTrigId returns a long.
     */
    private long SdkTrigId = 0L;
    private String AppId = "";
    /**
     * Same shape as SdkTrigId: a long field behind an int setter, read from the row with getInt
     * and written out as a Long.
     */
    private long ClientId = 0L;
    private String MediaTypeCode = "";
    private String CampaignTrigName = "";
    /**
     * StartDate and EndDate are longs read with getLong, so they keep their full 64-bit range
     * through a row round trip. No unit or ordering check exists in this class.
     */
    private long StartDate = 0L;
    private long EndDate = 0L;
    /**
     * Text value that sits beside the numeric EndDate. It is copied through unchanged, with no
     * parsing here.
     */
    private String EndDateOngoing = "";
    private boolean TrigTimeEnabled = false;
    /**
     * Start and end of the time trigger window, both longs read with getLong. They pair with the
     * package-private TrigTimeValidOperator string.
     */
    private long TrigTimeValidDateStart = 0L;
    private long TrigTimeValidDateEnd = 0L;
    private boolean TrigLocationEnabled = false;
    private String TrigLocationType = "";
    /**
     * Longitude and latitude are kept as text, not numbers. No parsing happens in this class, so a
     * malformed value is stored and written back exactly as received.
     */
    private String TrigLocationGeoLong = "";
    private String TrigLocationGeoLat = "";
    /**
     * Integer range for the location trigger. It is read with getInt and has no unit or bounds
     * check here.
     */
    private int TrigLocationGeoRange = 0;
    private String TrigLocationCellId = "";
    private boolean TrigAppEnabled = false;
    private String TrigAppActionType = "";
    private String TrigAppName = "";
    private String TrigAppPackageUrl = "";
    private String TrigAppPackageMainActivity = "";
    private String TrigAppInterestCategory = "";
    private boolean TrigConnectivityEnabled = false;
    private String TrigWifiStatus = "";
    private String TrigBluetoothStatus = "";
    private String TrigDataConnectionStatus = "";
    private String TrigGpsStatus = "";
    private boolean TrigNumberEnabled = false;
    private String TrigNumberDirection = "";
    private String TrigNumberCountry = "";
    private String TrigNumberCountryCode = "";
    /**
     * Despite the counting name, this is a String. It is read with getString and written back as
     * text, with no conversion to a number anywhere in this class.
     */
    private String TrigNumberMinNumberOfEventsFromCountry = "";
    private boolean TrigBatteryEnabled = false;
    private int TrigBatteryMinLevel = 0;
    private String TrigBatteryChargingStatus = "";
    private String TrigBatteryChargingType = "";
    private boolean TrigBrightnessEnabled = false;
    private String TrigBrightnessOperator = "";
    /**
     * Float upper bound read with getFloat. It pairs with TrigBrightnessMinLevel and with the
     * TrigBrightnessOperator string.
     */
    private float TrigBrightnessMaxLevel = 0.0F;
    private boolean TrigWeatherEnabled = false;
    private String TrigWeatherTemperatureOperator = "";
    /**
     * The temperature bounds are ints, while the humidity bounds below are floats. Each is read
     * with the matching CursorUtils getter, so a fractional temperature in a row does not survive
     * into the int field unchanged.
     */
    private int TrigWeatherTemperatureMin = 0;
    private int TrigWeatherTemperatureMax = 0;
    private String TrigWeatherHumidityOperator = "";
    private float TrigWeatherHumidityMaxLevel = 0.0F;
    private float TrigWeatherHumidityMinLevel = 0.0F;
    private boolean TrigActivityEnabled = false;
    private String TrigActivityType = "";
    private boolean TrigRoamingEnabled = false;
    private String TrigRoamingType = "";
    private boolean TrigMemoryEnabled = false;
    /**
     * Both memory amounts are longs read with getLong, so byte-scale values above the int range
     * survive. Their comparison operators are the package-private fields near the top.
     */
    private long TrigMemoryAvailableStorage = 0L;
    private long TrigMemoryAvailableMemory = 0L;
    private boolean TrigMobileOperatorEnabled = false;
    private String TrigMobileOperatorName = "";
    private String TrigMobileOperatorOperator = "";
    private String TrigMobileOperatorMccMnc = "";
    private boolean TrigDelayEnabled = false;
    private boolean TrigSignalEnabled = false;
    /**
     * Holds the signal type text after setTrigSignalType has removed every G and g. For example,
     * "4G" arrives and "4" is stored. Only the numeric form produced by getTrigSignalTypeValue is
     * written to ContentValues.
     */
    private String TrigSignalType = "";
    /**
     * Integer network type id, copied between row and object unchanged.
     */
    private int TrigSignalNetworkTypeId = 0;
    private boolean TrigCustomEnabled = false;
    /**
     * Ten custom trigger values. Each index N lines up with TrigCustOperatorN and
     * TrigCustOperatorTypeN further down; the three sets are read and written as separate columns
     * with no check that they agree.
     */
    private String TrigCust1 = "";
    private String TrigCust2 = "";
    private String TrigCust3 = "";
    private String TrigCust4 = "";
    private String TrigCust5 = "";
    private String TrigCust6 = "";
    private String TrigCust7 = "";
    private String TrigCust8 = "";
    private String TrigCust9 = "";
    private String TrigCust10 = "";
    private boolean TrigDeviceEnabled = false;
    private int TrigVolumeRinger = 0;
    private int TrigVolumeMedia = 0;
    private boolean TrigHeadphonesConnected = false;
    private String TrigDeviceModel = "";
    private String TrigDeviceBrand = "";
    private String TrigDeviceScreenSize = "";
    private float TrigBackLightLevel = 0.0F;
    /**
     * Integer priority copied unchanged. No ordering or comparison of campaigns happens in this
     * class.
     */
    private int CampaignPriority = 0;
    private String SystemTypeId = "";
    private int MsgCouponId = 0;
    private String MsgCouponUrl = "";
    private String MsgCouponName = "";
    private String MsgCouponDescription = "";
    private String MsgCouponImageUrl = "";
    /**
     * Coupon validity bounds as longs. Both are read with getLong and written as Long, so their
     * full range round-trips.
     */
    private long MsgCouponValidFrom = 0L;
    private long MsgCouponExpiry = 0L;
    private int MsgInteractiveDisplayId = 0;
    private int MsgInteractiveDisplayTypeId = 0;
    private String MsgInteractiveDisplayUrl = "";
    private String MsgInteractiveDisplayAppInstallName = "";
    private String MsgInteractiveDisplayAppInstallPackageName = "";
    private String MsgInteractiveDisplayImageUrl = "";
    private String MsgInteractiveDisplayVideoUrl = "";
    private String MsgInteractiveDisplayCustom = "";
    /**
     * Push message fields: an int id plus five strings, all copied through unchanged.
     */
    private int MsgPushId = 0;
    private String MsgPushMessage = "";
    private String MsgPushUrl = "";
    private String MsgPushIconUrl = "";
    private String MsgPushTitle = "";
    private String MsgPushType = "";
    private int MsgSmsId = 0;
    private String MsgSmsMessage = "";
    private String MsgAppPackageNameMainActivity = "";
    /**
     * Float noise bounds. They pair with the TrigNoiseOperator string and the boxed
     * TrigNoiseEnabled flag.
     */
    private float TrigNoiseMin = 0.0F;
    private float TrigNoiseMax = 0.0F;
	private String TrigProximityInHand = "";
	/**
	 * X-axis gyroscope bounds. The Y and Z pairs are declared further down and also read from the
	 * row later in the Cursor constructor.
	 */
	private float TrigGyroscopeXMin = 0.0F;
	private float TrigGyroscopeXMax = 0.0F;
    private boolean TrigAeroplaneEnabled = false;
    private String TrigPreviousAppUsage = "";
    /**
     * Eight float coordinates for four named points. As floats they hold about seven significant
     * digits; for example, near 100 degrees adjacent floats are 2^-17, about 0.0000076 degrees,
     * apart, so finer input is rounded when read with getFloat.
     */
    private float TrigGeoPointNorthLong = 0.0F;
    private float TrigGeoPointNorthLath = 0.0F;
    private float TrigGeoPointSouthLong = 0.0F;
    private float TrigGeoPointSouthLath = 0.0F;
    private float TrigGeoPointEastLong = 0.0F;
    private float TrigGeoPointEastLath = 0.0F;
    private float TrigGeoPointWestLong = 0.0F;
    private float TrigGeoPointWestLath = 0.0F;
    private String MsgDeepLinkPackageUrl = "";
    private String TrigLocationCountry = "";
    private String MsgImageUrl = "";
    private String MsgOptOutUrl = "";
    private String MsgFromName = "";
    private String TrigEventType = "";
    /**
     * Integer minute count read with getInt. It sits next to the TrigDelayEnabled flag and is
     * copied unchanged.
     */
    private int TrigDelayMinsAfterEvent = 0;
    /**
     * Both fields are read from the row through their setters in the Cursor constructor.
     */
    private String TrigNumberPhoneNo = "";
    private int TrigNumberPhoneNoAmount = 0;
    /**
     * Ten per-slot operator strings for the custom triggers. Slot N lines up with TrigCustN.
     */
    private String TrigCustOperator1 = "";
    private String TrigCustOperator2 = "";
    private String TrigCustOperator3 = "";
    private String TrigCustOperator4 = "";
    private String TrigCustOperator5 = "";
    private String TrigCustOperator6 = "";
    private String TrigCustOperator7 = "";
    private String TrigCustOperator8 = "";
    private String TrigCustOperator9 = "";
    private String TrigCustOperator10 = "";
    /**
     * Ten per-slot type strings for the custom triggers, again indexed to match TrigCustN.
     */
    private String TrigCustOperatorType1 = "";
    private String TrigCustOperatorType2 = "";
    private String TrigCustOperatorType3 = "";
    private String TrigCustOperatorType4 = "";
    private String TrigCustOperatorType5 = "";
    private String TrigCustOperatorType6 = "";
    private String TrigCustOperatorType7 = "";
    private String TrigCustOperatorType8 = "";
    private String TrigCustOperatorType9 = "";
    private String TrigCustOperatorType10 = "";
    private String TrigNumberCommunicationType = "";
    /**
     * These fields use boxed Boolean, so their setters accept null. A null is then returned by the
     * getter, and unboxing it into a boolean throws NullPointerException. The Cursor constructor
     * always passes a comparison result, which is never null.
     */
    private Boolean TrigHeadphonesEnabled = false;
    private Boolean TrigNoiseEnabled = false;
    private Boolean TrigVolumeEnabled = false;
    private Boolean TrigUnlockEnabled = false;
    private String TrigUnlockStatus = "";
    private Boolean TrigProximityEnabled = false;
    /**
     * Boxed flag plus display and click counts and a minimum period in seconds. The counts are
     * ints and the period is a long read with getLong.
     */
    private Boolean MsgAllowedSeenBefore = false;
    private int MsgSeenBeforeMaxNumberDisplay = 0;
    private int MsgSeenBeforeMaxNumberClicked = 0;
    /**
     * Long count of seconds, read with getLong and written as Long. The clicked-before counterpart
     * is declared near the end of the list.
     */
    private long MsgSeenBeforeMinTimePeriodInSeconds = 0L;
    private String TrigConnectivityWifiName = "";
    /**
     * Boxed flag for the locale trigger. Region and language sit beside it, and their operator
     * strings are among the package-private fields at the top.
     */
    private Boolean TrigLocaleEnabled = false;
    private String TrigLocaleRegion = "";
    private String TrigLocaleLanguage = "";
    private float TrigGyroscopeYMin = 0.0F;
    private float TrigGyroscopeYMax = 0.0F;
    private float TrigGyroscopeZMin = 0.0F;
    private float TrigGyroscopeZMax = 0.0F;
    /**
     * Flag plus a string value, read and written under the same names.
     */
    private boolean TrigIntelligentRoutingEnabled = false;
    private String TrigIntelligentRoutingValue = "";
    private boolean TrigIdleEnabled = false;
    /**
     * Long value read with getLong. It is compared through the TrigIdleOperator string by code
     * outside this class.
     */
    private long TrigIdleValue = 0L;
    private String TrigIdleOperator = "";
    /**
     * Text copied unchanged between row and object.
     */
    private String MsgInteractiveDisplayAppInstallUrlScheme = "";
    private boolean TrigAppOpenEnabled = false;
    private String TrigAppOpenedValue = "";
    /**
     * Available-network text and its operator string, both stored as plain text.
     */
    private String TrigWifiAvailableSsidOperator = "";
    private String TrigWifiAvailableSsid = "";
    /**
     * Beacon trigger: a flag, a string value and an operator string.
     */
    private boolean TrigBeaconEnabled = false;
    private String TrigBeaconValue = "";
    private String TrigBeaconOperator = "";
    /**
     * Notification trigger: a flag, a string option, an int value and an operator string.
     */
    private boolean TrigNotificationEnabled = false;
    private String TrigNotificationOption = "";
    private int TrigNotificationValue = 0;
    private String TrigNotificationOperator = "";
    /**
     * Free-text field copied unchanged through both the cursor path and ContentValues.
     */
    private String TrigFunctionalityNotAvailableAction = "";
    /**
     * Long period in seconds, read with getLong. It pairs with
     * MsgSeenBeforeMinTimePeriodInSeconds.
     */
    private long MsgClickedBeforeMinTimePeriodInSeconds = 0L;
    /**
     * Both are longs read with getLong. In toContentValues they are written in the reverse order
     * of their declaration, which has no effect because ContentValues is keyed by name.
     */
    private long MsgPushMessageExpiryDurationInSeconds = 0L;
    private long MsgPushMessageIdentifier = 0L;

    /**
     * Package-private and without accessors in this class, so same-package code reaches it
     * directly. Only the no-argument constructor creates an instance. An object built from a
     * Cursor keeps null here, and the field is neither read from nor written to the row.
     */
    MessageImage MsgImage;

    /**
     * The field initializers run first, and then this body assigns every field again. Many string
     * fields get a single space rather than the empty string, so a fresh instance does not compare
     * equal to one built from an empty row. After the resets, it creates the MsgImage instance.
     */
    @Keep
    public AppMessageDTO() {
        // declare as not set
        SdkTrigId = 0;
        // A single space, not the empty string, is the marker used here for unset text.
        AppId = " ";
        ClientId = 0;
        MediaTypeCode = " ";
        CampaignTrigName = " ";
        StartDate = 0;
        EndDate = 0;
        EndDateOngoing = " ";
        TrigTimeEnabled = false;
        TrigTimeValidDateStart = 0;
        TrigTimeValidDateEnd = 0;
        TrigLocationEnabled = false;
        TrigLocationType = " ";
        TrigLocationGeoLong = " ";
        TrigLocationGeoLat = " ";
        TrigLocationGeoRange = 0;
        TrigLocationCellId = " ";
        TrigAppEnabled = false;
        TrigAppActionType = " ";
        TrigAppName = " ";
        TrigAppPackageUrl = " ";
        TrigAppPackageMainActivity = " ";
        TrigAppInterestCategory = " ";
        TrigConnectivityEnabled = false;
        TrigWifiStatus = " ";
        TrigBluetoothStatus = " ";
        TrigDataConnectionStatus = " ";
        TrigGpsStatus = " ";
        TrigNumberEnabled = false;
        TrigNumberDirection = " ";
        TrigNumberCountry = " ";
        TrigNumberCountryCode = " ";
        TrigNumberMinNumberOfEventsFromCountry = " ";
        TrigBatteryEnabled = false;
        TrigBatteryMinLevel = 0;
        TrigBatteryChargingStatus = " ";
        TrigBatteryChargingType = " ";
        TrigBrightnessEnabled = false;
        TrigBrightnessOperator = " ";
        TrigBrightnessMaxLevel = 0;
        TrigWeatherEnabled = false;
        TrigWeatherTemperatureOperator = " ";
        TrigWeatherTemperatureMin = 0;
        TrigWeatherTemperatureMax = 0;
        TrigWeatherHumidityOperator = " ";
        TrigWeatherHumidityMaxLevel = 0;
        TrigWeatherHumidityMinLevel = 0;
        TrigActivityEnabled = false;
        TrigActivityType = " ";
        TrigRoamingEnabled = false;
        TrigRoamingType = " ";
        TrigMemoryEnabled = false;
        TrigMemoryAvailableStorage = 0;
        TrigMemoryAvailableMemory = 0;
        TrigMobileOperatorEnabled = false;
        TrigMobileOperatorName = " ";
        TrigMobileOperatorOperator = " ";
        TrigMobileOperatorMccMnc = " ";
        TrigDelayEnabled = false;
        TrigSignalEnabled = false;
        TrigSignalType = " ";
        TrigSignalNetworkTypeId = 0;
        TrigCustomEnabled = false;
        TrigCust1 = " ";
        TrigCust2 = " ";
        TrigCust3 = " ";
        TrigCust4 = " ";
        TrigCust5 = " ";
        TrigCust6 = " ";
        TrigCust7 = " ";
        TrigCust8 = " ";
        TrigCust9 = " ";
        TrigCust10 = " ";
        TrigDeviceEnabled = false;
        TrigVolumeRinger = 0;
        TrigVolumeMedia = 0;
        TrigHeadphonesConnected = false;
        TrigDeviceModel = " ";
        TrigDeviceBrand = " ";
        TrigDeviceScreenSize = " ";
        TrigBackLightLevel = 0.0f;
        CampaignPriority = 0;
        SystemTypeId = " ";
        MsgCouponId = 0;
        MsgCouponUrl = " ";
        MsgCouponName = " ";
        MsgCouponDescription = " ";
        MsgCouponImageUrl = " ";
        MsgCouponValidFrom = 0;
        MsgCouponExpiry = 0;
        MsgInteractiveDisplayId = 0;
        MsgInteractiveDisplayTypeId = 0;
        MsgInteractiveDisplayUrl = " ";
        MsgInteractiveDisplayAppInstallName = " ";
        MsgInteractiveDisplayAppInstallPackageName = " ";
        MsgInteractiveDisplayImageUrl = " ";
        MsgInteractiveDisplayVideoUrl = " ";
        MsgInteractiveDisplayCustom = " ";
        MsgPushId = 0;
        MsgPushMessage = " ";
        MsgPushUrl = " ";
        MsgPushIconUrl = " ";
        MsgPushTitle = " ";
        MsgPushType = " ";
        MsgSmsId = 0;
        MsgSmsMessage = " ";
        MsgAppPackageNameMainActivity = " ";
        TrigNoiseMin = 0;
        TrigNoiseMax = 0;
        TrigProximityInHand = " ";
        // The orientation strings are reset to the empty string, while neighbouring strings above
        // get a single space.
        TrigDeviceOrientationEnabled = false;
        TrigDeviceOrientationType = "";
        TrigDeviceOrientationOperator = "";
        TrigLinearAcceleratorXMin = 0;
        TrigLinearAcceleratorXMax = 0;
        TrigLinearAcceleratorYMin = 0;
        TrigLinearAcceleratorYMax = 0;
        TrigLinearAcceleratorZMin = 0;
        TrigLinearAcceleratorZMax = 0;
        MsgPushSensitivity = "";
        TrigGyroscopeXMin = 0;
        TrigGyroscopeXMax = 0;
        TrigAeroplaneEnabled = false;
        TrigPreviousAppUsage = " ";
        TrigGeoPointNorthLong = 0;
        TrigGeoPointNorthLath = 0;
        TrigGeoPointSouthLong = 0;
        TrigGeoPointSouthLath = 0;
        TrigGeoPointEastLong = 0;
        TrigGeoPointEastLath = 0;
        TrigGeoPointWestLong = 0;
        TrigGeoPointWestLath = 0;
        MsgDeepLinkPackageUrl = "";
        TrigLocationCountry = "";
        MsgImageUrl = "";
        MsgOptOutUrl = "";
        MsgFromName = "";
        TrigEventType = "";
        TrigDelayMinsAfterEvent = 0;
        TrigNumberPhoneNo = "";
        TrigNumberPhoneNoAmount = 0;
        TrigCustOperator1 = "";
        TrigCustOperator2 = "";
        TrigCustOperator3 = "";
        TrigCustOperator4 = "";
        TrigCustOperator5 = "";
        TrigCustOperator6 = "";
        TrigCustOperator7 = "";
        TrigCustOperator8 = "";
        TrigCustOperator9 = "";
        TrigCustOperator10 = "";
        TrigCustOperatorType1 = "";
        TrigCustOperatorType2 = "";
        TrigCustOperatorType3 = "";
        TrigCustOperatorType4 = "";
        TrigCustOperatorType5 = "";
        TrigCustOperatorType6 = "";
        TrigCustOperatorType7 = "";
        TrigCustOperatorType8 = "";
        TrigCustOperatorType9 = "";
        TrigCustOperatorType10 = "";
        TrigNumberCommunicationType = "";
        TrigHeadphonesEnabled = false;
        TrigNoiseEnabled = false;
        TrigVolumeEnabled = false;
        TrigUnlockEnabled = false;
        TrigUnlockStatus = "";
        TrigProximityEnabled = false;
        MsgAllowedSeenBefore = false;
        MsgSeenBeforeMaxNumberDisplay = 0;
        MsgSeenBeforeMaxNumberClicked = 0;
        MsgSeenBeforeMinTimePeriodInSeconds = 0;
        TrigConnectivityWifiName = "";
        TrigLocaleEnabled = false;
        TrigLocaleRegion = "";
        TrigLocaleLanguage = "";
        TrigDeviceModelOperator = "";
        TrigDeviceBrandOperator = "";
        TrigLocaleRegionOperator = "";
        TrigTimeValidOperator = "";
        TrigMemoryAvailableMemoryOperator = "";
        TrigMemoryAvailableStorageOperator = "";
        TrigVolumeRingerOperator = "";
        TrigVolumeMediaOperator = "";
        TrigDeviceScreenSizeOperator = "";
        TrigNoiseOperator = "";
        TrigLinearAcceleratorOperator = "";
        TrigGyroscopeOperator = "";
        TrigConnectivityWifiNameOperator = "";
        TrigActivityOperator = "";
        TrigLocationOperator = "";
        TrigBatteryMaxLevel = 0;
        TrigBatteryOperator = "";
        TrigBrightnessMinLevel = 0;
        TrigSignalOperator = "";
        TrigEventEnabled = false;
        TrigEventOperator = "";
        TrigLocaleLanguageOperator = "";
        TrigAeroplaneMode = "";
        TrigGyroscopeEnabled = false;
        TrigDeviceOrientationEnabled = false;
        TrigLinearAcceleratorEnabled = false;
        MsgPushSensitivity = "";
        TrigGyroscopeYMin = 0;
        TrigGyroscopeYMax = 0;
        TrigGyroscopeZMin = 0;
        TrigGyroscopeZMax = 0;
        TrigIntelligentRoutingEnabled = false;
        TrigIntelligentRoutingValue = "";
        TrigIdleEnabled = false;
        TrigIdleValue = 0;
        TrigIdleOperator = "";
        MsgInteractiveDisplayAppInstallUrlScheme = "";
        TrigAppOpenEnabled = false;
        TrigAppOpenedValue = "";
        TrigWifiAvailableSsidOperator = "";
        TrigWifiAvailableSsid = "";
        TrigBeaconEnabled = false;
        TrigBeaconValue = "";
        TrigBeaconOperator = "";
        TrigNotificationEnabled = false;
        TrigNotificationOption = "";
        TrigNotificationValue = 0;
        TrigNotificationOperator = "";
        TrigFunctionalityNotAvailableAction = "";
        MsgClickedBeforeMinTimePeriodInSeconds = 0;
        MsgPushMessageExpiryDurationInSeconds = 0;

        // The only point in the class that allocates MsgImage. Objects built from a Cursor skip
        // this step and leave MsgImage null.
        MsgImage = new MessageImage();
        MsgPushMessageExpiryDurationInSeconds = 0;
        MsgPushMessageIdentifier = 0;
    }

    /**
     * The caller must position the cursor on the row beforehand. This constructor neither moves
     * nor closes it, so the cursor still belongs to the caller. The field initializers run first,
     * then the explicit resets below, and then each column is read by name through CursorUtils.
     */
    public AppMessageDTO(Cursor cursor) {

        // declare as not set
        SdkTrigId = 0;
        // In this constructor the strings are reset to the empty string rather than the single
        // space used by the no-argument constructor.
        AppId = "";
        ClientId = 0;
        MediaTypeCode = "";
        CampaignTrigName = "";
        StartDate = 0;
        EndDate = 0;
        EndDateOngoing = "";
        TrigTimeEnabled = false;
        TrigTimeValidDateStart = 0;
        TrigTimeValidDateEnd = 0;
        TrigLocationEnabled = false;
        TrigLocationType = "";
        TrigLocationGeoLong = "";
        TrigLocationGeoLat = "";
        TrigLocationGeoRange = 0;
        TrigLocationCellId = "";
        TrigAppEnabled = false;
        TrigAppActionType = "";
        TrigAppName = "";
        TrigAppPackageUrl = "";
        TrigAppPackageMainActivity = "";
        TrigAppInterestCategory = "";
        TrigConnectivityEnabled = false;
        TrigWifiStatus = "";
        TrigBluetoothStatus = "";
        TrigDataConnectionStatus = "";
        TrigGpsStatus = "";
        TrigNumberEnabled = false;
        TrigNumberDirection = "";
        TrigNumberCountry = "";
        TrigNumberCountryCode = "";
        TrigNumberMinNumberOfEventsFromCountry = "";
        TrigBatteryEnabled = false;
        TrigBatteryMinLevel = 0;
        TrigBatteryChargingStatus = "";
        TrigBatteryChargingType = "";
        TrigBrightnessEnabled = false;
        TrigBrightnessOperator = "";
        TrigBrightnessMaxLevel = 0;
        TrigWeatherEnabled = false;
        TrigWeatherTemperatureOperator = "";
        TrigWeatherTemperatureMin = 0;
        TrigWeatherTemperatureMax = 0;
        TrigWeatherHumidityOperator = "";
        TrigWeatherHumidityMaxLevel = 0;
        TrigWeatherHumidityMinLevel = 0;
        TrigActivityEnabled = false;
        TrigActivityType = "";
        TrigRoamingEnabled = false;
        TrigRoamingType = "";
        TrigMemoryEnabled = false;
        TrigMemoryAvailableStorage = 0;
        TrigMemoryAvailableMemory = 0;
        TrigMobileOperatorEnabled = false;
        TrigMobileOperatorName = "";
        TrigMobileOperatorOperator = "";
        TrigMobileOperatorMccMnc = "";
        TrigDelayEnabled = false;
        TrigSignalEnabled = false;
        TrigSignalType = "";
        TrigSignalNetworkTypeId = 0;
        TrigCustomEnabled = false;
        TrigCust1 = "";
        TrigCust2 = "";
        TrigCust3 = "";
        TrigCust4 = "";
        TrigCust5 = "";
        TrigCust6 = "";
        TrigCust7 = "";
        TrigCust8 = "";
        TrigCust9 = "";
        TrigCust10 = "";
        TrigDeviceEnabled = false;
        TrigVolumeRinger = 0;
        TrigVolumeMedia = 0;
        TrigHeadphonesConnected = false;
        TrigDeviceModel = "";
        TrigDeviceBrand = "";
        TrigDeviceScreenSize = "";
        TrigBackLightLevel = 0.0f;
        CampaignPriority = 0;
        SystemTypeId = "";
        MsgCouponId = 0;
        MsgCouponUrl = "";
        MsgCouponName = "";
        MsgCouponDescription = "";
        MsgCouponImageUrl = "";
        MsgCouponValidFrom = 0;
        MsgCouponExpiry = 0;
        MsgInteractiveDisplayId = 0;
        MsgInteractiveDisplayTypeId = 0;
        MsgInteractiveDisplayUrl = "";
        MsgInteractiveDisplayAppInstallName = "";
        MsgInteractiveDisplayAppInstallPackageName = "";
        MsgInteractiveDisplayImageUrl = "";
        MsgInteractiveDisplayVideoUrl = "";
        MsgInteractiveDisplayCustom = "";
        MsgPushId = 0;
        MsgPushMessage = "";
        MsgPushUrl = "";
        MsgPushIconUrl = "";
        MsgPushTitle = "";
        MsgPushType = "";
        MsgSmsId = 0;
        MsgSmsMessage = "";
        MsgAppPackageNameMainActivity = "";
        TrigNoiseMin = 0;
        TrigNoiseMax = 0;
        TrigProximityInHand = "";
        TrigLinearAcceleratorXMin = 0;
        TrigLinearAcceleratorXMax = 0;
        TrigGyroscopeXMin = 0;
        TrigGyroscopeXMax = 0;
        TrigAeroplaneEnabled = false;
        TrigPreviousAppUsage = "";
        TrigGeoPointNorthLong = 0;
        TrigGeoPointNorthLath = 0;
        TrigGeoPointSouthLong = 0;
        TrigGeoPointSouthLath = 0;
        TrigGeoPointEastLong = 0;
        TrigGeoPointEastLath = 0;
        TrigGeoPointWestLong = 0;
        TrigGeoPointWestLath = 0;
        MsgDeepLinkPackageUrl = "";
        TrigLocationCountry = "";
        MsgImageUrl = "";
        MsgOptOutUrl = "";
        MsgFromName = "";
        TrigEventType = "";
        TrigDelayMinsAfterEvent = 0;
        TrigNumberPhoneNo = "";
        TrigNumberPhoneNoAmount = 0;
        TrigCustOperator1 = "";
        TrigCustOperator2 = "";
        TrigCustOperator3 = "";
        TrigCustOperator4 = "";
        TrigCustOperator5 = "";
        TrigCustOperator6 = "";
        TrigCustOperator7 = "";
        TrigCustOperator8 = "";
        TrigCustOperator9 = "";
        TrigCustOperator10 = "";
        TrigCustOperatorType1 = "";
        TrigCustOperatorType2 = "";
        TrigCustOperatorType3 = "";
        TrigCustOperatorType4 = "";
        TrigCustOperatorType5 = "";
        TrigCustOperatorType6 = "";
        TrigCustOperatorType7 = "";
        TrigCustOperatorType8 = "";
        TrigCustOperatorType9 = "";
        TrigCustOperatorType10 = "";
        TrigNumberCommunicationType = "";
        TrigHeadphonesEnabled = false;
        TrigNoiseEnabled = false;
        TrigVolumeEnabled = false;
        TrigUnlockEnabled = false;
        TrigUnlockStatus = "";
        TrigProximityEnabled = false;
        MsgAllowedSeenBefore = false;
        MsgSeenBeforeMaxNumberDisplay = 0;
        MsgSeenBeforeMaxNumberClicked = 0;
        MsgSeenBeforeMinTimePeriodInSeconds = 0;
        TrigConnectivityWifiName = "";
        TrigLocaleEnabled = false;
        TrigLocaleRegion = "";
        TrigLocaleLanguage = "";
        TrigGyroscopeYMin = 0;
        TrigGyroscopeYMax = 0;
        TrigGyroscopeZMin = 0;
        TrigGyroscopeZMax = 0;
        TrigIntelligentRoutingEnabled = false;
        TrigIntelligentRoutingValue = "";
        TrigIdleEnabled = false;
        TrigIdleValue = 0;
        TrigIdleOperator = "";
        MsgInteractiveDisplayAppInstallUrlScheme = "";
        TrigAppOpenEnabled = false;
        TrigAppOpenedValue = "";
        TrigWifiAvailableSsidOperator = "";
        TrigWifiAvailableSsid = "";
        TrigBeaconEnabled = false;
        TrigBeaconValue = "";
        TrigBeaconOperator = "";
        TrigNotificationEnabled = false;
        TrigNotificationOption = "";
        TrigNotificationValue = 0;
        TrigNotificationOperator = "";
        TrigFunctionalityNotAvailableAction = "";
        MsgClickedBeforeMinTimePeriodInSeconds = 0;
        MsgPushMessageExpiryDurationInSeconds = 0;
        MsgPushMessageIdentifier = 0;

        // The column names from here on must match the keys in toContentValues. A key renamed on
        // only one side makes that field lose its value on a round trip.
        setAppId(CursorUtils.getString(cursor, "AppId"));
        // getInt is used here, and the int setter widens the value to the long field. A stored
        // value beyond the int range is therefore never carried in whole through this path.
        setSdkTrigId(CursorUtils.getInt(cursor, "SdkTrigId"));
        setClientId(CursorUtils.getInt(cursor, "ClientId"));
        setMediaTypeCode(CursorUtils.getString(cursor, "MediaTypeCode"));
        setCampaignTrigName(CursorUtils.getString(cursor, "CampaignTrigName"));
        setStartDate(CursorUtils.getLong(cursor, "StartDate"));
        setEndDate(CursorUtils.getLong(cursor, "EndDate"));
        setEndDateOngoing(CursorUtils.getString(cursor, "EndDateOngoing"));
        // Only an exact 1 yields true. For example, a stored 1 gives true, while 0, 2 and -1 all
        // give false. The same test applies to every flag below.
        setTrigTimeEnabled(CursorUtils.getInt(cursor, "TrigTimeEnabled") == 1);
        setTrigTimeValidDateStart(CursorUtils.getLong(cursor, "TrigTimeValidDateStart"));
        setTrigTimeValidDateEnd(CursorUtils.getLong(cursor, "TrigTimeValidDateEnd"));
        setTrigLocationEnabled(CursorUtils.getInt(cursor, "TrigLocationEnabled") == 1);
        setTrigLocationType(CursorUtils.getString(cursor, "TrigLocationType"));
        // The coordinates are read as strings, so their text form, including any formatting, is
        // kept exactly as stored.
        setTrigLocationGeoLong(CursorUtils.getString(cursor, "TrigLocationGeoLong"));
        setTrigLocationGeoLat(CursorUtils.getString(cursor, "TrigLocationGeoLat"));
        setTrigLocationGeoRange(CursorUtils.getInt(cursor, "TrigLocationGeoRange"));
        setTrigLocationCellId(CursorUtils.getString(cursor, "TrigLocationCellId"));

        // App trigger group: a flag followed by five text values.
        setTrigAppEnabled(CursorUtils.getInt(cursor, "TrigAppEnabled") == 1);
        setTrigAppActionType(CursorUtils.getString(cursor, "TrigAppActionType"));
        setTrigAppName(CursorUtils.getString(cursor, "TrigAppName"));
        setTrigAppPackageUrl(CursorUtils.getString(cursor, "TrigAppPackageUrl"));
        setTrigAppPackageMainActivity(
            CursorUtils.getString(cursor, "TrigAppPackageMainActivity"));
        setTrigAppInterestCategory(CursorUtils.getString(cursor, "TrigAppInterestCategory"));

        // Connectivity group: a flag and four status strings, all read as plain text.
        setTrigConnectivityEnabled(CursorUtils.getInt(cursor, "TrigConnectivityEnabled") == 1);
        setTrigWifiStatus(CursorUtils.getString(cursor, "TrigWifiStatus"));
        setTrigBluetoothStatus(CursorUtils.getString(cursor, "TrigBluetoothStatus"));
        setTrigDataConnectionStatus(CursorUtils.getString(cursor, "TrigDataConnectionStatus"));
        setTrigGpsStatus(CursorUtils.getString(cursor, "TrigGpsStatus"));

        // Number trigger group. Its min-events value is read with getString to match the String
        // field.
        setTrigNumberEnabled(CursorUtils.getInt(cursor, "TrigNumberEnabled") == 1);
        setTrigNumberDirection(CursorUtils.getString(cursor, "TrigNumberDirection"));
        setTrigNumberCountry(CursorUtils.getString(cursor, "TrigNumberCountry"));
        setTrigNumberCountryCode(CursorUtils.getString(cursor, "TrigNumberCountryCode"));
        setTrigNumberMinNumberOfEventsFromCountry(
            CursorUtils.getString(cursor, "TrigNumberMinNumberOfEventsFromCountry"));

        // Battery group. The min level is read here, while the max level and the battery operator
        // are read much later in the constructor.
        setTrigBatteryEnabled(CursorUtils.getInt(cursor, "TrigBatteryEnabled") == 1);
        setTrigBatteryMinLevel(CursorUtils.getInt(cursor, "TrigBatteryMinLevel"));
        setTrigBatteryChargingStatus(CursorUtils.getString(cursor, "TrigBatteryChargingStatus"));
        setTrigBatteryChargingType(CursorUtils.getString(cursor, "TrigBatteryChargingType"));

        setTrigBrightnessEnabled(CursorUtils.getInt(cursor, "TrigBrightnessEnabled") == 1);
        setTrigBrightnessOperator(CursorUtils.getString(cursor, "TrigBrightnessOperator"));
        // Brightness max is read as a float. The min level is read near the end, next to the other
        // bound fields.
        setTrigBrightnessMaxLevel(CursorUtils.getFloat(cursor, "TrigBrightnessMaxLevel"));

        // The temperature bounds are read with getInt and the humidity bounds with getFloat,
        // matching each field's type.
        setTrigWeatherEnabled(CursorUtils.getInt(cursor, "TrigWeatherEnabled") == 1);
        setTrigWeatherTemperatureOperator(CursorUtils.getString(cursor, "TrigWeatherTemperatureOperator"));
        setTrigWeatherTemperatureMin(CursorUtils.getInt(cursor, "TrigWeatherTemperatureMin"));
        setTrigWeatherTemperatureMax(CursorUtils.getInt(cursor, "TrigWeatherTemperatureMax"));
        setTrigWeatherHumidityOperator(CursorUtils.getString(cursor, "TrigWeatherHumidityOperator"));
        setTrigWeatherHumidityMaxLevel(CursorUtils.getFloat(cursor, "TrigWeatherHumidityMaxLevel"));
        setTrigWeatherHumidityMinLevel(CursorUtils.getFloat(cursor, "TrigWeatherHumidityMinLevel"));

        setTrigActivityEnabled(CursorUtils.getInt(cursor, "TrigActivityEnabled") == 1);
        setTrigActivityType(CursorUtils.getString(cursor, "TrigActivityType"));

        setTrigRoamingEnabled(CursorUtils.getInt(cursor, "TrigRoamingEnabled") == 1);
        setTrigRoamingType(CursorUtils.getString(cursor, "TrigRoamingType"));

        // Memory amounts are read with getLong, so values above the int range are kept.
        setTrigMemoryEnabled(CursorUtils.getInt(cursor, "TrigMemoryEnabled") == 1);
        setTrigMemoryAvailableStorage(CursorUtils.getLong(cursor, "TrigMemoryAvailableStorage"));
        setTrigMemoryAvailableMemory(CursorUtils.getLong(cursor, "TrigMemoryAvailableMemory"));

        // Mobile operator group: a flag plus three strings.
        setTrigMobileOperatorEnabled(CursorUtils.getInt(cursor, "TrigMobileOperatorEnabled") == 1);
        setTrigMobileOperatorName(CursorUtils.getString(cursor, "TrigMobileOperatorName"));
        setTrigMobileOperatorOperator(CursorUtils.getString(cursor, "TrigMobileOperatorOperator"));
        setTrigMobileOperatorMccMnc(CursorUtils.getString(cursor, "TrigMobileOperatorMccMnc"));

        // Only the delay flag is read here. Its minute count, TrigDelayMinsAfterEvent, is read
        // further down.
        setTrigDelayEnabled(CursorUtils.getInt(cursor, "TrigDelayEnabled") == 1);

        setTrigSignalEnabled(CursorUtils.getInt(cursor, "TrigSignalEnabled") == 1);
        // The setter strips every G and g on the way in. For example, a row holding "4G" leaves
        // "4" in the field, and a null from the cursor stays null.
        setTrigSignalType(CursorUtils.getString(cursor, "TrigSignalType"));
        setTrigSignalNetworkTypeId(CursorUtils.getInt(cursor, "TrigSignalNetworkTypeId"));

        // The ten custom values. Their operators and operator types are read later, between
        // TrigCustOperator1 and TrigCustOperatorType10.
        setTrigCustomEnabled(CursorUtils.getInt(cursor, "TrigCustomEnabled") == 1);
        setTrigCust1(CursorUtils.getString(cursor, "TrigCust1"));
        setTrigCust2(CursorUtils.getString(cursor, "TrigCust2"));
        setTrigCust3(CursorUtils.getString(cursor, "TrigCust3"));
        setTrigCust4(CursorUtils.getString(cursor, "TrigCust4"));
        setTrigCust5(CursorUtils.getString(cursor, "TrigCust5"));
        setTrigCust6(CursorUtils.getString(cursor, "TrigCust6"));
        setTrigCust7(CursorUtils.getString(cursor, "TrigCust7"));
        setTrigCust8(CursorUtils.getString(cursor, "TrigCust8"));
        setTrigCust9(CursorUtils.getString(cursor, "TrigCust9"));
        setTrigCust10(CursorUtils.getString(cursor, "TrigCust10"));

        // Device group: volumes as ints, the headphone flag, three strings and the backlight as a
        // float.
        setTrigDeviceEnabled(CursorUtils.getInt(cursor, "TrigDeviceEnabled") == 1);
        setTrigVolumeRinger(CursorUtils.getInt(cursor, "TrigVolumeRinger"));
        setTrigVolumeMedia(CursorUtils.getInt(cursor, "TrigVolumeMedia"));
        setTrigHeadphonesConnected(CursorUtils.getInt(cursor, "TrigHeadphonesConnected") == 1);
        setTrigDeviceModel(CursorUtils.getString(cursor, "TrigDeviceModel"));
        setTrigDeviceBrand(CursorUtils.getString(cursor, "TrigDeviceBrand"));
        setTrigDeviceScreenSize(CursorUtils.getString(cursor, "TrigDeviceScreenSize"));
        setTrigBackLightLevel(CursorUtils.getFloat(cursor, "TrigBackLightLevel"));

        // Priority and system type id are read individually, outside any group.
        setCampaignPriority(CursorUtils.getInt(cursor, "CampaignPriority"));

        setSystemTypeId(CursorUtils.getString(cursor, "SystemTypeId"));

        // The coupon id is an int, and its five text values follow.
        setMsgCouponId(CursorUtils.getInt(cursor, "MsgCouponId"));
        setMsgCouponUrl(CursorUtils.getString(cursor, "MsgCouponUrl"));
        setMsgCouponName(CursorUtils.getString(cursor, "MsgCouponName"));
        setMsgCouponDescription(CursorUtils.getString(cursor, "MsgCouponDescription"));
        setMsgCouponImageUrl(CursorUtils.getString(cursor, "MsgCouponImageUrl"));
        // Read with getLong, matching the long field and setter, so the stored value keeps its
        // full range on the way in.
        setMsgCouponValidFrom(CursorUtils.getLong(cursor, "MsgCouponValidFrom"));
        setMsgCouponExpiry(CursorUtils.getLong(cursor, "MsgCouponExpiry"));

        // The interactive display id and type id are read with getInt, followed by six text
        // fields.
        setMsgInteractiveDisplayId(CursorUtils.getInt(cursor, "MsgInteractiveDisplayId"));
        setMsgInteractiveDisplayTypeId(CursorUtils.getInt(cursor,"MsgInteractiveDisplayTypeId"));
        setMsgInteractiveDisplayUrl(CursorUtils.getString(cursor, "MsgInteractiveDisplayUrl"));
        setMsgInteractiveDisplayAppInstallName(
            CursorUtils.getString(cursor, "MsgInteractiveDisplayAppInstallName"));
        setMsgInteractiveDisplayAppInstallPackageName(
            CursorUtils.getString(cursor, "MsgInteractiveDisplayAppInstallPackageName"));
        setMsgInteractiveDisplayImageUrl(
            CursorUtils.getString(cursor, "MsgInteractiveDisplayImageUrl"));
        setMsgInteractiveDisplayVideoUrl(
            CursorUtils.getString(cursor, "MsgInteractiveDisplayVideoUrl"));
        setMsgInteractiveDisplayCustom(CursorUtils.getString(cursor, "MsgInteractiveDisplayCustom"));

        // Push fields: the int id and five strings.
        setMsgPushId(CursorUtils.getInt(cursor, "MsgPushId"));
        setMsgPushMessage(CursorUtils.getString(cursor, "MsgPushMessage"));
        setMsgPushUrl(CursorUtils.getString(cursor, "MsgPushUrl"));
        setMsgPushIconUrl(CursorUtils.getString(cursor, "MsgPushIconUrl"));
        setMsgPushTitle(CursorUtils.getString(cursor, "MsgPushTitle"));
        setMsgPushType(CursorUtils.getString(cursor, "MsgPushType"));

        // SMS id and text, then the package-name value used by the message.
        setMsgSmsId(CursorUtils.getInt(cursor, "MsgSmsId"));
        setMsgSmsMessage(CursorUtils.getString(cursor, "MsgSmsMessage"));

        setMsgAppPackageNameMainActivity(
            CursorUtils.getString(cursor, "MsgAppPackageNameMainActivity"));

        // Noise bounds and the proximity string. Only the X pairs of the accelerator and gyroscope
        // are read at this point.
        setTrigNoiseMin(CursorUtils.getFloat(cursor, "TrigNoiseMin"));
        setTrigNoiseMax(CursorUtils.getFloat(cursor, "TrigNoiseMax"));
        setTrigProximityInHand(CursorUtils.getString(cursor, "TrigProximityInHand"));
        setTrigLinearAcceleratorXMin(CursorUtils.getFloat(cursor, "TrigLinearAcceleratorXMin"));
        setTrigLinearAcceleratorXMax(CursorUtils.getFloat(cursor, "TrigLinearAcceleratorXMax"));
        setTrigGyroscopeXMin(CursorUtils.getFloat(cursor, "TrigGyroscopeXMin"));
        setTrigGyroscopeXMax(CursorUtils.getFloat(cursor, "TrigGyroscopeXMax"));

        // The gyroscope Y and Z bounds are read as floats.
        setTrigGyroscopeYMin(CursorUtils.getFloat(cursor, "TrigGyroscopeYMin"));
        setTrigGyroscopeYMax(CursorUtils.getFloat(cursor, "TrigGyroscopeYMax"));
        setTrigGyroscopeZMin(CursorUtils.getFloat(cursor, "TrigGyroscopeZMin"));
        setTrigGyroscopeZMax(CursorUtils.getFloat(cursor, "TrigGyroscopeZMax"));

        // The aeroplane flag and the previous-usage text, followed by the eight geo point floats.
        setTrigAeroplaneEnabled(CursorUtils.getInt(cursor, "TrigAeroplaneEnabled") == 1);
        setTrigPreviousAppUsage(CursorUtils.getString(cursor, "TrigPreviousAppUsage"));
        setTrigGeoPointNorthLong(CursorUtils.getFloat(cursor, "TrigGeoPointNorthLong"));
        setTrigGeoPointNorthLath(CursorUtils.getFloat(cursor, "TrigGeoPointNorthLath"));
        setTrigGeoPointSouthLong(CursorUtils.getFloat(cursor, "TrigGeoPointSouthLong"));
        setTrigGeoPointSouthLath(CursorUtils.getFloat(cursor, "TrigGeoPointSouthLath"));
        setTrigGeoPointEastLong(CursorUtils.getFloat(cursor, "TrigGeoPointEastLong"));
        setTrigGeoPointEastLath(CursorUtils.getFloat(cursor, "TrigGeoPointEastLath"));
        setTrigGeoPointWestLong(CursorUtils.getFloat(cursor, "TrigGeoPointWestLong"));
        setTrigGeoPointWestLath(CursorUtils.getFloat(cursor, "TrigGeoPointWestLath"));
        // Message link, country, image, opt-out and sender strings, followed by the event type.
        setMsgDeepLinkPackageUrl(CursorUtils.getString(cursor, "MsgDeepLinkPackageUrl"));
        setTrigLocationCountry(CursorUtils.getString(cursor, "TrigLocationCountry"));
        setMsgImageUrl(CursorUtils.getString(cursor, "MsgImageUrl"));
        setMsgOptOutUrl(CursorUtils.getString(cursor, "MsgOptOutUrl"));
        setMsgFromName(CursorUtils.getString(cursor, "MsgFromName"));
        setTrigEventType(CursorUtils.getString(cursor, "TrigEventType"));
        // The delay minutes pair with the TrigDelayEnabled flag read earlier.
        setTrigDelayMinsAfterEvent(CursorUtils.getInt(cursor, "TrigDelayMinsAfterEvent"));
        // The phone number text and its int amount are read through their setters.
        setTrigNumberPhoneNo(CursorUtils.getString(cursor, "TrigNumberPhoneNo"));
        setTrigNumberPhoneNoAmount(CursorUtils.getInt(cursor, "TrigNumberPhoneNoAmount"));
        // The ten custom operators, then the ten operator types, in slot order 1 to 10.
        setTrigCustOperator1(CursorUtils.getString(cursor, "TrigCustOperator1"));
        setTrigCustOperator2(CursorUtils.getString(cursor, "TrigCustOperator2"));
        setTrigCustOperator3(CursorUtils.getString(cursor, "TrigCustOperator3"));
        setTrigCustOperator4(CursorUtils.getString(cursor, "TrigCustOperator4"));
        setTrigCustOperator5(CursorUtils.getString(cursor, "TrigCustOperator5"));
        setTrigCustOperator6(CursorUtils.getString(cursor, "TrigCustOperator6"));
        setTrigCustOperator7(CursorUtils.getString(cursor, "TrigCustOperator7"));
        setTrigCustOperator8(CursorUtils.getString(cursor, "TrigCustOperator8"));
        setTrigCustOperator9(CursorUtils.getString(cursor, "TrigCustOperator9"));
        setTrigCustOperator10(CursorUtils.getString(cursor, "TrigCustOperator10"));
        setTrigCustOperatorType1(CursorUtils.getString(cursor, "TrigCustOperatorType1"));
        setTrigCustOperatorType2(CursorUtils.getString(cursor, "TrigCustOperatorType2"));
        setTrigCustOperatorType3(CursorUtils.getString(cursor, "TrigCustOperatorType3"));
        setTrigCustOperatorType4(CursorUtils.getString(cursor, "TrigCustOperatorType4"));
        setTrigCustOperatorType5(CursorUtils.getString(cursor, "TrigCustOperatorType5"));
        setTrigCustOperatorType6(CursorUtils.getString(cursor, "TrigCustOperatorType6"));
        setTrigCustOperatorType7(CursorUtils.getString(cursor, "TrigCustOperatorType7"));
        setTrigCustOperatorType8(CursorUtils.getString(cursor, "TrigCustOperatorType8"));
        setTrigCustOperatorType9(CursorUtils.getString(cursor, "TrigCustOperatorType9"));
        setTrigCustOperatorType10(CursorUtils.getString(cursor, "TrigCustOperatorType10"));
        setTrigNumberCommunicationType(CursorUtils.getString(cursor, "TrigNumberCommunicationType"));
        // These setters take boxed Boolean, but the comparison always produces a non-null value,
        // so fields filled here are never null.
        setTrigHeadphonesEnabled(CursorUtils.getInt(cursor, "TrigHeadphonesEnabled") == 1);
        setTrigNoiseEnabled(CursorUtils.getInt(cursor, "TrigNoiseEnabled") == 1);
        setTrigVolumeEnabled(CursorUtils.getInt(cursor, "TrigVolumeEnabled") == 1);
        setTrigUnlockEnabled(CursorUtils.getInt(cursor, "TrigUnlockEnabled") == 1);
        setTrigUnlockStatus(CursorUtils.getString(cursor, "TrigUnlockStatus"));
        setTrigProximityEnabled(CursorUtils.getInt(cursor, "TrigProximityEnabled") == 1);
        // Seen-before limits: a boxed flag, two int counts, and two long periods read with
        // getLong.
        setMsgAllowedSeenBefore(CursorUtils.getInt(cursor, "MsgAllowedSeenBefore") == 1);
        setMsgSeenBeforeMaxNumberDisplay(
            CursorUtils.getInt(cursor, "MsgSeenBeforeMaxNumberDisplay"));
        setMsgSeenBeforeMaxNumberClicked(
            CursorUtils.getInt(cursor, "MsgSeenBeforeMaxNumberClicked"));
        setMsgSeenBeforeMinTimePeriodInSeconds(
            CursorUtils.getLong(cursor, "MsgSeenBeforeMinTimePeriodInSeconds"));
        setMsgClickedBeforeMinTimePeriodInSeconds(CursorUtils.getLong(cursor, "MsgClickedBeforeMinTimePeriodInSeconds"));
        // Wifi name and the locale group, followed by the operator strings for many earlier
        // groups.
        setTrigConnectivityWifiName(CursorUtils.getString(cursor, "TrigConnectivityWifiName"));
        setTrigLocaleEnabled(CursorUtils.getInt(cursor, "TrigLocaleEnabled") == 1);
        setTrigLocaleRegion(CursorUtils.getString(cursor, "TrigLocaleRegion"));
        setTrigLocaleLanguage(CursorUtils.getString(cursor, "TrigLocaleLanguage"));
        setTrigDeviceModelOperator(CursorUtils.getString(cursor, "TrigDeviceModelOperator"));
        setTrigDeviceBrandOperator(CursorUtils.getString(cursor, "TrigDeviceBrandOperator"));
        setTrigLocaleRegionOperator(CursorUtils.getString(cursor, "TrigLocaleRegionOperator"));
        setTrigTimeValidOperator(CursorUtils.getString(cursor, "TrigTimeValidOperator"));
        setTrigMemoryAvailableMemoryOperator(CursorUtils.getString(cursor, "TrigMemoryAvailableMemoryOperator"));
        setTrigMemoryAvailableStorageOperator(CursorUtils.getString(cursor, "TrigMemoryAvailableStorageOperator"));
        setTrigVolumeRingerOperator(CursorUtils.getString(cursor, "TrigVolumeRingerOperator"));
        setTrigVolumeMediaOperator(CursorUtils.getString(cursor, "TrigVolumeMediaOperator"));
        setTrigDeviceScreenSizeOperator(CursorUtils.getString(cursor, "TrigDeviceScreenSizeOperator"));
        setTrigNoiseOperator(CursorUtils.getString(cursor, "TrigNoiseOperator"));
        setTrigLinearAcceleratorOperator(CursorUtils.getString(cursor, "TrigLinearAcceleratorOperator"));
        setTrigGyroscopeOperator(CursorUtils.getString(cursor, "TrigGyroscopeOperator"));
        setTrigConnectivityWifiNameOperator(CursorUtils.getString(cursor, "TrigConnectivityWifiNameOperator"));
        setTrigActivityOperator(CursorUtils.getString(cursor, "TrigActivityOperator"));
        setTrigLocationOperator(CursorUtils.getString(cursor, "TrigLocationOperator"));
        // The battery max level is read as an int, next to its operator string.
        setTrigBatteryMaxLevel(CursorUtils.getInt(cursor, "TrigBatteryMaxLevel"));
        setTrigBatteryOperator(CursorUtils.getString(cursor, "TrigBatteryOperator"));
        // The brightness min level is read with getFloat.
        setTrigBrightnessMinLevel(CursorUtils.getFloat(cursor, "TrigBrightnessMinLevel"));
        // The class has no setter for this field, so it is assigned directly. Unlike a setter
        // call, this takes no detour through any other logic.
        TrigSignalOperator = CursorUtils.getString(cursor, "TrigSignalOperator");
        // Event flag and operator, then the locale language operator and the aeroplane text.
        setTrigEventEnabled(CursorUtils.getInt(cursor, "TrigEventEnabled") == 1);
        setTrigEventOperator(CursorUtils.getString(cursor, "TrigEventOperator"));
        setTrigLocaleLanguageOperator(CursorUtils.getString(cursor, "TrigLocaleLanguageOperator"));
        setTrigAeroplaneMode(CursorUtils.getString(cursor, "TrigAeroplaneMode"));
        // The gyroscope flag is read here, after its bounds were read above.
        setTrigGyroscopeEnabled(CursorUtils.getInt(cursor, "TrigGyroscopeEnabled") == 1);

        // The orientation flag, push sensitivity, and the accelerator Y and Z bounds.
        setTrigDeviceOrientationEnabled(CursorUtils.getInt(cursor, "TrigDeviceOrientationEnabled") == 1);
        setMsgPushSensitivity(CursorUtils.getString(cursor, "MsgPushSensitivity"));
        setTrigLinearAcceleratorYMin(CursorUtils.getFloat(cursor, "TrigLinearAcceleratorYMin"));
        setTrigLinearAcceleratorYMax(CursorUtils.getFloat(cursor, "TrigLinearAcceleratorYMax"));
        setTrigLinearAcceleratorZMin(CursorUtils.getFloat(cursor, "TrigLinearAcceleratorZMin"));
        setTrigLinearAcceleratorZMax(CursorUtils.getFloat(cursor, "TrigLinearAcceleratorZMax"));
        setTrigDeviceOrientationType(CursorUtils.getString(cursor, "TrigDeviceOrientationType"));
        setTrigDeviceOrientationOperator(CursorUtils.getString(cursor, "TrigDeviceOrientationOperator"));
        // The accelerator flag is read last in its group, after all six of its bounds.
        setTrigLinearAcceleratorEnabled(CursorUtils.getInt(cursor, "TrigLinearAcceleratorEnabled") == 1);
        // Intelligent routing, then the idle value read with getLong, then its operator.
        setTrigIntelligentRoutingEnabled(CursorUtils.getInt(cursor, "TrigIntelligentRoutingEnabled") == 1);
        setTrigIntelligentRoutingValue(CursorUtils.getString(cursor, "TrigIntelligentRoutingValue"));
        setTrigIdleEnabled(CursorUtils.getInt(cursor, "TrigIdleEnabled") == 1);
        setTrigIdleValue(CursorUtils.getLong(cursor, "TrigIdleValue"));
        setTrigIdleOperator(CursorUtils.getString(cursor, "TrigIdleOperator"));
        // Install URL scheme text and the app-open flag with its value.
        setMsgInteractiveDisplayAppInstallUrlScheme(CursorUtils.getString(cursor, "MsgInteractiveDisplayAppInstallUrlScheme"));
        setTrigAppOpenEnabled(CursorUtils.getInt(cursor, "TrigAppOpenEnabled") == 1);
        setTrigAppOpenedValue(CursorUtils.getString(cursor, "TrigAppOpenedValue"));
        // Available-network operator and value, then the beacon group.
        setTrigWifiAvailableSsidOperator(CursorUtils.getString(cursor, "TrigWifiAvailableSsidOperator"));
        setTrigWifiAvailableSsid(CursorUtils.getString(cursor, "TrigWifiAvailableSsid"));
        setTrigBeaconEnabled(CursorUtils.getInt(cursor, "TrigBeaconEnabled") == 1);
        setTrigBeaconValue(CursorUtils.getString(cursor, "TrigBeaconValue"));
        setTrigBeaconOperator(CursorUtils.getString(cursor, "TrigBeaconOperator"));
        // The notification value is an int; the option, operator and fallback action are text.
        setTrigNotificationEnabled(CursorUtils.getInt(cursor, "TrigNotificationEnabled") == 1);
        setTrigNotificationOption(CursorUtils.getString(cursor, "TrigNotificationOption"));
        setTrigNotificationValue(CursorUtils.getInt(cursor, "TrigNotificationValue"));
        setTrigNotificationOperator(CursorUtils.getString(cursor, "TrigNotificationOperator"));
        setTrigFunctionalityNotAvailableAction(CursorUtils.getString(cursor, "TrigFunctionalityNotAvailableAction"));
        // The two longs read last. They are written to ContentValues under the same names.
        setMsgPushMessageExpiryDurationInSeconds(CursorUtils.getLong(cursor, "MsgPushMessageExpiryDurationInSeconds"));
        setMsgPushMessageIdentifier(CursorUtils.getLong(cursor, "MsgPushMessageIdentifier"));
    }

    /**
     * Builds a new ContentValues on each call from the getters, using the same column names the
     * Cursor constructor reads. Flags go in as Boolean, numbers keep their Java type, and MsgImage
     * is left out. The signal type is written as the float from getTrigSignalTypeValue rather than
     * as its text.
     */
    public ContentValues toContentValues() {

        ContentValues values = new ContentValues();
        values.put("AppId", getAppId());
        // SdkTrigId and ClientId are written as Long, while the read side fetches them with
        // getInt.
        values.put("SdkTrigId", getSdkTrigId());
        values.put("ClientId", getClientId());
        values.put("MediaTypeCode", getMediaTypeCode());
        values.put("CampaignTrigName", getCampaignTrigName());
        values.put("StartDate", getStartDate());
        values.put("EndDate", getEndDate());
        values.put("EndDateOngoing", getEndDateOngoing());
        // A boolean getter result is boxed and passed to put(String, Boolean).
        values.put("TrigTimeEnabled", getTrigTimeEnabled());
        values.put("TrigTimeValidDateStart", getTrigTimeValidDateStart());
        values.put("TrigTimeValidDateEnd", getTrigTimeValidDateEnd());
        values.put("TrigLocationEnabled", getTrigLocationEnabled());
        values.put("TrigLocationType", getTrigLocationType());
        values.put("TrigLocationGeoLong", getTrigLocationGeoLong());
        values.put("TrigLocationGeoLat", getTrigLocationGeoLat());
        values.put("TrigLocationGeoRange", getTrigLocationGeoRange());
        values.put("TrigLocationCellId", getTrigLocationCellId());
        values.put("TrigAppEnabled", getTrigAppEnabled());
        values.put("TrigAppActionType", getTrigAppActionType());
        values.put("TrigAppName", getTrigAppName());
        values.put("TrigAppPackageUrl", getTrigAppPackageUrl());
        values.put("TrigAppPackageMainActivity", getTrigAppPackageMainActivity());
        values.put("TrigAppInterestCategory", getTrigAppInterestCategory());
        values.put("TrigConnectivityEnabled", getTrigConnectivityEnabled());
        values.put("TrigWifiStatus", getTrigWifiStatus());
        values.put("TrigBluetoothStatus", getTrigBluetoothStatus());
        values.put("TrigDataConnectionStatus", getTrigDataConnectionStatus());
        values.put("TrigGpsStatus", getTrigGpsStatus());
        values.put("TrigNumberEnabled", getTrigNumberEnabled());
        values.put("TrigNumberDirection", getTrigNumberDirection());
        values.put("TrigNumberCountry", getTrigNumberCountry());
        values.put("TrigNumberCountryCode", getTrigNumberCountryCode());
        values.put("TrigNumberMinNumberOfEventsFromCountry", getTrigNumberMinNumberOfEventsFromCountry());
        values.put("TrigBatteryEnabled", getTrigBatteryEnabled());
        values.put("TrigBatteryMinLevel", getTrigBatteryMinLevel());
        values.put("TrigBatteryChargingStatus", getTrigBatteryChargingStatus());
        values.put("TrigBatteryChargingType", getTrigBatteryChargingType());
        values.put("TrigBrightnessEnabled", getTrigBrightnessEnabled());
        values.put("TrigBrightnessOperator", getTrigBrightnessOperator());
        values.put("TrigBrightnessMaxLevel", getTrigBrightnessMaxLevel());
        values.put("TrigWeatherEnabled", getTrigWeatherEnabled());
        values.put("TrigWeatherTemperatureOperator", getTrigWeatherTemperatureOperator());
        values.put("TrigWeatherTemperatureMin", getTrigWeatherTemperatureMin());
        values.put("TrigWeatherTemperatureMax", getTrigWeatherTemperatureMax());
        values.put("TrigWeatherHumidityOperator", getTrigWeatherHumidityOperator());
        values.put("TrigWeatherHumidityMaxLevel", getTrigWeatherHumidityMaxLevel());
        values.put("TrigWeatherHumidityMinLevel", getTrigWeatherHumidityMinLevel());
        values.put("TrigActivityEnabled", getTrigActivityEnabled());
        values.put("TrigActivityType", getTrigActivityType());
        values.put("TrigRoamingEnabled", getTrigRoamingEnabled());
        values.put("TrigRoamingType", getTrigRoamingType());
        values.put("TrigMemoryEnabled", getTrigMemoryEnabled());
        values.put("TrigMemoryAvailableStorage", getTrigMemoryAvailableStorage());
        values.put("TrigMemoryAvailableMemory", getTrigMemoryAvailableMemory());
        values.put("TrigMobileOperatorEnabled", getTrigMobileOperatorEnabled());
        values.put("TrigMobileOperatorName", getTrigMobileOperatorName());
        values.put("TrigMobileOperatorOperator", getTrigMobileOperatorOperator());
        values.put("TrigMobileOperatorMccMnc", getTrigMobileOperatorMccMnc());
        // getTrigDelayEnabled returns a boxed Boolean, which reaches the same put overload as the
        // primitive flags.
        values.put("TrigDelayEnabled", getTrigDelayEnabled());
        values.put("TrigSignalEnabled", getTrigSignalEnabled());
        // The TrigSignalType key receives a number, not the stored text. For example, text "4" is
        // written as 4.0, while "", " ", null or unparsable text is written as -999.0.
        values.put("TrigSignalType", getTrigSignalTypeValue());
        values.put("TrigSignalNetworkTypeId", getTrigSignalNetworkTypeId());
        values.put("TrigCustomEnabled", getTrigCustomEnabled());
        values.put("TrigCust1", getTrigCust1());
        values.put("TrigCust2", getTrigCust2());
        values.put("TrigCust3", getTrigCust3());
        values.put("TrigCust4", getTrigCust4());
        values.put("TrigCust5", getTrigCust5());
        values.put("TrigCust6", getTrigCust6());
        values.put("TrigCust7", getTrigCust7());
        values.put("TrigCust8", getTrigCust8());
        values.put("TrigCust9", getTrigCust9());
        values.put("TrigCust10", getTrigCust10());
        values.put("TrigDeviceEnabled", getTrigDeviceEnabled());
        values.put("TrigVolumeRinger", getTrigVolumeRinger());
        values.put("TrigVolumeMedia", getTrigVolumeMedia());
        values.put("TrigHeadphonesConnected", getTrigHeadphonesConnected());
        values.put("TrigDeviceModel", getTrigDeviceModel());
        values.put("TrigDeviceBrand", getTrigDeviceBrand());
        values.put("TrigDeviceScreenSize", getTrigDeviceScreenSize());
        values.put("TrigBackLightLevel", getTrigBackLightLevel());
        values.put("CampaignPriority", getCampaignPriority());
        values.put("SystemTypeId", getSystemTypeId());
        values.put("MsgCouponId", getMsgCouponId());
        values.put("MsgCouponUrl", getMsgCouponUrl());
        values.put("MsgCouponName", getMsgCouponName());
        values.put("MsgCouponDescription", getMsgCouponDescription());
        values.put("MsgCouponImageUrl", getMsgCouponImageUrl());
        values.put("MsgCouponValidFrom", getMsgCouponValidFrom());
        values.put("MsgCouponExpiry", getMsgCouponExpiry());
        values.put("MsgInteractiveDisplayId", getMsgInteractiveDisplayId());
        values.put("MsgInteractiveDisplayTypeId", getMsgInteractiveDisplayTypeId());
        values.put("MsgInteractiveDisplayUrl", getMsgInteractiveDisplayUrl());
        values.put("MsgInteractiveDisplayAppInstallName", getMsgInteractiveDisplayAppInstallName());
        values.put("MsgInteractiveDisplayAppInstallPackageName", getMsgInteractiveDisplayAppInstallPackageName());
        values.put("MsgInteractiveDisplayImageUrl", getMsgInteractiveDisplayImageUrl());
        values.put("MsgInteractiveDisplayVideoUrl", getMsgInteractiveDisplayVideoUrl());
        values.put("MsgInteractiveDisplayCustom", getMsgInteractiveDisplayCustom());
        values.put("MsgPushId", getMsgPushId());
        values.put("MsgPushMessage", getMsgPushMessage());
        values.put("MsgPushUrl", getMsgPushUrl());
        values.put("MsgPushIconUrl", getMsgPushIconUrl());
        values.put("MsgPushTitle", getMsgPushTitle());
        values.put("MsgPushType", getMsgPushType());
        values.put("MsgSmsId", getMsgSmsId());
        // The package-name value is written before the SMS text, in a different order from the
        // read side. Order does not matter because every entry is keyed by name.
        values.put("MsgAppPackageNameMainActivity", getMsgAppPackageNameMainActivity());
        values.put("MsgSmsMessage", getMsgSmsMessage());
        values.put("TrigNoiseMin", getTrigNoiseMin());
        values.put("TrigNoiseMax", getTrigNoiseMax());
        values.put("TrigProximityInHand", getTrigProximityInHand());
        values.put("TrigLinearAcceleratorXMin", getTrigLinearAcceleratorXMin());
        values.put("TrigLinearAcceleratorXMax", getTrigLinearAcceleratorXMax());
        values.put("TrigGyroscopeXMin", getTrigGyroscopeXMin());
        values.put("TrigGyroscopeXMax", getTrigGyroscopeXMax());
        values.put("TrigGyroscopeYMin", getTrigGyroscopeYMin());
        values.put("TrigGyroscopeYMax", getTrigGyroscopeYMax());
        values.put("TrigGyroscopeZMin", getTrigGyroscopeZMin());
        values.put("TrigGyroscopeZMax", getTrigGyroscopeZMax());
        values.put("TrigAeroplaneEnabled", getTrigAeroplaneEnabled());
        values.put("TrigPreviousAppUsage", getTrigPreviousAppUsage());
        values.put("TrigGeoPointNorthLong", getTrigGeoPointNorthLong());
        values.put("TrigGeoPointNorthLath", getTrigGeoPointNorthLath());
        values.put("TrigGeoPointSouthLong", getTrigGeoPointSouthLong());
        values.put("TrigGeoPointSouthLath", getTrigGeoPointSouthLath());
        values.put("TrigGeoPointEastLong", getTrigGeoPointEastLong());
        values.put("TrigGeoPointEastLath", getTrigGeoPointEastLath());
        values.put("TrigGeoPointWestLong", getTrigGeoPointWestLong());
        values.put("TrigGeoPointWestLath", getTrigGeoPointWestLath());
        values.put("MsgDeepLinkPackageUrl", getMsgDeepLinkPackageUrl());
        values.put("TrigLocationCountry", getTrigLocationCountry());
        values.put("MsgImageUrl", getMsgImageUrl());
        values.put("MsgOptOutUrl", getMsgOptOutUrl());
        values.put("MsgFromName", getMsgFromName());
        values.put("TrigEventType", getTrigEventType());
        values.put("TrigDelayMinsAfterEvent", getTrigDelayMinsAfterEvent());
        // The custom operators and types are written in slot order, matching the read side.
        values.put("TrigCustOperator1", getTrigCustOperator1());
        values.put("TrigCustOperator2", getTrigCustOperator2());
        values.put("TrigCustOperator3", getTrigCustOperator3());
        values.put("TrigCustOperator4", getTrigCustOperator4());
        values.put("TrigCustOperator5", getTrigCustOperator5());
        values.put("TrigCustOperator6", getTrigCustOperator6());
        values.put("TrigCustOperator7", getTrigCustOperator7());
        values.put("TrigCustOperator8", getTrigCustOperator8());
        values.put("TrigCustOperator9", getTrigCustOperator9());
        values.put("TrigCustOperator10", getTrigCustOperator10());
        values.put("TrigCustOperatorType1", getTrigCustOperatorType1());
        values.put("TrigCustOperatorType2", getTrigCustOperatorType2());
        values.put("TrigCustOperatorType3", getTrigCustOperatorType3());
        values.put("TrigCustOperatorType4", getTrigCustOperatorType4());
        values.put("TrigCustOperatorType5", getTrigCustOperatorType5());
        values.put("TrigCustOperatorType6", getTrigCustOperatorType6());
        values.put("TrigCustOperatorType7", getTrigCustOperatorType7());
        values.put("TrigCustOperatorType8", getTrigCustOperatorType8());
        values.put("TrigCustOperatorType9", getTrigCustOperatorType9());
        values.put("TrigCustOperatorType10", getTrigCustOperatorType10());
        values.put("TrigNumberCommunicationType", getTrigNumberCommunicationType());
        // These values come from boxed Boolean getters. If a setter was given null, the entry is
        // put with a null value.
        values.put("TrigHeadphonesEnabled", getTrigHeadphonesEnabled());
        values.put("TrigNoiseEnabled", getTrigNoiseEnabled());
        values.put("TrigVolumeEnabled", getTrigVolumeEnabled());
        values.put("TrigUnlockEnabled", getTrigUnlockEnabled());
        values.put("TrigUnlockStatus", getTrigUnlockStatus());
        values.put("TrigProximityEnabled", getTrigProximityEnabled());
        values.put("MsgAllowedSeenBefore", getMsgAllowedSeenBefore());
        values.put("MsgSeenBeforeMaxNumberDisplay", getMsgSeenBeforeMaxNumberDisplay());
        values.put("MsgSeenBeforeMaxNumberClicked", getMsgSeenBeforeMaxNumberClicked());
        values.put("MsgSeenBeforeMinTimePeriodInSeconds", getMsgSeenBeforeMinTimePeriodInSeconds());
        values.put("MsgClickedBeforeMinTimePeriodInSeconds", getMsgClickedBeforeMinTimePeriodInSeconds());
        values.put("TrigConnectivityWifiName", getTrigConnectivityWifiName());
        values.put("TrigLocaleEnabled", getTrigLocaleEnabled());
        values.put("TrigLocaleRegion", getTrigLocaleRegion());
        values.put("TrigLocaleLanguage", getTrigLocaleLanguage());
        values.put("TrigDeviceModelOperator", getTrigDeviceModelOperator());
        values.put("TrigDeviceBrandOperator", getTrigDeviceBrandOperator());
        values.put("TrigLocaleRegionOperator", getTrigLocaleRegionOperator());
        values.put("TrigTimeValidOperator", getTrigTimeValidOperator());
        values.put("TrigMemoryAvailableMemoryOperator", getTrigMemoryAvailableMemoryOperator());
        values.put("TrigMemoryAvailableStorageOperator", getTrigMemoryAvailableStorageOperator());
        values.put("TrigVolumeRingerOperator", getTrigVolumeRingerOperator());
        values.put("TrigVolumeMediaOperator", getTrigVolumeMediaOperator());
        values.put("TrigDeviceScreenSizeOperator", getTrigDeviceScreenSizeOperator());
        values.put("TrigNoiseOperator", getTrigNoiseOperator());
        values.put("TrigLinearAcceleratorOperator", getTrigLinearAcceleratorOperator());
        values.put("TrigGyroscopeOperator", getTrigGyroscopeOperator());
        values.put("TrigConnectivityWifiNameOperator", getTrigConnectivityWifiNameOperator());
        values.put("TrigActivityOperator", getTrigActivityOperator());
        values.put("TrigLocationOperator", getTrigLocationOperator());
        values.put("TrigBatteryMaxLevel", getTrigBatteryMaxLevel());
        values.put("TrigBatteryOperator", getTrigBatteryOperator());
        values.put("TrigBrightnessMinLevel", getTrigBrightnessMinLevel());
        // The raw operator string is written directly, with no stripping or parsing.
        values.put("TrigSignalOperator", getTrigSignalOperator());
        values.put("TrigEventEnabled", getTrigEventEnabled());
        values.put("TrigEventOperator", getTrigEventOperator());
        values.put("TrigLocaleLanguageOperator", getTrigLocaleLanguageOperator());
        values.put("TrigAeroplaneMode", getTrigAeroplaneMode());
        values.put("TrigGyroscopeEnabled", getTrigGyroscopeEnabled());
        values.put("TrigLinearAcceleratorEnabled", getTrigLinearAcceleratorEnabled());
        values.put("TrigLinearAcceleratorYMin", getTrigLinearAcceleratorYMin());
        values.put("TrigLinearAcceleratorYMax", getTrigLinearAcceleratorYMax());
        values.put("TrigLinearAcceleratorZMin", getTrigLinearAcceleratorZMin());
        values.put("TrigLinearAcceleratorZMax", getTrigLinearAcceleratorZMax());
        values.put("MsgPushSensitivity", getMsgPushSensitivity());
        values.put("TrigDeviceOrientationEnabled", getTrigDeviceOrientationEnabled());
        values.put("TrigDeviceOrientationType", getTrigDeviceOrientationType());
        values.put("TrigDeviceOrientationOperator", getTrigDeviceOrientationOperator());
        values.put("TrigIntelligentRoutingEnabled", getTrigIntelligentRoutingEnabled());
        values.put("TrigIntelligentRoutingValue", getTrigIntelligentRoutingValue());
        values.put("TrigIdleEnabled", getTrigIdleEnabled());
        values.put("TrigIdleValue", getTrigIdleValue());
        values.put("TrigIdleOperator", getTrigIdleOperator());
        values.put("MsgInteractiveDisplayAppInstallUrlScheme", getMsgInteractiveDisplayAppInstallUrlScheme());
        values.put("TrigAppOpenEnabled", getTrigAppOpenEnabled());
        values.put("TrigAppOpenedValue", getTrigAppOpenedValue());
        values.put("TrigWifiAvailableSsidOperator", getTrigWifiAvailableSsidOperator());
        values.put("TrigWifiAvailableSsid", getTrigWifiAvailableSsid());
        values.put("TrigBeaconEnabled", getTrigBeaconEnabled());
        values.put("TrigBeaconValue", getTrigBeaconValue());
        values.put("TrigBeaconOperator", getTrigBeaconOperator());
        values.put("TrigNotificationEnabled", getTrigNotificationEnabled());
        values.put("TrigNotificationOption", getTrigNotificationOption());
        values.put("TrigNotificationValue", getTrigNotificationValue());
        values.put("TrigNotificationOperator", getTrigNotificationOperator());
        values.put("TrigFunctionalityNotAvailableAction", getTrigFunctionalityNotAvailableAction());
        // The last two entries are written in the reverse order of the read side, which again has
        // no effect on a keyed map.
        values.put("MsgPushMessageIdentifier", getMsgPushMessageIdentifier());
        values.put("MsgPushMessageExpiryDurationInSeconds", getMsgPushMessageExpiryDurationInSeconds());

        // Returns the new map, which the caller then owns. No reference to it is kept in this
        // object.
        return (values);
    }

    /**
     * Like the accessors that follow, this returns the field as it is. The setters below store the
     * argument unchanged: they neither validate it, trim it nor reject null.
     */
    @Keep
    public int getCampaignPriority() {
        return CampaignPriority;
    }

    @Keep
    public void setCampaignPriority(final int campaignPriority) {
        CampaignPriority = campaignPriority;
    }

    @Keep
    public String getSystemTypeId() {
        return SystemTypeId;
    }

    @Keep
    public void setSystemTypeId(final String systemTypeId) {
        SystemTypeId = systemTypeId;
    }

    @Keep
    public String getAppId() {
        return AppId;
    }

    @Keep
    public void setAppId(final String appId) {
        AppId = appId;
    }

    /**
     * Returns the long field, which, when set through setSdkTrigId or the cursor, always holds a
     * value in the int range.
     */
    @Keep
    public long getSdkTrigId() {
        return SdkTrigId;
    }

    /**
     * The int argument is widened to the long field. A caller holding a long must cast it, which
     * keeps only the low 32 bits. For example, 4294967297L becomes 1.
     */
    @Keep
    public void setSdkTrigId(final int sdkTrigId) {
        SdkTrigId = sdkTrigId;
    }

    @Keep
    public long getClientId() {
        return ClientId;
    }

    /**
     * Same widening as setSdkTrigId. A cast long above the int range wraps before it is stored.
     */
    @Keep
    public void setClientId(final int clientId) {
        ClientId = clientId;
    }

    @Keep
    public String getMediaTypeCode() {
        return MediaTypeCode;
    }

    @Keep
    public void setMediaTypeCode(final String mediaTypeCode) {
        MediaTypeCode = mediaTypeCode;
    }

    @Keep
    public String getCampaignTrigName() {
        return CampaignTrigName;
    }

    @Keep
    public void setCampaignTrigName(final String campaignTrigName) {
        CampaignTrigName = campaignTrigName;
    }

    @Keep
    public long getStartDate() {
        return StartDate;
    }

    @Keep
    public void setStartDate(final long startDate) {
        StartDate = startDate;
    }

    @Keep
    public long getEndDate() {
        return EndDate;
    }

    @Keep
    public void setEndDate(final long endDate) {
        EndDate = endDate;
    }

    @Keep
    public String getEndDateOngoing() {
        return EndDateOngoing;
    }

    @Keep
    public void setEndDateOngoing(final String endDateOngoing) {
        EndDateOngoing = endDateOngoing;
    }

    /**
     * Flag accessors use the get prefix rather than is. Code that looks accessors up by name has
     * to follow that pattern.
     */
    @Keep
    public boolean getTrigTimeEnabled() {
        return TrigTimeEnabled;
    }

    @Keep
    public void setTrigTimeEnabled(final boolean trigTimeEnabled) {
        TrigTimeEnabled = trigTimeEnabled;
    }

    @Keep
    public long getTrigTimeValidDateStart() {
        return TrigTimeValidDateStart;
    }

    @Keep
    public void setTrigTimeValidDateStart(final long trigTimeValidDateStart) {
        TrigTimeValidDateStart = trigTimeValidDateStart;
    }

    @Keep
    public long getTrigTimeValidDateEnd() {
        return TrigTimeValidDateEnd;
    }

    @Keep
    public void setTrigTimeValidDateEnd(final long trigTimeValidDateEnd) {
        TrigTimeValidDateEnd = trigTimeValidDateEnd;
    }

    @Keep
    public boolean getTrigLocationEnabled() {
        return TrigLocationEnabled;
    }

    @Keep
    public void setTrigLocationEnabled(final boolean trigLocationEnabled) {
        TrigLocationEnabled = trigLocationEnabled;
    }

    @Keep
    public String getTrigLocationType() {
        return TrigLocationType;
    }

    @Keep
    public void setTrigLocationType(final String trigLocationType) {
        TrigLocationType = trigLocationType;
    }

    @Keep
    public String getTrigLocationGeoLong() {
        return TrigLocationGeoLong;
    }

    @Keep
    public void setTrigLocationGeoLong(final String trigLocationGeoLong) {
        TrigLocationGeoLong = trigLocationGeoLong;
    }

    @Keep
    public String getTrigLocationGeoLat() {
        return TrigLocationGeoLat;
    }

    @Keep
    public void setTrigLocationGeoLat(final String trigLocationGeoLat) {
        TrigLocationGeoLat = trigLocationGeoLat;
    }

    /**
     * Plain int accessor pair. The range is not bounded here, so negative values pass through.
     */
    @Keep
    public int getTrigLocationGeoRange() {
        return TrigLocationGeoRange;
    }

    @Keep
    public void setTrigLocationGeoRange(final int trigLocationGeoRange) {
        TrigLocationGeoRange = trigLocationGeoRange;
    }

    @Keep
    public String getTrigLocationCellId() {
        return TrigLocationCellId;
    }

    @Keep
    public void setTrigLocationCellId(final String trigLocationCellId) {
        TrigLocationCellId = trigLocationCellId;
    }

    @Keep
    public boolean getTrigAppEnabled() {
        return TrigAppEnabled;
    }

    @Keep
    public void setTrigAppEnabled(final boolean trigAppEnabled) {
        TrigAppEnabled = trigAppEnabled;
    }

    @Keep
    public String getTrigAppActionType() {
        return TrigAppActionType;
    }

    @Keep
    public void setTrigAppActionType(final String trigAppActionType) {
        TrigAppActionType = trigAppActionType;
    }

    @Keep
    public String getTrigAppName() {
        return TrigAppName;
    }

    @Keep
    public void setTrigAppName(final String trigAppName) {
        TrigAppName = trigAppName;
    }

    @Keep
    public String getTrigAppPackageUrl() {
        return TrigAppPackageUrl;
    }

    @Keep
    public void setTrigAppPackageUrl(final String trigAppPackageUrl) {
        TrigAppPackageUrl = trigAppPackageUrl;
    }

    @Keep
    public String getTrigAppPackageMainActivity() {
        return TrigAppPackageMainActivity;
    }

    @Keep
    public void setTrigAppPackageMainActivity(final String trigAppPackageMainActivity) {
        TrigAppPackageMainActivity = trigAppPackageMainActivity;
    }

    @Keep
    public String getTrigAppInterestCategory() {
        return TrigAppInterestCategory;
    }

    @Keep
    public void setTrigAppInterestCategory(final String trigAppInterestCategory) {
        TrigAppInterestCategory = trigAppInterestCategory;
    }

    @Keep
    public boolean getTrigConnectivityEnabled() {
        return TrigConnectivityEnabled;
    }

    @Keep
    public void setTrigConnectivityEnabled(final boolean trigConnectivityEnabled) {
        TrigConnectivityEnabled = trigConnectivityEnabled;
    }

    @Keep
    public String getTrigWifiStatus() {
        return TrigWifiStatus;
    }

    @Keep
    public void setTrigWifiStatus(final String trigWifiStatus) {
        TrigWifiStatus = trigWifiStatus;
    }

    @Keep
    public String getTrigBluetoothStatus() {
        return TrigBluetoothStatus;
    }

    @Keep
    public void setTrigBluetoothStatus(final String trigBluetoothStatus) {
        TrigBluetoothStatus = trigBluetoothStatus;
    }

    @Keep
    public String getTrigDataConnectionStatus() {
        return TrigDataConnectionStatus;
    }

    @Keep
    public void setTrigDataConnectionStatus(final String trigDataConnectionStatus) {
        TrigDataConnectionStatus = trigDataConnectionStatus;
    }

    @Keep
    public String getTrigGpsStatus() {
        return TrigGpsStatus;
    }

    @Keep
    public void setTrigGpsStatus(final String trigGpsStatus) {
        TrigGpsStatus = trigGpsStatus;
    }

    @Keep
    public boolean getTrigNumberEnabled() {
        return TrigNumberEnabled;
    }

    @Keep
    public void setTrigNumberEnabled(final boolean trigNumberEnabled) {
        TrigNumberEnabled = trigNumberEnabled;
    }

    @Keep
    public String getTrigNumberDirection() {
        return TrigNumberDirection;
    }

    @Keep
    public void setTrigNumberDirection(final String trigNumberDirection) {
        TrigNumberDirection = trigNumberDirection;
    }

    @Keep
    public String getTrigNumberCountry() {
        return TrigNumberCountry;
    }

    @Keep
    public void setTrigNumberCountry(final String trigNumberCountry) {
        TrigNumberCountry = trigNumberCountry;
    }

    @Keep
    public String getTrigNumberCountryCode() {
        return TrigNumberCountryCode;
    }

    @Keep
    public void setTrigNumberCountryCode(final String trigNumberCountryCode) {
        TrigNumberCountryCode = trigNumberCountryCode;
    }

    @Keep
    public String getTrigNumberMinNumberOfEventsFromCountry() {
        return TrigNumberMinNumberOfEventsFromCountry;
    }

    @Keep
    public void setTrigNumberMinNumberOfEventsFromCountry(final String trigNumberMinNumberOfEventsFromCountry) {
        TrigNumberMinNumberOfEventsFromCountry = trigNumberMinNumberOfEventsFromCountry;
    }

    @Keep
    public boolean getTrigBatteryEnabled() {
        return TrigBatteryEnabled;
    }

    @Keep
    public void setTrigBatteryEnabled(final boolean trigBatteryEnabled) {
        TrigBatteryEnabled = trigBatteryEnabled;
    }

    @Keep
    public int getTrigBatteryMinLevel() {
        return TrigBatteryMinLevel;
    }

    @Keep
    public void setTrigBatteryMinLevel(final int trigBatteryMinLevel) {
        TrigBatteryMinLevel = trigBatteryMinLevel;
    }

    @Keep
    public String getTrigBatteryChargingStatus() {
        return TrigBatteryChargingStatus;
    }

    @Keep
    public void setTrigBatteryChargingStatus(final String trigBatteryChargingStatus) {
        TrigBatteryChargingStatus = trigBatteryChargingStatus;
    }

    @Keep
    public String getTrigBatteryChargingType() {
        return TrigBatteryChargingType;
    }

    @Keep
    public void setTrigBatteryChargingType(final String trigBatteryChargingType) {
        TrigBatteryChargingType = trigBatteryChargingType;
    }

    @Keep
    public boolean getTrigBrightnessEnabled() {
        return TrigBrightnessEnabled;
    }

    @Keep
    public void setTrigBrightnessEnabled(final boolean trigBrightnessEnabled) {
        TrigBrightnessEnabled = trigBrightnessEnabled;
    }

    @Keep
    public String getTrigBrightnessOperator() {
        return TrigBrightnessOperator;
    }

    @Keep
    public void setTrigBrightnessOperator(final String trigBrightnessOperator) {
        TrigBrightnessOperator = trigBrightnessOperator;
    }

    /**
     * Float accessor pair with no clamping, so any float, including NaN, is stored as given.
     */
    @Keep
    public float getTrigBrightnessMaxLevel() {
        return TrigBrightnessMaxLevel;
    }

    @Keep
    public void setTrigBrightnessMaxLevel(final float trigBrightnessMaxLevel) {
        TrigBrightnessMaxLevel = trigBrightnessMaxLevel;
    }

    @Keep
    public boolean getTrigWeatherEnabled() {
        return TrigWeatherEnabled;
    }

    @Keep
    public void setTrigWeatherEnabled(final boolean trigWeatherEnabled) {
        TrigWeatherEnabled = trigWeatherEnabled;
    }

    @Keep
    public String getTrigWeatherTemperatureOperator() {
        return TrigWeatherTemperatureOperator;
    }

    @Keep
    public void setTrigWeatherTemperatureOperator(final String trigWeatherTemperatureOperator) {
        TrigWeatherTemperatureOperator = trigWeatherTemperatureOperator;
    }

    @Keep
    public int getTrigWeatherTemperatureMin() {
        return TrigWeatherTemperatureMin;
    }

    @Keep
    public void setTrigWeatherTemperatureMin(final int trigWeatherTemperatureMin) {
        TrigWeatherTemperatureMin = trigWeatherTemperatureMin;
    }

    @Keep
    public int getTrigWeatherTemperatureMax() {
        return TrigWeatherTemperatureMax;
    }

    @Keep
    public void setTrigWeatherTemperatureMax(final int trigWeatherTemperatureMax) {
        TrigWeatherTemperatureMax = trigWeatherTemperatureMax;
    }

    @Keep
    public String getTrigWeatherHumidityOperator() {
        return TrigWeatherHumidityOperator;
    }

    @Keep
    public void setTrigWeatherHumidityOperator(final String trigWeatherHumidityOperator) {
        TrigWeatherHumidityOperator = trigWeatherHumidityOperator;
    }

    @Keep
    public float getTrigWeatherHumidityMaxLevel() {
        return TrigWeatherHumidityMaxLevel;
    }

    @Keep
    public void setTrigWeatherHumidityMaxLevel(final float trigWeatherHumidityMaxLevel) {
        TrigWeatherHumidityMaxLevel = trigWeatherHumidityMaxLevel;
    }

    @Keep
    public float getTrigWeatherHumidityMinLevel() {
        return TrigWeatherHumidityMinLevel;
    }

    @Keep
    public void setTrigWeatherHumidityMinLevel(final float trigWeatherHumidityMinLevel) {
        TrigWeatherHumidityMinLevel = trigWeatherHumidityMinLevel;
    }

    @Keep
    public boolean getTrigActivityEnabled() {
        return TrigActivityEnabled;
    }

    @Keep
    public void setTrigActivityEnabled(final boolean trigActivityEnabled) {
        TrigActivityEnabled = trigActivityEnabled;
    }

    @Keep
    public String getTrigActivityType() {
        return TrigActivityType;
    }

    @Keep
    public void setTrigActivityType(final String trigActivityType) {
        TrigActivityType = trigActivityType;
    }

    @Keep
    public boolean getTrigRoamingEnabled() {
        return TrigRoamingEnabled;
    }

    @Keep
    public void setTrigRoamingEnabled(final boolean trigRoamingEnabled) {
        TrigRoamingEnabled = trigRoamingEnabled;
    }

    @Keep
    public String getTrigRoamingType() {
        return TrigRoamingType;
    }

    @Keep
    public void setTrigRoamingType(final String trigRoamingType) {
        TrigRoamingType = trigRoamingType;
    }

    @Keep
    public boolean getTrigMemoryEnabled() {
        return TrigMemoryEnabled;
    }

    @Keep
    public void setTrigMemoryEnabled(final boolean trigMemoryEnabled) {
        TrigMemoryEnabled = trigMemoryEnabled;
    }

    /**
     * Long accessor pair, so byte counts above the int range are kept.
     */
    @Keep
    public long getTrigMemoryAvailableStorage() {
        return TrigMemoryAvailableStorage;
    }

    @Keep
    public void setTrigMemoryAvailableStorage(final long trigMemoryAvailableStorage) {
        TrigMemoryAvailableStorage = trigMemoryAvailableStorage;
    }

    @Keep
    public long getTrigMemoryAvailableMemory() {
        return TrigMemoryAvailableMemory;
    }

    @Keep
    public void setTrigMemoryAvailableMemory(final long trigMemoryAvailableMemory) {
        TrigMemoryAvailableMemory = trigMemoryAvailableMemory;
    }

    @Keep
    public boolean getTrigMobileOperatorEnabled() {
        return TrigMobileOperatorEnabled;
    }

    @Keep
    public void setTrigMobileOperatorEnabled(final boolean trigMobileOperatorEnabled) {
        TrigMobileOperatorEnabled = trigMobileOperatorEnabled;
    }

    @Keep
    public String getTrigMobileOperatorName() {
        return TrigMobileOperatorName;
    }

    @Keep
    public void setTrigMobileOperatorName(final String trigMobileOperatorName) {
        TrigMobileOperatorName = trigMobileOperatorName;
    }

    @Keep
    public String getTrigMobileOperatorOperator() {
        return TrigMobileOperatorOperator;
    }

    @Keep
    public void setTrigMobileOperatorOperator(final String trigMobileOperatorOperator) {
        TrigMobileOperatorOperator = trigMobileOperatorOperator;
    }

    @Keep
    public String getTrigMobileOperatorMccMnc() {
        return TrigMobileOperatorMccMnc;
    }

    @Keep
    public void setTrigMobileOperatorMccMnc(final String trigMobileOperatorMccMnc) {
        TrigMobileOperatorMccMnc = trigMobileOperatorMccMnc;
    }

    /**
     * The field is a primitive, so the returned Boolean is autoboxed and never null. Callers may
     * unbox it without a null check.
     */
    @Keep
    public Boolean getTrigDelayEnabled() {
        return TrigDelayEnabled;
    }

    @Keep
    public void setTrigDelayEnabled(final boolean trigDelayEnabled) {
        TrigDelayEnabled = trigDelayEnabled;
    }

    @Keep
    public boolean getTrigSignalEnabled() {
        return TrigSignalEnabled;
    }

    @Keep
    public void setTrigSignalEnabled(final boolean trigSignalEnabled) {
        TrigSignalEnabled = trigSignalEnabled;
    }

    /**
     * Returns the stripped text from the setter, not the numeric form that toContentValues writes.
     */
    @Keep
    public String getTrigSignalType() {
        return TrigSignalType;
    }

    /**
     * Removes every upper- and lower-case G before storing. For example, "4G" becomes "4" and "5g"
     * becomes "5". A null argument skips the replace calls and is stored as null.
     */
    @Keep
    public void setTrigSignalType(String trigSignalType) {

        if (trigSignalType != null) {

            // String.replace removes all matches, not just the first, so "GG4" also becomes "4".
            trigSignalType = trigSignalType.replace("G", "")
                .replace("g", "");
        }

        TrigSignalType = trigSignalType;
    }

    /**
     * Turns the stored signal type into a float for the ContentValues entry. It returns -999 for
     * empty text, for the NO_SIGNAL text, and for any text that fails to parse. A null field also
     * leads to -999, because the exception it raises is caught below.
     */
    @Keep
    public float getTrigSignalTypeValue() {

        // The default result, returned whenever the text is not parsed successfully.
        final float rc = -999;
        try {

            // If the field is null, the isEmpty call below throws NullPointerException, and the
            // catch turns that into the -999 result.
            String signalType = getTrigSignalType();
            if ((!signalType.isEmpty()) && (!signalType.equalsIgnoreCase(
                "NO_SIGNAL"))) {
                // The setter has already removed every G, so for values set through it this second
                // pass leaves the text unchanged.
                signalType = signalType.replace("G", "")
                    .replace("g", "");
                // Float.parseFloat trims surrounding whitespace first. "4" gives 4.0 and "3.5"
                // gives 3.5. The single space set by the no-argument constructor trims to nothing
                // and throws, which gives -999.
                return (Float.parseFloat(signalType));
            }
        }
        catch (Exception e) {
            // Logs at verbose level with the exception attached, then falls through to return
            // -999. The caller is never told that the parse failed.
            Log.v("OpenBack", "Unable to parse signal type " + getTrigSignalType(), e);
        }

        return rc;
    }

    @Keep
    public int getTrigSignalNetworkTypeId() {
        return TrigSignalNetworkTypeId;
    }

    @Keep
    public void setTrigSignalNetworkTypeId(final int trigSignalNetworkTypeId) {
        TrigSignalNetworkTypeId = trigSignalNetworkTypeId;
    }

    @Keep
    public boolean getTrigCustomEnabled() {
        return TrigCustomEnabled;
    }

    @Keep
    public void setTrigCustomEnabled(final boolean trigCustomEnabled) {
        TrigCustomEnabled = trigCustomEnabled;
    }

    /**
     * Custom slot accessors. Slot N of TrigCust, TrigCustOperator and TrigCustOperatorType line up
     * only by number.
     */
    @Keep
    public String getTrigCust1() {
        return TrigCust1;
    }

    @Keep
    public void setTrigCust1(final String trigCust1) {
        TrigCust1 = trigCust1;
    }

    @Keep
    public String getTrigCust2() {
        return TrigCust2;
    }

    @Keep
    public void setTrigCust2(final String trigCust2) {
        TrigCust2 = trigCust2;
    }

    @Keep
    public String getTrigCust3() {
        return TrigCust3;
    }

    @Keep
    public void setTrigCust3(final String trigCust3) {
        TrigCust3 = trigCust3;
    }

    @Keep
    public String getTrigCust4() {
        return TrigCust4;
    }

    @Keep
    public void setTrigCust4(final String trigCust4) {
        TrigCust4 = trigCust4;
    }

    @Keep
    public String getTrigCust5() {
        return TrigCust5;
    }

    @Keep
    public void setTrigCust5(final String trigCust5) {
        TrigCust5 = trigCust5;
    }

    @Keep
    public String getTrigCust6() {
        return TrigCust6;
    }

    @Keep
    public void setTrigCust6(final String trigCust6) {
        TrigCust6 = trigCust6;
    }

    @Keep
    public String getTrigCust7() {
        return TrigCust7;
    }

    @Keep
    public void setTrigCust7(final String trigCust7) {
        TrigCust7 = trigCust7;
    }

    @Keep
    public String getTrigCust8() {
        return TrigCust8;
    }

    @Keep
    public void setTrigCust8(final String trigCust8) {
        TrigCust8 = trigCust8;
    }

    @Keep
    public String getTrigCust9() {
        return TrigCust9;
    }

    @Keep
    public void setTrigCust9(final String trigCust9) {
        TrigCust9 = trigCust9;
    }

    @Keep
    public String getTrigCust10() {
        return TrigCust10;
    }

    @Keep
    public void setTrigCust10(final String trigCust10) {
        TrigCust10 = trigCust10;
    }

    @Keep
    public boolean getTrigDeviceEnabled() {
        return TrigDeviceEnabled;
    }

    @Keep
    public void setTrigDeviceEnabled(final boolean trigDeviceEnabled) {
        TrigDeviceEnabled = trigDeviceEnabled;
    }

    /**
     * The volume levels are plain ints with no range check, so any int, including a negative one,
     * is stored.
     */
    @Keep
    public int getTrigVolumeRinger() {
        return TrigVolumeRinger;
    }

    @Keep
    public void setTrigVolumeRinger(final int trigVolumeRinger) {
        TrigVolumeRinger = trigVolumeRinger;
    }

    @Keep
    public int getTrigVolumeMedia() {
        return TrigVolumeMedia;
    }

    @Keep
    public void setTrigVolumeMedia(final int trigVolumeMedia) {
        TrigVolumeMedia = trigVolumeMedia;
    }

    @Keep
    public boolean getTrigHeadphonesConnected() {
        return TrigHeadphonesConnected;
    }

    @Keep
    public void setTrigHeadphonesConnected(final boolean trigHeadphonesConnected) {
        TrigHeadphonesConnected = trigHeadphonesConnected;
    }

    @Keep
    public String getTrigDeviceModel() {
        return TrigDeviceModel;
    }

    @Keep
    public void setTrigDeviceModel(final String trigDeviceModel) {
        TrigDeviceModel = trigDeviceModel;
    }

    @Keep
    public String getTrigDeviceBrand() {
        return TrigDeviceBrand;
    }

    @Keep
    public void setTrigDeviceBrand(final String trigDeviceBrand) {
        TrigDeviceBrand = trigDeviceBrand;
    }

    @Keep
    public String getTrigDeviceScreenSize() {
        return TrigDeviceScreenSize;
    }

    @Keep
    public void setTrigDeviceScreenSize(final String trigDeviceScreenSize) {
        TrigDeviceScreenSize = trigDeviceScreenSize;
    }

    /**
     * Float accessor pair for the backlight level, stored exactly as given.
     */
    @Keep
    public float getTrigBackLightLevel() {
        return TrigBackLightLevel;
    }

    @Keep
    public void setTrigBackLightLevel(final float trigBackLightLevel) {
        TrigBackLightLevel = trigBackLightLevel;
    }

    @Keep
    public int getMsgCouponId() {
        return MsgCouponId;
    }

    @Keep
    public void setMsgCouponId(final int msgCouponId) {
        MsgCouponId = msgCouponId;
    }

    @Keep
    public String getMsgCouponUrl() {
        return MsgCouponUrl;
    }

    @Keep
    public void setMsgCouponUrl(final String msgCouponUrl) {
        MsgCouponUrl = msgCouponUrl;
    }

    @Keep
    public String getMsgCouponName() {
        return MsgCouponName;
    }

    @Keep
    public void setMsgCouponName(final String msgCouponName) {
        MsgCouponName = msgCouponName;
    }

    @Keep
    public String getMsgCouponDescription() {
        return MsgCouponDescription;
    }

    @Keep
    public void setMsgCouponDescription(final String msgCouponDescription) {
        MsgCouponDescription = msgCouponDescription;
    }

    @Keep
    public String getMsgCouponImageUrl() {
        return MsgCouponImageUrl;
    }

    @Keep
    public void setMsgCouponImageUrl(final String msgCouponImageUrl) {
        MsgCouponImageUrl = msgCouponImageUrl;
    }

    /**
     * Long accessors. The Cursor constructor reads this value with getLong, so long-sized values
     * round-trip.
     */
    @Keep
    public long getMsgCouponValidFrom() {
        return MsgCouponValidFrom;
    }

    @Keep
    public void setMsgCouponValidFrom(final long msgCouponValidFrom) {
        MsgCouponValidFrom = msgCouponValidFrom;
    }

    @Keep
    public long getMsgCouponExpiry() {
        return MsgCouponExpiry;
    }

    @Keep
    public void setMsgCouponExpiry(final long msgCouponExpiry) {
        MsgCouponExpiry = msgCouponExpiry;
    }

    @Keep
    public int getMsgInteractiveDisplayId() {
        return MsgInteractiveDisplayId;
    }

    @Keep
    public void setMsgInteractiveDisplayId(final int msgInteractiveDisplayId) {
        MsgInteractiveDisplayId = msgInteractiveDisplayId;
    }

    @Keep
    public int getMsgInteractiveDisplayTypeId() {
        return MsgInteractiveDisplayTypeId;
    }

    @Keep
    public void setMsgInteractiveDisplayTypeId(final int msgInteractiveDisplayTypeId) {
        MsgInteractiveDisplayTypeId = msgInteractiveDisplayTypeId;
    }

    @Keep
    public String getMsgInteractiveDisplayUrl() {
        return MsgInteractiveDisplayUrl;
    }

    @Keep
    public void setMsgInteractiveDisplayUrl(final String msgInteractiveDisplayUrl) {
        MsgInteractiveDisplayUrl = msgInteractiveDisplayUrl;
    }

    @Keep
    public String getMsgInteractiveDisplayAppInstallName() {
        return MsgInteractiveDisplayAppInstallName;
    }

    @Keep
    public void setMsgInteractiveDisplayAppInstallName(final String msgInteractiveDisplayAppInstallName) {
        MsgInteractiveDisplayAppInstallName = msgInteractiveDisplayAppInstallName;
    }

    @Keep
    public String getMsgInteractiveDisplayAppInstallPackageName() {
        return MsgInteractiveDisplayAppInstallPackageName;
    }

    /**
     * The parameter name differs from the field name, but the argument is still stored as it is.
     */
    @Keep
    public void setMsgInteractiveDisplayAppInstallPackageName(final String msgAppInstallPackageName) {
        MsgInteractiveDisplayAppInstallPackageName = msgAppInstallPackageName;
    }

    @Keep
    public String getMsgInteractiveDisplayImageUrl() {
        return MsgInteractiveDisplayImageUrl;
    }

    @Keep
    public void setMsgInteractiveDisplayImageUrl(final String msgInteractiveDisplayImageUrl) {
        MsgInteractiveDisplayImageUrl = msgInteractiveDisplayImageUrl;
    }

    @Keep
    public String getMsgInteractiveDisplayVideoUrl() {
        return MsgInteractiveDisplayVideoUrl;
    }

    @Keep
    public void setMsgInteractiveDisplayVideoUrl(final String msgInteractiveDisplayVideoUrl) {
        MsgInteractiveDisplayVideoUrl = msgInteractiveDisplayVideoUrl;
    }

    @Keep
    public String getMsgInteractiveDisplayCustom() {
        return MsgInteractiveDisplayCustom;
    }

    @Keep
    public void setMsgInteractiveDisplayCustom(final String msgInteractiveDisplayCustom) {
        MsgInteractiveDisplayCustom = msgInteractiveDisplayCustom;
    }

    @Keep
    public int getMsgPushId() {
        return MsgPushId;
    }

    @Keep
    public void setMsgPushId(final int msgPushId) {
        MsgPushId = msgPushId;
    }

    @Keep
    public String getMsgPushMessage() {
        return MsgPushMessage;
    }

    @Keep
    public void setMsgPushMessage(final String msgPushMessage) {
        MsgPushMessage = msgPushMessage;
    }

    @Keep
    public String getMsgPushUrl() {
        return MsgPushUrl;
    }

    @Keep
    public void setMsgPushUrl(final String msgPushUrl) {
        MsgPushUrl = msgPushUrl;
    }

    @Keep
    public String getMsgPushIconUrl() {
        return MsgPushIconUrl;
    }

    @Keep
    public void setMsgPushIconUrl(final String msgPushIconUrl) {
        MsgPushIconUrl = msgPushIconUrl;
    }

    @Keep
    public String getMsgPushTitle() {
        return MsgPushTitle;
    }

    @Keep
    public void setMsgPushTitle(final String msgPushTitle) {
        MsgPushTitle = msgPushTitle;
    }

    @Keep
    public String getMsgPushType() {
        return MsgPushType;
    }

    @Keep
    public void setMsgPushType(final String msgPushType) {
        MsgPushType = msgPushType;
    }

    @Keep
    public int getMsgSmsId() {
        return MsgSmsId;
    }

    @Keep
    public void setMsgSmsId(final int msgSmsId) {
        MsgSmsId = msgSmsId;
    }

    @Keep
    public String getMsgSmsMessage() {
        return MsgSmsMessage;
    }

    @Keep
    public void setMsgSmsMessage(final String msgSmsMessage) {
        MsgSmsMessage = msgSmsMessage;
    }

    @Keep
    public String getMsgAppPackageNameMainActivity() {
        return MsgAppPackageNameMainActivity;
    }

    /**
     * The parameter name omits the suffix of the field it sets.
     */
    @Keep
    public void setMsgAppPackageNameMainActivity(final String msgAppPackageName) {
        MsgAppPackageNameMainActivity = msgAppPackageName;
    }

    @Keep
    public float getTrigNoiseMin() {
        return TrigNoiseMin;
    }

    @Keep
    public void setTrigNoiseMin(final float trigNoiseMin) {
        TrigNoiseMin = trigNoiseMin;
    }

    @Keep
    public float getTrigNoiseMax() {
        return TrigNoiseMax;
    }

    @Keep
    public void setTrigNoiseMax(final float trigNoiseMax) {
        TrigNoiseMax = trigNoiseMax;
    }

	/**
	 * The matching setter for this field is declared a few methods further down, after the
	 * aeroplane accessors.
	 */
	@Keep
	public String getTrigProximityInHand() {
		return TrigProximityInHand;
	}

	/**
	 * X-axis gyroscope accessors. The Y and Z pairs appear further down, grouped with the locale
	 * accessors.
	 */
	@Keep
	public float getTrigGyroscopeXMin() {
		return TrigGyroscopeXMin;
	}

	@Keep
	public void setTrigGyroscopeXMin(final float trigGyroscopeXMin) {
		TrigGyroscopeXMin = trigGyroscopeXMin;
	}

	@Keep
	public float getTrigGyroscopeXMax() {
		return TrigGyroscopeXMax;
	}

	@Keep
	public void setTrigGyroscopeXMax(final float trigGyroscopeXMax) {
		TrigGyroscopeXMax = trigGyroscopeXMax;
	}

	@Keep
	public boolean getTrigAeroplaneEnabled() {
		return TrigAeroplaneEnabled;
	}

	@Keep
	public void setTrigAeroplaneEnabled(final boolean trigAeroplaneEnabled) {
		TrigAeroplaneEnabled = trigAeroplaneEnabled;
	}

	@Keep
	public void setTrigProximityInHand(final String trigProximityInHand) {
		TrigProximityInHand = trigProximityInHand;
	}

    /**
     * The parameter name differs from the field, but the setter only stores it.
     */
    @Keep public String getTrigPreviousAppUsage() {
        return TrigPreviousAppUsage;
    }

    @Keep public void setTrigPreviousAppUsage(String trigAppUsed) {
        this.TrigPreviousAppUsage = trigAppUsed;
    }

    /**
     * Accessor pairs for the eight geo point floats, declared in north, south, east, west order
     * with the longitude before the "Lath" value.
     */
    @Keep public float getTrigGeoPointNorthLong() {
        return TrigGeoPointNorthLong;
    }

    @Keep public void setTrigGeoPointNorthLong(float trigGeoPointNorthLong) {
        this.TrigGeoPointNorthLong = trigGeoPointNorthLong;
    }

    @Keep public float getTrigGeoPointNorthLath() {
        return TrigGeoPointNorthLath;
    }

    @Keep public void setTrigGeoPointNorthLath(float trigGeoPointNorthLath) {
        this.TrigGeoPointNorthLath = trigGeoPointNorthLath;
    }

    @Keep public float getTrigGeoPointSouthLong() {
        return TrigGeoPointSouthLong;
    }

    @Keep public void setTrigGeoPointSouthLong(float trigGeoPointSouthLong) {
        this.TrigGeoPointSouthLong = trigGeoPointSouthLong;
    }

    @Keep public float getTrigGeoPointSouthLath() {
        return TrigGeoPointSouthLath;
    }

    @Keep public void setTrigGeoPointSouthLath(float trigGeoPointSouthLath) {
        this.TrigGeoPointSouthLath = trigGeoPointSouthLath;
    }

    @Keep public float getTrigGeoPointEastLong() {
        return TrigGeoPointEastLong;
    }

    @Keep public void setTrigGeoPointEastLong(float trigGeoPointEastLong) {
        this.TrigGeoPointEastLong = trigGeoPointEastLong;
    }

    @Keep public float getTrigGeoPointEastLath() {
        return TrigGeoPointEastLath;
    }

    @Keep public void setTrigGeoPointEastLath(float trigGeoPointEastLath) {
        this.TrigGeoPointEastLath = trigGeoPointEastLath;
    }

    @Keep public float getTrigGeoPointWestLong() {
        return TrigGeoPointWestLong;
    }

    @Keep public void setTrigGeoPointWestLong(float trigGeoPointWestLong) {
        this.TrigGeoPointWestLong = trigGeoPointWestLong;
    }

    @Keep public float getTrigGeoPointWestLath() {
        return TrigGeoPointWestLath;
    }

    @Keep public void setTrigGeoPointWestLath(float trigGeoPointWestLath) {
        this.TrigGeoPointWestLath = trigGeoPointWestLath;
    }

    /**
     * String accessor pairs for the link, country, image, opt-out and sender values.
     */
    @Keep
    public String getMsgDeepLinkPackageUrl() {
        return MsgDeepLinkPackageUrl;
    }

    @Keep
    public void setMsgDeepLinkPackageUrl(String msgDeepLinkPackageUrl) {
        this.MsgDeepLinkPackageUrl = msgDeepLinkPackageUrl;
    }

    @Keep
    public String getTrigLocationCountry() {
        return TrigLocationCountry;
    }

    @Keep
    public void setTrigLocationCountry(String trigLocationCountry) {
        this.TrigLocationCountry = trigLocationCountry;
    }

    @Keep
    public String getMsgImageUrl() {
        return MsgImageUrl;
    }

    @Keep
    public void setMsgImageUrl(String msgImageUrl) {
        this.MsgImageUrl = msgImageUrl;
    }

    @Keep
    public String getMsgOptOutUrl() {
        return MsgOptOutUrl;
    }

    @Keep
    public void setMsgOptOutUrl(String msgOptOutUrl) {
        this.MsgOptOutUrl = msgOptOutUrl;
    }

    @Keep
    public String getMsgFromName() {
        return MsgFromName;
    }

    @Keep
    public void setMsgFromName(String msgFromName) {
        this.MsgFromName = msgFromName;
    }

    @Keep
    public String getTrigEventType() {
        return TrigEventType;
    }

    @Keep
    public void setTrigEventType(String trigEventType) {
        this.TrigEventType = trigEventType;
    }

    /**
     * Int accessor pair for the delay minutes, stored with no range check.
     */
    @Keep
    public int getTrigDelayMinsAfterEvent() {
        return TrigDelayMinsAfterEvent;
    }

    @Keep
    public void setTrigDelayMinsAfterEvent(int trigDelayMinsAfterEvent) {
        this.TrigDelayMinsAfterEvent = trigDelayMinsAfterEvent;
    }

    /**
     * Setter-only pair; the Cursor constructor fills both fields through these.
     */
    @Keep
    public void setTrigNumberPhoneNo(String trigNumberPhoneNo) {
        this.TrigNumberPhoneNo = trigNumberPhoneNo;
    }

    @Keep
    public void setTrigNumberPhoneNoAmount(int trigNumberPhoneNoAmount) {
        this.TrigNumberPhoneNoAmount = trigNumberPhoneNoAmount;
    }

    /**
     * Accessor pairs for the ten custom operators, then the ten operator types.
     */
    @Keep
    public String getTrigCustOperator1() {
        return TrigCustOperator1;
    }

    @Keep
    public void setTrigCustOperator1(String trigCustOperator1) {
        this.TrigCustOperator1 = trigCustOperator1;
    }

    @Keep
    public String getTrigCustOperator2() {
        return TrigCustOperator2;
    }

    @Keep
    public void setTrigCustOperator2(String trigCustOperator2) {
        this.TrigCustOperator2 = trigCustOperator2;
    }

    @Keep
    public String getTrigCustOperator3() {
        return TrigCustOperator3;
    }

    @Keep
    public void setTrigCustOperator3(String trigCustOperator3) {
        this.TrigCustOperator3 = trigCustOperator3;
    }

    @Keep
    public String getTrigCustOperator4() {
        return TrigCustOperator4;
    }

    @Keep
    public void setTrigCustOperator4(String trigCustOperator4) {
        this.TrigCustOperator4 = trigCustOperator4;
    }

    @Keep
    public String getTrigCustOperator5() {
        return TrigCustOperator5;
    }

    @Keep
    public void setTrigCustOperator5(String trigCustOperator5) {
        this.TrigCustOperator5 = trigCustOperator5;
    }

    @Keep
    public String getTrigCustOperator6() {
        return TrigCustOperator6;
    }

    @Keep
    public void setTrigCustOperator6(String trigCustOperator6) {
        this.TrigCustOperator6 = trigCustOperator6;
    }

    @Keep
    public String getTrigCustOperator7() {
        return TrigCustOperator7;
    }

    @Keep
    public void setTrigCustOperator7(String trigCustOperator7) {
        this.TrigCustOperator7 = trigCustOperator7;
    }

    @Keep
    public String getTrigCustOperator8() {
        return TrigCustOperator8;
    }

    @Keep
    public void setTrigCustOperator8(String trigCustOperator8) {
        this.TrigCustOperator8 = trigCustOperator8;
    }

    @Keep
    public String getTrigCustOperator9() {
        return TrigCustOperator9;
    }

    @Keep
    public void setTrigCustOperator9(String trigCustOperator9) {
        this.TrigCustOperator9 = trigCustOperator9;
    }

    @Keep
    public String getTrigCustOperator10() {
        return TrigCustOperator10;
    }

    @Keep
    public void setTrigCustOperator10(String trigCustOperator10) {
        this.TrigCustOperator10 = trigCustOperator10;
    }

    @Keep
    public String getTrigCustOperatorType1() {
        return TrigCustOperatorType1;
    }

    @Keep
    public void setTrigCustOperatorType1(String trigCustOperatorType1) {
        this.TrigCustOperatorType1 = trigCustOperatorType1;
    }

    @Keep
    public String getTrigCustOperatorType2() {
        return TrigCustOperatorType2;
    }

    @Keep
    public void setTrigCustOperatorType2(String trigCustOperatorType2) {
        this.TrigCustOperatorType2 = trigCustOperatorType2;
    }

    @Keep
    public String getTrigCustOperatorType3() {
        return TrigCustOperatorType3;
    }

    @Keep
    public void setTrigCustOperatorType3(String trigCustOperatorType3) {
        this.TrigCustOperatorType3 = trigCustOperatorType3;
    }

    @Keep
    public String getTrigCustOperatorType4() {
        return TrigCustOperatorType4;
    }

    @Keep
    public void setTrigCustOperatorType4(String trigCustOperatorType4) {
        this.TrigCustOperatorType4 = trigCustOperatorType4;
    }

    @Keep
    public String getTrigCustOperatorType5() {
        return TrigCustOperatorType5;
    }

    @Keep
    public void setTrigCustOperatorType5(String trigCustOperatorType5) {
        this.TrigCustOperatorType5 = trigCustOperatorType5;
    }

    @Keep
    public String getTrigCustOperatorType6() {
        return TrigCustOperatorType6;
    }

    @Keep
    public void setTrigCustOperatorType6(String trigCustOperatorType6) {
        this.TrigCustOperatorType6 = trigCustOperatorType6;
    }

    @Keep
    public String getTrigCustOperatorType7() {
        return TrigCustOperatorType7;
    }

    @Keep
    public void setTrigCustOperatorType7(String trigCustOperatorType7) {
        this.TrigCustOperatorType7 = trigCustOperatorType7;
    }

    @Keep
    public String getTrigCustOperatorType8() {
        return TrigCustOperatorType8;
    }

    @Keep
    public void setTrigCustOperatorType8(String trigCustOperatorType8) {
        this.TrigCustOperatorType8 = trigCustOperatorType8;
    }

    @Keep
    public String getTrigCustOperatorType9() {
        return TrigCustOperatorType9;
    }

    @Keep
    public void setTrigCustOperatorType9(String trigCustOperatorType9) {
        this.TrigCustOperatorType9 = trigCustOperatorType9;
    }

    @Keep
    public String getTrigCustOperatorType10() {
        return TrigCustOperatorType10;
    }

    @Keep
    public void setTrigCustOperatorType10(String trigCustOperatorType10) {
        this.TrigCustOperatorType10 = trigCustOperatorType10;
    }

    @Keep public String getTrigNumberCommunicationType() {
        return TrigNumberCommunicationType;
    }

    @Keep public void setTrigNumberCommunicationType(String trigNumberCommunicationType) {
        this.TrigNumberCommunicationType = trigNumberCommunicationType;
    }

    /**
     * Boxed accessors: a null passed in comes back out as null from the getter and is written as a
     * null entry by toContentValues.
     */
    @Keep
    public Boolean getTrigHeadphonesEnabled() {
        return TrigHeadphonesEnabled;
    }

    @Keep
    public void setTrigHeadphonesEnabled(Boolean trigHeadphonesEnabled) {
        this.TrigHeadphonesEnabled = trigHeadphonesEnabled;
    }

    @Keep
    public Boolean getTrigNoiseEnabled() {
        return TrigNoiseEnabled;
    }

    @Keep
    public void setTrigNoiseEnabled(Boolean trigNoiseEnabled) {
        this.TrigNoiseEnabled = trigNoiseEnabled;
    }

    @Keep
    public Boolean getTrigVolumeEnabled() {
        return TrigVolumeEnabled;
    }

    @Keep
    public void setTrigVolumeEnabled(Boolean trigVolumeEnabled) {
        this.TrigVolumeEnabled = trigVolumeEnabled;
    }

    @Keep
    public Boolean getTrigUnlockEnabled() {
        return TrigUnlockEnabled;
    }

    @Keep
    public void setTrigUnlockEnabled(Boolean trigUnlockEnabled) {
        this.TrigUnlockEnabled = trigUnlockEnabled;
    }

    @Keep
    public String getTrigUnlockStatus() {
        return TrigUnlockStatus;
    }

    @Keep
    public void setTrigUnlockStatus(String trigUnlockStatus) {
        this.TrigUnlockStatus = trigUnlockStatus;
    }

    @Keep
    public Boolean getTrigProximityEnabled() {
        return TrigProximityEnabled;
    }

    @Keep
    public void setTrigProximityEnabled(Boolean trigProximityEnabled) {
        this.TrigProximityEnabled = trigProximityEnabled;
    }

    /**
     * Boxed flag plus the int and long limits for repeat showing and clicking.
     */
    @Keep
    public Boolean getMsgAllowedSeenBefore() {
        return MsgAllowedSeenBefore;
    }

    @Keep
    public void setMsgAllowedSeenBefore(Boolean msgAllowedSeenBefore) {
        this.MsgAllowedSeenBefore = msgAllowedSeenBefore;
    }

    @Keep
    public int getMsgSeenBeforeMaxNumberDisplay() {
        return MsgSeenBeforeMaxNumberDisplay;
    }

    @Keep
    public void setMsgSeenBeforeMaxNumberDisplay(int msgSeenBeforeMaxNumberDisplay) {
        this.MsgSeenBeforeMaxNumberDisplay = msgSeenBeforeMaxNumberDisplay;
    }

    @Keep
    public int getMsgSeenBeforeMaxNumberClicked() {
        return MsgSeenBeforeMaxNumberClicked;
    }

    @Keep
    public void setMsgSeenBeforeMaxNumberClicked(int msgSeenBeforeMaxNumberClicked) {
        this.MsgSeenBeforeMaxNumberClicked = msgSeenBeforeMaxNumberClicked;
    }

    @Keep
    public long getMsgSeenBeforeMinTimePeriodInSeconds() {
        return MsgSeenBeforeMinTimePeriodInSeconds;
    }

    @Keep
    public void setMsgSeenBeforeMinTimePeriodInSeconds(long msgSeenBeforeMinTimePeriodInSeconds) {
        this.MsgSeenBeforeMinTimePeriodInSeconds = msgSeenBeforeMinTimePeriodInSeconds;
    }

    /**
     * The locale language accessors are among the one-line methods at the end, apart from the
     * region accessors here.
     */
    @Keep public String getTrigConnectivityWifiName() {
        return TrigConnectivityWifiName;
    }

    @Keep public void setTrigConnectivityWifiName(String trigConnectivityWifiName) {
        this.TrigConnectivityWifiName = trigConnectivityWifiName;
    }

    @Keep public Boolean getTrigLocaleEnabled() {
        return TrigLocaleEnabled;
    }

    @Keep public void setTrigLocaleEnabled(Boolean trigLocaleEnabled) {
        this.TrigLocaleEnabled = trigLocaleEnabled;
    }

    @Keep public String getTrigLocaleRegion() {
        return TrigLocaleRegion;
    }

    @Keep public void setTrigLocaleRegion(String trigLocaleRegion) {
        this.TrigLocaleRegion = trigLocaleRegion;
    }

    /**
     * Gyroscope Y and Z bound accessors, floats stored as given.
     */
    @Keep public float getTrigGyroscopeYMin() {
        return TrigGyroscopeYMin;
    }

    @Keep public void setTrigGyroscopeYMin(float trigGyroscopeYMin) {
        this.TrigGyroscopeYMin = trigGyroscopeYMin;
    }

    @Keep public float getTrigGyroscopeYMax() {
        return TrigGyroscopeYMax;
    }

    @Keep public void setTrigGyroscopeYMax(float trigGyroscopeYMax) {
        this.TrigGyroscopeYMax = trigGyroscopeYMax;
    }

    @Keep public float getTrigGyroscopeZMin() {
        return TrigGyroscopeZMin;
    }

    @Keep public void setTrigGyroscopeZMin(float trigGyroscopeZMin) {
        this.TrigGyroscopeZMin = trigGyroscopeZMin;
    }

    @Keep public float getTrigGyroscopeZMax() {
        return TrigGyroscopeZMax;
    }

    @Keep public void setTrigGyroscopeZMax(float trigGyroscopeZMax) {
        this.TrigGyroscopeZMax = trigGyroscopeZMax;
    }

    /**
     * The setter is declared before its getter here, unlike most pairs in the class.
     */
    @Keep public void setTrigIntelligentRoutingEnabled(boolean intelligentRoutingEnabled) {
        this.TrigIntelligentRoutingEnabled = intelligentRoutingEnabled;
    }

    @Keep public boolean getTrigIntelligentRoutingEnabled() {
        return this.TrigIntelligentRoutingEnabled;
    }

    @Keep public void setTrigIntelligentRoutingValue(String intelligentRoutingValue) {
        this.TrigIntelligentRoutingValue = intelligentRoutingValue;
    }

    @Keep public String getTrigIntelligentRoutingValue() {
        return this.TrigIntelligentRoutingValue;
    }

    @Keep public boolean getTrigIdleEnabled() {
        return TrigIdleEnabled;
    }

    @Keep public void setTrigIdleEnabled(boolean trigIdleEnabled) {
        this.TrigIdleEnabled = trigIdleEnabled;
    }

    /**
     * Long accessor pair for the idle value, with no unit conversion.
     */
    @Keep public long getTrigIdleValue() {
        return TrigIdleValue;
    }

    @Keep public void setTrigIdleValue(long trigIdleValue) {
        this.TrigIdleValue = trigIdleValue;
    }

    @Keep public String getTrigIdleOperator() {
        return TrigIdleOperator;
    }

    @Keep public void setTrigIdleOperator(String trigIdleOperator) {
        this.TrigIdleOperator = trigIdleOperator;
    }

    /**
     * Install URL scheme accessors, stored as plain text.
     */
    @Keep public String getMsgInteractiveDisplayAppInstallUrlScheme() {
        return MsgInteractiveDisplayAppInstallUrlScheme;
    }

    @Keep
    public void setMsgInteractiveDisplayAppInstallUrlScheme(String msgInteractiveDisplayAppInstallUrlScheme) {
        MsgInteractiveDisplayAppInstallUrlScheme = msgInteractiveDisplayAppInstallUrlScheme;
    }

    /**
     * App-open flag and its opened-value string.
     */
    @Keep
    public boolean getTrigAppOpenEnabled() {
        return TrigAppOpenEnabled;
    }

    @Keep
    public void setTrigAppOpenEnabled(boolean trigAppOpenEnabled) {
        TrigAppOpenEnabled = trigAppOpenEnabled;
    }

    @Keep
    public String getTrigAppOpenedValue() {
        return TrigAppOpenedValue;
    }

    @Keep
    public void setTrigAppOpenedValue(String trigAppOpenedValue) {
        this.TrigAppOpenedValue = trigAppOpenedValue;
    }

    /**
     * Available-network operator and value accessors.
     */
    @Keep
    public String getTrigWifiAvailableSsidOperator() {
        return TrigWifiAvailableSsidOperator;
    }

    @Keep
    public void setTrigWifiAvailableSsidOperator(String trigWifiAvailableSsidOperator) {
        this.TrigWifiAvailableSsidOperator = trigWifiAvailableSsidOperator;
    }

    @Keep
    public String getTrigWifiAvailableSsid() {
        return TrigWifiAvailableSsid;
    }

    @Keep
    public void setTrigWifiAvailableSsid(String trigWifiAvailableSsid) {
        this.TrigWifiAvailableSsid = trigWifiAvailableSsid;
    }

    /**
     * Beacon accessors. They read the fields through this, which returns the same fields as the
     * unqualified form.
     */
    @Keep
    public boolean getTrigBeaconEnabled() {
        return this.TrigBeaconEnabled;
    }

    @Keep
    public void setTrigBeaconEnabled(boolean trigBeaconEnabled) {
        this.TrigBeaconEnabled = trigBeaconEnabled;
    }

    @Keep
    public String getTrigBeaconValue() {
        return this.TrigBeaconValue;
    }

    @Keep
    public void setTrigBeaconValue(String trigBeaconValue) {
        this.TrigBeaconValue = trigBeaconValue;
    }

    @Keep
    public String getTrigBeaconOperator() {
        return this.TrigBeaconOperator;
    }

    @Keep
    public void setTrigBeaconOperator(String trigBeaconOperator) {
        this.TrigBeaconOperator = trigBeaconOperator;
    }

    /**
     * Notification trigger accessors; the value is an int and the rest are strings.
     */
    @Keep
    public boolean getTrigNotificationEnabled() {
        return TrigNotificationEnabled;
    }

    @Keep
    public void setTrigNotificationEnabled(boolean notificationEnabled) {
        TrigNotificationEnabled = notificationEnabled;
    }

    @Keep
    public String getTrigNotificationOption() {
        return TrigNotificationOption;
    }

    @Keep
    public void setTrigNotificationOption(String trigNotificationOption) {
        TrigNotificationOption = trigNotificationOption;
    }

    @Keep
    public int getTrigNotificationValue() {
        return TrigNotificationValue;
    }

    @Keep
    public void setTrigNotificationValue(int trigNotificationValue) {
        TrigNotificationValue = trigNotificationValue;
    }

    @Keep
    public String getTrigNotificationOperator() {
        return TrigNotificationOperator;
    }

    @Keep
    public void setTrigNotificationOperator(String trigNotificationOperator) {
        TrigNotificationOperator = trigNotificationOperator;
    }

    /**
     * Fallback action text, copied through unchanged.
     */
    @Keep
    public String getTrigFunctionalityNotAvailableAction() {
        return TrigFunctionalityNotAvailableAction;
    }

    @Keep
    public void setTrigFunctionalityNotAvailableAction(String trigFunctionalityNotAvailableAction) {
        TrigFunctionalityNotAvailableAction = trigFunctionalityNotAvailableAction;
    }

    /**
     * Long period in seconds for the clicked-before limit.
     */
    @Keep
    public long getMsgClickedBeforeMinTimePeriodInSeconds() {
        return MsgClickedBeforeMinTimePeriodInSeconds;
    }

    @Keep
    public void setMsgClickedBeforeMinTimePeriodInSeconds(long minTimePeriodInSeconds) {
        MsgClickedBeforeMinTimePeriodInSeconds = minTimePeriodInSeconds;
    }

    /**
     * One-line accessors for the package-private operator fields and related values, each
     * returning or storing the field directly.
     */
    @Keep public String getTrigDeviceModelOperator() {return TrigDeviceModelOperator;}
    @Keep public void setTrigDeviceModelOperator(String value) {this.TrigDeviceModelOperator = value;}
    @Keep public String getTrigDeviceBrandOperator() {return TrigDeviceBrandOperator;}
    @Keep public void setTrigDeviceBrandOperator(String value) {this.TrigDeviceBrandOperator = value;}
    @Keep public String getTrigLocaleRegionOperator() {return TrigLocaleRegionOperator;}
    @Keep public void setTrigLocaleRegionOperator(String value) {this.TrigLocaleRegionOperator = value;}
    @Keep public String getTrigTimeValidOperator() {return TrigTimeValidOperator;}
    @Keep public void setTrigTimeValidOperator(String value) {this.TrigTimeValidOperator = value;}
    @Keep public String getTrigMemoryAvailableMemoryOperator() {return TrigMemoryAvailableMemoryOperator;}
    @Keep public void setTrigMemoryAvailableMemoryOperator(String value) {this.TrigMemoryAvailableMemoryOperator = value;}
    @Keep public String getTrigMemoryAvailableStorageOperator() {return TrigMemoryAvailableStorageOperator;}
    @Keep public void setTrigMemoryAvailableStorageOperator(String value) {this.TrigMemoryAvailableStorageOperator = value;}
    @Keep public String getTrigVolumeRingerOperator() {return TrigVolumeRingerOperator;}
    @Keep public void setTrigVolumeRingerOperator(String value) {this.TrigVolumeRingerOperator = value;}
    @Keep public String getTrigVolumeMediaOperator() {return TrigVolumeMediaOperator;}
    @Keep public void setTrigVolumeMediaOperator(String value) {this.TrigVolumeMediaOperator = value;}
    @Keep public String getTrigDeviceScreenSizeOperator() {return TrigDeviceScreenSizeOperator;}
    @Keep public void setTrigDeviceScreenSizeOperator(String value) {this.TrigDeviceScreenSizeOperator = value;}
    @Keep public String getTrigNoiseOperator() {return TrigNoiseOperator;}
    @Keep public void setTrigNoiseOperator(String value) {this.TrigNoiseOperator = value;}
    @Keep public String getTrigLinearAcceleratorOperator() {return TrigLinearAcceleratorOperator;}
    @Keep public void setTrigLinearAcceleratorOperator(String value) {this.TrigLinearAcceleratorOperator = value;}
    @Keep public String getTrigGyroscopeOperator() {return TrigGyroscopeOperator;}
    @Keep public void setTrigGyroscopeOperator(String value) {this.TrigGyroscopeOperator = value;}
    @Keep public String getTrigConnectivityWifiNameOperator() {return TrigConnectivityWifiNameOperator;}
    @Keep public void setTrigConnectivityWifiNameOperator(String value) {this.TrigConnectivityWifiNameOperator = value;}
    @Keep public String getTrigActivityOperator() {return TrigActivityOperator;}
    @Keep public void setTrigActivityOperator(String value) {this.TrigActivityOperator = value;}
    @Keep public String getTrigLocationOperator() {return TrigLocationOperator;}
    @Keep public void setTrigLocationOperator(String value) {this.TrigLocationOperator = value;}
    /**
     * Int accessors for the battery max level. TrigBatteryMinLevel has its own pair further up.
     */
    @Keep public int getTrigBatteryMaxLevel() {return TrigBatteryMaxLevel;}
    @Keep public void setTrigBatteryMaxLevel(int level) {this.TrigBatteryMaxLevel = level;}
    @Keep public String getTrigBatteryOperator() {return TrigBatteryOperator;}
    @Keep public void setTrigBatteryOperator(String value) {this.TrigBatteryOperator = value;}
    /**
     * Float accessors for the brightness min level, whose max counterpart is
     * TrigBrightnessMaxLevel.
     */
    @Keep public float getTrigBrightnessMinLevel() {return TrigBrightnessMinLevel;}
    @Keep public void setTrigBrightnessMinLevel(float level) {this.TrigBrightnessMinLevel = level;}
    /**
     * A getter only. Outside code changes this field by direct package access, as the Cursor
     * constructor does.
     */
    @Keep public String getTrigSignalOperator() {return TrigSignalOperator;}
    @Keep public boolean getTrigEventEnabled() {return TrigEventEnabled;}
    @Keep public void setTrigEventEnabled(boolean value) {this.TrigEventEnabled = value;}
    @Keep public String getTrigEventOperator() {return TrigEventOperator;}
    @Keep public void setTrigEventOperator(String value) {this.TrigEventOperator = value;}
    @Keep public String getTrigLocaleLanguage() {return TrigLocaleLanguage;}
    @Keep public void setTrigLocaleLanguage(String value) {this.TrigLocaleLanguage = value;}
    @Keep public String getTrigLocaleLanguageOperator() {return TrigLocaleLanguageOperator;}
    @Keep public void setTrigLocaleLanguageOperator(String value) {this.TrigLocaleLanguageOperator = value;}
    @Keep public String getTrigAeroplaneMode() {return TrigAeroplaneMode;}
    @Keep public void setTrigAeroplaneMode(String value) {this.TrigAeroplaneMode = value;}
    @Keep public boolean getTrigDeviceOrientationEnabled() {return TrigDeviceOrientationEnabled;}
    @Keep public void setTrigDeviceOrientationEnabled(boolean value) {this.TrigDeviceOrientationEnabled = value;}
    @Keep public String getTrigDeviceOrientationType() {return TrigDeviceOrientationType;}
    @Keep public void setTrigDeviceOrientationType(String value) {this.TrigDeviceOrientationType = value;}
    @Keep public String getTrigDeviceOrientationOperator() {return TrigDeviceOrientationOperator;}
    @Keep public void setTrigDeviceOrientationOperator(String value) {this.TrigDeviceOrientationOperator = value;}
    /**
     * X-axis accelerator accessors, followed by the flag and then the Y and Z pairs.
     */
    @Keep public float getTrigLinearAcceleratorXMin() {return TrigLinearAcceleratorXMin;}
    @Keep public void setTrigLinearAcceleratorXMin(float value) {this.TrigLinearAcceleratorXMin = value;}
    @Keep public float getTrigLinearAcceleratorXMax() {return TrigLinearAcceleratorXMax;}
    @Keep public void setTrigLinearAcceleratorXMax(float value) {this.TrigLinearAcceleratorXMax = value;}
    @Keep public boolean getTrigLinearAcceleratorEnabled() {return TrigLinearAcceleratorEnabled;}
    @Keep public void setTrigLinearAcceleratorEnabled(boolean value) {this.TrigLinearAcceleratorEnabled = value;}
    @Keep public float getTrigLinearAcceleratorYMin() {return TrigLinearAcceleratorYMin;}
    @Keep public void setTrigLinearAcceleratorYMin(float value) {this.TrigLinearAcceleratorYMin = value;}
    @Keep public float getTrigLinearAcceleratorYMax() {return TrigLinearAcceleratorYMax;}
    @Keep public void setTrigLinearAcceleratorYMax(float value) {this.TrigLinearAcceleratorYMax = value;}
    @Keep public float getTrigLinearAcceleratorZMin() {return TrigLinearAcceleratorZMin;}
    @Keep public void setTrigLinearAcceleratorZMin(float value) {this.TrigLinearAcceleratorZMin = value;}
    @Keep public float getTrigLinearAcceleratorZMax() {return TrigLinearAcceleratorZMax;}
    @Keep public void setTrigLinearAcceleratorZMax(float value) {this.TrigLinearAcceleratorZMax = value;}
    @Keep public boolean getTrigGyroscopeEnabled() {return TrigGyroscopeEnabled;}
    @Keep public void setTrigGyroscopeEnabled(boolean value) {this.TrigGyroscopeEnabled = value;}
    /**
     * Push sensitivity accessors. Both constructors reset this field to the empty string.
     */
    @Keep public String getMsgPushSensitivity() {return MsgPushSensitivity;}
    @Keep public void setMsgPushSensitivity(String value) {this.MsgPushSensitivity = value;}
    /**
     * Long accessors for the push expiry duration in seconds, stored as given.
     */
    @Keep public long getMsgPushMessageExpiryDurationInSeconds() {
        return MsgPushMessageExpiryDurationInSeconds;
    }
    @Keep public void setMsgPushMessageExpiryDurationInSeconds(long len) {
        MsgPushMessageExpiryDurationInSeconds = len;
    }
    /**
     * Long accessors for the push message identifier, which is read and written under the same key
     * as the field.
     */
    @Keep public long getMsgPushMessageIdentifier() {
        return MsgPushMessageIdentifier;
    }
    @Keep public void setMsgPushMessageIdentifier(long id) {
        MsgPushMessageIdentifier = id;
    }
}
