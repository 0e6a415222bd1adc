package com.belrefen.helper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.belrefen.logging.Logger2;

/**
 * Reads the Firebase Cloud Messaging token through Google Play services.
 */
public final class PlayServicesCheck {

    public interface TokenCallback<T> {
        void onSuccess(T result);
    }

    /**
     * The callback runs only when a token was read. Without Firebase set up in the app nothing is
     * called.
     */
    public static void fetchFcmToken(final TokenCallback<String> callback) {
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    callback.onSuccess(instanceIdResult.getToken());
                }
            });
        } catch (Exception e) {
            Logger2.warn("[OpenBack] Cannot read the FCM token: " + e);
        }
    }
}
