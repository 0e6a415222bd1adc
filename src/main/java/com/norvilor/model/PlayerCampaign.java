/*
 * Holds four strings, home, Bio, News and Twitter, set together by the constructor or one at a
 * time.
 */
package com.norvilor.model;

public class PlayerCampaign {

	private String home;
	private String Bio;
	private String News;
	private String Twitter;
	
	public PlayerCampaign() {
	}

	/**
	 * The parameters Bio, News and Twitter share the fields' names, so this. is required; the
	 * setters take lowercase names and assign directly.
	 */
	public PlayerCampaign(String home, String Bio, String News, String Twitter) {
		super();
		this.home = home;
		this.Bio = Bio;
		this.News = News;
		this.Twitter = Twitter;
		
	}

	public String getHome() {
		return home;
	}
	public void setHome(String home) {
		this.home = home;
	}
	public String getBio() {
		return Bio;
	}
	public void setBio(String bio) {
		Bio = bio;
	}
	public String getNews() {
		return News;
	}
	public void setNews(String news) {
		News = news;
	}
	public String getTwitter() {
		return Twitter;
	}
	public void setTwitter(String twitter) {
		Twitter = twitter;
	}
	
	
}
