/*
 * A queue of JSON log entries in one PollLogs table, where Status 0 marks waiting rows and 1 marks
 * claimed rows. enqueueLog adds waiting rows, claimPendingLogs moves the oldest of them to 1, and
 * getSentLogs reads the claimed rows. The claimed rows are then removed by deleteSentLogs or set
 * back to 0 by requeueSentLogs. Each write runs in its own transaction and swallows errors.
 */
package com.belrefen.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrefen.logging.CursorUtils;

public final class PollLogDatabase {
    private PollLogDbHelper dbHelper;

    public PollLogDatabase(Context context) {
        dbHelper = new PollLogDbHelper(context);
    }

    /**
     * Counts rows still waiting, with Status 0.
     */
    public long countPendingLogs() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, "PollLogs", "Status = 0");
    }

    /**
     * Claims the oldest waiting rows by lowest Id: with waiting ids 4, 7 and 9 and a limit of 2,
     * rows 4 and 7 get Status 1 and 2 is returned. Returns 0 when nothing waits or the update
     * fails. In SQLite a negative LIMIT has no upper bound, so it claims every waiting row.
     */
    public long claimPendingLogs(int limit) {
        long result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            String whereClause = "Id IN (SELECT Id FROM PollLogs WHERE Status = 0 ORDER BY Id ASC LIMIT " + limit + ")";

            values.put("Status", 1);
            result = db.update("PollLogs", values, whereClause, null);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * Reads the Json column of the cursor's current row, as from getSentLogs.
     */
    public String getJson(Cursor cursor) {
        return CursorUtils.getString(cursor, "Json");
    }

    /**
     * New rows enter the queue with Status 0; a failed insert is swallowed.
     */
    public void enqueueLog(String json) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put("Status", 0);
            values.put("Json", json);
            db.insert("PollLogs", null, values);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row regardless of status.
     */
    public void clearLogs() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            db.delete("PollLogs", null, null);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes all claimed rows; call it once the rows read from getSentLogs are no longer needed.
     */
    public void deleteSentLogs() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            db.delete("PollLogs", "Status = 1", null);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The caller owns the returned cursor and must close it; rows come oldest first by Id.
     */
    public Cursor getSentLogs() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.rawQuery("SELECT * FROM PollLogs WHERE Status = 1 ORDER BY Id ASC", null);
    }

    /**
     * Sets every claimed row back to waiting, so the next claimPendingLogs can pick them up again.
     */
    public void requeueSentLogs() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();

            values.put("Status", 0);
            db.update("PollLogs", values, "Status = 1", null);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }

    private static class PollLogDbHelper extends SQLiteOpenHelper {
        private static final String PATH = "com.belrefen.polllogs";
        private static final int VERSION = 1;

        PollLogDbHelper(Context context) {
            super(context, PATH, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Id is an INTEGER PRIMARY KEY and so aliases the rowid; new rows normally get rising
            // ids, so ordering by Id follows insertion order.
            db.execSQL("CREATE TABLE " + "PollLogs" + " (" +
                    "Id" + " INTEGER PRIMARY KEY NOT NULL " +
                    ",Json VARCHAR DEFAULT (null) " +
                    ",Status INTEGER DEFAULT (0) " +
                    ")");

            // With VERSION at 1 and onUpgrade empty, this runs no further statements.
            onUpgrade(db, 1, VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade discards every queued entry and recreates the table empty.
            db.execSQL("DROP TABLE IF EXISTS " + "PollLogs");
            onCreate(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

            // Write-ahead logging lets reads proceed while a write transaction is open.
            setWriteAheadLoggingEnabled(true);
        }
    }
}
