/*
 * Calendar helpers over epoch milliseconds, each working in the device's default time zone except
 * formatHttpDate, which formats in GMT. The field readers return -1 on any exception, while
 * nextDailyTime, formatHttpDate and isWeekend fall back to 0, an empty string and false.
 */
package com.belrefen.logging;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils2 {

    public static int getDayOfYear(long timeMillis) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            return calendar.get(Calendar.DAY_OF_YEAR);
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * Sets today's date to hh:mm:ss in the default zone and moves a day ahead if that moment has
     * already passed. Called at 15:00, a request for 09:00:00 gives tomorrow at 09:00, while
     * 18:00:00 gives today.
     */
    public static long nextDailyTime(int hh, int mm, int ss) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hh);
            calendar.set(Calendar.MINUTE, mm);
            calendar.set(Calendar.SECOND, ss);
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            return calendar.getTimeInMillis();
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static String formatHttpDate(long timeMillis) {
        try {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            // The z pattern letter can print GMT+00:00 for this zone, so the replacement below
            // normalises it to the plain GMT suffix used in HTTP date headers.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String result = simpleDateFormat.format(new Date(timeMillis));
            if (result.endsWith("GMT+00:00")) {
                result = result.replace("GMT+00:00", "GMT");
            }
            return result;
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean isWeekend(long timeMillis) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            return (day == Calendar.SATURDAY || day == Calendar.SUNDAY);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * The offset is the default zone's offset at the current instant, not at timeMillis; in a
     * UTC+2 zone this adds 7,200,000 ms. toUtcTime subtracts the same amount, so the two calls
     * undo each other.
     */
    public static long toLocalTime(long timeMillis) {
        TimeZone timeZone = TimeZone.getDefault();
        return timeMillis + timeZone.getOffset(System.currentTimeMillis());
    }

    public static int getMonth(long timeMillis) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            // Calendar months start at 0, so adding one makes January 1 and December 12.
            return calendar.get(Calendar.MONTH) + 1;
        } catch (Exception ignored) {
        }
        return -1;
    }

    public static long toUtcTime(long timeMillis) {
        TimeZone timeZone = TimeZone.getDefault();
        return timeMillis - timeZone.getOffset(System.currentTimeMillis());
    }

    public static int getWeekOfYear(long timeMillis) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception ignored) {
        }
        return -1;
    }

    public static int getYear(long timeMillis) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            return calendar.get(Calendar.YEAR);
        } catch (Exception ignored) {
        }
        return -1;
    }

}
