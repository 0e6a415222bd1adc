package com.belrefen.android.sdk.utils.helper;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.gson.Gson;
import com.belrefen.android.sdk.utils.models.TriggerInfoDTO;
import com.belrefen.android.sdk.utils.models.UserInfoExtraDTO;

import java.util.concurrent.TimeUnit;

/**
 * OpenbackService calls - IntentService
 * Only run for a short amount of time
 */
@Keep
public class OpenbackService extends IntentService {


    /**
     * The broadcast flag is the decimal string of this number, "1005", used as a boolean extra
     * key; both ends must build it the same way.
     */
    private static final int SHUTDOWN = 1005;

    /**
     * Constructor
     */
    public OpenbackService() {
        // The name is only the worker thread's name; IntentService runs each intent on that thread
        // one at a time.
        super("OpenBack");
    }

    /**
     * Never returns null from a missing extra or a parse failure: both give an empty
     * CampaignMessageParams so handlers can still run.
     */
    private CampaignMessageParams getCampaignMessageParams(Intent intent) {
        CampaignMessageParams campaignMessageParams;
        String messageInfoJsonString = intent.getStringExtra("messageInfo");
        if (messageInfoJsonString == null) {
            Log.w("OpenBack", "Service Message Info missing");
            campaignMessageParams = new CampaignMessageParams();
        } else {
            try {
                Gson gson = new Gson();
                campaignMessageParams = gson.fromJson(messageInfoJsonString, CampaignMessageParams.class);
            } catch (Exception json) {
                Log.e("OpenBack", "JSON Error", json);
                campaignMessageParams = new CampaignMessageParams();
            }
        }
        return campaignMessageParams;
    }

    /**
     * Same fallback rule as getCampaignMessageParams: a missing or unparsable SERVICE_TRIGGER_INFO
     * gives an empty TriggerInfoDTO.
     */
    private TriggerInfoDTO getTriggerInfo(Intent intent) {
        TriggerInfoDTO triggerInfoDTO;
        String triggerInfoJsonString = intent.getStringExtra("SERVICE_TRIGGER_INFO");
        if (triggerInfoJsonString == null) {
            Log.w("OpenBack", "Service Trigger Info missing");
            triggerInfoDTO = new TriggerInfoDTO();
        } else {
            try {
                Gson gson = new Gson();
                triggerInfoDTO = gson.fromJson(triggerInfoJsonString, TriggerInfoDTO.class);
            } catch (Exception json) {
                Log.e("OpenBack", "JSON Error", json);
                triggerInfoDTO = new TriggerInfoDTO();
            }
        }
        return triggerInfoDTO;
    }

    /**
     * The next fetch is scheduled before any network check, so the repeating chain keeps going
     * while offline or off Wi-Fi.
     */
    private void handleAppMessages() {
        /* Scheduling - Re-schedule this check */
        Log.v("OpenBack", "[OpenBackService] Getting Latest app messages OpenBack SDK");
        // The frequency is read in minutes; for example, 60 gives now + 3,600,000 ms.
        long reScheduledTime = System.currentTimeMillis()
                + TimeUnit.MINUTES.toMillis(AppHelper.getUpdateAppMessagesFrequency(getApplicationContext()));
        AlarmScheduler.scheduleAppMessagesFetch(getApplicationContext(), "FETCH_APP_MESSAGES", reScheduledTime, "fetch_messages");

        if (NetworkHelper.isNetworkConnected(getApplicationContext())) {
            if (AppHelper.isRefreshAppMessagesWifiOnly(getApplicationContext())) {
                // Under the Wi-Fi-only setting, mobile data alone skips the fetch without logging
                // it; the next alarm retries.
                if (ConnectionUtils.getWifiConnectionState(getApplicationContext()).equalsIgnoreCase("CONNECTED")) {
                    AppMessageHelper.retryCampaignLoadOnSslError(getApplicationContext());
                }
            } else {
                AppMessageHelper.retryCampaignLoadOnSslError(getApplicationContext());
            }
        } else {
            Log.w("OpenBack", "Network connection not available, failed to getting latest app messages");
        }
    }

    /**
     * Reschedules itself first, then may show a triggered message, gated by the night-time
     * setting, the launch-trigger flag, the checker-scheduled flag and the send-allowed throttle.
     */
    private void handleCheckTimeToShowMessage(Intent intent) {

        /* Logging */
        Log.v("OpenBack", "[OpenBackService] CHECK TO SEE IF TIME TO SHOW MESSAGE - PROCESSING");

        /* Trigger */
        TriggerInfoDTO triggerInfoDTO = getTriggerInfo(intent);

        /* Scheduling - Re-schedule this check */
        long newTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AppHelper.getServiceEveryXMinutes(getApplicationContext()));
        // Normal reschedule. In the night branch below it is set again for morning, and only the
        // later call stays in effect if the scheduler replaces alarms with the same key.
        AlarmScheduler.scheduleMessageCheck(getApplicationContext(), "CHECK_TIME_TO_SHOW_MESSAGE", newTime, "check_time_to_show_message");

        if (AppHelper.isNightTimeEnabled(getApplicationContext())) {

            /* If not night time display message */
            if (!AppHelper.isNightTime(getApplicationContext()) && AppHelper.isServiceLaunchTrigger(getApplicationContext()) && AppHelper.isServiceCheckerScheduled(getApplicationContext())) {
                //if there is no message already displayed in last 15 minutes then do it now!
                boolean isAllowed = AppHelper.isMessageSendAllowed(getApplicationContext());
                if (isAllowed) {
                    TriggerMessageDisplayer.displayTriggeredMessage(getApplicationContext(), triggerInfoDTO);
                } else {
                    Log.d("OpenBack", " Message aborted -message displayed less than 15 minutes ago..");
                }
            } else if (AppHelper.isNightTime(getApplicationContext())) {
                // For example, 300 minutes to morning puts the next check at now + 18,000,000 ms.
                int delayTillMorning = AppHelper.getMinutesToMorning(getApplicationContext());
                long now = System.currentTimeMillis();
                long firstRunAt = now + TimeUnit.MINUTES.toMillis(delayTillMorning);
                AlarmScheduler.scheduleMessageCheck(getApplicationContext(), "CHECK_TIME_TO_SHOW_MESSAGE", firstRunAt, "check_time_to_show_message");
                Log.v("OpenBack", "OpenBackService invoked, NIGHT TIME HOURS - DELAY CHECK TILL MORNING");
            } else if (!AppHelper.isServiceLaunchTrigger(getApplicationContext())) {
                Log.d("OpenBack", "OpenBackService SERVICE CHECKER DISABLED - do not display at between 23:59-06:00");
            } else {
                Log.d("OpenBack", "OpenBackService SHOULD NOT BE GOING HERE!");
            }
        } else { // ignore night time work in all circumstances
            if (AppHelper.isServiceLaunchTrigger(getApplicationContext()) && AppHelper.isServiceCheckerScheduled(getApplicationContext())) {
                boolean isAllowed = AppHelper.isMessageSendAllowed(getApplicationContext());
                if (isAllowed) {
                    TriggerMessageDisplayer.displayTriggeredMessage(getApplicationContext(), triggerInfoDTO);
                } else {
                    Log.d("OpenBack", " Message aborted -- message displayed less than 15 minutes ago..");
                }
            } else if (!AppHelper.isServiceLaunchTrigger(getApplicationContext())) {
                Log.d("OpenBack", "OpenBackService SERVICE CHECKER DISABLED - [note: service disabled also between 23:59-06:00 || or no messaging app available]");
            } else if (!AppHelper.isServiceCheckerScheduled(getApplicationContext())) {
                Log.d("OpenBack", "OpenBackService SERVICE CHECKER ALREADY SCHEDULED");
            } else {
                Log.d("OpenBack", "OpenBackService SHOULD NOT BE GOING HERE!");
            }

        }
    }

    /**
     * The reschedule comes before the network check, as in handleAppMessages, so polling resumes
     * on its own after an outage.
     */
    private void handleDataPolling() {
        /* Scheduling - Re-schedule this checker */
        Log.v("OpenBack", "[OpenBackService] Polling Usage Logs");
        long reScheduledTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AppHelper.getPollDataFrequency(getApplicationContext()));
        AlarmScheduler.scheduleDataPolling(getApplicationContext(), "AUTO_POLLING_DATA", reScheduledTime, "poll_data");

        if (NetworkHelper.isNetworkConnected(getApplicationContext())) {
            if (AppHelper.isPollDataWifiOnly(getApplicationContext())) {
                if (ConnectionUtils.getWifiConnectionState(getApplicationContext()).equalsIgnoreCase("CONNECTED")) {
                    DealPoller.pollData(getApplicationContext());
                }
            } else {
                DealPoller.pollData(getApplicationContext());
            }
        } else {
            Log.w("OpenBack", "Network connection not available, not checking for new deals");
        }
    }

    /**
     * Re-arms itself daily at 11:00, then samples the location and records it as WORK.
     */
    private void handleDayTimeWorkCheck() {
        /* Logging */
        Log.v("OpenBack", "OpenBackService invoked, DAY TIME WORK CHECK - PROCESSING");

        /* Scheduling - Re-schedule this work check*/
        AlarmScheduler.scheduleDailyCheck(getApplicationContext(), "DAY_TIME_WORK_CHECK", 11, 0, "ALARM_DAY_TIME_WORK_CHECK");

        WorkCheckScheduler.checkLocation(getApplicationContext());

        WorkCheckScheduler.recordLocation(getApplicationContext(), "WORK");

        /* Update Home Work location timestamp */
        if (AppHelper.isHomeWorkLocationScheduleDue(getApplication())) {
            // Moves the schedule marker only when it is due, so repeated runs on the same day do
            // not move it again.
            AppHelper.setHomeWorkLocationScheduleDayCheck(getApplication());
        }
    }

    private void handleDownloadAllAssets() {
        Log.v("OpenBack", "[OpenBackService] DOWNLOAD ALL ASSETS - PROCESSING");
        AssetDownloadStatusReporter.getInstance(getApplicationContext()).downloadAllAssets();
    }

    private void handleEmail(Intent intent) {
        Log.v("OpenBack", "[OpenBackService] EMAIL - PROCESSING");

        final CampaignMessageParams campaignMessageParams = getCampaignMessageParams(intent);

        // Re-arms this campaign's own alarm before sending, so the task repeats even when the send
        // below is skipped offline.
        AlarmScheduler.scheduleCampaignTask(getApplicationContext(), "EMAIL", campaignMessageParams, "sms_online");

        if (NetworkHelper.isNetworkConnected(getApplicationContext())) {

            EmailSender.sendEmail(getApplicationContext(), campaignMessageParams);

        } else {
            Log.w("OpenBack", "Network connection not available, Email not sent!");
        }
    }

    private void handleInteractiveDisplayMessage(Intent intent) {
        Log.v("OpenBack", "[OpenBackService] DISPLAY INTERACTIVE DISPLAY MESSAGE - PROCESSING");

        final CampaignMessageParams campaignMessageParams = getCampaignMessageParams(intent);

        AlarmScheduler.scheduleCampaignTask(getApplicationContext(), "INTERACTIVE-DISPLAY-MESSAGE", campaignMessageParams, "interactive");

        NotificationDisplayer.displayInteractiveMessage(getApplicationContext(), campaignMessageParams);
    }

    private void handleInteractiveDisplayMessageNoneIOS(Intent intent) {
        Log.v("OpenBack", "[OpenBackService] DISPLAY INTERACTIVE DISPLAY MESSAGE - PROCESSING");

        final CampaignMessageParams campaignMessageParams = getCampaignMessageParams(intent);

        AlarmScheduler.scheduleCampaignTask(getApplicationContext(), "INTERACTIVE-DISPLAY-MESSAGE", campaignMessageParams, "interactive");

        // Records a click before the activity opens, because this style opens the message at once
        // with no notification to tap.
        EventTracker.trackEvent(getApplicationContext(), campaignMessageParams, "NOTIFICATION_CLICKED", true, DealPoller.EventPriority.IMPORTANT);

        Intent intentIdm = new Intent(getApplicationContext(), DisplayInteractiveMessage.class);
        // NEW_TASK is required because the activity starts from a Service context, not from an
        // Activity.
        intentIdm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentIdm.putExtra("INTERACTIVE_DISPLAY_MESSAGE_CONTENTS", campaignMessageParams);
        getApplicationContext().startActivity(intentIdm);
    }

    /**
     * Same as handleDayTimeWorkCheck but runs daily at 02:00 and records the location as HOME.
     */
    private void handleNightTimeHomeCheck() {
        /* Logging */
        Log.v("OpenBack", "[OpenBackService] NIGHT TIME HOME CHECK - PROCESSING");

        /* Scheduling - Re-schedule this work check*/
        AlarmScheduler.scheduleDailyCheck(getApplicationContext(), "NIGHT_TIME_HOME_CHECK", 2, 0, "ALARM_NIGHT_TIME_HOME_CHECK");

        WorkCheckScheduler.checkLocation(getApplicationContext());

        WorkCheckScheduler.recordLocation(getApplicationContext(), "HOME");

        /* Update Home Work location timestamp */
        if (AppHelper.isHomeWorkLocationScheduleDue(getApplication())) {
            AppHelper.setHomeWorkLocationScheduleDayCheck(getApplication());
        }
    }

    private void handleOfflinePush(Intent intent) {
        Log.v("OpenBack", "[OpenBackService] DISPLAY OFFLINE NOTIFICATION - PROCESSING");

        final CampaignMessageParams campaignMessageParams;
        campaignMessageParams = getCampaignMessageParams(intent);

        AlarmScheduler.scheduleCampaignTask(getApplicationContext(), "OFFLINE-PUSH", campaignMessageParams, "notification");

        NotificationDisplayer.displayNotification(getApplicationContext(), campaignMessageParams);
    }

    private void handleOfflineSms(Intent intent) {
        Log.v("OpenBack", "[OpenBackService] OFFLINE SMS - PROCESSING");
        final CampaignMessageParams campaignMessageParams = getCampaignMessageParams(intent);

        AlarmScheduler.scheduleCampaignTask(getApplicationContext(), "OFFLINE-SMS", campaignMessageParams, "sms_offline");

        if (NetworkHelper.isNetworkConnected(getApplicationContext())) {

            SmsSender.sendOfflineSms(getApplicationContext(), campaignMessageParams);

        } else {
            Log.w("OpenBack", "Network connection not available, SMS not sent!");
        }
    }

    private void handleOnlineSms(Intent intent) {
        Log.v("OpenBack", "[OpenBackService] ONLINE SMS - PROCESSING");
        final CampaignMessageParams campaignMessageParams = getCampaignMessageParams(intent);

        AlarmScheduler.scheduleCampaignTask(getApplicationContext(), "ONLINE-SMS", campaignMessageParams, "sms_online");

        // Unlike the offline SMS and email paths, nothing is logged here when there is no network.
        if (NetworkHelper.isNetworkConnected(getApplicationContext())) {

            SmsSender.sendOnlineSms(getApplicationContext(), campaignMessageParams);

        }
    }

    private void handleRetryUserRegistration() {
        Log.v("OpenBack", "[OpenBackService] Retry Create New User OpenBack SDK");
        if (NetworkHelper.isNetworkConnected(getApplicationContext())) {
            UserInfoExtraDTO userInfo = UserInfoProvider.getUserInfoExtra(getApplication());
            InitializeOpenBack.createNewUserCreationRequest(getApplicationContext(), AppHelper.getAppId(getApplicationContext()), userInfo);
        } else {
            Log.w("OpenBack", "Network connection not available, failed to retry register new user");
        }
    }

    /**
     * The trigger info is passed both to the rescheduled alarm and to the recognizer, so an empty
     * DTO from a bad extra goes to both.
     */
    private void handleUserActivityRecognition(Intent intent) {
        Log.v("OpenBack", "[OpenBackService] USER_ACTIVITY_RECOGNITION - PROCESSING");
        TriggerInfoDTO triggerInfoDTO = getTriggerInfo(intent);

        /* Scheduling - Re-schedule this activity recognizer*/
        AlarmScheduler.scheduleTriggerTask(getApplicationContext(), "FETCH_USER_ACTIVITY_RECOGNITION", triggerInfoDTO, "activity_recognition");

        ActivityRecognizer activityRecognizer = new ActivityRecognizer();
        activityRecognizer.startRecognition(getApplicationContext(), triggerInfoDTO);
    }

    /**
     * Every task except DOWNLOAD_ALL_ASSETS also triggers an asset download first. After dispatch,
     * overdue polling or fetching is caught up, and the three base alarms are re-armed if they are
     * gone.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            final String taskType = intent.getStringExtra("taskType");
            if (taskType != null) {
                /* Makes sure these assets download */
                if (!taskType.equals("DOWNLOAD_ALL_ASSETS")) {
                    handleDownloadAllAssets();
                }

                // The shutdown flag skips both the dispatch and the alarm re-arming below.
                if (intent.getBooleanExtra(String.valueOf(SHUTDOWN), false)) {
                    Log.i("OpenBack", "Service shutdown requested");
                    stopSelf();
                } else {
                    int type = -1;
                    // Unknown task types leave type at -1, so the dispatch does nothing, but the
                    // catch-up and re-arm steps below still run.
                    switch (taskType) {
                        case "AUTO_POLLING_DATA":
                            type = 0;
                            break;
                        // Type 1 has no case in the dispatch switch, so activity recognition never
                        // runs from here.
                        case "FETCH_USER_ACTIVITY_RECOGNITION":
                            type = 1;
                            break;
                        case "NIGHT_TIME_HOME_CHECK":
                            type = 2;
                            break;
                        case "DAY_TIME_WORK_CHECK":
                            type = 3;
                            break;
                        case "RETRY_REGISTER_USER":
                            type = 4;
                            break;
                        case "FETCH_APP_MESSAGES":
                            type = 5;
                            break;
                        case "CHECK_TIME_TO_SHOW_MESSAGE":
                            type = 6;
                            break;
                        case "INTERACTIVE-DISPLAY-MESSAGE":
                            type = 7;
                            break;
                        case "INTERACTIVE-DISPLAY-MESSAGE-NONE-IOS-STYLE":
                            type = 8;
                            break;
                        case "OFFLINE-PUSH":
                            type = 9;
                            break;
                        case "OFFLINE-SMS":
                            type = 11;
                            break;
                        case "ONLINE-SMS":
                            type = 10;
                            break;
                        case "EMAIL":
                            type = 12;
                            break;
                        case "DOWNLOAD_ALL_ASSETS":
                            type = 13;
                            break;
                    }
                    switch (type) {
                        case 0:
                            handleDataPolling();
                            break;
                        case 2:
                            handleNightTimeHomeCheck();
                            break;
                        case 3:
                            handleDayTimeWorkCheck();
                            break;
                        case 4:
                            handleRetryUserRegistration();
                            break;
                        case 5:
                            handleAppMessages();
                            break;
                        case 6:
                            handleCheckTimeToShowMessage(intent);
                            break;
                        case 7:
                            handleInteractiveDisplayMessage(intent);
                            break;
                        case 8:
                            handleInteractiveDisplayMessageNoneIOS(intent);
                            break;
                        case 9:
                            handleOfflinePush(intent);
                            break;
                        case 10:
                            handleOnlineSms(intent);
                            break;
                        case 11:
                            handleOfflineSms(intent);
                            break;
                        case 12:
                            handleEmail(intent);
                            break;
                        case 13:
                            handleDownloadAllAssets();
                            break;
                    }
                    // A catch-up poll runs when the last poll is older than one period; for
                    // example, last poll at T with a 30-minute period runs once now > T +
                    // 1,800,000 ms.
                    long now = System.currentTimeMillis();
                    long dataOverDueTime = AppHelper.getLastPolledDate(context) +
                            TimeUnit.MINUTES.toMillis(AppHelper.getPollDataFrequency(context));
                    if (!taskType.equals("AUTO_POLLING_DATA") && (now > dataOverDueTime)) {
                        handleDataPolling();
                    }

                    long polledMessagesOverDueTime = AppHelper.getLastRefreshMessageDate(context) +
                            TimeUnit.MINUTES.toMillis(AppHelper.getUpdateAppMessagesFrequency(context));
                    if (!taskType.equals("FETCH_APP_MESSAGES") && (now > polledMessagesOverDueTime)) {
                        handleAppMessages();
                    }

                    // A fresh empty TriggerInfoDTO is used as the lookup key, matching how these
                    // base alarms are identified.
                    if (!AlarmScheduler.isAlarmSet(context, "AUTO_POLLING_DATA",
                            new TriggerInfoDTO(), "poll_data")) {
                        AlarmScheduler.scheduleDataPolling(context, "AUTO_POLLING_DATA",
                                System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AppHelper.getPollDataFrequency(context)),
                                "poll_data");
                    }

                    if (!AlarmScheduler.isAlarmSet(context, "FETCH_APP_MESSAGES",
                            new TriggerInfoDTO(), "fetch_messages")) {
                        AlarmScheduler.scheduleAppMessagesFetch(context, "FETCH_APP_MESSAGES",
                                System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AppHelper.getUpdateAppMessagesFrequency(context)),
                                "fetch_messages");
                    }

                    // The message check is only re-armed when the launch trigger is enabled.
                    if (AppHelper.isServiceLaunchTrigger(context)) {
                        if (!AlarmScheduler.isAlarmSet(context, "CHECK_TIME_TO_SHOW_MESSAGE",
                                new TriggerInfoDTO(), "check_time_to_show_message")) {
                            AlarmScheduler.scheduleMessageCheck(context, "CHECK_TIME_TO_SHOW_MESSAGE",
                                    System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AppHelper.getServiceEveryXMinutes(context)),
                                    "check_time_to_show_message");
                        }
                    }
                }
            } else {
                // Thrown only to reach the catch below, so a missing taskType is logged the same
                // way as other failures.
                throw new Exception("Missing Action Type");
            }
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(getApplicationContext(), "os1", e);
        }
    }

}
