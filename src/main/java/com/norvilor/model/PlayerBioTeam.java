/*
 * A team entry in a player's history, adding club, position and a from–to period, with isClub
 * worked out whenever club_id goes through its setter.
 */
package com.norvilor.model;

public class PlayerBioTeam extends Team {
	
	public String club_id, position_id, from_date, to_date;
	public boolean isClub;

	public PlayerBioTeam(String id, String name,String has_home, String twitter, String position_id, String from, String to) {
		super(id, name,has_home, twitter,position_id);
		this.position_id = position_id;
		this.from_date= from;
		// Compares with the text "null", not with a null reference: a start with no end is shown
		// as "present", and a null from throws NullPointerException.
		if(!from.equals("null") && to.equals("null"))
		{
			this.to_date = "present";
		}
		else
			this.to_date = to;
	}

	public String getClub_id() {
		return club_id;
	}

	public void setClub_id(String club_id) {
		this.club_id = club_id;
		// isClub is worked out only here; assigning the public club_id field directly leaves it
		// unchanged, and a null club_id throws NullPointerException.
		checkIfClub();
	}
	
	private void checkIfClub()
	{
		if(!(this.club_id.equals("null")))
			isClub = true;
		else isClub = false;
	}
	
	
	
}
