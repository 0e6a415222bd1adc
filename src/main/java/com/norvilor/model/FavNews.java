/*
 * Extends a news item with lists of player, team and league strings. Both constructors run the
 * parent's date parsing, so newsCalendar is set whenever date is non-null. The lists are stored as
 * passed, not copied.
 */
package com.norvilor.model;

import java.util.ArrayList;

public class FavNews extends BaseNews {
	
	public ArrayList<String> players;
	public ArrayList<String> teams;
	public ArrayList<String> leagues;
	
	public FavNews(BaseNews news, ArrayList<String> players, ArrayList<String> teams, ArrayList<String> leagues) {
		super(news);
		
		this.players = players;
		this.teams = teams;
		this.leagues = leagues;
	}

	public FavNews (String id, String title, String url, String image, String body, String src_name, String src_url, String date, String yt_video, String promoted, String image_large, String internal,
			ArrayList<String> players, ArrayList<String> teams, ArrayList<String> leagues) {	
		
		super(id, title, url, image, body, src_name, src_url, date, yt_video, promoted, image_large, internal);
		
		this.players = players;
		this.teams = teams;
		this.leagues = leagues;
		
	
	}
	
	/**
	 * Builds a plain BaseNews from the current fields, dropping the three lists, and parses the
	 * date again.
	 */
	public BaseNews getParent () {
		BaseNews normalNews = new BaseNews(id, title, url, image, body, src_name, src_url, date, yt_video, promoted, image_large,internal);
		
		return normalNews;
		
	}
	
}
