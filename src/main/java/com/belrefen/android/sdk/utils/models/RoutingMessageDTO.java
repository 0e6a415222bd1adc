/*
 * Carries one routed message: a campaign id, the recipient's username, email and msisdn, the title
 * and content, two tracking id strings and a locale. Fields are package-private, so classes in
 * this package can bypass the accessors. Every string starts empty and the setters store whatever
 * they receive, including null.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

@Keep
public class RoutingMessageDTO {

    /**
     * The default of 0 cannot be told apart from a campaign whose id really is 0.
     */
    long campaign_id = 0;

    String username = "";
    String email = "";
    String msisdn = "";

    String title = "";
    String content = "";

    String msg_tracking_id = "";
    String msg_tracking_id_step = "";
    String locale = "";


    public long getCampaignId() {
        return campaign_id;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }

    public String getLocale() {
        return locale;
    }

    public String getMsgTrackingId() {
        return msg_tracking_id;
    }

    public String getMsgTrackingIdStep() {
        return msg_tracking_id_step;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public void setCampaignId(long campaign_id) {
        this.campaign_id = campaign_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMsgTrackingId(String msg_tracking_id) {
        this.msg_tracking_id = msg_tracking_id;
    }

    public void setMsgTrackingIdStep(String msg_tracking_id_step) {
        this.msg_tracking_id_step = msg_tracking_id_step;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
