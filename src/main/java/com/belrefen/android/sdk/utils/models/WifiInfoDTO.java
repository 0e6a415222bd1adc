/*
 * Bundles a list of WifiDetailsDTO entries with one int percentage. Both fields are public, so
 * callers can bypass the accessors and even replace the list.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class WifiInfoDTO {

    public int WifiPercentage = 0;
    public ArrayList<WifiDetailsDTO> wifiList = new ArrayList<WifiDetailsDTO>();

    public ArrayList<WifiDetailsDTO> getWifiList() {
        return wifiList;
    }

    public int getWifiPercentage() {
        return WifiPercentage;
    }

    /**
     * Stores the value as given; no range is checked.
     */
    public void setWifiPercentage(int strongestWifiPercentage) {
        WifiPercentage = strongestWifiPercentage;
    }
}
