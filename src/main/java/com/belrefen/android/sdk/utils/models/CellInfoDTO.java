/*
 * Holds one snapshot of a radio cell's readings as text fields plus one numeric timestamp. It is
 * Serializable so it can travel inside UserInfoDTO and CellInfoLogsDTO, which both hold ArrayLists
 * of it. Each getter and setter reads or writes a single field with no checks, so a setter accepts
 * null and the getter returns it unchanged.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class CellInfoDTO implements Serializable {
    /**
     * CellInfoLogsDTO, UserInfoDTO, UserInfoExtraDTO and ContentDatabase declare this same value.
     * Changing it here makes previously serialized CellInfoDTO data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3631857864025790456L;

    /**
     * These initializers set empty strings, but the constructor runs after them and overwrites
     * each text field with a single space, so a new instance reports " " rather than "".
     */
    private String Psc = "";
    private String CellId = "";
    private String CellIdentifier = "";
    private String CellTxtTimestamp = "";
    private String Lac = "";
    private String Mcc = "";
    private String Mnc = "";
    private String NetworkType = "";
    private String Rssi = "";
    /**
     * Set independently of CellTxtTimestamp; nothing keeps the numeric and text timestamps
     * consistent, and a fresh instance holds 0 here.
     */
    private long CellLongTimestamp = 0;

    public CellInfoDTO() {
        this.CellId = " ";
        this.CellIdentifier = " ";
        this.CellLongTimestamp = 0;
        this.CellTxtTimestamp = " ";
        this.Lac = " ";
        this.Mcc = " ";
        this.Mnc = " ";
        this.NetworkType = " ";
        this.Psc = " ";
        this.Rssi = " ";
    }

    public String getCellId() {
        return CellId;
    }

    public String getCellIdentifier() {
        return CellIdentifier;
    }

    public long getCellLongTimestamp() {
        return CellLongTimestamp;
    }

    public String getCellTxtTimestamp() {
        return CellTxtTimestamp;
    }

    public String getLac() {
        return Lac;
    }

    public String getMcc() {
        return Mcc;
    }

    public String getMnc() {
        return Mnc;
    }

    public String getNetworkType() {
        return NetworkType;
    }

    public String getPsc() {
        return Psc;
    }

    public String getRssi() {
        return Rssi;
    }

    public void setCellId(String cellId) {
        CellId = cellId;
    }

    public void setCellIdentifier(String cellIdentifier) {
        CellIdentifier = cellIdentifier;
    }

    public void setCellLongTimestamp(long cellTimestamp) {
        this.CellLongTimestamp = cellTimestamp;
    }

    public void setCellTxtTimestamp(String cellTimestamp) {
        this.CellTxtTimestamp = cellTimestamp;
    }

    public void setLac(String lac) {
        Lac = lac;
    }

    public void setMcc(String mcc) {
        Mcc = mcc;
    }

    public void setMnc(String mnc) {
        Mnc = mnc;
    }

    public void setNetworkType(String networkType) {
        NetworkType = networkType;
    }

    public void setPsc(String psc) {
        Psc = psc;
    }

    public void setRssi(String rssi) {
        Rssi = rssi;
    }
}
