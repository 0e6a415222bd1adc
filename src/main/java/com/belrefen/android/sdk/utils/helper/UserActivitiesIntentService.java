/*
 * Handles activity recognition results from Google Play services on the IntentService worker
 * thread, one intent at a time. Only the most probable activity is used: its type becomes a text
 * label, and the label, its confidence and the current time are saved through
 * AppHelper.saveUserActivityInfo. Intents without a result are ignored, and any failure is logged
 * with one fixed message.
 */
package com.belrefen.android.sdk.utils.helper;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.belrefen.android.sdk.utils.models.UserActivityInfoDTO;

@Keep
public class UserActivitiesIntentService extends IntentService {

    public UserActivitiesIntentService() {
        // The string given to super names the worker thread IntentService creates.
        super("OpenBack");

    }

    /**
     * Maps DetectedActivity type constants to labels; UNKNOWN keeps its own label, while a type
     * with no case falls back to "N/A".
     */
    private String getActivityName(int detectedActivityType) {
        String activityName = "N/A";
        switch (detectedActivityType) {
            case DetectedActivity.ON_BICYCLE:
                activityName = "ON-BICYCLE";
                break;
            case DetectedActivity.ON_FOOT:
                activityName = "ON-FOOT";
                break;
            case DetectedActivity.RUNNING:
                activityName = "RUNNING";
                break;
            case DetectedActivity.STILL:
                activityName = "STILL";
                break;
            case DetectedActivity.TILTING:
                activityName = "TILTING";
                break;
            case DetectedActivity.WALKING:
                activityName = "WALKING";
                break;
            case DetectedActivity.IN_VEHICLE:
                activityName = "IN-VEHICLE";
                break;
            case DetectedActivity.UNKNOWN:
                activityName = "UNKNOWN";
                break;
            default:
                activityName = "N/A";
                break;
        }

        return activityName;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // only intents carrying an activity recognition result are handled
        try {
            // hasResult lets intents that carry no recognition data return without saving
            // anything.
            if (ActivityRecognitionResult.hasResult(intent)) {
                //get the data out from the intent (i.e. user's activity)
                ActivityRecognitionResult result = ActivityRecognitionResult
                        .extractResult(intent);

                //get the most probable user activity
                DetectedActivity mostProbableActivity = result
                        .getMostProbableActivity();

                // Confidence is the library's 0 to 100 likelihood for this activity, stored
                // unchanged.
                int confidence = mostProbableActivity.getConfidence();

                int activityType = mostProbableActivity.getType();

                String activityName = getActivityName(activityType);
                UserActivityInfoDTO userActivityInfo = new UserActivityInfoDTO();
                userActivityInfo.setConfidence(confidence);
                userActivityInfo.setActivity(activityName);
                userActivityInfo.setActivityLoggedTimestamp(System.currentTimeMillis());
                // The application context is passed so the save does not depend on this service's
                // short lifetime.
                AppHelper.saveUserActivityInfo(getApplicationContext(), userActivityInfo);


                Log.v("OpenBack", "Most Probable Name : " + activityName + " - Confidence : " + confidence);

            }
        } catch (Exception e) {
            // Every exception gets the same message, whatever its real cause.
            Log.d("OpenBack", "UserActivityRecognition usis101 Intent had no data returned");
        }
    }
}
