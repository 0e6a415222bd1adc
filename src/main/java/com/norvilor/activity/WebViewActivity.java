package com.norvilor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilor.R;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.WebViewHandler;

/**
 * Shows the page at url under its title. The app's own norvilor:// links in the page go to
 * WebViewHandler; an email extra adds a button that writes to that address.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);

        Bundle b = getIntent().getExtras();
        String url = b.getString("url");
        title = b.getString("title");
        final String email = b.getString("email");

        TextView titleView = findViewById(R.id.web_view_title);
        titleView.setText(title);

        Button emailButton = findViewById(R.id.web_view_email);
        if (email != null && !email.equals("null")) {
            emailButton.setVisibility(View.VISIBLE);
            emailButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
        } else {
            emailButton.setVisibility(View.GONE);
        }

        final RelativeLayout progressRel = findViewById(R.id.web_view_progress);
        webView = findViewById(R.id.web_view_page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("norvilor")) {
                    return new WebViewHandler(WebViewActivity.this, link).loadPage();
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                progressRel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                progressRel.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        URGoogleTracker.trackScreen("WebView " + title);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
