package com.belrefen;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belrefen.logging.Logger2;
import com.belrefen.manager.SdkManager;
import com.belrefen.model.AppInboxMessage;
import com.belrefen.model.Command;
import com.belrefen.model.EventCommand;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Static entry point of the SDK. Every public call forwards to SdkManager or its stores, so
 * SdkManager.initialize must have run through initialize() before any other method is called here.
 */
public final class OpenBack {

    /**
     * Log level verbose, see {@link #setDebugLogLevel(int)}
     */
    public static final int LOG_LEVEL_VERBOSE = 0;

    /**
     * Log level debug, see {@link #setDebugLogLevel(int)}
     */
    public static final int LOG_LEVEL_DEBUG = 1;

    /**
     * Log level info, see {@link #setDebugLogLevel(int)}
     */
    public static final int LOG_LEVEL_INFO = 2;

    /**
     * Log level warn, see {@link #setDebugLogLevel(int)}
     */
    public static final int LOG_LEVEL_WARN = 3;

    /**
     * Log level error, see {@link #setDebugLogLevel(int)}
     */
    public static final int LOG_LEVEL_ERROR = 4;

    /**
     * Log level none, see {@link #setDebugLogLevel(int)}
     */
    public static final int LOG_LEVEL_NONE = 5;

    /**
     * Custom segment 1, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_1 = 1;

    /**
     * Custom segment 2, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_2 = 2;

    /**
     * Custom segment 3, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_3 = 3;

    /**
     * Custom segment 4, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_4 = 4;

    /**
     * Custom segment 5, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_5 = 5;

    /**
     * Custom segment 6, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_6 = 6;

    /**
     * Custom segment 7, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_7 = 7;

    /**
     * Custom segment 8, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_8 = 8;

    /**
     * Custom segment 9, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_9 = 9;

    /**
     * Custom segment 10, see {@link #setCustomSegment(int, Object)}
     */
    public static final int CUSTOM_SEGMENT_10 = 10;

    /**
     * Kept public so host apps can compare it against the running API level. Nothing in this class
     * reads it.
     */
    public static final int ANDROID_MIN_SDK_SUPPORT = 19;

    /**
     * User advertising identifier
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_ADVERTISING_ID = "AdvertisingId";

    /**
     * User email address
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_EMAIL = "EmailAddress";

    /**
     * Indicates if the user opted in to updates
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_OPT_IN_UPDATES = "OptInUpdates";

    /**
     * The user's first name
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_FIRST_NAME = "FirstName";

    /**
     * The user's surname
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_SURNAME = "Surname";

    /**
     * The user's phone number
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_PHONE_NUMBER = "PhoneNumber";

    /**
     * The user's first identity
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_IDENTITY_1 = "Identity1";

    /**
     * The user's second identity
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_IDENTITY_2 = "Identity2";

    /**
     * The user's third identity
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_IDENTITY_3 = "Identity3";

    /**
     * The user's fourth identity
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_IDENTITY_4 = "Identity4";

    /**
     * The user's fifth identity
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_IDENTITY_5 = "Identity5";

    /**
     * AddressLine1 of the user
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_ADDRESS_LINE_1 = "AddressLine1";

    /**
     * AddressLine2 of the user
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_ADDRESS_LINE_2 = "AddressLine2";

    /**
     * City of the user
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_CITY = "City";

    /**
     * State of the user
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_STATE = "State";

    /**
     * Post Code of the user
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_POST_CODE = "PostCode";

    /**
     * Country of the user
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_COUNTRY = "Country";

    /**
     * Country Code of the user
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_COUNTRY_CODE = "CountryCode";

    /**
     * The user's gender
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_GENDER = "Gender";

    /**
     * The user's date of birth
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_DATE_OF_BIRTH = "DateOfBirth";

    /**
     * The user's age
     *
     * Use {@link #setAttribute(String, Object)} to update this attribute.
     */
    public static final String USER_AGE = "Age";

    /**
     * Attribute names are sent as plain keys. Changing a value here changes the key stored and
     * sent, not just the constant's name.
     */
    public static final String USER_PROFESSION = "Profession";

    public static final String USER_TITLE = "Title";

    /**
     * Intent extra keys are part of the public contract. Renaming them breaks host apps that read
     * these extras.
     */
    public static final String OPENBACK_PAYLOAD_EXTRA = "OPENBACK_PAYLOAD";

    public static final String OPENBACK_TO_FRONT_EXTRA = "OPENBACK_TO_FRONT";

    /**
     * Action and extra names for app inbox broadcasts. The event extra is paired with the three
     * APP_INBOX_MESSAGE_* values below.
     */
    public static final String APP_INBOX_ACTION = "com.belrefen.action.APP_INBOX_ACTION";

    public static final String APP_INBOX_EVENT_EXTRA = "com.belrefen.extra.APP_INBOX_EVENT_EXTRA";

    public static final String APP_INBOX_UNREAD_EXTRA = "com.belrefen.extra.APP_INBOX_UNREAD_EXTRA";

    /**
     * Event values for APP_INBOX_EVENT_EXTRA. Their string values are what receivers compare
     * against.
     */
    public static final String APP_INBOX_MESSAGE_ADDED = "AppInboxMessageAdded";

    public static final String APP_INBOX_MESSAGE_EXPIRED = "AppInboxMessageExpired";

    public static final String APP_INBOX_MESSAGE_READ = "AppInboxMessageRead";

    /**
     * Reported as a plain string constant and never changed at runtime.
     */
    public static final String SDK_VERSION = "4.0.3";

    private static final String TAG = "OpenBack";

    /**
     * Throws even when reached through reflection, so no instance of this holder class can ever
     * exist.
     */
    private OpenBack() {
        throw new UnsupportedOperationException();
    }

    /**
     * Start the OpenBack SDK
     */
    public static boolean start() {
        // The boolean comes straight from the core. This class adds no state of its own.
        return SdkManager.getCore().start();
    }

    /**
     * Stop the OpenBack SDK
     */
    public static boolean stop() {
        return SdkManager.getCore().stop();
    }

    /**
     * Check for new messages now, if the SDK is started
     */
    public static void checkNow() {
        // Checking is skipped entirely when the SDK is not started. No command is queued to run
        // later.
        if (isStarted()) {
            Logger2.info("[OpenBack] Checking messages now...");
            // Uses the same "campaigns_check" command that setCustomSegment queues after a
            // successful save.
            SdkManager.getCore().process(new Command("campaigns_check"));
        } else {
            Logger2.info("[OpenBack] Not started");
        }
    }

    /**
     * Cancel a pending event
     *
     * @param eventName the name of the event to cancel
     */
    public static void cancelEvent(final String eventName) {
        // A null name throws here because isEmpty is called on it. An empty name only logs a
        // warning and queues nothing.
        if (eventName.isEmpty()) {
            Logger2.warn("[OpenBack] Event must be set and not be empty!");
        } else {
            Logger2.info("[OpenBack] Cancel event " + eventName);
            final EventCommand cmd = new EventCommand("event_cancel");
            cmd.signal = eventName;
            SdkManager.getCore().process(cmd);
        }
    }

    /**
     * Signal the occurrence of a custom event
     *
     * @param eventName the name of the event
     * @param delay the delay of the event
     */
    public static void signalEvent(final String eventName, final long delay) {
        // Same guard as cancelEvent: null throws and empty only warns, so no "event_signal"
        // command is built for either.
        if (eventName.isEmpty()) {
            Logger2.warn("[OpenBack] Event must be set and not be empty!");
        } else {
            Logger2.info("[OpenBack] Signal event " + eventName + " with delay " + delay);
            final EventCommand cmd = new EventCommand("event_signal");
            cmd.signal = eventName;
            // The delay is forwarded unchanged. No check is made for negative or zero values at
            // this level.
            cmd.delay = delay;
            SdkManager.getCore().process(cmd);
        }
    }

    /**
     * Set whether the SDK should start automatically
     *
     * @param autoStart should the SDK start automatically
     */
    public static void setAutoStart(boolean autoStart) {
        SdkManager.getCore().setAutoStart(autoStart);
    }

    /**
     * Whether the SDK is started
     */
    public static boolean isStarted() {
        return SdkManager.getCore().isStarted();
    }

    /**
     * Whether the SDK starts automatically
     */
    public static boolean isAutoStartEnabled() {
        return SdkManager.getCore().isAutoStartEnabled();
    }

    /**
     * Refresh the firebase token.
     *
     * @param token the retrieved token
     */
    public static void refreshFcmToken(String token) {
        Logger2.debug("Refresh firebase token");
        Command cmd = new Command("firebase_token");
        // The token is forwarded as given, including null. No empty check is made here, unlike the
        // event and goal methods.
        cmd.params = token;
        SdkManager.getCore().process(cmd);
    }

    /**
     * Handle an incoming FCM message
     *
     * @param data the received data
     * @return <code>true</code> if it was an OpenBack push message; <code>false</code> otherwise
     */
    public static boolean handleFcmMessage(Map<String, String> data) {
        Logger2.debug("Handle FCM Message: " + data);

        // Only the "OpenBack" key marks a message for this SDK. Any other FCM payload leaves the
        // SDK untouched and returns false. A null map throws here.
        String commands = data.get("OpenBack");

        if (commands != null) {
            SdkManager core = SdkManager.getCore();
            // A single push may carry several commands. They are handed to the core one by one, in
            // the order Command.parse returns them.
            for (Command cmd : Command.parseCommands(commands)) {
                core.process(cmd);
            }

            // True is returned even when parsing yields no commands, because the key alone decides
            // ownership.
            return true;
        }

        return false;
    }

    /**
     * Initialize the OpenBack SDK
     *
     * @param context a context; its application context is used
     */
    public static void initialize(Context context) {
        // Only the application context is kept, so the SDK does not hold on to the Activity or
        // Service that was passed in.
        SdkManager.initialize(context.getApplicationContext());
    }

    /**
     * Get the app code
     *
     * @return the app code
     */
    public static String getAppCode() {
        return SdkManager.getCore().getAppCode();
    }

    /**
     * Set your app code
     *
     * @param appCode your app code
     */
    public static void setAppCode(String appCode)  {
        SdkManager.getCore().setAppCode(appCode);
    }

    /**
     * Set the debug log level for the LogCat output
     *
     * @param level the log level. Use either
     * {@link #LOG_LEVEL_VERBOSE},
     * {@link #LOG_LEVEL_DEBUG},
     * {@link #LOG_LEVEL_INFO},
     * {@link #LOG_LEVEL_WARN},
     * {@link #LOG_LEVEL_ERROR} or
     * {@link #LOG_LEVEL_NONE}
     */
    public static void setDebugLogLevel(int level)
    {
        // The value is assigned as given, with no range check. Callers are expected to pass one of
        // the LOG_LEVEL constants, 0 to 5.
        Logger2.level = level;
    }

    /**
     * Get the current value of the attribute with the corresponding name
     *
     * @param attributeName the attribute to retrieve
     * @return an object, which should be cast to the attribute type
     */
    public static Object getAttribute(String attributeName) {
        return SdkManager.getAttributes().getAttribute(attributeName);
    }

    /**
     * Get the current value of the attribute with the corresponding name
     *
     * @param attributeName the attribute to retrieve
     * @return the attribute value, or <code>null</code> if it does not exist or has a different type
     */
    public static String getAttributeAsString(String attributeName) {
        Object object = SdkManager.getAttributes().getAttribute(attributeName);

        // Only an actual String instance is returned. A number stored under the same name yields
        // null, not its text form.
        if (object instanceof String) {
            return (String)object;
        } else {
            return null;
        }
    }

    /**
     * Get the current value of the attribute with the corresponding name
     *
     * @param attributeName the attribute to retrieve
     * @return the attribute value, or <code>0.0</code> if it does not exist or has a different type
     */
    public static double getAttributeAsDouble(String attributeName) {
        Object object = SdkManager.getAttributes().getAttribute(attributeName);

        // The match is on boxed Double only. An attribute stored as a Long, such as 5L, returns 0
        // here rather than 5.0.
        if (object instanceof Double) {
            return (Double)object;
        } else {
            return 0;
        }
    }

    /**
     * Get the current value of the attribute with the corresponding name
     *
     * @param attributeName the attribute to retrieve
     * @return the attribute value, or <code>0</code> if it does not exist or has a different type
     */
    public static long getAttributeAsLong(String attributeName) {
        Object object = SdkManager.getAttributes().getAttribute(attributeName);

        // The match is on boxed Long only. An Integer or a Double value yields 0, which cannot be
        // told apart from a stored 0L.
        if (object instanceof Long) {
            return (Long)object;
        } else {
            return 0;
        }
    }

    /**
     * Get all attributes
     *
     * @return a {@link Map} containing all {@link String} - {@link Object} entries
     */
    public static Map<String, Object> getAllAttributes() {
        return SdkManager.getAttributes().getAttributes();
    }

    /**
     * Removes all attributes
     */
    public static void removeAllAttributes() {
        SdkManager.getAttributes().clearAttributes();
    }

    /**
     * Set the attribute with the corresponding name to a new value
     *
     * @param attributeName the attribute to set
     * @param attributeValue the value
     */
    public static void setAttribute(String attributeName, Object attributeValue) {
        SdkManager.getAttributes().setAttribute(attributeName, attributeValue);
    }

    /**
     * Set multiple attributes to new values
     *
     * @param attributes the attributes, where the {@link Map.Entry#getKey()} is the name and
     * {@link Map.Entry#getValue()} is the new value of the attribute.
     */
    public static void setAttributes(Map<String, Object> attributes) {
        SdkManager.getAttributes().putAttributes(attributes);
    }

    /**
     * Get the custom segment corresponding to the index
     *
     * @param index the segment index, {@link #CUSTOM_SEGMENT_1} to {@link #CUSTOM_SEGMENT_10}
     * @return the value of the segment
     */
    public static Object getCustomSegment(int index) {
        Logger2.info("[OpenBack] Get custom segment " + index);
        // The index is passed through unchecked. Its range rules are left to the custom segment
        // store.
        return SdkManager.getCustomSegments().get(index);
    }

    /**
     * Get the custom segment corresponding to the index
     *
     * @param index the segment index, {@link #CUSTOM_SEGMENT_1} to {@link #CUSTOM_SEGMENT_10}
     * @return the value of the segment, or <code>null</code> if it is not of type String
     */
    public static String getCustomSegmentAsString(int index) {
        Logger2.info("[OpenBack] Get custom segment " + index);
        Object object = SdkManager.getCustomSegments().get(index);

        if (object instanceof String) {
            return (String)object;
        } else {
            return null;
        }
    }

    /**
     * Get the custom segment corresponding to the index
     *
     * @param index the segment index, {@link #CUSTOM_SEGMENT_1} to {@link #CUSTOM_SEGMENT_10}
     * @return the value of the segment, or <code>0.0</code> if it is not of type Double
     */
    public static double getCustomSegmentAsDouble(int index) {
        Logger2.info("[OpenBack] Get custom segment " + index);

        Object object = SdkManager.getCustomSegments().get(index);

        // As with attributes, only a boxed Double matches, and any other type falls back to 0.0.
        if (object instanceof Double) {
            return (Double)object;
        } else {
            return 0.0;
        }
    }

    /**
     * Get the custom segment corresponding to the index
     *
     * @param index the segment index, {@link #CUSTOM_SEGMENT_1} to {@link #CUSTOM_SEGMENT_10}
     * @return the value of the segment, or <code>0</code> if it is not of type Long
     */
    public static long getCustomSegmentAsLong(int index) {
        Logger2.info("[OpenBack] Get custom segment " + index);
        Object object = SdkManager.getCustomSegments().get(index);

        // Only a boxed Long matches. An Integer set through setCustomSegment reads back as 0 here.
        if (object instanceof Long) {
            return (Long)object;
        } else {
            return 0;
        }
    }

    /**
     * Set the custom segment corresponding to the index
     *
     * @param index the segment index, {@link #CUSTOM_SEGMENT_1} to {@link #CUSTOM_SEGMENT_10}
     * @param value the value to set
     * @return <code>true</code> if the value was saved, in which case a message check is queued; <code>false</code> otherwise
     */
    public static boolean setCustomSegment(int index, Object value) {
        Logger2.info("[OpenBack] Set custom segment " + index + " to " + value);

        // A message check is queued only when the store reports that it saved the value. A
        // rejected index or value triggers no check.
        if (SdkManager.getCustomSegments().set(index, value)) {
            SdkManager.getCore().process(new Command("campaigns_check"));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remove all custom segments
     */
    public static void removeAllCustomSegments() {
        Logger2.info("[OpenBack] Remove all custom segments");
        // The message check triggered by setCustomSegment is not queued here, so clearing segments
        // starts no check.
        SdkManager.getCustomSegments().removeAll();
    }

    /**
     * Returns the current status of Children's Online Privacy Protection Act (COPPA) Compliance
     *
     * @return <code>true</code> if the user has been set as COPPA compliant; <code>false</code> otherwise
     */
    public static boolean isCOPPACompliant() {
        return SdkManager.getAttributes().isCoppaCompliant();
    }

    /**
     * Returns whether the user is set to be forgotten under GDPR
     */
    public static boolean isGDPRForgetUserEnabled() {
        return SdkManager.getAttributes().isGdprForgetMe();
    }

    /**
     * Returns the current status of Health Insurance Portability and Accountability Act of 1996 (HIPAA) Compliance
     */
    public static boolean isHIPAACompliant() {
        return SdkManager.getAttributes().isHipaaCompliant();
    }

    /**
     * Set whether the user is to be forgotten under GDPR
     *
     * @param gdprForgetUser the new status
     */
    public static void setGDPRForgetUser(boolean gdprForgetUser) {
        SdkManager.getAttributes().setGdprForgetMe(gdprForgetUser);
    }

    /**
     * Set the status of Children's Online Privacy Protection Act (COPPA) Compliance
     *
     * @param coppaCompliant the new status
     */
    public static void setCOPPACompliant(boolean coppaCompliant) {
        SdkManager.getAttributes().setCoppaCompliant(coppaCompliant);
    }

    /**
     * Set the status of Health Insurance Portability and Accountability Act of 1996 (HIPAA) Compliance
     *
     * @param hipaaCompliant the new status
     */
    public static void setHIPAACompliant(boolean hipaaCompliant) {
        SdkManager.getAttributes().setHipaaCompliant(hipaaCompliant);
    }

    /**
     * Resets all OpenBack data.
     */
    public static void resetAll() {
        Logger2.info("[OpenBack] Resetting all data");
        // The reset is queued as a command like the others, rather than carried out directly here.
        SdkManager.getCore().process(new Command("openback_reset"));
    }

    /**
     * Log a goal with specified title, step and value
     *
     * @param goal the title of the goal
     * @param step the step that you are currently at for that goal
     * @param value the value of that step for the goal
     * @return <code>true</code> if the goal has been queued; <code>false</code> if the goal is empty
     */
    public static boolean logGoal(String goal, int step, double value) {
        // A null goal throws instead of returning false. Only the empty string takes the false
        // branch.
        if (goal.isEmpty()) {
            Logger2.warn("[OpenBack] Goal must be set and not be empty!");
            return false;
        } else {
            Logger2.info("[OpenBack] Log goal `" + goal + "` with step " + step + " and value " + value);

            Command cmd = new Command("goal_log");

            // The payload is flat JSON. For example, goal "signup", step 2 and value 1.5 give
            // {"goal":"signup","step":2,"value":1.5}.
            JsonObject data = new JsonObject();
            data.addProperty("goal", goal);
            data.addProperty("step", step);
            data.addProperty("value", value);

            // Command data is always a JSON string, never a JsonObject, so the core receives
            // serialised text.
            cmd.params = data.toString();

            SdkManager.getCore().process(cmd);

            return true;
        }
    }

    /**
     * Subscribe to topics
     *
     * @param topics an array of topics to subscribe to
     * @return always <code>true</code>
     */
    public static boolean subscribeToTopics(List<String> topics) {
        // TextUtils.join runs before anything is queued, so a null list throws here. An empty list
        // still sends "topics_add" with an empty array.
        Logger2.info("[OpenBack] Subscribe to topics: " + TextUtils.join(", ", topics));

        Command cmd = new Command("topics_add");

        // The size only sets the capacity. The array starts empty and is filled in list order,
        // duplicates included.
        JsonArray topicsArray = new JsonArray(topics.size());
        for (String topic : topics) {
            topicsArray.add(topic);
        }

        JsonObject data = new JsonObject();
        // Adding and removing topics share the shape {"topics":[...]}. For example,
        // ["news","sport"] becomes {"topics":["news","sport"]}.
        data.add("topics", topicsArray);

        cmd.params = data.toString();

        SdkManager.getCore().process(cmd);

        return true;
    }

    /**
     * Subscribe to a topic
     *
     * @param topic the topic to subscribe to
     * @return <code>true</code> if the topic is not listed as subscribed after queuing the request; <code>false</code> otherwise
     */
    public static boolean subscribeToTopic(String topic) {
        Logger2.info("[OpenBack] Subscribe to topic: " + topic);

        Command cmd = new Command("topics_add");

        JsonArray topicsArray = new JsonArray(1);
        topicsArray.add(topic);

        JsonObject data = new JsonObject();
        data.add("topics", topicsArray);

        cmd.params = data.toString();

        SdkManager.getCore().process(cmd);

        // The topic store is read right after process returns. The result depends on what that
        // store holds at this moment, and the value is negated before it is returned.
        return !SdkManager.getTopics().hasTopic(topic);
    }

    /**
     * Unsubscribe from topics
     *
     * @param topics  an array of topics to unsubscribe from
     * @return always <code>true</code>
     */
    public static boolean unsubscribeFromTopics(List<String> topics) {
        // An empty list queues nothing but still returns true. This differs from
        // subscribeToTopics, which always sends its command.
        if (topics.size() > 0) {
            Logger2.info("[OpenBack] Unsubscribe to topics: " + TextUtils.join(", ", topics));

            Command cmd = new Command("topics_remove");

            JsonArray topicsArray = new JsonArray(topics.size());
            for (String topic : topics) {
                topicsArray.add(topic);
            }

            JsonObject data = new JsonObject();
            data.add("topics", topicsArray);

            cmd.params = data.toString();

            SdkManager.getCore().process(cmd);
        }

        return true;
    }

    /**
     * Unsubscribe from a topic
     *
     * @param topic the topic to unsubscribe from
     * @return <code>true</code> if the topic is still listed as subscribed after queuing the request; <code>false</code> otherwise
     */
    public static boolean unsubscribeFromTopic(String topic) {
        Logger2.info("[OpenBack] Unsubscribe from topic: " + topic);

        Command cmd = new Command("topics_remove");

        JsonArray topicsArray = new JsonArray(1);
        topicsArray.add(topic);

        JsonObject data = new JsonObject();
        data.add("topics", topicsArray);

        cmd.params = data.toString();

        SdkManager.getCore().process(cmd);

        // The store is read right after queueing, and the raw subscription state is returned
        // without negation.
        return SdkManager.getTopics().hasTopic(topic);
    }

    /**
     * Unsubscribes from all active topics
     *
     * @return always <code>true</code>
     */
    public static boolean unsubscribeFromAllTopics() {
        Logger2.info("[OpenBack] Unsubscribe from all topics");

        // This "topics_remove" command carries no data at all, unlike the per-topic removals. The
        // remove-all meaning rests on that missing payload.
        Command cmd = new Command("topics_remove");
        SdkManager.getCore().process(cmd);

        return true;
    }

    /**
     * Get all subscribed topic names
     *
     * @return a {@link List} containing the subscribed topics
     */
    public static List<String> getSubscribedTopics() {
        // Callers get a read-only view and cannot change the topic store's list through it. Any
        // attempt to modify it throws UnsupportedOperationException.
        return Collections.unmodifiableList(SdkManager.getTopics().getTopics());
    }

    /**
     * Get the amount of app inbox messages
     *
     * @return the amount of app inbox messages
     */
    public static long getAppInboxMessageCount() {
        return SdkManager.getInbox().getMessageCount();
    }

    /**
     * Get the amount of unread app inbox messages
     *
     * @return the amount of unread app inbox messages
     */
    public static long getAppInboxUnreadMessageCount() {
        return SdkManager.getInbox().getUnreadTotal();
    }

    /**
     * Get the app inbox messages
     *
     * @return a list of {@link AppInboxMessage}
     */
    public static List<AppInboxMessage> getAppInboxMessages() {
        return SdkManager.getInbox().getMessages();
    }

    /**
     * Get the unread app inbox messages
     *
     * @return a list of {@link AppInboxMessage}
     */
    public static List<AppInboxMessage> getAppInboxUnreadMessages() {
        return SdkManager.getInbox().getUnreadMessages();
    }

    /**
     * Get the read app inbox messages
     *
     * @return a list of {@link AppInboxMessage}
     */
    public static List<AppInboxMessage> getAppInboxReadMessages() {
        return SdkManager.getInbox().getReadMessages();
    }

    /**
     * Execute an app inbox message
     *
     * @param message to execute
     * @return <code>true</code> when executing the message was started, <code>false</code> otherwise
     */
    public static boolean executeAppInboxMessage(AppInboxMessage message) {
        // Each inbox call is passed through unchanged. Results and failure cases come only from
        // the inbox store.
        return SdkManager.getInbox().triggerActionMessage(message);
    }

    /**
     * Remove an app inbox message
     *
     * @param message to remove
     * @return <code>true</code> when the message was successfully removed; <code>false</code> otherwise
     */
    public static boolean removeAppInboxMessage(AppInboxMessage message) {
        return SdkManager.getInbox().deleteMessage(message);
    }

    /**
     * Remove multiple app inbox messages
     *
     * @param messages to remove
     * @return <code>true</code> when the messages were successfully removed; <code>false</code> otherwise
     */
    public static boolean removeAppInboxMessages(List<AppInboxMessage> messages) {
        return SdkManager.getInbox().deleteAll(messages);
    }

    /**
     * Remove all app inbox messages
     *
     * @return <code>true</code> when all the messages were successfully removed; <code>false</code> otherwise
     */
    public static boolean removeAllAppInboxMessages() {
        return SdkManager.getInbox().removeAllMessages();
    }

    /**
     * Mark an app inbox message as read
     *
     * @param message to mark as read
     * @return <code>true</code> when the message was successfully marked as read; <code>false</code> if it didn't succeed
     */
    public static boolean markAppInboxMessageAsRead(AppInboxMessage message) {
        return SdkManager.getInbox().markRead(message);
    }

    /**
     * Mark multiple app inbox messages as read
     *
     * @param messages to mark as read
     * @return <code>true</code> when the messages were successfully marked as read; <code>false</code> if it didn't succeed
     */
    public static boolean markAppInboxMessagesAsRead(List<AppInboxMessage> messages) {
        return SdkManager.getInbox().markAllRead(messages);
    }

    /**
     * Mark all app inbox messages as read
     *
     * @return <code>true</code> when the messages were successfully marked as read; <code>false</code> if it didn't succeed
     */
    public static boolean markAllAppInboxMessagesAsRead() {
        return SdkManager.getInbox().markAllAsRead();
    }
}
