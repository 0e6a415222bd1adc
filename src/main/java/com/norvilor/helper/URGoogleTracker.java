/*
 * Logs screen views to Firebase Analytics as a Current_Screen event, with the name under the
 * Screen key, and writes a log line. track accepts a string but does nothing.
 */
package com.norvilor.helper;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvilor.RugbyApplication;

public class URGoogleTracker {

    public static void trackScreen(String name) {
        Bundle params = new Bundle();
        params.putString("Screen", name);
        FirebaseAnalytics mFirebaseAnalytics = RugbyApplication.firebaseAnalytics();
        mFirebaseAnalytics.logEvent("Current_Screen", params);

        Logger.info("FirebaseAnalytics Current_Screen" + name);
    }

    public static void track(String str) {
    }
}
