package com.norvilor.utility;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides the loading spinner once the video is prepared and starts playback.
 */
public class CustomMediaPlayerListener implements MediaPlayer.OnPreparedListener {
	private ProgressBar progressBar;

	public CustomMediaPlayerListener(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);
		mp.start();
	}
}
