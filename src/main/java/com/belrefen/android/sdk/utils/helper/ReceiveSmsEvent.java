/*
 * Schedules one message check per received SMS part, for a registered user with post-SMS triggers
 * enabled. The sender of each part is stored through AppHelper and put on the trigger. Parse
 * errors are logged as rse101.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.telephony.SmsMessage;

import com.belrefen.android.sdk.utils.models.TriggerInfoDTO;

@Keep
public class ReceiveSmsEvent extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppHelper.isRegistered(context) && AppHelper.isPostSmsEnabled(context)) {


            Bundle myBundle = intent.getExtras();

            if (myBundle != null) {
                // A bad cast or unreadable PDU stops the loop, so parts after it are neither
                // stored nor scheduled.
                try {
                    Object[] pdus = (Object[]) myBundle.get("pdus");

                    if (pdus != null) {
                        // Each PDU is handled alone: a message delivered in three parts stores the
                        // sender three times and schedules three checks.
                        for (Object pdu : pdus) {
                            SmsMessage mobjSmsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                            final String shortNr = mobjSmsMessage.getDisplayOriginatingAddress();
                            // Later parts overwrite earlier ones, so the stored number is the last
                            // part's sender.
                            AppHelper.setSmsNumber(context, shortNr);

                            TriggerInfoDTO smsTriggerInfo = new TriggerInfoDTO();
                            smsTriggerInfo.setMobjCallInfo(null);
                            smsTriggerInfo.setIncoming_nr(shortNr);
                            smsTriggerInfo.setAppPackageName("N/A");
                            smsTriggerInfo.setEventActionTypeDesc("INCOMING_SMS");
                            smsTriggerInfo.setAppAction("CHECK_TIME_TO_SHOW_MESSAGE");
                            smsTriggerInfo.setAppPackageAction("N/A");


                            AlarmScheduler.scheduleAlarm(context, "CHECK_TIME_TO_SHOW_MESSAGE", smsTriggerInfo, 1, "check_time_to_show_message");

                        }
                    }
                } catch (Exception e) {
                    AppHelper.logErrorIfDebug(context, "SMS receiver error rse101", e);
                }
            }
        }
    }
}
