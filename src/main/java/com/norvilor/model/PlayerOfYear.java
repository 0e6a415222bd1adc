package com.norvilor.model;

/**
 * One player-of-the-year entry: the ids of three players.
 */
public class PlayerOfYear {

	private String player1;
	private String player2;
	private String player3;

	public PlayerOfYear() {
	}

	public PlayerOfYear(String player1, String player2, String player3) {
		this.player1 = player1;
		this.player2 = player2;
		this.player3 = player3;
	}

	public String getPlayer1() {
		return player1;
	}

	public void setPlayer1(String player1) {
		this.player1 = player1;
	}

	public String getPlayer2() {
		return player2;
	}

	public void setPlayer2(String player2) {
		this.player2 = player2;
	}

	public String getPlayer3() {
		return player3;
	}

	public void setPlayer3(String player3) {
		this.player3 = player3;
	}
}
