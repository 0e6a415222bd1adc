/*
 * Receives push messages and turns the JSON in their "OpenBack" entry into actions. Instant
 * actions schedule an AlarmScheduler alarm, natural ones reset a date stored by AppHelper, and
 * each of them also tracks an event. The service's onMessageReceived and the static handleGcmData,
 * reached through InitializeOpenBack.handleGcmMessage, both go through digestData.
 */
package com.belrefen.android.sdk.utils.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;

@Keep
public class ObGcmListenerService extends GcmListenerService {
    private static final String TAG = "OpenBack";

    /**
     * Returns true once an "action" key is found, even for an action the switch does not know. Any
     * failure, such as text that is not a JSON object or an action that is not a string, is
     * swallowed and yields false.
     */
    private static boolean digestData(Context ct, Bundle data) throws JSONException {
        boolean res = false;
        try {
            String d = data.getString("OpenBack");
            if (d != null) {
                JsonParser p = new JsonParser();
                JsonObject e = p.parse(d).getAsJsonObject();
                if (e.has("action")) {
                    String action = e.get("action").getAsString();
                    // Each instant case passes an alarm name, 1 and a second name to
                    // AlarmScheduler; e.g. "forcePollInstant" schedules "AUTO_POLLING_DATA" with 1
                    // and "poll_data".
                    switch (action) {
                        case "forcePollInstant":
                            DealPoller.trackEvent(ct, "GCM_POLL_INSTANT", DealPoller.EventPriority.MEDIUM);
                            AlarmScheduler.schedulePollDataAlarm(ct,
                                "AUTO_POLLING_DATA",
                                1, "poll_data");
                            break;
                        case "forcePollNaturally":
                            DealPoller.trackEvent(ct, "GCM_POLL_NATURAL", DealPoller.EventPriority.MEDIUM);
                            // Only clears the last polled date; no alarm is scheduled here.
                            AppHelper.resetLastPolledDate(ct);
                            break;
                        case "forceCampaignSyncInstant":
                            DealPoller.trackEvent(ct, "GCM_CAMPAIGN_REFRESH_INSTANT",
                                DealPoller.EventPriority.MEDIUM);
                            AlarmScheduler.scheduleFetchMessagesAlarm(ct,
                                "FETCH_APP_MESSAGES",
                                1, "fetch_messages");
                            break;
                        case "forceCampaignSyncNatural":
                            DealPoller.trackEvent(ct, "GCM_CAMPAIGN_REFRESH_NORMAL",
                                DealPoller.EventPriority.MEDIUM);
                            AppHelper.resetLastRefreshMessageDate(ct);
                            break;
                        case "forceCheckRightTime":
                            DealPoller.trackEvent(ct, "GCM_CHECK_NOW", DealPoller.EventPriority.MEDIUM);
                            AlarmScheduler.scheduleCheckTimeAlarm(ct,
                                "CHECK_TIME_TO_SHOW_MESSAGE", 1,
                                "check_time_to_show_message");
                            break;

                    }
                    res = true;

                }
            }
        } catch (Exception e) {

        }
        return res;
    }

    /**
     * Processes an OpenBack GCM payload, if the bundle carries one.
     *
     * @param ct
     * @param source
     * @param data
     */
    public static boolean handleGcmData(Context ct, String source, Bundle data) {
        // Bundles without the key return false without parsing; a null bundle throws, is logged
        // and also returns false.
        boolean res = false;
        try {
            if (data.getString("OpenBack") != null) {
                res = digestData(ct, data);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        return res;
    }

    /**
     * Messages with no sender are skipped; the result of digestData is not used here.
     */
    @Override @Keep public void onMessageReceived(String from, Bundle data) {
        if (from == null) {
            Log.w(TAG, "Couldn't determine origin of message. Skipping.");
            return;
        }
        try {
            digestData(getApplicationContext(), data);
        } catch (JSONException je) {
            Log.e(TAG, "onMessageReceived: Could not digest data", je);
        }
    }


}
