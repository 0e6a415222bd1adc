/*
 * Stores records holding a type, coordinates, connected and visible Wi-Fi network names, a
 * timestamp and a count, and finds the stored record that best fits given values. findBestMatch
 * builds one SQL query that requires the type when one is given and accepts a row if any single
 * coordinate or Wi-Fi condition holds, then returns the row with the highest Count. insert adds
 * records, update rewrites one by its Id, and deleteExpired drops those older than fourteen days.
 * Errors are swallowed, giving 0, null or no change.
 */
package com.belrefen.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.belrefen.logging.CursorUtils;
import com.belrefen.model.HomeWorkRecord;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class HomeWorkStore {
    private HomeWorkDbHelper dbHelper;

    public HomeWorkStore(Context context) {
        dbHelper = new HomeWorkDbHelper(context);
    }

    private HomeWorkRecord fromCursor(Cursor cursor) {
        HomeWorkRecord record = new HomeWorkRecord();
        record.id = CursorUtils.getLong(cursor, "Id");
        record.count = CursorUtils.getLong(cursor, "Count");
        record.timestamp = CursorUtils.getLong(cursor, "Timestamp");
        record.latitude = CursorUtils.getDouble(cursor, "Latitude");
        record.longitude = CursorUtils.getDouble(cursor, "Longitude");
        record.wifiConnectedSsid = CursorUtils.getString(cursor, "WifiConnectedSsid");
        record.wifiAvailableSsid = CursorUtils.getString(cursor, "WifiAvailableSsid");
        record.type = CursorUtils.getString(cursor, "Type");
        return record;
    }

    private ContentValues toValues(HomeWorkRecord record) {
        ContentValues values = new ContentValues();
        values.put("Count", record.count);
        values.put("Timestamp", record.timestamp);
        values.put("Latitude", record.latitude);
        values.put("Longitude", record.longitude);
        values.put("WifiConnectedSsid", record.wifiConnectedSsid);
        values.put("WifiAvailableSsid", record.wifiAvailableSsid);
        values.put("Type", record.type);
        return values;
    }

    /**
     * Treats Timestamp as epoch milliseconds, as System.currentTimeMillis gives, and returns the
     * number deleted, or 0 on failure; this delete runs without an explicit transaction.
     */
    public int deleteExpired() {
        int deleted = 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            long expirationTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(14L);
            deleted = database.delete("HomeWork", "Timestamp < " + expirationTime, null);
        } catch (Exception e) {
            /* ignore */
        }
        return deleted;
    }

    /**
     * Produces a query such as SELECT * FROM HomeWork WHERE (Type = 'x') AND (box OR ssid OR ...)
     * ORDER BY Count DESC and returns its first row, or null.
     */
    public HomeWorkRecord findBestMatch(String type, double latitude, double longitude, String wifiConnectedSsid, ArrayList<String> wifiAvailableSsid) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM ");
            query.append("HomeWork");
            query.append(" WHERE ");
            if (type != null && !type.isEmpty()) {
                query.append("(");
                query.append("Type");
                query.append(" = ");
                // sqlEscapeString wraps the value in single quotes and doubles any quote inside
                // it.
                query.append(DatabaseUtils.sqlEscapeString(type));
                query.append(")");
            }

            ArrayList<String> locationQueries = new ArrayList<>();
            // When either coordinate is -998 or lower the box clause is skipped; otherwise a row
            // matches within 0.1 degrees on each axis, so latitude 52.0 accepts stored latitudes
            // from about 51.9 to 52.1.
            if (latitude > -998.0 && longitude > -998.0) {
                locationQueries.add("(" + "Latitude" + " >= " + (latitude - 0.1) + " AND " + "Latitude" + " <= " + (latitude + 0.1) + " AND " + "Longitude" + " >= " + (longitude - 0.1) + " AND " + "Longitude " + "<= " + (longitude + 0.1) + ")");
            }

            if (wifiConnectedSsid != null && !wifiConnectedSsid.isEmpty()) {
                locationQueries.add("(" + "WifiConnectedSsid" + " LIKE " + DatabaseUtils.sqlEscapeString(wifiConnectedSsid) + ")");
            }

            if (wifiAvailableSsid != null && !wifiAvailableSsid.isEmpty()) {
                for (String ssid : wifiAvailableSsid) {
                    // Empty names are skipped so they add no clause.
                    if (!ssid.isEmpty()) {
                        locationQueries.add("(" + "WifiAvailableSsid" + " LIKE " + DatabaseUtils.sqlEscapeString(ssid) + ")");
                    }
                }
            }

            if (locationQueries.size() > 0) {
                boolean typeClause = type != null && !type.isEmpty();
                if (typeClause) {
                    query.append(" AND ");
                }

                // The parentheses group the OR-ed location clauses so the AND with the type clause
                // applies to the whole group.
                query.append("(");
                query.append(TextUtils.join(" OR ", locationQueries));
                query.append(")");
            } else if (type == null) {
                /* no filters */
                return null;
            }

            // The row with the largest Count is read first and returned.
            query.append(" ORDER BY ").append("Count").append(" DESC");
            cursor = database.rawQuery(query.toString(), null);
            if (cursor.moveToFirst()) {
                return this.fromCursor(cursor);
            }
        } catch (Exception e) {
            /* ignore */
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return null;
    }

    public void insert(HomeWorkRecord record) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            database.insert("HomeWork", null, toValues(record));
        } catch (Exception e) {
            /* ignore */
        }
    }

    public void update(HomeWorkRecord record) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            // Rewrites every column except Id on the row whose Id equals record.id; nothing
            // changes when no row has that Id.
            database.update("HomeWork", toValues(record), "Id = " + record.id, null);
        } catch (Exception e) {
            /* ignore */
        }
    }

    /**
     * Version 1 with an empty onUpgrade, and unlike the other two helpers it does not enable
     * write-ahead logging.
     */
    private static class HomeWorkDbHelper extends SQLiteOpenHelper {
        HomeWorkDbHelper(Context context) {
            super(context, "com.belrefen.homework", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL("CREATE TABLE HomeWork(Id INTEGER PRIMARY KEY NOT NULL ,Timestamp INTEGER, Count INTEGER, Longitude REAL, Latitude REAL, WifiConnectedSsid TEXT,WifiAvailableSsid TEXT,Type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
