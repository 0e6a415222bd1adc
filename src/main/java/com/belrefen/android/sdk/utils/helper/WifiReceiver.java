/*
 * Reacts to Wi-Fi state broadcasts for a registered user. It schedules a message check only when
 * the radio reaches WIFI_STATE_ENABLED, and just logs WIFI_STATE_DISABLED. An unregistered device
 * gets user creation instead. Asset download status is reported after either branch, so a Wi-Fi
 * broadcast also triggers that report.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.annotation.Keep;
import android.util.Log;

import com.belrefen.android.sdk.utils.models.TriggerInfoDTO;

@Keep
public class WifiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AppHelper.isRegistered(context)) {
                // -1 marks a missing extra, which matches no case below and so does nothing.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);


                // A null action throws into the catch, which also skips the status report.
                if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    switch (state) {
                        // ENABLED means the radio is on, which is not the same as a network
                        // connection; ENABLING, DISABLING and UNKNOWN are ignored.
                        case WifiManager.WIFI_STATE_ENABLED: {
                            Log.d("OpenBack", " ----- Wifi  Connected ----- ");
                            TriggerInfoDTO wifiConnected = new TriggerInfoDTO();
                            wifiConnected.setMobjCallInfo(null);
                            wifiConnected.setIncoming_nr("N/A");
                            wifiConnected.setAppPackageName("N/A");
                            wifiConnected.setEventActionTypeDesc("WIFI_CONNECTED");
                            wifiConnected.setAppAction("CHECK_TIME_TO_SHOW_MESSAGE");
                            wifiConnected.setAppPackageAction("N/A");
                            AlarmScheduler.scheduleAlarm(context, "CHECK_TIME_TO_SHOW_MESSAGE", wifiConnected, 1, "check_time_to_show_message");
                        }
                        break;
                        case WifiManager.WIFI_STATE_DISABLED: {
                            Log.d("OpenBack", " ----- Wifi  Disconnected ----- ");
                        }
                        break;
                    }
                }
            } else {
                InitializeOpenBack.createUserIfNeeded(context);
            }
            // Runs on every broadcast, registered or not, unless an earlier step threw.
            AssetDownloadStatusReporter.reportStatus(context);
        } catch (Exception e) {
            Log.e("OpenBack", " ----- Wifi  error code 134wd : " + e.toString());
        }

    }
}
