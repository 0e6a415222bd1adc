package com.norvilor.model;

/**
 * A player's id and names, as the player search lists read them.
 */
public class PlayerNames extends URFMPlayer {

	public PlayerNames(String id, String firstname, String surname) {
		super(id, firstname, surname, null, null, null, null);
	}

	public String getId() {
		return playerId;
	}

	public String getFirstname() {
		return firstName;
	}

	public String getSurname() {
		return surName;
	}
}
