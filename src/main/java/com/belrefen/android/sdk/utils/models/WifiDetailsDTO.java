/*
 * Describes one visible Wi-Fi access point by BSSID, SSID, capabilities, frequency, signal
 * strength and level. Only SSID has a getter; the other fields can be read only by classes in this
 * package, through the package-private fields.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

@Keep
public class WifiDetailsDTO {
    String MacAddress_BSSID = "";
    String Capabilities = "";
    int Frequency = 0;
    int SignalStrength = 0;
    int Level = 0;
    String SSID = "";


    public String getSSID() {
        return SSID;
    }


    public void setCapabilities(String capabilities) {
        Capabilities = capabilities;
    }

    public void setFrequency(int frequency) {
        Frequency = frequency;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setMacAddress_BSSID(String macAddress_BSSID) {
        MacAddress_BSSID = macAddress_BSSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setSignalStrength(int signalStrength) {
        SignalStrength = signalStrength;
    }
}
