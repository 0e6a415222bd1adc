package com.belrefen.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belrefen.receiver.OpenBackReceiver;

/**
 * Repeating alarm that makes OpenBackReceiver run a message check with fresh signals while a
 * message has a sensor (activity) trigger.
 */
public final class SensorAlarm {

    static final String ACTION = "com.belrefen.action.SENSORS_CHECK";

    private final Context context;

    SensorAlarm(Context context) {
        this.context = context;
    }

    private PendingIntent createPendingIntent() {
        Intent i = new Intent(context, OpenBackReceiver.class);
        i.setAction(ACTION);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, i, flags);
    }

    void schedule(long interval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + interval, interval, createPendingIntent());
    }

    void cancel() {
        PendingIntent pendingIntent = createPendingIntent();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
