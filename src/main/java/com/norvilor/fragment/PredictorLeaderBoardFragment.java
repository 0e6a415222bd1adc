package com.norvilor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvilor.R;
import com.norvilor.activity.PredictorTabsActivity;
import com.norvilor.model.WebViewHandler;
import com.norvilor.utility.WebViewZoom;

import org.OpenUDID.OpenUDID_manager;

public class PredictorLeaderBoardFragment extends Fragment implements View.OnClickListener {

	private View mView;
	private Context mCtx;
	private LinearLayout lin;
	private String leagueId, weburl;
	private WebViewZoom web;
	private WebViewHandler webVh;

	@Override
	public void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		leagueId = getArguments().getString("id");
		mCtx = getActivity().getApplicationContext();
		String udid = OpenUDID_manager.getOpenUDID();
		// The league id comes from the fragment arguments, and the device id is appended as the
		// token of the leaderboard URL.
		weburl = "https://m.sportsapp.example/app/league/predictor/" + leagueId + "?token=" + udid;
	}


	@Override
	/**
	 * Called when Fragment is loaded
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mView == null) {
			mView = inflater
					.inflate(R.layout.leaderboard, container, false);
			lin = (LinearLayout)mView.findViewById(R.id.leaderboard_web);
			TextView predictorText = (TextView) mView.findViewById(R.id.predictText);
			Button share = (Button) mView.findViewById(R.id.predictShare);
			share.setOnClickListener(this);
			predictorText.setText(mCtx.getResources().getString(R.string.sharenowtowin));
			web = new WebViewZoom(getActivity());
			web.getSettings().setJavaScriptEnabled(true);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			web.setLayoutParams(param);


			// Plugin state is set only on versions older than JELLY_BEAN_MR2.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				web.getSettings().setPluginState(WebSettings.PluginState.ON);
			}
			web.getSettings().setLoadWithOverviewMode(true);
			web.getSettings().setUseWideViewPort(true);
			web.getSettings().setBuiltInZoomControls(true);
			// Page scripts reach MyJS as the global object "predictor", for example
			// predictor.sendToAndroid(h).
			web.addJavascriptInterface(new MyJS(), "predictor");
			web.loadUrl(weburl);
			lin.addView(web);
			web.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(url.contains("norvilor://predictor/share")){
						String[] vals = url.split("/");
						String points = vals[vals.length - 1];
						sharePoints(points);
						return true;
					} else if(url.contains("norvilor://predictor/round-toggle")){
						// On versions before KITKAT the page's getHeight() script is run; on later
						// versions the toggle is simply consumed.
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
							web.loadUrl("javascript:getHeight();");
						}
						return true;
					} else {
						// Any other link goes to WebViewHandler, whose result decides whether the
						// WebView loads it itself.
						webVh = new WebViewHandler(mCtx, url);
						return webVh.loadPage();
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {

				}

				@Override
				public void onPageFinished(WebView wview, String url) {


				}
			});





		}

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		PredictorTabsActivity activity = (PredictorTabsActivity) getActivity();
		activity.trackTab(activity.getBaseTrackStr() + "LeaderBoard");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Shares an invitation to play the predictor
	 */
	public void shareMessage(){

		// The text joins the message and the league link with no space between them.
		String str = "I've made my predictions on the @sportsapp 6 Nations Predictor. Play now to win cool prizes daily!"
			+"http://www.sportsapp.example/predictor/"+leagueId;

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sports App");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, str);
		startActivity(Intent.createChooser(sharingIntent, null));
	}

    /**
     * Shares the current points tally
     * @param points
     */
    public void sharePoints(String points){

        // The points string from the share URL is inserted into the text exactly as received.
        String str = "My current points tally is " + points + " on the @sportsapp 6 Nations Predictor. Play now! #SixNations2017."
                +"http://www.sportsapp.example/predictor/"+leagueId;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sports App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, str);
        startActivity(Intent.createChooser(sharingIntent, null));
    }

	public class MyJS {

		MyJS(){

		}

		@JavascriptInterface
		public void sendToAndroid(final int height) {
			final int resizeH = height * 2;
			// JavaScript interface calls arrive off the UI thread, so the layout change is posted
			// to the UI thread.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The container height is set to twice the reported value, for example 300
					// becomes 600 pixels, while its width stays MATCH_PARENT.
					lin.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, resizeH));

				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		// The share button is the only view that registers this listener, so any click here sends
		// the invitation message.
		shareMessage();
		
	}

}
