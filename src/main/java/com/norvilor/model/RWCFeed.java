package com.norvilor.model;

import android.text.format.DateUtils;

/**
 * An item of the World Cup feed; feedType tells how content_url is shown, time is unix seconds.
 */
public class RWCFeed {

	private int feedId;
	private String title;
	private int feedType;
	private String description;
	private String source;
	private String source_url;
	private boolean promoted;
	private String promoted_name;
	private String promoted_url;
	private String content_url;
	private int time;

	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFeedType() {
		return feedType;
	}

	public void setFeedType(int feedType) {
		this.feedType = feedType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public boolean isPromoted() {
		return promoted;
	}

	public void setPromoted(boolean promoted) {
		this.promoted = promoted;
	}

	public String getPromoted_name() {
		return promoted_name;
	}

	public void setPromoted_name(String promoted_name) {
		this.promoted_name = promoted_name;
	}

	public void setPromoted_url(String promoted_url) {
		this.promoted_url = promoted_url;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public void setTime(int time) {
		this.time = time;
	}

	// same wording as BaseNews.getTimeAgo
	public String getTimeAgo() {
		long millis = time * 1000L;
		if (millis >= System.currentTimeMillis()) {
			return "Just Now";
		}
		return DateUtils.getRelativeTimeSpanString(millis).toString();
	}
}
