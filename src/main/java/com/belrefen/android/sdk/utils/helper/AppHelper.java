/*
 * Static helpers for an Android SDK. Most of the code reads and writes one private
 * SharedPreferences file, through typed getter and setter wrappers that log a failure and return a
 * fallback instead of throwing. That file holds server-supplied settings (written in bulk by
 * saveSettings), message-frequency counters, identifiers and timestamps. Other methods read device
 * state: airplane mode, call state, running processes, installed apps, sensors, screen and
 * keyguard, and time of day. canShowMessage and incrementMessageCounts share the day, week, month
 * and year counters, and canShowMessage is the step that rolls those counters into a new period
 * before comparing them with their limits.
 */
package com.belrefen.android.sdk.utils.helper;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.belrefen.android.sdk.utils.models.AppMessageListDTO;
import com.belrefen.android.sdk.utils.models.UserActivityInfoDTO;
import com.belrefen.android.sdk.utils.models.WifiInfoDTO;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Holds no instance state: each method is static and reads or writes the shared preferences file
 * on every call, so values written by one method are seen by the others only after the editor's
 * apply has taken effect in memory.
 */
public class AppHelper {

    /**
     * Chooses the alphabet used by generateRandomString; the switch there has one case per
     * constant.
     */
    public enum CharacterSet {ALPHA,ALPHANUMERIC,NUMERIC}

    /**
     * Shared by getHttpDate so each call formats in GMT whatever the device's default zone is.
     */
    protected static final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");

    /**
     * Reads a flag that saveSettings writes from the server DTO; before the first save it reads
     * false.
     */
    protected static boolean isServiceLaunchTrigger(Context con){
        return AppHelper.getBooleanPreference(con, "service_launch_trigger", false, "Error ah122: msg:");
    }

    /**
     * The fallback comes from a config constant only while the key is absent; once saveSettings
     * has run, the key holds either the server value or 4320 (3 * 24 * 60).
     */
    protected static long getUpdateAppMessagesFrequency(Context con){
        return AppHelper.getLongPreference(con, "update_app_messages_frequency", OpenbackConfigValuesSetter.Time_Period_Created_User_Now_Get_Latest_Messages,  "Error ah123: msg");
    }

    protected static boolean isRefreshAppMessagesWifiOnly(Context con){
        return AppHelper.getBooleanPreference(con, "refresh_app_messages_wifi_only", false, "Error ah124: msg:");
    }

    /**
     * Returns the label the package manager resolves for this app; any exception, such as a
     * missing resource, falls through to the fixed error text instead of propagating.
     */
    protected static String getAppName(Context con) {
        String appNameString = "error code: ah126 - Problem Getting App Name";
        try {
            CharSequence appLabel = con.getApplicationInfo().loadLabel(con.getPackageManager());
            String packageInfo = appLabel.toString();
            return packageInfo;
        } catch (Exception e) {

        }
        return appNameString;
    }

    /**
     * Uses the application context's package name; on an exception the error text set above is
     * returned unchanged.
     */
    protected static String getAppPackageName(Context con) {
        String packageName = "error code ah127 - PROBLEM GETTING PACKAGE";
        try {
            packageName = con.getApplicationContext().getPackageName();
        } catch (Exception e) {

        }
        return packageName;
    }

    /**
     * The fallback of 240 matches the 4 * 60 that saveSettings writes when the server sends a
     * negative value, so the result is the same before and after a save without a server value.
     */
    protected static long getServiceEveryXMinutes(Context con) {
        long serviceEveryX = getLongPreference(con, "SdkServiceEveryXMins", 240, "Error ah133");
        return serviceEveryX;

    }

    /**
     * Missing key falls back to a config constant; setRecordUserData and saveSettings both
     * overwrite it.
     */
    public static boolean isRecordUserData(Context con) {
        boolean sdkRecordUserDataBoolean = getBooleanPreference(con, "SdkRecordUserData", OpenbackConfigValuesSetter.PollPrivateData, "Error ah148: msg");
        return sdkRecordUserDataBoolean;
    }
    protected static boolean isPostCallEnabled(Context con) {
        boolean sdkPostCallEnabledPref = getBooleanPreference(con, "SdkPostCallEnabled", false, "Error ah151: msg:");
        return sdkPostCallEnabledPref;
    }

    protected static boolean isPostSmsEnabled(Context con) {
        boolean sdkPostSmsEnabledPref = getBooleanPreference(con, "SdkPostSmsEnabled", true, "Error ah152: msg:");
        return sdkPostSmsEnabledPref;
    }

    protected static boolean isUnlockTriggerEnabled(Context con) {
        boolean sdkUnlockTriggerEnabledPref = getBooleanPreference(con, "SdkUnlockTriggerEnabled", true, "Error ah153: msg:");
        return sdkUnlockTriggerEnabledPref;
    }

    /**
     * Judges night time from the device clock alone, with a fixed window; the NightTimeCheck
     * preference used by getMinutesToMorning plays no part here.
     */
    public static boolean isNightTime(Context con) {
        boolean isNightTime = false;
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        try {
            int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format

            // HOUR_OF_DAY is 0..23, so the window covers 00:00 up to 05:59; for example 05:59
            // gives true and 06:00 gives false.
            boolean isHourInInterval = (hour >= 0 && hour <= 5); //Verify hour is between 00am and 05am

            isNightTime = isHourInInterval; // Return update with current result.

        } catch (Exception e) {

        }

        // Debug mode overrides the clock so that time-gated behaviour can be exercised at any
        // hour.
        if (AppHelper.isDebugModeOn(con)) {
            isNightTime = false;
        }

        return isNightTime;
    }

    /**
     * The three-argument getter catches every Exception, not only ClassCastException, and returns
     * false on failure.
     */
    public static boolean isNightTimeEnabled(Context con) {
        boolean sdkNightTimeEnabled = getBooleanPreference(con, "SdkNightTimeEnabled", false);
        return sdkNightTimeEnabled;
    }

    /**
     * The local variable name is reused from the method above; the value is the asset-download
     * Wi-Fi-only flag saved by saveSettings.
     */
    public static boolean isAssetDownloadWifiOnly(Context con) {
        boolean sdkNightTimeEnabled = getBooleanPreference(con, "SdkAssetDownloadWifiOnly", false);
        return sdkNightTimeEnabled;
    }

    /**
     * Computes the minutes from now until today's end time of the NightTimeCheck window. With the
     * fallback "11:59-06:00" the end part is "06:00"; at 04:30 the result is 90. Once that time
     * has passed today, the difference is negative. Any parse or index failure leaves the fallback
     * of 15.
     */
    protected static int getMinutesToMorning(Context con) {

        long minutes = 15;
        try {
            String nighTimeCheck = AppHelper.getNightTimeCheck(con);
            // Takes the text after the first "-", so the stored value must look like
            // "HH:MM-HH:MM"; without a "-" the index 1 access throws and the fallback is kept.
            String hoursMinuteString = nighTimeCheck.split("-")[1];

            String[] hoursMinutePieces = hoursMinuteString.split(":");

            long diff = 0;
            long minutesDifference = 0;

            Calendar c = Calendar.getInstance();
            long now = c.getTimeInMillis();
            // Adding zero days leaves the date unchanged, so the target is the end time on the
            // current calendar day.
            c.add(Calendar.DATE, 0);
            c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hoursMinutePieces[0]));
            c.set(Calendar.MINUTE, Integer.valueOf(hoursMinutePieces[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // toMinutes truncates toward zero, so 89 minutes and 59 seconds reports 89.
            diff = (c.getTimeInMillis() - now);
            minutesDifference = TimeUnit.MILLISECONDS.toMinutes(diff);
            minutes = minutesDifference;

        } catch (Exception e) {
            Log.d("OpenBack", "Error getting minutes to morning: error ah156:" + e.toString());
        }

        // The long is narrowed to int; for a same-day difference this is within range.
        return (int) minutes;
    }

    /**
     * Same calculation as getMinutesToMorning but in seconds, and with a fallback of 9000 when
     * parsing fails; at 04:30 with an end time of 06:00 it returns 5400.
     */
    protected static int getSecondsToMorning(Context con) {

        // Fallback returned when the preference cannot be split or parsed.
        long seconds = 9000;
        try {
            String nighTimeCheck = AppHelper.getNightTimeCheck(con);
            String hoursMinuteString = nighTimeCheck.split("-")[1];
            String[] hoursMinutePieces = hoursMinuteString.split(":");

            long diff = 0;
            long secondsDifference = 0;

            Calendar c = Calendar.getInstance();
            long now = c.getTimeInMillis();
            c.add(Calendar.DATE, 0);
            c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hoursMinutePieces[0]));
            c.set(Calendar.MINUTE, Integer.valueOf(hoursMinutePieces[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            diff = (c.getTimeInMillis() - now);
            secondsDifference = TimeUnit.MILLISECONDS.toSeconds(diff);
            seconds = secondsDifference;
        } catch (Exception e) {
            Log.d("OpenBack", "Error getting minutes to morning: error ah157:" + e.toString());
        }
        return (int) seconds;
    }

    /**
     * The branch chooses the settings table by API level: Settings.Global from 17 onward and
     * Settings.System before that. A nonzero value means airplane mode is on, and an exception
     * leaves false.
     */
    public static boolean isAirplaneModeOn(Context con) {
        boolean isAirplaneMode = false;
        try {
            isAirplaneMode = Build.VERSION.SDK_INT >= 17 ?
                    Settings.Global.getInt(con.getContentResolver(),
                            Settings.Global.AIRPLANE_MODE_ON, 0) != 0 :
                    Settings.System.getInt(con.getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } catch (Exception e) {
            Log.e("OpenBack", "Error ah158: msg:" + e.toString());
        }
        return isAirplaneMode;
    }

    /**
     * Unlike getAppName, this resolves ApplicationInfo by package name: a missing package yields
     * "(unknown)", and any other exception yields "notRetrievedYet".
     */
    public static String getAppLabel(Context con) {
        try {
            PackageManager pm = con.getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(con.getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            // getApplicationLabel returns a CharSequence, so a label that is not a String instance
            // fails this cast and the outer catch returns "notRetrievedYet".
            final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
            return applicationName;
        } catch (Exception e) {
            Log.e("OpenBack", "Error ah159: msg:" + e.toString());
        }

        return "notRetrievedYet";
    }

    /**
     * True only when the phone is idle and the first 200 characters of the running-process list
     * mention neither "alarm" nor "clock". A non-idle call state or any exception, such as a null
     * telephony manager, gives false.
     */
    public static boolean isMusicNotActive(Context con) {

        try {

            TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);

            // Any state other than idle (ringing or off-hook) skips the process check and falls
            // through to false.
            if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {

                String processes = getRunningProcessNames(con);
                //pick first 200 characters
                try {
                    // substring throws when the list is shorter than 200 characters; the empty
                    // catch then keeps the whole string.
                    processes = processes.substring(0, 200);
                } catch (Exception e1) {
                }
                // Lowercasing makes the match case-insensitive, so "AlarmService" in a process
                // name counts as "alarm".
                String processLC = processes.toLowerCase();

                //an alarm or clock process is running, so no messages should be pushed
                if (processLC.contains("alarm") || processLC.contains("clock")) {
                    return false;
                }
                return true;
            }

        } catch (Exception e) {
            Log.v("OpenBack", "musicIsNotActive() error ah161:" + e.toString());
        }
        // Reached for a non-idle call state or after an exception.
        return false;
    }

    public static boolean isOutgoingCallEnabled(Context con) {
        return getBooleanPreference(con, "SdkOutgoingCallEnabled", true);
    }

    public static boolean isIncomingCallEnabled(Context con) {
        return getBooleanPreference(con, "SdkIncomingCallEnabled", true);
    }

    /**
     * Reads the three values written by saveUserActivityInfo. Missing keys give "NotSet", 0 and 0,
     * and a failure still returns the DTO with whatever fields were set before it.
     */
    public static UserActivityInfoDTO getUserActivityInfo(Context con) {

        UserActivityInfoDTO res = new UserActivityInfoDTO();

        try {
            SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);

            String type = settings.getString("USER_ACTIVITY_TYPE", "NotSet");
            int confidence = settings.getInt("USER_ACTIVITY_CONFIDENCE", 0);
            long timestamp = settings.getLong("USER_ACTIVITY_TIMESTAMP", 0);

            res.setActivity(type);
            res.setConfidence(confidence);
            res.setActivityLoggedTimestamp(timestamp);

        } catch (Exception e) {
            Log.d("OpenBack", "Error ah163: msg:" + e.toString());
        }
        return res;
    }

    /**
     * Joins process names with a trailing "|" after each, for example "a.b|c.d|". On failure,
     * including a null list, it returns what was built so far, possibly "".
     */
    protected static String getRunningProcessNames(Context con) {

        String processes = "";

        try {
            ActivityManager am = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : l) {
                // String concatenation in a loop builds a new string on each pass; the separator
                // follows every name, including the last.
                processes = processes + runningAppProcessInfo.processName + "|";
            }
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(con, "Error ah167", e);
        }

        return processes;
    }

    /**
     * Counts entries of the same process list that getRunningProcessNames walks; an exception, for
     * example a null list, leaves 0.
     */
    protected static int getRunningProcessCount(Context con) {
        int processCount = 0;
        try {
            ActivityManager am = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            processCount = l.size();
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(con, "Error ah168", e);
        }

        return processCount;
    }

    /**
     * Builds one entry per launchable app in the form
     * "package:label:versionName:versionCode:TAG|", where TAG is SYSTEM-UPDATED, SYSTEM or USER.
     * An app whose package info cannot be read is logged and skipped, while the rest are still
     * listed.
     */
    protected static String getInstalledAppsList(Context con) {
        StringBuilder stringBuffer = new StringBuilder();
        try {
            PackageManager pm = con.getPackageManager();

            for (ApplicationInfo packageInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {

                // Only apps with a launcher intent are listed, so services and libraries without a
                // launcher activity are left out.
                if (pm.getLaunchIntentForPackage(packageInfo.packageName) != null) {

                    // Updated system apps also carry FLAG_SYSTEM, so this test must come first for
                    // them to be tagged SYSTEM-UPDATED rather than SYSTEM.
                    if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        try {
                            PackageInfo piApp = pm.getPackageInfo(packageInfo.packageName, 0);
                            stringBuffer.append(packageInfo.packageName).append(":")
                                    .append(pm.getApplicationLabel(packageInfo))
                                    .append(":").append(piApp.versionName)
                                    .append(":").append(piApp.versionCode)
                                    .append(":SYSTEM-UPDATED|");
                        } catch (Exception e) {
                            Log.e("OpenBack", "Error ah169 " + e.toString());
                        }
                    } else if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        try {
                            PackageInfo piApp = pm.getPackageInfo(packageInfo.packageName, 0);
                            stringBuffer.append(packageInfo.packageName).append(":")
                                    .append(pm.getApplicationLabel(packageInfo))
                                    .append(":").append(piApp.versionName)
                                    .append(":").append(piApp.versionCode)
                                    .append(":SYSTEM|");
                        } catch (Exception e) {
                            Log.e("OpenBack", "Error ah170 " + e.toString());
                        }
                    } else {
                        try {
                            PackageInfo piApp = pm.getPackageInfo(packageInfo.packageName, 0);
                            stringBuffer.append(packageInfo.packageName).append(":")
                                    .append(pm.getApplicationLabel(packageInfo))
                                    .append(":").append(piApp.versionName)
                                    .append(":").append(piApp.versionCode)
                                    .append(":USER|");
                        } catch (Exception e) {
                            Log.e("OpenBack", "Error ah171 " + e.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("OpenBack", "Error ah172", e);
        }
        // An exception outside the per-app try ends the loop early but still returns the entries
        // appended before it.
        return stringBuffer.toString();
    }

    /**
     * Counts every installed application, launchable or not, so the result can exceed the number
     * of entries in getInstalledAppsList; -1 marks a failure.
     */
    protected static int getInstalledAppsCount(Context con) {
        int rtn = -1;
        try {
            PackageManager pm = con.getPackageManager();
            rtn = pm.getInstalledApplications(PackageManager.GET_META_DATA).size();
        } catch (Exception e) {
            Log.e("OpenBack", "Error ah173", e);
        }
        return rtn;
    }

    /**
     * Uses isInteractive from API 20 and isScreenOn before that. If the first attempt throws, a
     * second attempt calls isScreenOn directly, and false is returned when both fail.
     */
    static boolean isScreenOn2(Context context) {
        boolean retVal = false;
        try {
            PowerManager powMangr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The version check decides which PowerManager method is called; isScreenOn is the
            // only one available below 20.
            if (Build.VERSION.SDK_INT >= 20) {
                retVal = powMangr.isInteractive();
            } else {
                retVal = powMangr.isScreenOn();
            }
        } catch (Exception e) {
            Log.e("OpenBack", e.toString());
            // Fallback path: a fresh PowerManager lookup and the older call, in case the first
            // branch failed.
            try {
                retVal = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
            } catch (Exception e2) {
                Log.e("OpenBack", e2.toString());
            }
        }
        return retVal;
    }

    /**
     * Reads a per-component launch count through reflection: it gets the usage-stats binder by
     * name, wraps it in its interface, fetches the package stats and reads the launchCount field.
     * Any failure along this chain, including a null stats object, returns -1.
     */
    protected static int getLaunchCount(ComponentName appName) {
        int launchCount = -1;
        try {
            // Each reflective lookup throws if the class or method is absent on the running
            // platform, and the empty catch maps that to -1.
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);
            Object oRemoteService = getService.invoke(null, "usagestats");

            Class<?> cStub = Class.forName("com.android.internal.app.IUsageStats$Stub");
            Method asInterface = cStub.getMethod("asInterface", IBinder.class);
            Object usageStatsService = asInterface.invoke(null, oRemoteService);

            Method getPkgUsageStats = usageStatsService.getClass().getMethod("getPkgUsageStats", ComponentName.class);
            Object stats = getPkgUsageStats.invoke(usageStatsService, appName);

            Class<?> cPkgUsageStats = Class.forName("com.android.internal.os.PkgUsageStats");
            Field launchCountField = cPkgUsageStats.getDeclaredField("launchCount");
            // getInt on a null stats object throws, so a component with no recorded stats also
            // yields -1.
            launchCount = (int) launchCountField.getInt(stats);
        } catch (Exception e) {
        }

        return launchCount;
    }

    /**
     * Maps true to 1 and false to 0.
     */
    public static int booleanToInt(boolean _val) {
        if (_val) return 1;
        return 0;
    }

    /**
     * Only ClassCastException is caught, so a key stored with another type logs the error and
     * returns 0, not defaultValue; a null error text switches to the generic message.
     */
    private static long getLongPreference(Context con, String key, long defaultValue, String error) {
        long result = 0;
        SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);

        try {
            result = settings.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            if (error == null) {
                Log.e("OpenBack", "error code:ah178 - failed to cast" + e.toString());
            } else {
                Log.e("OpenBack", error + e.toString());
            }
        }

        return result;
    }

    public static String getVersion() {
        return "v1.22";
    }

    /**
     * Picks each character uniformly from the chosen table by index (int)(Math.random() * size),
     * which lies in 0..size-1. A null characterSet throws NullPointerException at the switch, and
     * a length of 0 or less returns "".
     */
    public static String generateRandomString(int length, CharacterSet characterSet) {

        StringBuilder sb = new StringBuilder();

        String table = "";

        switch (characterSet) {
            case ALPHA:
                table = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                break;
            case ALPHANUMERIC:
                table = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
                break;
            case NUMERIC:
                table = "1234567890";
                break;
        }

        int length2 = table.length();

        for (int i = 0; i < length; i++) {
            // Math.random() is below 1.0, so the index never reaches table length; with NUMERIC
            // the index is 0..9.
            sb.append(table.charAt((int) (Math.random() * length2)));
        }
        // Lowercasing folds the uppercase half of the ALPHA and ALPHANUMERIC tables, so with ALPHA
        // each lowercase letter is picked with probability 2/52.
        return sb.toString().toLowerCase();
    }

    /**
     * Returns defaultValue for a missing key, and "" when the stored value has another type and
     * the cast fails.
     */
    private static String getStringPreference(Context con, String key, String defaultValue, String error) {
        String result = "";
        SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);

        try {
            result = settings.getString(key, defaultValue);
        } catch (ClassCastException e) {
            if (error == null) {
                Log.e("OpenBack", "error code:ah179 - failed to cast" + e.toString());
            } else {
                Log.e("OpenBack", error + e.toString());
            }
        }

        return result;

    }

    /**
     * Stores the year that the yearly counter belongs to; canShowMessage compares it with
     * getCurrentYear to decide on a reset.
     */
    private static void setMessageShownCurrentYear(long value, Context con) {
        AppHelper.setLongPreference(con, value, "MessageShownCurrentYear", "Error ah129");
    }

    /**
     * Copies server settings from the DTO into preferences, using a negative number as "not
     * supplied" for numeric fields and substituting a fixed fallback. All writes go through one
     * editor and one apply, so an exception before apply, such as a null DTO, stores none of them.
     */
    protected static void saveSettings(Context con, AppMessageListDTO appMessageListDTO) {
        try {
            SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);
            SharedPreferences.Editor editor = settings.edit();

            // Zero counts as supplied; only values of -1 or below take the fallback.
            if (appMessageListDTO.getSdkPollDataFrequency() > -1) {
                editor.putLong("poll_data_frequency", appMessageListDTO.getSdkPollDataFrequency());
            } else {
                // Fallback of 3600 (1 * 60 * 60).
                editor.putLong("poll_data_frequency", 1 * 60 * 60);
            }
            // Each boolean branch writes the DTO's own value, so after a save every one of these
            // keys exists, whatever the getter defaults are.
            if (appMessageListDTO.getSdkPollDataWifiOnly()) {
                editor.putBoolean("poll_data_wifi_only", true);
            } else {
                editor.putBoolean("poll_data_wifi_only", false);
            }
            // Stored as given, with no negative check, unlike the other numeric fields.
            editor.putLong("poll_data_level", appMessageListDTO.getSdkPollDataLevel());
            //end of polling Data
            if (appMessageListDTO.getSdkMessagesRefreshWifiOnly()) {
                editor.putBoolean("refresh_app_messages_wifi_only", true);
            } else {
                editor.putBoolean("refresh_app_messages_wifi_only", false);
            }
            if (appMessageListDTO.getSdkServiceLaunchTrigger()) {
                editor.putBoolean("service_launch_trigger", true);
            } else {
                editor.putBoolean("service_launch_trigger", false);
            }
            if (appMessageListDTO.getSdkMessagesRefreshFrequency() > -1) {
                editor.putLong("update_app_messages_frequency", appMessageListDTO.getSdkMessagesRefreshFrequency());
            } else {
                editor.putLong("update_app_messages_frequency", 3 * 24 * 60); // 72 HOURS
            }

            // These four limits feed canShowMessage. Their fallbacks here are 1, 7, 10 and 120,
            // while the getters fall back to 1, 3, 10 and 50 only when a key was never written.
            if (appMessageListDTO.getSdkMaxMessagesPerDay() > -1) {
                editor.putLong("SdkMaxMessagesPerDay", appMessageListDTO.getSdkMaxMessagesPerDay());
            } else {
                editor.putLong("SdkMaxMessagesPerDay", 1);
            }

            if (appMessageListDTO.getSdkMaxMessagesPerWeek() > -1) {
                editor.putLong("SdkMaxMessagesPerWeek", appMessageListDTO.getSdkMaxMessagesPerWeek());
            } else {
                editor.putLong("SdkMaxMessagesPerWeek", 7);
            }

            if (appMessageListDTO.getSdkMaxMessagesPerMonth() > -1) {
                editor.putLong("SdkMaxMessagesPerMonth", appMessageListDTO.getSdkMaxMessagesPerMonth());
            } else {
                editor.putLong("SdkMaxMessagesPerMonth", 10);
            }

            if (appMessageListDTO.getSdkMaxMessagesPerYear() > -1) {
                editor.putLong("SdkMaxMessagesPerYear", appMessageListDTO.getSdkMaxMessagesPerYear());
            } else {
                editor.putLong("SdkMaxMessagesPerYear", 120);
            }

            if (appMessageListDTO.getSdkServiceLaunchEveryXMinutes() > -1) {
                editor.putLong("SdkServiceEveryXMins", appMessageListDTO.getSdkServiceLaunchEveryXMinutes());
            } else {
                editor.putLong("SdkServiceEveryXMins", 4 * 60);
            }

            if (appMessageListDTO.getSdkRecordUserData()) {
                editor.putBoolean("SdkRecordUserData", true);
            } else {
                editor.putBoolean("SdkRecordUserData", false);
            }

            if (appMessageListDTO.getSdkPostCallMessage()) {
                editor.putBoolean("SdkPostCallEnabled", true);
            } else {
                editor.putBoolean("SdkPostCallEnabled", false);
            }

            if (appMessageListDTO.getSdkPostSmsMessage()) {
                editor.putBoolean("SdkPostSmsEnabled", true);
            } else {
                editor.putBoolean("SdkPostSmsEnabled", false);
            }

            if (appMessageListDTO.getSdkUnlockTrigger()) {
                editor.putBoolean("SdkUnlockTriggerEnabled", true);
            } else {
                editor.putBoolean("SdkUnlockTriggerEnabled", false);
            }

            if (appMessageListDTO.getSdkNightTimeEnabled()) {
                editor.putBoolean("SdkNightTimeEnabled", appMessageListDTO.getSdkNightTimeEnabled());
            } else {
                editor.putBoolean("SdkNightTimeEnabled", false);
            }

            if (appMessageListDTO.getSdkAssetDownloadWifiOnly()) {
                editor.putBoolean("SdkAssetDownloadWifiOnly", appMessageListDTO.getSdkAssetDownloadWifiOnly());
            } else {
                editor.putBoolean("SdkAssetDownloadWifiOnly", false);
            }

            // apply commits in memory at once and writes to disk in the background, so readers in
            // this process see the new values straight away.
            editor.apply();

        } catch (Exception e) {
            // A failure before apply leaves every key as it was.
            Log.e("OpenBack", "Error ah125: msg:" + e.toString());
        }
    }

    /**
     * A null Boolean would throw on unboxing inside setBooleanPreference's try, which only logs
     * it.
     */
    protected static void setRecordUserData(Context con, Boolean value) {
        AppHelper.setBooleanPreference(con, value, "SdkRecordUserData", "error ah147");
    }

    /**
     * Writes one long with its own editor and apply. A null value throws when unboxed inside the
     * try, and the failure is logged with the caller's error text.
     */
    private static void setLongPreference(Context con, Long value, String key, String error) {
        try {
            SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            if (error == null) {
                Log.e("OpenBack", "error code:ah180 - failed to cast" + e.toString());
            } else {
                Log.e("OpenBack", error + e.toString());
            }
        }
    }

    /**
     * Logs only while the DebugModeTurnedOn flag is set, so each call costs one preference read.
     */
    protected static void logErrorIfDebug(Context con, String errorDescription, Exception e) {
        if (isDebugModeOn(con)) {
            Log.e("OpenBack", "Error " + errorDescription + " :" + e.toString());
        }
    }

    protected static void setDebugModeTurnedOn(Context con, boolean value) {
        setBooleanPreference(con, value, "DebugModeTurnedOn", "error ah104");
    }

    /**
     * The log names the caller's error text but not the exception.
     */
    private static void setBooleanPreference(Context con, boolean value, String key, String error) {
        try {
            SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            // Logged at verbose level, so the failure is easy to miss in default logcat filters.
            Log.v("OpenBack", "error code:ah182 - " + error);
        }
    }

    /**
     * True when the timestamp is positive and less than 60000 ms old. A timestamp in the future
     * also passes, because only the upper bound is checked; for example, with now equal to T+30000
     * the result is true, and with T+60000 it is false.
     */
    public static boolean isWithinLastMinute(long timestamp) {

        long now = System.currentTimeMillis();
        long minute = TimeUnit.MINUTES.toMillis(1);

        boolean goodTime = false;

        // The strict greater-than means a timestamp exactly one minute old gives false.
        if (timestamp > 0 && ((minute + timestamp) > now)) {
            goodTime = true;
        }

        return goodTime;
    }

    /**
     * Only ConnectionResult.SUCCESS counts; codes such as "update required" give false, as do
     * exceptions.
     */
    protected static boolean isPlayServicesAvailable(Context con) {
        boolean isPlayServicesPresent = false;
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(con);
            if (result == ConnectionResult.SUCCESS) {
                isPlayServicesPresent = true;
            }
        } catch (Exception e) {
            Log.d("OpenBack", "Play Services Present - User Activity Recognition error ah100:" + e.toString());
        }
        return isPlayServicesPresent;
    }

    /**
     * Stores the three fields under the keys that getUserActivityInfo reads. It returns true once
     * apply has been called, and false when, for example, data is null.
     */
    public static boolean saveUserActivityInfo(Context con, UserActivityInfoDTO data) {
        boolean result = false;
        try {

            SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.putString("USER_ACTIVITY_TYPE", data.getActivity());
            editor.putInt("USER_ACTIVITY_CONFIDENCE", data.getConfidence());
            editor.putLong("USER_ACTIVITY_TIMESTAMP", data.getActivityLoggedTimestamp());

            editor.apply();

            result = true;

        } catch (Exception e) {
            Log.d("OpenBack", "Error ah162: msg:" + e.toString());
        }
        return result;
    }

    /**
     * Each listed permission counts as held if a preference keyed by the permission name is true
     * or the app's manifest requests it; any other name is checked against the manifest alone. The
     * manifest check looks only at requested permissions, so a runtime permission the user has
     * refused still reads as held.
     */
    public static boolean hasPermission(Context con, String permissionToCheck) {
        boolean result = false;

        // A null permission name throws NullPointerException in a String switch, and nothing here
        // catches it.
        switch (permissionToCheck) {
            case android.Manifest.permission.WAKE_LOCK:
                // The preference is read first, and the manifest is only scanned when it is false,
                // because || short-circuits.
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.WAKE_LOCK, false, "Error code:ah201: msg:")
                        || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case android.Manifest.permission.READ_PHONE_STATE:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.READ_PHONE_STATE, false, "Error code:ah202: msg:")
                        || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case android.Manifest.permission.INTERNET:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.INTERNET, false, "Error code:ah203: msg:")
                        || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case android.Manifest.permission.RECEIVE_BOOT_COMPLETED:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.RECEIVE_BOOT_COMPLETED, false, "Error code:ah204: msg:")
                        || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case "android.permission.WRITE_INTERNAL_STORAGE":
                if (AppHelper.getBooleanPreference(con, "android.permission.WRITE_INTERNAL_STORAGE", false, "Error code:ah205: msg:")
                        || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case "android.permission.READ_INTERNAL_STORAGE":
                if (AppHelper.getBooleanPreference(con, "android.permission.READ_INTERNAL_STORAGE", false, "Error code:ah206: msg:")
                        || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case (android.Manifest.permission.ACCESS_NETWORK_STATE):
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.ACCESS_NETWORK_STATE, false, "Error code:ah207: msg:")
                        || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case android.Manifest.permission.VIBRATE:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.VIBRATE, false, "Error code:ah208: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case android.Manifest.permission.RECEIVE_SMS:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.RECEIVE_SMS, false, "Error code:ah209: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case android.Manifest.permission.WRITE_SMS:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.WRITE_SMS, false, "Error code:ah210: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case android.Manifest.permission.READ_SMS:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.READ_SMS, false, "Error code:ah211: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case android.Manifest.permission.PROCESS_OUTGOING_CALLS:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.PROCESS_OUTGOING_CALLS, false, "Error code:ah212: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case android.Manifest.permission.CALL_PHONE:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.CALL_PHONE, false, "Error code:ah213: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck)) {
                    result = true;
                }
                break;
            case (android.Manifest.permission.ACCESS_WIFI_STATE):
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.ACCESS_WIFI_STATE, false, "Error code:ah214: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck))
                    result = true;
                break;
            case (android.Manifest.permission.CHANGE_WIFI_STATE):
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.CHANGE_WIFI_STATE, false, "Error code:ah215: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck))
                    result = true;
                break;
            case "com.google.android.gms.permission.ACTIVITY_RECOGNITION":
                if (AppHelper.getBooleanPreference(con, "com.google.android.gms.permission.ACTIVITY_RECOGNITION", false, "Error code:ah216: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck))
                    result = true;
                break;
            case (android.Manifest.permission.ACCESS_COARSE_LOCATION):
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.ACCESS_COARSE_LOCATION, false, "Error code:ah217: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck))
                    result = true;
                break;
            case "android.permission.ACCESS_COARSE_UPDATES":
                if (AppHelper.getBooleanPreference(con, "android.permission.ACCESS_COARSE_UPDATES", false, "Error code:ah218: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck))
                    result = true;
                break;
            case (android.Manifest.permission.ACCESS_FINE_LOCATION):
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.ACCESS_FINE_LOCATION, false, "Error code:ah219: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck))
                    result = true;
                break;
            case android.Manifest.permission.BLUETOOTH:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.BLUETOOTH, false, "Error code:ah220: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck))
                    result = true;
                break;
            case android.Manifest.permission.RECORD_AUDIO:
                if (AppHelper.getBooleanPreference(con, android.Manifest.permission.RECORD_AUDIO, false, "Error code:ah221: msg:") || AppHelper.hasPermissionInManifest(con, permissionToCheck))
                    result = true;
                break;
            // Names without a case skip the preference override entirely.
            default:
                result = AppHelper.hasPermissionInManifest(con, permissionToCheck);
                break;
        }
        return result;
    }

    /**
     * Catches every Exception and returns false on failure, unlike the four-argument overload,
     * which catches only ClassCastException.
     */
    private static boolean getBooleanPreference(Context con, String key, boolean defaultValue) {
        boolean result = false;
        SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);

        try {
            result = settings.getBoolean(key, defaultValue);
        } catch (Exception e) {
            Log.e("OpenBack", "Error error ah177:" + e.toString());
        }
        return result;
    }

    /**
     * On a type mismatch it logs the caller's error text and returns false, not defaultValue;
     * callers passing "" log only the exception text.
     */
    private static boolean getBooleanPreference(Context con, String key, boolean defaultValue, String error) {
        boolean result = false;
        SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);

        try {
            result = settings.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            Log.e("OpenBack", error + e.toString());
        }
        return result;
    }

    /**
     * Returns true for any non-null string with length above zero, including one that holds only
     * whitespace.
     */
    public static boolean isNonEmptyString(String messageText) {
        boolean isNonEmptyString = false;
        try {

            if ((messageText != null) && (messageText.length() > 0)) {
                // this is the only time that result changes.
                //if we don't get here then it will still default as false
                isNonEmptyString = true;
            }

        } catch (Exception e) {
            Log.e("OpenBack", "Error ah154: msg:" + e.toString());
        }
        return isNonEmptyString;
    }

    /**
     * Reports whether input is restricted by the keyguard. A null KeyguardManager throws here, and
     * the exception reaches the caller.
     */
    static boolean isKeyguardLocked(Context con) {
        KeyguardManager myKM = (KeyguardManager) con.getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the keyguard is not restricting input and the screen is interactive; both
     * conditions are needed, so an unlocked but dark screen gives false.
     */
    static boolean isUserPresent(Context con) {
        boolean isKeyguardLocked = AppHelper.isKeyguardLocked(con);

        if (!isKeyguardLocked && AppHelper.isScreenOn2(con)) {
            return true;
        }
        return false;
    }

    /**
     * Compares day-of-year values only. Any current day other than the stored one makes the check
     * due, including after a year change. A missing key reads
     * as 0, which makes the check due.
     */
    public static boolean isHomeWorkLocationScheduleDue(Context con) {
        // Stays false if reading the preference throws, so a failure reports the check as not due.
        boolean result = false;
        try {
            SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);
            int appScheduleDayCheck = settings.getInt("HomeWorkLocationScheduleDayCheck", 0);
            TimeZone tzOne = TimeZone.getDefault();  // get default timezone
            Calendar cal1 = Calendar.getInstance(tzOne);
            int currentDayCheck = cal1.get(Calendar.DAY_OF_YEAR);
            if (appScheduleDayCheck != currentDayCheck) {
                result = true;
            }
        } catch (Exception e) {
            Log.d("OpenBack", "error code: ah175 - HomeWorkLocation Day Schedule Check:" + e.toString());
        }
        return result;
    }

    /**
     * Stores today's day-of-year, so isHomeWorkLocationScheduleDue returns false for the rest of
     * this local day.
     */
    public static void setHomeWorkLocationScheduleDayCheck(Context con) {
        try {
            SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);
            TimeZone tzOne = TimeZone.getDefault();  // get default timezone
            Calendar cal1 = Calendar.getInstance(tzOne);
            int newDay = cal1.get(Calendar.DAY_OF_YEAR);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("HomeWorkLocationScheduleDayCheck", newDay);
            editor.apply();
        } catch (Exception e) {
            Log.e("OpenBack", "Error ah176: msg:" + e.toString());
        }
    }

    /**
     * Falls back to "N/A" for a missing key.
     */
    protected static String getAppGcmProjectNo(Context con) {
        String senderID = getStringPreference(con, "app_gcm_project_no", "N/A", "error ah185");
        return senderID;
    }

    protected static void setLastAppLaunchedTime(Context con) {
        AppHelper.setLongPreference(con, System.currentTimeMillis(), "last_app_launched_time", "Error ah185:");
    }

    /**
     * Reads the appId string from a JSON asset. A missing file, a parse error, a top-level value
     * that is not an object, or an appId that is not a primitive all end in the empty catch and
     * return null.
     */
    protected static String getAppIdFromAssets(Context con) {
        String appId = null;
        try {
            AssetManager am = con.getAssets();
            InputStream inputStream = am.open("openback.json");
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            JsonParser parser = new JsonParser();
            // The cast throws ClassCastException if the top-level JSON value is an array or a
            // primitive.
            JsonObject jo = (JsonObject) parser.parse(reader);
            if (jo.has("appId")) {
                appId = jo.get("appId").getAsString();
            }
        } catch (Exception e) {
        }
        return appId;
    }

    /**
     * getIdentifier returns 0 when the string resource is absent, and getString(0) then throws, so
     * the result is null in that case.
     */
    protected static String getGcmSenderId(Context context) {
        String sendId = null;
        try {
            int key = context.getResources().getIdentifier("gcm_defaultSenderId", "string", context.getPackageName());
            sendId = context.getString(key);
        } catch (Exception e) {
        }
        return sendId;
    }

    /**
     * A missing key gives 0, which never equals a real year, so the first canShowMessage call
     * resets every counter.
     */
    private static long getMessageShownCurrentYear(Context con) {
        return AppHelper.getLongPreference(con, "MessageShownCurrentYear", 0, "Error ah128: msg:");
    }

    private static long getMessageShownCurrentYearCount(Context con) {
        long result = 0;
        result = AppHelper.getLongPreference(con, "MessageShownCurrentYearCount", 0, "Error ah130");
        return result;
    }

    private static long getMessageShownCurrentMonth(Context con) {
        return AppHelper.getLongPreference(con, "MessageShownCurrentMonth", 0, "Error ah132");
    }

    private static long getMessageShownCurrentMonthCount(Context con) {
        return AppHelper.getLongPreference(con, "MessageShownCurrentMonthCount", 0, "Error ah135");
    }

    /**
     * A missing key gives 240, which lies outside the 1..53 range of WEEK_OF_YEAR, so the first
     * comparison in canShowMessage resets the week counters.
     */
    private static long getMessageShownCurrentWeek(Context con) {
        return AppHelper.getLongPreference(con, "MessageShownCurrentWeek", 240, "Error ah137");
    }

    private static long getMessageShownCurrentWeekCount(Context con) {
        return AppHelper.getLongPreference(con, "MessageShownCurrentWeekCount", 0, "Error ah139");

    }

    private static long getMessageShownCurrentDay(Context con) {
        return AppHelper.getLongPreference(con, "MessageShownCurrentDay", 0, "Error ah141");
    }

    private static long getMessageShownCurrentDayCount(Context con) {
        return AppHelper.getLongPreference(con, "MessageShownCurrentDayCount", 0, "Error ah143");
    }

    /**
     * This fallback of 50 applies only before saveSettings runs, since that method writes 120 when
     * the server sends no value.
     */
    private static long getSdkMaxMessagesPerYear(Context con) {
        return AppHelper.getLongPreference(con, "SdkMaxMessagesPerYear", 50, "Error ah145");
    }

    private static long getSdkMaxMessagesPerMonth(Context con) {
        return AppHelper.getLongPreference(con, "SdkMaxMessagesPerMonth", 10, "Error ah146");
    }

    private static long getSdkMaxMessagesPerWeek(Context con) {
        return AppHelper.getLongPreference(con, "SdkMaxMessagesPerWeek", 3, "Error ah149");
    }

    private static long getSdkMaxMessagesPerDay(Context con) {
        return AppHelper.getLongPreference(con, "SdkMaxMessagesPerDay", 1, "Error ah150");
    }

    /**
     * The stored string must keep the "start-end" form with "HH:MM" parts, because
     * getMinutesToMorning and getSecondsToMorning split on "-" and ":".
     */
    private static String getNightTimeCheck(Context con) {
        return AppHelper.getStringPreference(con, "NightTimeCheck", "11:59-06:00", "error ah155 - nighttime");
    }

    /**
     * Returns the static config value; "NotSet" survives only if reading that field throws, for
     * example during class initialisation.
     */
    protected static String getSystemTypeIdentifier() {
        String systemTypeIdentifier = "NotSet";
        try {
            systemTypeIdentifier = OpenbackConfigValuesSetter.SystemTypeIdentifier;
        } catch (Exception e) {
            Log.e("OpenBack", "error ah110 : properties file value not loaded correctly", e);
        }
        return systemTypeIdentifier;
    }

    protected static String getSmsNumber(Context con) {
        String sms_number = AppHelper.getStringPreference(con, "sms_number", "NOT_AVAILABLE", "error ah101");
        return sms_number;
    }

    private static void setMessageShownCurrentYearCount(long value, Context con) {
        AppHelper.setLongPreference(con, value, "MessageShownCurrentYearCount", "Error ah131");
    }

    protected static void setSmsNumber(Context con, String sms_number) {
        AppHelper.setStringPreference(con, sms_number, "sms_number", "error ah106");
    }

    /**
     * Passing null as value removes the key, because SharedPreferences.Editor.putString treats
     * null as remove.
     */
    private static void setStringPreference(Context con, String value, String key, String error) {
        try {
            SharedPreferences settings = con.getSharedPreferences("openback_app_params", 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            Log.v("OpenBack", "error code:ah181 -" + error);
        }
    }

    /**
     * Formats the current time in the pattern used by HTTP Date headers, in the US locale and in
     * GMT. If the zone text comes out as "GMT+00:00" it is shortened to "GMT".
     */
    protected static String getHttpDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        dateFormat.setTimeZone(gmtTimeZone);
        String date = dateFormat.format(new Date());
        // The z pattern can render the GMT zone either as "GMT" or as a numeric offset, depending
        // on the platform's zone names; this normalises the second form.
        if (date.endsWith("GMT+00:00")) {
            date = date.replace("GMT+00:00", "GMT");
        }
        return date;
    }

    private static void setMessageShownCurrentMonth(long value, Context con) {
        AppHelper.setLongPreference(con, value, "MessageShownCurrentMonth", "Error ah134:");
    }

    protected static void setLastMessageSentAt(Context con) {
        AppHelper.setLongPreference(con, System.currentTimeMillis(), "LastMessageSentAt", "Error ah102:");
    }

    /**
     * When the stored id differs from the new one (case ignored), or is null, the last-refresh
     * date is reset to 1000 ms after the epoch before the new id is saved, so any age check on it
     * sees a very old refresh.
     */
    protected static void setAppId(Context con, String app_id) {
        String existingAppId = getAppId(con);
        // getAppId returns "N/A" for a missing key, so a first real id also differs and triggers
        // the reset.
        if (existingAppId == null || (!existingAppId.equalsIgnoreCase(app_id))) {
            AppHelper.resetLastRefreshMessageDate(con);
        }
        AppHelper.setStringPreference(con, app_id, "app_id", "error ah108");
    }

    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1..12; the result is compared with the
     * stored month in canShowMessage.
     */
    protected static int getCurrentMonth(){
        TimeZone tzOne = TimeZone.getDefault();  // get default timezone
        Calendar cal1 = Calendar.getInstance(tzOne);
        return (cal1.get(Calendar.MONTH) + 1);
    }

    private static void setMessageShownCurrentMonthCount(long value, Context con) {
        AppHelper.setLongPreference(con, value, "MessageShownCurrentMonthCount", "Error ah136");
    }

    /**
     * Writes the name and the already-created flag through two separate applies, so each is stored
     * independently and a failure of one does not undo the other.
     */
    protected static void setUsername(Context con, String username) {
        AppHelper.setStringPreference(con, username, "username", "error 238p");
        AppHelper.setBooleanPreference(con, true, "UsernameAlreadyCreated", "error ah109");
    }

    /**
     * Allows a send when at least 120000 ms have passed since LastMessageSentAt; a missing key
     * reads 0, which always passes. For example, a last send at T and now T+90000 gives false.
     * Debug mode forces true.
     */
    protected static boolean isMessageSendAllowed(Context con) {
        //ensure at least 2 minutes have elapsed since the last message was sent
        long timestamp = AppHelper.getLongPreference(con, "LastMessageSentAt", 0, "\"Error last message seen check error 425GHJ: error ah103");

        long currentTime = System.currentTimeMillis();

        // A LastMessageSentAt later than the current clock makes the difference negative, which
        // blocks sending until the clock catches up.
        boolean isInInterval = ((currentTime - timestamp) >= 2 * 60 * 1000); //minutes
        if (AppHelper.isDebugModeOn(con)) {
            isInInterval = true;
        }
        return isInInterval;
    }

    /**
     * Day of year in the default zone, 1..366; canShowMessage uses it as the day key.
     */
    protected static int getCurrentDayOfYear(){
        TimeZone tzOne = TimeZone.getDefault();  // get default timezone
        Calendar cal1 = Calendar.getInstance(tzOne);
        return cal1.get(Calendar.DAY_OF_YEAR);
    }

    private static void setMessageShownCurrentWeek(long value, Context con) {
        AppHelper.setLongPreference(con, value, "MessageShownCurrentWeek", "Error ah138");
    }

    protected static void logDebugMessage(Context con, String message) {
        if (isDebugModeOn(con)) {
            Log.e("OpenBack", "Message: " + message);
        }
    }

    /**
     * Every debug-gated logger and override in this class goes through this flag, which
     * setDebugModeTurnedOn writes.
     */
    protected static boolean isDebugModeOn(Context con) {
        boolean value = AppHelper.getBooleanPreference(con, "DebugModeTurnedOn", false, "debug error ah105");
        return value;
    }

    /**
     * WEEK_OF_YEAR depends on the default locale's first day of week and minimal days, so the week
     * number, and hence the weekly counter reset, follows locale rules.
     */
    protected static int getCurrentWeekOfYear(){
        TimeZone tzOne = TimeZone.getDefault();
        Calendar cal1 = Calendar.getInstance(tzOne);
        return cal1.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Returns "N/A" when no id has been stored.
     */
    protected static String getAppId(Context con) {
        String appIdString = AppHelper.getStringPreference(con, "app_id", "N/A", "error ah107");
        return appIdString;
    }

    private static void setMessageShownCurrentWeekCount(long value, Context con) {
        AppHelper.setLongPreference(con, value, "MessageShownCurrentWeekCount", "Error ah140");
    }

    protected static void logVerboseMessage(Context con, String message) {
        if (isDebugModeOn(con)) {
            Log.v("OpenBack", "Message: " + message);
        }
    }

    /**
     * Whole seconds since the epoch; the division truncates the milliseconds.
     */
    protected static long getCurrentUnixTime(){
        return (System.currentTimeMillis() / 1000);
    }

    /**
     * 0 means never polled; resetLastPolledDate writes 1000 instead, so callers can tell a reset
     * apart from a missing value.
     */
    public static long getLastPolledDate(Context con) {
        return AppHelper.getLongPreference(con, "LAST_POLLED_DATE", 0, "");

    }

    private static void setMessageShownCurrentDay(long value, Context con) {
        AppHelper.setLongPreference(con, value, "MessageShownCurrentDay", "Error ah142");
    }

    /**
     * Sets the named period's counter straight to its limit, so the next canShowMessage check
     * fails for that period until the period rolls over. Labels are matched ignoring case, any
     * other label does nothing, and a null label throws.
     */
    public static void incrementMessagesShown(Context con, String timePeriodLabel) {
        if (timePeriodLabel.equalsIgnoreCase("THISDAY")) {
            AppHelper.setMessageShownCurrentDayCount(AppHelper.getSdkMaxMessagesPerDay(con), con);
        } else if (timePeriodLabel.equalsIgnoreCase("THISWEEK")) {
            AppHelper.setMessageShownCurrentWeekCount(AppHelper.getSdkMaxMessagesPerWeek(con), con);
        } else if (timePeriodLabel.equalsIgnoreCase("THISMONTH")) {
            AppHelper.setMessageShownCurrentMonthCount(AppHelper.getSdkMaxMessagesPerMonth(con), con);
        }
    }

    @Keep
    protected static String getDevicesGcmId(Context con) {
        String gcmId = getStringPreference(con, "app_gcm_id", "N/A", "error ah183");
        return gcmId;
    }

    public static String getComingSoon() {
        return "COMING_SOON";
    }

    private static void setMessageShownCurrentDayCount(long value, Context con) {
        AppHelper.setLongPreference(con, value, "MessageShownCurrentDayCount", "Error ah144:");
    }

    /**
     * Writes 1000, a timestamp far older than any current clock value, rather than deleting the
     * key.
     */
    protected static void resetLastPolledDate(Context con) {
        AppHelper.setLongPreference(con, (long) 1000, "LAST_POLLED_DATE", "");
    }

    /**
     * Returns false for an unknown package and for any other exception; the package info itself is
     * discarded.
     */
    protected static boolean isPackageInstalled(Context con, String packagename) {

        try {
            PackageManager pm = con.getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } catch (Exception e) {
            Log.d("OpenBack", "Error ah165: msg:" + e.toString());
            return false;
        }
        return true;

    }

    /**
     * Calendar year in the default zone, compared with the stored year in canShowMessage.
     */
    private static int getCurrentYear() {
        TimeZone tzOne = TimeZone.getDefault();
        Calendar cal1 = Calendar.getInstance(tzOne);
        return cal1.get(Calendar.YEAR);
    }

    /**
     * Same 1000 value as resetLastPolledDate; setAppId calls this when the app id changes.
     */
    protected static void resetLastRefreshMessageDate(Context con) {
        AppHelper.setLongPreference(con, (long) 1000, "LAST_REFRESH_MESSAGE_DATE", "");
    }

    protected static void setUsersIdentifier(Context con, String users_identifier) {
        AppHelper.setStringPreference(con, users_identifier, "app_users_identifier", "Error ah186:");
    }

    protected static void setLastPolledDate(Context con) {
        AppHelper.setLongPreference(con, System.currentTimeMillis(), "LAST_POLLED_DATE", "");
    }

    /**
     * Scans the app's requested-permission list for an exact, case-sensitive match, logging a
     * verbose message on a hit. A null list or an exception gives false.
     */
    private static boolean hasPermissionInManifest(Context context, String permissionName) {
        boolean permissionBoolean = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String p : requestedPermissions) {
                    // A declared permission that does not match here makes hasPermission fall back
                    // to its preference override alone.
                    if (p.equals(permissionName)) {
                        AppHelper.logVerboseMessage(context, "Manifest Permission:" + p + " okay");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("OpenBack", "Error ah187 : ", e);
        }
        return permissionBoolean;
    }

    protected static void setLastRefreshMessageDate(Context con) {
        AppHelper.setLongPreference(con, System.currentTimeMillis(), "LAST_REFRESH_MESSAGE_DATE", "");
    }

    public static long getLastRefreshMessageDate(Context con) {
        return AppHelper.getLongPreference(con, "LAST_REFRESH_MESSAGE_DATE", 0, "");
    }

    /**
     * Reads its own key, separate from the poll_data_wifi_only key that saveSettings writes.
     */
    protected static boolean isPollingWifiOnly(Context con) {
        boolean value = AppHelper.getBooleanPreference(con, "PREF_POLLING_WIFI", false, "");
        return value;
    }

    protected static Boolean isUsernameAlreadyCreated(Context con) {
        return AppHelper.getBooleanPreference(con, "UsernameAlreadyCreated", false, "");
    }

    public static String getUsername(Context con) {
        return AppHelper.getStringPreference(con, "username", "", "error");
    }

    /**
     * Serialises the Wi-Fi DTO with Gson, or returns the fixed fallback text when the DTO or its
     * list is null; an exception returns "".
     */
    protected static String getWifiInfoJson(Context con) {
        String wifiInfoJSONString = "";
        try {
            WifiInfoDTO wifiInfoDTO = WifiHelper.getWifiInfo(con);
            Gson gson = new Gson();
            // The fallback text is not strict JSON: it has an unquoted key and single quotes.
            wifiInfoJSONString = (wifiInfoDTO == null || wifiInfoDTO.getWifiList() == null) ? "{wifi:'not enabled'}" : gson.toJson(wifiInfoDTO);

        } catch (Exception e) {
            Log.i("OpenBack", "GetWifiInfo  Error: ah111 :" + e.toString());
        }
        return wifiInfoJSONString;
    }

    protected static void setRegistrationDate(Context con) {
        AppHelper.setLongPreference(con, System.currentTimeMillis(), "REGISTRATION_DATE", "");
    }

    /**
     * True when at least one ambient-temperature sensor is listed; a null SensorManager throws
     * inside the try and gives false.
     */
    protected static boolean hasAmbientTemperatureSensor(Context con) {
        boolean status = false;
        try {

            SensorManager sensorManager = (SensorManager) con.getSystemService(Context.SENSOR_SERVICE);

            int sensorList = sensorManager.getSensorList(Sensor.TYPE_AMBIENT_TEMPERATURE).size();

            if (sensorList > 0) {
                status = true;
            }

        } catch (Exception e) {
            Log.v("OpenBack", "Error ah113", e);
        }
        return status;
    }

    protected static boolean hasHumiditySensor(Context con) {
        boolean status = false;
        try {

            SensorManager sensorManager = (SensorManager) con.getSystemService(Context.SENSOR_SERVICE);

            int sensorList = sensorManager.getSensorList(Sensor.TYPE_RELATIVE_HUMIDITY).size();

            if (sensorList > 0) {
                status = true;
            }

        } catch (Exception e) {
            Log.v("OpenBack", "Error ah114", e);
        }
        return status;
    }

    /**
     * Kept from shrinking, like getDevicesGcmId; stores the token under the key that getter reads.
     */
    @Keep
    public static void setDevicesGcmId(Context con, String gcmToken) {
        AppHelper.setStringPreference(con, gcmToken, "app_gcm_id", "error ah184");
    }

    protected static boolean hasLightSensor(Context con) {
        boolean status = false;
        try {
            SensorManager sensorManager = (SensorManager) con.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager.getSensorList(Sensor.TYPE_LIGHT).size() > 0) {
                status = true;
            }

        } catch (Exception e) {
            Log.v("OpenBack", "Error ah115", e);
        }
        return status;
    }

    /**
     * Compares the registration status text with "registered", ignoring case.
     */
    protected static boolean isRegistered(Context con) {
        String userIdentifier = UserInfoProvider.getRegistrationStatus(con);
        return userIdentifier.equalsIgnoreCase("registered");
    }

    /**
     * Adds one to each of the four counters as they are stored. No period rollover happens here,
     * so the increment lands in whatever periods canShowMessage last recorded. Each setter does
     * its own apply.
     */
    protected static void incrementMessageCounts(Context con) {

        //get all values from preferences
        long dayCount = AppHelper.getMessageShownCurrentDayCount(con);
        long weekCount = AppHelper.getMessageShownCurrentWeekCount(con);
        long monthCount = AppHelper.getMessageShownCurrentMonthCount(con);
        long yearCount = AppHelper.getMessageShownCurrentYearCount(con);

        // Pre-increment writes the new value; a day count of 0 is stored as 1.
        setMessageShownCurrentDayCount(++dayCount, con);
        setMessageShownCurrentWeekCount(++weekCount, con);
        setMessageShownCurrentMonthCount(++monthCount, con);
        setMessageShownCurrentYearCount(++yearCount, con);

    }

    /**
     * First brings the stored year, month, week and day keys up to date, zeroing their counters
     * when the period has changed, then checks the counts from year down to day against their
     * limits. It returns true only if all four are under their limits; otherwise it records an
     * event for the first limit reached and returns false. Any exception returns false.
     */
    protected static boolean canShowMessage(Context con) {
        boolean result = false;
        try {
            long yearShown = AppHelper.getMessageShownCurrentYear(con);
            long monthShown = AppHelper.getMessageShownCurrentMonth(con);
            long weekShown = AppHelper.getMessageShownCurrentWeek(con);
            long dayShown = AppHelper.getMessageShownCurrentDay(con);

            //ensure the tracked time periods are current, starting with the year
            if (yearShown != AppHelper.getCurrentYear()) {
                // A new year resets all four periods, because a month, week or day from the
                // previous year cannot still be current.
                AppHelper.setMessageShownCurrentYear(AppHelper.getCurrentYear(), con);
                AppHelper.setMessageShownCurrentYearCount(0, con);

                //also set the other time period trackers because they are older or equal to this time period too
                AppHelper.setMessageShownCurrentMonth(AppHelper.getCurrentMonth(), con);
                AppHelper.setMessageShownCurrentMonthCount(0, con);
                AppHelper.setMessageShownCurrentWeek(AppHelper.getCurrentWeekOfYear(), con);
                AppHelper.setMessageShownCurrentWeekCount(0, con);
                AppHelper.setMessageShownCurrentDay(AppHelper.getCurrentDayOfYear(), con);
                AppHelper.setMessageShownCurrentDayCount(0, con);
            }

            // The stored values were read before the year block ran. After a year reset monthShown
            // is stale, so this block may rewrite the same current values, which leaves the result
            // unchanged.
            if (monthShown != AppHelper.getCurrentMonth()) {
                AppHelper.setMessageShownCurrentMonth(AppHelper.getCurrentMonth(), con);
                AppHelper.setMessageShownCurrentMonthCount(0, con);

                //also set the othe time period trackers because they are older or equal to this time period too
                AppHelper.setMessageShownCurrentWeek(AppHelper.getCurrentWeekOfYear(), con);
                AppHelper.setMessageShownCurrentWeekCount(0, con);
                AppHelper.setMessageShownCurrentDay(AppHelper.getCurrentDayOfYear(), con);
                AppHelper.setMessageShownCurrentDayCount(0, con);

            }

            // Week numbers can repeat across a month boundary without matching, so a changed month
            // already resets the week above, and this block handles a week change inside the same
            // month.
            if (weekShown != AppHelper.getCurrentWeekOfYear()) {
                AppHelper.setMessageShownCurrentWeek(AppHelper.getCurrentWeekOfYear(), con);
                AppHelper.setMessageShownCurrentWeekCount(0, con);

                //also set the othe time period trackers because they are older or equal to this time period too
                AppHelper.setMessageShownCurrentDay(AppHelper.getCurrentDayOfYear(), con);
                AppHelper.setMessageShownCurrentDayCount(0, con);
            }

            // Day-of-year keys the daily counter; a new day zeroes it while the weekly and longer
            // counters keep counting.
            if (dayShown != AppHelper.getCurrentDayOfYear()) {
                AppHelper.setMessageShownCurrentDay(AppHelper.getCurrentDayOfYear(), con);
                AppHelper.setMessageShownCurrentDayCount(0, con);
            }

            //get all values from preferences
            long dayCount = AppHelper.getMessageShownCurrentDayCount(con);
            // Counts are read again after the resets, so zeroed periods are seen as 0 here.
            long weekCount = AppHelper.getMessageShownCurrentWeekCount(con);
            long monthCount = AppHelper.getMessageShownCurrentMonthCount(con);
            long yearCount = AppHelper.getMessageShownCurrentYearCount(con);

            //now test all counts against their maximums
            if (yearCount < AppHelper.getSdkMaxMessagesPerYear(con)) {
                // Limits are compared with strict less-than: with a daily limit of 1 and a day
                // count of 1, the day check fails and TRIGGER_MAX_MESSAGE_REACHED_DAY is recorded.
                if (monthCount < AppHelper.getSdkMaxMessagesPerMonth(con)) {
                    if (weekCount < AppHelper.getSdkMaxMessagesPerWeek(con)) {
                        if (dayCount < AppHelper.getSdkMaxMessagesPerDay(con)) {
                            result = true;
                        } else {
                            // Only the innermost failing check records an event, so each call
                            // records at most one event.
                            DealPoller.recordEvent(con, "TRIGGER_MAX_MESSAGE_REACHED_DAY", DealPoller.EventPriority.MEDIUM);
                        }
                    } else {
                        DealPoller.recordEvent(con, "TRIGGER_MAX_MESSAGE_REACHED_WEEK", DealPoller.EventPriority.MEDIUM);
                    }
                } else {
                    DealPoller.recordEvent(con, "TRIGGER_MAX_MESSAGE_REACHED_MONTH", DealPoller.EventPriority.MEDIUM);
                }
            } else {
                DealPoller.recordEvent(con, "TRIGGER_MAX_MESSAGE_REACHED_YEAR", DealPoller.EventPriority.MEDIUM);
            }

        } catch (Exception e) {
            AppHelper.logErrorIfDebug(con, "ah116", e);
        }
        return result;
    }

    /**
     * The fallback comes from a config constant while the key is absent; saveSettings writes 3600
     * if the server sends a negative value.
     */
    protected static long getPollDataFrequency(Context con){
        return AppHelper.getLongPreference(con, "poll_data_frequency", OpenbackConfigValuesSetter.Time_Period_Poll_Logs_Retry, "Error ah120: msg:");
    }

    /**
     * Defaults to true before any save, while saveSettings writes false when the DTO flag is
     * false.
     */
    protected static boolean isPollDataWifiOnly(Context con) {
        return AppHelper.getBooleanPreference(con, "poll_data_wifi_only", true, "Error ah121: msg:");

    }

    /**
     * The fallback of 10 applies only before saveSettings runs, which stores the server's level as
     * given, negatives included.
     */
    protected static long getPollDataLevel(Context con) {
        return AppHelper.getLongPreference(con, "poll_data_level", 10, "Error ah121.2: msg:");
    }

}
