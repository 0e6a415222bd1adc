/*
 * Schedules a message check each time the device is unlocked, for a registered user with both
 * unlock flags enabled. Unregistered devices instead get user creation on any broadcast reaching
 * this receiver. Errors, including a null action, are caught and logged as use101.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;

import com.belrefen.android.sdk.utils.models.TriggerInfoDTO;

@Keep
public class UnlockScreenEvent extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AppHelper.isRegistered(context)) {
                // ACTION_USER_PRESENT is sent when the user gets past the keyguard; any other
                // action reaching this receiver is ignored, and a null action throws into the
                // catch.
                if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                    // Both the trigger flag and the event flag must be on; either one off makes an
                    // unlock do nothing.
                    if (AppHelper.isUnlockTriggerEnabled(context) && AppHelper.isUnlockEventEnabled(context)) {
                        Log.v("OpenBack", "Unlocked phone screen");

                        TriggerInfoDTO unlockScreenTriggerInfo = new TriggerInfoDTO();
                        unlockScreenTriggerInfo.setMobjCallInfo(null);
                        unlockScreenTriggerInfo.setIncoming_nr("");
                        unlockScreenTriggerInfo.setAppPackageName("N/A");
                        unlockScreenTriggerInfo.setEventActionTypeDesc("UNLOCK_SCREEN_EVENT");
                        unlockScreenTriggerInfo.setAppAction("CHECK_TIME_TO_SHOW_MESSAGE");
                        unlockScreenTriggerInfo.setAppPackageAction("N/A");

                        Log.v("OpenBack", "UnlockEvent :EventActionTypeDescription:" + unlockScreenTriggerInfo.getEventActionTypeDesc() + " - " +
                                "AppAction:" + unlockScreenTriggerInfo.getAppAction() + " - AppPackageName:" + unlockScreenTriggerInfo.getAppPackageName() + "-" + System.currentTimeMillis());
                        // The trigger carries an empty number rather than "N/A", unlike its other
                        // placeholder fields.
                        AlarmScheduler.scheduleAlarm(context, "CHECK_TIME_TO_SHOW_MESSAGE",
                                unlockScreenTriggerInfo, 1, "check_time_to_show_message");


                    }
                }
            } else {
                InitializeOpenBack.createUserIfNeeded(context);
            }
        } catch (Exception ex) {
            AppHelper.logErrorIfDebug(context, "UnlockScreenEventReceiver invoked error:  use101", ex);
        }
    }

}
