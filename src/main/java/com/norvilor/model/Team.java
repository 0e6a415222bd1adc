/*
 * Base team record kept as strings; the constructor's status argument is stored in has_home, which
 * getStatus and setStatus read and write. Image addresses are built from the id.
 */
package com.norvilor.model;

public class Team {

	String id;
	String name;
	String has_home;
	String twitter;
	String has_stats;
	
	public Team(String id,String name, String status,String twitter, String stats)
	{
		this.id = id;
		this.name = name;
		this.has_home = status;
		this.twitter = twitter;
		this.has_stats = stats;
	}
	
	public Team()
	{
	}
	
	public String getName() {
		return name;
	}
	public String getId() {
		return id;
	}
	// used for team status (whether it has homepage or not)
	public String getStatus() {
		return has_home;
	}
	public void setId(String value) {
		id = value;
	}
	public void setName(String value) {
		name = value;
	}
	public void setStatus(String value) {
		has_home= value;
	}

	public String getHas_stats() {
		return has_stats;
	}

	public void setHas_stats(String has_stats) {
		this.has_stats = has_stats;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	
	public String getTeamPictureUrl()
	{
		// Falls back to size "5" when no size is given.
		return getTeamPictureUrl("5");
	}
	
	public String getTeamPictureUrl(String size)
	{
		// Joins a fixed base, the size and the id; a null id puts the text "null" into the path.
		return "https://www.rugbysite.example/images/entities/2/"+size+"/"+ getId();
	}
	
}
