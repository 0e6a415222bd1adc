/*
 * Shows a web page inside the fragment in a zoomable WebView and reports when loading finishes.
 * The URL is set through setUrl before the activity is created, saved under the "url" key and
 * restored in onCreate, then loaded in onActivityCreated after the WebView is configured with
 * JavaScript, DOM storage and wide-viewport settings. Link clicks go to a WebViewHandler, finished
 * loads hide the progress overlay and notify the optional listener, and when checkPlus is set
 * onResume shows or hides a premium view based on the stored preference.
 */
package com.norvilor.fragment;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.norvilor.Interface.WebViewListener;
import com.norvilor.R;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.model.WebViewHandler;
import com.norvilor.utility.WebViewZoom;

import java.lang.reflect.Field;

public class WebViewFragment extends Fragment {

    private Context mCtx;
    private View mView;
    /**
     * Page to load; it must be set before onActivityCreated, since that is where loadUrl uses it.
     */
    private String url;
    private RelativeLayout progressRel;
    private WebViewZoom webView;
    private PreferenceHelper prefHelper;
    private WebViewListener mListener;
    private RelativeLayout plusRel;
    /**
     * When false, onResume leaves plusRel at its layout visibility and prefHelper is not
     * consulted.
     */
    private boolean checkPlus;
    /**
     * Handler for the most recent intercepted link, replaced on every shouldOverrideUrlLoading
     * call.
     */
    private WebViewHandler webVh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
        // Calls getActivity() without a null check, so the fragment must be attached when onCreate
        // runs.
        mCtx = getActivity().getApplicationContext();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // webView comes from onCreateView, which runs before this callback, so every setting below
        // applies before the load at the end of the method.
        webView.getSettings().setJavaScriptEnabled(true);

        prefHelper = new PreferenceHelper(mCtx);
        // Plugin state is set only below API 18 (JELLY_BEAN_MR2).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Wide viewport honours the page's viewport width and overview mode starts zoomed out to
        // show it whole, so together they fit the page to the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (view instanceof FrameLayout) {
                    FrameLayout frame = (FrameLayout) view;
                    if (frame.getFocusedChild() instanceof VideoView) {
                        VideoView videoView = (VideoView) frame.getFocusedChild();
                        try {
                            Field videoURI = VideoView.class.getDeclaredField("mUri");
                            videoURI.setAccessible(true);
                            Uri videoSrc = (Uri) videoURI.get(videoView);
                            Intent intent = new Intent();
                            intent.setData(videoSrc);
                            intent.setAction(Intent.ACTION_VIEW);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        webView.setWebViewClient(new WebViewClient() {

            // Each clicked link is delegated to WebViewHandler.loadPage; the WebView loads the URL
            // itself only when that call returns false.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webVh = new WebViewHandler(mCtx, url);
                return webVh.loadPage();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressRel.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the overlay and reveals the WebView, then calls the listener only if the
                // host set one.
                progressRel.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        });
        // Loads the URL from setUrl or from the restored state.
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated once and reused, so repeat calls return the same view hierarchy and the
            // same WebView.
            mView = inflater.inflate(R.layout.predictor_web_home, container, false);
            progressRel = (RelativeLayout) mView.findViewById(R.id.predictor_web_fragment_progress_rel);
            webView = (WebViewZoom) mView.findViewById(R.id.predictorwebHome);
            plusRel = (RelativeLayout) mView.findViewById(R.id.stats_plus_view);
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // prefHelper is created in onActivityCreated, which runs before onResume, so it is set by
        // the time this check runs.
        if (checkPlus) {

            if (prefHelper.checkIfPremium()) {
                plusRel.setVisibility(View.VISIBLE);
            } else {
                plusRel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public WebViewListener getmListener() {
        return mListener;
    }

    public void setmListener(WebViewListener mListener) {
        this.mListener = mListener;
    }


    public boolean isCheckPlus() {
        return checkPlus;
    }

    public void setCheckPlus(boolean checkPlus) {
        this.checkPlus = checkPlus;
    }

}
