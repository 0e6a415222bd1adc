/*
 * Holds an app's configuration values as public fields, each starting from a default, together
 * with the list of campaign messages (AppMessage) that belong to it. The class has no methods, so
 * every rule about these values lies with the code that reads them.
 */
package com.belrefen.model;

import java.util.ArrayList;

public final class AppSettings {

    public String SdkAppCode = "";
    public boolean SdkAppDeleted = false;
    public long SdkAppId = 0;
    public long SdkAppMessageVersion = 0;
    public String SdkCreateUserUrl = "";
    public String SdkFileId = "";
    public String SdkGoalLogsUrl = "";
    public String SdkPollLogsUrl = "";
    public boolean SdkPostCallMessage = false;
    public boolean SdkPostSmsMessage = false;
    public boolean SdkRecordUserData = false;
    public boolean SdkServiceLaunchTrigger = false;
    public long SdkServiceLaunchEveryXMinutes = 15;
    public boolean SdkUnlockTrigger = false;
    public long SdkClientId = 0;
    public boolean SdkCoppaEnabled = false;
    public boolean SdkGdprEnabled = false;
    /**
     * The default limits are 1 per day, 2 per week, 8 per month and 96 per year; 96 equals 8 × 12.
     */
    public long SdkMaxMessagesPerDay = 1;
    public long SdkMaxMessagesPerWeek = 2;
    public long SdkMaxMessagesPerMonth = 8;
    public long SdkMaxMessagesPerYear = 96;
    public boolean SdkGeoTrigger = false;
    public long SdkWeatherTimeExpiry = 0;
    public String SdkWeatherType = "";
    public long SdkPollDataFrequency = 360;
    public long SdkPollDataLevel = 10;
    public boolean SdkPollDataWifiOnly = true;
    public boolean SdkAssetDownloadWifiOnly = true;
    public boolean SdkMessagesRefreshWifiOnly = false;
    public long SdkMessagesRefreshFrequency = 360;
    public boolean SdkIncomingCallEnabled = false;
    public boolean SdkOutgoingCallEnabled = false;
    public boolean SdkBadgeEnabled = false;
    public boolean SdkNightTimeEnabled = false;
    /**
     * Times are stored as "HH:mm" text. The default start of 23:00 falls later in the day than the
     * default end of 06:00.
     */
    public String SdkNightTimeStartTime = "23:00";
    public String SdkNightTimeEndTime = "06:00";
    public long SdkMinTimeBetweenNotifications = 0;

    /**
     * Left uninitialised, so the list is null until a caller assigns it, unlike the list fields in
     * AppMessage.
     */
    public ArrayList<AppMessage> SdkMessageList;
}
