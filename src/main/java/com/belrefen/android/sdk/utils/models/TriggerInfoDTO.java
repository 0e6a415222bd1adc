/*
 * Describes what triggered an event: a CallInfo object, an incoming number and four strings about
 * an app package and its action. Fields are package-private and setters store arguments unchanged.
 * The class is not Serializable.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

@Keep
public class TriggerInfoDTO {
    /**
     * Each instance creates its own CallInfo, so the getter is non-null unless null is set. The
     * getter returns this same object, so changes made through it show up here.
     */
    CallInfo mobjCallInfo = new CallInfo();

    String incoming_nr = "";
    String appPackageName = "";
    String eventActionTypeDesc = "";
    String appAction = "";
    String appPackageAction = "";


    public String getAppAction() {
        return appAction;
    }

    public String getAppPackageAction() {
        return appPackageAction;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getEventActionTypeDesc() {
        return eventActionTypeDesc;
    }

    public String getIncoming_nr() {
        return incoming_nr;
    }

    public CallInfo getMobjCallInfo() {
        return mobjCallInfo;
    }

    public void setAppAction(String appAction) {
        this.appAction = appAction;
    }

    public void setAppPackageAction(String appPackageAction) {
        this.appPackageAction = appPackageAction;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setEventActionTypeDesc(String eventActionTypeDesc) {
        this.eventActionTypeDesc = eventActionTypeDesc;
    }

    public void setIncoming_nr(String incoming_nr) {
        this.incoming_nr = incoming_nr;
    }

    public void setMobjCallInfo(CallInfo mobjCallInfo) {
        this.mobjCallInfo = mobjCallInfo;
    }
}
