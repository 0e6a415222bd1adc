/*
 * Pairs a league's id, knockout value and name with its array of team standings. The only
 * constructor leaves that array null until setTeamStandings is called.
 */
package com.norvilor.model;

public class LeagueStandings {
	
	private String id;
	private String knockout;
	private String name;
	
	/**
	 * Stored by reference, and the getter returns the same array, so callers can change its
	 * entries.
	 */
	private TeamStandings[] teamStandings;
	
	public LeagueStandings(String id, String knockout, String name) {
		this.id = id;
		this.knockout = knockout;
		this.name = name;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKnockout() {
		return knockout;
	}
	public void setKnockout(String knockout) {
		this.knockout = knockout;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public TeamStandings[] getTeamStandings() {
		return teamStandings;
	}
	public void setTeamStandings(TeamStandings[] teamStandings) {
		this.teamStandings = teamStandings;
	}
	
}
