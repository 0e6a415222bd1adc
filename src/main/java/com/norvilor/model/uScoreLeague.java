package com.norvilor.model;

/**
 * A YouScore league as league search returns it.
 */
public class uScoreLeague {

	private int league_id;
	private String league_name;
	private int score;

	public int getLeague_id() {
		return league_id;
	}

	public void setLeague_id(int league_id) {
		this.league_id = league_id;
	}

	public String getLeague_name() {
		return league_name;
	}

	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
