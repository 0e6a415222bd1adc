/*
 * Holds the two Player arrays squad1 and squad2; getters return the stored arrays themselves, not
 * copies.
 */
package com.norvilor.model;

public class MatchSquad {

	private Player[] squad1;
	private Player[] squad2;
	
	public Player[] getSquad1() {
		return squad1;
	}
	public void setSquad1(Player[] squad1) {
		this.squad1 = squad1;
	}
	public Player[] getSquad2() {
		return squad2;
	}
	public void setSquad2(Player[] squad2) {
		this.squad2 = squad2;
	}
	
	
}
