/*
 * Holds one campaign message definition as a flat set of public fields, with message content in
 * fields prefixed Msg and conditions in fields prefixed Trig. Three accessors turn coded fields
 * into the int constants declared at the top: getMediaType maps MediaTypeCode, getPushType maps
 * MsgPushType, and getIdmType maps MsgInteractiveDisplayTypeId. getIdmAssetUrl and isActionable
 * are built on those mappings. getTrigSignalTypeValue turns TrigSignalType into a number, with
 * -999 as its fallback. applyMoustacheToCustomSegments rewrites the ten custom-segment strings in
 * place. No method keeps state outside the public fields, so each result follows whatever values
 * were last assigned to them.
 */
package com.belrefen.model;

import com.google.gson.JsonObject;
import com.belrefen.logging.MoustacheRenderer;

import java.util.ArrayList;

public class AppMessage {

    private static final String TAG = "AppMessage";

    /**
     * String operator names. OPERATOR_NONE is the empty string, the same value the Trig*Operator
     * fields below start with.
     */
    public static final String OPERATOR_GREATER_THAN_OR_EQUALS_TO = "GREATER_THAN_OR_EQUALS_TO";
    public static final String OPERATOR_GREATER_THAN = "GREATER_THAN";
    public static final String OPERATOR_LESS_THAN_OR_EQUALS_TO = "LESS_THAN_OR_EQUALS_TO";
    public static final String OPERATOR_LESS_THAN = "LESS_THAN";
    public static final String OPERATOR_EQUALS = "EQUALS";
    public static final String OPERATOR_NOT_EQUALS = "NOT_EQUALS";
    public static final String OPERATOR_LIKE = "LIKE";
    public static final String OPERATOR_NOT_LIKE = "NOT_LIKE";
    public static final String OPERATOR_BETWEEN = "BETWEEN";
    public static final String OPERATOR_NOT_BETWEEN = "NOT_BETWEEN";
    public static final String OPERATOR_IN = "IN";
    public static final String OPERATOR_NOT_IN = "NOT_IN";
    public static final String OPERATOR_CONTAINS = "CONTAINS";
    public static final String OPERATOR_NOT_CONTAINS = "NOT_CONTAINS";
    public static final String OPERATOR_NONE = "";

    /**
     * Operator type names. The TrigCustOperatorType fields default to "STRING", which equals
     * OPERATOR_TYPE_STRING.
     */
    public static final String OPERATOR_TYPE_INT = "INT";
    public static final String OPERATOR_TYPE_STRING = "STRING";
    public static final String OPERATOR_TYPE_FLOAT = "FLOAT";

    /**
     * Results of getMediaType. MEDIA_TYPE_NONE (0) covers an empty or unrecognised MediaTypeCode.
     */
    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_OFFLINE_SMS = 1;
    public static final int MEDIA_TYPE_ONLINE_SMS = 2;
    public static final int MEDIA_TYPE_OFFLINE_PUSH = 3;
    public static final int MEDIA_TYPE_ONLINE_PUSH = 4;
    public static final int MEDIA_TYPE_INTERACTIVE_DISPLAY_MESSAGE = 5;
    public static final int MEDIA_TYPE_EMAIL = 6;

    /**
     * Results of getPushType, where 0 stands for any MsgPushType other than URL or MESSAGE.
     */
    public static final int PUSH_TYPE_NONE = 0;
    public static final int PUSH_TYPE_URL = 1;
    public static final int PUSH_TYPE_MESSAGE = 2;

    /**
     * Results of getIdmType. Type ids 1 to 5 map to the constant with the same number, and every
     * other id maps to IAM_TYPE_NONE.
     */
    public static final int IAM_TYPE_NONE = 0;
    public static final int IAM_TYPE_URL = 1;
    public static final int IAM_TYPE_APP_INSTALL = 2;
    public static final int IAM_TYPE_IMAGE = 3;
    public static final int IAM_TYPE_VIDEO = 4;
    public static final int IAM_TYPE_CUSTOM = 5;

    /**
     * String fields start as empty strings rather than null. getMediaType and getPushType call
     * equalsIgnoreCase directly on MediaTypeCode and MsgPushType, so on a fresh instance they
     * return the NONE constants instead of throwing.
     */
    public long SdkTrigId = 0;
    public String AppId = "";
    public long ClientId = 0;
    public long CampaignGroupId = 0;
    public long CampaignPriority = 0;
    public String MediaTypeCode = "";
    public String CampaignTrigName = "";
    public long LastUpdatedTimestamp = 0;
    public boolean Template = false;
    public boolean TrigNowEnabled;
    public boolean TrigDeviceFallbackEnabled;
    public boolean TrigDeviceFallbackIsGmt;
    public long TrigDeviceFallbackTime;
    public long StartDate = 0;
    public long EndDate = 0;
    public boolean EndDateOngoing = true;

    public boolean TrigDeviceDecisionsEnabled;
    /**
     * A boxed Boolean, unlike the primitive flags around it, so it can hold null if assigned one;
     * unboxing a null here would throw.
     */
    public Boolean MsgAllowedSeenBefore = false;
    public long MsgSeenBeforeMinTimePeriodInSeconds = 0;
    public long MsgClickedBeforeMinTimePeriodInSeconds = 0;
    public int MsgSeenBeforeMaxNumberDisplay = 0;
    public int MsgSeenBeforeMaxNumberClicked = 0;

    public String MsgImageUrl = "";
    public String MsgOptOutUrl = "";
    public String MsgFromName = "";
    public String MsgDeepLinkPackageUrl = "";
    public boolean MsgInAppPushEnabled = false;
    public String MsgChannel = "";
    public long MsgExpireEpoch = 0;
    public boolean MsgExpireIsGmt = false;
    public String MsgBigIconImageUrl = "";

    public String TrackingId = "";
    public String GoalCode = "";
    public long GoalValidTimeInSec = 0;

    public boolean MsgInboxEnabled = false;
    public boolean MsgInboxOnly = false;
    public String MsgInboxPayload = "";

    public int MsgInteractiveDisplayId = 0;
    public int MsgInteractiveDisplayTypeId = 0;
    public String MsgInteractiveDisplayUrl = "";
    public String MsgInteractiveDisplayAppInstallName = "";
    public String MsgInteractiveDisplayAppInstallPackageName = "";
    public String MsgInteractiveDisplayAppInstallUrlScheme = "";
    public String MsgInteractiveDisplayImageUrl = "";
    public String MsgInteractiveDisplayVideoUrl = "";
    public String MsgInteractiveDisplayCustom = "";
    public String MsgInteractiveDisplayTitle = "";
    public String MsgInteractiveDisplayMessage = "";

    public int MsgPushId = 0;
    public String MsgPushMessage = "";
    public String MsgPushUrl = "";
    public String MsgPushIconUrl = "";
    public String MsgPushTitle = "";
    public String MsgPushType = "";
    public String MsgPushSensitivity = "";
    public long MsgPushMessageExpiryDurationInSeconds = 0;
    public long MsgPushMessageIdentifier = 0;

    public int MsgSmsId = 0;
    public String MsgSmsMessage = "";
    public boolean MsgIntelligentRoutingEnabled = false;
    public String MsgIntelligentRoutingValue = "";

    public boolean TrigLinearAcceleratorEnabled = false;
    public String TrigLinearAcceleratorOperator = "";
    public float TrigLinearAcceleratorXMax = 0;
    public float TrigLinearAcceleratorXMin = 0;
    public float TrigLinearAcceleratorYMax = 0;
    public float TrigLinearAcceleratorYMin = 0;
    public float TrigLinearAcceleratorZMax = 0;
    public float TrigLinearAcceleratorZMin = 0;

    public boolean TrigActivityEnabled = false;
    public String TrigActivityOperator = "";
    public String TrigActivityType = "";
    public boolean TrigAeroplaneEnabled = false;
    public boolean TrigAeroplaneMode = false;

    public boolean TrigAppEnabled = false;
    public String TrigAppActionType = "";
    public String TrigAppInterestCategory = "";
    public String TrigAppName = "";
    public String TrigAppPackageUrl = "";
    /**
     * The list fields start as empty ArrayLists, so they are never null unless reassigned.
     */
    public ArrayList<String> TrigAppPackageUrls = new ArrayList<>();

    public boolean TrigAppOpenEnabled = false;
    public long TrigAppOpenCount = 0;
    public long TrigAppOpenStartCount = 0;
    public String TrigAppOpenCountOperator = "";
    public String TrigAppOpenState = "";

    public boolean TrigBatteryEnabled = false;
    public int TrigBatteryMinLevel = 0;
    public int TrigBatteryMaxLevel = 0;
    public String TrigBatteryChargingStatus = "";
    public String TrigBatteryChargingType = "";
    public String TrigBatteryOperator = "";

    public boolean TrigBeaconEnabled = false;
    public String TrigBeaconOperator = "";
    public String TrigBeaconValue = "";

    public boolean TrigBrightnessEnabled = false;
    public float TrigBrightnessMaxLevel = 0;
    public float TrigBrightnessMinLevel = 0;
    public String TrigBrightnessOperator = "";

    public boolean TrigConnectivityEnabled = false;
    public String TrigWifiStatus = "";
    public String TrigBluetoothStatus = "";
    public String TrigDataConnectionStatus = "";
    public String TrigGpsStatus = "";
    public String TrigConnectivityWifiName = "";
    public ArrayList<String> TrigConnectivityWifiNames = new ArrayList<>();
    public String TrigConnectivityWifiNameOperator = "";

    public String TrigWifiAvailableSsid = "";
    public ArrayList<String> TrigWifiAvailableSsids = new ArrayList<>();
    public String TrigWifiAvailableSsidOperator = "";

    public boolean TrigCustomEnabled = false;
    /**
     * The ten TrigCust values are the strings that applyMoustacheToCustomSegments replaces with
     * rendered output. They are declared in the order 1, 10, 2 through 9, while the method
     * processes them in numeric order.
     */
    public String TrigCust1 = "";
    public String TrigCust10 = "";
    public String TrigCust2 = "";
    public String TrigCust3 = "";
    public String TrigCust4 = "";
    public String TrigCust5 = "";
    public String TrigCust6 = "";
    public String TrigCust7 = "";
    public String TrigCust8 = "";
    public String TrigCust9 = "";
    public String TrigCustOperator1 = "";
    public String TrigCustOperator10 = "";
    public String TrigCustOperator2 = "";
    public String TrigCustOperator3 = "";
    public String TrigCustOperator4 = "";
    public String TrigCustOperator5 = "";
    public String TrigCustOperator6 = "";
    public String TrigCustOperator7 = "";
    public String TrigCustOperator8 = "";
    public String TrigCustOperator9 = "";
    /**
     * Each custom segment's operator type starts as "STRING" (OPERATOR_TYPE_STRING) rather than
     * empty, unlike its operator, which starts as "".
     */
    public String TrigCustOperatorType1 = "STRING";
    public String TrigCustOperatorType10 = "STRING";
    public String TrigCustOperatorType2 = "STRING";
    public String TrigCustOperatorType3 = "STRING";
    public String TrigCustOperatorType4 = "STRING";
    public String TrigCustOperatorType5 = "STRING";
    public String TrigCustOperatorType6 = "STRING";
    public String TrigCustOperatorType7 = "STRING";
    public String TrigCustOperatorType8 = "STRING";
    public String TrigCustOperatorType9 = "STRING";

    public boolean TrigDelayEnabled = false;
    public int TrigDelayMinsAfterEvent = 0;
    public boolean TrigDeviceEnabled = false;
    public String TrigDeviceBrand = "";
    public String TrigDeviceBrandOperator = "";
    public String TrigDeviceModel = "";
    public String TrigDeviceModelOperator = "";
    public String TrigDeviceScreenSize = "";
    public String TrigDeviceScreenSizeOperator = "";
    public boolean TrigEventTypeEnabled = false;
    public String TrigEventTypeOperator = "";
    public String TrigEventType = "";
    public long TrigEventTypeDefaultDelay = 0;
    public String TrigFunctionalityNotAvailableAction = "";
    public boolean TrigGyroscopeEnabled = false;
    public float TrigGyroscopeXMax = 0;
    public float TrigGyroscopeXMin = 0;
    public float TrigGyroscopeYMax = 0;
    public float TrigGyroscopeYMin = 0;
    public float TrigGyroscopeZMax = 0;
    public float TrigGyroscopeZMin = 0;
    public String TrigGyroscopeOperator = "";
    public boolean TrigHeadphonesConnected = false;
    /**
     * Boxed like MsgAllowedSeenBefore, so it can be null where the primitive
     * TrigHeadphonesConnected cannot.
     */
    public Boolean TrigHeadphonesEnabled = false;
    public String IdentityType = "";
    public String IdentityValue = "";
    public boolean TrigIdleEnabled = false;
    public String TrigIdleOperator = "";
    public long TrigIdleValue = 0;
    public boolean TrigLocaleEnabled = false;
    public String TrigLocaleLanguage = "";
    public ArrayList<String> TrigLocaleLanguages = new ArrayList<>();
    public String TrigLocaleLanguageOperator = "";
    public String TrigLocaleRegion = "";
    public ArrayList<String> TrigLocaleRegions = new ArrayList<>();
    public String TrigLocaleRegionOperator = "";

    public boolean TrigLocationEnabled = false;
    public String TrigLocationCellId = "";
    public String TrigLocationCountry = "";
    public ArrayList<String> TrigLocationCountries = new ArrayList<>();
    public String TrigLocationGeoLat = "";
    public String TrigLocationGeoLong = "";
    public int TrigLocationGeoRange = 0;
    public String TrigLocationOperator = "";
    public String TrigLocationType = "";
    public float TrigGeoPointEastLath = 0;
    public float TrigGeoPointEastLong = 0;
    public float TrigGeoPointNorthLath = 0;
    public float TrigGeoPointNorthLong = 0;
    public float TrigGeoPointSouthLath = 0;
    public float TrigGeoPointSouthLong = 0;
    public float TrigGeoPointWestLath = 0;
    public float TrigGeoPointWestLong = 0;
    public long TrigMemoryAvailableMemory = 0;
    public String TrigMemoryAvailableMemoryOperator = "";
    public long TrigMemoryAvailableStorage = 0;
    public String TrigMemoryAvailableStorageOperator = "";
    public boolean TrigMemoryEnabled = false;
    public boolean TrigMobileOperatorEnabled = false;
    public String TrigMobileOperatorMccMnc = "";
    public ArrayList<String> TrigMobileOperatorMccMncs = new ArrayList<>();
    public String TrigMobileOperatorName = "";
    public String TrigMobileOperatorOperator = "";
    public boolean TrigNoiseEnabled = false;
    public float TrigNoiseMax = 0;
    public float TrigNoiseMin = 0;
    public String TrigNoiseOperator = "";
    public boolean TrigNotificationEnabled = false;
    public String TrigNotificationOperator = "";
    public String TrigNotificationOption = "";
    public int TrigNotificationValue = 0;
    public boolean TrigDeviceOrientationEnabled = false;
    public String TrigDeviceOrientationOperator = "";
    public String TrigDeviceOrientationType = "";
    public boolean TrigNumberEnabled = false;
    public String TrigNumberCommunicationType = "";
    public String TrigNumberCountry = "";
    public String TrigNumberCountryCode = "";
    public String TrigNumberDirection = "";
    public String TrigNumberMinNumberOfEventsFromCountry = "";
    public String TrigNumberPhoneNo = "";
    public int TrigNumberPhoneNoAmount = 0;
    public String TrigPreviousAppUsage = "";
    public boolean TrigProximityEnabled = false;
    public boolean TrigProximityInHand = false;
    public boolean TrigRoamingEnabled = false;
    public String TrigRoamingType = "";
    public boolean TrigSignalEnabled = false;
    public int TrigSignalNetworkTypeId = 0;
    public String TrigSignalOperator = "";
    /**
     * Assigning this field directly keeps any "G" characters. setTrigSignalType strips them, and
     * getTrigSignalTypeValue strips them again before parsing.
     */
    public String TrigSignalType = "";
    public float TrigBackLightLevel = 0;
    public boolean TrigTimeEnabled = false;
    public boolean TrigTimeIsGmt = false;
    public long TrigTimeValidDateEnd = 0;
    public long TrigTimeValidDateStart = 0;
    public String TrigTimeValidOperator = "";
    public boolean TrigUnlockEnabled = false;
    public String TrigUnlockStatus = "";
    public boolean TrigVersionEnabled = false;
    public String TrigVersionApp = "";
    public String TrigVersionAppOperator = "";
    public String TrigVersionOs = "";
    public String TrigVersionOsOperator = "";
    public boolean TrigVolumeEnabled = false;
    public int TrigVolumeMedia = 0;
    public String TrigVolumeMediaOperator = "";
    public int TrigVolumeRinger = 0;
    public String TrigVolumeRingerOperator = "";
    public boolean TrigWeatherEnabled = false;
    public float TrigWeatherHumidityMaxLevel = 0;
    public float TrigWeatherHumidityMinLevel = 0;
    public String TrigWeatherHumidityOperator = "";
    public int TrigWeatherTemperatureMax = 0;
    public int TrigWeatherTemperatureMin = 0;
    public String TrigWeatherTemperatureOperator = "";

    public String MsgCouponDescription = "";
    public long MsgCouponExpiry = 0;
    public int MsgCouponId = 0;
    public String MsgCouponImageUrl = "";
    public String MsgCouponName = "";
    public String MsgCouponUrl = "";
    public long MsgCouponValidFrom = 0;

    /**
     * Removes every upper or lower case g anywhere in the string, not just a trailing one. "4G"
     * becomes "4", and "NO_SIGNAL" becomes "NO_SINAL". A null argument is stored as null.
     */
    public void setTrigSignalType(String type) {
        TrigSignalType = type == null ? type : type.replaceAll("[Gg]", "");
    }

    /**
     * Maps the numeric interactive-display type id to an IAM_TYPE constant. For example, an id of
     * 3 gives IAM_TYPE_IMAGE (3), while 0, 6 or a negative id gives IAM_TYPE_NONE (0).
     */
    public int getIdmType() {

        if (MsgInteractiveDisplayTypeId == 1) {
            return IAM_TYPE_URL;
        } else if (MsgInteractiveDisplayTypeId == 2) {
            return IAM_TYPE_APP_INSTALL;
        } else if (MsgInteractiveDisplayTypeId == 3) {
            return IAM_TYPE_IMAGE;
        } else if (MsgInteractiveDisplayTypeId == 4) {
            return IAM_TYPE_VIDEO;
        } else if (MsgInteractiveDisplayTypeId == 5) {
            return IAM_TYPE_CUSTOM;
        } else {
            return IAM_TYPE_NONE;
        }
    }

    /**
     * Matches MediaTypeCode case-insensitively against fixed codes. For example, "offline-push"
     * gives MEDIA_TYPE_OFFLINE_PUSH (3). Any code not listed, including "", gives MEDIA_TYPE_NONE.
     */
    public int getMediaType() {

        if (MediaTypeCode.equalsIgnoreCase("OFFLINE-SMS")) {
            return MEDIA_TYPE_OFFLINE_SMS;
        } else if (MediaTypeCode.equalsIgnoreCase("STANDARD-SMS")) {
            return MEDIA_TYPE_ONLINE_SMS;
        } else if (MediaTypeCode.equalsIgnoreCase("OFFLINE-PUSH")) {
            return MEDIA_TYPE_OFFLINE_PUSH;
        } else if (MediaTypeCode.equalsIgnoreCase("ONLINE-PUSH")) {
            return MEDIA_TYPE_ONLINE_PUSH;
        } else if (MediaTypeCode.equalsIgnoreCase("INTERACTIVE-DISPLAY-MESSAGE")) {
            return MEDIA_TYPE_INTERACTIVE_DISPLAY_MESSAGE;
        } else if (MediaTypeCode.equalsIgnoreCase("EMAIL")) {
            return MEDIA_TYPE_EMAIL;
        } else {
            return MEDIA_TYPE_NONE;
        }
    }

    /**
     * Matches MsgPushType case-insensitively. "url" gives PUSH_TYPE_URL (1), "Message" gives
     * PUSH_TYPE_MESSAGE (2), and anything else gives PUSH_TYPE_NONE (0).
     */
    public int getPushType() {

        if (MsgPushType.equalsIgnoreCase("URL")) {
            return PUSH_TYPE_URL;
        } else if (MsgPushType.equalsIgnoreCase("MESSAGE")) {
            return PUSH_TYPE_MESSAGE;
        } else {
            return PUSH_TYPE_NONE;
        }
    }

    /**
     * Converts TrigSignalType to a float, using -999 whenever no number can be obtained. "4G" or
     * "4g" has its g removed and parses to 4.0. "" skips parsing and keeps -999. "NO_SIGNAL"
     * returns -999 directly.
     */
    public float getTrigSignalTypeValue() {
        float value = -999;
        try {
            String signalValue = TrigSignalType;
            // If TrigSignalType is null, this call throws, and the catch below turns that into
            // -999.
            if (!signalValue.isEmpty()) {
                if (signalValue.equalsIgnoreCase("NO_SIGNAL")) {
                    value = -999;
                } else {
                    // The g characters are stripped again here because the public field may have
                    // been set without going through setTrigSignalType.
                    signalValue = signalValue.replaceAll("[Gg]", "");
                    // Text that is still not numeric after stripping, such as "LTE" or the
                    // setter's "NO_SINAL", throws NumberFormatException, and the catch below
                    // returns -999 for it.
                    value = Float.parseFloat(signalValue);
                }
            }
        } catch (Exception e) {
            value = -999;
        }
        return value;
    }

    /**
     * Returns a media URL only for interactive display messages whose type is image or video. URL,
     * app-install, custom and unknown types, and every other media type, return null. The returned
     * string may still be empty, because the URL fields default to "".
     */
    public String getIdmAssetUrl() {
        if (getMediaType() == MEDIA_TYPE_INTERACTIVE_DISPLAY_MESSAGE) {
            if (getIdmType() == IAM_TYPE_IMAGE) {
                return MsgInteractiveDisplayImageUrl;
            } else if (getIdmType() == IAM_TYPE_VIDEO) {
                return MsgInteractiveDisplayVideoUrl;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * True for every interactive display message, whatever its type. Also true for an offline push
     * whose push type is URL. An online push with a URL push type returns false, as does an
     * offline push with a MESSAGE push type.
     */
    public boolean isActionable() {
        return ((getMediaType() == MEDIA_TYPE_INTERACTIVE_DISPLAY_MESSAGE) ||
                ((getMediaType() == MEDIA_TYPE_OFFLINE_PUSH) && (getPushType() == PUSH_TYPE_URL)));
    }

    /**
     * Replaces each of the ten TrigCust strings with the result of
     * MoustacheRenderer.renderTemplate for that string and the given JSON object. The original
     * values are overwritten, so calling it a second time renders the already-rendered text.
     */
    public void applyMoustacheToCustomSegments(final JsonObject jsonObject) {
        TrigCust1 = MoustacheRenderer.renderTemplate(TrigCust1, jsonObject);
        TrigCust2 = MoustacheRenderer.renderTemplate(TrigCust2, jsonObject);
        TrigCust3 = MoustacheRenderer.renderTemplate(TrigCust3, jsonObject);
        TrigCust4 = MoustacheRenderer.renderTemplate(TrigCust4, jsonObject);
        TrigCust5 = MoustacheRenderer.renderTemplate(TrigCust5, jsonObject);
        TrigCust6 = MoustacheRenderer.renderTemplate(TrigCust6, jsonObject);
        TrigCust7 = MoustacheRenderer.renderTemplate(TrigCust7, jsonObject);
        TrigCust8 = MoustacheRenderer.renderTemplate(TrigCust8, jsonObject);
        TrigCust9 = MoustacheRenderer.renderTemplate(TrigCust9, jsonObject);
        TrigCust10 = MoustacheRenderer.renderTemplate(TrigCust10, jsonObject);
    }

    @Override
    public String toString() {
        // Produces text such as "Summer sale (42)", from the campaign name and SdkTrigId.
        return CampaignTrigName + " (" + SdkTrigId + ")";
    }
}
