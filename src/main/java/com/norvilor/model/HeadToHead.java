package com.norvilor.model;

/**
 * One head-to-head statistic with its home and away values.
 */
public class HeadToHead {

	private String name;
	private int home;
	private int away;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHome() {
		return home;
	}

	public void setHome(int home) {
		this.home = home;
	}

	public int getAway() {
		return away;
	}

	public void setAway(int away) {
		this.away = away;
	}
}
