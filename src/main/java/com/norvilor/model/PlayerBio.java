package com.norvilor.model;

/**
 * A player's biography. Values the server leaves empty come as the text "null".
 */
public class PlayerBio {

	public String forename, surname, weight, date_of_birth, honours, facebook, website, youtube, profile;
	public PlayerBioTeam[] teams;
	private String height;

	public PlayerBio(String id, String forename, String surname, String height, String weight, String position_id,
			String date_of_birth, String agent_id, String college, String facebook, String honours, String interests,
			String nationality_id, String school, String twitter, String website, String bibliography, String youtube,
			String place_of_birth, String has_home, String picture, String thumbnail, String icon, String profile,
			String[] likes, PlayerBioTeam[] teams) {
		this.forename = forename;
		this.surname = surname;
		this.height = height;
		this.weight = weight;
		this.date_of_birth = date_of_birth;
		this.facebook = facebook;
		this.honours = honours;
		this.website = website;
		this.youtube = youtube;
		this.profile = profile;
		this.teams = teams;
	}

	public String getHeight() {
		return height;
	}
}
