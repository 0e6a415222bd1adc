/*
 * Holds seven strings, Home, Calendar, League, Squad, Twitter, News and Video, set together by the
 * constructor or one at a time.
 */
package com.norvilor.model;

public class TeamCampaign {

	private String Home;
	/**
	 * A String field named Calendar; inside this class an expression such as
	 * Calendar.getInstance() would resolve to this field, so the date class would need its full
	 * name.
	 */
	private String Calendar;
	private String League;
	private String Squad;
	private String Twitter;
	private String News;
	private String Video;
	
	public TeamCampaign() {
	}

	public TeamCampaign(String home, String calendar, String league,
			String squad, String twitter, String news, String Video) {
		super();
		Home = home;
		Calendar = calendar;
		League = league;
		Squad = squad;
		Twitter = twitter;
		News = news;
		// The parameter Video hides the field, so this. is needed here; the other parameters are
		// lowercase and assign directly.
		this.Video = Video;
	}
	
	

	public String getVideo() {
		return Video;
	}

	public void setVideo(String video) {
		Video = video;
	}

	public String getHome() {
		return Home;
	}

	public void setHome(String home) {
		Home = home;
	}

	public String getCalendar() {
		return Calendar;
	}

	public void setCalendar(String calendar) {
		Calendar = calendar;
	}

	public String getLeague() {
		return League;
	}

	public void setLeague(String league) {
		League = league;
	}

	public String getSquad() {
		return Squad;
	}

	public void setSquad(String squad) {
		Squad = squad;
	}

	public String getTwitter() {
		return Twitter;
	}

	public void setTwitter(String twitter) {
		Twitter = twitter;
	}

	public String getNews() {
		return News;
	}

	public void setNews(String news) {
		News = news;
	}
	
	
}
