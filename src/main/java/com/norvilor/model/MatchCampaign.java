/*
 * Holds seven string values for a match, one each for home, squad, event, Twitter, news, chat and
 * table. They are filled together by the constructor or one at a time by the setters, and nothing
 * is parsed or checked.
 */
package com.norvilor.model;

public class MatchCampaign {
	
	private String home;
	private String Squad;
	private String Event;
	private String Twitter;
	private String News;
	private String Chat;
	private String Table;
		
	public MatchCampaign() {
		
	}
	
	/**
	 * Argument order is home, squad, event, twitter, news, chat, table. All are strings, so a
	 * swapped pair still compiles and silently stores values in the wrong fields.
	 */
	public MatchCampaign(String home, String squad, String event,
			String twitter, String news,String Chat,String Table) {
		super();
		this.home = home;
		Squad = squad;
		Event = event;
		Twitter = twitter;
		News = news;
		this.Chat = Chat;
		this.Table = Table;
	}
	
	public String getHome() {
		return home;
	}
	public void setHome(String home) {
		this.home = home;
	}
	public String getSquad() {
		return Squad;
	}
	public void setSquad(String squad) {
		Squad = squad;
	}
	public String getEvent() {
		return Event;
	}
	public void setEvent(String event) {
		Event = event;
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
	public String getChat() {
		return Chat;
	}
	public void setChat(String Chat) {
		this.Chat = Chat;
	}
	
	public String getTable() {
		return Table;
	}
	public void setTable(String table) {
		Table = table;
	}

}
