/*
 * Shows a campaign message full screen, from a CampaignMessageParams passed in the launching
 * intent. It can appear as a web page, a Play Store page, custom HTML, an image or a video.
 * onCreate reads the message and drops it when reading fails or when a forced message meets an
 * absent user, then picks one setup method by display type. Each setup method inflates its own
 * layout, wires the close button and ends in setupSpinner, which finds the spinner in whichever
 * layout was just set. A display is counted in onCreate only when the setup method returns without
 * throwing, while the close button, the spinner choices and video completion record the exit.
 */
package com.belrefen.android.sdk.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.VideoView;

import com.belrefen.android.sdk.utils.R;
import com.belrefen.android.sdk.utils.widgets.AutofitTextView;

import java.io.File;

@Keep
public class DisplayInteractiveMessage extends Activity {
    /**
     * Set in onCreate before any setup method runs; the setup methods and every listener read its
     * appMessage for the message id and the forced flag.
     */
    private CampaignMessageParams infoMessage;
    /**
     * Rebound by each setup method right after setContentView, since each layout carries its own
     * close button under the same id.
     */
    private ImageView mCloseBtn;
    private AutofitTextView provided_by;

    /**
     * type picks the source: 5 renders the message's HTML, 2 loads the Play Store details page for
     * its package name, and any other value loads val as a URL (onCreate passes 1 with the message
     * URL); val is ignored for 2 and 5.
     */
    private void setupHtmlWebViewUrl(final Context context, int type, String val, final CampaignMessageParams message) {
        boolean su;
        // If presence cannot be determined the user counts as present, so a failing check never
        // drops a forced message.
        try {
            su = AppHelper.isUserPresent(getApplicationContext());
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(getApplicationContext(), "dim102", e);
            su = true;
        }
        // onCreate has already applied this same gate before calling here.
        if (infoMessage.appMessage.isForced() && !su) {
            finish();
        }

        setContentView(R.layout.openback_webview);
        this.mCloseBtn = (ImageView) findViewById(R.id.close_btn);
        WebView webview = (WebView) findViewById(R.id.html_content);
        this.provided_by = (AutofitTextView) findViewById(R.id.openback_webview_message_provided_by);
        String text = "Message provided by " + AppHelper.getAppLabel(context);
        this.provided_by.setText(text);
        // JavaScript is enabled for all three sources, the custom HTML included.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            // Runs for a failed page load, possibly after onCreate has already tracked success for
            // type 1; the event name carries the error code, e.g. errorCode -2 gives
            // "IDM_URL_FAIL_-2".
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
                EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "IDM_URL_FAIL_" + errorCode, true, DealPoller.EventPriority.IMPORTANT);
            }
        });
        // 5: custom html content, 2: play store page of an app, otherwise a plain url
        if (type == 5) {
            // The raw markup is loaded with a null base URL, so relative links in the HTML have no
            // base to resolve against.
            webview.loadDataWithBaseURL(null, message.appMessage.getHtmlContent(), "text/html", "UTF-8", null);
            // Tracked as soon as loading starts; onCreate then also tracks IDM_DISPLAYED for type
            // 5.
            EventTracker.trackEvent(getApplicationContext(), message, "IDM_CUSTOM_HTML_SUCCESS", true, DealPoller.EventPriority.IMPORTANT);
        } else if (type == 2) {
            webview.loadUrl("https://play.google.com/store/apps/details?id=" + message.appMessage.getPackageName());
        } else {
            webview.loadUrl(val);
            // onCreate sends the success event for display type 1.
        }
        // Every exit path in this class updates stats with false, true, while onCreate counts a
        // display with true, false.
        this.mCloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "IDM_EXIT_BUTTON_CLICKED", true, DealPoller.EventPriority.IMPORTANT);
                AppMessageHelper.updateMessageDisplayStats(DisplayInteractiveMessage.this.getApplicationContext(), DisplayInteractiveMessage.this.infoMessage.appMessage.getMessageId(), false, true);


                DisplayInteractiveMessage.this.finish();
            }
        });
        // Has to come after setContentView, since the spinner is looked up in the layout just set.
        setupSpinner(infoMessage);
        webview.setVisibility(View.VISIBLE);
    }

    /**
     * The image is the asset file that AssetDownloadStatusReporter holds under the message id;
     * with no file the image is cleared and the screen still opens with its close button and
     * spinner.
     */
    private void setupImageView(Context context, final CampaignMessageParams message) {
        boolean su;
        try {
            su = AppHelper.isUserPresent(getApplicationContext());
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(getApplicationContext(), "dim102", e);
            su = true;
        }
        if (infoMessage.appMessage.isForced() && !su) {
            finish();
        }


        setContentView(R.layout.openback_image);
        this.mCloseBtn = (ImageView) findViewById(R.id.close_btn);
        ImageView mImage = (ImageView) findViewById(R.id.image_content);
        this.provided_by = (AutofitTextView) findViewById(R.id.openback_imageview_message_provided_by);
        String text = "Message provided by " + AppHelper.getAppLabel(context);
        this.provided_by.setText(text);
        AssetDownloadStatusReporter i = AssetDownloadStatusReporter.getInstance(getApplicationContext());
        File imgFile = i.getAssetFile(message.appMessage.getMessageId());
        Bitmap bitmap = null;
        // A failure here is tracked as not displayed but not rethrown, so onCreate still goes on
        // to track IDM_DISPLAYED.
        try {
            if (imgFile != null) {
                // decodeFile returns null for a file it cannot decode, which leaves the image
                // empty without reaching the catch.
                bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                mImage.setImageBitmap(bitmap);
            } else {
                mImage.setImageBitmap(null);
            }
        } catch (Exception e) {
            EventTracker.trackEvent(getApplicationContext(), message, "IDM_NOT_DISPLAYED", true, DealPoller.EventPriority.IMPORTANT);
            AppHelper.logErrorIfDebug(context, "dim109", e);
        }


        this.mCloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "IDM_EXIT_BUTTON_CLICKED", true, DealPoller.EventPriority.IMPORTANT);
                AppMessageHelper.updateMessageDisplayStats(DisplayInteractiveMessage.this.getApplicationContext(), DisplayInteractiveMessage.this.infoMessage.appMessage.getMessageId(), false, true);

                DisplayInteractiveMessage.this.finish();
            }
        });
        mImage.setVisibility(View.VISIBLE);
        setupSpinner(infoMessage);
    }

    /**
     * Turns the spinner into a snooze menu: positions 1, 2 and 3 pass "THISDAY", "THISWEEK" or
     * "THISMONTH" to incrementMessagesShown, track the matching event and update stats as an exit.
     * Position 0 and any other position do nothing, and the activity stays open after a choice.
     */
    private void setupSpinner(final CampaignMessageParams message) {
        final Spinner dropdown = (Spinner) findViewById(R.id.spinner);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 1: skip for a day, 2: for this week, 3: for this month
                switch (position) {
                    case 1:
                        AppHelper.incrementMessagesShown(getApplicationContext(), "THISDAY");
                        EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "INTERACTIVE_DONT_DISPLAY_FOR_ONE_DAY", true, DealPoller.EventPriority.IMPORTANT);
                        AppMessageHelper.updateMessageDisplayStats(DisplayInteractiveMessage.this.getApplicationContext(), DisplayInteractiveMessage.this.infoMessage.appMessage.getMessageId(), false, true);
                        break;
                    case 2:
                        AppHelper.incrementMessagesShown(getApplicationContext(), "THISWEEK");
                        EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "INTERACTIVE_DONT_DISPLAY_FOR_THIS_WEEK", true, DealPoller.EventPriority.IMPORTANT);
                        AppMessageHelper.updateMessageDisplayStats(DisplayInteractiveMessage.this.getApplicationContext(), DisplayInteractiveMessage.this.infoMessage.appMessage.getMessageId(), false, true);
                        break;
                    case 3:
                        AppHelper.incrementMessagesShown(getApplicationContext(), "THISMONTH");
                        EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "INTERACTIVE_DONT_DISPLAY_FOR_THIS_MONTH", true, DealPoller.EventPriority.IMPORTANT);
                        AppMessageHelper.updateMessageDisplayStats(DisplayInteractiveMessage.this.getApplicationContext(), DisplayInteractiveMessage.this.infoMessage.appMessage.getMessageId(), false, true);
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Plays the asset file held under the message id. With no file no path is set, yet start is
     * still called and IDM_VIDEO_STARTED is still tracked. Reaching the end of the video closes
     * the screen.
     */
    private void setupVideoView(Context context, final CampaignMessageParams message) {
        boolean su;
        try {
            su = AppHelper.isUserPresent(getApplicationContext());
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(getApplicationContext(), "dim102", e);
            su = true;
        }
        if (infoMessage.appMessage.isForced() && !su) {
            finish();
        }

        setContentView(R.layout.openback_video);
        this.mCloseBtn = (ImageView) findViewById(R.id.close_btn);
        VideoView mVideoview = (VideoView) findViewById(R.id.video_content);
        this.provided_by = (AutofitTextView) findViewById(R.id.openback_videoview_message_provided_by);
        String text = "Message provided by " + AppHelper.getAppLabel(context);
        this.provided_by.setText(text);

        MediaController m = new MediaController(context);
        m.setAnchorView(mVideoview);
        // Passing null leaves the video view without playback controls.
        mVideoview.setMediaController(null);

        AssetDownloadStatusReporter i = AssetDownloadStatusReporter.getInstance(getApplicationContext());
        File videoFile = i.getAssetFile(message.appMessage.getMessageId());
        if (videoFile != null) {
            mVideoview.setVideoPath(videoFile.getAbsolutePath());
        }
        mVideoview.requestFocus();
        mVideoview.setOnKeyListener(new View.OnKeyListener() {
            // Fires for each key event on the focused view, down and up alike, so one press can
            // record two events; returning false leaves the key to normal handling, back included.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "INTERACTIVE_DISPLAY_VIDEO_KEY_PRESSED", true, DealPoller.EventPriority.IMPORTANT);
                AppMessageHelper.updateMessageDisplayStats(DisplayInteractiveMessage.this.getApplicationContext(), message.appMessage.getMessageId(), false, true);
                return false;
            }
        });
        mVideoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning false lets VideoView apply its default error handling; only the event is
            // recorded here, with no stats update.
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {

                EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "IDM_VIDEO_PLAYING_ERROR", true, DealPoller.EventPriority.IMPORTANT);
                return false;
            }
        });
        mVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // The end of playback counts as an exit and closes the screen without any user action.
            public void onCompletion(MediaPlayer mp) {
                EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "IDM_VIDEO_COMPLETE", true, DealPoller.EventPriority.IMPORTANT);
                AppMessageHelper.updateMessageDisplayStats(DisplayInteractiveMessage.this.getApplicationContext(), message.appMessage.getMessageId(), false, true);
                DisplayInteractiveMessage.this.finish();
            }
        });

        this.mCloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                EventTracker.trackEvent(DisplayInteractiveMessage.this.getApplicationContext(), message, "IDM_EXIT_BUTTON_CLICKED", true, DealPoller.EventPriority.IMPORTANT);
                AppMessageHelper.updateMessageDisplayStats(DisplayInteractiveMessage.this.getApplicationContext(), message.appMessage.getMessageId(), false, true);

                DisplayInteractiveMessage.this.finish();
            }
        });
        // Playback starts before the view is made visible.
        mVideoview.start();
        EventTracker.trackEvent(getApplicationContext(), message, "IDM_VIDEO_STARTED", true, DealPoller.EventPriority.IMPORTANT);
        mVideoview.setVisibility(View.VISIBLE);
        setupSpinner(message);
    }


    /**
     * Reads the message, applies the presence gate, and then needs a network connection before it
     * dispatches on message type and display type.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls come before any setContentView, which requestWindowFeature requires; the same
        // value as flag and mask sets just that bit.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        // Cleared only when reading the extra throws.
        boolean nop = true;
        try {
            infoMessage = (CampaignMessageParams) getIntent().getSerializableExtra("INTERACTIVE_DISPLAY_MESSAGE_CONTENTS");
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(getApplicationContext(), "dim101", e);
            finish();
            nop = false;
        }

        boolean aw;
        try {
            // As in the setup methods, a failing presence check counts the user as present.
            aw = AppHelper.isUserPresent(getApplicationContext());
        } catch (Exception e) {
            AppHelper.logErrorIfDebug(getApplicationContext(), "dim102", e);
            aw = true;
        }

        // finish() does not stop this method, so it returns here: after a failed read, or for a
        // forced message to an absent user, nothing is shown or counted.
        if (!nop || (infoMessage.appMessage.isForced() && !aw)) {
            finish();
            return;
        }

        try {
            // Without a connection nothing is shown, for every display type, even image and video
            // read from local files: IDM_NOT_DISPLAYED is tracked and the activity finishes.
            if (NetworkHelper.isNetworkAvailable(getApplicationContext())) {
                String messageType = infoMessage.appMessage.getMessageType();
                // For any other message type, and for display type 6 or any type outside 1 to 6,
                // no layout is set and no event is tracked.
                if (messageType.equalsIgnoreCase("INTERACTIVE-DISPLAY-MESSAGE")) {
                    // Display type 1 is a URL; success is tracked once loading has started, and a
                    // later page failure arrives separately through the web view client.
                    if (infoMessage.appMessage.getDisplayType() == 1) {
                        try {
                            setupHtmlWebViewUrl(getApplicationContext(), 1, infoMessage.appMessage.getUrl(), infoMessage);
                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_URL_SUCCESS", true, DealPoller.EventPriority.IMPORTANT);
                            // Reached only when setup did not throw; a setup exception skips both
                            // this and the success event.
                            AppMessageHelper.updateMessageDisplayStats(getApplicationContext(), infoMessage.appMessage.getMessageId(), true, false);

                        } catch (Exception e) {

                            // Each display type logs its own code, dim103 to dim107, so a log line
                            // tells which setup failed; the activity is not finished on these
                            // failures.
                            Log.d("OpenBack", "DisplayInteractive Error dim103:" + e.toString());
                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_URL_FAIL_DIM103", false, DealPoller.EventPriority.IMPORTANT);

                        }


                    } else if (infoMessage.appMessage.getDisplayType() == 2) {
                        try {
                            setupHtmlWebViewUrl(getApplicationContext(), 2, "", infoMessage);
                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_DISPLAYED", true, DealPoller.EventPriority.IMPORTANT);
                            AppMessageHelper.updateMessageDisplayStats(getApplicationContext(), infoMessage.appMessage.getMessageId(), true, false);
                        } catch (Exception e) {


                            Log.d("OpenBack", "DisplayInteractive Error dim104:" + e.toString());

                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_NOT_DISPLAYED", false, DealPoller.EventPriority.IMPORTANT);

                        }

                    } else if (infoMessage.appMessage.getDisplayType() == 3) {
                        try {
                            setupImageView(getApplicationContext(), infoMessage);
                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_DISPLAYED", true, DealPoller.EventPriority.IMPORTANT);
                            AppMessageHelper.updateMessageDisplayStats(getApplicationContext(), infoMessage.appMessage.getMessageId(), true, false);

                        } catch (Exception e) {

                            Log.d("OpenBack", "DisplayInteractive Error dim105:" + e.toString());
                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_NOT_DISPLAYED", false, DealPoller.EventPriority.IMPORTANT);

                        }

                    } else if (infoMessage.appMessage.getDisplayType() == 4) {

                        try {
                            setupVideoView(getApplicationContext(), infoMessage);
                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_DISPLAYED", true, DealPoller.EventPriority.IMPORTANT);
                            AppMessageHelper.updateMessageDisplayStats(getApplicationContext(), infoMessage.appMessage.getMessageId(), true, false);

                        } catch (Exception e) {

                            Log.d("OpenBack", "DisplayInteractive Error dim106:" + e.toString());
                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_NOT_DISPLAYED", false, DealPoller.EventPriority.IMPORTANT);

                        }

                    } else if (infoMessage.appMessage.getDisplayType() == 5) {

                        try {
                            setupHtmlWebViewUrl(getApplicationContext(), 5, "", infoMessage);
                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_DISPLAYED", true, DealPoller.EventPriority.IMPORTANT);
                            AppMessageHelper.updateMessageDisplayStats(getApplicationContext(), infoMessage.appMessage.getMessageId(), true, false);
                        } catch (Exception e) {

                            Log.d("OpenBack", "DisplayInteractive Error dim107:" + e.toString());

                            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_NOT_DISPLAYED", false, DealPoller.EventPriority.IMPORTANT);
                        }

                    } else if (infoMessage.appMessage.getDisplayType() == 6) {

                    }
                }

            } else {
                EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_NOT_DISPLAYED", false, DealPoller.EventPriority.IMPORTANT);
                finish();
            }

        } catch (Exception e) {

            // Catches failures outside the per-type catches, such as a null message type, then
            // tracks not displayed and closes.
            EventTracker.trackEvent(getApplicationContext(), infoMessage, "IDM_NOT_DISPLAYED", false, DealPoller.EventPriority.IMPORTANT);
            finish();
        }


    }
}
