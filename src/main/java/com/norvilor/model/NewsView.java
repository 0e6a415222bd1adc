/*
 * Extends FavNews with extra article fields and, on construction, sets the inherited newsCalendar
 * from the update timestamp. Several arguments go both to the superclass and to fields here, for
 * example yt becomes video_id and is also passed up.
 */
package com.norvilor.model;

import java.util.ArrayList;

public class NewsView extends FavNews {

	public String created_at, updated_at,date_start,date_end, guid,body_orig,feed_id, youtube_video, thumbnail, video_id;
	public String promoted, image_large, internal;
	public int views;
	
	public NewsView(String id, String title, String strId, String article_body,String feed_id_,String youtube_vid, String subtitle, String date,
					ArrayList<String> player_ids, ArrayList<String> team_ids, ArrayList<String> league_ids,
					String cca, String uda, String ds, String de, String guid,String body_org, String feed_i, String yt_vid, String thumb,
					int views, String yt, String pro, String img, String in) {
	
		// The superclass gets a subset first; the assignments below store the rest, and feed_i and
		// yt_vid are separate from the feed_id_ and youtube_vid passed up.
		super(id, title, strId, article_body, feed_id_, youtube_vid, subtitle, date, yt, pro, img, in, player_ids, team_ids, league_ids);
		this.created_at = cca;
		this.updated_at = uda;
		this.date_start = ds;
		this.date_end = de;
		this.guid = guid;
		this.body_orig = body_org;
		this.feed_id = feed_i;
		this.youtube_video = yt_vid;
		this.thumbnail = thumb;
		this.views = views;
		this.video_id = yt;
		this.promoted = pro;
		this.image_large = img;
		this.internal = in;
		
		//calculate latest update date time
		String[] updateDateTime = uda.split(" ");
		// uda must read year-month-day, one space, then hour:minute:second; without the space
		// updateDateTime[1] throws ArrayIndexOutOfBoundsException, and a null uda throws
		// NullPointerException.
		String[] updateDate = updateDateTime[0].split("-");
		String[] updateTime = updateDateTime[1].split(":");
		 
		// The month is passed one lower than written, so "07" becomes 6, as the zero-based months
		// of java.util.Calendar expect; any non-numeric part throws NumberFormatException.
		newsCalendar.set(Integer.parseInt(updateDate[0]), Integer.parseInt(updateDate[1])-1,
				Integer.parseInt(updateDate[2]),Integer.parseInt(updateTime[0]),
				Integer.parseInt(updateTime[1]),Integer.parseInt(updateTime[2]));
		
	}
	
}
