/*
 * Drives one ad placement from load to teardown, using an ad server client, a container view and
 * an ad content object that subclasses build in createAdContent. A load starts in load(), which
 * checks connectivity and starts the container. The container's slot result arrives through
 * onSlotAvailability, and only status 1 leads to requestAd and the server call. A successful
 * response becomes an AdContent whose callbacks update the shared loading, loaded and pendingReset
 * flags and are relayed to the optional public listener. Most steps also send a RemoteLog event
 * tagged with the placement, class names and identity hash. reset() makes the instance reusable
 * with the same container, while clean() drops the container and activity so later calls do
 * nothing.
 */
package tv.melsadex.sdk.publisher;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import tv.melsadex.adserver.AdServerClient;
import tv.melsadex.adserver.AdServerListener;
import tv.melsadex.adserver.AdServerRequestInterceptor;
import tv.melsadex.adserver.AdServerResponseListener;
import tv.melsadex.adserver.FunnelTracker;
import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.adserver.adData.DisplayAdContentData;
import tv.melsadex.adserver.playservices.AsynchronousParameterManager;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.logger.LogSettingsInterceptor;
import tv.melsadex.logger.MultipartForm;
import tv.melsadex.logger.RemoteLog;
import tv.melsadex.network.NetworkCall;
import tv.melsadex.network.NetworkCallback;
import tv.melsadex.network.NetworkClient;
import tv.melsadex.network.NetworkFactory;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;
import tv.melsadex.sdk.adContainer.AdContainer;
import tv.melsadex.sdk.adContainer.AdContainerCallbacks;
import tv.melsadex.sdk.adContainer.InReadTopAdContainer;
import tv.melsadex.sdk.adContent.AdContent;
import tv.melsadex.sdk.adContent.AdContentListener;
import tv.melsadex.sdk.adContent.video.VideoAdContent;
import tv.melsadex.sdk.adContent.video.VideoAdContentListener;
import tv.melsadex.sdk.featureFlags.FeatureConfigManager;
import tv.melsadex.sdk.util.CompatibilityUtils;
import tv.melsadex.teadsevent.EventTracker;
import tv.melsadex.teadsevent.model.Event;
import tv.melsadex.utils.DeviceUtility;
import tv.melsadex.utils.MelsadexError;
import tv.melsadex.utils.MelsadexRes;

/**
 * Base for Melsadex ad placements. It requests ads from the ad server, hands the result to the
 * container and content, relays their callbacks to the public listener and reports each step to
 * RemoteLog. loading, loaded and pendingReset carry the load state between these callbacks.
 */
public abstract class BaseMelsadexAd implements AdServerListener, AdContainerCallbacks, AdContentListener,
        VideoAdContentListener, PublicInterface {

  /**
   * Tag passed to each ConsoleLog call in this class; getSimpleName keeps it short.
   */
  public static final String LOG_TAG = BaseMelsadexAd.class.getSimpleName();

  /**
   * Public Listener
   */
  @Nullable private MelsadexAdListener listener;

  /**
   * Ad server API
   */
  private AdServerClient adServerClient;

  /**
   * Melsadex Ad creative
   */
  @Nullable protected AdContent adContent;

  /**
   * True if sound is enable on the video
   */
  protected boolean soundEnabled;

  /**
   * Placement ID of the ad
   */
  protected String placementId;

  /**
   * Stored once by the constructor and passed unchanged to createAdContent for each ad response.
   */
  @NonNull protected MelsadexConfiguration configuration;

  /**
   * AdContainer who host the AdContent
   */
  @Nullable protected AdContainer container;

  /**
   * Activity hosting the ad
   */
  protected Activity activity;

  /**
   * State of the view
   */
  protected boolean loading;
  /**
   * Set by adDidLoad and cleared by failures, collapse, player errors, reset and clean. While it
   * is true, load() and requestAd() do nothing, so a loaded placement is not requested twice.
   */
  protected boolean loaded;

  /**
   * Marks that the container still holds state from a finished or failed attempt. adDidLoad,
   * adLoadingFailed and adPlayerError set it, and the next load() calls container.reset() and
   * clears it before starting again. reset() and clean() leave it as it is.
   */
  protected boolean pendingReset;

  /**
   * Funnel Tracker for Analytics
   */
  protected FunnelTracker funnelTracker;

  /**
   * General builder
   *
   * @param activity : Activity link to the ad
   * @param placementId : Placement ID of the ad
   * @param listener : Optionnal listener
   */
  protected BaseMelsadexAd(@NonNull Activity activity, String placementId, @Nullable MelsadexAdListener listener,
      @NonNull MelsadexConfiguration configuration) {
    // The activity is kept until clean() sets it to null, and most callbacks check it before using
    // its application context.
    this.activity = activity;
    this.placementId = placementId;
    this.configuration = configuration;
    this.listener = listener;

    // Retreive Context
    final Context context = activity.getApplicationContext();
    // Looked up by resource name at runtime and captured by both interceptors below, which send it
    // as sdkType.
    final String flavorName =
        context.getString(MelsadexRes.getResId(context, "string", "melsadex_flavor_name"));

    // Init RemoteLog and FeatureConfigManager, then fetch the remote config
    RemoteLog.getInstance(context);
    FeatureConfigManager.getInstance(context);
    // The fetch goes through enqueue with a callback, so the VPAID check further down can read
    // FeatureConfigManager before this response has been parsed.
    loadRemoteConfig(context);
    // Uses the application context captured above rather than the activity field, so log uploads
    // still get these values after clean() sets activity to null. The values are read each time
    // the interceptor runs.
    RemoteLog.getInstance(context).setInterceptor(new LogSettingsInterceptor() {
      @Override public void interceptPostRequest(MultipartForm multipartForm) {
        multipartForm.map.put("appId", DeviceUtility.getAppId(context));
        multipartForm.map.put("appVersion", DeviceUtility.getAppVersion(context));
        multipartForm.map.put("carrier", DeviceUtility.getCarrier(context));
        multipartForm.map.put("country", DeviceUtility.getCountry(context));
        multipartForm.map.put("locale", DeviceUtility.getDeviceLocale(context));
        multipartForm.map.put("network", DeviceUtility.getNetworkType(context));
        multipartForm.map.put("sdkVersion", "2.3.9");
        // Location comes from getLocation() here, while the ad server interceptor reads the
        // sLocation field directly.
        multipartForm.map.put("location", AsynchronousParameterManager.getLocation());
        multipartForm.map.put("deviceType", DeviceUtility.getDeviceType());
        multipartForm.map.put("deviceFamily", DeviceUtility.getAppDeviceFamily(context));
        multipartForm.map.put("deviceModel", DeviceUtility.getDeviceModel());
        multipartForm.map.put("osVersion", DeviceUtility.getPlatformVersion());
        multipartForm.map.put("service", "sdk");
        multipartForm.map.put("sdkType", flavorName);
      }
    });
    //Event
    if (!CompatibilityUtils.isCompatible()) {
      // On an incompatible OS, only the unsupported event is sent and adServerClient stays null.
      // requestAd checks isCompatible, and reset and clean check for null, so that null client is
      // never called.
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("unsupported", "pid", this.placementId, "type",
              getClass().getSimpleName(), "instanceId", System.identityHashCode(this));
      ConsoleLog.w(LOG_TAG, "This android version is not supported by Melsadex Android SDK (<16)");
    } else {
      // This string is passed to AdServerClient together with the media type pattern. It is set
      // only when FeatureConfigManager reports the VPAID feature as enabled, and each branch
      // reports the decision as a feature event.
      String vpaid = "";
      if (FeatureConfigManager.getInstance(context).isFeatureEnabled("VPAID")) {
        vpaid = "application/javascript";
        RemoteLog.getInstance(activity.getApplicationContext())
            .sendEvent("feature", "pid", this.placementId, "enable", true,
                "featureName", "VPAID", "type", getClass().getSimpleName(),
                "instanceId", System.identityHashCode(this));
      } else {
        RemoteLog.getInstance(activity.getApplicationContext())
            .sendEvent("feature", "pid", this.placementId, "enable", false,
                "featureName", "VPAID", "type", getClass().getSimpleName(),
                "instanceId", System.identityHashCode(this));
      }

      /*
       * Create the AdServer object
       */
      adServerClient = new AdServerClient(context, this, 7000,
          "video/.*(?i)(mp4|webm|matroska)", vpaid, "parallax|classic");
      // Adds device, app and screen parameters to each outgoing ad request. The context is read
      // through BaseMelsadexAd.this.activity whenever the interceptor runs instead of being
      // captured once.
      adServerClient.setInterceptor(new AdServerRequestInterceptor() {
        @Override public void interceptPostRequest(Map<String, String> dictionary) {
          dictionary.put("appId",
              DeviceUtility.getAppId(BaseMelsadexAd.this.activity.getApplicationContext()));
          dictionary.put("appVersion",
              DeviceUtility.getAppVersion(BaseMelsadexAd.this.activity.getApplicationContext()));
          dictionary.put("carrier",
              DeviceUtility.getCarrier(BaseMelsadexAd.this.activity.getApplicationContext()));
          dictionary.put("country",
              DeviceUtility.getCountry(BaseMelsadexAd.this.activity.getApplicationContext()));
          dictionary.put("locale",
              DeviceUtility.getDeviceLocale(BaseMelsadexAd.this.activity.getApplicationContext()));
          dictionary.put("network",
              DeviceUtility.getNetworkType(BaseMelsadexAd.this.activity.getApplicationContext()));
          // Location and userId come from static fields of AsynchronousParameterManager, so each
          // request carries whatever values those fields hold when it is built.
          dictionary.put("location", AsynchronousParameterManager.sLocation);
          dictionary.put("sdkVersion", "2.3.9");
          dictionary.put("deviceType", DeviceUtility.getDeviceType());
          dictionary.put("deviceFamily",
              DeviceUtility.getAppDeviceFamily(BaseMelsadexAd.this.activity.getApplicationContext()));
          dictionary.put("deviceModel", DeviceUtility.getDeviceModel());
          dictionary.put("osVersion", DeviceUtility.getPlatformVersion());
          dictionary.put("service", "sdk");
          dictionary.put("sdkType", flavorName);
          dictionary.put("supportedOrientations",
              DeviceUtility.getSupportedOrientations());
          dictionary.put("userId", AsynchronousParameterManager.sAdvertisingId);
          dictionary.put("os", "Android");
          // Screen size is sent as pixel counts turned into strings; for example, a 1080 by 1920
          // portrait display gives screenHeight "1920" and screenWidth "1080".
          dictionary.put("screenHeight", String.valueOf(
              DeviceUtility.getDisplayMetrics(BaseMelsadexAd.this.activity.getApplicationContext()).heightPixels));
          dictionary.put("screenWidth", String.valueOf(
              DeviceUtility.getDisplayMetrics(BaseMelsadexAd.this.activity.getApplicationContext()).widthPixels));
        }
      });
      // Every subclass registers its placement as the native video ad type. The concrete content
      // is chosen later by createAdContent from the response.
      adServerClient.setPlacement(placementId,
          AdContent.PlacementAdType.PlacementAdTypeNativeVideo.toString());
    }
  }

  /**
   * Ask the Adserver for an Ad
   */
  private void requestAd() {
    // Called only from onSlotAvailability with status 1. The guard skips the request when an ad is
    // already loaded, on an incompatible OS, or after clean() has dropped the container. loading
    // is not checked here because load() has already set it.
    if (!loaded && CompatibilityUtils.isCompatible() && container != null) {
      ConsoleLog.i(LOG_TAG, "requestAd");
      if (activity != null) {
        RemoteLog.getInstance(activity.getApplicationContext())
            .sendEvent("requestAd", "pid", placementId, "type",
                getClass().getSimpleName(), "container",
                container.getClass().getSimpleName(), "instanceId",
                System.identityHashCode(this));
      }
      // The success path below leaves loading set; the flag is cleared when adDidLoad or
      // adLoadingFailed runs.
      adServerClient.getAd(new AdServerResponseListener() {
        @Override public void onSuccess(AdContentData adData) {
          // An InReadTopAdContainer refuses display ads. The slot is closed, error code 405 is
          // tracked on the ad data and the funnel, and the load fails with InternalError carrying
          // "405" as its additional error.
          if (container instanceof InReadTopAdContainer && adData != null
              && adData instanceof DisplayAdContentData) {
            container.closeSlot();
            if (activity != null) {
              adData.trackErrorCode(activity.getApplicationContext(), 405);
            }
            MelsadexError error = MelsadexError.InternalError;
            error.setAdditionalError("405");
            if (activity != null && funnelTracker != null) {
              funnelTracker.trackError(activity.getApplicationContext(), placementId, error);
            }
            adLoadingFailed(error);
          } else {
            //Create AdContent
            if (activity != null) {
              // The subclass decides the concrete content. When activity is null the field keeps
              // its previous value, which reset() and clean() set to null.
              BaseMelsadexAd.this.adContent =
                  createAdContent(activity, configuration, adData);
            }

            if (adContent != null) {
              // soundEnabled is never assigned in this class, so it is false here unless a
              // subclass sets it. Availability is tracked in the funnel right away, while the
              // loaded state waits for the content to call adDidLoad.
              adContent.loadAdData(adData, soundEnabled);
              if (activity != null && funnelTracker != null) {
                funnelTracker.trackAdAvailable(activity.getApplicationContext(), placementId);
              }
              // The success event is sent only when the response names a media file; other
              // successful responses load without it.
              if (activity != null && adData != null && adData.getMediaFile() != null) {
                RemoteLog.getInstance(activity.getApplicationContext())
                    .sendEvent("adRequestResult", "pid", placementId,
                        "mediaType", adData.getMediaFile().type, "type",
                        getClass().getSimpleName(), "container",
                        BaseMelsadexAd.this.container.getClass().getSimpleName(), "instanceId",
                        System.identityHashCode(this), "success", true,
                        "mediafile", adData.getMediaFile());
              }
            } else if (activity != null) {
              // createAdContent returned null, so the slot is closed and the load fails with
              // InternalError, and the listener still learns the outcome.
              if (container != null) {
                container.closeSlot();
              }
              adLoadingFailed(MelsadexError.InternalError);
            }
          }
        }

        @Override public void onFailure(MelsadexError error) {
          ConsoleLog.i(LOG_TAG, "Fail to load the Ad : " + error.toString());
          // The flags are cleared here as well as in adLoadingFailed, which also sets pendingReset
          // so the next load resets the container.
          loading = false;
          loaded = false;
          if (container != null) {
            container.closeSlot();
          }
          if (activity != null && funnelTracker != null) {
            funnelTracker.trackError(activity.getApplicationContext(), placementId, error);
          }
          adLoadingFailed(error);
        }
      });
    }
  }

  /*************************************************************************************************
   * PUBLIC METHOD
   *************************************************************************************************/
  /**
   * Set the listener notified of the ad events
   */
  public void setMelsadexAdListener(@Nullable MelsadexAdListener listener) {
    // The new listener applies to the next callback. Null turns off every relay, since each
    // listener call is guarded.
    this.listener = listener;
  }

  /**
   * Call this method in the pause callback
   */
  public void onPause() {
    // Pause and resume are forwarded only once content exists, so a container still waiting for a
    // slot or a response is left alone.
    if (adContent != null && container != null) {
      container.onPause();
    }
  }

  /**
   * Call this method in the resume callback
   */
  public void onResume() {
    if (adContent != null && container != null) {
      container.onResume();
    }
  }

  /*************************************************************************************************
   * From PublicInterface Interface
   *************************************************************************************************/
  /**
   * This method will try to fullfill up the given inRead view with a Melsadex Ad
   */
  @Override public void load() {
    // Ignored while a load is running or an ad is loaded, on an incompatible OS, and after
    // clean(); in those cases the listener gets no callback at all.
    if (!loading && !loaded && CompatibilityUtils.isCompatible() && activity != null && container != null) {
      //Safe test to not be on non connected case
      NetworkInfo networkInfo =
          ((ConnectivityManager) activity.getApplicationContext().getSystemService(
              Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      // getActiveNetworkInfo returns null when there is no active network, and that counts as
      // offline here. The offline path fails without touching the container or the loading flag.
      if (networkInfo != null && networkInfo.isConnected()) {
        ConsoleLog.i(LOG_TAG, "Load...");

        if (pendingReset) {
          // Reset the container left from the previous ad
          container.reset();
          pendingReset = false;
        }

        // A fresh tracker for each load discards funnel state from an earlier attempt. loading is
        // set before startLoading, so a second load() made while the container works is ignored.
        funnelTracker = new FunnelTracker(this);
        loading = true;
        funnelTracker.trackPlacementCallSDK(activity, placementId);
        // No ad request is sent here. requestAd runs only from onSlotAvailability with status 1,
        // so the server call waits for that callback.
        container.startLoading();
        RemoteLog.getInstance(activity.getApplicationContext())
            .sendEvent("load", "pid", placementId, "type",
                getClass().getSimpleName(), "container",
                container.getClass().getSimpleName(), "instanceId",
                System.identityHashCode(this));
      } else {
        //Send Event
        adLoadingFailed(MelsadexError.ConnectionError);
      }
    }
  }

  /**
   * Used to control the video play when the app came from background
   */
  @Override public void requestResume() {
    if (CompatibilityUtils.isCompatible() && container != null) {
      ConsoleLog.d(LOG_TAG, "requestResume");
      // AUTOMATIC is set again, undoing requestPause's EXTERNAL setting. Playback resumes at once
      // only when the container reports the ad as visible.
      if (container.getAdContent() != null && CompatibilityUtils.isCompatible()
          && container.getAdContent() instanceof VideoAdContent) {
        ((VideoAdContent) container.getAdContent()).setPlaybackControl(AdContent.PlaybackControl.AUTOMATIC);
        if (container.isAdVisible()) {
          ((VideoAdContent) container.getAdContent()).resumePlayback();
        }
      }
    }
  }

  /**
   * Used to control the video play when the app came into background
   */
  @Override public void requestPause() {
    if (CompatibilityUtils.isCompatible() && container != null) {
      ConsoleLog.d(LOG_TAG, "requestPause");
      // Only video content is paused. requestResume undoes both steps by restoring AUTOMATIC and,
      // if the ad is visible, resuming.
      if (container.getAdContent() != null && CompatibilityUtils.isCompatible()
          && container.getAdContent() instanceof VideoAdContent) {
        ((VideoAdContent) container.getAdContent()).setPlaybackControl(AdContent.PlaybackControl.EXTERNAL);
        ((VideoAdContent) container.getAdContent()).pausePlayback();
      }
    }
  }

  /**
   * Safely reset the instance for reuse
   */
  @Override public void reset() {
    if (CompatibilityUtils.isCompatible() && container != null) {
      StringBuilder logMessage = new StringBuilder();
      logMessage.append("reset");
      // The log uses hashCode, while RemoteLog events use System.identityHashCode; the two differ
      // only if a subclass overrides hashCode.
      logMessage.append(" # hash ").append(hashCode());
      if (container.getRegistryId() == null) {
        logMessage.append(" #not in registry");
      } else {
        logMessage.append(" #").append(container.getRegistryId());
      }
      ConsoleLog.d(LOG_TAG, logMessage.toString());

      // Cancel All in Progress request
      if (adServerClient != null) {
        // The steps run in order: cancel pending server calls, release the current content, reset
        // the container, then clear the fields that requestAd and the callbacks read.
        adServerClient.cancel();
      }
      if (adContent != null) {
        adContent.release();
      }
      container.reset();

      // container and activity are kept, so load() can run again on this instance. pendingReset is
      // not cleared, so that load resets the container once more.
      adContent = null;
      funnelTracker = null;
      loading = false;
      loaded = false;
    }
  }

  /**
   * Clean the inRead, SDK cache and reset all initializations
   */
  @Override public void clean() {
    // clean ends the instance. container and activity become null, which turns load, reset,
    // requestAd and most callbacks into no-ops from then on.
    if (CompatibilityUtils.isCompatible() && container != null) {
      if (container.getAdContent() != null) {
        ConsoleLog.d(LOG_TAG, "clean" + " hash #" + hashCode());
      }

      funnelTracker = null;

      if (CompatibilityUtils.isCompatible()) {

        // Cancel All in Progress request
        if (adServerClient != null) {
          adServerClient.cancel();
        }
        if (adContent != null) {
          adContent.release();
        }
        if (container != null) {
          container.clean();
        }

        // Reset boolean flags
        container = null;
        adContent = null;
        loading = false;
        loaded = false;

        activity = null;
        // The listener is notified only after everything has been released and cleared.
        adDidClean();
      }
    }
  }

  /**
   * Return true if the inRead is in loading state
   */
  @Override public boolean isLoading() {
    return loading;
  }

  /**
   * Return true if the inRead is in loaded state
   */
  @Override public boolean isLoaded() {
    return loaded;
  }

  /**
   * Return true if sound is enabled with an automatic Play and a video desirable
   */
  @Override public boolean isSoundEnable() {
    // True only for unmuted video content after an ad has loaded. Any other content type, a muted
    // video or a load still in progress gives false.
    return adContent != null
        && adContent instanceof VideoAdContent
        && CompatibilityUtils.isCompatible()
        && !((VideoAdContent) adContent).isMuted()
        && loaded;
  }
  /*****************************************************************************************************************************/
  /**
   * An ad is about to be loaded
   */
  @Override public void adWillLoad() {
    ConsoleLog.i(LOG_TAG, "adWillLoad");
    if (listener != null) {
      listener.melsadexAdWillLoad();
    }
  }

  /**
   * The Ad datas has been loaded and is ready to be displayed
   */
  @Override public void adDidLoad() {
    ConsoleLog.i(LOG_TAG, "adDidLoad");
    // pendingReset is set on success too, so the next load() resets the container that showed this
    // ad before starting again.
    loading = false;
    pendingReset = true;
    loaded = true;
    // The flags change even when content or container is missing, but then the content is not
    // attached and the listener is not notified.
    if (adContent != null && container != null) {
      // Content is attached only when the container has none yet, so a repeated adDidLoad does not
      // replace it.
      if (container.getAdContent() == null) {
        container.setAdContent(adContent);
      }
      ConsoleLog.d(LOG_TAG, "didLoad registry #" + container.getRegistryId() + " hash:" + hashCode());
      if (listener != null) {
        listener.melsadexAdDidLoad();
      }
    }
  }

  /**
   * Ad is ready to be displayed
   */
  @Override public void adIsReady() {
    // Only marks the container as ready; no listener callback is made for this step.
    if (container != null) {
      container.setReady(true);
    }
  }

  /**
   * Ad fails to load
   */
  public void adLoadingFailed(MelsadexError error) {
    // Reached from server failures, refused or missing content, a missing network and an
    // unavailable slot. The listener is notified before the remote event, and the event is skipped
    // after clean() because container is then null.
    ConsoleLog.i(LOG_TAG, "adLoadingFailed");
    loading = false;
    loaded = false;
    pendingReset = true;
    if (listener != null) {
      listener.melsadexAdDidFailLoading(error);
    }
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("adRequestResult", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this), "success", false, "error",
              error.getName(), "codeError", error.getAdditionalError(), "desc",
              error);
    }
  }

  /**
   * Ad opened the internal Browser
   */
  @Override public void adDidOpenBrowser() {
    // Opening the browser only notifies and logs; closing it, below, may also restore the ad.
    ConsoleLog.i(LOG_TAG, "melsadexVideoDidOpenBrowser");
    if (listener != null) {
      listener.melsadexAdDidOpenInternalBrowser();
    }
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("browser", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this), "state", "open");
    }
  }

  /**
   * Ad left the internal Browser
   */
  @Override public void adDidCloseBrowser() {
    ConsoleLog.i(LOG_TAG, "melsadexVideoDidCloseBrowser");
    // The ad is put back in the container only if the content has not finished, so an ad that is
    // already over stays away after the browser closes.
    if (adContent != null && !adContent.isFinished() && container != null) {
      container.restoreAd();
    }

    if (listener != null) {
      listener.melsadexAdDidClickBrowserClose();
    }
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("browser", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this), "state", "close");
    }
  }

  /**
   * Ad will expand
   */
  @Override public void adWillExpand() {
    ConsoleLog.i(LOG_TAG, "adWillExpand");
    if (listener != null) {
      listener.melsadexAdWillExpand();
    }
  }

  /**
   * Ad did expand
   */
  @Override public void adDidExpand() {
    ConsoleLog.i(LOG_TAG, "adDidExpand");
    if (listener != null) {
      listener.melsadexAdDidExpand();
    }
    // Expansion is reported remotely as a show event, paired with the hide event sent on collapse.
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("show", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this));
    }
  }

  /**
   * Ad request the container to be shown
   */
  @Override public void adRequestShowContainer() {
    ConsoleLog.i(LOG_TAG, "melsadexVideoRequestShowContainer");
    // Show and hide requests from the content go straight to the container and are ignored after
    // clean().
    if (container != null) {
      container.showContainer();
    }
  }

  /**
   * Ad request container to be hidden
   */
  @Override public void adRequestHideContainer() {
    ConsoleLog.i(LOG_TAG, "melsadexVideoRequestHideContainer");
    if (container != null) {
      container.hideContainer();
    }
  }

  /**
   * Ad will reduce to its final size
   */
  @Override public void adWillCollapse() {
    ConsoleLog.i(LOG_TAG, "adWillCollapse");
    if (listener != null) {
      listener.melsadexAdWillCollapse();
    }
  }

  /**
   * Ad dit reduce to its final size
   */
  @Override public void adDidCollapse(int seconds) {
    ConsoleLog.i(LOG_TAG, "adDidCollapse");
    // Collapse ends the ad. The container is reset and loaded is cleared so load() can run again.
    // pendingReset keeps the value adDidLoad gave it, so that load resets the container again.
    if (container != null) {
      container.reset();
    }
    loaded = false;
    if (listener != null) {
      listener.melsadexAdDidCollapse();
    }
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("hide", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this), "playbackTime", seconds);
    }
  }

  /**
   * The Abstract view has been cleaned
   */
  public void adDidClean() {
    ConsoleLog.i(LOG_TAG, "melsadexAdDidClean");
    if (listener != null) {
      listener.melsadexAdDidClean();
    }
  }

  /**
   * The video cannot be played on the player
   */
  @Override public void adPlayerError(@Nullable Exception e) {
    ConsoleLog.i(LOG_TAG, "videoDidFailPlayingVideo");
    // Any playback failure reaches the listener as a load failure with InternalError, whatever the
    // exception. The container is hidden rather than having its slot closed, and the remote event
    // carries the exception message, or an empty message when e is null.
    if (container != null) {
      container.hideContainer();
    }
    loading = false;
    loaded = false;
    pendingReset = true;
    if (listener != null) {
      listener.melsadexAdDidFailLoading(MelsadexError.InternalError);
    }
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("error", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this), "method",
              "DidFailReadMedia", "message", e != null ? e.getMessage() : "");
    }
  }

  /**
   * The surface which was holding the video has been destroyed
   */
  @Override public void videoSurfaceDestroyed() {
    // Only a loaded ad is marked not ready; before loading completes, losing the surface leaves
    // the container's ready flag alone.
    if (loaded && container != null && adContent != null) {
      container.setReady(false);
    }
  }

  /**
   * The Ad will start
   */
  public void videoWillStart() {
    ConsoleLog.i(LOG_TAG, "melsadexAdWillStart");
    if (listener != null) {
      listener.melsadexAdWillStart();
    }
  }

  /**
   * The Ad did start
   */
  @Override public void videoDidStart() {
    ConsoleLog.i(LOG_TAG, "melsadexAdDidStart");
    if (listener != null) {
      listener.melsadexAdDidStart();
    }
  }

  /**
   * The Ad will stop
   */
  @Override public void videoWillStop() {
    ConsoleLog.i(LOG_TAG, "melsadexAdWillStop");
    if (listener != null) {
      listener.melsadexAdWillStop();
    }
  }

  /**
   * The Ad did stop
   */
  @Override public void videoDidStop() {
    ConsoleLog.i(LOG_TAG, "melsadexAdDidStop");
    if (listener != null) {
      listener.melsadexAdDidStop();
    }
  }

  /**
   * The Ad did pause
   */
  @Override public void videoDidPause() {
    ConsoleLog.i(LOG_TAG, "melsadexAdDidPause");
    if (listener != null) {
      listener.melsadexAdDidPause();
    }
  }

  /**
   * The Ad did resume
   */
  @Override public void videoDidResume() {
    ConsoleLog.i(LOG_TAG, "melsadexAdDidResume");
    if (listener != null) {
      listener.melsadexAdDidResume();
    }
  }

  /**
   * The Ad did mute
   */
  @Override public void videoDidMute() {
    ConsoleLog.i(LOG_TAG, "melsadexAdDidMute");
    if (listener != null) {
      listener.melsadexAdDidMute();
    }
  }

  /**
   * The Ad did unmute
   */
  @Override public void videoDidUnmute() {
    ConsoleLog.i(LOG_TAG, "melsadexAdDidUnmute");
    if (listener != null) {
      listener.melsadexAdDidUnmute();
    }
  }

  /**
   * The Ad is about to enter fullscreen
   */
  @Override public void videoWillEnterFullscreen() {
    ConsoleLog.i(LOG_TAG, "videoWillEnterFullscreen");
    // The container is prepared before the listener hears about the fullscreen takeover.
    if (container != null) {
      container.prepareFullscreen();
    }
    if (listener != null) {
      listener.melsadexAdWillTakerOverFullScreen();
    }
  }

  /**
   * The Ad is in fullscreen
   */
  @Override public void videoDidEnterFullscreen() {
    ConsoleLog.i(LOG_TAG, "videoDidEnterFullscreen");
    if (listener != null) {
      listener.melsadexAdDidTakeOverFullScreen();
    }
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("fullscreen", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this), "state", "open");
    }
  }

  /**
   * The Ad is about to leave fullscreen
   */
  @Override public void videoWillDismissFullscreen() {
    ConsoleLog.i(LOG_TAG, "melsadexAdWillDismissFullscreen");
    if (listener != null) {
      listener.melsadexAdWillDismissFullscreen();
    }
  }

  /**
   * The Ad dit leave fullscreen
   */
  @Override public void videoDidDismissFullscreen(boolean userDismissed) {
    ConsoleLog.i(LOG_TAG, "melsadexAdDidDismissFullscreen");
    // When fullscreen ends without the user dismissing it, the ad is restored into the container;
    // a dismissal by the user skips the restore.
    if (!userDismissed && container != null) {
      container.restoreAd();
    }
    if (listener != null) {
      listener.melsadexAdDidDismissFullscreen();
    }
    if (activity != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("fullscreen", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this), "state", "close");
    }
  }

  /**
   * The Ad has been skipped
   */
  @Override public void adDidSkip() {
    ConsoleLog.i(LOG_TAG, "melsadexVideoDidSkip");
    if (listener != null) {
      listener.melsadexAdSkipButtonTapped();
    }
  }

  /**
   * The Ad skip action is now possible
   */
  public void videoDidSkipEnable() {
    ConsoleLog.i(LOG_TAG, "videoDidSkipEnable");
    if (listener != null) {
      listener.melsadexAdSkipButtonDidShow();
    }
  }

  /**
   * An error occurred in the container
   */
  @Override public void onContainerError(MelsadexError error) {
    // Container errors are only reported remotely; the flags and the listener are left unchanged.
    ConsoleLog.w(LOG_TAG, "onContainerError: " + error);
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("error", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "error", error);
    }
  }
  /*****************************************************************************************************************************/

  /**
   * Called by the container with the availability of its slot:
   * 1 available, 0 will request, -1 not available.
   */
  @Override public void onSlotAvailability(int status) {
    String type = "onSlotAvailability";
    // Status 0 is logged as SLOT_WILL_REQUEST and 1 as SLOT_AVAILABLE. Every other value, for
    // example 2, falls through to SLOT_NOT_AVAILABLE in the log.
    switch (status) {
      case 1:
        type += " SLOT_AVAILABLE";
        break;
      case 0:
        type += " SLOT_WILL_REQUEST";
        break;
      case -1:
      default:
        type += " SLOT_NOT_AVAILABLE";
    }
    ConsoleLog.d(LOG_TAG, type);
    // Status 0 only sends a requestSlot event and returns, so it neither requests an ad nor fails
    // the load.
    if (status == 0) {
      if (activity != null && container != null) {
        RemoteLog.getInstance(activity.getApplicationContext())
            .sendEvent("requestSlot", "pid", placementId, "type",
                getClass().getSimpleName(), "container",
                container.getClass().getSimpleName(), "instanceId",
                System.identityHashCode(this));
      }
      return;
    }
    // The found event is sent for every status except 0, and it is true only for 1; a status of 2
    // reports false here but then matches neither branch below.
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("found", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this), "found",
              status == 1);
    }
    if (status == 1) {
      // The ad is requested before the funnel records availability, and the funnel step is skipped
      // when no tracker exists, that is before any load() or after reset or clean.
      requestAd();
      if (funnelTracker != null && activity != null) {
        funnelTracker.trackSlotSDKAvailability(activity.getApplicationContext(), placementId, true);
        // For an InReadTopAdContainer the slot counts as reached as soon as it is available. This
        // call happens only when a tracker and an activity exist.
        if (container != null && container instanceof InReadTopAdContainer) {
          onSlotReached();
        }
      }
    } else if (status == -1) {
      // The listener receives melsadexAdDidFailLoading first and then melsadexAdNoSlotAvailable.
      adLoadingFailed(MelsadexError.NoSlotAvailable);
      if (listener != null) {
        listener.melsadexAdNoSlotAvailable();
      }
      if (funnelTracker != null && activity != null) {
        funnelTracker.trackSlotSDKAvailability(activity.getApplicationContext(), placementId,
            false);
      }
    }
  }

  /**
   * The following presented container is now completely visible on the screen
   */
  @Override public void onSlotReached() {
    // Records the ad call in the funnel, then sends the slotReached event. Both need the activity,
    // so nothing is sent after clean().
    if (funnelTracker != null && activity != null) {
      funnelTracker.trackAdCallSDK(activity.getApplicationContext(), placementId);
    }
    if (activity != null && container != null) {
      RemoteLog.getInstance(activity.getApplicationContext())
          .sendEvent("slotReached", "pid", placementId, "type",
              getClass().getSimpleName(), "container",
              container.getClass().getSimpleName(), "instanceId",
              System.identityHashCode(this));
    }
  }

  /**
   * Called to let the container track url
   */
  @Override public void onTrackUrl(String url) {
    // The URL is wrapped in an Event and handed to the EventTracker singleton; after clean() the
    // call is dropped.
    if (activity != null) {
      EventTracker.getInstance().sendEvent(activity.getApplicationContext(), new Event(url));
    }
  }

  /**
   * Create the AdContent matching the given ad data
   */
  protected abstract @Nullable AdContent createAdContent(Activity activity,
      MelsadexConfiguration configuration, AdContentData adData);

  /**
   * Fetches a JSON config and feeds the same text to RemoteLog and FeatureConfigManager. If the
   * factory gives no client or builder, the fetch is skipped silently. A network failure is only
   * logged, so both managers keep their earlier settings.
   */
  private void loadRemoteConfig(final Context context) {

    NetworkFactory factory = new NetworkFactory();
    NetworkClient client = factory.createNetworkClient();
    NetworkRequest.Builder requestBuilder = factory.createNetworkRequestBuilder();
    if (requestBuilder != null && client != null) {
      client.newCall(requestBuilder.url("https://cdn.example/media/sdk/1.0.3/remote_config.json")
          .build()).enqueue(new NetworkCallback() {
        @Override public void onFailure(NetworkCall call, Exception e) {
          ConsoleLog.w(LOG_TAG, "Could not load remote config: " + e);
        }

        @Override public void onResponse(NetworkCall call, NetworkResponse response) {
          try {
            // An unsuccessful response has its body closed without being parsed.
            if (!response.isSuccessful()) {
              response.body().close();
            } else {
              // The whole body is read into one string, so both parsers get the same text.
              final String json = response.body().string();
              RemoteLog.getInstance(context).parseConfig(json);
              FeatureConfigManager.getInstance(context).parseConfig(json);
            }
          } catch (Throwable thrown) {
            // Any exception from reading or parsing is rethrown unchanged from the callback,
            // including checked ones that onResponse does not declare.
            throw sneakyThrow(thrown);
          }
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
          // Generic erasure makes the cast to T unchecked at runtime, so the original Throwable is
          // thrown as it is. The declared RuntimeException return type only lets the caller write
          // throw.
          throw (T) thrown;
        }
      });
    }
  }
}
