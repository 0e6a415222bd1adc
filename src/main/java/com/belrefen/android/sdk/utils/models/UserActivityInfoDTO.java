/*
 * Records one detected user activity as a text label, an int confidence and a long logging
 * timestamp. No range is enforced on confidence, and all fields start at an empty string or zero.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

@Keep
public class UserActivityInfoDTO {

    private int confidence = 0;
    private String activity = "";
    private long activityLoggedTimestamp = 0;

    public String getActivity() {
        return activity;
    }

    public long getActivityLoggedTimestamp() {
        return activityLoggedTimestamp;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setActivityLoggedTimestamp(long activityLoggedTimestamp) {
        this.activityLoggedTimestamp = activityLoggedTimestamp;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

}
