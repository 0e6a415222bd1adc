package com.norvilor.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A VideoView with the standard play, pause and seek controls attached.
 */
public class VideoViewWithControl extends VideoView {

	public VideoViewWithControl(Context context) {
		super(context);
		addControls(context);
	}

	public VideoViewWithControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		addControls(context);
	}

	private void addControls(Context context) {
		setMediaController(new MediaController(context));
	}
}
