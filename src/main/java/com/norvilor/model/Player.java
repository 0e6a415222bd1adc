package com.norvilor.model;

/**
 * A player in a match squad: the player, the squad position and the role, with the body metrics
 * when the feed sends them.
 */
public class Player {

	private String player_id;
	private String role_id;
	private boolean has_match_stats;
	private String age;
	private String height;
	private String weight;

	public Player() {
	}

	public Player(String player_id, String position_id, String role_id) {
		this.player_id = player_id;
		this.role_id = role_id;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public String getRole_id() {
		return role_id;
	}

	public boolean getHas_match_stats() {
		return has_match_stats;
	}

	public void setHas_match_stats(boolean has_match_stats) {
		this.has_match_stats = has_match_stats;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
