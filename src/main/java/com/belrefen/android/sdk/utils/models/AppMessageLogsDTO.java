/*
 * Wraps a list of AppMessageDataDTO records together with a UserInfoDTO, a system type id and a
 * text list of installed apps. The text fields start as a single space, and the list and user info
 * start as new empty objects. Each setter replaces one reference as given.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class AppMessageLogsDTO implements Serializable {

    private static final long serialVersionUID = 4091327610526222416L;

    /**
     * Defaults to a single space, not an empty string. The constructor sets the same value again.
     */
    private String SystemTypeId = " ";
    private ArrayList<com.belrefen.android.sdk.utils.models.AppMessageDataDTO> AppMessageDataLogs = new ArrayList<>();
    private UserInfoDTO UserInfo = new UserInfoDTO();
    private String ListOfInstalledApps = " ";


    public AppMessageLogsDTO() {
        SystemTypeId = " ";
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this object.
     */
    public void setAppMessageDataLogs(ArrayList<com.belrefen.android.sdk.utils.models.AppMessageDataDTO> appMessageDataLogs) {
        AppMessageDataLogs = appMessageDataLogs;
    }

    public void setListOfInstalledApps(String listOfInstalledApps) {
        ListOfInstalledApps = listOfInstalledApps;
    }

    public void setSystemTypeId(String systemTypeId) {
        SystemTypeId = systemTypeId;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        UserInfo = userInfo;
    }
}
