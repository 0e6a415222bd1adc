/*
 * Represents one news item whose fields arrive as strings, and derives a Calendar from the date
 * string so the item can report how long ago it was published. The twelve-argument constructor,
 * the copy constructor and setDate each parse date into newsCalendar. The no-argument constructor
 * does not, so an item filled through field access or the other setters has a null newsCalendar
 * until setDate runs. getTimeAgo reads that calendar, so it may only be called after a date has
 * been parsed.
 */
package com.norvilor.model;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Locale;

public class BaseNews {
	public String id ;
	public String title;
	public String url;
	public String image;
	public String body;
	public String src_name;
	public String src_url;
	public String date;
	public String yt_video;
	public String promoted;
	public String image_large;
	public String internal;
	/**
	 * Package-private and derived from date. It is replaced on each parse, and it can also be set
	 * directly, in which case it no longer matches date.
	 */
	Calendar newsCalendar;

	public String getInternal() {
		return internal;
	}
	public void setInternal(String internal) {
		this.internal = internal;
	}
	public String getImage_large() {
		return image_large;
	}
	public void setImage_large(String image_large) {
		this.image_large = image_large;
	}
	
	
	
	public String getYt_video() {
		return yt_video;
	}

	public void setYt_video(String yt_video) {
		this.yt_video = yt_video;
	}

	public String getPromoted() {
		return promoted;
	}

	public void setPromoted(String promoted) {
		this.promoted = promoted;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSrc_name() {
		return src_name;
	}

	public void setSrc_name(String src_name) {
		this.src_name = src_name;
	}

	public String getSrc_url() {
		return src_url;
	}

	public void setSrc_url(String src_url) {
		this.src_url = src_url;
	}

	
	
	public Calendar getNewsCalendar() {
		return newsCalendar;
	}

	public void setNewsCalendar(Calendar newsCalendar) {
		this.newsCalendar = newsCalendar;
	}

	public String getDate() {
		return date;
	}



	public BaseNews (String id, String title, String url, String image, String body, String src_name, String src_url, String date, String yt_video, String promoted, String image_large,String internal) {
		this.id = id ;
		this.title = title;
		this.url = url;
		this.image = image;
		this.body = body;
		this.src_name = src_name;
		this.src_url = src_url;
		this.date = date;
		this.yt_video = yt_video;
		this.promoted = promoted;
		this.image_large = image_large;
		this.internal = internal;
		setNewsCalendar();
	
	}
	public BaseNews() {
		
	}
	
	/**
	 * Copies the string fields by reference and parses date again rather than sharing the source's
	 * calendar, so the copy gets its own Calendar instance.
	 */
	public BaseNews(BaseNews origNews) {
		this.id = origNews.id ;
		this.title = origNews.title;
		this.url = origNews.url;
		this.image = origNews.image;
		this.body = origNews.body;
		this.src_name = origNews.src_name;
		this.src_url = origNews.src_url;
		this.date = origNews.date;
		this.yt_video = origNews.yt_video;
		this.promoted = origNews.promoted;
		this.image_large = origNews.image_large;
		this.internal = origNews.internal;
		setNewsCalendar();
	}
	
	/**
	 * The only setter that keeps newsCalendar in step with date.
	 */
	public void setDate(String date) {	
		this.date = date;	
		setNewsCalendar();	
	}	

	
	// date holds unix seconds
	private void setNewsCalendar() {
		// A null date leaves any earlier calendar untouched, and a non-numeric date throws
		// NumberFormatException from parseLong. For example, "1500000000" becomes 1500000000000
		// ms.
		if (date != null) {
			long lDate = Long.parseLong(date) * 1000;
			
			newsCalendar = Calendar.getInstance(Locale.getDefault());
			newsCalendar.setTimeInMillis(lDate);
		}
	}
	
	public String getTimeAgo() {
		long now = System.currentTimeMillis();
		// A publication time at or after now returns a fixed label instead of a relative span,
		// which would otherwise read as a future time.
		if (newsCalendar.getTimeInMillis() >= now) {
			return "Just Now";
		}
		// The single-argument overload measures the span against the current time and gives text
		// such as "5 minutes ago".
		CharSequence timeStr = DateUtils.getRelativeTimeSpanString(newsCalendar.getTimeInMillis());
		
		return timeStr.toString();
			
	}
	
}
