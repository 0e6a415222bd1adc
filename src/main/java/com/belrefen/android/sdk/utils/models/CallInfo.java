/*
 * Keeps the start and end times of ringing and of the call, plus the phone number, and works out
 * both durations by subtraction. A duration is only meaningful once both of its times have been
 * set.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

@Keep
public class CallInfo {

    private Long mlngStartedRingTime = 0L;
    private Long mlngFinishRingTime = 0L;
    private Long mlngStartedCallTime = 0L;
    private Long mlngFinishCallTime = 0L;
    private String mPhoneNumber = "";

    /**
     * Finish minus start: with the start at 1000 and the finish at 4500 the result is 3500. If
     * only the start was set, the finish is 0 and the result is negative. A null stored through a
     * setter throws NullPointerException when it is unboxed.
     */
    public Long getCallDuration() {
        return (mlngFinishCallTime - mlngStartedCallTime);
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * Same subtraction for the ringing times, with the same negative result if only the start time
     * is set.
     */
    public Long getRingingDuration() {
        return (mlngFinishRingTime - mlngStartedRingTime);
    }

    public Long getStartedRingTime() {
        return mlngStartedRingTime;
    }

    public void setFinishCallTime(Long finish_call_time_) {
        mlngFinishCallTime = finish_call_time_;
    }

    public void setFinishRingTime(Long finish_ring_time_) {
        mlngFinishRingTime = finish_ring_time_;
    }

    public void setPhoneNumber(String phoneNumber_) {
        mPhoneNumber = phoneNumber_;
    }

    public void setStartedCallTime(Long started_call_time_) {
        mlngStartedCallTime = started_call_time_;
    }

    public void setStartedRingTime(Long started_ring_time_) {
        mlngStartedRingTime = started_ring_time_;
    }
}
