/*
 * Loads a league-specific web page in a WebView sized to the screen in dp. onCreate records the
 * league id and application context and starts an AsyncTask that does no background work; its
 * onPostExecute calls setup on the main thread only while isLive is true. setup configures the
 * WebView, works out width and height, lowering height for the activity's twitterpage and powerads
 * flags, loads the URL and adds the view to the layout cached by onCreateView. ReloadWebView
 * reloads with the height further reduced by a banner size.
 */
package com.norvilor.fragment;

import android.annotation.SuppressLint;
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
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.model.WebViewHandler;
import com.norvilor.utility.WebViewZoom;

/**
 * Fragment for League Twitter webview.
 *
 */

@SuppressLint("SetJavaScriptEnabled")
public class LeagueTwitterFragment extends Fragment{
	private WebView mWebV;
	private View mView;
	private Context mCtx;
	private String leagueId,url;
	private WebViewHandler webVhandler;
	private ProgressBar progressB;
	private RelativeLayout lin;
	/**
	 * Set true in onCreate and false in onDestroy, so a task finishing after destruction skips
	 * setup.
	 */
	private boolean isLive;
	
	/**
	 * Measured in dp by setup; ReloadWebView reuses them, so it must run after setup.
	 */
	private int width,height;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isLive =true;

		leagueId = getActivity().getIntent().getExtras().getString("league_id");
		// The application context is handed to every WebViewHandler created for link clicks.
		mCtx = getActivity().getApplicationContext();
		
		new setupPageTask().execute();
		
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState){
		// The view is inflated once and then returned again, so lin and progressB stay the same
		// objects setup and ReloadWebView add to.
		if(mView==null){
			mView  = inflater.inflate(R.layout.match_wev_view, container, false);

			lin = (RelativeLayout) mView.findViewById(R.id.match_web_view_rellayout);
			progressB	= (ProgressBar) mView.findViewById(R.id.match_web_view_progress);
			
		}
		
		return mView ;

	}
	
	private void setup(){
		mWebV = new WebViewZoom(getActivity());
		mWebV.getSettings().setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Plugin state is only set on API levels below 18.
			mWebV.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

		mWebV.getSettings().setLoadWithOverviewMode(true);
		mWebV.getSettings().setUseWideViewPort(true);

		RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mWebV.setLayoutParams(lpp);
		mWebV.setWebViewClient(new WebViewClient() 
		{
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) 
		    {  
				// A new handler is made for every link; its loadPage result is returned, where
				// true stops the WebView from loading the URL itself.
				webVhandler = new WebViewHandler(mCtx, url);
				boolean loading = webVhandler.loadPage();
		       return loading;
		    } 
			
			@Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon)
		    {
				// The page stays hidden and the progress bar shows until onPageFinished reverses
				// both.
				view.setVisibility(View.INVISIBLE);
				progressB.setVisibility(View.VISIBLE);
		           
		    }
			
			
			@Override
		    public void onPageFinished(WebView view, String url) 
		    {
				view.setVisibility(View.VISIBLE);
				
				progressB.setVisibility(View.GONE);
		    }
		}); 

		Display display = getActivity().getWindowManager().getDefaultDisplay(); 
	    DisplayMetrics outMetrics = new DisplayMetrics (); 
	    display.getMetrics(outMetrics);

	    float density  = getResources().getDisplayMetrics().density;
	    // For a 1080x1920 px screen at density 3 this gives 360x640 dp; height becomes 640 - 150 =
	    // 490, then 440 with twitterpage and 415 if powerads is also set.
	    float dpHeight = outMetrics.heightPixels / density;
	    float dpWidth  = outMetrics.widthPixels / density;
	    int screenWidth = Math.round(dpWidth);
	    int screenHeight = Math.round(dpHeight);
	    
	    this.width = screenWidth;
        this.height = screenHeight-150;
		if(((LeagueTabsActivity)getActivity()).twitterpage){
			height -= 50 ;
		}



		if(((LeagueTabsActivity)getActivity()).powerads){
			this.height -= 25;
		}

		
		url="https://m.scoresite.example/twitter/4/"+leagueId+"?width="+width+"&height="+height;
		// clearCache(true) also drops disk-cached files, so each load fetches fresh content.
		mWebV.clearCache(true);
		mWebV.setVisibility(View.VISIBLE);
		mWebV.loadUrl(url);
		lin.addView(mWebV);
	}
	
	public void ReloadWebView(int bannerSize){
		// The WebView is removed before being added back, since a view can have only one parent.
		lin.removeAllViews();
		
		// bannerSize is subtracted only in the URL and the stored height is unchanged, so repeated
		// reloads don't shrink it further.
		url="https://m.scoresite.example/twitter/4/"+leagueId+"?width="+width+"&height="+(height - bannerSize);
		
		mWebV.clearCache(true);
		mWebV.setVisibility(View.VISIBLE);
		mWebV.loadUrl(url);
		lin.addView(mWebV);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		LeagueTabsActivity p = ((LeagueTabsActivity)getActivity());
		p.trackTab(p.getBaseTrackStr()+"Twitter");
	}

	@Override
	public void onDestroy() {
		isLive = false;
		super.onDestroy();
	}

	/**
	 * Its empty background step only defers setup to a later main-thread callback after onCreate
	 * returns.
	 */
	private class setupPageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result){

			if(isLive){
				setup();
			}
		}

	}

}
