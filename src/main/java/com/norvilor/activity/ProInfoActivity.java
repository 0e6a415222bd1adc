/*
 * Shows an info screen with three buttons. Close finishes the activity, and the other two open the
 * privacy page and the subscription page in whatever app handles web links.
 */
package com.norvilor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilor.R;

public class ProInfoActivity extends AppCompatActivity {

    /**
     * mSub is bound to the terms button and opens the subscription page.
     */
    private Button mCloseButton, mPrivacy, mSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pro_info);

        mCloseButton = (Button) findViewById(R.id.pro_info_close_button);
        mPrivacy = (Button) findViewById(R.id.subscription_privacy_button);
        mSub = (Button) findViewById(R.id.subscription_terms_button);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressed();
            }
        });

        mPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPolicy();
            }
        });

        mSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSubscription();
            }
        });
    }

    private void goToPolicy() {
        // An ACTION_VIEW intent with an https Uri goes to a browser-capable app; startActivity
        // throws ActivityNotFoundException if no app can handle it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchcentre.example/privacy"));
        startActivity(browserIntent);
    }

    private void goToSubscription() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchcentre.example/subscription"));
        startActivity(browserIntent);
    }

    private void backPressed() {
        // finish() closes this screen and returns to the activity beneath it, just as the Back key
        // would.
        finish();
    }
}
