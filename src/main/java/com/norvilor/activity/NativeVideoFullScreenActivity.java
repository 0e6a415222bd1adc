package com.norvilor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.norvilor.R;
import com.norvilor.utility.VideoViewWithControl;

/**
 * Plays the video at url full screen, from the position (milliseconds, as text) where the feed
 * row left it.
 */
public class NativeVideoFullScreenActivity extends AppCompatActivity {

    private VideoViewWithControl videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_video_full_screen);

        Bundle b = getIntent().getExtras();
        String position = b.getString("position");
        int startAt = position != null ? Integer.parseInt(position) : 0;

        final ProgressBar progressBar = findViewById(R.id.native_video_progress);
        videoView = findViewById(R.id.native_video_view);
        videoView.setOnPreparedListener(mp -> progressBar.setVisibility(View.GONE));
        videoView.setVideoPath(b.getString("url"));
        videoView.seekTo(startAt);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
