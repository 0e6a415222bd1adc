/*
 * Schedules and cancels broadcasts to OpenBackReceiver through AlarmManager. Each pending alarm is
 * identified by its action plus a request code, so it can be replaced, cancelled or probed later.
 * Notification and expiry scheduling first cancel any earlier alarm for the same notification id.
 * They then put the record's JSON into an extra and either set an exact alarm or broadcast at once
 * when the target time is not in the future. scheduleAction keeps one alarm per action by always
 * using request code 0. isAlarmSet checks whether a matching PendingIntent still exists without
 * creating one.
 */
package com.belrefen.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belrefen.logging.NotificationJson;
import com.belrefen.model.DisplayRecord;
import com.belrefen.receiver.OpenBackReceiver;

public final class AlarmScheduler {

    private final AlarmManager alarmManager;
    private final Context context;

    /**
     * Package-private; the AlarmManager is looked up once from the given context and reused by
     * every scheduling call.
     */
    AlarmScheduler(Context context) {
        this.context = context;
        this.alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Create an intent, will return null on error.
     */
    private static Intent createIntent(
            Context context, String action) {
        // Callers that attach extras or schedule check for the null returned when the intent
        // cannot be built, and stop without scheduling.
        try {
            Intent i = new Intent(context, OpenBackReceiver.class);
            i.setAction(action);
            return i;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * FLAG_UPDATE_CURRENT keeps a matching PendingIntent but replaces its extras, so a reschedule
     * carries the latest record. On M and later the allow-while-idle variants let the alarm fire
     * in Doze. On KitKat to L an exact request uses setExact. Everything else uses set, which is
     * inexact from KitKat on. RTC_WAKEUP takes wall-clock milliseconds and wakes the device.
     */
    private void scheduleAlarm(Intent intent,
                               String action,
                               int requestCode,
                               long when,
                               boolean exact) {

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (exact) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP, when, pendingIntent);
            } else {
                alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP, when, pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                exact) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
    }

    /**
     * Broadcasts the record immediately if <code>record.scheduledTime</code> is not in
     * the future, otherwise schedules an exact alarm for it.
     */
    void scheduleNotification(DisplayRecord record) {

        // The notification id is the request code, so each notification gets its own alarm and a
        // second call with the same id replaces the first.
        int requestCode = record.notificationId;

        // Cancelling first prevents a stale alarm for the same notification from firing alongside
        // the new one, for example when scheduledTime has moved.
        cancelAlarm("com.belrefen.action.NOTIFICATION_SCHEDULED",
                requestCode);

        Intent i = createIntent(context, "com.belrefen.action.NOTIFICATION_SCHEDULED");
        if (i == null) return;

        // The whole record travels as JSON in the intent so the receiver can rebuild it when the
        // alarm fires.
        i.putExtra("com.belrefen.extra.NOTIFICATION", NotificationJson.toJson(record));

        // Example: a scheduledTime of 0 or one second in the past is not greater than now, so the
        // broadcast is sent immediately instead of set as an alarm.
        if (record.scheduledTime > System.currentTimeMillis()) {
            // schedule the alarm
            scheduleAlarm(i,
                    "com.belrefen.action.NOTIFICATION_SCHEDULED",
                    requestCode,
                    record.scheduledTime,
                    true);
        } else {
            // show immediately
            context.sendBroadcast(i);
        }

    }

    /**
     * PendingIntents match on action, component and request code, not on extras.
     * FLAG_CANCEL_CURRENT drops any existing match and returns a fresh one. AlarmManager.cancel
     * removes alarms that match it.
     */
    void cancelAlarm(String action, int requestCode) {

        // FLAG_CANCEL_CURRENT cancels an existing matching pending intent

        Intent i = createIntent(context, action);

        PendingIntent p =
                PendingIntent.getBroadcast(
                        context,
                        requestCode,
                        i,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        alarmManager.cancel(p);

        // Cancelling the freshly created PendingIntent as well lets a later isAlarmSet with the
        // same action and code report that no alarm is set.
        p.cancel();

    }

    /**
     * A when of 0 or any time not after now sends the broadcast immediately. Otherwise an alarm is
     * set at that time with request code 0, replacing any earlier one for the action.
     */
    void scheduleAction(String action, long when, boolean exact) {

        cancelAlarm(action, 0);

        Intent i = createIntent(context, action);

        if (i == null)
            return;

        // is it due now?
        if (when > 0 &&
                when > System.currentTimeMillis()) {
            // request alarm
            scheduleAlarm(i, action, 0, when, exact);
        } else {
            // send now
            context.sendBroadcast(i);
        }
    }

    /**
     * Same flow as scheduleNotification, but keyed on the expiry action and fired at expiresAt. A
     * record that has already expired is broadcast at once.
     */
    void scheduleExpiry(DisplayRecord record) {

        int requestCode = record.notificationId;

        cancelAlarm("com.belrefen.action.NOTIFICATION_EXPIRED", requestCode);

        Intent i = createIntent(context, "com.belrefen.action.NOTIFICATION_EXPIRED");
        if (i == null) return;

        i.putExtra("com.belrefen.extra.NOTIFICATION", NotificationJson.toJson(record));

        if (record.expiresAt > System.currentTimeMillis()) {

            // schedule the alarm
            scheduleAlarm(i,
                    "com.belrefen.action.NOTIFICATION_EXPIRED",
                    requestCode,
                    record.expiresAt,
                    true);
        } else {
            // send now
            context.sendBroadcast(i);
        }
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the result reflects
     * whether an earlier schedule is still live. Any exception is reported as not set.
     */
    boolean isAlarmSet(String action, int requestCode) {
        try {
            Intent i = createIntent(context, action);
            return null != PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    i,
                    PendingIntent.FLAG_NO_CREATE);
        } catch (Exception ex) {
            return false;
        }
    }

}
