/*
 * Runs token storage as queued background work, so it can be started from a
 * FirebaseMessagingService callback. onHandleWork asks Firebase for the current instance ID token
 * and blocks its worker thread on a one-count latch until the completion listener has run. On
 * success the listener compares the token with the one in "gcm_reg". If the tokens differ, or none
 * was saved, it removes "uploaded_favs" from "ur_prefs" and marks favourites as changed. It then
 * saves the token and the app's versionCode. These are the same preference files and keys that
 * FCMTokenRegistration writes, so whichever path runs last decides the stored values.
 */
package com.norvilor.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.concurrent.CountDownLatch;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norvilor.utility.FavouritesPreferences;

public class FcmTokenRegistrationService extends JobIntentService {
    /**
     * Unique job ID for this service.
     */
    static final int JOB_ID = 42;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // Every enqueue for this class must pass the same JOB_ID. onHandleWork never reads the
        // Intent, so callers can pass an empty one.
        enqueueWork(context, FcmTokenRegistrationService.class, JOB_ID, work);
    }

    /**
     * JobIntentService calls this on a background worker thread, while Task listeners added
     * without an executor run on the main thread. Blocking here therefore does not stall the main
     * thread, and it keeps the job alive until storing is done.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The Task listener fires on another thread. onHandleWork waits for it, so the job is
        // not finished before the token is stored.
        final CountDownLatch latch = new CountDownLatch(1);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(
                        task -> {
                            try {
                                //if unsuccessful, log the error and return
                                if (!task.isSuccessful()) {
                                    Log.d("Fcm fail getInstanceId", task.getException().toString());
                                    return;
                                } else {
                                    //Get new Instance ID token
                                    String token = task.getResult().getToken();
                                    Log.d("FCM save regToken=", token);
                                    storeRegistrationId(token);
                                }
                            } finally {
                                // countDown sits in finally so that the failure path's early
                                // return, or an exception in storeRegistrationId, still releases
                                // the latch. Without it, await would never return and the job
                                // would never finish.
                                latch.countDown();
                            }
                        }
                );
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and lets onHandleWork return without waiting. The
            // listener may then still store the token after the job has ended.
            Thread.currentThread().interrupt();
        }
    }

    private void storeRegistrationId(String token) {
        // Reads the old token before it is overwritten. Calling checkCurrentToken after the writes
        // would always find the new token and never reset "uploaded_favs".
        checkCurrentToken(token);
        final SharedPreferences prefs = getGCMPreferences();
        int appVersion = getAppVersion(getApplicationContext());
        Log.i("TAG", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", token);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    //Procedure to check if the token has been updated or if nothing saved at all
    //Either way clear uploaded favourites so that new id has them uploaded
    private void checkCurrentToken(String token){
        final SharedPreferences prefs = getGCMPreferences();
        // A null default means no token was ever saved. That takes the else branch, which resets
        // the favourites state the same way a changed token does.
        String registrationId = prefs.getString("registration_id", null);

        if(registrationId != null) {
            if (!registrationId.equals(token)) {
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ur_prefs",
                        Context.MODE_PRIVATE).edit();
                // A null value removes the "uploaded_favs" key from the file, so any later read
                // gets that read's own default.
                editor.putString("uploaded_favs", null);
                editor.commit();
                FavouritesPreferences favouritesPreferences= new FavouritesPreferences(getApplicationContext());
                favouritesPreferences.setFavouriteChanged();
            }
        }
        else {
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ur_prefs",
                    Context.MODE_PRIVATE).edit();
            editor.putString("uploaded_favs", null);
            editor.commit();
            FavouritesPreferences favouritesPreferences= new FavouritesPreferences(getApplicationContext());
            favouritesPreferences.setFavouriteChanged();
        }

    }

    private SharedPreferences getGCMPreferences() {
        return getApplicationContext().getSharedPreferences("gcm_reg",
                Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // A missing own package is rethrown unchecked. The exception escapes the listener
            // before any write, and because the finally block still counts down, onHandleWork
            // returns.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
