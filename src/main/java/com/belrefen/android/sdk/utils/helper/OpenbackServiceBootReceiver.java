/*
 * Re-arms this component's scheduled work when the broadcast arrives, choosing the work from the
 * stored registration state. A user unknown to AppHelper.isRegistered gets user creation and
 * nothing else. A user whose status reads "registered" gets immediate message fetching, later
 * polling and two daily checks. Any other status gets a delayed registration retry. When the
 * service-launch flag is set, a delayed message check is added along with fetching and polling.
 * Every path past isRegistered then starts OpenbackService with a loop task, and failures are
 * logged through AppHelper under their own codes.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.belrefen.android.sdk.utils.models.TriggerInfoDTO;

import java.util.concurrent.TimeUnit;

@Keep
public class OpenbackServiceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // isRegistered and the status string are separate checks: a user can pass the first
            // while the status is not yet "registered", which is the retry case below.
            if (AppHelper.isRegistered(context)) {


                TriggerInfoDTO fetchAppMessagesTriggerInfo = null;
                // The comparison ignores case, so "Registered" also matches; a null status throws
                // here and falls to the outer catch, so no alarm is set and the service is not
                // started.
                if (UserInfoProvider.getRegistrationStatus(context).equalsIgnoreCase("registered")
                        && !AppHelper.isServiceLaunchTrigger(context)) {
                    fetchAppMessagesTriggerInfo = new TriggerInfoDTO();
                    fetchAppMessagesTriggerInfo.setAppAction("FETCH_APP_MESSAGES");
                    fetchAppMessagesTriggerInfo.setAppPackageName("N/A");
                    fetchAppMessagesTriggerInfo.setEventActionTypeDesc("fetch_messages");
                    fetchAppMessagesTriggerInfo.setAppPackageAction("N/A");
                    // Passing the current time as the trigger moment makes the first fetch run as
                    // soon as the alarm fires.
                    AlarmScheduler.scheduleFetchAlarm(context, "FETCH_APP_MESSAGES",
                            System.currentTimeMillis(), "fetch_messages");

                    TriggerInfoDTO getAppPollingData = new TriggerInfoDTO();
                    getAppPollingData.setAppAction("AUTO_POLLING_DATA");
                    getAppPollingData.setAppPackageName("N/A");
                    getAppPollingData.setEventActionTypeDesc("poll_data");
                    getAppPollingData.setAppPackageAction("N/A");
                    // The value from getPollDataFrequency is added to the current time as
                    // milliseconds.
                    AlarmScheduler.schedulePollingAlarm(context, "AUTO_POLLING_DATA",
                            System.currentTimeMillis() + AppHelper.getPollDataFrequency(context), "poll_data");


                    // Both daily checks are armed here and again in the service-launch branch, but
                    // never in the retry branch.
                    AlarmScheduler.scheduleDailyAlarm(context, "NIGHT_TIME_HOME_CHECK", 2, 0, "ALARM_NIGHT_TIME_HOME_CHECK");
                    AlarmScheduler.scheduleDailyAlarm(context, "DAY_TIME_WORK_CHECK", 11, 0, "ALARM_DAY_TIME_WORK_CHECK");
                } else if (UserInfoProvider.getRegistrationStatus(context).equalsIgnoreCase("registered") == false) {

                    TriggerInfoDTO retryRegUser = new TriggerInfoDTO();
                    retryRegUser.setAppAction("RETRY_REGISTER_USER");
                    retryRegUser.setAppPackageName("N/A");
                    retryRegUser.setEventActionTypeDesc("new_user");
                    retryRegUser.setAppPackageAction("N/A");

                    // The configured retry period is in minutes, so a value of 5 places the alarm
                    // 300000 ms after now.
                    AlarmScheduler.scheduleRetryAlarm(context, "RETRY_REGISTER_USER",
                            System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(OpenbackConfigValuesSetter.Time_Period_Create_User_Retry), "new_user");

                } else if (AppHelper.isServiceLaunchTrigger(context)) {

                    TriggerInfoDTO triggerInfo = new TriggerInfoDTO();
                    triggerInfo.setMobjCallInfo(null);
                    triggerInfo.setIncoming_nr("");
                    triggerInfo.setAppPackageName("N/A");
                    triggerInfo.setEventActionTypeDesc("service_launch_trigger");
                    triggerInfo.setAppPackageAction("N/A");
                    triggerInfo.setAppAction("CHECK_TIME_TO_SHOW_MESSAGE");
                    // Here every delay is read in minutes and converted: an interval of 15 puts
                    // the check 900000 ms ahead, and fetching and polling are pushed out by their
                    // own frequencies instead of starting at once.
                    AlarmScheduler.scheduleAlarm(context, "CHECK_TIME_TO_SHOW_MESSAGE",
                            System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AppHelper.getServiceEveryXMinutes(context)), "check_time_to_show_message");

                    AlarmScheduler.scheduleFetchAlarm(context, "FETCH_APP_MESSAGES",
                            System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AppHelper.getUpdateAppMessagesFrequency(context)), "fetch_messages");

                    AlarmScheduler.schedulePollingAlarm(context, "AUTO_POLLING_DATA",
                            System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AppHelper.getPollDataFrequency(context)), "poll_data");

                    AlarmScheduler.scheduleDailyAlarm(context, "NIGHT_TIME_HOME_CHECK", 2, 0, "ALARM_NIGHT_TIME_HOME_CHECK");

                    AlarmScheduler.scheduleDailyAlarm(context, "DAY_TIME_WORK_CHECK", 11, 0, "ALARM_DAY_TIME_WORK_CHECK");

                }

                // Runs for every registered user whichever branch above was taken, including none;
                // its own try means a failed start logs osbr101 without skipping the code after
                // it.
                try {
                    Intent serviceIntent = new Intent(context, OpenbackService.class);
                    serviceIntent.putExtra("taskType", "com.belrefen.JUST_A_LOOP");
                    context.startService(serviceIntent);
                } catch (Exception ioe) {
                    AppHelper.logErrorIfDebug(context, "osbr101", ioe);
                }

            } else {
                // Unregistered devices do no scheduling and start no service on this broadcast.
                InitializeOpenBack.createUserIfNeeded(context);
            }
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(context, "osbr102", e);
        }
    }
}
