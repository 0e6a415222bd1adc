/*
 * Fetches the current Firebase instance ID token and stores it in the "gcm_reg" preferences
 * together with the app's versionCode. getToken returns at once, and the work runs later in the
 * Task's completion listener. storeRegistrationId first calls checkCurrentToken, which compares
 * the new token with the one already saved. If no token was saved yet, or the new one differs, it
 * removes "uploaded_favs" from "ur_prefs" and marks favourites as changed. After that it
 * overwrites the saved token. On failure the listener only logs, and nothing stored is changed.
 */
package com.norvilor.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norvilor.utility.FavouritesPreferences;

public class FCMTokenRegistration {
    /**
     * Used for both preference files and for the package lookup, so it must stay valid for as long
     * as the listener can still fire.
     */
    private Context mCtx;

    public FCMTokenRegistration(Context context) {
        mCtx = context;
    }

    /**
     * Returns before any token is known. A failed Task logs its exception and leaves
     * "registration_id" and "appVersion" as they were.
     */
    public void getToken() {
        //Get FCM registration id
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(
                task -> {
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
                }
            );
    }

    /**
     * checkCurrentToken must run before the writes below, because it reads the previous
     * "registration_id" that those writes replace. commit() writes synchronously, and its boolean
     * result is not checked.
     */
    private void storeRegistrationId(String token) {
        checkCurrentToken(token);
        final SharedPreferences prefs = getGCMPreferences();
        int appVersion = getAppVersion(mCtx);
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
        // A null default means no token was ever saved, which takes the else branch and resets the
        // favourites state just as a changed token does.
        String registrationId = prefs.getString("registration_id", null);

        if(registrationId != null) {
            if (!registrationId.equals(token)) {
                SharedPreferences.Editor editor = mCtx.getSharedPreferences("ur_prefs",
                        Context.MODE_PRIVATE).edit();
                // Putting null for a key removes it from the preferences file, the same as calling
                // remove().
                editor.putString("uploaded_favs", null);
                editor.commit();
                FavouritesPreferences favouritesPreferences= new FavouritesPreferences(mCtx);
                favouritesPreferences.setFavouriteChanged();
            }
        }
        else {
            SharedPreferences.Editor editor = mCtx.getSharedPreferences("ur_prefs",
                    Context.MODE_PRIVATE).edit();
            editor.putString("uploaded_favs", null);
            editor.commit();
            FavouritesPreferences favouritesPreferences= new FavouritesPreferences(mCtx);
            favouritesPreferences.setFavouriteChanged();
        }

    }

    private SharedPreferences getGCMPreferences() {
        return mCtx.getSharedPreferences("gcm_reg",
                Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer version from the package's manifest. A
            // NameNotFoundException for the app's own package is rethrown unchecked, so
            // storeRegistrationId stops and nothing is saved.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

}
