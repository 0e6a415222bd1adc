package com.norvilor.model;

/**
 * A kit colour offered in the YouScore colour picker: its display name and colour code.
 */
public class ColorItem {

	private String name;
	private String colorCode;

	public ColorItem(String name, String colorCode) {
		this.name = name;
		this.colorCode = colorCode;
	}

	public String getName() {
		return name;
	}

	public String getColorCode() {
		return colorCode;
	}
}
