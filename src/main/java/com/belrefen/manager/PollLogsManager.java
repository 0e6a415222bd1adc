/*
 * Records SDK activity as JSON poll logs in PollLogDatabase and uploads them in batches. The
 * logging methods drop events when poll logs are disabled or the level is above SdkPollDataLevel.
 * Otherwise they fill a PollLog from the message and a Signals snapshot and queue its JSON.
 * canSend and schedulePoll decide when to upload. poll claims up to 100 pending logs, writes them
 * with user info and analytics to a JSON file, zips it and posts it. Claimed logs are deleted on a
 * 2xx reply and returned to pending otherwise. Upload timing and failure counts persist in prefs
 * under "poll_stats".
 */
package com.belrefen.manager;

import android.database.Cursor;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;
import com.belrefen.logging.CursorUtils;
import com.belrefen.logging.DateUtils2;
import com.belrefen.logging.FileUtils;
import com.belrefen.logging.ZipUtils;
import com.belrefen.model.AppMessage;
import com.belrefen.model.AppSettings;
import com.belrefen.model.DebugSettings;
import com.belrefen.model.Signals;
import com.belrefen.storage.PollLogDatabase;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

public final class PollLogsManager {

    private SdkManager sdkContext;
    private final PollLogDatabase logStore;
    /**
     * Loaded from prefs in the constructor and saved after every poll and reset; canSend reads
     * lastSentDate from it.
     */
    private Stats stats;

    PollLogsManager(SdkManager openbackContext) {

        sdkContext = openbackContext;

        logStore = new PollLogDatabase(openbackContext.context);

        loadStats();

    }

    /**
     * @param path the output file
     * @return true if file written successfully
     */
    private boolean writeLogFile(String userInfo, File path) {

        JsonWriter in = null;
        Cursor c = null;

        try {

            c = logStore.getSentLogs();

            // With no claimed logs no file is created, and poll stops before zipping or posting.
            if (c.getCount() <= 0)
                return false;

            // open/create output file

            in = new JsonWriter(new FileWriter(path));

            in.beginObject();

            in.name("AppMessageDataLogs")
                    .beginArray();

            while (c.moveToNext()) {
                // A row that cannot be read is skipped so one bad log does not block the rest of
                // the batch.
                try {
                    String json = logStore.getJson(c);
                    if (null != json)
                        in.jsonValue(json);
                } catch (Exception ex) {
                    // ignore single log error
                }
            }

            in.endArray();

            in.name("UserInfo").jsonValue(userInfo);

            in.name("Analytics").jsonValue(LifecycleManager.getInstance().getStatsJson());

            in.endObject();

            in.flush();
            // The writer is closed here so the file is complete before the existence check. The
            // finally block closes it again quietly.
            in.close();

            return path.exists();

        } catch (Exception ex) {
            return false;
        } finally {
            CursorUtils.closeQuietly(c);
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * Logs a message event when poll logs are enabled and the level is within SdkPollDataLevel.
     */
    public void logMessage(AppMessage message, String step, int level) {
        try {
            AppSettings appSettings = sdkContext.settings;
            DebugSettings debugSettings = sdkContext.debugSettings;
            SignalCollector signalCollector = sdkContext.signalCollector;

            if (debugSettings.disablePollLogs)
                return;

            if (level > appSettings.SdkPollDataLevel)
                return;

            Signals s = signalCollector.getSignals(0L);
            logMessageEvent(message, step, s, level);
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Information messages - eg "network down,disabled" etc.
     */
    void logEvent(String step, int level) {
        try {
            AppSettings appSettings = sdkContext.settings;
            DebugSettings debugSettings = sdkContext.debugSettings;
            SignalCollector signalCollector = sdkContext.signalCollector;

            if (debugSettings.disablePollLogs)
                return;

            if (level > appSettings.SdkPollDataLevel)
                return;

            Signals s = signalCollector.getSignals(0L);
            // The step is also stored as the signal's event type, which applyTriggers copies into
            // EventType.
            s.eventType = step;
            logEventWithSignals(step, s, level);
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Wi-Fi-only settings block sending off Wi-Fi first. More than 100 pending logs then forces a
     * send, and none never sends. Otherwise a send is due once SdkPollDataFrequency minutes have
     * passed since the last success. Example: 5 pending, frequency 60 and lastSentDate 0 give a
     * deadline of 3,600,000 ms after the epoch, which has long passed, so the result is true.
     */
    boolean canSend(NetworkState networkState) {

        AppSettings appSettings = sdkContext.settings;

        if (appSettings.SdkPollDataWifiOnly && !networkState.wifi)
            return false;

        // send data if more than 100 pending logs
        // OR
        // if more than configured time since the last sent

        long pending = logStore.countPendingLogs();

        if (pending > 100)
            return true;

        if (0 == pending)
            return false;

        long deadline = stats.lastSentDate +
                TimeUnit.MINUTES.toMillis(appSettings.SdkPollDataFrequency);

        if (System.currentTimeMillis() > deadline) {
            return true;
        }

        return false;
    }

    /**
     * Request code 0 matches the one scheduleAction uses for POLLS_SEND.
     */
    void cancelSend() {
        sdkContext.alarmScheduler.cancelAlarm(
                "com.belrefen.action.POLLS_SEND", 0);
    }

    void logMessageEvent(AppMessage message, String step, Signals s, int level) {

        try {

            AppSettings appSettings = sdkContext.settings;

            if (sdkContext.debugSettings.disablePollLogs)
                return;

            if (level <= appSettings.SdkPollDataLevel) {

                Gson gson = new Gson();
                PollLog plr = new PollLog();
            
                s.eventType = step;

                // The step must be set before applyMessage, which derives RoutingUsed and the
                // displayed/clicked flags from it.
                plr.MsgTrackingIdStep = step;
            
                // message params
                plr.applyMessage(message);

                // signal params including eventType
                plr.applyTriggers(s);

                // save to database
                logStore.enqueueLog(gson.toJson(plr));
            }

        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Event logs carry no message, so the app id comes from settings instead of from a message.
     */
    void logEventWithSignals(String step, Signals s, int level) {

        try {

            AppSettings appSettings = sdkContext.settings;

            if (sdkContext.debugSettings.disablePollLogs)
                return;

            if (level <= appSettings.SdkPollDataLevel) {

                Gson gson = new Gson();
                PollLog plr = new PollLog();
            
                plr.SdkAppId = appSettings.SdkAppCode;
                s.eventType = step;
            
                plr.MsgTrackingIdStep = step;

                // signal params including eventType
                plr.applyTriggers(s);

                // save to database
                logStore.enqueueLog(gson.toJson(plr));
            }

        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * The fresh stats are saved at once so an upload deadline is not reloaded from the old prefs
     * value.
     */
    void reset() {
        logStore.clearLogs();
        stats = new Stats();
        saveStats();
    }

    /**
     * An alarm is requested only if none is pending, so repeated calls do not keep pushing the
     * upload later. The alarm is inexact and set SdkPollDataFrequency minutes from now.
     */
    void schedulePoll() {

        SdkManager o = sdkContext;
        AppSettings appSettings = o.settings;
        AlarmScheduler alarmScheduler = o.alarmScheduler;

        boolean alarmSet =
                alarmScheduler.isAlarmSet("com.belrefen.action.POLLS_SEND", 0);

        if (!alarmSet) {

            long poll_interval = TimeUnit.MINUTES.toMillis(
                    appSettings.SdkPollDataFrequency);

            // request alarm
            alarmScheduler.scheduleAction(
                    "com.belrefen.action.POLLS_SEND",
                    System.currentTimeMillis() + poll_interval,
                    false);
        }
    }

    /**
     * Iterates through logs, sends request, deletes logs if successful
     */
    void poll() {

        SdkManager o = sdkContext;
        AppSettings appSettings = o.settings;
        UserManager userManager = o.userManager;
        ApiClient apiClient = o.apiClient;
        DebugSettings debugSettings = o.debugSettings;
        NetworkState networkState = o.networkState;

        // The POLLS_SEND alarm is cleared first so a later schedulePoll finds no alarm set and can
        // request the next one.
        cancelSend();

        // Uploads are skipped only when debug mode is on and poll logs are disabled; the logging
        // methods check disablePollLogs alone.
        if (debugSettings.enabled &&
                debugSettings.disablePollLogs) {
            // do not bother
            return;
        }

        if (!networkState.connected) {
            logEvent("POLLING_REQUEST_FAIL_NO_INTERNET", 50);
            return;
        }

        if (appSettings.SdkPollDataWifiOnly && !networkState.wifi) {
            logEvent("POLLING_REQUEST_FAIL_NO_WIFI", 50);
            return;
        }

        // Fixed file names in the cache dir; both are deleted before and after each poll so a
        // leftover file from an earlier run is never uploaded.
        File exportPath = new File(SdkManager.cacheDir,
                "OpenbackData.json");

        File exportZip = new File(SdkManager.cacheDir,
                "OpenbackData.zip");

        try {

            FileUtils.delete(exportPath);
            FileUtils.delete(exportZip);

            // claimPendingLogs moves up to 100 pending logs into the sent state and returns how
            // many it moved. When none were pending, one event is logged and claimed so the upload
            // still reports this poll. If that event is filtered out, nothing is claimed and
            // writeLogFile ends the poll.
            if (0 == logStore.claimPendingLogs(100)) {

                // if there are no queued logs, add a log for this poll
                // we will include it in the file generated below

                logEvent("POLLING_NO_LOGS_TO_POLL", 0);

                // return count is 0 but will still include the
                // newly added log

                logStore.claimPendingLogs(100);
            }

            // we just logged an event, export logs to file

            if (!writeLogFile(
                    userManager.buildRegistrationJson(""),
                    exportPath))
                return;

            if (!ZipUtils.zipFile(exportPath, exportZip))
                return;

            // Logged after the batch was claimed, so this event stays pending and goes out with a
            // later upload.
            logEvent("POLLING_REQUEST_SENT", 50);

            int statusCode = apiClient.postPollLog(
                    exportZip.getAbsolutePath(),
                    userManager.getUsername(),
                    appSettings.SdkAppCode,
                    "NONE");

            String step;

            // On a 2xx reply the claimed logs are deleted and the failure stats cleared. Any other
            // code is counted as a failure and named in the step, for example 503 becomes
            // "POLLING_REQUEST_FAIL_503".
            if (statusCode >= 200 && statusCode < 300) {
                logStore.deleteSentLogs();
                stats.lastSentDate = System.currentTimeMillis();
                stats.lastFailedDate = 0;
                stats.failedCount = 0;
                step = "POLLING_REQUEST_SUCCESS";
            } else {
                stats.lastFailedDate = System.currentTimeMillis();
                stats.failedCount++;
                step = "POLLING_REQUEST_FAIL_" + statusCode;
            }

            logEvent(step, 50);

        } catch (Exception e) {

            // ignore

        } finally {

            FileUtils.delete(exportPath);
            FileUtils.delete(exportZip);

            // Any logs still claimed, after a failed post, an early return or an exception, go
            // back to pending so they are retried rather than lost.
            logStore.requeueSentLogs();
            saveStats();

        }
    }

    /**
     * A missing key gives a null string, which Gson turns into null, and unreadable JSON throws.
     * Both cases fall back to empty stats with lastSentDate 0.
     */
    private void loadStats() {
        try {
            String json = sdkContext.prefs.getString("poll_stats", null);
            stats = new Gson().fromJson(json, Stats.class);
        } catch (Exception ex) {
            // ignore
        }
        if (null == stats) stats = new Stats();
    }

    private void saveStats() {
        try {
            sdkContext.prefs.putString2("poll_stats", new Gson().toJson(stats));
        } catch (Exception ex) {
            // ignore
        }
    }

    // inner classes

    private static class Stats {
        /**
         * Time of last successful upload or 0 for not uploaded
         */
        long lastSentDate;

        /**
         * Time of last failed upload or 0 for not failed.
         */
        long lastFailedDate;

        /**
         * Number of failed attempts
         */
        long failedCount;
    }

    /**
     * Gson writes each field under its own name, so these names are the JSON keys in the upload.
     * The empty and zero defaults make fields that are never set appear as "" or 0.
     */
    private static class PollLog {
        String AppPackageName = "";
        String AppPackageUrl = "";
        String AppSoftwareVersion = "";
        long CampaignGroupId = 0;
        String DeviceModel = "";
        String DeviceBrand = "";
        String EventType = "";
        String EventTypeDateTimestamp = "";
        long EventTypeLongLocalTimestamp = 0;
        long EventTypeLongTimestamp = 0;
        String FrameworkVersion = "";
        String LocaleRegion = "";
        String LocaleLanguage = "";
        String MsgInteractiveDisplayClicked = "";
        String MsgInteractiveDisplayDisplayed = "";
        long MsgInteractiveDisplayId = 0;
        int MsgInteractiveDisplayTypeId = 0;
        String MsgInteractiveDisplayVideoPlayedStatus = "";
        String MsgMediaTypeCode = "";
        long MsgPushId = 0;
        String MsgPushMessageClicked = "";
        String MsgPushMessageDisplayed = "";
        String MsgPushType = "";
        String MsgTrackingId = "";
        String MsgTrackingIdStep = "";
        long MsgTrackingTimeDate = 0;
        String NotificationStatus = "";
        String OperatingSystem = "";
        String RoutingDeliveryType = "";
        String RoutingUsed = "";
        String SdkAppId = "";
        String SdkTrigId = "";
        String Username = "";

        /**
         * Reads MsgTrackingIdStep, so the step must be assigned before this call. Example: an
         * interactive display message with step "IDM_DISPLAYED" gets Displayed "TRUE", Clicked
         * "FALSE" and VideoPlayedStatus "FALSE". Its push fields stay "".
         */
        void applyMessage(AppMessage message) {

            SdkTrigId = Long.toString(message.SdkTrigId);
            MsgMediaTypeCode = message.MediaTypeCode;
            MsgInteractiveDisplayId = message.MsgInteractiveDisplayId;
            MsgInteractiveDisplayTypeId = message.MsgInteractiveDisplayTypeId;
            MsgPushId = message.MsgPushId;
            MsgPushType = message.MsgPushType;
            SdkAppId = message.AppId;
            MsgTrackingId = message.TrackingId;
            // Tracking time is in seconds, unlike the millisecond values used for scheduling
            // elsewhere.
            MsgTrackingTimeDate = System.currentTimeMillis() / 1000;
            CampaignGroupId = message.CampaignGroupId;
            RoutingDeliveryType = message.MsgIntelligentRoutingValue;

            RoutingUsed =
                    MsgTrackingIdStep.startsWith("ROUTING") ? "TRUE" : "FALSE";

            if (message.getMediaType() == AppMessage.MEDIA_TYPE_INTERACTIVE_DISPLAY_MESSAGE) {

                MsgInteractiveDisplayClicked =
                        MsgTrackingIdStep.equals("IDM_EXIT_BUTTON_CLICKED") ?
                                "TRUE" : "FALSE";

                MsgInteractiveDisplayDisplayed =
                        MsgTrackingIdStep.equals("IDM_DISPLAYED") ?
                                "TRUE" : "FALSE";

                MsgInteractiveDisplayVideoPlayedStatus =
                        MsgTrackingIdStep.equals("IDM_VIDEO_COMPLETE") ?
                                "TRUE" : "FALSE";

            } else if (message.getMediaType() == AppMessage.MEDIA_TYPE_ONLINE_PUSH
                    || message.getMediaType() == AppMessage.MEDIA_TYPE_OFFLINE_PUSH) {

                MsgPushMessageDisplayed =
                        MsgTrackingIdStep.equals("NOTIFICATION_DISPLAYED")
                                ? "TRUE" : "FALSE";

                MsgPushMessageClicked =
                        MsgTrackingIdStep.equals("NOTIFICATION_CLICKED")
                                ? "TRUE" : "FALSE";

            }

        }

        /**
         * Copies the user, app, device and locale values from the signals.
         */
        void applyTriggers(Signals t) {
            Username = t.userName;
            AppPackageUrl = t.appPackageUrl;
            AppSoftwareVersion = t.appSoftwareVersion;
            // The OS version is read from the device directly rather than from the signals.
            OperatingSystem = "ANDROID-" + Build.VERSION.RELEASE;
            DeviceModel = t.deviceModel;
            DeviceBrand = t.deviceBrand;
            EventType = t.eventType;
            AppPackageName = t.appPackageName;
            // Each timestamp reads the clock separately, so the three values can differ by a few
            // milliseconds.
            EventTypeDateTimestamp = DateUtils2.formatHttpDate(System.currentTimeMillis());
            EventTypeLongTimestamp = System.currentTimeMillis() / 1000;
            EventTypeLongLocalTimestamp = DateUtils2.toUtcTime(System.currentTimeMillis()) / 1000;
            NotificationStatus = t.areNotificationsAllowed ? "ALLOWED" : "BLOCKED";
            LocaleRegion = t.region;
            LocaleLanguage = t.language;
            FrameworkVersion = t.openbackVersion;
        }
    }
}
