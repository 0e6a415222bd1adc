/*
 * Places an advertisement into a RelativeLayout according to the campaign type. The options are
 * HTML ads from the campaign shown in a zoomable WebView, a Google Ad Manager banner, or a Google
 * interstitial; types 2, 3 and 100 only log. GetAdsFromHelpler is the dispatcher, while
 * getRectangleGoogleAds and GoogleIntersitial can also be called directly. For several HTML ads,
 * GetInternalAds starts a self-restarting CountDownTimer that swaps the WebView's content and
 * tracks its position in numbers; RemoveAllAds cancels that timer. getErrorReason turns ad SDK
 * error codes into the text logged by each ad listener.
 */
package com.norvilor.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.norvilor.model.Campaign;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.WebViewHandler;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.utility.WebViewZoom;

public class URAdviewHelper {

    private Campaign campaign;
    private Context mCtx;

    /**
     * Reused for every rotation step: each swap removes it from the layout, reloads it and adds it
     * back.
     */
    private WebViewZoom Webview;
    private Activity activity;
    private PublisherAdView googleAd;

    private InterstitialAd interstitial;

    /**
     * Set only when the campaign has more than one internal ad; RemoveAllAds cancels it.
     */
    private CountDownTimer count;

    /**
     * Index of the next internal ad to show; it starts at 0 and wraps back to 0 after the last ad.
     */
    private int numbers;
    private WebViewHandler webVh;

    private String MY_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private String MY_AD_UNIT_ID_INTERSITITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public URAdviewHelper() {

    }

    /**
     * Ad views are built with activity, the WebView link handler receives mCtx, and the type and
     * HTML ads come from campaign.
     */
    public URAdviewHelper(Context context, Campaign campaign, Activity activity) {
        this.mCtx = context;
        this.campaign = campaign;
        this.activity = activity;
    }


    /**
     * Does nothing when campaign is null, and any type other than 1 to 5 or 100 is silently
     * ignored. Type 1 clears lin before adding, while type 4 adds its banner on top of whatever
     * lin already holds.
     */
    public void GetAdsFromHelpler(RelativeLayout lin) {

        if (campaign == null) {
            return;
        }
        if (campaign.getType() == 1) {
            GetInternalAds(lin);
        } else if (campaign.getType() == 2) {
            // Adtech ads are not implemented, only logged

            Log.d("Adtech", "Adtech go to load ad");

        } else if (campaign.getType() == 3) {
            // Flurry ads are not implemented, only logged

            Log.d("Flurry", "Flurry go to load ad");

        } else if (campaign.getType() == 4) {

            //Google banner ads goes here
            googleAd = new PublisherAdView(activity);
            googleAd.setAdUnitId(MY_AD_UNIT_ID);
            googleAd.setAdSizes(AdSize.SMART_BANNER);
            // The banner is full width with content height and centred, so the smart banner can
            // size itself to the screen width.
            RelativeLayout.LayoutParams relPar = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
            googleAd.setLayoutParams(relPar);

            lin.addView(googleAd);

            PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();

            // Start loading the ad in the background.
            googleAd.loadAd(publisherAdRequest);

            googleAd.setAdListener(new AdListener() {

                /**
                 * Called when an ad is loaded.
                 */
                @Override
                public void onAdLoaded() {
                    Log.d("GBanner", "Google banner ads successfully loaded");
                }

                /**
                 * Called when an ad failed to load.
                 */
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Unknown codes map to an empty string, so the log line ends right after the
                    // colon.
                    String message = getErrorReason(errorCode);
                    Log.d("GBanner", "Google banner ads fail to load: " + message);
                }

                /**
                 * Called when an ad opens an overlay that covers the screen.
                 */
                @Override
                public void onAdOpened() {
                }

            });

        } else if (campaign.getType() == 5) {

            GoogleIntersitial();

        } else if (campaign.getType() == 100) {
            // ad free or premium user goes
            Log.d("Pro version", "Pro version, not to show banners.");
        }

    }

    /**
     * Follows the same steps as the type 4 branch but uses the 300x250 medium rectangle size. It
     * does not read campaign, so it works even when campaign is null, and it does not clear lin
     * first.
     */
    public void getRectangleGoogleAds(RelativeLayout lin) {
        //Google banner ads goes here
        googleAd = new PublisherAdView(activity);
        googleAd.setAdUnitId(MY_AD_UNIT_ID);
        googleAd.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        RelativeLayout.LayoutParams relPar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        googleAd.setLayoutParams(relPar);

        lin.addView(googleAd);

        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();

        // Start loading the ad in the background.
        googleAd.loadAd(publisherAdRequest);

        googleAd.setAdListener(new AdListener() {

            /**
             * Called when an ad is loaded.
             */
            @Override
            public void onAdLoaded() {
                Log.d("GBanner", "Google banner ads successfully loaded");
            }

            /**
             * Called when an ad failed to load.
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = getErrorReason(errorCode);
                Log.d("GBanner", "Google banner ads fail to load: " + message);
            }

            /**
             * Called when an ad opens an overlay that covers the screen.
             */
            @Override
            public void onAdOpened() {
            }

        });
    }

    /**
     * The interstitial is shown from onAdLoaded as soon as it loads, so no separate show call is
     * needed. The listener is attached before loadAd, and nothing is added to a layout.
     */
    public void GoogleIntersitial() {

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(MY_AD_UNIT_ID_INTERSITITIAL);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("Google Intersitial", "onAdLoaded");
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // For example, a network error code logs "onAdFailedToLoad (Network Error)".
                String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                Log.d("Google Intersitial", message);
            }

        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

    }

    /**
     * Clears lin first, so with zero parsed ads, or a parse exception that the catch only prints,
     * the layout ends up empty. A single ad is shown at once; with two or more, lin stays empty
     * until the timer's first swap.
     */
    public void GetInternalAds(final RelativeLayout lin) {
        lin.removeAllViews();

        Webview = new WebViewZoom(activity);
        Webview.getSettings().setJavaScriptEnabled(true);
        // Plugin state is set only below API 18; newer versions skip it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        Webview.getSettings().setLoadWithOverviewMode(true);
        Webview.getSettings().setUseWideViewPort(false);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        Webview.setLayoutParams(relativeParams);

        try {
            HttpJsonHelper htj = new HttpJsonHelper();
            // Every ad's HTML comes from the campaign's internal array; internal is final so the
            // timer's anonymous class can read it.
            final InternalAdd[] internal = htj.getInternalAddFromJsonArray(campaign.getInternalArr());

            if (internal.length == 1) {

                // A null base URL loads the HTML as inline data, and links tapped in it go to
                // shouldOverrideUrlLoading below.
                Webview.loadDataWithBaseURL(null, internal[0].getHtml(), "text/html", "UTF-8",
                        null);
                Webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    }

                    @Override
                    public void onPageFinished(final WebView view, String url) {
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true keeps the WebView from loading the URL itself, so whether
                        // the link opens in place depends on WebViewHandler.loadPage.
                        webVh = new WebViewHandler(mCtx, url);
                        return webVh.loadPage();
                    }

                });

                lin.addView(Webview);
            }

            if (internal.length > 1) {

                // Rotate through the internal ads, restarting the timer each time it finishes
                count = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (millisUntilFinished / 1000 == 3) {

                            if (internal.length > 0) {

                                lin.removeAllViews();
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    // clearView is deprecated from API 18, so newer versions blank
                                    // the view by loading about:blank before the next ad.
                                    Webview.clearView();
                                } else {
                                    Webview.loadUrl("about:blank");
                                }

                                // Example with three ads: numbers goes 0, 1, 2 and then back to 0,
                                // so the ads show in order and repeat; the modulo keeps the index
                                // within the array.
                                Webview.loadDataWithBaseURL(null, internal[numbers % internal.length].getHtml(), "text/html",
                                        "UTF-8", null);
                                // A new client is set on every swap, with the same link handling
                                // as in the single-ad case.
                                Webview.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        webVh = new WebViewHandler(mCtx, url);
                                        return webVh.loadPage();
                                    }

                                    @Override
                                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                                    }

                                    @Override
                                    public void onPageFinished(final WebView view, String url) {
                                    }


                                });

                                // The same WebView is removed and re-added on each swap, so lin
                                // holds only this one view.
                                lin.addView(Webview);

                                if (numbers == (internal.length - 1)) {
                                    numbers = 0;
                                } else {
                                    numbers++;
                                }

                            } else {
                                Webview.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onFinish() {

                        // Restarting in onFinish makes the rotation endless until RemoveAllAds
                        // cancels it. count already holds the started timer by the time onFinish
                        // runs.
                        count.start();
                    }
                }.start();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only cancels the rotation timer, and only for type 1 campaigns; banner and interstitial
     * objects and any views in the layout are left as they are.
     */
    public void RemoveAllAds() {
        if (campaign == null) {
            return;
        } else {
            if (campaign.getType() == 1) {

                if(count != null)
                {
                    count.cancel();
                }
            }
        }
    }

    /**
     * Maps the four known AdRequest error codes to text; any other code returns an empty string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

}
