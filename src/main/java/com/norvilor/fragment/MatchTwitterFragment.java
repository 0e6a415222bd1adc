/*
 * Shows a web page for the match in a WebView sized to the screen in dp and sends every tapped
 * link to WebViewActivity. onCreate reads the activity's intent extras and starts setupPageTask,
 * whose main-thread callback calls setup only while isLive is true. setup creates a WebViewZoom,
 * computes width and height, loads the page for the match id and adds the view to webContainer, so
 * onCreateView must already have set webContainer and progressB. reloadWebView reuses that WebView
 * with a smaller height and therefore needs setup to have run first.
 */
package com.norvilor.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.utility.WebViewZoom;

public class MatchTwitterFragment extends Fragment {

    private String url ;
    private Bundle extras ;
    private ProgressBar progressB;
    private RelativeLayout webContainer ;
    private View mView;
    private WebView mWebV;
    /**
     * Taken from the "id" extra when setup runs and used in every page URL.
     */
    private String matchId ;
    /**
     * Set in onCreate and cleared in onDestroy so a pending setupPageTask does not build the page
     * after destruction.
     */
    private boolean isLive ;
    /**
     * Screen height in dp minus 150, and minus 50 more when the activity's twitterPage flag is
     * set; reloadWebView subtracts from it without changing it.
     */
    private int height  ;
    private int width ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras   = getActivity().getIntent().getExtras() ;
        isLive = true ;
        setupPageTask pageTask = new setupPageTask();
        pageTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The view is inflated once and cached, so later calls return the same view with the same
        // webContainer and progress bar.
        if(mView == null){
            mView = inflater.inflate(R.layout.match_wev_view, container, false);
            webContainer = (RelativeLayout) mView.findViewById(R.id.match_web_view_rellayout);
            progressB = (ProgressBar) mView.findViewById(R.id.match_web_view_progress);
        }
        return mView ;
    }

    public void setup(){
        this.mWebV = new WebViewZoom(getActivity());
        this.mWebV.getSettings().setJavaScriptEnabled(true);
        // The plugin setting is applied only below API level 18.
        if(android.os.Build.VERSION.SDK_INT < 18)
            this.mWebV.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Overview mode with a wide viewport makes the page scale to fit the WebView width.
        this.mWebV.getSettings().setLoadWithOverviewMode(true);
        this.mWebV.getSettings().setUseWideViewPort(true);

        matchId = extras.getString("id");

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mWebV.setLayoutParams(params);

        mWebV.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){

                // A URL starting with "x" has that first character removed before being passed on,
                // so "x" followed by an address opens that address. Both branches return true, so
                // the WebView never navigates away from the feed page itself.
                if(url.startsWith("x")){
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", url.substring(1));
                    intent.putExtra("title", "ScoreApp");
                    getActivity().startActivity(intent);
                    return true;
                }
                else{
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "ScoreApp");
                    getActivity().startActivity(intent);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // The page is hidden while loading and the progress bar shown; onPageFinished
                // reverses both.
                view.setVisibility(View.INVISIBLE);
                progressB.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                view.setVisibility(View.VISIBLE);
                progressB.setVisibility(View.GONE);
            }

        });


        // compute width and height in dp to fit the screen
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        // Pixels divided by density give dp. For example, 1080 by 1920 pixels at density 3 give
        // width 360 and height 640, so the height sent is 490, or 440 with twitterPage.
        float density  = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth  = outMetrics.widthPixels / density;

        dpWidth = Math.round(dpWidth);
        dpHeight = Math.round(dpHeight);

        width = (int)dpWidth ;
        height = (int)dpHeight - 150 ;

        if(((MatchTabsActivity)getActivity()).twitterPage)
            height -= 50 ;

        // The page receives its size as query parameters so it can lay itself out for the screen.
        this.url = "https://m.scoreapp.example/twitter/5/" + this.matchId + "?width=" + width+ "&height=" + height ;
        this.mWebV.setVisibility(View.VISIBLE);
        this.mWebV.loadUrl(this.url);
        this.webContainer.addView(mWebV);
    }

    /**
     * Detaches and re-adds the same WebView and loads the page with the height reduced by length;
     * for height 490 and length 40 the page gets 450. Repeated calls start from the same base
     * height.
     */
    public void reloadWebView(int length){

        this.webContainer.removeAllViews();
        this.url = "https://m.scoreapp.example/twitter/5/" + this.matchId + "?width=" + width+ "&height=" + (height - length) ;
        this.mWebV.loadUrl(this.url);
        this.webContainer.addView(mWebV);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MatchTabsActivity)getActivity()).trackTab(((MatchTabsActivity)getActivity()).getBaseTrackStr() + "Twitter");
    }

    /**
     * The empty background step only defers setup to a later main-thread callback after onCreate
     * returns.
     */
    private class setupPageTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            return null ;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(isLive)
                setup();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLive = false ;
    }
}
