/*
 * Reads typed values from an Android Cursor by column name and falls back to a caller-supplied
 * default instead of throwing. Each public readX looks up the column index and passes it to a
 * private readXAt. That helper returns the default for a null cursor, a missing column (index -1),
 * a SQL NULL, a storage type other than the one expected, or any exception. The getX shortcuts fix
 * that default at zero or the empty string. The readers never move the cursor, so it must already
 * sit on a row.
 */
package com.belrefen.logging;

import android.database.Cursor;

import java.util.Locale;

public final class CursorUtils {

    /**
     * The storage type must be FLOAT exactly: a column holding the integer 3 returns defaultVal
     * rather than 3.0, and the text "2.5" is not parsed.
     */
    private static double readDoubleAt(Cursor cursor, int columnIndex, double defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        try {
            if (columnIndex == -1 || cursor.isNull(columnIndex) || cursor.getType(columnIndex) != Cursor.FIELD_TYPE_FLOAT)
                return defaultVal;
            return cursor.getDouble(columnIndex);
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    public static double readDouble(Cursor cursor, String columnName, double defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        // getColumnIndex yields -1 for an unknown name, and the helper turns that into defaultVal;
        // the other public readers use the same lookup pattern.
        return readDoubleAt(cursor, cursor.getColumnIndex(columnName), defaultVal);
    }

    private static float readFloatAt(Cursor cursor, int columnIndex, float defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        try {
            if (columnIndex == -1 || cursor.isNull(columnIndex) || cursor.getType(columnIndex) != Cursor.FIELD_TYPE_FLOAT)
                return defaultVal;
            return cursor.getFloat(columnIndex);
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    public static float readFloat(Cursor cursor, String columnName, float defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        return readFloatAt(cursor, cursor.getColumnIndex(columnName), defaultVal);
    }

    /**
     * Only INTEGER storage is accepted, so "5" stored as text or 5.0 stored as a float yields
     * defaultVal.
     */
    private static int readIntAt(Cursor cursor, int columnIndex, int defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        try {
            if (columnIndex == -1 || cursor.isNull(columnIndex) || cursor.getType(columnIndex) != Cursor.FIELD_TYPE_INTEGER)
                return defaultVal;
            return cursor.getInt(columnIndex);
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    public static int readInt(Cursor cursor, String columnName, int defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        return readIntAt(cursor, cursor.getColumnIndex(columnName), defaultVal);
    }

    private static long readLongAt(Cursor cursor, int columnIndex, long defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        try {
            if (columnIndex == -1 || cursor.isNull(columnIndex) || cursor.getType(columnIndex) != Cursor.FIELD_TYPE_INTEGER)
                return defaultVal;
            return cursor.getLong(columnIndex);
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    public static long readLong(Cursor cursor, String columnName, long defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        return readLongAt(cursor, cursor.getColumnIndex(columnName), defaultVal);
    }

    /**
     * The result is non-null whenever defaultVal is non-null, since NULL cells and type mismatches
     * return defaultVal itself.
     */
    private static String readStringAt(Cursor cursor, int columnIndex, String defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        try {
            if (columnIndex == -1 || cursor.isNull(columnIndex) || cursor.getType(columnIndex) != Cursor.FIELD_TYPE_STRING)
                return defaultVal;
            return cursor.getString(columnIndex);
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    public static String readString(Cursor cursor, String columnName, String defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        return readStringAt(cursor, cursor.getColumnIndex(columnName), defaultVal);
    }

    /**
     * Ignores a null cursor and swallows any exception from close, so it can sit in a finally
     * block without hiding an earlier error.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Accepts two storage types: INTEGER, where any non-zero value is true, and STRING, where
     * lower-cased text starting with t or y is true; FLOAT and BLOB cells fall through to
     * defaultVal.
     */
    private static boolean readBooleanAt(Cursor cursor, int columnIndex, boolean defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        try {
            if (columnIndex == -1 || cursor.isNull(columnIndex)) return defaultVal;
            if (cursor.getType(columnIndex) == Cursor.FIELD_TYPE_INTEGER)
                return cursor.getInt(columnIndex) != 0;
            if (cursor.getType(columnIndex) == Cursor.FIELD_TYPE_STRING) {
                // Locale.US keeps the lower-casing independent of the device language. For
                // example, "Yes" becomes "yes" and is true, while "no", "false" and the text "1"
                // are false rather than defaultVal.
                String intVal = cursor.getString(columnIndex).toLowerCase(Locale.US);
                return intVal.startsWith("t") || intVal.startsWith("y");
            }
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    /**
     * A missing, NULL or unreadable column counts as false.
     */
    public static boolean readBoolean(Cursor cursor, String columnName) {
        return readBooleanOr(cursor, columnName, false);
    }

    public static boolean readBooleanOr(Cursor cursor, String columnName, boolean defaultVal) {
        if (cursor == null) {
            return defaultVal;
        }
        return readBooleanAt(cursor, cursor.getColumnIndex(columnName), defaultVal);
    }

    /**
     * These shortcuts cannot tell a stored zero or empty string from a missing or mistyped column;
     * use the readX form with a sentinel default when that matters.
     */
    public static double getDouble(Cursor cursor, String columnName) {
        return readDouble(cursor, columnName, 0.0);
    }

    public static float getFloat(Cursor cursor, String columnName) {
        return readFloat(cursor, columnName, 0F);
    }

    public static int getInt(Cursor cursor, String columnName) {
        return readInt(cursor, columnName, 0);
    }

    public static long getLong(Cursor cursor, String columnName) {
        return readLong(cursor, columnName, 0);
    }

    public static String getString(Cursor cursor, String columnName) {
        return readString(cursor, columnName, "");
    }

}
