package com.norvilor.model;

/**
 * One row of a league statistics table: the player or team, its value and average.
 */
public class LeagueStat {

	private int statId;
	private String name;
	private String team;
	private int value;
	private double avg_value;

	public int getStatId() {
		return statId;
	}

	public void setStatId(int statId) {
		this.statId = statId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public double getAvg_value() {
		return avg_value;
	}

	public void setAvg_value(double avg_value) {
		this.avg_value = avg_value;
	}
}
