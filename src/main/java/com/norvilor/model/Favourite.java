package com.norvilor.model;

/**
 * A favourite in the menu. Type codes: 0 league, 1 team, 2 player, 5 club, 6 YouScore league.
 */
public class Favourite {

	private String id;
	protected int type;
	private String name;

	public Favourite() {
	}

	public Favourite(String id, int type, String name) {
		this.id = id;
		this.type = type;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLeague() {
		return type == 0;
	}

	public boolean isTeam() {
		return type == 1;
	}

	public boolean isPlayer() {
		return type == 2;
	}

	public boolean isClub() {
		return type == 5;
	}

	public boolean isuScoreLeague() {
		return type == 6;
	}
}
