/*
 * Carries a list of AppMessageDTO entries together with settings: switches for post-call,
 * post-SMS, unlock and service-launch triggers, refresh and poll frequencies, Wi-Fi-only flags,
 * and message caps per year, month, week and day. The no-argument constructor fills in defaults,
 * and the full constructor takes every value at once. Apart from the poll data level, nothing can
 * be changed after construction, and the getters return the stored values as they are.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

import com.belrefen.android.sdk.utils.helper.DealPoller;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class AppMessageListDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized by one build readable by another, as
     * long as this value stays the same.
     */
    private static final long serialVersionUID = 3631857864025790456L;

    private ArrayList<com.belrefen.android.sdk.utils.models.AppMessageDTO> SdkMessageList = null;
    private boolean SdkPostCallMessage = false;
    private boolean SdkPostSmsMessage = false;
    private boolean SdkServiceLaunchTrigger = false;
    /**
     * 4 * 60 gives 240. The constructor below sets these same defaults again.
     */
    private long SdkServiceLaunchEveryXMinutes = 4 * 60;
    /**
     * 12 * 60 gives 720 for both the refresh and poll frequencies.
     */
    private long SdkMessagesRefreshFrequency = 12 * 60;
    private long SdkPollDataFrequency = 12 * 60;
    private boolean SdkPollDataWifiOnly = true;
    private long SdkMaxMessagesPerYear = 120;
    private long SdkMaxMessagesPerMonth = 10;
    private long SdkMaxMessagesPerWeek = 4;
    private long SdkMaxMessagesPerDay = 1;
    /**
     * Field initializers run before the constructor body, and the no-argument constructor then
     * sets this to 10, so an object made that way holds 10 whatever the level of IMPORTANT is.
     */
    private long SdkPollDataLevel = DealPoller.EventPriority.IMPORTANT.getLevel();
    private boolean SdkUnlockTrigger = false;
    private boolean SdkRecordUserData = false;
    private boolean SdkMessagesRefreshWifiOnly = true; //default to true;
    private boolean SdkNightTimeEnabled = false;
    private boolean SdkAssetDownloadWifiOnly = false;

    /**
     * Gives an empty, non-null message list, along with caps of 120 per year, 10 per month, 4 per
     * week and 1 per day.
     */
    @Keep
    public AppMessageListDTO() {
        SdkMessageList = new ArrayList();
        SdkPostCallMessage = false;
        SdkPostSmsMessage = false;
        SdkServiceLaunchTrigger = false;
        SdkServiceLaunchEveryXMinutes = 4 * 60;
        SdkMessagesRefreshFrequency = 12 * 60;
        SdkPollDataFrequency = 12 * 60;
        SdkPollDataWifiOnly = true;
        SdkPollDataLevel = 10; //default to 10
        SdkMaxMessagesPerYear = 120;
        SdkMaxMessagesPerMonth = 10;
        SdkMaxMessagesPerWeek = 4;
        SdkMaxMessagesPerDay = 1;
        SdkUnlockTrigger = false;
        SdkRecordUserData = false;
        SdkMessagesRefreshWifiOnly = true; //default to true;
        SdkNightTimeEnabled = false; //default to false;
        SdkAssetDownloadWifiOnly = false; // default to false

    }

    /**
     * The parameter order differs from the field order, with the poll data level coming last. Any
     * of the boxed Boolean parameters passed as null throws NullPointerException when it is
     * unboxed into its primitive field.
     */
    @Keep
    public AppMessageListDTO(
            ArrayList<AppMessageDTO> _MessageList,
            Boolean _PostCallMessage,
            Boolean _PostSmsMessage,
            Boolean _ServiceLaunchTrigger,
            long _ServiceLaunchEveryXMinutes,
            long _MessagesRefreshFrequency,
            long _PollDataFrequency,
            Boolean _PollDataWifiOnly,
            long _MaxMessagesPerYear,
            long _MaxMessagesPerMonth,
            long _MaxMessagesPerWeek,
            long _MaxMessagesPerDay,
            Boolean _UnlockTrigger,
            boolean _RecordUserData,
            boolean _MessagesRefreshWifiOnly,
            boolean _NightTimeEnabled,
            boolean _AssetDownloadWifiOnly,
            long _SdkPollDataLevel
    ) {
        // The list is stored by reference with no copy or null check, so passing null makes
        // getSdkMessageList return null, unlike the no-argument constructor.
        SdkMessageList = _MessageList;
        SdkPostCallMessage = _PostCallMessage;
        SdkPostSmsMessage = _PostSmsMessage;
        SdkServiceLaunchTrigger = _ServiceLaunchTrigger;
        SdkServiceLaunchEveryXMinutes = _ServiceLaunchEveryXMinutes;
        SdkMessagesRefreshFrequency = _MessagesRefreshFrequency;
        SdkPollDataFrequency = _PollDataFrequency;
        SdkPollDataWifiOnly = _PollDataWifiOnly;
        SdkPollDataLevel = _SdkPollDataLevel;
        SdkMaxMessagesPerYear = _MaxMessagesPerYear;
        SdkMaxMessagesPerMonth = _MaxMessagesPerMonth;
        SdkMaxMessagesPerWeek = _MaxMessagesPerWeek;
        SdkMaxMessagesPerDay = _MaxMessagesPerDay;
        SdkUnlockTrigger = _UnlockTrigger;
        SdkRecordUserData = _RecordUserData;
        SdkMessagesRefreshWifiOnly = _MessagesRefreshWifiOnly;
        SdkNightTimeEnabled = _NightTimeEnabled;
        SdkAssetDownloadWifiOnly = _AssetDownloadWifiOnly;
    }

    @Keep
    public boolean getSdkAssetDownloadWifiOnly() {
        return SdkAssetDownloadWifiOnly;
    }

    @Keep
    public long getSdkMaxMessagesPerDay() {
        return SdkMaxMessagesPerDay;
    }

    @Keep
    public long getSdkMaxMessagesPerMonth() {
        return SdkMaxMessagesPerMonth;
    }

    @Keep
    public long getSdkMaxMessagesPerWeek() {
        return SdkMaxMessagesPerWeek;
    }

    /**
     * The only setter in this class, so the poll data level is the one setting that can change
     * after construction.
     */
    public void setSdkPollDataLevel(long _SdkPollDataLevel) {
        SdkPollDataLevel = _SdkPollDataLevel;
    }

    @Keep
    public long getSdkMaxMessagesPerYear() {
        return SdkMaxMessagesPerYear;
    }

    /**
     * Returns the stored list itself, so adding to it or removing from it changes this object's
     * contents.
     */
    @Keep
    public ArrayList<AppMessageDTO> getSdkMessageList() {
        return SdkMessageList;
    }

    @Keep
    public long getSdkMessagesRefreshFrequency() {
        return SdkMessagesRefreshFrequency;
    }

    @Keep
    public boolean getSdkMessagesRefreshWifiOnly() {
        return SdkMessagesRefreshWifiOnly;
    }

    @Keep
    public boolean getSdkNightTimeEnabled() {
        return SdkNightTimeEnabled;
    }

    @Keep
    public long getSdkPollDataFrequency() {
        return SdkPollDataFrequency;
    }

    public long getSdkPollDataLevel() {
        return SdkPollDataLevel;
    }

    @Keep
    public boolean getSdkPollDataWifiOnly() {
        return SdkPollDataWifiOnly;
    }

    @Keep
    public boolean getSdkPostCallMessage() {
        return SdkPostCallMessage;
    }

    @Keep
    public boolean getSdkPostSmsMessage() {
        return SdkPostSmsMessage;
    }

    @Keep
    public boolean getSdkRecordUserData() {
        return SdkRecordUserData;
    }

    @Keep
    public long getSdkServiceLaunchEveryXMinutes() {
        return SdkServiceLaunchEveryXMinutes;
    }

    @Keep
    public boolean getSdkServiceLaunchTrigger() {
        return SdkServiceLaunchTrigger;
    }

    @Keep
    public boolean getSdkUnlockTrigger() {
        return SdkUnlockTrigger;
    }
}
