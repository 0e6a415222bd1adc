/*
 * Stores received messages, per-message usage counters and asset files in one SQLite database with
 * three tables, Message, MessageUsage and MessageAsset, which the private open helper creates
 * together. Each record class maps one table row to and from ContentValues by column name. The
 * public methods ask the helper for a database on each call, build SQL from ids and escaped
 * strings, and read rows back through those record classes. Messages are stored as Gson JSON and
 * rebuilt into AppMessage objects, and rows that fail to parse are dropped. A usage row must
 * exist, via ensureUsageRecord, before recordClick or recordDisplay can change it.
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
import com.belrefen.logging.FileUtils;
import com.belrefen.model.AppMessage;

import java.io.File;
import java.util.ArrayList;

public class MessageDatabase {
    /**
     * One helper per instance; each public method asks it for the readable or writable database,
     * so the database file is opened or created on the first call rather than in the constructor.
     */
    private MessageDbHelper dbHelper;

    /**
     * One MessageAsset row; saveAsset, updateAsset, findAsset and deleteAssetsOfType all match
     * rows by messageId together with type. The public constructor leaves path null, so a row
     * saved from it counts as pending for countPendingAssets and getPendingAssets until
     * updateAsset writes a non-empty path.
     */
    public static class AssetRecord {
        public long messageId;
        public String path;
        public String url;
        public String type;
        public String mimeType;

        public AssetRecord(long messageId, String type, String url) {
            this.messageId = messageId;
            this.type = type;
            this.url = url;
        }

        /**
         * Reads columns by name, so it works with SELECT * in any column order; the table's own id
         * column is not read.
         */
        AssetRecord(Cursor cursor) {
            this.messageId = CursorUtils.getLong(cursor, "MessageId");
            this.path = CursorUtils.getString(cursor, "Path");
            this.url = CursorUtils.getString(cursor, "Url");
            this.type = CursorUtils.getString(cursor, "Type");
            this.mimeType = CursorUtils.getString(cursor, "MimeType");
        }

        /**
         * The id column is left out, so an insert gets a new row id and an update keeps the
         * existing one; fields that are null are written as SQL NULL.
         */
        ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            values.put("MessageId", messageId);
            values.put("Path", path);
            values.put("Url", url);
            values.put("Type", type);
            values.put("MimeType", mimeType);

            return values;
        }
    }

    /**
     * Counters for one message; every field starts at 0, so a row created by ensureUsageRecord has
     * zero counts and times except createTime.
     */
    public static class UsageRecord {
        public long messageId = 0;
        public long createTime = 0;
        public long updateTime = 0;
        public long clickCount = 0;
        public long displayCount = 0;
        public long lastClickTime = 0;
        public long lastDisplayTime = 0;

        UsageRecord() {
        }

        /**
         * Each column is read by name from the current cursor row; the table's own id column is
         * ignored.
         */
        UsageRecord(Cursor cursor) {
            this.messageId = CursorUtils.getLong(cursor, "MessageId");
            this.createTime = CursorUtils.getLong(cursor, "CreateTime");
            this.updateTime = CursorUtils.getLong(cursor, "UpdateTime");
            this.clickCount = CursorUtils.getLong(cursor, "ClickCount");
            this.displayCount = CursorUtils.getLong(cursor, "DisplayCount");
            this.lastClickTime = CursorUtils.getLong(cursor, "LastClickTime");
            this.lastDisplayTime = CursorUtils.getLong(cursor, "LastDisplayTime");
        }

        ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            values.put("MessageId", messageId);
            values.put("CreateTime", createTime);
            values.put("UpdateTime", updateTime);
            values.put("ClickCount", clickCount);
            values.put("DisplayCount", displayCount);
            values.put("LastClickTime", lastClickTime);
            values.put("LastDisplayTime", lastDisplayTime);

            return values;
        }
    }

    /**
     * One Message row: json holds the whole serialized AppMessage, while the other columns copy
     * selected values out of it so queries can filter by AppCode, Event, MessageId or Sensors
     * without parsing JSON.
     */
    public static class MessageRecord {
        public String json;
        public String appCode;
        public long createTime;
        public long updateTime;
        public long expireTime;
        public long messageId;
        public boolean topic;
        public String origin;
        public long sensors;
        public String event;

        MessageRecord() {

        }

        MessageRecord(Cursor cursor) {
            this.appCode = CursorUtils.getString(cursor, "AppCode");
            this.createTime = CursorUtils.getLong(cursor, "CreateTime");
            this.updateTime = CursorUtils.getLong(cursor, "UpdateTime");
            this.expireTime = CursorUtils.getLong(cursor, "ExpireTime");
            this.messageId = CursorUtils.getLong(cursor, "MessageId");
            this.topic = CursorUtils.readBoolean(cursor, "Topic");
            this.origin = CursorUtils.getString(cursor, "Origin");
            this.sensors = CursorUtils.getLong(cursor, "Sensors");
            this.json = CursorUtils.readString(cursor, "Json", "{}");
            this.event = CursorUtils.getString(cursor, "Event");
        }

        /**
         * Any parse failure is swallowed and gives null; queryMessages skips such rows and
         * getMessage returns the null to its caller.
         */
        AppMessage toAppMessage() {
            AppMessage result = null;

            try {
                result = new Gson().fromJson(json, AppMessage.class);
            } catch (Exception ignored) {
            }

            return result;
        }

        /**
         * Writes every column except the table's id, so each insert from saveMessage gets a new
         * row id.
         */
        ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            values.put("AppCode", appCode);
            values.put("CreateTime", createTime);
            values.put("UpdateTime", updateTime);
            values.put("ExpireTime", expireTime);
            values.put("MessageId", messageId);
            values.put("Topic", topic);
            values.put("Origin", origin);
            values.put("Sensors", sensors);
            values.put("Json", json);
            values.put("Event", event);

            return values;
        }
    }

    /**
     * VERSION is 1 and onUpgrade is empty, so there are no migration steps; a downgrade drops all
     * three tables and recreates them empty, losing stored messages, usage and asset rows.
     */
    private static class MessageDbHelper extends SQLiteOpenHelper {
        private static final int VERSION = 1;
        /**
         * Used as the database file name passed to SQLiteOpenHelper.
         */
        private static final String PATH = "com.belrefen.messages";

        MessageDbHelper(Context context) {
            super(context, PATH, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // This table will hold all the messages that have been received
            db.execSQL("CREATE TABLE " + "Message" + " (" + "id" + " INTEGER PRIMARY KEY NOT NULL" +
                    ", " + "AppCode" + " TEXT COLLATE NOCASE " +
                    ", " + "CreateTime" + " INTEGER " +
                    ", " + "UpdateTime" + " INTEGER " +
                    ", " + "ExpireTime" + " INTEGER " +
                    ", " + "Json" + " TEXT " +
                    ", " + "MessageId" + " INTEGER " +
                    ", " + "Topic" + " BOOLEAN " +
                    ", " + "Sensors" + " INTEGER " +
                    ", " + "Event" + " TEXT " +
                    ", " + "Origin" + " TEXT DEFAULT " + DatabaseUtils.sqlEscapeString("File") +
                    ")");

            // This table will hold all statistical data related to messages
            db.execSQL("CREATE TABLE " + "MessageUsage" + "(" + "id" + " INTEGER PRIMARY KEY NOT NULL" +
                    ", " + "MessageId" + " INTEGER " +
                    "," + "CreateTime" + " INTEGER " +
                    ", " + "UpdateTime" + " INTEGER " +
                    ", " + "ClickCount" + " INTEGER " +
                    "," + "DisplayCount" + " INTEGER " +
                    "," + "LastClickTime" + " INTEGER " +
                    "," + "LastDisplayTime" + " INTEGER" +
                    ")");

            // This table will hold all the asset data for a message.
            db.execSQL("CREATE TABLE " + "MessageAsset" + "(" + "id" + " INTEGER PRIMARY KEY NOT NULL" +
                    ", " + "MessageId" + " INTEGER " +
                    ", " + "Path" + " TEXT " +
                    ", " + "Url" + " TEXT " +
                    ", " + "Type" + " TEXT " +
                    ", " + "MimeType" + " TEXT" +
                    ")");

            // Runs the upgrade steps from version 1 on a newly created database; with VERSION at 1
            // and onUpgrade empty, no further statements run.
            onUpgrade(db, 1, VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Replaced by onCreate
            db.execSQL("DROP TABLE IF EXISTS " + "Message");
            db.execSQL("DROP TABLE IF EXISTS " + "MessageUsage");
            db.execSQL("DROP TABLE IF EXISTS " + "MessageAsset");

            // Recreates the three empty tables so the helper still returns a usable database after
            // the drop.
            onCreate(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);

            // Write-ahead logging lets reads proceed while a write transaction is open; it is
            // requested on every open of the database.
            setWriteAheadLoggingEnabled(true);
        }
    }

    public MessageDatabase(Context context) {
        dbHelper = new MessageDbHelper(context);
    }

    /**
     * Counts the same rows that getPendingAssets returns: a Path that is NULL or the empty string.
     */
    public long countPendingAssets() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, "MessageAsset", "Path IS NULL OR Path = ''");
    }

    /**
     * ClickCount is incremented inside SQL instead of being read and written back, and UpdateTime
     * and LastClickTime both take clickTime. For example a count of 3 becomes 4. If no usage row
     * exists for messageId the UPDATE matches nothing and the click is lost.
     */
    public void recordClick(long messageId, long clickTime) {
        execInTransaction(
                "UPDATE " + "MessageUsage" + " SET " +
                        "UpdateTime" + " = " + clickTime +
                        ", " + "ClickCount" + " = " + "ClickCount" + " + 1" +
                        ", " + "LastClickTime" + " = " + clickTime +
                        " WHERE " + "MessageId" + " = " + messageId
        );
    }

    /**
     * Same as recordClick for displays: DisplayCount goes up by one in SQL and UpdateTime and
     * LastDisplayTime take displayTime; nothing changes when there is no usage row.
     */
    public void recordDisplay(long messageId, long displayTime) {
        execInTransaction(
                "UPDATE " + "MessageUsage" + " SET " +
                        "UpdateTime" + " = " + displayTime +
                        ", " + "DisplayCount" + " = " + "DisplayCount" + " + 1" +
                        ", " + "LastDisplayTime" + " = " + displayTime +
                        " WHERE " + "MessageId" + " = " + messageId
        );
    }

    /**
     * Returns an empty list if the query fails, or the rows read so far if reading fails part way.
     */
    public ArrayList<AssetRecord> getPendingAssets() {
        ArrayList<AssetRecord> results = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(
                    "SELECT * FROM " + "MessageAsset" + " WHERE " + "Path" + " IS NULL OR Path = ''",
                    null
            );

            while (cursor.moveToNext()) {
                results.add(new AssetRecord(cursor));
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return results;
    }

    /**
     * With no row for (messageId, type) the record is inserted. Otherwise the row is overwritten
     * only when the URL differs, ignoring case; every column, Path included, takes the record's
     * values, so a record with a null path makes the asset pending again. An equal URL leaves the
     * row and its file untouched.
     */
    public void saveAsset(AssetRecord record) {
        AssetRecord prev = findAsset(record.messageId, record.type);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            if (null == prev) {
                db.insert("MessageAsset", null, record.toContentValues());
            } else {
                // Only replace the stored asset when its URL has changed
                if (!prev.url.equalsIgnoreCase(record.url)) {
                    if (null != prev.path) {
                        // The replaced asset's file is removed because the update below overwrites
                        // Path with the new record's value.
                        FileUtils.delete(new File(prev.path));
                    }
                    db.update(
                            "MessageAsset", record.toContentValues(),
                            "MessageId" + " = " + record.messageId + " AND " + "Type" + " = " + DatabaseUtils.sqlEscapeString(record.type),
                            null
                    );
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overwrites every column of the row matching messageId and type, so fields left null in
     * record become NULL; when no row matches nothing is inserted.
     */
    public void updateAsset(AssetRecord record) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            db.update(
                    "MessageAsset", record.toContentValues(),
                    "MessageId" + " = " + record.messageId + " AND " + "Type" + " = " + DatabaseUtils.sqlEscapeString(record.type),
                    null
            );

            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first matching row, or null when none matches or the query fails.
     */
    public AssetRecord findAsset(long messageId, String type) {
        AssetRecord result = null;
        String query = "SELECT * FROM " + "MessageAsset" + " WHERE " +
                "MessageId" + " = " + messageId + " AND " + "Type" + " = " + DatabaseUtils.sqlEscapeString(type);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(query, null);
            if (cursor.moveToNext()) {
                result = new AssetRecord(cursor);
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return result;
    }

    public ArrayList<AppMessage> getAllMessages() {
        // Returns every stored message, duplicates included, skipping rows whose JSON fails to
        // parse.
        return queryMessages("SELECT * FROM " + "Message");
    }

    /**
     * The ids are joined with commas into the IN list, so ids 5 and 9 give "(5,9)".
     */
    public ArrayList<AppMessage> getMessagesByIds(ArrayList<Long> messages) {
        String inClause = "(" + TextUtils.join(",", messages) + ")";
        return queryMessages("SELECT * FROM " + "Message" + " WHERE " + "MessageId" + " IN " + inClause);
    }

    /**
     * GROUP BY MessageId returns one row per id, because saveMessage inserts without checking for
     * an existing row with the same MessageId.
     */
    public ArrayList<AppMessage> getGroupedMessagesByIds(ArrayList<Long> messages) {
        String inClause = "(" + TextUtils.join(",", messages) + ")";
        return queryMessages("SELECT * FROM " + "Message" + " WHERE " + "MessageId" + " IN " + inClause + " GROUP BY "+"MessageId");
    }

    public ArrayList<AssetRecord> getAssetsForMessage(long messageId) {
        ArrayList<AssetRecord> results = new ArrayList<>();
        // Returns all asset rows of one message, of every type; an empty list when none match or
        // the query fails.
        String query = "SELECT * FROM " + "MessageAsset" + " WHERE " + "MessageId" + " = " + messageId;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                results.add(new AssetRecord(cursor));
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return results;
    }

    /**
     * AppCode is declared COLLATE NOCASE, so the comparison ignores case: an id of "Abc" matches
     * rows stored as "abc". GROUP BY keeps one row per MessageId.
     */
    public ArrayList<AppMessage> getMessagesByApp(String id) {
        return queryMessages(
                "SELECT * FROM " + "Message" + " WHERE " + "AppCode" + " = " + DatabaseUtils.sqlEscapeString(id) + " GROUP BY " + "MessageId"
        );
    }

    /**
     * Event has no NOCASE collation, so this match is case-sensitive; GROUP BY keeps one row per
     * MessageId.
     */
    public ArrayList<AppMessage> getMessagesByEvent(String eventName) {
        String query = "SELECT * FROM " + "Message" + " WHERE " +
                "Event" + " = " + DatabaseUtils.sqlEscapeString(eventName) + " GROUP BY " + "MessageId";

        return queryMessages(query);
    }

    /**
     * ORs the Sensors bits of every message row: values 0b0101 and 0b0011 give 0b0111. Returns 0
     * when the table is empty or the query fails.
     */
    public long getSensorMask() {
        String query = "SELECT " + "Sensors" + " FROM " + "Message";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        long result = 0;

        try {
            cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                long individual = CursorUtils.getLong(cursor, "Sensors");
                result |= individual;
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Returns the first row with this MessageId, or null when none exists, the query fails or its
     * JSON cannot be parsed.
     */
    public AppMessage getMessage(long messageId) {
        String query = "SELECT * FROM " + "Message" + " WHERE " + "MessageId" + " = " + messageId;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        AppMessage message = null;

        try {
            cursor = db.rawQuery(query, null);
            if (cursor.moveToNext()) {
                message = new MessageRecord(cursor).toAppMessage();
            }
        } catch (Exception ignored) {

        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return message;
    }

    /**
     * Always inserts a new row, with no transaction and no duplicate check. The two clock reads
     * are separate, so createTime and updateTime can differ by a millisecond. MessageId,
     * ExpireTime and Event are copied out of the message so they can be queried without the JSON.
     */
    public void saveMessage(AppMessage message, String appCode, String origin, long sensorBits, boolean topic) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        MessageRecord record = new MessageRecord();

        record.appCode = appCode;
        record.createTime = System.currentTimeMillis();
        record.updateTime = System.currentTimeMillis();
        record.expireTime = message.EndDate;
        record.messageId = message.SdkTrigId;
        record.topic = topic;
        record.origin = origin;
        record.sensors = sensorBits;
        record.json = new Gson().toJson(message);
        record.event = message.TrigEventType;

        db.insert("Message", null, record.toContentValues());
    }

    /**
     * Inserts a zeroed usage row only when getUsage finds none; createTime is now, and updateTime
     * stays 0 until a click, display or reset.
     */
    public void ensureUsageRecord(long messageId) {
        if (null == getUsage(messageId)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.beginTransaction();

            try {
                UsageRecord usage = new UsageRecord();

                usage.messageId = messageId;
                usage.createTime = System.currentTimeMillis();

                db.insert("MessageUsage", null, usage.toContentValues());
                db.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns null when the message has no usage row or the query fails.
     */
    public UsageRecord getUsage(long messageId) {
        String query = "SELECT * FROM " + "MessageUsage" + " WHERE " + "MessageId" + " = " + messageId;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        UsageRecord usage = null;

        try {
            cursor = db.rawQuery(query, null);

            if (cursor.moveToNext()) {
                usage = new UsageRecord(cursor);
            }
        } catch (Exception ignored) {

        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        return usage;
    }

    /**
     * Resets the counters and last times of every usage row, not of one message; UpdateTime
     * becomes now and CreateTime is kept.
     */
    public void resetUsageCounters() {
        long now = System.currentTimeMillis();

        execInTransaction(
                "UPDATE " + "MessageUsage" + " SET " +
                        "UpdateTime" + " = " + now + ", " +
                        "ClickCount" + " = " + "0" + ", " +
                        "DisplayCount" + " = " + "0" + " ," +
                        "LastClickTime" + " = " + "0" + "," +
                        "LastDisplayTime" + " = " + "0"
        );
    }

    /**
     * Empties all three tables with no transaction; files named by asset paths stay on disk,
     * unlike in deleteAssetsForMessage.
     */
    public void clearAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.delete("Message", null, null);
        db.delete("MessageUsage", null, null);
        db.delete("MessageAsset", null, null);
    }

    /**
     * Removes only Message rows; usage and asset rows for the same id remain until deleted
     * separately.
     */
    public void deleteMessage(long messageId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            db.delete("Message", "MessageId" + " = " + messageId, null);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {

        } finally {
            db.endTransaction();
        }
    }

    /**
     * Matches AppCode ignoring case, through the column's NOCASE collation, and runs with no
     * transaction.
     */
    public void deleteMessagesByApp(String appCode) {
        String selection = "AppCode" + " = " + DatabaseUtils.sqlEscapeString(appCode);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.delete("Message", selection, null);
    }

    /**
     * Deletes each asset file that has a path, then all asset rows of the message.
     */
    public void deleteAssetsForMessage(long messageId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<AssetRecord> assets = getAssetsForMessage(messageId);

        for (AssetRecord asset : assets) {
            if (null != asset.path) {
                FileUtils.delete(new File(asset.path));
            }
        }

        db.delete("MessageAsset", "MessageId" + " = " + messageId, null);
    }

    /**
     * Deletes the file of the matching asset, if it has a path, then the row for (messageId,
     * type).
     */
    public void deleteAssetsOfType(long messageId, String type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        AssetRecord current = findAsset(messageId, type);

        if (null != current && null != current.path) {
            FileUtils.delete(new File(current.path));
        }

        db.delete(
                "MessageAsset",
                "MessageId" + " = " + messageId + " AND " + "Type" + " = " + DatabaseUtils.sqlEscapeString(type),
                null
        );
    }

    /**
     * Runs any SQL that selects Message columns. Rows whose JSON fails to parse are skipped, so
     * the list can be shorter than the cursor count used as its capacity.
     */
    public ArrayList<AppMessage> queryMessages(String query) {
        ArrayList<AppMessage> results = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        AppMessage nextMessage;

        try {
            cursor = db.rawQuery(query, null);
            results = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                nextMessage = new MessageRecord(cursor).toAppMessage();

                if (null != nextMessage) {
                    results.add(nextMessage);
                }
            }
        } catch (Exception ignored) {
            // Partial results are dropped, so a failure part way through yields an empty list
            // rather than some of the rows.
            results = null;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }

        if (null == results) {
            results = new ArrayList<>();
        }

        return results;
    }

    /**
     * Runs one statement in a transaction; on any exception the transaction ends without success,
     * so nothing is committed, and the caller is not told.
     */
    private void execInTransaction(String statement) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {
            db.execSQL(statement);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }
}
