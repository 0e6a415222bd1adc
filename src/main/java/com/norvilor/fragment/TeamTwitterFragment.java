/*
 * Shows a team's Twitter page in a zoomable WebView sized from the screen in dp. onCreateView
 * inflates the container once, and onActivityCreated calls setup while no WebView exists. setup
 * computes width and height, builds the WebView and loads the page with both values as query
 * parameters. reloadWebView loads the same page again with a reduced height. While each page
 * loads, the WebViewClient hides the WebView behind a progress bar.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.model.WebViewHandler;
import com.norvilor.utility.WebViewZoom;

public class TeamTwitterFragment extends Fragment {
	private RelativeLayout lin;
	private  WebViewZoom mWebV;
	private ProgressBar progressB;
	private String teamId;
	private String url;
	private View mView;
	private Context mCtx;

	/**
	 * Both are in dp. height already has the fixed margins from setup removed, and reloadWebView
	 * subtracts from it without storing the result.
	 */
	private int width;
	private int height;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActivity() != null) {
			Bundle b = this.getActivity().getIntent().getExtras();

			// Left null when the intent has no extras or no team_id.
			teamId = b != null ? b.getString("team_id", null) : null;

			mCtx = this.getActivity().getApplicationContext();
		}
	}

	// Fragment LifeCycle Method
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// setup runs only while mWebV is null, so later calls on the same instance keep the
		// existing WebView.
		if (mWebV == null)
			setup();
	}

	// Fragment Lifecycle Method
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mView == null) {
			mView = inflater.inflate(R.layout.match_wev_view, container, false);

			lin = (RelativeLayout) mView
					.findViewById(R.id.match_web_view_rellayout);

			progressB = (ProgressBar) mView
					.findViewById(R.id.match_web_view_progress);
		}

		return mView;

	}

	public void setup() {
    	// Number of dp taken off the screen height before any optional deductions.
    	int strechRate = 150;
    	

		/*
		 * WebView page size in dp
		 */
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// Pixels divided by density give dp. For example, 1080 by 1920 px at density 3.0 gives 360
		// by 640 dp. Height becomes 640 - 150 = 490, then 440 if twitterPage, then 415 if powerads
		// is also set.
		float density = getResources().getDisplayMetrics().density;
		float dpHeight = outMetrics.heightPixels / density;
		float dpWidth = outMetrics.widthPixels / density;

		// Rounds to the nearest whole dp before the int cast.
		float validWFloat = Math.round(dpWidth);
		float validHFloat = Math.round(dpHeight);

		width = (int) validWFloat;
		height = (int) validHFloat;
        height = height - strechRate;

		TeamTabsActivity activity = (TeamTabsActivity) getActivity();

		if(activity.twitterPage)
			height = height - 50;

		if(activity.powerads)
			height -= 25;

        mWebV = new WebViewZoom(getActivity());
        mWebV.getSettings().setJavaScriptEnabled(true);

        // The plugin setting is applied only below API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            //noinspection deprecation
            mWebV.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebV.getSettings().setLoadWithOverviewMode(true);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mWebV.setLayoutParams(param);
        mWebV.setWebViewClient(new WebViewClient() {

            // Every link navigation goes to WebViewHandler. A true return stops the WebView from
            // loading the URL itself, and false lets it load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                WebViewHandler handler = new WebViewHandler(mCtx, url);

                return handler.loadPage();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The page stays hidden with the spinner showing until onPageFinished reverses
                // both.
                view.setVisibility(View.INVISIBLE);
                progressB.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                view.setVisibility(View.VISIBLE);
                progressB.setVisibility(View.GONE);
                view.bringToFront();

            }
        });
        url = "https://m.sports-hub.example/twitter/2/" + teamId
                + "?width=" + width+ "&height=" + height;
        mWebV.loadUrl(url);
        // The cache is cleared right after each load is started.
        mWebV.clearCache(true);
        lin.addView(mWebV);
    }

	public void reloadWebView(int heightTget) {
		// Always subtracts from the height computed in setup, so calls do not add up. From 490,
		// reloadWebView(100) uses 390 and a following reloadWebView(50) uses 440.
		int h = height - heightTget;

		lin.removeAllViews();
		url = "https://m.sports-hub.example/twitter/2/" + teamId
                + "?width=" + width + "&height=" + h;
		mWebV.loadUrl(url);
		mWebV.clearCache(true);

		lin.addView(mWebV);

	}

	@Override
	public void onResume() {
		super.onResume();

		TeamTabsActivity activity = (TeamTabsActivity) getActivity();
		// Tracking is skipped when the fragment has no activity.
		if(activity !=null)
			activity.trackTab(activity.getBaseTrackStr() + "Twitter");
	}
}
