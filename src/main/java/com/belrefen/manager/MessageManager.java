package com.belrefen.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.belrefen.activity.OpenBackIamActivity;
import com.belrefen.helper.Downloader;
import com.belrefen.helper.TriggerEvaluator;
import com.belrefen.logging.AppInfo;
import com.belrefen.logging.DateUtils2;
import com.belrefen.logging.DeviceInfo;
import com.belrefen.logging.FileUtils;
import com.belrefen.logging.JsonUtils;
import com.belrefen.logging.Logger2;
import com.belrefen.logging.MoustacheRenderer;
import com.belrefen.logging.Prefs;
import com.belrefen.model.AppInboxMessage;
import com.belrefen.model.AppMessage;
import com.belrefen.model.AppSettings;
import com.belrefen.model.CallInfo;
import com.belrefen.model.Command;
import com.belrefen.model.DebugSettings;
import com.belrefen.model.DisplayRecord;
import com.belrefen.model.EventCommand;
import com.belrefen.model.Signals;
import com.belrefen.storage.MessageDatabase;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Coordinates the full push message lifecycle:
 * download from remote, store locally, evaluate trigger conditions, schedule
 * display, present the message, track user interaction, and report analytics.
 */
public final class MessageManager
{
    private ArrayList<String> topics;
    private MessageDatabase messageDatabase;
    private long sensorMask;
    private Stats stats;
    private SdkManager host;

    /**
     * Tracks daily/weekly/monthly/yearly display counts for frequency capping.
     *
     * Fields are read and written by Gson.
     */
    @SuppressWarnings({"unused", "UnusedDeclaration"})
    private static final class Stats
    {
        long currentYear;
        long currentYearCount;
        long currentMonth;
        long currentMonthCount;
        long currentWeek;
        long currentWeekCount;
        long currentDay;
        long currentDayCount;
        long lastMessageExecuted;
        long lastMessageNotification;
        long lastMessageLoadDate;
        long lastMessageLoadFailDate;
        long lastMessageLoadFailCount;

        Stats()
        {
            currentYear = 0L;
            currentYearCount = 0L;
            currentMonth = 0L;
            currentMonthCount = 0L;
            currentWeek = 0L;
            currentWeekCount = 0L;
            currentDay = 0L;
            currentDayCount = 0L;
            lastMessageExecuted = 0L;
            lastMessageNotification = 0L;
            lastMessageLoadDate = 0L;
            lastMessageLoadFailDate = 0L;
            lastMessageLoadFailCount = 0L;
        }
    }

    MessageManager(SdkManager host)
    {
        this.host = host;
        messageDatabase = new MessageDatabase(host.context);
        Prefs prefs = host.prefs;
        stats = JsonUtils.fromJson2(prefs.getString("message_stats", "{}"), Stats.class);
        topics = JsonUtils.parseStringList(prefs.getString("message_topics", "[]"));
        sensorMask = prefs.getLong("message_sensors", 0L);
    }

    /**
     * Downloads a message settings file from server and parses it.
     *
     * @param loader loader to fetch files
     * @param locale name of the settings file to fetch
     * @return parsed settings, or null on failure
     */
    private AppSettings loadSettingsFile(SettingsLoader loader, String locale)
    {
        // The downloaded file is always deleted in the finally block, whether parsing succeeded or
        // failed, so nothing stale is left for a later read.
        File file = new File(SdkManager.settingsDir, locale + ".json");
        JsonReader reader = null;
        try
        {
            int status = loader.download(locale, file.getAbsolutePath());
            // Any status other than 200, or any parse failure, is treated as "not found" so that
            // the caller moves on to the next name.
            if (status != 200) return null;
            reader = new JsonReader(new FileReader(file));
            return new Gson().fromJson(reader, AppSettings.class);
        }
        catch (Exception ex)
        {
            return null;
        }
        finally
        {
            FileUtils.closeQuietly(reader);
            FileUtils.delete(file);
        }
    }

    /**
     * Finds the first settings file matching the given app code.
     *
     * @param loader loader to fetch files
     * @param locales settings file names to try
     * @param appCode Desired app code
     * @return first matching settings, or null
     */
    private AppSettings findSettingsByAppCode(SettingsLoader loader, String[] locales, String appCode)
    {
        for (String locale : locales)
        {
            AppSettings settings = loadSettingsFile(loader, locale);
            // A file that loads but names a different app code (compared ignoring case) is skipped
            // like a missing one.
            if (settings != null && appCode.equalsIgnoreCase(settings.SdkAppCode))
            {
                return settings;
            }
        }
        return null;
    }

    /**
     * Returns the older messages whose ids are absent from the newer list.
     *
     * @param olderList Previously stored messages
     * @param newerList Newly fetched messages
     * @return messages in olderList not present in newerList
     */
    private ArrayList<AppMessage> excludeMessages(ArrayList<AppMessage> olderList, ArrayList<AppMessage> newerList)
    {
        // Collect the ids of the newer list
        Set<Long> seen = new HashSet<Long>(newerList.size());
        for (AppMessage msg : newerList) seen.add(msg.SdkTrigId);
        ArrayList<AppMessage> result = new ArrayList<AppMessage>();
        for (AppMessage msg : olderList)
        {
            if (!seen.contains(msg.SdkTrigId))
            {
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * Sends a local broadcast.
     *
     * @param context Android application context
     * @param action broadcast action name
     */
    private void sendLocalBroadcast(Context context, String action)
    {
        try
        {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        }
        catch (Exception ex) { /* ignore */ }
    }

    /**
     * Evaluates all stored messages against current signals and schedules
     * matching ones for display.
     *
     * @param signals current device signals and event metadata
     */
    private void checkMessages(Signals signals)
    {
        AppSettings settings = host.settings;
        UserManager userManager = host.userManager;
        PollLogsManager logs = host.pollLogsManager;
        LifecycleManager lifecycle = LifecycleManager.getInstance();
        NotificationManager notificationManager = host.notificationManager;
        // A pending scheduled check is cancelled up front, so a check triggered directly does not
        // leave a duplicate alarm behind.
        host.alarmScheduler.cancelAlarm("com.belrefen.action.MESSAGE_CHECK", 0);

        // The gates run in a fixed order (COPPA, night time, display caps, minimum interval), and
        // only the first failing gate is logged. exceedsDisplayLimits also rolls period counters
        // over and persists stats, so it runs only when COPPA and night time pass.
        if (!(settings.SdkCoppaEnabled && !userManager.isCoppaCompliant()))
        {
            if (!(settings.SdkNightTimeEnabled && isNightTime()))
            {
                if (!exceedsDisplayLimits())
                {
                    if (!isWithinMinInterval())
                    {
                        JsonObject templateData = host.getTemplateData();
                        ArrayList<AppMessage> messages = messageDatabase.getAllMessages();
                        // The iterator prunes the list in place; whatever remains after the loop
                        // is exactly the set of messages to schedule, so every rejected branch
                        // must reach a remove.
                        Iterator<AppMessage> it = messages.listIterator();
                        while (it.hasNext())
                        {
                            AppMessage msg = it.next();
                            msg.applyMoustacheToCustomSegments(templateData);
                            Logger2.verbose("Checking message " + msg);
                            if (!(checkDisplayHistory(msg, signals)))
                            {
                                String status;
                                if (!areAssetsReady(msg.SdkTrigId))
                                {
                                    status = " ✖︎ Assets are not ready";  // U+2716 U+FE0E
                                }
                                else if (!(TriggerEvaluator.matches(msg, signals)))
                                {
                                    status = " ✖︎ Signals not matching";  // U+2716 U+FE0E
                                }
                                else if (notificationManager.isActive(msg.SdkTrigId))
                                {
                                    status = " ✖︎ Notification already active";  // U+2716 U+FE0E
                                }
                                else if (notificationManager.isScheduled(msg.SdkTrigId))
                                {
                                    status = " ✖︎ Notification already scheduled";  // U+2716 U+FE0E
                                }
                                else if (msg.MsgInAppPushEnabled || !lifecycle.isForeground())
                                {
                                    Logger2.verbose(" ✔︎ Message will be displayed");  // U+2714 U+FE0E
                                    continue;
                                }
                                else
                                {
                                    // Foreground, non in-app message: removed silently, with no
                                    // status logged.
                                    it.remove();
                                    continue;
                                }
                                Logger2.verbose(status);
                            }
                            // Reached both by messages blocked by display history and by every
                            // branch that set a status, so each of those leaves the candidate
                            // list.
                            it.remove();
                        }
                        // TRIGGER_MATCH is logged once per pass, not once per message, with the
                        // shared signals.
                        if (messages.size() > 0)
                        {
                            logs.logEventWithSignals("TRIGGER_MATCH", signals, 50);
                            for (AppMessage msg : messages)
                            {
                                scheduleMessage(msg);
                            }
                        }
                        else
                        {
                            logs.logEventWithSignals("TRIGGER_NO_MATCH", signals, 50);
                        }
                    }
                    else
                    {
                        Logger2.verbose("[OpenBack] Skip Message Check - Minimum time between notifications not respected");
                    }
                }
                else
                {
                    Logger2.verbose("[OpenBack] Skip Message Check - Exceeded maximum number of message display");
                }
            }
            else
            {
                Logger2.verbose("[OpenBack] Skip Message Check - Night time is enabled and it appears to be night");
            }
        }
        else
        {
            Logger2.verbose("[OpenBack] Skip Message Check - COPPA is enabled but user is not compliant");
        }
    }

    /**
     * Dispatches a command to the SdkManager for processing.
     *
     * @param command event to execute
     */
    private void dispatchEvent(Command command)
    {
        com.belrefen.manager.SdkManager.getCore().process(command);
    }

    /**
     * Cancels and deletes the given messages and their assets.
     *
     * @param messages list of messages to discard
     */
    private void discardMessages(ArrayList<AppMessage> messages)
    {
        NotificationManager notificationManager = host.notificationManager;
        for (AppMessage msg : messages)
        {
            notificationManager.cancel(msg.SdkTrigId);
            messageDatabase.deleteAssetsForMessage(msg.SdkTrigId);
            messageDatabase.deleteMessage(msg.SdkTrigId);
        }
    }

    /**
     * Persists a batch of messages with their assets, replacing any
     * previously stored versions.
     *
     * @param messages messages to persist
     * @param appCode source app identifier
     * @param type source type ("File" or "Command")
     * @param isTopic whether from a topic subscription
     */
    private void storeMessages(ArrayList<AppMessage> messages, String appCode, String type, boolean isTopic)
    {
        ArrayList<AppMessage> existing = messageDatabase.getMessagesByApp(appCode);
        NotificationManager notificationManager = host.notificationManager;

        // Refresh any active notifications that were updated
        for (AppMessage updated : findUpdatedMessages(existing, messages))
        {
            if (notificationManager.isActive(updated.SdkTrigId))
            {
                DisplayRecord oldRec = notificationManager.getRecord(updated.SdkTrigId);
                DisplayRecord newRec = createDisplayRecord(updated);
                // A rebuilt record gets a fresh tracking id and times, so state, inbox link,
                // tracking id and push data are carried over to keep the active notification tied
                // to its history.
                newRec.state = oldRec.state;
                newRec.inboxId = oldRec.inboxId;
                newRec.trackingId = oldRec.trackingId;
                newRec.pushData = oldRec.pushData;
                notificationManager.store(newRec);
            }
        }

        // Remove retired or updated messages
        if (type.equals("File"))
        {
            discardMessages(excludeMessages(existing, messages));
            messageDatabase.deleteMessagesByApp(appCode);
        }
        else
        {
            for (AppMessage msg : messages)
            {
                messageDatabase.deleteMessage(msg.SdkTrigId);
            }
        }

        // Insert new or updated messages
        for (AppMessage msg : messages)
        {
            // The trigger mask is stored per message so that messageDatabase.getSensorMask can
            // combine them in refreshSensorState.
            long triggerMask = buildTriggerMask(msg);
            messageDatabase.saveMessage(msg, appCode, type, triggerMask, isTopic);
            messageDatabase.ensureUsageRecord(msg.SdkTrigId);

            // Queue assets for download
            String idmUrl = msg.getIdmAssetUrl();
            // When a message has no asset URL, any asset row left from an earlier version is
            // removed, so areAssetsReady does not wait on an asset that is no longer referenced.
            if (idmUrl != null && idmUrl.length() > 0)
            {
                MessageDatabase.AssetRecord asset = new MessageDatabase.AssetRecord(msg.SdkTrigId, "idm", idmUrl);
                messageDatabase.saveAsset(asset);
            }
            else
            {
                messageDatabase.deleteAssetsOfType(msg.SdkTrigId, "idm");
            }
            if (msg.MsgBigIconImageUrl != null && msg.MsgBigIconImageUrl.length() > 0)
            {
                MessageDatabase.AssetRecord asset = new MessageDatabase.AssetRecord(msg.SdkTrigId, "thumb", msg.MsgBigIconImageUrl);
                messageDatabase.saveAsset(asset);
            }
            else
            {
                messageDatabase.deleteAssetsOfType(msg.SdkTrigId, "thumb");
            }
        }
    }

    /**
     * Checks whether all persisted assets for a message have been downloaded.
     *
     * @param messageId message identifier
     * @return true if all assets exist on disk
     */
    private boolean areAssetsReady(long messageId)
    {
        ArrayList<MessageDatabase.AssetRecord> assets = messageDatabase.getAssetsForMessage(messageId);
        for (MessageDatabase.AssetRecord asset : assets)
        {
            // Only require that the file exists.
            if (asset.path == null || asset.path.length() == 0 || !(new File(asset.path).exists()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if an intent can be resolved by any installed app.
     *
     * @param context Android context
     * @param intent intent to check
     * @return true if at least one app can handle the intent
     */
    private static boolean canResolveIntent(Context context, Intent intent)
    {
        try
        {
            List<ResolveInfo> resolved = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolved.size() > 0;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Validates and normalizes the URL for push or interactive messages.
     *
     * @param message message whose URL needs validation
     * @return true if the URL is valid and safe
     */
    private boolean ensureValidUrl(AppMessage message)
    {
        try
        {
            // The push URL takes precedence; the interactive URL is consulted only when the push
            // URL is null or empty.
            if (message.MsgPushUrl != null && !(message.MsgPushUrl.isEmpty()))
            {
                Uri uri = Uri.parse(message.MsgPushUrl);
                if (uri.getScheme() == null)
                {
                    message.MsgPushUrl = uri.buildUpon().scheme("https").build().toString();
                    return true;
                }
                // Any scheme other than http or https, such as a custom deep link, is rejected
                // here.
                return uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https");
            }
            else if (message.MsgInteractiveDisplayUrl == null || message.MsgInteractiveDisplayUrl.isEmpty())
            {
                return false;
            }
            else
            {
                Uri uri = Uri.parse(message.MsgInteractiveDisplayUrl);
                if (uri.getScheme() == null)
                {
                    message.MsgInteractiveDisplayUrl = uri.buildUpon().scheme("https").build().toString();
                    return true;
                }
                else
                {
                    return uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https");
                }
            }
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Checks whether a message can be displayed based on its prior display
     * count, click count, and time-gap rules.
     *
     * @param message message to check
     * @param signals current signals with epoch timestamp
     * @return true if the message is blocked and should be removed from the candidates
     */
    private boolean checkDisplayHistory(AppMessage message, Signals signals)
    {
        DebugSettings debug = host.debugSettings;
        MessageDatabase.UsageRecord usage = messageDatabase.getUsage(message.SdkTrigId);
        boolean forced = debug.enabled && debug.ignoreUsage;
        String reason = null;

        if (!(forced))
        {
            // The rules are tested in order and only the first failure is reported. A max display
            // or click number of zero or less disables that cap.
            if (usage.displayCount >= 1L && !(message.MsgAllowedSeenBefore))
            {
                reason = " ✖︎ Message has been already displayed once and is single display";  // U+2716 U+FE0E
            }
            else if (usage.displayCount >= (long) message.MsgSeenBeforeMaxNumberDisplay && message.MsgSeenBeforeMaxNumberDisplay > 0)
            {
                reason = " ✖︎ Message has reached its max display count";  // U+2716 U+FE0E
            }
            else if (usage.clickCount >= (long) message.MsgSeenBeforeMaxNumberClicked && message.MsgSeenBeforeMaxNumberClicked > 0)
            {
                reason = " ✖︎ Message has reached its max click count";  // U+2716 U+FE0E
            }
            else if (!(signals.epoch_ms - usage.lastDisplayTime >= TimeUnit.SECONDS.toMillis(message.MsgSeenBeforeMinTimePeriodInSeconds)))
            {
                reason = " ✖︎ Message delay between display is too short";  // U+2716 U+FE0E
            }
            else if (!(signals.epoch_ms - usage.lastClickTime >= TimeUnit.SECONDS.toMillis(message.MsgClickedBeforeMinTimePeriodInSeconds)))
            {
                reason = " ✖︎ Message delay between clicks is too short";  // U+2716 U+FE0E
            }
        }

        // Returns true when the message is blocked, so callers read true as "remove".
        if (reason != null)
        {
            Logger2.verbose(reason);
            return true;
        }
        return false;
    }

    /**
     * Finds all newer messages whose lastUpdatedTimestamp differs from the
     * older entry with the same SdkTrigId.
     *
     * @param olderList previously stored messages
     * @param newerList newly fetched messages
     * @return newer messages whose content was updated
     */
    private ArrayList<AppMessage> findUpdatedMessages(ArrayList<AppMessage> olderList, ArrayList<AppMessage> newerList)
    {
        ArrayList<AppMessage> result = new ArrayList<AppMessage>();
        for (AppMessage newer : newerList)
        {
            for (AppMessage older : olderList)
            {
                // A message counts as updated only when its LastUpdatedTimestamp differs. The
                // nested scan costs O(n·m), and an id repeated in the older list would add the
                // newer message more than once.
                if (newer.SdkTrigId == older.SdkTrigId && older.LastUpdatedTimestamp != newer.LastUpdatedTimestamp)
                {
                    result.add(newer);
                }
            }
        }
        return result;
    }

    /**
     * Builds a localized notification from the message template and schedules
     * it (or stores it in the inbox immediately).
     *
     * @param message message to schedule
     */
    private void scheduleMessage(AppMessage message)
    {
        DebugSettings debug = host.debugSettings;
        NotificationManager notificationManager = host.notificationManager;
        // Delay precedence: an explicit trigger delay in minutes comes first (shortened to 2 s in
        // debug), then the event-type default delay in seconds, otherwise 0. For example,
        // TrigDelayMinsAfterEvent = 3 gives 180000 ms.
        long delayMs = message.TrigDelayEnabled
                ? ((debug.enabled && debug.useShortDelays)
                        ? TimeUnit.SECONDS.toMillis(2L)
                        : TimeUnit.MINUTES.toMillis(message.TrigDelayMinsAfterEvent))
                : message.TrigEventTypeEnabled
                        ? TimeUnit.SECONDS.toMillis(message.TrigEventTypeDefaultDelay)
                        : 0L;

        DisplayRecord record = createDisplayRecord(message);
        record.scheduledTime = System.currentTimeMillis() + delayMs;

        // Future-scheduled messages are stored now for later execution by NotificationManager
        if (delayMs > 0L)
        {
            notificationManager.schedule(record);
            return;
        }

        // Immediate display: store in inbox first so the inbox is up-to-date before the UI appears
        AppInboxManager inboxManager = host.inboxManager;
        if (message.MsgInboxEnabled)
        {
            AppInboxMessage inboxMsg = new AppInboxMessage();
            inboxMsg.title = record.title;
            inboxMsg.content = record.body;
            inboxMsg.payload = record.payload;
            inboxMsg.thumbnail = record.thumbnailPath;
            // Inbox times are in epoch seconds, while record times are in milliseconds. An
            // expiresAt of 0 maps to 0.
            inboxMsg.displayTime = System.currentTimeMillis() / 1000L;
            inboxMsg.expirationTime = record.expiresAt / 1000L;
            inboxMsg.read = false;
            inboxMsg.actionable = message.isActionable();
            record.inboxId = inboxManager.addMessage(inboxMsg, message);
            // Inbox-only messages are logged and marked seen without a notification or stats
            // increment, so they do not count toward frequency caps.
            if (message.MsgInboxOnly)
            {
                SdkManager sdk = host;
                GoalsManager goals = sdk.goalsManager;
                sdk.pollLogsManager.logMessage(message, "CAMPAIGN_DISPLAYED", 10);
                goals.recordGoalMessage(message, false);
                markSeen(message.SdkTrigId);
                return;
            }
        }

        switch (message.getMediaType())
        {
            case AppMessage.MEDIA_TYPE_OFFLINE_PUSH:
            case AppMessage.MEDIA_TYPE_ONLINE_PUSH:
                showNotification(message, record);
                break;

            case AppMessage.MEDIA_TYPE_INTERACTIVE_DISPLAY_MESSAGE:
                // An interactive message that is not in-app-push enabled runs straight away. It is
                // marked seen first, which does not pass through showNotification's counters.
                if (message.MsgInAppPushEnabled)
                {
                    showNotification(message, record);
                }
                else
                {
                    markSeen(message.SdkTrigId);
                    executeMessage(message, record);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a bitmask summarising all active trigger conditions for fast
     * signal collection scheduling.
     *
     * @param message message to compute mask for
     * @return combined sensor mask
     */
    private long buildTriggerMask(AppMessage message)
    {
        // Each trigger sets fixed bits that signal collection relies on. Linear accelerometer sets
        // two bits (3L), weather sets two (0x60L), and 0x200000L (activity) is also tested in
        // updateSensorAlarm, so changing a bit value breaks stored masks.
        long mask = message.TrigNoiseEnabled
                ? 0x40000L
                : 0L;
        if (message.TrigLocationEnabled)
        {
            mask |= 0x80000L;
            if ("COUNTRY".equalsIgnoreCase(message.TrigLocationType))
            {
                mask |= 0x100000L;
            }
        }
        if (message.TrigBrightnessEnabled) mask |= 0x80L;
        if (message.TrigActivityEnabled) mask |= 0x200000L;
        if (message.TrigLinearAcceleratorEnabled) mask |= 3L;
        if (message.TrigGyroscopeEnabled) mask |= 4L;
        if (message.TrigProximityEnabled) mask |= 0x10L;
        if (message.TrigDeviceOrientationEnabled) mask |= 0x8000L;
        if (message.TrigWeatherEnabled) mask |= 0x60L;
        // The connectivity bit is set only when an SSID filter is present. Both SSID fields are
        // assumed non-null here.
        if (message.TrigConnectivityEnabled && (
                !message.TrigWifiAvailableSsid.isEmpty() ||
                !message.TrigWifiAvailableSsids.isEmpty()))
        {
            mask |= 0x400000L;
        }
        return mask;
    }

    /**
     * Launches the IDM (Interactive Display Message) activity or opens an
     * external URL for interactive messages.
     *
     * @param message interactive message to display
     * @param record display record tracking the notification
     * @return true if the activity was launched successfully
     */
    private boolean showIdmActivity(AppMessage message, DisplayRecord record)
    {
        Context context = host.context;
        // For type 1, an invalid URL still falls back to an external ACTION_VIEW of the
        // interactive URL, but only if some app can resolve it; otherwise the message is not
        // handled.
        if (message.getIdmType() == AppMessage.IAM_TYPE_URL)
        {
            // Web IDM: show in the in-app activity, or fall back to an external viewer
            if (ensureValidUrl(message))
            {
                Intent intent = new Intent(context, OpenBackIamActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("com.belrefen.extra.MESSAGE_ID_EXTRA", message.SdkTrigId);
                intent.putExtra("com.belrefen.extra.MESSAGE_TRACKING_EXTRA", record.trackingId);
                intent.putExtra("com.belrefen.extra.MESSAGE_TYPE_EXTRA", AppMessage.IAM_TYPE_URL);
                context.startActivity(intent);
                return true;
            }
            else
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.MsgInteractiveDisplayUrl));
                if (canResolveIntent(context, intent))
                {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    return true;
                }
                return false;
            }
        }
        else
        {
            // Other IDM types: launch in-app activity
            Intent intent = new Intent(context, OpenBackIamActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.belrefen.extra.MESSAGE_ID_EXTRA", message.SdkTrigId);
            intent.putExtra("com.belrefen.extra.MESSAGE_TRACKING_EXTRA", record.trackingId);
            intent.putExtra("com.belrefen.extra.MESSAGE_TYPE_EXTRA", message.getIdmType());
            context.startActivity(intent);
            return true;
        }
    }

    /**
     * Creates a display record with localized title, body, and payload.
     *
     * @param message source message
     * @return constructed display record
     */
    private DisplayRecord createDisplayRecord(AppMessage message)
    {
        JsonObject templateData = host.getTemplateData();
        DisplayRecord record = new DisplayRecord();
        record.messageId = message.SdkTrigId;
        record.scheduledTime = System.currentTimeMillis();
        record.channelId = message.MsgChannel;
        record.trackingId = UUID.randomUUID().toString();
        record.title = MoustacheRenderer.renderTemplate(message.MsgPushTitle, templateData).trim();
        record.body = MoustacheRenderer.renderTemplate(message.MsgPushMessage, templateData).trim();
        record.payload = MoustacheRenderer.renderTemplate(message.MsgInboxPayload, templateData).trim();
        File thumb = getCachedFile(message.SdkTrigId, "thumb");
        record.thumbnailPath = (thumb != null) ? thumb.getAbsolutePath() : null;
        // For media type 5, the title and body are replaced by the interactive display text after
        // the push text was rendered.
        if (message.getMediaType() == AppMessage.MEDIA_TYPE_INTERACTIVE_DISPLAY_MESSAGE)
        {
            record.title = MoustacheRenderer.renderTemplate(message.MsgInteractiveDisplayTitle, templateData).trim();
            record.body = MoustacheRenderer.renderTemplate(message.MsgInteractiveDisplayMessage, templateData).trim();
        }
        // Compute absolute expiry time from the message's duration or epoch settings
        if (message.MsgPushMessageExpiryDurationInSeconds > 0L)
        {
            record.expiresAt = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(message.MsgPushMessageExpiryDurationInSeconds);
        }
        else if (message.MsgExpireEpoch > 0L)
        {
            record.expiresAt = TimeUnit.SECONDS.toMillis(message.MsgExpireEpoch);
            // A non-GMT epoch is treated as a wall-clock time and shifted to the device's local
            // zone.
            if (!message.MsgExpireIsGmt)
            {
                record.expiresAt = DateUtils2.toUtcTime(record.expiresAt);
            }
        }
        return record;
    }

    /**
     * Enforces daily, weekly, monthly, and yearly display caps.
     *
     * @return true if any limit has been reached
     */
    private boolean exceedsDisplayLimits()
    {
        SdkManager host = this.host;
        AppSettings settings = host.settings;
        DebugSettings debug = host.debugSettings;
        PollLogsManager logs = host.pollLogsManager;

        if (debug.enabled && debug.ignoreMaximums)
        {
            return false;
        }

        long now = System.currentTimeMillis();

        // Reset each counter when the corresponding calendar period rolls over
        if (stats.currentYear != DateUtils2.getYear(now))
        {
            stats.currentYear = DateUtils2.getYear(now);
            stats.currentMonth = DateUtils2.getMonth(now);
            stats.currentWeek = DateUtils2.getWeekOfYear(now);
            stats.currentDay = DateUtils2.getDayOfYear(now);
            stats.currentYearCount = 0L;
            stats.currentMonthCount = 0L;
            stats.currentWeekCount = 0L;
            stats.currentDayCount = 0L;
        }
        else if (stats.currentMonth != DateUtils2.getMonth(now))
        {
            stats.currentMonth = DateUtils2.getMonth(now);
            stats.currentWeek = DateUtils2.getWeekOfYear(now);
            stats.currentDay = DateUtils2.getDayOfYear(now);
            stats.currentMonthCount = 0L;
            stats.currentWeekCount = 0L;
            stats.currentDayCount = 0L;
        }
        else if (stats.currentWeek != DateUtils2.getWeekOfYear(now))
        {
            stats.currentWeek = DateUtils2.getWeekOfYear(now);
            stats.currentDay = DateUtils2.getDayOfYear(now);
            stats.currentWeekCount = 0L;
            stats.currentDayCount = 0L;
        }
        else if (stats.currentDay != DateUtils2.getDayOfYear(now))
        {
            stats.currentDay = DateUtils2.getDayOfYear(now);
            stats.currentDayCount = 0L;
        }

        // Saved even when nothing rolled over, so every check writes to prefs.
        saveStats();

        String reason;
        // Caps are compared with >=, so a cap of 0 blocks every message, and the year cap is
        // reported before the smaller periods.
        if (stats.currentYearCount >= settings.SdkMaxMessagesPerYear)
        {
            Logger2.debug("[OpenBack] Did exceed maximum per year");
            reason = "TRIGGER_MAX_MESSAGE_REACHED_YEAR";
        }
        else if (stats.currentMonthCount >= settings.SdkMaxMessagesPerMonth)
        {
            Logger2.debug("[OpenBack] Did exceed maximum per month");
            reason = "TRIGGER_MAX_MESSAGE_REACHED_MONTH";
        }
        else if (stats.currentWeekCount >= settings.SdkMaxMessagesPerWeek)
        {
            Logger2.debug("[OpenBack] Did exceed maximum per week");
            reason = "TRIGGER_MAX_MESSAGE_REACHED_WEEK";
        }
        else if (stats.currentDayCount >= settings.SdkMaxMessagesPerDay)
        {
            Logger2.debug("[OpenBack] Did exceed maximum per day");
            reason = "TRIGGER_MAX_MESSAGE_REACHED_DAY";
        }
        else
        {
            return false;
        }

        logs.logEvent(reason, 50);
        return true;
    }

    /**
     * Opens a URL or deep link for push-type messages (URL redirect or app link).
     *
     * @param message push message
     * @param record display record
     * @return true if the push was executed
     */
    private boolean executePush(AppMessage message, DisplayRecord record)
    {
        if (message.getPushType() == AppMessage.PUSH_TYPE_MESSAGE)
        {
            // For push type 2, the app is opened with the payload only when in the foreground; the
            // message is still reported as executed either way.
            if (LifecycleManager.getInstance().isForeground())
            {
                AppInfo.openApp(host.context, LifecycleManager.getInstance().getCurrentActivityName(), record.payload);
            }
            // Counts as executed whether or not the app is in the foreground
            return true;
        }
        else if (message.getPushType() == AppMessage.PUSH_TYPE_URL)
        {
            Context context = host.context;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.MsgPushUrl));
            if (canResolveIntent(context, intent))
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the current local time falls within the configured night window.
     *
     * @return true if display should be suppressed
     */
    private boolean isNightTime()
    {
        AppSettings settings = host.settings;
        DebugSettings debug = host.debugSettings;
        if (debug.enabled && debug.ignoreNightTime)
        {
            return false;
        }
        try
        {
            String[] startParts = settings.SdkNightTimeStartTime.split(":");
            int startMins = MoustacheRenderer.toIntOr(startParts[0], 0) * 60
                    + MoustacheRenderer.toIntOr(startParts[1], 0);
            String[] endParts = settings.SdkNightTimeEndTime.split(":");
            int endMins = MoustacheRenderer.toIntOr(endParts[0], 0) * 60
                    + MoustacheRenderer.toIntOr(endParts[1], 0);
            Calendar cal = Calendar.getInstance();
            int nowMins = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            // A start later than the end means the window wraps past midnight. For example,
            // 22:00–07:00 gives start 1320 and end 420, so 23:00 (1380) and 06:59 (419) are night.
            // The non-wrapping window includes its end minute, while the wrapping one excludes it.
            if (startMins > endMins)
            {
                // Spans midnight: night is from startMins to midnight AND midnight to endMins
                return nowMins >= startMins || nowMins < endMins;
            }
            else
            {
                return nowMins >= startMins && nowMins <= endMins;
            }
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Returns true if the minimum time gap between message notifications has not elapsed.
     *
     * @return true if display must be delayed
     */
    private boolean isWithinMinInterval()
    {
        AppSettings settings = host.settings;
        DebugSettings debug = host.debugSettings;
        if (debug.enabled && debug.ignoreMinimumDelay)
        {
            return false;
        }
        // lastMessageNotification starts at 0, so the first message always passes the interval
        // check.
        long elapsed = System.currentTimeMillis() - stats.lastMessageNotification;
        return elapsed < TimeUnit.MINUTES.toMillis(settings.SdkMinTimeBetweenNotifications);
    }

    /**
     * Persists the message display stats.
     */
    private void saveStats()
    {
        host.prefs.putString2("message_stats", new Gson().toJson(stats));
    }

    /**
     * Persists the topic subscription list.
     */
    private void saveTopics()
    {
        host.prefs.putString2("message_topics", new Gson().toJson(topics));
    }

    /**
     * Updates the OR'd sensor bitmask, adjusts the SensorAlarm accordingly,
     * and dispatches a message check command.
     */
    private void refreshSensorState()
    {
        sensorMask = messageDatabase.getSensorMask();
        host.prefs.putLong2("message_sensors", sensorMask);
        updateSensorAlarm();
        if (host.debugSettings.enabled)
        {
            sendLocalBroadcast(host.context, "com.belrefen.action.MESSAGE_LOAD");
        }
        dispatchEvent(new Command("campaigns_check"));
    }

    /**
     * Returns the locally cached asset file for the given message and type.
     *
     * @param messageId message identifier
     * @param type which asset (e.g. thumbnail or IDM image)
     * @return cached file, or null if not yet downloaded
     */
    public File getCachedFile(long messageId, String type)
    {
        MessageDatabase.AssetRecord asset = messageDatabase.findAsset(messageId, type);
        if (asset != null && asset.path != null && !(asset.path.isEmpty()))
        {
            return new File(asset.path);
        }
        return null;
    }

    /**
     * Cancels any previously scheduled message-check and refresh alarms.
     */
    void scheduleAlarms()
    {
        AlarmScheduler alarmScheduler = host.alarmScheduler;
        alarmScheduler.cancelAlarm("com.belrefen.action.MESSAGE_LOAD", 0);
        alarmScheduler.cancelAlarm("com.belrefen.action.MESSAGE_CHECK", 0);
    }

    /**
     * Shows the display record as a notification, logs the outcome and
     * increments rate counters.
     *
     * @param message message being shown
     * @param record record to display
     */
    void showNotification(AppMessage message, DisplayRecord record)
    {
        SdkManager host = this.host;
        GoalsManager goals = host.goalsManager;
        PollLogsManager logs = host.pollLogsManager;
        NotificationManager notificationManager = host.notificationManager;

        String logEvent;
        if (!notificationManager.isAvailable())
        {
            logEvent = "NOTIFICATION_BLOCKED";
        }
        else if (notificationManager.store(record))
        {
            logs.logMessage(message, "NOTIFICATION_DISPLAYED", 10);
            logs.logMessage(message, "CAMPAIGN_DISPLAYED", 10);

            goals.recordGoalMessage(message, false);
            markSeen(message.SdkTrigId);

            // Increment rate counters only for messages not received as push payloads
            if (record.pushData == null || record.pushData.isEmpty())
            {
                stats.lastMessageNotification = System.currentTimeMillis();
                incrementCounters();
            }

            // Persisted even when the counters were not touched.
            saveStats();
            return;
        }
        else
        {
            logEvent = "NOTIFICATION_FAILED";
        }

        // Reached only on the blocked or failed paths, since the success branch returns.
        logs.logMessage(message, logEvent, 10);
    }

    /**
     * Updates call information signals and triggers a message check.
     *
     * @param call call state
     */
    void onCallEnded(CallInfo call)
    {
        Signals signals = host.signalCollector.getSignals(sensorMask);
        signals.callInfo = call;
        signals.eventType = call.incoming ? "INCOMING_CALL_END" : "OUTGOING_CALL_END";
        checkMessages(signals);
    }

    /**
     * Injects an API-triggered signal event and triggers a message check pass.
     *
     * @param command signal event
     */
    void onSignalEvent(EventCommand command)
    {
        Signals signals = host.signalCollector.getSignals(sensorMask);
        signals.eventType = command.type;
        signals.appPackageUrl = command.packageName;
        signals.signalEvent = command.signal;
        signals.signalEventDelay = command.delay;
        checkMessages(signals);
    }

    /**
     * Parses remote command JSON containing campaigns and optional topic,
     * stores them (replacing stored messages with the same ids), and refreshes
     * sensor state.
     *
     * @param json JSON string with "topic" and "campaigns"
     */
    void handleRemoteCommand(String json)
    {
        String topic = null;
        try
        {
            JsonObject root = JsonUtils.parseJsonObject(json);
            topic = (root.has("topic")) ? root.get("topic").getAsString() : null;
            JsonArray campaignsArray = root.getAsJsonArray("campaigns");
            // A campaign list that is missing or malformed throws, and the whole command is
            // silently ignored. A null topic stores the campaigns under the host app code as
            // non-topic messages.
            ArrayList<AppMessage> messages = new Gson().fromJson(campaignsArray, new TypeToken<ArrayList<AppMessage>>() {}.getType());
            storeMessages(messages, (topic != null) ? topic : host.appCode, "Command", topic != null);
            refreshSensorState();
        }
        catch (Exception ex) { /* ignore */ }
    }

    /**
     * Adds topic names to the subscription list, schedules a refresh, and
     * dispatches a load-messages command.
     *
     * @param names topic names to subscribe
     */
    public void addTopics(List<String> names)
    {
        for (String name : names)
        {
            // Topics are lowercased with Locale.US so comparisons do not depend on the device
            // locale. Empty names and duplicates are skipped.
            String normalized = name.toLowerCase(java.util.Locale.US);
            if (!normalized.isEmpty() && !topics.contains(normalized))
            {
                topics.add(normalized);
                // Clearing the last load date makes the next shouldRefresh pass the time check, so
                // new topics are fetched promptly.
                stats.lastMessageLoadDate = 0L;
            }
        }
        saveStats();
        saveTopics();
        dispatchEvent(new Command("campaigns_load"));
    }

    /**
     * Returns true if enough time has passed since the last download.
     *
     * @param net current network state
     * @return true if a message load should proceed
     */
    boolean shouldRefresh(NetworkState net)
    {
        AppSettings settings = host.settings;
        if (settings.SdkMessagesRefreshWifiOnly && !net.wifi)
        {
            return false;
        }
        // lastMessageLoadDate of 0 means a refresh is always due, subject only to the Wi-Fi
        // restriction.
        long elapsed = System.currentTimeMillis() - stats.lastMessageLoadDate;
        return elapsed > TimeUnit.MINUTES.toMillis(settings.SdkMessagesRefreshFrequency);
    }

    /**
     * Retrieves a single message from local storage.
     *
     * @param id message identifier
     * @return message, or null if not found
     */
    public AppMessage getMessage(long id)
    {
        return messageDatabase.getMessage(id);
    }

    /**
     * Resets the usage counters kept in the message database.
     */
    void clearMessages()
    {
        messageDatabase.resetUsageCounters();
    }

    /**
     * Dispatches to the appropriate handler based on media type:
     * push redirect, universal app, or IDM.
     *
     * @param message message to execute
     * @param record display record to consume
     */
    void executeMessage(AppMessage message, DisplayRecord record)
    {
        SdkManager host = this.host;
        GoalsManager goals = host.goalsManager;
        AppInboxManager inboxManager = host.inboxManager;
        LifecycleManager lifecycle = LifecycleManager.getInstance();
        NotificationManager notificationManager = host.notificationManager;
        // The notification is cancelled before the action runs, whether or not the action then
        // succeeds.
        notificationManager.cancel(message.SdkTrigId);

        boolean handled = false;
        switch (message.getMediaType())
        {
            case AppMessage.MEDIA_TYPE_OFFLINE_PUSH:
            case AppMessage.MEDIA_TYPE_ONLINE_PUSH:
                handled = executePush(message, record);
                break;
            case AppMessage.MEDIA_TYPE_INTERACTIVE_DISPLAY_MESSAGE:
                handled = showIdmActivity(message, record);
                break;
            default:
                break;
        }

        if (handled)
        {
            goals.recordGoalMessage(message, true);
            inboxManager.markReadById(record.inboxId);
            stats.lastMessageExecuted = System.currentTimeMillis();
            saveStats();
        }
        else if (lifecycle.isForeground())
        {
            AppInfo.openApp(host.context, lifecycle.getCurrentActivityName(), record.payload);
        }
    }

    /**
     * Cancels the notifications whose ids are listed in the JSON; cancels
     * all of them when the list is empty.
     *
     * @param json JSON with "ids" array
     */
    void removeMessagesByIds(String json)
    {
        try
        {
            NotificationManager notificationManager = host.notificationManager;
            JsonObject root = JsonUtils.parseJsonObject(json);
            JsonArray ids = root.getAsJsonArray("ids");
            ArrayList<Long> idList = JsonUtils.parseLongListElement(ids);
            // An empty id list cancels every notification, not none.
            if (idList.size() == 0)
            {
                notificationManager.clearAll();
            }
            else
            {
                for (long id : idList)
                {
                    notificationManager.cancel(id);
                }
            }
        }
        catch (Exception ex) { /* ignore */ }
    }

    /**
     * Removes topic names from the subscription list and discards their
     * messages.
     *
     * @param names topic names to unsubscribe
     */
    public void removeTopics(List<String> names)
    {
        for (String name : names)
        {
            String normalized = name.toLowerCase(java.util.Locale.US);
            // The removed topic's messages are looked up under the lowercased name, the same key
            // they were stored under by loadMessages.
            if (topics.contains(normalized))
            {
                topics.remove(normalized);
                ArrayList<AppMessage> topicMessages = messageDatabase.getMessagesByApp(normalized);
                discardMessages(topicMessages);
            }
        }
        saveTopics();
    }

    /**
     * Resets the frequency-cap counters and last display times, then
     * persists them.
     */
    void resetCounters()
    {
        stats.currentYearCount = 0L;
        stats.currentMonthCount = 0L;
        stats.currentWeekCount = 0L;
        stats.currentDayCount = 0L;
        stats.lastMessageExecuted = 0L;
        stats.lastMessageNotification = 0L;
        saveStats();
    }

    /**
     * Records a click for a message.
     *
     * @param messageId message identifier
     */
    public void markClicked(long messageId)
    {
        try
        {
            messageDatabase.recordClick(messageId, System.currentTimeMillis());
        }
        catch (Exception ex) { /* ignore */ }
    }

    /**
     * Cancels all notifications registered for the given event name.
     *
     * @param event event name
     */
    void cancelEvent(String event)
    {
        SdkManager host = this.host;
        PollLogsManager logs = host.pollLogsManager;
        NotificationManager notificationManager = host.notificationManager;
        logs.logEvent("EVENT_CANCEL", 50);
        ArrayList<AppMessage> messages = messageDatabase.getMessagesByEvent(event);
        for (AppMessage msg : messages)
        {
            notificationManager.cancel(msg.SdkTrigId);
        }
    }

    /**
     * Records a display for a message.
     *
     * @param messageId message identifier
     */
    public void markSeen(long messageId)
    {
        try
        {
            messageDatabase.recordDisplay(messageId, System.currentTimeMillis());
        }
        catch (Exception ex) { /* ignore */ }
    }

    /**
     * Schedules all messages whose IDs are listed in the given JSON
     * for immediate display.
     *
     * @param json JSON holding the message ids
     */
    void triggerMessages(String json)
    {
        ArrayList<Long> ids = JsonUtils.parseLongList(json);
        if (ids.size() > 0)
        {
            ArrayList<AppMessage> messages = messageDatabase.getGroupedMessagesByIds(ids);
            for (AppMessage msg : messages)
            {
                scheduleMessage(msg);
            }
        }
    }

    /**
     * Downloads all queued-but-not-yet-downloaded assets from their remote URLs.
     */
    void downloadAssets()
    {
        ArrayList<MessageDatabase.AssetRecord> pending = messageDatabase.getPendingAssets();
        for (MessageDatabase.AssetRecord asset : pending)
        {
            // Files are named with a message id and asset type prefix, so the same remote name
            // used by two messages or asset types does not collide. Failed downloads leave the
            // asset pending for a later pass.
            String filename = URLUtil.guessFileName(asset.url, null, null);
            filename = asset.messageId + "_" + asset.type + "_" + filename;
            File destination = new File(SdkManager.assetsDir, filename);
            Downloader.DownloadResult result = Downloader.download(asset.url, destination.getAbsolutePath());
            if (result.status == 200)
            {
                asset.path = destination.getAbsolutePath();
                asset.mimeType = result.mimeType;
                messageDatabase.updateAsset(asset);
            }
        }
    }

    /**
     * Shows a notification for a raw push payload.
     *
     * @param pushData raw push payload
     */
    void showPushMessage(String pushData)
    {
        JsonObject templateData = host.getTemplateData();
        AppMessage message = parsePushMessage(pushData);
        if (message != null)
        {
            DisplayRecord record = new DisplayRecord();
            record.messageId = message.SdkTrigId;
            record.trackingId = UUID.randomUUID().toString();
            record.scheduledTime = System.currentTimeMillis();
            record.title = MoustacheRenderer.renderTemplate(message.MsgPushTitle, templateData).trim();
            record.body = MoustacheRenderer.renderTemplate(message.MsgPushMessage, templateData).trim();
            record.payload = MoustacheRenderer.renderTemplate(message.MsgInboxPayload, templateData).trim();
            record.thumbnailPath = null;
            // A non-empty pushData tells showNotification to skip frequency counters for this
            // record.
            record.pushData = pushData;
            showNotification(message, record);
        }
    }

    /**
     * Parses a push payload into an AppMessage.
     *
     * @param pushData raw JSON push payload
     * @return parsed message, or null if the required "id" field is missing
     */
    AppMessage parsePushMessage(String pushData)
    {
        AppSettings settings = host.settings;
        JsonObject root = JsonUtils.parseJsonObject(pushData);
        if (root.has("id"))
        {
            AppMessage message = new AppMessage();
            // Only "id" is required. Any other field that is absent falls back to an empty or zero
            // default, and a non-empty "url" makes this a URL push.
            message.SdkTrigId = root.get("id").getAsLong();
            message.AppId = "" + settings.SdkAppId;
            message.ClientId = settings.SdkClientId;
            message.MediaTypeCode = "ONLINE-PUSH";
            message.MsgPushTitle = root.has("title") ? root.get("title").getAsString() : "";
            message.MsgPushMessage = root.has("body") ? root.get("body").getAsString() : "";
            message.MsgPushMessageExpiryDurationInSeconds = root.has("expireIn") ? root.get("expireIn").getAsLong() : 0L;
            message.CampaignGroupId = root.has("campaignGroupId") ? root.get("campaignGroupId").getAsLong() : 0L;
            message.GoalCode = root.has("goalCode") ? root.get("goalCode").getAsString() : null;
            message.GoalValidTimeInSec = root.has("goalValidTime") ? root.get("goalValidTime").getAsLong() : 0L;
            if (root.has("url") && !(root.get("url").getAsString().isEmpty()))
            {
                message.MsgPushType = "URL";
                message.MsgPushUrl = root.get("url").getAsString();
            }
            else
            {
                message.MsgPushType = "MESSAGE";
            }
            return message;
        }
        return null;
    }

    /**
     * Returns the subscribed topics.
     *
     * @return current topic list
     */
    public List<String> getTopics()
    {
        return topics;
    }

    /**
     * Returns true if the message database reports pending assets.
     *
     * @return true if the pending count is above zero
     */
    boolean hasStoredMessages()
    {
        return messageDatabase.countPendingAssets() > 0L;
    }

    /**
     * Returns true if subscribed to the given topic, ignoring case.
     *
     * @param name topic name
     * @return true if subscribed to the given topic
     */
    public boolean hasTopic(String name)
    {
        return topics.contains(name.toLowerCase(java.util.Locale.US));
    }

    /**
     * Increments all period counters after a notification is shown.
     */
    void incrementCounters()
    {
        stats.currentDayCount += 1L;
        stats.currentWeekCount += 1L;
        stats.currentMonthCount += 1L;
        stats.currentYearCount += 1L;
    }

    /**
     * Removes messages whose IDs are listed in the given JSON. If no IDs
     * are provided, discards all messages.
     *
     * @param json JSON with "ids" array
     */
    void refreshFromIds(String json)
    {
        JsonObject root = JsonUtils.parseJsonObject(json);
        JsonArray ids = root.getAsJsonArray("ids");
        ArrayList<Long> idList = JsonUtils.parseLongListElement(ids);
        ArrayList<AppMessage> discardList;
        // An empty id list discards every stored message and its assets.
        if (idList.size() == 0)
        {
            discardList = messageDatabase.getAllMessages();
        }
        else
        {
            discardList = messageDatabase.getMessagesByIds(idList);
        }
        discardMessages(discardList);
    }

    /**
     * Loads message settings from remote files in priority order, then the
     * settings of each subscribed topic, and refreshes sensor state.
     */
    void loadMessages()
    {
        SdkManager host = this.host;
        SettingsLoader downloader = host.settingsLoader;
        UserManager userManager = host.userManager;
        AlarmScheduler alarmScheduler = host.alarmScheduler;
        String compliance = userManager.getUsername();
        alarmScheduler.cancelAlarm("com.belrefen.action.MESSAGE_LOAD", 0);
        String normalizedAppCode = host.appCode.toLowerCase(java.util.Locale.US);
        // Settings names are tried in this order: the user's own name, then the app code
        // with a language suffix, then the plain app code. The first file whose SdkAppCode matches
        // is used.
        String[] localesToTry = {
            compliance,
            normalizedAppCode + "_" + DeviceInfo.getLanguage2(),
            normalizedAppCode
        };
        AppSettings settings = findSettingsByAppCode(downloader, localesToTry, normalizedAppCode);

        if (settings != null)
        {
            host.applySettings(settings);
            storeMessages(settings.SdkMessageList, settings.SdkAppCode, "File", false);
            // The load date advances only on success. Failures record their own date and count, so
            // shouldRefresh keeps retrying.
            stats.lastMessageLoadDate = System.currentTimeMillis();
            stats.lastMessageLoadFailCount = 0L;
        }
        else
        {
            stats.lastMessageLoadFailDate = System.currentTimeMillis();
            stats.lastMessageLoadFailCount += 1L;
        }

        saveStats();

        // Topic loads run even when the main load failed. A topic with no matching file keeps its
        // previously stored messages.
        for (String topic : topics)
        {
            String[] topicLocales = {
                topic + "_" + DeviceInfo.getLanguage2(),
                topic
            };
            settings = findSettingsByAppCode(downloader, topicLocales, topic);
            if (settings != null)
            {
                storeMessages(settings.SdkMessageList, settings.SdkAppCode, "File", true);
            }
        }

        refreshSensorState();
    }

    /**
     * Starts the sensor alarm every five minutes when an activity trigger
     * is present, cancels it otherwise.
     */
    void updateSensorAlarm()
    {
        SensorAlarm alarm = host.sensorAlarm;
        // Only the activity trigger bit keeps the periodic sensor alarm running, at a five-minute
        // interval.
        if ((sensorMask & 0x200000L) > 0L)
        {
            alarm.schedule(TimeUnit.MINUTES.toMillis(5L));
        }
        else
        {
            alarm.cancel();
        }
    }

    /**
     * Clears all messages, topics, and rate counters, resetting the manager
     * to a clean state.
     */
    void reset()
    {
        stats = new Stats();
        saveStats();
        topics = new ArrayList<String>();
        saveTopics();
        messageDatabase.clearAll();
    }

    /**
     * Starts the recurring check and load-message alarms if not already
     * scheduled.
     */
    void ensureAlarms()
    {
        SdkManager host = this.host;
        AppSettings settings = host.settings;
        AlarmScheduler alarmScheduler = host.alarmScheduler;
        if (!alarmScheduler.isAlarmSet("com.belrefen.action.MESSAGE_CHECK", 0))
        {
            // The check alarm is scheduled as recurring (true) and the load alarm as one-shot
            // (false). Both are left alone if already scheduled, so changed intervals take effect
            // only after a cancel.
            alarmScheduler.scheduleAction("com.belrefen.action.MESSAGE_CHECK",
                    System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(settings.SdkServiceLaunchEveryXMinutes), true);
        }
        if (!alarmScheduler.isAlarmSet("com.belrefen.action.MESSAGE_LOAD", 0))
        {
            alarmScheduler.scheduleAction("com.belrefen.action.MESSAGE_LOAD",
                    System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(settings.SdkMessagesRefreshFrequency), false);
        }
    }

    /**
     * Discards all messages belonging to subscribed topics and clears the
     * subscription list.
     */
    public void clearTopics()
    {
        for (String topic : topics)
        {
            ArrayList<AppMessage> topicMessages = messageDatabase.getMessagesByApp(topic);
            discardMessages(topicMessages);
        }
        topics.clear();
        saveTopics();
    }
}
