/*
 * Turns one ad's JSON payload into playable content and reports each step to an AdContentListener.
 * init parses the XML, records the error-ping URLs and maps any parse failure to a numeric code.
 * On success, loadMediaFile picks and requests the media file, then lets the subclass fill its
 * content through parseContent. It merges the tracking events, checks the settings and finally
 * calls onAdAvailable. The tracking helpers share the same pid, mediaFile and trackingEvents
 * state; they substitute macros in each URL and hand the result to the listener rather than
 * sending it themselves.
 */
package tv.melsadex.adserver.adData;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.melsadex.adserver.adData.setting.ContentBehaviors;
import tv.melsadex.adserver.adData.setting.ContentComponents;
import tv.melsadex.adserver.adData.setting.ContentValues;
import tv.melsadex.adserver.parser.MediaFileRequester;
import tv.melsadex.adserver.parser.xml.MediaPicker;
import tv.melsadex.adserver.parser.xml.ParseErrorType;
import tv.melsadex.adserver.parser.xml.ParsedAdXml;
import tv.melsadex.adserver.parser.xml.XmlParser;
import tv.melsadex.adserver.parser.json.JsonAdData;
import tv.melsadex.adserver.parser.json.jsonSettings.JsonAdSettings;
import tv.melsadex.adserver.playservices.AsynchronousParameterManager;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.network.NetworkResponse;
import tv.melsadex.utils.DeviceUtility;
import tv.melsadex.utils.MelsadexError;

/**
 * Subclasses supply parseContent and isSettingsValid; everything else, from parsing and error
 * reporting to macro substitution, is shared here.
 */
public abstract class AdContentData {

    public enum CreativeDataType {
        CreativeDataVast,  // VAST
        CreativeDataDisplay  // DISPLAY
    }

    /**
     * These codes are written into the [ERRORCODE] macro of error URLs by trackErrorCode and also
     * set as the MelsadexError detail text, so both sides see the same number.
     */
    public static final int ERROR_UNDEFINED = 900;

    public static final int ERROR_XMLPARSING = 100;
    public static final int ERROR_XML_SCHEMA_NOTVALID = 101;

    public static final int ERROR_WRAPPED_GENERAL = 300;
    public static final int ERROR_WRAPPED_LIMIT = 301;
    public static final int ERROR_WRAPPED_TIMEOUT = 302;

    public static final int ERROR_MEDIA_GENERAL = 400;
    public static final int ERROR_NO_MEDIA = 401;
    public static final int ERROR_MEDIA_TIMEOUT = 402;
    public static final int ERROR_MEDIA_UNSUPPORTED = 403;
    public static final int ERROR_DISPLAY_CANT_SHOW = 405;

    public static final String TYPE_DISLAY = "DisplayXml";
    public static final String TYPE_VAST = "VastXml";

    /**
     * Stays null until loadErrorsUrls runs in init, and trackErrorCode sends nothing while it is
     * null.
     */
    protected List<String> errorsUrls;

    //tracking events that were loaded previously in the xml data of the ad
    protected HashMap<String, TrackingEvent> trackingEvents;
    /**
     * Substituted for the [PID] macro by the instance replaceMacros.
     */
    protected String pid;

    protected MediaFile mediaFile;
    protected String clickThroughUrl;

    public static final String MELSADEX_MACRO_ERRORCODE = "[ERRORCODE]";
    public static final String MELSADEX_MACRO_ASSET = "[ASSETURI]";
    public static final String MELSADEX_MACRO_PID = "[PID]";
    public static final String MELSADEX_MACRO_ACTION = "[ACTION]";
    public static final String MELSADEX_MACRO_DOMAIN = "[DOMAIN]";
    public static final String MELSADEX_MACRO_DEVICEID = "[DEVICEID]";
    public static final String MELSADEX_MACRO_BANDWIDTH = "[BANDWIDTH]";
    public static final String MELSADEX_MACRO_BUNDLEID = "[BUNDLEID]";
    /**
     * Every one of these tokens is replaced with the same value, the current time in whole
     * seconds.
     */
    public static final String[] MELSADEX_MACRO_TIMESTAMP = {"RANDOM", "[TIMESTAMP]", "[CACHE_BREAKER]", "[RND]", "[CACHEBUSTING]"};

    // creative type VAST or Display
    protected CreativeDataType creativeDataType;

    /**
     * Not assigned in this class; a subclass can set it in parseContent, which runs just before
     * addTrackingEvents passes it to getTrackingEvents.
     */
    protected Long contentId;

    private static String logTag = "AdContentData";
    protected ContentBehaviors contentBehaviors;
    protected ContentComponents contentComponents;
    protected ContentValues contentValues;

    protected JsonAdData jsonAdData;
    /**
     * Receives every outcome of init (begin, failure, availability) and every tracking URL after
     * macro substitution.
     */
    private AdContentListener listener;

    /**
     * trackingEvents starts as an empty map, so sendTrackingEvent can be called before init
     * without a null check.
     */
    public AdContentData(String pid, JsonAdData ad, AdContentListener adContentListener) {
        this.pid = pid;
        this.jsonAdData = ad;
        this.listener = adContentListener;
        this.trackingEvents = new HashMap<>();
    }

    /**
     * Reports its outcome only through the listener: one onFailure, or onAdAvailable once media,
     * content, tracking events and settings have all passed.
     */
    public void init(Context mContext) {

        this.listener.onXmlParseBegin();

        // The picker gets the device display metrics, so which media file is chosen can depend on
        // the screen.
        MediaPicker mediaPicker = ParserFactory.createMediaPicker(this, mContext.getResources().getDisplayMetrics());
        if (mediaPicker == null) {
            MelsadexError.InternalError.setAdditionalError("Unable to create a mediaPicker");
            this.listener.onFailure(MelsadexError.InternalError);
            return;
        }

        XmlParser xmlParser =  ParserFactory.createXmlParser(this, mediaPicker);
        if (xmlParser == null) {
            MelsadexError.InternalError.setAdditionalError("Unable to create a mediaPicker");
            this.listener.onFailure(MelsadexError.InternalError);
        } else {
            // The parse result and the parsed object are checked separately, because a failed
            // parse can still leave a ParsedAdXml that carries error URLs.
            ParseErrorType errorType = xmlParser.parse(jsonAdData.getContent());
            ParsedAdXml parsedAdXml = xmlParser.getParsedAdXml();

            // On a first init errorsUrls is still null here, so this trackErrorCode call sends no
            // ping; only the listener learns of code 100.
            if (parsedAdXml == null) {
                trackErrorCode(mContext, ERROR_XMLPARSING);
                // MelsadexError values are shared constants, so setAdditionalError changes the detail
                // seen by every holder of the same error until the next call overwrites it.
                MelsadexError error = MelsadexError.XmlError;
                error.setAdditionalError(String.valueOf(ERROR_XMLPARSING));
                this.listener.onFailure(error);
                return;
            }

            // parse the error url
            loadErrorsUrls(parsedAdXml);
            // A PostValidation result is still treated as usable and goes on to load media.
            if ((errorType == ParseErrorType.None) || (errorType == ParseErrorType.PostValidation)) {
                loadMediaFile(mContext, parsedAdXml);
            } else {
                MelsadexError error = MelsadexError.XmlError;
                ConsoleLog.d(logTag, "Error with xml Parsing : " + errorType.toString());
                // Each parse failure is pinged and reported with the same code, e.g.
                // ExceededWrapperLimit gives 301 in both the error URLs and the error detail.
                switch (errorType) {
                    case Timeout:
                        trackErrorCode(mContext, ERROR_WRAPPED_TIMEOUT);
                        error.setAdditionalError(String.valueOf(ERROR_WRAPPED_TIMEOUT));
                        break;
                    case ExceededWrapperLimit:
                        trackErrorCode(mContext, ERROR_WRAPPED_LIMIT);
                        error.setAdditionalError(String.valueOf(ERROR_WRAPPED_LIMIT));
                        break;
                    case XmlOpenOrDead:
                        trackErrorCode(mContext, ERROR_WRAPPED_GENERAL);
                        error.setAdditionalError(String.valueOf(ERROR_WRAPPED_GENERAL));
                        break;
                    case SchemaValidation:
                        trackErrorCode(mContext, ERROR_XML_SCHEMA_NOTVALID);
                        error.setAdditionalError(String.valueOf(ERROR_XML_SCHEMA_NOTVALID));
                        break;
                    case XmlParse:
                        trackErrorCode(mContext, ERROR_XMLPARSING);
                        error.setAdditionalError(String.valueOf(ERROR_XMLPARSING));
                        break;
                    default:
                        trackErrorCode(mContext, ERROR_UNDEFINED);
                        error.setAdditionalError(String.valueOf(ERROR_UNDEFINED));
                        break;
                }
                this.listener.onFailure(error);
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure ends the method: no media list (401), no
     * usable file or URL (403), failed request, then invalid settings.
     */
    private boolean loadMediaFile(Context mContext, @NonNull ParsedAdXml parsedAdXml) {
        List<MediaFile> mediaFiles = parsedAdXml.getMediaFiles();
        if ((mediaFiles == null) || (mediaFiles.isEmpty())) {
            trackErrorCode(mContext, ERROR_NO_MEDIA);
            MelsadexError error = MelsadexError.XmlError;
            error.setAdditionalError(String.valueOf(ERROR_NO_MEDIA));
            this.listener.onFailure(error);
            return false;
        }

        // Even with a non-empty list, the chosen file can be null or lack a URL; both cases are
        // reported as unsupported media (403).
        mediaFile = parsedAdXml.getMediaFile();
        if (mediaFile == null || (mediaFile.mediaFileURL == null)) {
            // the file url is not valid
            trackErrorCode(mContext, ERROR_MEDIA_UNSUPPORTED);
            MelsadexError error = MelsadexError.XmlError;
            error.setAdditionalError(String.valueOf(ERROR_MEDIA_UNSUPPORTED));
            this.listener.onFailure(error);
            return false;
        } else {
            // download media file
            NetworkResponse networkResponse = MediaFileRequester.request(mediaFile);
            if (networkResponse == null || !networkResponse.isSuccessful()) {
                MelsadexError error = MelsadexError.XmlError;
                // A 408 response maps to 402 and a 404 to 401; a null response or any other
                // failure code maps to 400.
                if ((networkResponse != null) && (networkResponse.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT)) {
                    // event correspond to the timeout for calling the video url
                    trackErrorCode(mContext, ERROR_MEDIA_TIMEOUT);
                    error.setAdditionalError(String.valueOf(ERROR_MEDIA_TIMEOUT));
                } else if ((networkResponse != null) && (networkResponse.code() == HttpURLConnection.HTTP_NOT_FOUND)) {
                    // the video url was not found
                    trackErrorCode(mContext, ERROR_NO_MEDIA);
                    error.setAdditionalError(String.valueOf(ERROR_NO_MEDIA));
                } else {
                    trackErrorCode(mContext, ERROR_MEDIA_GENERAL);
                    error.setAdditionalError(String.valueOf(ERROR_MEDIA_GENERAL));
                }
                this.listener.onFailure(error);
                return false;
            }

            // Content and tracking events are loaded before the settings check, so a WrongSettings
            // failure still leaves them populated.
            parseContent(parsedAdXml);
            // load tracking events of media files
            addTrackingEvents(contentId, parsedAdXml);

            // Settings failures use WrongSettings and do not ping the error URLs, unlike the media
            // and XML failures above.
            if (!isSettingsValid(jsonAdData.getSettings())) {
                MelsadexError error = MelsadexError.WrongSettings;
                error.setAdditionalError("Failed to load settings");
                this.listener.onFailure(error);

                return false;
            }

            this.listener.onAdAvailable();
        }

        return true;
    }

    protected abstract void parseContent(ParsedAdXml parsedAdXml);

    protected abstract boolean isSettingsValid(JsonAdSettings settings);

    /**
     * Replaces, not appends, the stored list, so a second init keeps only the latest XML's error
     * URLs.
     */
    private void loadErrorsUrls(ParsedAdXml parsedAdXml) {
        if (parsedAdXml != null) {
            this.errorsUrls = parsedAdXml.getErrorsUrls();
        }
    }

    /**
     * An event name that was never loaded is skipped silently; a known event with no URLs is only
     * logged.
     */
    protected void sendTrackingEvent(Context mContext, String eventName) {
        TrackingEvent trackingEvent = trackingEvents.get(eventName);
        if (trackingEvent != null) {
            List<String> urls = trackingEvent.getUrls();
            if (!urls.isEmpty()) {
                for (String url : trackingEvent.getUrls()) {
                    // Macros are replaced per URL at send time, so each ping gets a fresh
                    // timestamp value.
                    String replacedUrl = replaceMacros(mContext, url);
                    ConsoleLog.v(logTag, "sendTrackingEvent: " + trackingEvent.getName() + " " + replacedUrl);
                    this.listener.onTrackEvent(replacedUrl);
                }
            } else {
                ConsoleLog.v(logTag, "sendTrackingEvent: event " + trackingEvent.getName() + " does not exist.");
            }
        }
    }

    /**
     * A null or empty list sends nothing; null entries are skipped by sendUrlEvent.
     */
    protected void sendUrlEvents(Context context, List<String> urls) {
        if ((urls != null) && (!urls.isEmpty())) {
            for (String url : urls) {
                sendUrlEvent(context, url);
            }
        }
    }

    /**
     * The log shows the URL before macro substitution; the listener gets the substituted one.
     */
    protected void sendUrlEvent(Context context, String url) {
        if (url != null) {
            String replacedUrl = url;
            ConsoleLog.v(logTag, "sendUrlEvent: " + replacedUrl);
            this.listener.onTrackEvent(replaceMacros(context, replacedUrl));
        }
    }

    /**
     * add the tracking events to the existing tracking events
     */
    private void addTrackingEvents(@Nullable Long contentId, ParsedAdXml parsedAdXml) {
        // Entries are copied into the existing map, so an event name that is already present is
        // overwritten by the newly parsed event.
        HashMap<String, TrackingEvent> parsedTrackingEvents = parsedAdXml.getTrackingEvents(contentId);
        if (parsedTrackingEvents != null) {
            for (Map.Entry<String, TrackingEvent> entry : parsedTrackingEvents.entrySet()) {
                this.trackingEvents.put(entry.getKey(), entry.getValue());
            }
        }
    }


    /**
     * Example: an error URL ending in "e=[ERRORCODE]" with code 401 becomes "e=401" and then
     * passes through sendUrlEvent, which fills the remaining macros. Empty entries are skipped.
     */
    public void trackErrorCode(Context mContext, int errorCode) {
        if (errorsUrls != null) {
            ConsoleLog.d(logTag, "trackErrorCode errorCode:" + errorCode);
            for (String url : errorsUrls) {
                if (!TextUtils.isEmpty(url)) {
                    url = url.replace(MELSADEX_MACRO_ERRORCODE, Integer.toString(errorCode));
                    sendUrlEvent(mContext, url);
                }
            }
        }
    }

    /**
     * Passes a null action, so any [ACTION] token in the URL is left as it is.
     */
    public String replaceMacros(Context mContext, String url) {
        return url == null ? null : replaceMacros(mContext, url, null, pid, mediaFile);
    }

    /**
     * Static, so callers without an instance can fill macros by passing action, pid and mediaFile
     * themselves; each null argument leaves its macro untouched.
     */
    public static String replaceMacros(Context mContext, String url, String action, String pid, MediaFile mediaFile) {
        String replacedUrl = url == null ? null : url;
        if (replacedUrl != null) {
            if (action != null) {
                replacedUrl = replacedUrl.replace(MELSADEX_MACRO_ACTION, action);
            }

            // [DOMAIN] and [BUNDLEID] both receive the same app id from DeviceUtility.
            replacedUrl = replacedUrl.replace(MELSADEX_MACRO_DOMAIN, DeviceUtility.getAppId(mContext))
                    .replace(MELSADEX_MACRO_BANDWIDTH, DeviceUtility.getNetworkType(mContext))
                    .replace(MELSADEX_MACRO_BUNDLEID, DeviceUtility.getAppId(mContext));
            if (pid != null) {
                replacedUrl = replacedUrl.replace(MELSADEX_MACRO_PID, pid);
            }

            if (mediaFile != null) {
                // The asset macro uses the file's URI, not its mediaFileURL field.
                replacedUrl = replacedUrl.replace(MELSADEX_MACRO_ASSET, mediaFile.getMediaFileURI().toString());
            }

            // Integer division drops milliseconds, e.g. 12345 ms gives "12".
            Long timestamp = System.currentTimeMillis() / 1000;
            // Replace all timestamp macros
            for (String timeStampMarco : MELSADEX_MACRO_TIMESTAMP) {
                replacedUrl = replacedUrl.replace(timeStampMarco, timestamp.toString());
            }

            // Replace the advertising id if known
            if (AsynchronousParameterManager.sAdvertisingId != null)
                replacedUrl = replacedUrl.replace(MELSADEX_MACRO_DEVICEID, AsynchronousParameterManager.sAdvertisingId);
        }

        return replacedUrl;
    }

    @Nullable
    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public CreativeDataType getCreativeDataType() {
        return creativeDataType;
    }

    public ContentBehaviors getContentBehavior() {
        return contentBehaviors;
    }

    public ContentComponents getContentComponents() {
        return contentComponents;
    }

    public ContentValues getContentValues() {
        return contentValues;
    }

    public List<String> getErrorsUrls() {
        return errorsUrls;
    }

    /**
     * Returns the live map, so a caller's changes affect which events sendTrackingEvent can find.
     */
    public HashMap<String, TrackingEvent> getTrackingEventHashMap() {
        return trackingEvents;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }


}
