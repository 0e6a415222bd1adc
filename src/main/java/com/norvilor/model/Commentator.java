/*
 * Holds how one commentator is shown: a display name, background and foreground colour strings,
 * and an icon URL. All are plain strings with no parsing or checks. The no-argument constructor
 * leaves every field null until the setters run.
 */
package com.norvilor.model;

public class Commentator {
	
	private String displayName;
	private String backColor;
	private String frontColor;
	private String iconUrl;
	
	public Commentator() {
		
	}
	
	public Commentator(String displayName, String backColor, String frontColor,
			String iconUrl) {
		super();
		this.displayName = displayName;
		this.backColor = backColor;
		this.frontColor = frontColor;
		this.iconUrl = iconUrl;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getBackColor() {
		return backColor;
	}
	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}
	public String getFrontColor() {
		return frontColor;
	}
	public void setFrontColor(String frontColor) {
		this.frontColor = frontColor;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
}
