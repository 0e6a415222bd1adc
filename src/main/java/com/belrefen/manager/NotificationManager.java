package com.belrefen.manager;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belrefen.logging.NotificationJson;
import com.belrefen.model.DisplayRecord;
import com.belrefen.receiver.OpenBackReceiver;
import com.belrefen.storage.NotificationDatabase;

/**
 * Shows, schedules and cancels the notification of each message. The record of every shown or
 * scheduled notification is kept in NotificationDatabase until it is cancelled.
 */
public final class NotificationManager {

    static final String ACTION_CLICKED = "com.belrefen.action.NOTIFICATION_CLICKED";

    private static final String DEFAULT_CHANNEL = "OpenBack";

    private final SdkManager sdkContext;
    private final NotificationDatabase database;
    private final NotificationManagerCompat notificationManager;

    NotificationManager(SdkManager openbackContext) {
        sdkContext = openbackContext;
        database = new NotificationDatabase(sdkContext.context);
        notificationManager = NotificationManagerCompat.from(sdkContext.context);
    }

    /**
     * The notification id, which is also the request code of its alarms, is taken from the
     * message id.
     */
    private static void assignId(DisplayRecord record) {
        if (record.notificationId == 0) {
            record.notificationId = (int) record.messageId;
        }
    }

    boolean isAvailable() {
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Posts the notification now, saves its record and schedules its expiry. A tap is sent to
     * OpenBackReceiver with the record.
     *
     * @return true if the notification was posted
     */
    boolean store(DisplayRecord record) {
        try {
            Context context = sdkContext.context;
            assignId(record);

            String channelId = (record.channelId != null && !record.channelId.isEmpty())
                    ? record.channelId : DEFAULT_CHANNEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                android.app.NotificationManager system = context.getSystemService(android.app.NotificationManager.class);
                system.createNotificationChannel(new NotificationChannel(channelId, channelId,
                        android.app.NotificationManager.IMPORTANCE_DEFAULT));
            }

            Intent click = new Intent(context, OpenBackReceiver.class);
            click.setAction(ACTION_CLICKED);
            click.putExtra("com.belrefen.extra.NOTIFICATION", NotificationJson.toJson(record));
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, record.notificationId, click, flags);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(record.title)
                    .setContentText(record.body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(record.body))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
            if (record.thumbnailPath != null && !record.thumbnailPath.isEmpty()) {
                Bitmap thumbnail = BitmapFactory.decodeFile(record.thumbnailPath);
                if (thumbnail != null) {
                    builder.setLargeIcon(thumbnail);
                }
            }

            notificationManager.notify(record.notificationId, builder.build());
            database.saveNotification(record);
            if (record.expiresAt > 0) {
                sdkContext.alarmScheduler.scheduleExpiry(record);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Saves the record and sets the alarm that shows it at its scheduled time.
     */
    void schedule(DisplayRecord record) {
        assignId(record);
        database.saveNotification(record);
        sdkContext.alarmScheduler.scheduleNotification(record);
    }

    DisplayRecord getRecord(long messageId) {
        return database.getNotification(messageId);
    }

    boolean isScheduled(long messageId) {
        DisplayRecord record = database.getNotification(messageId);
        return record != null && record.scheduledTime > System.currentTimeMillis();
    }

    /**
     * From Android M the posted notifications are asked for, so one the user dismissed is no
     * longer active.
     */
    boolean isActive(long messageId) {
        DisplayRecord record = database.getNotification(messageId);
        if (record == null || record.scheduledTime > System.currentTimeMillis()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            android.app.NotificationManager system = sdkContext.context.getSystemService(android.app.NotificationManager.class);
            for (StatusBarNotification notification : system.getActiveNotifications()) {
                if (notification.getId() == record.notificationId) {
                    return true;
                }
            }
        } catch (Exception ex) {
            // ignore
        }
        return false;
    }

    /**
     * Removes the notification, its alarms and its record.
     */
    void cancel(long messageId) {
        DisplayRecord record = database.getNotification(messageId);
        if (record != null) {
            notificationManager.cancel(record.notificationId);
            sdkContext.alarmScheduler.cancelAlarm("com.belrefen.action.NOTIFICATION_SCHEDULED", record.notificationId);
            sdkContext.alarmScheduler.cancelAlarm("com.belrefen.action.NOTIFICATION_EXPIRED", record.notificationId);
            database.deleteNotification(messageId);
        }
    }

    void clearAll() {
        for (DisplayRecord record : database.getAllNotifications()) {
            cancel(record.messageId);
        }
    }
}
