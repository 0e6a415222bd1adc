package com.norvilor.model;

/**
 * A player in a YouScore squad: the squad position and the name.
 */
public class UscorePlayer {

	private String position_id;
	private String name;

	public UscorePlayer(String position_id, String name) {
		this.position_id = position_id;
		this.name = name;
	}

	public String getPosition_id() {
		return position_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
