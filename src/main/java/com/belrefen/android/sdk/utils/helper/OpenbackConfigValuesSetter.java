/*
 * Holds environment settings as static fields with built-in defaults. updateValues overwrites them
 * from the bundled openback_env.properties asset, passes the private-data flag to AppHelper, and
 * then always schedules a FETCH_USER_ACTIVITY_RECOGNITION alarm. Any reader sees the defaults
 * below until updateValues has run.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.Keep;

import com.belrefen.android.sdk.utils.models.TriggerInfoDTO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

@Keep
public class OpenbackConfigValuesSetter {

    public static String Add_Sms_To_Blob_Name = "send-online-sms";
    public static String Add_Sms_To_Blob_Secret = "<SAS_TOKEN>";

    /**
     * These defaults stay in force until updateValues runs, and are kept if the asset cannot be
     * opened or read.
     */
    public static String Version = "dev";
    public static String Blob_Storage_URL = "https://devstorage.blob.example"; 
    public static String Queue_Storage_URL = "https://devstorage.queue.example";
    public static String CREATE_NEW_USER_QUEUE_NAME = "test";
    public static String CREATE_NEW_USER_QUEUE_SECRET = "test";
    public static String INTELLIGENT_QUEUE_NAME = "test";
    public static String INTELLIGENT_QUEUE_SECRET = "test";
    public static String SystemTypeIdentifier = "1";

    public static String Create_New_User_Secret = "test";
    public static String Test_Create_New_User_Secret = "test";

    public static String Poll_Popup_Ad_Data_Secret = "test";
    public static String Test_Poll_Popup_Ad_Data_Secret = "test";

    public static String App_Messages_Ads_Secret = "test";
    public static String Test_App_Messages_Secret = "test"; 

    public static String Create_New_User_Container = "test"; 
    public static String Test_Create_New_User_Container = "test";

    public static String App_Messages_Container = "test";
    public static String Test_App_Messages_Container = "test";

    public static String Poll_Popup_Ad_Data_Container = "test";
    public static String Test_Poll_Popup_Ad_Data_Container = "test";

    /**
     * Kept as a string; it is copied from the file, not parsed.
     */
    public static String Is_Test_System = "true";
    public static String Api_Key = "No API Key Entered";

    // time periods for user creation and getting latest messages
    public static int Time_Period_Create_User_Retry = 10;
    /**
     * The default of 10 stays in effect if the matching property is missing or is not an integer.
     */
    public static int Time_Period_Created_User_Now_Get_Latest_Messages = 10;
    public static int Time_Period_Created_User_Now_Get_Latest_Messages_Retry = 10;
    public static int Time_Period_Poll_Logs_Retry = 15;

    /**
     * Passed to AppHelper.setRecordUserData after loading, but only when the asset loads.
     */
    public static boolean PollPrivateData = true;

    public static String Test_Add_Sms_To_Blob_Name = "send-online-sms-test";
    public static String Test_Add_Sms_To_Blob_Secret = "<TEST_SAS_TOKEN>";


    public static void updateValues(Context context) {

        // values are loaded from the bundled properties file
        try {
            AssetManager assetManager = context.getResources().getAssets();
            // If the asset is missing or unreadable, the catches below skip every assignment, so
            // all fields keep their previous values and setRecordUserData is not called.
            InputStream inputStream = assetManager.open("openback_env.properties");
            Properties properties = new Properties();
            properties.load(inputStream);

            // Properties.getProperty returns null for an absent key, so any string field whose key
            // is missing becomes null rather than keeping its default.
            Version = properties.getProperty("VERSION");
            Blob_Storage_URL = properties.getProperty("BLOB_STORAGE_URL");
            Queue_Storage_URL = properties.getProperty("QUEUE_STORAGE_URL");
            CREATE_NEW_USER_QUEUE_NAME = properties.getProperty("CREATE_NEW_USER_QUEUE_NAME");
            CREATE_NEW_USER_QUEUE_SECRET = properties.getProperty("CREATE_NEW_USER_QUEUE_SECRET");
            INTELLIGENT_QUEUE_NAME = properties.getProperty("INTELLIGENT_QUEUE_NAME");
            INTELLIGENT_QUEUE_SECRET = properties.getProperty("INTELLIGENT_QUEUE_SECRET");
            SystemTypeIdentifier = properties.getProperty("SYSTEM_TYPE_IDENTIFIER");

            Create_New_User_Secret = properties.getProperty("CREATE_NEW_USER_SECRET");
            Test_Create_New_User_Secret = properties.getProperty("TEST_CREATE_NEW_USER_SECRET");

            Poll_Popup_Ad_Data_Secret = properties.getProperty("POLL_APP_MESSAGE_DATA_SECRET");
            Test_Poll_Popup_Ad_Data_Secret = properties
                    .getProperty("TEST_POLL_APP_MESSAGE_DATA_SECRET");

            App_Messages_Ads_Secret = properties.getProperty("APP_MESSAGES_SECRET");
            Test_App_Messages_Secret = properties.getProperty("TEST_APP_MESSAGES_SECRET");

            Create_New_User_Container = properties.getProperty("CREATE_NEW_USER_CONTAINER");
            Test_Create_New_User_Container = properties
                    .getProperty("TEST_CREATE_NEW_USER_CONTAINER");

            App_Messages_Container = properties.getProperty("APP_MESSAGES_CONTAINER");
            Test_App_Messages_Container = properties.getProperty("TEST_APP_MESSAGES_CONTAINER");

            Poll_Popup_Ad_Data_Container = properties
                    .getProperty("POLL_APP_MESSAGE_DATA_CONTAINER");
            Test_Poll_Popup_Ad_Data_Container = properties
                    .getProperty("TEST_POLL_APP_MESSAGE_DATA_CONTAINER");

            Is_Test_System = properties.getProperty("IS_TEST_SYSTEM");
            Api_Key = properties.getProperty("API_KEY");

            Test_Add_Sms_To_Blob_Name = properties.getProperty("TEST_SEND_ONLINE_SMS_CONTAINER");
            Test_Add_Sms_To_Blob_Secret = properties.getProperty("TEST_SEND_ONLINE_SMS_SECRET");

            Add_Sms_To_Blob_Name = properties.getProperty("SEND_ONLINE_SMS_CONTAINER");
            Add_Sms_To_Blob_Secret = properties.getProperty("SEND_ONLINE_SMS_SECRET");

            // Each number is parsed in its own try, so one bad value logs its code and keeps that
            // field's default while the others still load; for example,
            // TIME_PERIOD_CREATE_USER_RETRY=abc leaves 10. A missing key fails the same way,
            // because parseInt rejects null.
            try {
                int createUserTTLminutes = Integer.parseInt(properties.getProperty("TIME_PERIOD_CREATE_USER_RETRY"));
                Time_Period_Create_User_Retry = createUserTTLminutes;
            }
            catch (Exception e) {
                AppHelper.logErrorIfDebug(context, "ocvs101", e);
            }

            try {
                int getMessagesTTLminutes = Integer.parseInt(properties.getProperty("TIME_PERIOD_CREATED_USER_NOW_GET_LATEST_MESSAGES"));
                Time_Period_Created_User_Now_Get_Latest_Messages = getMessagesTTLminutes;
            }
            catch (Exception e) {
                AppHelper.logErrorIfDebug(context, "ocvs102", e);
            }

            try {
                // The key name here differs from the field name; the file must use
                // TIME_PERIOD_GET_LATEST_MESSAGES_RETRY.
                int getMessagesRetryTTLminutes = Integer.parseInt(properties.getProperty("TIME_PERIOD_GET_LATEST_MESSAGES_RETRY"));
                Time_Period_Created_User_Now_Get_Latest_Messages_Retry = getMessagesRetryTTLminutes;
            }
            catch (Exception e) {
                AppHelper.logErrorIfDebug(context, "ocvs103", e);
            }

            try {
                int getPollLogsRetryTTLminutes = Integer.parseInt(properties.getProperty("TIME_PERIOD_POLL_LOGS_RETRY"));
                Time_Period_Poll_Logs_Retry = getPollLogsRetryTTLminutes;
            }
            catch (Exception e) {
                AppHelper.logErrorIfDebug(context, "ocvs104", e);
            }
           
            try {
                // parseBoolean never throws: a missing key, or any text other than true in any
                // letter case, yields false, so an absent POLL_PRIVATE_DATA turns the flag off.
                boolean pollLogs = Boolean.parseBoolean(properties.getProperty("POLL_PRIVATE_DATA"));
                PollPrivateData = pollLogs;
            }
            catch (Exception e) {
                AppHelper.logErrorIfDebug(context, "ocvs106", e);
            }
           
            AppHelper.setRecordUserData(context, PollPrivateData);

        } catch (Resources.NotFoundException e) {
            // Only these two exception types are caught here; the string assignments above cannot
            // throw on a missing key, since they just store null.
            AppHelper.logErrorIfDebug(context, "ocvs109", e);

        } catch (IOException e) {
            AppHelper.logErrorIfDebug(context, "ocvs110", e);
        }

        // schedule the activity recognition alarm
        TriggerInfoDTO actTriggerInfo = new TriggerInfoDTO();
        // Runs whether or not the properties loaded; the DTO carries N/A in every field set here.
        actTriggerInfo.setAppAction("N/A");
        actTriggerInfo.setEventActionTypeDesc("N/A");
        actTriggerInfo.setIncoming_nr("N/A");
        actTriggerInfo.setAppPackageName("N/A");
        AlarmScheduler.scheduleAlarm(context, "FETCH_USER_ACTIVITY_RECOGNITION",
                actTriggerInfo, 20, "activity_recognition");
    }
}
