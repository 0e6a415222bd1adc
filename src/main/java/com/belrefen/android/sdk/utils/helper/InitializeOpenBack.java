/*
 * Public SDK calls for the host app: registering a user, refreshing the push token, switching
 * debug mode and storing user details. Registration takes one of two routes:
 * ObRegistrationIntentService fetches a token and then creates the user, or CreateUser is called
 * directly. The three preference setters write to "openback_app_params" and also store a
 * "_set_by_code" flag next to each value.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;

import com.belrefen.android.sdk.utils.models.UserInfoExtraDTO;

@Keep
public class InitializeOpenBack {

    private static final String TAG = "OpenBack";

    /**
     * Records the time the app was launched.
     *
     * @param context
     */
    @Keep protected static void appLaunched(Context context) {
        AppHelper.setLastAppLaunchedTime(context);
    }

    /**
     * Stores the device's GCM token.
     *
     * @param context
     * @param gcm
     */
    @Keep protected static void updateUsersGcmToken(Context context, String gcm) {
        AppHelper.setDevicesGcmId(context, gcm);
    }

    /**
     * Stores the app id and user info and starts registering the user.
     *
     * @param appid string specifying the application id
     */
    @Keep public static void createNewUserCreationRequest(
        Context context, String appid, UserInfoExtraDTO dt) {

        Log.d(TAG, "[InitializeOpenBack] createNewUserCreationRequest");

        // App id, launch time and user info are stored first, so they are in place before either
        // registration route starts.
        AppHelper.setAppId(context, appid);
        appLaunched(context);
        UserInfoProvider.saveUserInfo(context, dt);
        // The service route runs token fetch and user creation on the service's worker thread; the
        // direct route calls CreateUser.createNewUserRequest from the calling thread.
        if (AppHelper.isPlayServicesAvailable(context)) {
            Log.d(TAG, "[InitializeOpenBack] createNewUserCreationRequest = PlayWay");
            Intent intent = new Intent(context, ObRegistrationIntentService.class);
            context.startService(intent);
        } else {
            Log.d(TAG, "[InitializeOpenBack] createNewUserCreationRequest = Direct");
            CreateUser.createNewUserRequest(context);
        }
        // Runs on both routes, right after registration has been started rather than after it
        // finishes.
        AssetDownloadStatusReporter.reportDownloadStatus(context);
    }

    /**
     * Registers only when no username is stored yet and the assets hold a non-empty app id; a null
     * or empty id does nothing. Unlike createNewUserCreationRequest, the route depends on whether
     * a GCM sender id is found, not on Play Services. Any exception is logged and swallowed.
     */
    protected static void createUserIfNeeded(Context context) {

        Log.d(TAG, "[InitializeOpenBack] createUserIfNeeded");

        try {
            if (!AppHelper.isUsernameAlreadyCreated(context)) {
                Log.d(TAG, "[InitializeOpenBack] createUserIfNeeded = No username");
                String appid = AppHelper.getAppIdFromAssets(context);
                Log.d(TAG, "[InitializeOpenBack] createUserIfNeeded = appid ");
                if (appid != null && appid.length() > 0) {
                    AppHelper.setAppId(context, appid);
                    String senderId = AppHelper.getGcmSenderId(context);
                    Log.d(TAG, "[InitializeOpenBack] createUserIfNeeded = gcm ");
                    if (senderId != null && senderId.length() > 0) {
                        // The sender id just read is written back, this time marked as set by
                        // code.
                        setGcmSenderId(context, senderId);
                        // with a sender id, register through the GCM token service
                        Intent intent = new Intent(context, ObRegistrationIntentService.class);
                        context.startService(intent);
                    } else {
                        // without a sender id, register directly
                        CreateUser.createNewUserRequest(context);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[InitializeOpenBack] createUserIfNeeded", e);
        }
    }

    /**
     * Starts the same service as a first registration, so a refresh fetches a token and also runs
     * user creation again.
     */
    @Keep public static void refreshToken(Context context) {
        Intent intent = new Intent(context, ObRegistrationIntentService.class);
        context.startService(intent);
    }

    /**
     * Get SDK building version
     *
     * @return String version.
     */
    @Keep public static String getSdkVersion() {
        return AppHelper.getVersion();
    }

    @Keep public static void setDebugModeOn(Context context) {
        AppHelper.setDebugModeTurnedOn(context, true);
    }

    @Keep public static void setDebugModeOff(Context context) {
        AppHelper.setDebugModeTurnedOn(context, false);
    }

    /**
     * @param app_gcm_project_no gcm project number of the app
     */
    @Keep public static void setGcmSenderId(final Context context, String app_gcm_project_no) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value; a failure only logs at verbose level.
        try {
            SharedPreferences prefs = context.getSharedPreferences("openback_app_params",
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("app_gcm_project_no", app_gcm_project_no);
            editor.putBoolean("app_gcm_project_no_set_by_code", true);
            editor.apply();
        } catch (Exception e) {
            Log.v(TAG, "error cu113");
        }
    }

    /**
     * @param context
     * @param u_msisdn msisdn number of the user
     */
    @Keep public static void setUserMsisdn(Context context, String u_msisdn) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("openback_app_params",
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Same pattern as setGcmSenderId: the value plus a flag marking that code set it.
            editor.putString("user_msisdn", u_msisdn);
            editor.putBoolean("user_msisdn_set_by_code", true);
            editor.apply();
        } catch (Exception e) {
            Log.v(TAG, "error cu115");
        }
    }

    /**
     * @param context
     * @param u_email email address of the user
     */
    @Keep public static void setUserEmailAddress(Context context, String u_email) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("openback_app_params",
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user_email_address", u_email);
            editor.putBoolean("user_email_address_set_by_code", true);
            editor.apply();
        } catch (Exception e) {
            Log.v(TAG, "error cu113");
        }
    }

    /**
     * @param context
     * @param u_id    with the app specific id
     */
    @Keep public static void setAppUserId(Context context, String u_id) {
        AppHelper.setUsersIdentifier(context, u_id);
    }

    /**
     * Processes an OpenBack GCM payload.
     *
     * @param context
     * @param source
     * @param bundle
     */
    @Keep public static boolean handleGcmMessage(Context context, String source, Bundle bundle) {
        // Returns true only when the bundle holds an "OpenBack" entry that parses to a JSON object
        // with an "action" key.
        return ObGcmListenerService.handleGcmData(context, source, bundle);
    }
}
