/*
 * Hosts a zoomable web view that shows the predictor front page supplied by PredictorHelper.
 * onCreateView inflates the layout once and keeps it, and onActivityCreated, which runs after it,
 * configures the web view, installs its clients and starts loading the page. While a page loads,
 * the web view is hidden behind a progress layout. Links the page opens are passed to
 * WebViewHandler, and full-screen video views are handed to an external player.
 */
package com.norvilor.fragment;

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

import androidx.fragment.app.Fragment;

import com.norvilor.R;
import com.norvilor.activity.PredictorTabsActivity;
import com.norvilor.helper.PredictorHelper;
import com.norvilor.model.WebViewHandler;
import com.norvilor.utility.WebViewZoom;

import java.lang.reflect.Field;

public class URPredictorHomeWebFragment extends  Fragment{

	/**
	 * Application context taken in onCreate; it is used for the helper and for each
	 * WebViewHandler.
	 */
	private Context mCtx;
	private WebViewZoom webView;
	private RelativeLayout progressRel;
	private WebViewHandler webVh;
	private PredictorHelper predictHelper;
	private String url ;

	/**
	 * Cached root view. onCreateView returns it again on later calls, so webView and progressRel
	 * keep pointing at the same widgets.
	 */
	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = getActivity().getApplicationContext();
		predictHelper = new PredictorHelper(mCtx);
		url = predictHelper.predictorFrontPage();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on webView having been set by onCreateView, which runs before this callback.
		webView.getSettings().setJavaScriptEnabled(true);
		// Plugin state is only set below API 18.
		if(Build.VERSION.SDK_INT < 18){
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}


		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onShowCustomView(View view,CustomViewCallback callback) {
				super.onShowCustomView(view,callback);

				// Handles only a FrameLayout whose focused child is a VideoView; any other custom
				// view is left to the superclass.
				if(view instanceof FrameLayout){
					FrameLayout frame = (FrameLayout) view;
					if(frame.getFocusedChild() instanceof VideoView){
						VideoView video = (VideoView) frame.getFocusedChild();
						Uri theURI = null;
						try {
							// Read the video's URI via reflection and hand it to an external player
							Field f = VideoView.class.getDeclaredField("mUri");
							f.setAccessible(true);
							theURI = (Uri) f.get(video);
							Intent callTubePlayer = new Intent();
							callTubePlayer.setData(theURI);
							callTubePlayer.setAction(Intent.ACTION_VIEW);

							// Opens the URI with ACTION_VIEW so an app that handles it can play
							// it. Failures, such as no matching app or a missing field, are
							// printed.
							startActivity(callTubePlayer);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}


		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlLink) {
				webVh = new WebViewHandler(mCtx, urlLink);

				// WebViewHandler decides: returning true stops the web view from loading the link
				// itself, and false lets it load here.
				return webVh.loadPage();
			}

			// Hides the web view and brings the progress layout forward at each page start;
			// onPageFinished reverses both.
			@Override
			public void onPageStarted(WebView view, String urlLinr, Bitmap favicon) {

				((View) view).setVisibility(View.GONE);
				progressRel.setVisibility(View.VISIBLE);
				progressRel.bringToFront();

			}



			@Override
			public void onPageFinished(WebView view, String urlLink) {

				progressRel.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
				view.bringToFront();


			}

		});


			// Loads the URL each time this callback runs, even when the cached view already shows
			// the page.
			webView.loadUrl(url);



	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		if(mView == null){
			mView = inflater.inflate(R.layout.predictor_web_home, container, false);
			progressRel = (RelativeLayout) mView.findViewById(R.id.predictor_web_fragment_progress_rel);
			webView = (WebViewZoom) mView.findViewById(R.id.predictorwebHome);
		}
	
		
		return mView;
	}

	@Override
	public void onResume() {
		// On each resume, this reports this tab to the host's trackTab; the cast requires a
		// PredictorTabsActivity host.
		super.onResume();
		((PredictorTabsActivity) getActivity()).trackTab(((PredictorTabsActivity) getActivity()).getBaseTrackStr()+"Predictor web home");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
