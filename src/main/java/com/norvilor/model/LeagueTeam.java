package com.norvilor.model;

import com.norvilor.helper.ImageSourceProvider;

/**
 * A league_team row: a league a team plays in, with the league and team names filled in.
 */
public class LeagueTeam {

	private String league_id;
	private String leagueName;
	private String teamName;

	public LeagueTeam(String id, String league_id, String team_id, String league_group_id) {
		this.league_id = league_id;
	}

	public String getLeague_id() {
		return league_id;
	}

	public String getLeagueName() {
		return leagueName;
	}

	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getLeaguePictureUrl() {
		return new ImageSourceProvider().getLeaguePictureUrl(league_id);
	}
}
