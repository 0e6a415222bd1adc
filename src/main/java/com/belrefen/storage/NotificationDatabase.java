/*
 * Keeps the display data of each message, as a DisplayRecord, in one Notifications table keyed by
 * MessageId. readNotification and toContentValues map DisplayRecord fields to columns by name, and
 * the public methods use them to list, fetch, save and delete rows. Saving a record whose
 * MessageId already exists replaces the old row, so saving again updates it. Errors are swallowed:
 * reads return an empty list or null, and writes end their transaction without committing.
 */
package com.belrefen.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrefen.logging.CursorUtils;
import com.belrefen.model.DisplayRecord;

import java.util.ArrayList;

public class NotificationDatabase {
    private NotificationDbHelper dbHelper;

    public NotificationDatabase(Context context) {
        dbHelper = new NotificationDbHelper(context);
    }

    /**
     * There is no onDowngrade override, so the default SQLiteOpenHelper behaviour applies, which
     * throws when the stored version is newer than VERSION.
     */
    private static class NotificationDbHelper extends SQLiteOpenHelper {
        private static final String PATH = "com.belrefen.notifications";
        private static final int VERSION = 1;

        NotificationDbHelper(Context context) {
            super(context, PATH, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // MessageId is the primary key, so there is at most one row per message, and it is the
            // key that saveNotification replaces on.
            db.execSQL("CREATE TABLE " + "Notifications" + " (" +
                    "MessageId" + " INTEGER PRIMARY KEY NOT NULL, " +
                    "InboxId" + " INTEGER, " +
                    "Schedule" + " INTEGER, " +
                    "Expiration" + " INTEGER, " +
                    "NotificationId" + " INTEGER, " +
                    "ChannelId" + " TEXT, " +
                    "TrackingId" + " TEXT, " +
                    "Title" + " TEXT, " +
                    "Body" + " TEXT, " +
                    "Payload" + " TEXT, " +
                    "Thumbnail" + " TEXT, " +
                    "StandardPush" + " TEXT" +
                    ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

            // Write-ahead logging lets reads proceed during a write transaction; it is requested
            // each time the database opens.
            setWriteAheadLoggingEnabled(true);
        }
    }

    /**
     * Several columns map to differently named fields: Schedule to scheduledTime, Expiration to
     * expiresAt, Thumbnail to thumbnailPath and StandardPush to pushData.
     */
    private DisplayRecord readNotification(Cursor cursor) {
        DisplayRecord record = new DisplayRecord();

        record.messageId = CursorUtils.getLong(cursor, "MessageId");
        record.inboxId = CursorUtils.getLong(cursor, "InboxId");
        record.scheduledTime = CursorUtils.getLong(cursor, "Schedule");
        record.expiresAt = CursorUtils.getLong(cursor, "Expiration");
        record.notificationId = CursorUtils.getInt(cursor, "NotificationId");
        record.channelId = CursorUtils.getString(cursor, "ChannelId");
        record.trackingId = CursorUtils.getString(cursor, "TrackingId");
        record.title = CursorUtils.getString(cursor, "Title");
        record.body = CursorUtils.getString(cursor, "Body");
        record.payload = CursorUtils.getString(cursor, "Payload");
        record.thumbnailPath = CursorUtils.getString(cursor, "Thumbnail");
        record.pushData = CursorUtils.getString(cursor, "StandardPush");

        return record;
    }

    /**
     * The inverse of readNotification, using the same column-to-field pairs; null strings are
     * stored as NULL.
     */
    private ContentValues toContentValues(DisplayRecord record) {
        ContentValues values = new ContentValues();

        values.put("MessageId", record.messageId);
        values.put("InboxId", record.inboxId);
        values.put("Schedule", record.scheduledTime);
        values.put("Expiration", record.expiresAt);
        values.put("NotificationId", record.notificationId);
        values.put("ChannelId", record.channelId);
        values.put("TrackingId", record.trackingId);
        values.put("Title", record.title);
        values.put("Body", record.body);
        values.put("Payload", record.payload);
        values.put("Thumbnail", record.thumbnailPath);
        values.put("StandardPush", record.pushData);

        return values;
    }

    /**
     * Returns every stored row, or the rows read before a failure, and an empty list when the
     * table is empty or the query fails.
     */
    public ArrayList<DisplayRecord> getAllNotifications() {
        ArrayList<DisplayRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM Notifications", null);

            while (cursor.moveToNext()) {
                result.add(readNotification(cursor));
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Deletes the row for messageId; a missing row deletes nothing and any error is swallowed.
     */
    public void deleteNotification(long messageId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            db.delete("Notifications", "MessageId" + " = " + messageId, null);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {

        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the single row for messageId, or null when none exists or the query fails.
     */
    public DisplayRecord getNotification(long messageId) {
        DisplayRecord result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM Notifications WHERE MessageId = " + messageId, null);

            if (cursor.moveToNext()) {
                result = readNotification(cursor);
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return result;
    }

    public void saveNotification(DisplayRecord record) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            // CONFLICT_REPLACE deletes any row with the same MessageId before inserting, so every
            // column is overwritten, including those left null in record.
            db.insertWithOnConflict("Notifications", null, toContentValues(record), SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }
}
