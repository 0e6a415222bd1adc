/*
 * Keeps goal log rows in a SQLite table whose SentStatus column is 0 for pending and 1 for sent.
 * markSentLimit flips the oldest pending rows to sent and getSent returns the sent rows; those can
 * then be removed by deleteSent or put back to pending by markAllUnsent. Each write runs in its
 * own transaction and swallows exceptions, so a failed write leaves the table unchanged.
 */
package com.belrefen.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class GoalLogStore {
    private GoalLogDbHelper dbHelper;

    public GoalLogStore(Context context) {
        dbHelper = new GoalLogDbHelper(context);
    }

    public long countUnsent() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "GoalLogs", "SentStatus = 0");
    }

    /**
     * Marks up to limit pending rows as sent, lowest Ids first through the subquery, and returns
     * the number changed; with limit 50 and 120 pending rows, the 50 lowest Ids become sent and 50
     * is returned. A failing update rolls back and returns 0.
     */
    public long markSentLimit(int limit) {
        long updated = 0L;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("SentStatus", 1);
            updated = database.update(
                    "GoalLogs",
                    values,
                    "Id IN (SELECT Id FROM GoalLogs WHERE SentStatus = 0 ORDER BY Id ASC LIMIT " + limit + ")",
                    null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            /* ignore */
        } finally {
            database.endTransaction();
        }
        return updated;
    }

    /**
     * The caller supplies the columns; Id is assigned by SQLite when absent, and SentStatus
     * defaults to 0 from the schema, so a new row starts pending unless values set it.
     */
    public void insert(ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            database.insert("GoalLogs", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            /* ignore */
        } finally {
            database.endTransaction();
        }
    }

    public void deleteAll() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("GoalLogs", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            /* ignore */
        } finally {
            database.endTransaction();
        }
    }

    public void deleteSent() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("GoalLogs", "SentStatus = 1", null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            /* ignore */
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The returned cursor is left open for the caller to close; rows come in ascending Id order,
     * the same order in which markSentLimit picked them.
     */
    public Cursor getSent() {
        return dbHelper.getReadableDatabase().rawQuery("SELECT * FROM GoalLogs WHERE SentStatus = 1 ORDER BY Id ASC", null);
    }

    /**
     * Every sent row becomes pending again and is eligible for a later markSentLimit.
     */
    public void markAllUnsent() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("SentStatus", 0);
            database.update("GoalLogs", values, "SentStatus = 1", null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            /* ignore */
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Version 1 with an empty onUpgrade; write-ahead logging is enabled on each open.
     */
    private static class GoalLogDbHelper extends SQLiteOpenHelper {
        GoalLogDbHelper(Context context) {
            super(context, "com.belrefen.goallogs", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL("CREATE TABLE GoalLogs (Id INTEGER PRIMARY KEY NOT NULL, SentStatus INTEGER DEFAULT (0), AppGoalValue REAL, DirectGoal BOOL, GoalCode VARCHAR, GoalTimestamp INTEGER, SdkCampaignId INTEGER, StepNo INTEGER, WithinTimeFrame BOOL, TimeSinceNotification INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }

        @Override
        public void onOpen(SQLiteDatabase database) {
            super.onOpen(database);
            setWriteAheadLoggingEnabled(true);
        }
    }
}
