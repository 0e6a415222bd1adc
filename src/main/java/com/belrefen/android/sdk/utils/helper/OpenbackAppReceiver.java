/*
 * Turns package broadcasts into app-change events. When AppHelper reports the app as registered,
 * it fills a TriggerInfoDTO with the affected package name and an action label and schedules a
 * CHECK_TIME_TO_SHOW_MESSAGE alarm with it. Otherwise it only asks for the user to be created and
 * records no event. Any exception is caught and logged with code oar101.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;

import com.belrefen.android.sdk.utils.models.TriggerInfoDTO;

@Keep
public class OpenbackAppReceiver extends BroadcastReceiver {

    /*
    * Receives broadcasts about app package changes
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.d("OpenBack", "OpenBackAppReceiver invoked! Action = " + intent.getAction());

            if (AppHelper.isRegistered(context)) {
                TriggerInfoDTO dto = new TriggerInfoDTO();
                // No call info and an empty incoming number are set, so the DTO carries only
                // package data.
                dto.setMobjCallInfo(null);
                dto.setIncoming_nr("");

                String mStrAction = intent.getAction();
                // The data string is a package URI, so package:a.b.c becomes a.b.c; an intent
                // without data throws here and ends in the outer catch.
                String pkgname = (intent.getDataString()).replace("package:", ""); // received
                                                                                   // package
                                                                                   // name

                // decide which event occurred
                if (Intent.ACTION_PACKAGE_ADDED.equals(mStrAction)) {

                    Log.v("OpenBack", "OpenBackAppReceiver Package Added");
                    dto.setAppPackageName(pkgname);
                    dto.setEventActionTypeDesc("APP_CHANGE_EVENT");
                    dto.setAppPackageAction("INSTALLING");

                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(mStrAction)) {

                    Log.v("OpenBack", "OpenBackAppReceiver Package Removed");
                    dto.setAppPackageName(pkgname);
                    dto.setEventActionTypeDesc("APP_CHANGE_EVENT");
                    dto.setAppPackageAction("UNINSTALLING");

                } else if (Intent.ACTION_PACKAGE_CHANGED.equals(mStrAction)) {

                    Log.v("OpenBack", "OpenBackAppReceiver Package Changed");
                    dto.setAppPackageName(pkgname);
                    dto.setEventActionTypeDesc("APP_CHANGE_EVENT");
                    dto.setAppPackageAction("UPGRADING");

                } else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(mStrAction)) {

                    Log.v("OpenBack", "OpenBackAppReceiver Package Data cleared");
                    dto.setAppPackageName(pkgname);
                    dto.setEventActionTypeDesc("APP_CHANGE_EVENT");
                    dto.setAppPackageAction("CLEAN");

                } else if (Intent.ACTION_PACKAGE_INSTALL.equals(mStrAction)) {

                    // ACTION_PACKAGE_INSTALL maps to the same INSTALLING label as
                    // ACTION_PACKAGE_ADDED.
                    Log.v("OpenBack", "OpenBackAppReceiver Package Install");
                    dto.setAppPackageName(pkgname);
                    dto.setEventActionTypeDesc("APP_CHANGE_EVENT");
                    dto.setAppPackageAction("INSTALLING");
                }

                // The app action is set for every broadcast, but only the five matched actions set
                // the event type that is checked next.
                dto.setAppAction("CHECK_TIME_TO_SHOW_MESSAGE");

                // Gates the scheduling: for any other action the event type stays unset, and no
                // alarm is scheduled.
                if ("APP_CHANGE_EVENT".equalsIgnoreCase(dto.getEventActionTypeDesc())) {
                    AlarmScheduler.scheduleAlarm(context, "CHECK_TIME_TO_SHOW_MESSAGE", dto, 1,
                            "check_time_to_show_message");

                    Log.d("OpenBack",
                            "OpenBackAppReceiver scheduled campaign:EventActionTypeDescription:"
                                    + dto.getEventActionTypeDesc() + " - AppAction:" + dto.getAppAction()
                                    + " - AppPackageName:" + dto.getAppPackageName() + " -AppPackageAction:"
                                    + dto.getAppPackageAction());
                }

            } else {
                Log.d("OpenBack", "OpenBackAppReceiver need to create user");

                // An unregistered app records nothing for this broadcast; it only triggers user
                // creation.
                InitializeOpenBack.createUserIfNeeded(context);
            }
        } catch (Exception e) {

            Log.d("OpenBack", "OpenBackAppReceiver invoked error oar101:" + e.toString());
        }
    }
}
