/*
 * Binds an array of socialFeed items to list rows, each showing one of three kinds of post:
 * Twitter, YouTube or Instagram. getView inflates one layout per new row and caches its child
 * views in a ViewHolder. It then shows either the Twitter block or the shared image block,
 * depending on the item's kind, and fills in text, icons, images and a short date. It stores the
 * row position in the holder and registers the adapter itself as the row click listener. onClick
 * uses that position to look the item up in the same array and opens a video player or a web page
 * for it.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norvilor.R;
import com.norvilor.activity.PlayVideoFullScreenActivity;
import com.norvilor.activity.URFullScreenImageActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.model.Instagram;
import com.norvilor.model.YoutubeFeed;
import com.norvilor.model.socialFeed;
import com.norvilor.model.twitterFeed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SocialFeedAdapter extends ArrayAdapter<socialFeed> implements View.OnClickListener {

	/**
	 * Context used to inflate rows, load images with Glide, read drawables and start activities.
	 * Each Intent gets FLAG_ACTIVITY_NEW_TASK so the start works even when this context is not an
	 * Activity.
	 */
	private Context mCtx;

	/**
	 * Same array handed to the superclass; getCount, getView and onClick all index into it
	 * directly by position.
	 */
	private socialFeed[] allFeeds;
	/**
	 * Calendar shared by every bind; each branch sets its time from the parsed creation time
	 * before reading the day of month.
	 */
	private Calendar calendar;
	/**
	 * Parses creation times, which must match yyyy-MM-dd HH:mm:ss; text in any other shape raises
	 * ParseException.
	 */
	private SimpleDateFormat format;
	/**
	 * Renders the month as its abbreviated name in the default locale, placed after the day number
	 * in the date view.
	 */
	private SimpleDateFormat month_date;

	public SocialFeedAdapter(Context context, socialFeed[] feeds) {
		super(context, R.layout.socialfeedview, feeds);
		mCtx = context;
		allFeeds = feeds;
		calendar = Calendar.getInstance(Locale.getDefault());
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		month_date = new SimpleDateFormat("MMM", Locale.getDefault());
	}

	/**
	 * Counts from allFeeds rather than from the superclass's data, so the row count matches the
	 * array that getView and onClick index.
	 */
	@Override
	public int getCount() {
		int size = 0;
		size = allFeeds.length;
		return size;
	}

	@Override
	public View getView(int position, View convertView,
			android.view.ViewGroup parent) {

		socialFeed currentFeed = allFeeds[position];

		ViewHolder viewHolder;
		// Inflation and findViewById run only for a new row. Recycled rows reuse the holder stored
		// as the view tag, so each branch below has to set every view it relies on.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.socialfeedview, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.feedicon);
			viewHolder.description = (TextView) convertView
					.findViewById(R.id.feedcontent);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.feedname);
			viewHolder.screenName = (TextView) convertView
					.findViewById(R.id.feedscreenname);

			viewHolder.date = (TextView) convertView
					.findViewById(R.id.feedtime);

			viewHolder.typeicon = (ImageView) convertView
					.findViewById(R.id.feedtypeicon);

			viewHolder.twitterRel = (RelativeLayout) convertView
					.findViewById(R.id.socialtwitterRel);

			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.socialYoutubeRel);
			viewHolder.youImg = (ImageView) convertView
					.findViewById(R.id.youfeedmainimg);

			viewHolder.overlay = (ImageView) convertView
					.findViewById(R.id.youfeedoverlay);

			viewHolder.subcontent = (TextView) convertView
					.findViewById(R.id.feedsubcontent);

			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.feedmainimg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Item kind is tested in the order Twitter, YouTube, Instagram, and only the first kind
		// that matches is rendered.
		if (currentFeed.isTwitter()) {
			// For Twitter the text block is shown and the shared image block used by YouTube and
			// Instagram is hidden.
			viewHolder.layout.setVisibility(View.GONE);
			viewHolder.twitterRel.setVisibility(View.VISIBLE);
			final twitterFeed feed = currentFeed.getTwitterfeed();

			viewHolder.icon.setVisibility(View.VISIBLE);
			// Only the avatar URL is upgraded from http to https before loading; the tweet image
			// URL is loaded as given.
			String icon_url = feed.getIconUrl().replace("http://", "https://");
			Glide.with(mCtx).load(icon_url)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(viewHolder.icon);

			viewHolder.name.setText(feed.getName());
			// The screen name gets an @ prefix, so a screen name abc is shown as @abc.
			viewHolder.screenName.setText("@" + feed.getScreenName());
			viewHolder.description.setText(feed.getTweet());
			viewHolder.typeicon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.socialtwitter));
			// When the tweet has an image, a tap on it opens the full-screen viewer. Because the
			// image view then handles its own click, taps on the image do not reach the row-level
			// onClick.
			if (feed.isHasImage()) {
				viewHolder.image.setVisibility(View.VISIBLE);
				Glide.with(mCtx).load(feed.getImageUrl())
						.fallback(R.drawable.inews_default)
						.transition(DrawableTransitionOptions.withCrossFade())
						.into(viewHolder.image);
				// These values are copied into final locals so the lambda captures this item's
				// data, not whatever the recycled row shows later.
				final String tweet = feed.getTweet();
				final String name = feed.getName();
				final String imageUrl = feed.getImageUrl();
				final String screenName = feed.getScreenName();
				viewHolder.image.setOnClickListener(v -> {
                    Intent mIntent = new Intent(mCtx,
                            URFullScreenImageActivity.class);
                    mIntent.putExtra("name", name);
                    mIntent.putExtra("text", tweet);
                    mIntent.putExtra("image", imageUrl);
                    mIntent.putExtra("src_name", screenName);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(mIntent);
                });
			} else {
				viewHolder.image.setVisibility(View.GONE);
			}

			// The date text is the day of month followed by the short month name, both read from
			// the Calendar after it is set to the parsed time. On a parse failure the exception is
			// only printed.
			try {
				Date date = format.parse(feed.getCreateTime());
				calendar.setTime(date);
				SimpleDateFormat month_date = new SimpleDateFormat("MMM",
						Locale.getDefault());
				String month_name = month_date.format(calendar.getTime());
				int datenumber = calendar.get(Calendar.DAY_OF_MONTH);
				viewHolder.date.setText(datenumber + " " + month_name);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (currentFeed.isYoutube()) {

			// YouTube uses the shared image block with the play overlay shown and the avatar
			// hidden; the screen name is emptied because this kind has none.
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.twitterRel.setVisibility(View.GONE);
			viewHolder.overlay.setVisibility(View.VISIBLE);
			final YoutubeFeed feed = currentFeed.getYoutubefeed();
			viewHolder.icon.setVisibility(View.GONE);
			viewHolder.name.setText(feed.getName());
			viewHolder.typeicon.setImageDrawable(mCtx.getResources()
					.getDrawable(R.drawable.socialyouttube));
			viewHolder.screenName.setText("");
			// The thumbnail address is built from the video id alone, so the item needs no image
			// URL of its own.
			String imageurl = "https://img.youtube.com/vi/" + feed.getVideoId()
					+ "/hqdefault.jpg";
			Glide.with(mCtx).load(imageurl).fallback(R.drawable.inews_default)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(viewHolder.youImg);
			// With no description, subcontent is cleared so no text from a recycled row remains.
			if (feed.isHasdesc()) {
				viewHolder.subcontent.setText(feed.getDescription());
			} else {
				viewHolder.subcontent.setText("");
			}
			try {
				Date date = format.parse(feed.getCreateTime());
				calendar.setTime(date);
				String month_name = month_date.format(calendar.getTime());
				int datenumber = calendar.get(Calendar.DAY_OF_MONTH);
				viewHolder.date.setText(datenumber + " " + month_name);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (currentFeed.isInstagram()) {
			// Instagram shares the image block with YouTube but hides the play overlay.
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.twitterRel.setVisibility(View.GONE);
			viewHolder.overlay.setVisibility(View.GONE);
			Instagram feed = currentFeed.getInstagramfeed();
			// Fields whose value is the literal text null are treated as absent and render as
			// empty text or a hidden avatar. Without a caption, name, screen name, subcontent and
			// avatar are all cleared at once.
			if (feed.isHasCaption()) {
				if (!feed.getIconUrl().equals(new String("null"))) {
					viewHolder.icon.setVisibility(View.VISIBLE);
					Glide.with(mCtx).load(feed.getIconUrl())
							.transition(DrawableTransitionOptions.withCrossFade())
							.into(viewHolder.icon);
				} else {
					viewHolder.icon.setVisibility(View.GONE);
				}
				if (!feed.getName().equals(new String("null"))) {
					viewHolder.name.setText(feed.getName());
				} else {
					viewHolder.name.setText("");
				}
				if (!feed.getUsername().equals(new String("null"))) {
					viewHolder.screenName.setText(feed.getUsername());
				} else {
					viewHolder.screenName.setText("");
				}
				if (!feed.getDescription().equals(new String("null"))) {
					viewHolder.subcontent.setText(feed.getDescription());
				} else {
					viewHolder.subcontent.setText("");
				}
			} else {
				viewHolder.name.setText("");
				viewHolder.screenName.setText("");
				viewHolder.subcontent.setText("");
				viewHolder.icon.setVisibility(View.GONE);
			}

			viewHolder.typeicon.setImageDrawable(mCtx.getResources().getDrawable(
					R.drawable.socialinstagram));
			// The height in the layout params is set to the width value before loading, so both
			// dimensions use the same value.
			if (!feed.getImageUrl().equals(new String("null"))) {
				int width = viewHolder.youImg.getLayoutParams().width;
				viewHolder.youImg.getLayoutParams().height = width;
				Glide.with(mCtx).load(feed.getImageUrl()).fallback(R.drawable.inews_default)
						.transition(DrawableTransitionOptions.withCrossFade())
						.into(viewHolder.youImg);
			} else {
				// With no image, Glide.clear cancels any pending load and empties the view, so a
				// recycled row does not keep another item's picture.
				Glide.with(mCtx).clear(viewHolder.youImg);
			}
			try {
				Date date = format.parse(feed.getCreateTime());
				calendar.setTime(date);
				String month_name = month_date.format(calendar.getTime());
				int datenumber = calendar.get(Calendar.DAY_OF_MONTH);
				String value = datenumber + " " + month_name;
				viewHolder.date.setText(value);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		// Position is stored on every bind, not only at inflation, because a recycled row now
		// stands for a different item and onClick reads this value.
		viewHolder.tag = position;

		convertView.setOnClickListener(this);

		// Return the completed view to render on screen
		return convertView;
	}

	/**
	 * Reads the position from the clicked row's holder and opens a destination for that item.
	 * YouTube opens the full-screen player with the video id. Instagram opens a web view with the
	 * item's link. Twitter opens a web view with a status URL built from the screen name and tweet
	 * id.
	 */
	@Override
	public void onClick(View v) {

		ViewHolder viewHolder = (ViewHolder) v.getTag();

		socialFeed selected = allFeeds[viewHolder.tag];

		if (selected.isYoutube()) {
			YoutubeFeed feed = selected.getYoutubefeed();
			Intent mIntent = new Intent(mCtx, PlayVideoFullScreenActivity.class);
			mIntent.putExtra("video_id", feed.getVideoId());
			// Every branch passes the same fixed title extra.
			mIntent.putExtra("title", "NewsWithFlurry");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(mIntent);
		} else if (selected.isInstagram()) {
			Instagram instagram = selected.getInstagramfeed();
			Intent mIntent = new Intent(mCtx, WebViewActivity.class);
			String url = instagram.getLink();
			mIntent.putExtra("url", url);
			mIntent.putExtra("title", "NewsWithFlurry");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(mIntent);
		} else if (selected.isTwitter()) {
			twitterFeed twitter = selected.getTwitterfeed();
			String url = "https://twitter.com/" + twitter.getScreenName()
					+ "/statuses/" + twitter.getTwitterId();

			Intent mIntent = new Intent(mCtx, WebViewActivity.class);

			mIntent.putExtra("url", url);
			mIntent.putExtra("title", "NewsWithFlurry");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mCtx.startActivity(mIntent);

		}
	}

	/**
	 * Caches a row's child views plus its item position. layout holds the image block used by
	 * YouTube and Instagram, and twitterRel holds the Twitter-only block.
	 */
	private static class ViewHolder {
		TextView name;
		TextView screenName;
		TextView date;
		TextView description;
		TextView subcontent;

		RelativeLayout twitterRel;
		RelativeLayout layout;

		ImageView icon;
		ImageView youImg;
		ImageView image;
		ImageView overlay;
		ImageView typeicon;

		int tag;

	}
}
