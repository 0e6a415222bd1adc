package com.norvilor.model;

/**
 * A flag's offsets in the flag sprite sheet, as read from flags.json.
 */
public class Flag {

	private String width;
	private String length;

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}
}
