/*
 * Maps inbox message objects to rows of one SQLite table and back, through a private open helper
 * that creates the schema on first open. Writes go through shared helpers that wrap one update,
 * delete or insert in a transaction and return the affected count or row id. Reads go through one
 * helper that turns each row of a raw query into a message. The mark-read and delete variants
 * differ only in the WHERE clause they pass, where null selects every row.
 */
package com.belrefen.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrefen.logging.CursorUtils;
import com.belrefen.model.AppInboxMessage;
import com.belrefen.model.AppMessage;

import java.util.ArrayList;

/**
 * Keeps inbox messages in the AppInbox table of the "com.belrefen.inbox" database. Every method
 * here reports failure through its return value and never throws.
 */
public final class AppInboxStore {
    /**
     * The helper does not open the database until a get...Database call first needs it.
     */
    private InboxDbHelper dbHelper;

    public AppInboxStore(Context context) {
        dbHelper = new InboxDbHelper(context);
    }

    /**
     * InboxId is left out so SQLite assigns it; insert adds MessageJson and MessageId on top of
     * these values.
     */
    private ContentValues toValues(AppInboxMessage message) {
        ContentValues values = new ContentValues();
        values.put("Title", message.title);
        values.put("Content", message.content);
        values.put("Payload", message.payload);
        values.put("Thumbnail", message.thumbnail);
        values.put("DisplayTime", message.displayTime);
        values.put("ExpireTime", message.expirationTime);
        values.put("Read", message.read);
        values.put("Actionable", message.actionable);
        return values;
    }

    /**
     * Reads the row at the cursor's current position, including the generated InboxId, so the
     * query must select these columns, as SELECT * does.
     */
    private AppInboxMessage fromCursor(Cursor cursor) {
        AppInboxMessage message = new AppInboxMessage();
        message.inboxId = CursorUtils.getInt(cursor, "InboxId");
        message.title = CursorUtils.getString(cursor, "Title");
        message.content = CursorUtils.getString(cursor, "Content");
        message.payload = CursorUtils.getString(cursor, "Payload");
        message.thumbnail = CursorUtils.getString(cursor, "Thumbnail");
        message.displayTime = CursorUtils.getLong(cursor, "DisplayTime");
        message.expirationTime = CursorUtils.getLong(cursor, "ExpireTime");
        message.read = CursorUtils.readBoolean(cursor, "Read");
        message.actionable = CursorUtils.readBoolean(cursor, "Actionable");
        return message;
    }

    /**
     * A row whose mapping throws is dropped on its own, while a failure of the query itself yields
     * an empty list, the same result as a table with no matching rows.
     */
    private ArrayList<AppInboxMessage> queryMessages(String query) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            ArrayList<AppInboxMessage> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                try {
                    list.add(fromCursor(cursor));
                } catch (Exception e) {
                    /* skip malformed row */
                }
            }
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    /**
     * Sets Read to 1 on the matching rows, or on all rows for a null clause, and returns how many
     * changed; if update throws, the transaction is rolled back and 0 is returned.
     */
    private int updateReadStatus(String where) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int updated = 0;
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("Read", 1);
            updated = database.update("AppInbox", values, where, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            /* ignore */
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached, and it sits
            // in finally so the transaction is closed even after an exception.
            database.endTransaction();
        }
        return updated;
    }

    /**
     * Same transaction pattern as updateReadStatus, deleting instead.
     */
    private int deleteWhere(String where) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int deleted = 0;
        database.beginTransaction();
        try {
            deleted = database.delete("AppInbox", where, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            /* ignore */
        } finally {
            database.endTransaction();
        }
        return deleted;
    }

    public int markReadByIds(ArrayList<Long> ids) {
        // The ids become a literal list, so [3, 7] gives the clause InboxId IN (3,7).
        return updateReadStatus("InboxId IN " + "(" + TextUtils.join(",", ids) + ")");
    }

    public int markRead(long inboxId) {
        return updateReadStatus("InboxId = " + inboxId);
    }

    public int markAllRead() {
        return updateReadStatus(null);
    }

    public int deleteByIds(ArrayList<Long> ids) {
        return deleteWhere("InboxId IN " + "(" + TextUtils.join(",", ids) + ")");
    }

    public int deleteById(long inboxId) {
        return deleteWhere("InboxId = " + inboxId);
    }

    public int deleteAll() {
        return deleteWhere(null);
    }

    public void deleteExpired(long beforeTime) {
        // Rows with ExpireTime 0 or below are never removed here; for beforeTime 1000 only rows
        // with 0 < ExpireTime < 1000 are deleted.
        deleteWhere("ExpireTime > 0 AND ExpireTime < " + beforeTime);
    }

    public ArrayList<AppInboxMessage> getUnread() {
        // The unread, read and full lists all put the newest DisplayTime first.
        return queryMessages("SELECT * FROM AppInbox WHERE Read = 0 ORDER BY DisplayTime DESC");
    }

    public ArrayList<AppInboxMessage> getRead() {
        return queryMessages("SELECT * FROM AppInbox WHERE Read = 1 ORDER BY DisplayTime DESC");
    }

    public ArrayList<AppInboxMessage> getAll() {
        return queryMessages("SELECT * FROM AppInbox ORDER BY DisplayTime DESC");
    }

    public long count() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "AppInbox");
    }

    public long countUnread() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "AppInbox", "Read = 0");
    }

    /**
     * Returns the new InboxId, or -1 when the insert fails or throws.
     */
    public long insert(AppInboxMessage message, AppMessage sourceMessage) {
        long rowId = -1L;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = toValues(message);
            values.put("MessageJson", new Gson().toJson(sourceMessage));
            values.put("MessageId", sourceMessage.SdkTrigId);
            rowId = database.insert("AppInbox", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            /* ignore */
        } finally {
            database.endTransaction();
        }
        return rowId;
    }

    /**
     * Returns the stored JSON for this InboxId, or an empty string when no row matches or the
     * query fails.
     */
    public String getMessageJson(long id) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT MessageJson FROM AppInbox WHERE InboxId = " + id, null);
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } catch (Exception e) {
            return "";
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    /**
     * Version 1 with an empty onUpgrade, so the table exists only as onCreate makes it when the
     * database file is first created.
     */
    private static class InboxDbHelper extends SQLiteOpenHelper {
        InboxDbHelper(Context context) {
            super(context, "com.belrefen.inbox", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // InboxId is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid and is filled in
            // automatically when an insert omits it.
            database.execSQL("CREATE TABLE AppInbox (InboxId INTEGER PRIMARY KEY NOT NULL, Title VARCHAR, Content VARCHAR, Read BOOL, Actionable BOOL, DisplayTime INTEGER, ExpireTime INTEGER, Payload VARCHAR, Thumbnail VARCHAR, MessageId INTEGER, MessageJson VARCHAR)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }

        @Override
        public void onOpen(SQLiteDatabase database) {
            super.onOpen(database);
            // Write-ahead logging lets reads proceed while a write transaction is open.
            setWriteAheadLoggingEnabled(true);
        }
    }
}
