package com.norvilor.model;

/**
 * A club as club search returns it: its id and name.
 */
public class URClub {

	private int clubId;
	private String clubName;

	public int getClubId() {
		return clubId;
	}

	public void setClubId(int clubId) {
		this.clubId = clubId;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}
}
