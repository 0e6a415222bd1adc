/*
 * Fetches the device's GCM token for the app's project number, stores it through AppHelper and
 * then asks CreateUser to register the user. InitializeOpenBack and ObInstanceIDListenerService
 * start it.
 */
package com.belrefen.android.sdk.utils.helper;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

@Keep
public class ObRegistrationIntentService extends IntentService {

    private static final String TAG = "OpenBack";

    @Keep
    public ObRegistrationIntentService() {
        super(TAG);
    }

    @Keep
    @Override protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "[ObRegistrationIntentService] onHandleIntent");
        // The lock is the "OpenBack" string constant, so the fetch-and-create sequence never
        // overlaps with another holder of that same lock.
        try {
            // Process simultaneous refresh operations sequentially.
            synchronized (TAG) {
                try {
                    InstanceID instanceID = InstanceID.getInstance(this);
                    String token = instanceID.getToken(AppHelper.getAppGcmProjectNo( getApplicationContext()),
                        "GCM", null);
                    Log.d(TAG, "[ObRegistrationIntentService] Device GCM token received");
                    AppHelper.setDevicesGcmId(getApplicationContext(), token);
                } catch (Exception e) {
                    AppHelper.logErrorIfDebug(getApplicationContext(),
                        "failed to complete token refresh  obr101", e);
                }
                // Runs even when the token fetch failed, since that failure is caught above; the
                // request then goes ahead without a new token being stored.
                CreateUser.createNewUserRequest(getApplicationContext());
            }
        } catch (Exception e) {
            Log.d(TAG, "[ObRegistrationIntentService]", e);
            AppHelper.logErrorIfDebug(getApplicationContext(), "Failed creating user", e);

        }
    }
}
