/*
 * Keeps the SDK's single User record: generated username, compliance flags, push token and custom
 * attributes. It is loaded from prefs key "user" and written back after each change. register
 * posts the registration JSON and logs create, update and result events through PollLogsManager.
 * The same JSON is used as UserInfo in poll uploads. registrationTime and updateTime together tell
 * whether the server copy is out of date.
 */
package com.belrefen.manager;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belrefen.helper.PlayServicesCheck;
import com.belrefen.logging.AppInfo;
import com.belrefen.logging.DeviceInfo;
import com.belrefen.logging.MoustacheRenderer;
import com.belrefen.logging.Prefs;
import com.belrefen.model.DebugSettings;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class UserManager {

    private SdkManager sdkContext;
    private User user;

    UserManager(SdkManager openbackContext) {

        sdkContext = openbackContext;

        // A missing record or one without a username is replaced by a new User, which generates a
        // fresh username.
        user = sdkContext.prefs.getObject("user", User.class);
        if (null == user || null == user.username || 0 == user.username.length()) {
            user = new User();
        }
    }

    /**
     * Returns a custom attribute of the user.
     *
     * @return attribute value or null if not set
     */
    public Object getAttribute(String name) {
        // Returns the stored object itself, not a copy.
        return user.attributes.get(name);
    }

    /**
     * Sets a custom attribute, or removes it when the value is null.
     *
     * @param name name of the custom attribute
     * @param val  value of the custom attribute
     */
    public void setAttribute(String name, Object val) {
        if (null == val) {
            user.attributes.remove(name);
        } else {
            user.attributes.put(name, val);
        }
        sdkContext.prefs.putObject("user", user);
    }

    /**
     * Adds a map of attributes to the user
     *
     * @param values attributes to add
     */
    public void putAttributes(Map<String, Object> values) {
        // Unlike setAttribute, null values in the map are stored rather than removed.
        user.attributes.putAll(values);
        sdkContext.prefs.putObject("user", user);
    }

    /**
     * Sets the COPPA compliance flag of the user.
     *
     * @param value <code>true</code> for COPPA compliance
     */
    public void setCoppaCompliant(boolean value) {
        user.coppaCompliant = value;
        sdkContext.prefs.putObject("user", user);
    }

    /**
     * Returns early when registration is disabled in debug mode. Otherwise it logs the create or
     * update event, posts the registration JSON and logs the result.
     */
    void register(String ping) {

        SdkManager o = sdkContext;
        Prefs p = o.prefs;
        ApiClient apiClient = o.apiClient;
        DebugSettings debugSettings = o.debugSettings;
        PollLogsManager pollLogsManager = o.pollLogsManager;

        if (debugSettings.enabled &&
                debugSettings.disableUserRegistration) {
            // do not bother
            return;
        }

        try {

            // log this event first
            if (0 == user.registrationTime) {
                pollLogsManager.logEvent("USER_CREATE", 10);
                // 1 marks "attempted", so USER_CREATE is logged only once even if this post fails;
                // success overwrites it with the real time.
                user.registrationTime = 1;
                p.putObject("user", user);
            } else if (needsUpdate()) {
                pollLogsManager.logEvent("USER_UPDATE", 50);
            }

            String data = buildRegistrationJson(ping);

            pollLogsManager.logEvent("USER_REGISTER", 50);

            int statusCode = apiClient.postCreateUser(data);

            String msg;

            if (statusCode >= 200 && statusCode < 300) {
                // After success needsUpdate stays false until setPushToken raises updateTime
                // again; among the setters only it does so.
                user.registrationTime = System.currentTimeMillis();
                msg = "USER_REGISTER_SUCCESS";
            } else {
                msg = "USER_REGISTER_FAIL_" + statusCode;
            }

            pollLogsManager.logEvent(msg, 50);

            // Saved whatever the status, so the create marker survives a failed post.
            p.putObject("user", user);

        } catch (Exception e) {

            // The exception message becomes part of the event name.
            pollLogsManager.logEvent("USER_REGISTER_FAIL_" + e.getMessage(), 50);

        }

    }

    /**
     * Sets the GDPR forget-me flag of the user.
     *
     * @param value <code>true</code> to request forgetting the user
     */
    public void setGdprForgetMe(boolean value) {
        user.gdprForgetMe = value;
        sdkContext.prefs.putObject("user", user);
    }

    /**
     * User attributes.
     *
     * @return copy of the hash map. This cannot be updated via setAttribute
     * because the object is a copied object.
     */
    public HashMap<String, Object> getAttributes() {
        // A Gson round trip yields a fully independent map. Numbers come back as Double, so a
        // stored 5 is returned as 5.0.
        try {
            // Force a proper deep copy
            Gson gson = new Gson();
            String json = gson.toJson(user.attributes);
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            return gson.fromJson(json, type);
        } catch (Exception ex) {
            return new HashMap<>();
        }
    }

    /**
     * Null or unchanged tokens are ignored, so updateTime only rises, and a later register logs
     * USER_UPDATE, when the token really changes.
     */
    void setPushToken(String pushToken) {
        if (null != pushToken && !pushToken.equals(user.pushToken)) {
            user.pushToken = pushToken;
            user.updateTime = System.currentTimeMillis();
            sdkContext.prefs.putObject("user", user);
        }
    }

    /**
     * Sets the HIPAA compliance flag of the user.
     *
     * @param value <code>true</code> for HIPAA compliance
     */
    public void setHipaaCompliant(boolean value) {
        user.hipaaCompliant = value;
        sdkContext.prefs.putObject("user", user);
    }

    JsonElement getAttributesJson() {
        return new Gson().toJsonTree(user.attributes);
    }

    /**
     * Builds the JSON sent to the create-user endpoint and included as UserInfo in poll uploads.
     * The app code is uppercased with Locale.US so the result does not depend on the device
     * locale.
     */
    String buildRegistrationJson(String ping) {

        NotificationManager notificationHelper =
                sdkContext.notificationManager;

        JsonObject data =
                new JsonObject();

        // app code is sent uppercase
        data.addProperty("AppCode", sdkContext.appCode != null ?
                sdkContext.appCode.toUpperCase(Locale.US) : "");

        data.addProperty("AppName", AppInfo.getAppLabel(sdkContext.context));
        data.addProperty("AppPackageName", AppInfo.getPackageName2(sdkContext.context));
        data.addProperty("AppSoftwareVersion", AppInfo.getVersionString(sdkContext.context));
        data.addProperty("DeviceModel", Build.MODEL);
        data.addProperty("DeviceBrand", Build.BRAND);
        data.addProperty("CoppaCompliant", user.coppaCompliant);
        data.addProperty("GdprForgetMe", user.gdprForgetMe);
        data.addProperty("HipaaCompliant", user.hipaaCompliant);
        data.addProperty("LanguageIso", DeviceInfo.getLanguage2());
        data.addProperty("LocaleRegion", DeviceInfo.getCountry2());

        data.addProperty("NotificationStatus",
                notificationHelper.isAvailable() ? "ALLOWED" : "BLOCKED");

        data.addProperty("PhoneOsVersion", "ANDROID-" + Build.VERSION.RELEASE);
        data.addProperty("PushEnvironment", "prod");
        data.addProperty("PushId", user.pushToken);

        data.addProperty("SdkFramework", "4.0.3");

        data.addProperty("Username", user.username);

        // Set Ping here
        data.addProperty("Ping", ping);

        return data.toString();
    }

    String getPushToken() {
        return user.pushToken;
    }

    String getUsername() {
        return user.username;
    }

    public boolean isCoppaCompliant() {
        return user.coppaCompliant;
    }

    public boolean isGdprForgetMe() {
        return user.gdprForgetMe;
    }

    public boolean isHipaaCompliant() {
        return user.hipaaCompliant;
    }

    boolean needsUpdate() {
        return user.updateTime > user.registrationTime;
    }

    /**
     * Clears custom user attributes
     */
    public void clearAttributes() {
        user.attributes = new HashMap<>();
        sdkContext.prefs.putObject("user", user);
    }

    /**
     * The new User has a new username and registrationTime 0, so the next register logs
     * USER_CREATE again.
     */
    void createUser() {
        user = new User();
        sdkContext.prefs.putObject("user", user);
    }

    /**
     * Asynchronous; the token is stored through setPushToken only when the callback reports
     * success.
     */
    void fetchPushToken() {
        PlayServicesCheck.fetchFcmToken(
                new PlayServicesCheck.TokenCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        setPushToken(s);
                    }
                });
    }

    /**
     * Joins a random string, the millisecond clock and "403" (the version with dots removed), then
     * lowercases the result, so names from different moments do not repeat the clock part.
     */
    private static String generateUsername() {
        return (MoustacheRenderer.randomString(9, 1) +
                System.currentTimeMillis() +
                "4.0.3".replace(".", ""))
                        .toLowerCase(Locale.US);
    }

    // inner classes

    private static class User {

        HashMap<String, Object> attributes = new HashMap<>();

        boolean coppaCompliant;

        boolean gdprForgetMe;

        boolean hipaaCompliant;

        String pushToken;

        /**
         * 0 means never attempted, 1 means attempted without success, and any other value is the
         * time of the last successful registration in milliseconds.
         */
        long registrationTime;

        /**
         * Starts at creation time, so a new user needs an update until a registration succeeds.
         */
        long updateTime = System.currentTimeMillis();

        String username = generateUsername();
    }
}
