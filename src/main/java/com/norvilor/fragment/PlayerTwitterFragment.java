/*
 * Shows a player's Twitter feed in a WebView sized to the screen in dp. onCreate reads the player
 * id and starts setupPageTask, which works out the width and a reduced height from the display
 * metrics and the activity's twitterpage and powerads flags. Its onPostExecute then calls setup on
 * the main thread. setup builds the WebView, loads the mobile page with width and height as query
 * parameters, and adds it to the layout from onCreateView, so that layout must already exist.
 * reloadWebView reloads the same page with a further height reduction.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.model.WebViewHandler;

public class PlayerTwitterFragment extends Fragment {

	private ProgressBar progressB;
	private View mView;
	private Context mCtx;
	private WebView mWebV;
	private String playerId;
	private RelativeLayout lin;
	/**
	 * Both are in dp, written by setupPageTask and used in every URL built afterwards.
	 */
	private int width;
	private int height;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getActivity().getIntent().getExtras();
		playerId = b.getString("id");
		mCtx = getActivity().getApplicationContext();
		setupPageTask task = new setupPageTask();
		task.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {

			mView = inflater.inflate(R.layout.match_wev_view, container, false);
			lin = (RelativeLayout) mView
					.findViewById(R.id.match_web_view_rellayout);
			progressB = (ProgressBar) mView.findViewById(R.id.match_web_view_progress);
		}

		return mView;
	}

	public void setup() {

		mWebV = new WebView(getActivity());
		mWebV.getSettings().setJavaScriptEnabled(true);
		// Plugin state is set only below API 18.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mWebV.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		mWebV.getSettings().setLoadWithOverviewMode(true);
		mWebV.getSettings().setUseWideViewPort(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mWebV.setLayoutParams(params);
		mWebV.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				WebViewHandler webHandelr =new WebViewHandler(mCtx,url);
				return webHandelr.loadPage();
				}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressB.setVisibility(View.VISIBLE);
			}
			 @Override
	            public void onPageFinished(WebView view, String url) {
				 progressB.setVisibility(View.GONE);
	            }
		});
		 url = "https://m.norvilor.com/twitter/1/"+playerId+"?width=" + width + "&height="+ height;
		mWebV.loadUrl(url);
		lin.addView(mWebV);
	}

	@Override
	public void onResume() {
		super.onResume();
		PlayerTabsActivity a = (PlayerTabsActivity) getActivity();
		a.trackTab(a.getBaseTrackStr()+"Twitter");
	}

	private class setupPageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float density = getResources().getDisplayMetrics().density;
			float dpHeight = outMetrics.heightPixels / density;
			float dpWidth = outMetrics.widthPixels / density;

			int h = Math.round(dpHeight);
			int w = Math.round(dpWidth);

			width = w;
			// Height loses 150 dp, then 50 more when twitterpage is set and 25 more when powerads
			// is set. A 640 dp tall screen with both flags gives 640 - 150 - 50 - 25 = 415.
			height = h - 150;
			if (((PlayerTabsActivity) getActivity()).twitterpage) {
				height = height - 50;
			}
			if (((PlayerTabsActivity) getActivity()).powerads) {
				height = height - 25;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setup();
		}
	}
	
	/**
	 * The stored height is left unchanged, so repeated calls do not accumulate reductions; with
	 * height 415 and additionLoss 25 the page asks for 390. Needs setup to have created mWebV
	 * first, because the WebView is detached and then re-added to the layout.
	 */
	public void reloadWebView(int additionLoss){
		lin.removeAllViews();
		url = "https://m.norvilor.com/twitter/1/"+playerId+"?width=" + width + "&height="+ (height-additionLoss);
		mWebV.loadUrl(url);
		lin.addView(mWebV);
	}
	
	
}
