/*
 * Detects the end of an answered incoming call and schedules a message check carrying that call's
 * timing and number. The first accepted broadcast registers one static CallStateListener with
 * TelephonyManager, and later broadcasts only refresh the number and context fields. The listener
 * follows phone states: RINGING marks a new call and records ring start and number, OFFHOOK
 * records ring end and call start, and IDLE after an answered call records call end and schedules
 * the trigger. The state history is cleared on every IDLE, so each call is judged on its own
 * sequence.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belrefen.android.sdk.utils.models.CallInfo;
import com.belrefen.android.sdk.utils.models.TriggerInfoDTO;

import java.util.ArrayList;
import java.util.Calendar;

@Keep
public class ReceiveCallEvent extends BroadcastReceiver {

    /**
     * Static, so every instance shares it; set on RINGING and cleared only once an answered call
     * reaches IDLE.
     */
    private static boolean isNewCall = false;
    private static CallStateListener sCallStateListener;
    private int prev_state;
    /**
     * One CallInfo is reused across calls, so times and number from an earlier call stay until
     * overwritten.
     */
    private CallInfo mobjCallInfo = new CallInfo();
    private ArrayList<Integer> prev_state_hist;
    String incoming_nr;
    Context mContext;

    public ReceiveCallEvent() {
        // Capacity 3 fits the ring, off-hook, idle sequence; the list still grows if more states
        // arrive and is replaced on IDLE.
        prev_state_hist = new ArrayList<>(3);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // All three flags must be on before a listener is registered; the listener rechecks
            // only the first two when a call ends.
            if (AppHelper.isRegistered(context) && AppHelper.isPostCallEnabled(context) && AppHelper.isIncomingCallEnabled(context)) {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The first accepted broadcast registers a single listener that writes into the
                // fields of the receiver instance that created it.
                if (sCallStateListener == null) {
                    mContext = context;
                    sCallStateListener = new CallStateListener();
                    telephonyManager.listen(sCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                Bundle bundle = intent.getExtras();
                // A broadcast without extras throws here and ends in the catch below with code
                // rce101.
                incoming_nr = bundle.getString("android.intent.extra.PHONE_NUMBER");
                if (incoming_nr != null) {
                    Log.v("OpenBack", "phoneNumber: " + incoming_nr);
                }
                mContext = context;
            }

        } catch (Exception ex) {
            Log.d("OpenBack", "ReceiveCallEvent invoked error rce101:" + ex.toString());
            AppHelper.logErrorIfDebug(context, "ReceiveCallEvent invoked error: rce101", ex);
        }
    }


    /**
     * An inner class, so it reads and writes the fields of the receiver instance that created it,
     * not of later instances.
     */
    protected class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Only a non-empty number replaces incoming_nr, so an empty one keeps the number from
            // an earlier state.
            if (incomingNumber != null && incomingNumber.length() > 0) {
                incoming_nr = incomingNumber;
            }

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isNewCall = true;

                    // Ring start is wall-clock milliseconds; with the OFFHOOK and IDLE times
                    // below, ring length is finish minus start ring time.
                    mobjCallInfo.setStartedRingTime(Calendar.getInstance().getTimeInMillis());

                    if (incomingNumber != null && !incomingNumber.isEmpty()
                            && !incomingNumber.equalsIgnoreCase("")) {

                        mobjCallInfo.setPhoneNumber(incomingNumber);
                    }

                    prev_state = state;
                    prev_state_hist.add(state);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Ring end and call start get the same moment, taken by two separate Calendar
                    // calls.
                    mobjCallInfo.setFinishRingTime(Calendar.getInstance().getTimeInMillis());
                    mobjCallInfo.setStartedCallTime(Calendar.getInstance().getTimeInMillis());

                    prev_state = state;
                    prev_state_hist.add(state);

                    break;
                // The 1 checked in the history is CALL_STATE_RINGING's value, so a missed call
                // (RINGING then IDLE) or an outgoing call (OFFHOOK then IDLE) schedules nothing.
                case TelephonyManager.CALL_STATE_IDLE:

                    // an answered call ends: it rang, went off-hook and is now idle
                    if ((prev_state == TelephonyManager.CALL_STATE_OFFHOOK) && prev_state_hist.contains(1)) {

                        Log.d("OpenBack", "CALL_STATE_END_OF_CALL");

                        mobjCallInfo.setFinishCallTime(Calendar.getInstance().getTimeInMillis());
                        prev_state = state;
                        prev_state_hist.add(state);

                        // Cleared before scheduling, so the same RINGING cannot produce a second
                        // trigger.
                        if (isNewCall) {
                            isNewCall = false;

                            if (AppHelper.isRegistered(mContext) && AppHelper.isPostCallEnabled(mContext)) {
                                TriggerInfoDTO endofCallTriggerInfo = new TriggerInfoDTO();
                                endofCallTriggerInfo.setMobjCallInfo(mobjCallInfo);
                                endofCallTriggerInfo.setIncoming_nr(mobjCallInfo.getPhoneNumber());
                                endofCallTriggerInfo.setAppPackageName("N/A");
                                endofCallTriggerInfo.setEventActionTypeDesc("END_OF_ANSWERED_CALL");
                                endofCallTriggerInfo.setAppAction("CHECK_TIME_TO_SHOW_MESSAGE");
                                endofCallTriggerInfo.setAppPackageAction("N/A");


                                // Uses the context stored by the receiver, since the listener gets
                                // none of its own.
                                AlarmScheduler.scheduleAlarm(mContext, "CHECK_TIME_TO_SHOW_MESSAGE", endofCallTriggerInfo, 1, "check_time_to_show_message");
                            }
                        }
                    }

                    //creating a new array List
                    prev_state_hist = new ArrayList<>(3);
                    break;
            }

        }
    }
}
