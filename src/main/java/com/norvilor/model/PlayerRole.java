package com.norvilor.model;

import com.norvilor.helper.ImageSourceProvider;

/**
 * A player_role row: a player in a team at a position, with the player's names and the position
 * name filled in. Sorts by surname.
 */
public class PlayerRole implements Comparable<PlayerRole> {

	private String player_id;
	private String position_id;
	private String forname;
	private String surname;
	private String positionName;

	public PlayerRole(String id, String player_id, String team_id, String status_id, String position_id) {
		this.player_id = player_id;
		this.position_id = position_id;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public String getPosition_id() {
		return position_id;
	}

	public String getForname() {
		return forname;
	}

	public void setForname(String forname) {
		this.forname = forname;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getPictureUrl() {
		return new ImageSourceProvider().getPlayerPictureUrl(player_id);
	}

	@Override
	public int compareTo(PlayerRole another) {
		return surname.compareTo(another.surname);
	}
}
