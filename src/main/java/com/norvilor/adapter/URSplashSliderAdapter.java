/*
 * Supplies a three-page ViewPager for the start screen, each page showing a title, a subtitle and
 * a muted video bundled in the app. instantiateItem wraps the inflated page in a full-size
 * RelativeLayout and picks the text and video by position. For each page it registers a prepared
 * listener that silences and starts playback, and a completion listener. All pages share the
 * complete flag, so the listener given to the constructor gets at most one videoCompleted call per
 * adapter, from whichever video finishes first.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvilor.R;
import com.norvilor.activity.StartActivity;

public class URSplashSliderAdapter extends PagerAdapter implements View.OnClickListener {
	/**
	 * Receives the single videoCompleted call; it must be non-null, because onCompletion calls it
	 * without a check.
	 */
	private StartActivity.videoCompleteListener mListener;
    private LayoutInflater inflater;
    /**
     * Starts false and is set true once any page's video completes; no shown code resets it, which
     * caps the callback at one call.
     */
    private  boolean complete;
    private Context mCtx;

    public URSplashSliderAdapter(Context ctx, StartActivity.videoCompleteListener listener){
        this.mCtx = ctx;
		mListener = listener;
        inflater = LayoutInflater.from(ctx);
    }
		
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        
        final RelativeLayout layout = new RelativeLayout(mCtx);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
           layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
           layout.setLayoutParams(layoutParams);

		View view = inflater.inflate(R.layout.video_splash_pager, container, false);


		// Declared final so the prepared-listener lambda can start playback on it.
		final VideoView videoView = (VideoView) view.findViewById(R.id.video_view);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView subTitleView = (TextView) view.findViewById(R.id.sub_title);

		if (position == 0 ) {
			titleView.setText(R.string.splash_title_1);
			subTitleView.setText(R.string.splash_subtitle_1);
			// The android.resource scheme points the VideoView at a resource packaged inside this
			// app, addressed by the app's package name.
			videoView.setVideoURI(Uri.parse("android.resource://"+mCtx.getPackageName()+"/2131689474"));
			// Volume 0 on both channels mutes the clip, and playback starts as soon as the media
			// is prepared.
			videoView.setOnPreparedListener(mp -> {
				mp.setVolume(0.0f, 0.0f);
				videoView.start();
				//mp is your MediaPlayer instance
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Checking before setting means that later completions, from this page or
					// another, no longer reach the listener.
					if (!complete){
						mListener.videoCompleted();
						complete = true;
					}


				}
			});
		} else if (position == 1) {
			titleView.setText(R.string.splash_title_2);
			subTitleView.setText(R.string.splash_subtitle_2);
			videoView.setVideoURI(Uri.parse("android.resource://"+mCtx.getPackageName()+"/2131689475"));
			videoView.setOnPreparedListener(mp -> {
				mp.setVolume(0.0f, 0.0f);
				videoView.start();
				//mp is your MediaPlayer instance
			});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (!complete){
					mListener.videoCompleted();
					complete = true;
				}
			}
		});
		} else if (position == 2) {
			titleView.setText(R.string.splash_title_3);
			subTitleView.setText(R.string.splash_subtitle_3);
			videoView.setVideoURI(Uri.parse("android.resource://"+mCtx.getPackageName()+"/2131689476"));
			videoView.setOnPreparedListener(mp -> {
				mp.setVolume(0.0f, 0.0f);
				videoView.start();
				//mp is your MediaPlayer instance
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (!complete){
						mListener.videoCompleted();
						complete = true;
					}
				}
			});

		}

        layout.addView(view);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    	((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of position branches in instantiateItem.
        return 3;
    }

	@Override
	public void onClick(View v) {
	}

}
