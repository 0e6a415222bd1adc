/*
 * Turns an outgoing-call broadcast into a delayed message check carrying the dialed number, but
 * only for a registered user with outgoing-call triggers enabled; failures are logged under code
 * oce101.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.belrefen.android.sdk.utils.models.TriggerInfoDTO;

@Keep
public class OutgoingCallEvent extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AppHelper.isRegistered(context) && AppHelper.isOutgoingCallEnabled(context)) {
                Bundle bundle = intent.getExtras();
                // A broadcast with no extras is dropped; one with extras but no number extra still
                // schedules, with a null number.
                if (bundle == null) {
                    return;
                }

                String phoneNo = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                TriggerInfoDTO outgoingCallEventInfo = new TriggerInfoDTO();
                outgoingCallEventInfo.setMobjCallInfo(null);
                outgoingCallEventInfo.setIncoming_nr(phoneNo);
                outgoingCallEventInfo.setAppPackageName("N/A");
                outgoingCallEventInfo.setEventActionTypeDesc("OUTGOING_CALL");
                outgoingCallEventInfo.setAppAction("CHECK_TIME_TO_SHOW_MESSAGE");
                outgoingCallEventInfo.setAppPackageAction("N/A");
                // This overload takes the trigger object itself and the value 1, where time-based
                // alarms pass a timestamp.
                AlarmScheduler.scheduleAlarm(context, "CHECK_TIME_TO_SHOW_MESSAGE", outgoingCallEventInfo, 1, "check_time_to_show_message");
            }
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(context, "oce101", e);
        }

    }
}
