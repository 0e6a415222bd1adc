package com.norvilor.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that zooms by pinch without showing the on-screen zoom buttons.
 */
public class WebViewZoom extends WebView {

	public WebViewZoom(Context context) {
		super(context);
		hideZoomButtons();
	}

	public WebViewZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideZoomButtons();
	}

	private void hideZoomButtons() {
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setDisplayZoomControls(false);
	}
}
