package com.belrefen.model;

/**
 * Plain record of a location with its country details, IP address and lifecycle timestamps.
 */
public class HomeWorkRecord {
    public long createdTime;
    public long updatedTime;
    public long expiryTime;
    public double latitude;
    public double longitude;
    public String countryIso;
    public String countryCode;
    public String ipAddress;
    public long id;
    public long count;
    public long timestamp;
    public String wifiConnectedSsid;
    public String wifiAvailableSsid;
    public String type;
}
