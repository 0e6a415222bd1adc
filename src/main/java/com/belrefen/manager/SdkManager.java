package com.belrefen.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belrefen.logging.AppInfo;
import com.belrefen.logging.DeviceInfo;
import com.belrefen.logging.JsonUtils;
import com.belrefen.logging.Logger2;
import com.belrefen.logging.MoustacheRenderer;
import com.belrefen.logging.Prefs;
import com.belrefen.model.AppMessage;
import com.belrefen.model.AppSettings;
import com.belrefen.model.CallInfo;
import com.belrefen.model.Command;
import com.belrefen.model.DebugSettings;
import com.belrefen.model.DisplayRecord;
import com.belrefen.model.EventCommand;
import com.belrefen.receiver.OpenBackReceiver;
import com.belrefen.service.OpenBackAssetService;
import com.belrefen.service.OpenBackService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hub of the SDK: holds the app code, settings, stores and managers, and runs every command,
 * alarm and broadcast that reaches OpenBackService.
 */
public final class SdkManager {

    /**
     * Manifest meta-data that gives the app code when setAppCode was never called.
     */
    private static final String APP_CODE_META_DATA = "com.belrefen.APP_CODE";

    private static final String EXTRA_COMMAND = "com.belrefen.extra.COMMAND";
    private static final String EXTRA_EVENT = "com.belrefen.extra.EVENT";
    private static final String EXTRA_NOTIFICATION = "com.belrefen.extra.NOTIFICATION";

    private static volatile SdkManager instance = null;

    static File dataDir;
    static File cacheDir;
    static File settingsDir;
    static File assetsDir;

    final Context context;
    final Prefs prefs;
    String appCode;
    AppSettings settings;
    final DebugSettings debugSettings = new DebugSettings();
    final AlarmScheduler alarmScheduler;
    final SensorAlarm sensorAlarm;
    final SettingsLoader settingsLoader = new SettingsLoader();
    final ApiClient apiClient;
    NetworkState networkState;
    final CustomSegments customSegments;
    final UserManager userManager;
    final PollLogsManager pollLogsManager;
    final SignalCollector signalCollector;
    final NotificationManager notificationManager;
    final AppInboxManager inboxManager;
    final GoalsManager goalsManager;
    final MessageManager messageManager;

    private final CallInfo callInfo = new CallInfo();
    private boolean callRinging;
    private boolean callOffHook;

    private SdkManager(Context applicationContext) {
        context = applicationContext;

        dataDir = new File(context.getFilesDir(), "openback");
        cacheDir = new File(context.getCacheDir(), "openback");
        settingsDir = new File(dataDir, "settings");
        assetsDir = new File(dataDir, "assets");
        cacheDir.mkdirs();
        settingsDir.mkdirs();
        assetsDir.mkdirs();

        prefs = new Prefs(context, "com.belrefen.prefs");
        appCode = prefs.getString("app_code", null);
        if (appCode == null) {
            Bundle metaData = AppInfo.getMetaData(context);
            appCode = metaData != null ? metaData.getString(APP_CODE_META_DATA) : null;
        }
        settings = prefs.getObject("app_settings", AppSettings.class);
        if (settings == null) {
            settings = new AppSettings();
        }

        LifecycleManager.init(context);
        LifecycleManager.getInstance().restore(prefs);

        alarmScheduler = new AlarmScheduler(context);
        sensorAlarm = new SensorAlarm(context);
        apiClient = new ApiClient(this);
        networkState = new NetworkState(context);
        customSegments = new CustomSegments();
        userManager = new UserManager(this);
        pollLogsManager = new PollLogsManager(this);
        signalCollector = new SignalCollector(this);
        notificationManager = new NotificationManager(this);
        inboxManager = new AppInboxManager(this);
        goalsManager = new GoalsManager(this);
        messageManager = new MessageManager(this);
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager(context.getApplicationContext());
                    if (instance.isAutoStartEnabled()) {
                        instance.start();
                    }
                }
            }
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static SdkManager getCore() {
        return instance;
    }

    public static UserManager getAttributes() {
        return getCore().userManager;
    }

    public static CustomSegments getCustomSegments() {
        return getCore().customSegments;
    }

    public static MessageManager getTopics() {
        return getCore().messageManager;
    }

    public static AppInboxManager getInbox() {
        return getCore().inboxManager;
    }

    public static MessageManager getMessageManager() {
        return getCore().messageManager;
    }

    public static PollLogsManager getPollLogsManager() {
        return getCore().pollLogsManager;
    }

    /**
     * Fills the moustache placeholders of a custom HTML message.
     */
    public static String getCustomHtml(String html) {
        return MoustacheRenderer.renderTemplate(html, getCore().getTemplateData());
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
        prefs.putString2("app_code", appCode);
    }

    public boolean isAutoStartEnabled() {
        return prefs.getBoolean("auto_start", true);
    }

    public void setAutoStart(boolean autoStart) {
        prefs.putBoolean2("auto_start", autoStart);
    }

    public boolean isStarted() {
        return prefs.getBoolean("started", false);
    }

    /**
     * Does nothing without an app code, since no settings file could match.
     */
    public boolean start() {
        if (appCode == null || appCode.isEmpty()) {
            Logger2.error("[OpenBack] No app code set, not starting");
            return false;
        }
        prefs.putBoolean2("started", true);
        OpenBackReceiver.setReceiverEnabled(context, true);
        userManager.fetchPushToken();
        OpenBackService.enqueueService(context, new Intent());
        Logger2.info("[OpenBack] Started");
        return true;
    }

    public boolean stop() {
        prefs.putBoolean2("started", false);
        messageManager.scheduleAlarms();
        pollLogsManager.cancelSend();
        goalsManager.cancelSend();
        sensorAlarm.cancel();
        OpenBackReceiver.setReceiverEnabled(context, false);
        Logger2.info("[OpenBack] Stopped");
        return true;
    }

    /**
     * Runs the command on OpenBackService's worker thread.
     */
    public void process(Command command) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_COMMAND, command);
        OpenBackService.enqueueService(context, intent);
    }

    public void process(EventCommand command) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EVENT, command);
        OpenBackService.enqueueService(context, intent);
    }

    /**
     * Called from OpenBackAssetService; the messages waiting for these assets are checked again.
     */
    public void downloadAssets() {
        messageManager.downloadAssets();
        process(new Command("campaigns_check"));
    }

    /**
     * Attributes, app and time values that message templates can name, all at the top level.
     */
    JsonObject getTemplateData() {
        JsonObject data = userManager.getAttributesJson().getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : AppInfo.describeApp(context).entrySet()) {
            data.add(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, JsonElement> entry : DeviceInfo.getTimeJson().entrySet()) {
            data.add(entry.getKey(), entry.getValue());
        }
        return data;
    }

    /**
     * Keeps the downloaded settings (without their message list) for later processes. An app
     * deleted on the server stops the SDK.
     */
    void applySettings(AppSettings appSettings) {
        settings = appSettings;
        JsonObject json = new Gson().toJsonTree(appSettings).getAsJsonObject();
        json.remove("SdkMessageList");
        prefs.putString2("app_settings", json.toString());
        if (appSettings.SdkAppDeleted) {
            Logger2.warn("[OpenBack] App deleted, stopping");
            stop();
        }
    }

    public synchronized void handleCommand(Command command) {
        Logger2.debug("[OpenBack] " + command);
        if (command.command == null) {
            return;
        }
        networkState = new NetworkState(context);
        switch (command.command) {
            case "campaigns_check":
                if (isStarted()) {
                    // The check cancels the check alarm; it is set again, as after every update.
                    messageManager.onSignalEvent(checkEvent("campaigns_check"));
                    messageManager.ensureAlarms();
                }
                break;
            case "campaigns_load":
                if (isStarted() && networkState.connected && messageManager.shouldRefresh(networkState)) {
                    messageManager.loadMessages();
                }
                break;
            case "campaigns_add":
                messageManager.handleRemoteCommand(command.params);
                downloadAssetsIfNeeded();
                break;
            case "campaigns_remove":
                messageManager.refreshFromIds(command.params);
                break;
            case "campaigns_trigger":
                messageManager.triggerMessages(command.params);
                break;
            case "notifications_remove":
                messageManager.removeMessagesByIds(command.params);
                break;
            case "push":
                messageManager.showPushMessage(command.params);
                break;
            case "counters_reset":
                messageManager.resetCounters();
                messageManager.clearMessages();
                break;
            case "polls_send":
                pollLogsManager.poll();
                pollLogsManager.schedulePoll();
                break;
            case "goals_send":
                goalsManager.sendGoals();
                break;
            case "firebase_token":
                userManager.setPushToken(command.params);
                register();
                break;
            case "goal_log":
                JsonObject goal = JsonUtils.parseJsonObject(command.params);
                goalsManager.logGoal(goal.get("goal").getAsString(), goal.get("step").getAsInt(), goal.get("value").getAsDouble());
                goalsManager.scheduleSend();
                break;
            case "topics_add":
                messageManager.addTopics(parseTopics(command.params));
                break;
            case "topics_remove":
                // Without params every topic is removed.
                if (command.params == null) {
                    messageManager.clearTopics();
                } else {
                    messageManager.removeTopics(parseTopics(command.params));
                }
                break;
            case "openback_reset":
                reset();
                break;
            default:
                Logger2.warn("[OpenBack] Unknown command " + command.command);
                break;
        }
    }

    public synchronized void handleIntent(Intent intent) {
        Command command = intent.getParcelableExtra(EXTRA_COMMAND);
        EventCommand event = intent.getParcelableExtra(EXTRA_EVENT);
        if (command != null) {
            handleCommand(command);
            return;
        }
        networkState = new NetworkState(context);
        if (event != null) {
            if ("event_cancel".equals(event.type)) {
                messageManager.cancelEvent(event.signal);
            } else if (isStarted()) {
                messageManager.onSignalEvent(event);
            }
            return;
        }

        String action = intent.getAction() != null ? intent.getAction() : "campaigns_check";
        switch (action) {
            case "com.belrefen.action.NOTIFICATION_SCHEDULED":
            case "com.belrefen.action.NOTIFICATION_EXPIRED":
            case NotificationManager.ACTION_CLICKED:
                onNotification(action, JsonUtils.fromJson2(intent.getStringExtra(EXTRA_NOTIFICATION), DisplayRecord.class));
                break;
            case "com.belrefen.action.POLLS_SEND":
                pollLogsManager.poll();
                pollLogsManager.schedulePoll();
                break;
            case "com.belrefen.action.GOALS_SEND":
                goalsManager.sendGoals();
                break;
            case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                onPhoneState(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
                break;
            case Intent.ACTION_USER_PRESENT:
                if (settings.SdkUnlockTrigger) {
                    update(checkEvent(action));
                }
                break;
            case Intent.ACTION_BOOT_COMPLETED:
                LifecycleManager.getInstance().recordBoot();
                update(checkEvent(action));
                break;
            default:
                // Message check and load alarms, the sensor alarm, the start of the service and
                // the system broadcasts; package broadcasts carry the package name.
                EventCommand check = checkEvent(action);
                check.setPackageName(intent.getDataString());
                update(check);
                break;
        }
    }

    private static EventCommand checkEvent(String type) {
        EventCommand event = new EventCommand(type);
        // No event delay, so a message keeps its own default delay
        event.delay = -1;
        return event;
    }

    private static ArrayList<String> parseTopics(String params) {
        return JsonUtils.parseStringList(JsonUtils.parseJsonObject(params).get("topics").toString());
    }

    private void register() {
        if (isStarted() && networkState.connected && userManager.needsUpdate()) {
            userManager.register("");
        }
    }

    private void downloadAssetsIfNeeded() {
        if (networkState.connected && (!settings.SdkAssetDownloadWifiOnly || networkState.wifi)
                && messageManager.hasStoredMessages()) {
            OpenBackAssetService.enqueueDownloadAssetsWork(context);
        }
    }

    /**
     * Loads the messages when due, registers the user, checks the messages against the signals
     * of the event and keeps the alarms and uploads going.
     */
    private void update(EventCommand event) {
        if (!isStarted()) {
            return;
        }
        if (networkState.connected && messageManager.shouldRefresh(networkState)) {
            messageManager.loadMessages();
        }
        register();
        messageManager.onSignalEvent(event);
        messageManager.ensureAlarms();
        if (pollLogsManager.canSend(networkState)) {
            pollLogsManager.poll();
        }
        pollLogsManager.schedulePoll();
        if (goalsManager.hasPendingGoals(settings, networkState)) {
            goalsManager.scheduleSend();
        }
        downloadAssetsIfNeeded();
    }

    private void onNotification(String action, DisplayRecord record) {
        if (record == null) {
            return;
        }
        if (action.equals("com.belrefen.action.NOTIFICATION_EXPIRED")) {
            notificationManager.cancel(record.messageId);
            return;
        }
        AppMessage message = (record.pushData != null && !record.pushData.isEmpty())
                ? messageManager.parsePushMessage(record.pushData)
                : messageManager.getMessage(record.messageId);
        if (message == null) {
            notificationManager.cancel(record.messageId);
        } else if (action.equals(NotificationManager.ACTION_CLICKED)) {
            message.TrackingId = record.trackingId;
            pollLogsManager.logMessage(message, "NOTIFICATION_CLICKED", 10);
            messageManager.markClicked(record.messageId);
            messageManager.executeMessage(message, record);
        } else {
            messageManager.showNotification(message, record);
        }
    }

    /**
     * A call is incoming when it rang before going off hook. A call that rang and never went off
     * hook counts as missed.
     */
    private void onPhoneState(String state) {
        long now = System.currentTimeMillis();
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            callRinging = true;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            callInfo.incoming = callRinging;
            callInfo.lastStartTime = now;
            callOffHook = true;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (callOffHook) {
                callInfo.lastEndTime = now;
                callInfo.duration = now - callInfo.lastStartTime;
                if (isStarted() && (callInfo.incoming ? settings.SdkIncomingCallEnabled : settings.SdkOutgoingCallEnabled)) {
                    messageManager.onCallEnded(callInfo);
                }
            } else if (callRinging) {
                callInfo.missedCount++;
            }
            callRinging = false;
            callOffHook = false;
        }
    }

    private void reset() {
        notificationManager.clearAll();
        messageManager.reset();
        pollLogsManager.reset();
        goalsManager.clearGoals();
        inboxManager.cleanup();
        customSegments.removeAll();
        userManager.createUser();
        LifecycleManager.getInstance().resetStats();
    }

    /**
     * The ten custom segment values, persisted under "custom_segments".
     */
    public final class CustomSegments {

        private HashMap<String, Object> values;

        CustomSegments() {
            values = new Gson().fromJson(prefs.getString("custom_segments", "{}"),
                    new TypeToken<HashMap<String, Object>>() {
                    }.getType());
            if (values == null) {
                values = new HashMap<>();
            }
        }

        public Object get(int index) {
            return values.get(String.valueOf(index));
        }

        /**
         * Accepts indexes 1 to 10 and text, number or boolean values; null clears the segment.
         *
         * @return true if the value was saved
         */
        public boolean set(int index, Object value) {
            if (index < 1 || index > 10) {
                return false;
            }
            if (value == null) {
                values.remove(String.valueOf(index));
            } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                values.put(String.valueOf(index), value);
            } else {
                return false;
            }
            prefs.putObject("custom_segments", values);
            return true;
        }

        public void removeAll() {
            values = new HashMap<>();
            prefs.putObject("custom_segments", values);
        }
    }
}
