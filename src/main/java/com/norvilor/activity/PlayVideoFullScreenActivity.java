package com.norvilor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubeIntents;
import com.norvilor.helper.URGoogleTracker;

/**
 * Plays the YouTube video video_id through a YouTube intent, then closes.
 */
public class PlayVideoFullScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        String title = b.getString("video_title");
        if (title == null) {
            title = b.getString("title");
        }
        URGoogleTracker.trackScreen("Video " + title);
        startActivity(YouTubeIntents.createPlayVideoIntent(this, b.getString("video_id")));
        finish();
    }
}
