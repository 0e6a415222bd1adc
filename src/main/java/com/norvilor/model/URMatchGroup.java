package com.norvilor.model;

/**
 * A week of fixtures: its first and last kick-off (unix seconds) and its title.
 */
public class URMatchGroup {

	private int start;
	private int end;
	private String groupTitle;

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}
}
