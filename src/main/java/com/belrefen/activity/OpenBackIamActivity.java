/*
 * Shows one stored in-app message full screen, in a layout chosen by the type integer in the
 * launching Intent: a WebView for URL, app-install and custom HTML messages, an ImageView for
 * images, or a VideoView for videos. onCreate builds the layout and a main-thread handler. The
 * first onResume then loads the message and its cached asset on a background thread and posts
 * SETUP_SUCCESS or SETUP_FAILURE to that handler, which fills the view through the matching finish
 * method. appMessage, assetFile and bitmap are written by that background task and read by the
 * handler afterwards. Display, video, error and exit events are logged off the main thread, and
 * every close button marks the message clicked before finishing.
 */
package com.belrefen.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.res.ResourcesCompat;

import com.belrefen.R;
import com.belrefen.manager.MessageManager;
import com.belrefen.manager.PollLogsManager;
import com.belrefen.manager.SdkManager;
import com.belrefen.model.AppMessage;

import java.io.File;

/**
 * an activity class called by the SDK to display In-App messages
 * implemented for types Image, Video, HTML and URL content
 */
public class OpenBackIamActivity extends Activity {

    private static final String TAG = OpenBackIamActivity.class.getSimpleName();

    /**
     * Prefix to which the app-install package name is appended to build a store details page URL.
     */
    private static final String HTTPS_PLAY_GOOGLE_COM_STORE_APPS_DETAILS_ID = "https://play.google.com/store/apps/details?id=";

    // handler message codes
    private final static int SETUP_SUCCESS = 0x01;
    /**
     * Posted when no stored message exists for messageId; the handler then logs IDM_NOT_DISPLAYED
     * and finishes.
     */
    private final static int SETUP_FAILURE = 0x02;

    /**
     * Intent extra keys read in onCreate; a missing id defaults to 0L and a missing type to 0.
     */
    public static final String MESSAGE_ID_EXTRA = "com.belrefen.extra.MESSAGE_ID_EXTRA";
    public static final String MESSAGE_TRACKING_EXTRA = "com.belrefen.extra.MESSAGE_TRACKING_EXTRA";
    public static final String MESSAGE_TYPE_EXTRA = "com.belrefen.extra.MESSAGE_TYPE_EXTRA";

    /**
     * Written by the background load in onResume and null until then; logMessageEvent drops events
     * while it is null.
     */
    private AppMessage appMessage;
    private MessageManager messageManager;
    private PollLogsManager pollLogsManager;

    /**
     * Only the views of the chosen layout are looked up; the others stay null for the life of the
     * activity.
     */
    private WebView webView;
    private ImageView imageView;
    private VideoView videoView;
    private ProgressBar progressBar;
    /**
     * Created when the first video frame renders, so it is null before that and every cancel is
     * guarded.
     */
    private ObjectAnimator progressAnimator;
    /**
     * Cached asset for the message's trigger id under "idm"; null when nothing is cached.
     */
    private File assetFile;
    /**
     * Decoded only for image messages that have a cached file; stays null if decoding fails, which
     * makes finishImageSetup give up.
     */
    private Bitmap bitmap;

    // volume captured during mute action
    private int volume;

    private long messageId;
    private String trackingId;
    private int messageType;

    /**
     * Set once playback reaches its end; it stops onResume from restarting the video and
     * suppresses the stopped-before-end event on close.
     */
    private boolean videoCompleted = false;

    // set once the message setup has been started
    private boolean setupStarted = false;

    /**
     * Bound to the main looper in onCreate, which always runs before the onResume that posts to
     * it.
     */
    private Handler handler;

    // display an In-App Dynamic Message as an image
    private void finishImageSetup() {
        // Runs on the main thread after SETUP_SUCCESS; a null bitmap means no cached file or a
        // failed decode, so the message is reported not displayed and closed.
        if (null == bitmap) {
            logMessageEvent(appMessage, "IDM_NOT_DISPLAYED");
            finish();
        } else {
            // display the image
            imageView.setImageBitmap(bitmap);
        }
    }

    // display an In-App Dynamic Message as a video
    private void finishVideoSetup() {
        // With no cached file there is nothing to play, so the message is reported not displayed
        // and the activity closes.
        if (null == assetFile) {
            logMessageEvent(appMessage, "IDM_NOT_DISPLAYED");
            finish();
        } else {
            // display the video
            final StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.getThreadPolicy();
            final StrictMode.VmPolicy oldVmPolicy = StrictMode.getVmPolicy();
            // The thread policy is set to permit everything and the VM policy to an empty one only
            // around setVideoPath, so StrictMode checks do not fire for it; finally restores both
            // captured policies even if the call throws.
            try {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // Playback does not start here; the prepared listener from setupVideoView starts
                // it once the player is ready.
                videoView.setVideoPath(assetFile.getAbsolutePath());
            } finally {
                StrictMode.setThreadPolicy(oldThreadPolicy);
                StrictMode.setVmPolicy(oldVmPolicy);
            }
        }
    }

    // display In-App Dynamic Message as a URL
    private void finishWebViewSetup() {

        // IDM custom HTML content
        if (appMessage.getIdmType() == AppMessage.IAM_TYPE_CUSTOM) {
            // display IDM as HTML
            final String htmlCustomData = SdkManager
                    .getCustomHtml(appMessage.MsgInteractiveDisplayCustom);
            // With a null base URL the HTML is loaded as data, so relative links in the custom
            // content have no site to resolve against.
            webView.loadDataWithBaseURL(null, htmlCustomData, "text/html", "UTF-8", null);
            // Success is logged as soon as loading is requested, not when the page finishes; load
            // errors are logged by the WebViewClient.
            logMessageEvent(appMessage, "IDM_CUSTOM_HTML_SUCCESS");
        }

        // IDM App Install
        else if (appMessage.getIdmType() == AppMessage.IAM_TYPE_APP_INSTALL) {
            // display Google Play page for app package
            final String packageName = appMessage.MsgInteractiveDisplayAppInstallPackageName;
            // For example, package com.example.app gives the store prefix followed by
            // com.example.app.
            final String url = HTTPS_PLAY_GOOGLE_COM_STORE_APPS_DETAILS_ID + packageName;
            // This branch logs no success event of its own.
            webView.loadUrl(url);
        }

        // IDM URL
        else {
            // display URL
            webView.loadUrl(appMessage.MsgInteractiveDisplayUrl);
            // Same as the custom branch: logged when the load is requested, before the page
            // arrives.
            logMessageEvent(appMessage, "IDM_URL_SUCCESS");
        }
    }

    // mark the message as clicked
    private void incrementClickedMessage(final long messageId) {
        // The write runs on AsyncTask's shared serial executor, so it may complete after finish()
        // has returned.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                messageManager.markClicked(messageId);
            }
        });
    }

    // determine if the URI has an http(s) scheme or none at all
    private boolean isHttp(final Uri uri) {

        boolean isHttp;
        try {
            final String scheme = uri.getScheme();
            isHttp = null == scheme
                    || scheme.equalsIgnoreCase("http")
                    || scheme.equalsIgnoreCase("https");
        } catch (final Exception e) {
            // Any exception, such as a null uri, is treated as non-http, which hands the link to
            // an external app.
            isHttp = false;
        }

        return isHttp;
    }

    // determine if the URL has an http(s) scheme or none at all
    private boolean isHttp(final String url) {

        boolean isHttp;

        try {
            // An exception from parsing also becomes false, so such a URL is offered to another
            // app instead of loaded.
            isHttp = isHttp(Uri.parse(url));
        } catch (final Exception e) {
            isHttp = false;
        }

        return isHttp;
    }

    // log an event for the message in the background
    private void logMessageEvent(final AppMessage appMessage, final String value) {
        // Events fired before the background load sets the message, or after a failed load, are
        // dropped here without error.
        if (null != appMessage) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // The event name in value is logged with the message as captured at call time.
                    pollLogsManager.logMessage(appMessage, value, 50);
                }
            });
        }
    }

    // configure a WebView to display In-App Dynamic Message content
    @SuppressLint("SetJavaScriptEnabled")
    private void setupHtmlWebViewUrl() {
        // Shared by URL, app-install and custom HTML messages; the content itself is loaded later
        // by finishWebViewSetup once the message has been read.
        setContentView(R.layout.openback_webview);
        final ImageView closeBtn = findViewById(R.id.openback_close_btn);
        webView = findViewById(R.id.openback_html_content);

        final WebSettings webViewSettings = webView.getSettings();
        // JavaScript, wide viewport and overview mode let arbitrary pages run and scale to the
        // screen width.
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setUseWideViewPort(true);
        webView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.openback_black, null));

        // Below API 23 the string-based callbacks are overridden, from 23 up the request-based
        // ones; both versions follow the same rules.
        if (Build.VERSION.SDK_INT < 23) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The error code is appended to the event name, so code -2 is logged as
                    // IDM_URL_FAILED_-2.
                    Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
                    logMessageEvent(appMessage, "IDM_URL_FAILED_" + errorCode);
                }

                // let the WebView load http(s) URLs itself
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true tells the WebView the load was handled here and it stays on
                    // the current page; false lets it load the URL itself.
                    boolean launchedIntent;
                    if (isHttp(url)) {
                        launchedIntent = false;
                    } else {

                        // launch the app to handle any non-http protocol URIs
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // If no app can handle the URI nothing opens, yet true is still returned,
                        // so the WebView does not load it either.
                        try {
                            startActivity(intent);
                        } catch (final ActivityNotFoundException e) {
                            // no app available to handle this URI
                        }

                        launchedIntent = true;
                    }
                    return launchedIntent;
                }
            });
        } else {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    Toast.makeText(getApplicationContext(), rerr.getDescription(), Toast.LENGTH_SHORT).show();
                    // Same event format as the older callback, with the code taken from the
                    // WebResourceError.
                    logMessageEvent(appMessage, "IDM_URL_FAILED_" + rerr.getErrorCode());
                }

                // let the WebView load http(s) URLs itself
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    // flag that determines if another intent is launched to handle this URI
                    boolean launchedIntent;

                    // The request's Uri is checked directly, skipping the string parse of the
                    // older overload.
                    if (isHttp(request.getUrl())) {
                        launchedIntent = false;
                    } else {

                        // launch the app to handle any non-http protocol URIs
                        final Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        try {
                            startActivity(intent);
                        } catch (final ActivityNotFoundException e) {
                            // no app available to handle this URI
                        }

                        launchedIntent = true;
                    }
                    return launchedIntent;
                }
            });
        }

        // Both background tasks are queued before finish(), so logging and the click count do not
        // depend on the activity surviving.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logMessageEvent(appMessage, "IDM_EXIT_BUTTON_CLICKED");
                incrementClickedMessage(messageId);
                finish();
            }
        });
    }

    // set up click handlers for IDM Image
    private void setupImageView() {
        // Only the layout and close button are set here; the bitmap is set later by
        // finishImageSetup.
        setContentView(R.layout.openback_image);
        final ImageView closeBtn = findViewById(R.id.openback_close_btn);
        imageView = findViewById(R.id.openback_image_content);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logMessageEvent(appMessage, "IDM_EXIT_BUTTON_CLICKED");
                incrementClickedMessage(messageId);
                finish();
            }
        });
    }

    // configure the IDM video type
    private void setupVideoView() {
        setContentView(R.layout.openback_video);
        final ImageView muteBtn = findViewById(R.id.openback_mute_btn);
        final ImageView closeBtn = findViewById(R.id.openback_close_btn);
        videoView = findViewById(R.id.openback_video_content);
        progressBar = findViewById(R.id.openback_progress_bar);

        // The controller is attached but hidden, so no playback controls show; close and mute are
        // the only user controls.
        final MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);

        //Mute button toggle
        final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            // If music volume is already zero, volume is primed to half the maximum so the first
            // unmute has an audible level; a maximum of 15 gives 7 by integer division.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                muteBtn.setImageResource(R.drawable.ic_volume_up_solid);
            } else {
                volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
                muteBtn.setImageResource(R.drawable.ic_volume_mute_solid);
            }
        }

        // report if video playback fails
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                logMessageEvent(appMessage, "IDM_VIDEO_PLAYING_ERROR");
                // Returning false leaves the error to VideoView's own handling after logging it.
                return false;
            }
        });

        // report when video playback completes
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                logMessageEvent(appMessage, "IDM_VIDEO_COMPLETE");
                // Recorded before the progress bar is hidden so a later close does not log the
                // stopped-before-end event.
                videoCompleted = true;
                progressBar.setVisibility(View.GONE);
                if (null != progressAnimator) {
                    progressAnimator.cancel();
                }
            }
        });

        // start video playback when loaded
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Focus and start happen only once the player is prepared, which follows the
                // setVideoPath call in finishVideoSetup.
                videoView.requestFocus();
                videoView.start();
            }
        });

        // setup progress bar and report video started
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only the first rendered frame is acted on; every other info code is ignored but
                // still reported as handled.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        logMessageEvent(appMessage, "IDM_VIDEO_STARTED");
                        // Progress runs from 0 to 1000 over the video's duration in milliseconds
                        // with a linear interpolator, so it tracks time without polling; a 20000
                        // ms video advances 50 units per second.
                        progressBar.setMax(1000);
                        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 1000);

                        progressAnimator.setDuration(videoView.getDuration());
                        progressAnimator.setInterpolator(new LinearInterpolator());
                        progressAnimator.start();
                        break;
                }

                return true;
            }
        });

        // handle user click on Exit button
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped and the animator cancelled before logging; the
                // stopped-before-end event is added only if completion was never reached.
                videoView.suspend();
                videoView.stopPlayback();
                if (null != progressAnimator) {
                    progressAnimator.cancel();
                }
                if (!videoCompleted) {
                    logMessageEvent(appMessage, "IDM_VIDEO_STOPPED_BEFORE_END");
                }
                logMessageEvent(appMessage, "IDM_EXIT_BUTTON_CLICKED");
                incrementClickedMessage(messageId);
                finish();
            }
        });

        // handle user click on Mute button
        muteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting saves the current level into volume and sets 0; unmuting restores that
                // saved level or the half-maximum primed in setup. For example, level 9 gives
                // volume 9 and silence, and the next tap sets 9 again.
                int audio = 0;

                final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (null != audioManager) {

                    final int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (streamVolume > 0) {
                        volume = streamVolume;
                        muteBtn.setImageResource(R.drawable.ic_volume_mute_solid);
                        audio = 0;
                    } else {
                        muteBtn.setImageResource(R.drawable.ic_volume_up_solid);
                        audio = volume;
                    }
                    // This changes the device-wide music stream, not only this video;
                    // FLAG_PLAY_SOUND plays the system feedback tone.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audio, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched once here and used by every background task this activity queues.
        messageManager = SdkManager.getMessageManager();
        pollLogsManager = SdkManager.getPollLogsManager();

        messageId = getIntent().getLongExtra(MESSAGE_ID_EXTRA, 0L);
        trackingId = getIntent().getStringExtra(MESSAGE_TRACKING_EXTRA);
        messageType = getIntent().getIntExtra(MESSAGE_TYPE_EXTRA, 0);

        // requestWindowFeature must run before setContentView, which each setup method calls, so
        // it has to stay ahead of the type branching below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setup the appropriate display based on message type
        if (messageType == AppMessage.IAM_TYPE_URL || messageType == AppMessage.IAM_TYPE_APP_INSTALL) {
            setupHtmlWebViewUrl();
        } else if (messageType == AppMessage.IAM_TYPE_IMAGE) {
            setupImageView();
        } else if (messageType == AppMessage.IAM_TYPE_VIDEO) {
            setupVideoView();
        } else if (messageType == AppMessage.IAM_TYPE_CUSTOM) {
            setupHtmlWebViewUrl();
        } else {
            finish();
        }

        // main thread handler
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                final int what = msg.what;

                // Uses the same type branching as onCreate; the fields it reads were written by
                // the background task before the message was posted.
                if (what == SETUP_SUCCESS) {
                    // finish setup
                    if (messageType == AppMessage.IAM_TYPE_URL || messageType == AppMessage.IAM_TYPE_APP_INSTALL) {
                        finishWebViewSetup();
                    } else if (messageType == AppMessage.IAM_TYPE_IMAGE) {
                        finishImageSetup();
                    } else if (messageType == AppMessage.IAM_TYPE_VIDEO) {
                        finishVideoSetup();
                    } else if (messageType == AppMessage.IAM_TYPE_CUSTOM) {
                        finishWebViewSetup();
                    }

                    // report the IDM was displayed
                    logMessageEvent(appMessage, "IDM_DISPLAYED");
                } else if (what == SETUP_FAILURE) {
                    // display could not be opened
                    logMessageEvent(appMessage, "IDM_NOT_DISPLAYED");
                    finish();
                } else {
                    // Unknown codes go to the default Handler behaviour.
                    super.handleMessage(msg);
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only videos need pausing; web and image content is left as it is.
        if (messageType == AppMessage.IAM_TYPE_VIDEO) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setupStarted makes the load run once per activity instance; later resumes only restart a
        // video that has not finished, such as after the pause in onPause.
        if (setupStarted) {
            if (messageType == AppMessage.IAM_TYPE_VIDEO && !videoCompleted) {
                videoView.start();
            }
            return;
        }
        setupStarted = true;
        // Storage reads and bitmap decoding run off the main thread; results return through the
        // handler.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // retrieve appMessage from Storage
                appMessage = messageManager.getMessage(messageId);
                if (null == appMessage) {
                    // A missing stored message ends the activity through the failure path.
                    handler.obtainMessage(SETUP_FAILURE, null).sendToTarget();
                } else {
                    // tracking id comes from the Intent
                    appMessage.TrackingId = trackingId;

                    // locally cached resource of the In-App Dynamic Message
                    assetFile = messageManager
                            .getCachedFile(appMessage.SdkTrigId, "idm");

                    // if IDM image type, decode the cached file
                    if (null != assetFile && appMessage.getIdmType() == AppMessage.IAM_TYPE_IMAGE) {
                        // decodeFile returns null for a file it cannot decode, which
                        // finishImageSetup treats as not displayable.
                        bitmap = BitmapFactory.decodeFile(assetFile.getAbsolutePath());
                    }

                    // notify the main thread to finish setup
                    handler.obtainMessage(SETUP_SUCCESS, null).sendToTarget();
                }
            }
        });
    }
}
