/*
 * Shows a club's social feed page in a zoomable WebView whose address carries the screen size in
 * dp. onCreate reads club_id from the activity intent and starts setupPageTask, which converts the
 * display's pixel size to dp and stores width and height. Its onPostExecute calls setup, which
 * builds the WebView, loads the sized address and adds the view to webLayout. setup needs
 * webLayout and progressB, which onCreateView sets. Each load hides the WebView and shows the
 * progress bar until the page finishes, and link taps are passed to WebViewHandler.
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
import android.widget.RelativeLayout.LayoutParams;

import androidx.fragment.app.Fragment;

import com.norvilor.R;
import com.norvilor.activity.URClubTabActivity;
import com.norvilor.model.WebViewHandler;
import com.norvilor.utility.WebViewZoom;

@SuppressWarnings({"deprecation", "unused"})
public class URClubTwitterFragment extends Fragment {
	
	private View mView;
	private Context mCtx;
	private WebViewZoom mWebV;
	private RelativeLayout webLayout;
	private ProgressBar progressB;
	private String clubId;
	private String url;
	private int width;
	private int height;


	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// Needs the launching intent to carry extras with "club_id".
		clubId = this.getActivity().getIntent().getExtras().getString("club_id");
		mCtx =this.getActivity().getApplicationContext();
		new setupPageTask().execute();	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(mView==null){
			mView = inflater.inflate(R.layout.match_wev_view, container, false);
			webLayout = (RelativeLayout) mView.findViewById(R.id.match_web_view_rellayout);
			progressB = (ProgressBar) mView.findViewById(R.id.match_web_view_progress);
		}
		return mView;
	}
	
	
	public void setup(){

		mWebV = new WebViewZoom(getActivity());
		mWebV.getSettings().setJavaScriptEnabled(true);
		// The plugin setting is only applied below API level 18.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mWebV.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		mWebV.getSettings().setLoadWithOverviewMode(true);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mWebV.setLayoutParams(params);
		mWebV.setWebViewClient( new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// WebViewHandler decides each link. A true result stops this WebView from
						// loading the URL itself.
						return new WebViewHandler(mCtx, url).loadPage();
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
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
		// width and height are the dp values from setupPageTask. For example, 360 and 490 end up
		// as the width and height query parameters.
		url = "https://m.norvilor.com/twitter/6/"+clubId+"?width="+width+"&height="+height;
		mWebV.loadUrl(url);
		mWebV.clearCache(true);
		webLayout.addView(mWebV);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		URClubTabActivity urct = (URClubTabActivity) this.getActivity();
		String tabName = urct.getBaseTrackStr()+"Twitter";
		urct.trackTab(tabName);
	}
	
	private class setupPageTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			Display display = getActivity().getWindowManager().getDefaultDisplay();
		    DisplayMetrics outMetrics = new DisplayMetrics ();
		    
			display.getMetrics(outMetrics);
	
			float density  = getResources().getDisplayMetrics().density;
			// For example, a 1080 × 1920 pixel screen at density 3 gives 360 × 640 dp.
			float dpHeight = (float)outMetrics.heightPixels / density;
			float dpWidth  = (float)outMetrics.widthPixels / density;
			dpWidth  = Math.round(dpWidth);
			dpHeight = Math.round(dpHeight);
		    width = (int)dpWidth;
		    height = (int)dpHeight;
		    // Height is reduced by 150 dp, so 640 becomes 490.
		    height-=150;
			return null;
		}
		
		@Override
		protected void onPostExecute(Void message) {
			setup();	
		}
	}
}
