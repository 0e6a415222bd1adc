/*
 * Holds six string values for a league, one each for home, calendar, match, Twitter, news and a
 * powered label. They are set together by the constructor or one at a time by the setters.
 */
package com.norvilor.model;

public class LeagueCampain {
	
	private String home;
	/**
	 * Because this field is named Calendar, a simple name Calendar in this class resolves to the
	 * field. java.util.Calendar would therefore need its full name here.
	 */
	private String Calendar;
	private String Match;
	private String Twitter;
	private String news;
	private String powered;
	
	
	public LeagueCampain() {
		
	}


	public LeagueCampain(String home, String calendar, String match,
			String twitter, String news,String powered) {
		super();
		this.home = home;
		Calendar = calendar;
		Match = match;
		Twitter = twitter;
		this.news = news;
		this.powered=powered;
	}
	public String getPowered() {
		return powered;
	}
	public void setPowered(String powered) {
		this.powered = powered;
	}

	public String getHome() {
		return home;
	}
	public void setHome(String home) {
		this.home = home;
	}
	public String getCalendar() {
		return Calendar;
	}
	public void setCalendar(String calendar) {
		Calendar = calendar;
	}
	public String getMatch() {
		return Match;
	}
	public void setMatch(String match) {
		Match = match;
	}
	public String getTwitter() {
		return Twitter;
	}
	public void setTwitter(String twitter) {
		Twitter = twitter;
	}
	public String getNews() {
		return news;
	}
	public void setNews(String news) {
		this.news = news;
	}

}
