/*
 * Gathers device, SIM, network, app and user identifiers into one Serializable object, together
 * with a list of CellInfoDTO readings and a nested UserInfoExtraDTO of profile details. Most
 * fields only have setters: MsisdnNumber, PushId and Username are the only ones with getters. The
 * remaining values therefore leave this class through serialization rather than through its
 * methods.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class UserInfoDTO implements Serializable {
    /**
     * Stored streams of this class also embed CellInfoDTO and UserInfoExtraDTO objects. Each of
     * those is checked against its own UID, so a change to any one of them breaks reading.
     */
    private static final long serialVersionUID = 3631857864025790456L;

    /**
     * Text fields default to a single space, the same placeholder the CellInfoDTO and
     * UserInfoExtraDTO constructors use. A check with isEmpty() will therefore treat them as
     * filled.
     */
    private String ApiKey = " ";
    private String AppId = " ";
    /**
     * Serializing this object also serializes every element of the list, so each element must be
     * Serializable, as CellInfoDTO is.
     */
    private ArrayList<CellInfoDTO> CellInfo = new ArrayList<CellInfoDTO>();
    private String CountryCode = " ";
    private String Imei = " ";
    private String Mcc = " ";
    private String Mnc = " ";
    private String MobileManufacturer = " ";
    private String MobilePhoneType = " ";
    private String MsisdnNumber = " ";
    private String PhoneApplicationVersion = " ";
    private String PhoneOsVersion = " ";
    private String PhoneOperator = " ";
    private String RootedDevice = " ";
    private String SimCountryIso = " ";
    private String SimCountryIsoAndMobileNetworkCode = " ";
    private String ServiceProviderName = " ";
    private String SimSerialNumber = " ";
    private String SubscriberId = " ";
    private String SystemTypeId = " ";
    private String Username = " ";
    private String WifiInfo = " ";
    /**
     * Each instance gets a fresh UserInfoExtraDTO whose fields also start as single spaces;
     * setUserInfoExtra replaces it by reference.
     */
    private UserInfoExtraDTO UserInfoExtra = new UserInfoExtraDTO();
    private String PushId = " ";

    private String AdvertisingId = " ";
    private String AdvertisingIdType = " ";

    public String getMsisdnNumber() {
        return MsisdnNumber;
    }

    public String getPushId() {
        return PushId;
    }

    public String getUsername() {
        return Username;
    }

    public void setApiKey(String apiKey) {
        ApiKey = apiKey;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list appear when this
     * object is serialized.
     */
    public void setCellInfo(ArrayList<CellInfoDTO> cellInfo) {
        CellInfo = cellInfo;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public void setMcc(String mcc) {
        Mcc = mcc;
    }

    public void setMnc(String mnc) {
        Mnc = mnc;
    }

    public void setMobileManufacturer(String mobileManufacturer) {
        MobileManufacturer = mobileManufacturer;
    }

    public void setMobilePhoneType(String mobilePhoneType) {
        MobilePhoneType = mobilePhoneType;
    }

    public void setMsisdnNumber(String msisdnNumber) {
        MsisdnNumber = msisdnNumber;
    }

    public void setPhoneApplicationVersion(String phoneApplicationVersion) {
        PhoneApplicationVersion = phoneApplicationVersion;
    }

    public void setPhoneOperator(String phoneOperator) {
        PhoneOperator = phoneOperator;
    }

    public void setPhoneOsVersion(String phoneOsVersion) {
        PhoneOsVersion = phoneOsVersion;
    }

    public void setPushId(String pushId) {
        PushId = pushId;
    }

    public void setRootedDevice(String rootedDevice) {
        RootedDevice = rootedDevice;
    }

    public void setServiceProviderName(String serviceProviderName) {
        ServiceProviderName = serviceProviderName;
    }

    public void setSimCountryIso(String simCountryIso) {
        SimCountryIso = simCountryIso;
    }

    public void setSimCountryIsoAndMobileNetworkCode(String simCountryIsoAndMobileNetworkCode) {
        SimCountryIsoAndMobileNetworkCode = simCountryIsoAndMobileNetworkCode;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        SimSerialNumber = simSerialNumber;
    }

    public void setSubscriberId(String subscriberId) {
        SubscriberId = subscriberId;
    }

    public void setSystemTypeId(String systemTypeId) {
        SystemTypeId = systemTypeId;
    }

    public void setUserInfoExtra(UserInfoExtraDTO userInfoExtra) {
        UserInfoExtra = userInfoExtra;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public void setWifiInfo(String wifiInfo) {
        WifiInfo = wifiInfo;
    }
}
