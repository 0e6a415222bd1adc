package com.norvilor.model;

/**
 * A shop banner: a name, an image and the entity (ei id, et type) whose products it opens.
 */
public class ShopSpecials {

	private String name;
	private String image;
	private int et;
	private int ei;

	public ShopSpecials(String name, String image, int et, int ei) {
		this.name = name;
		this.image = image;
		this.et = et;
		this.ei = ei;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public int getEi() {
		return ei;
	}

	public int getEt() {
		return et;
	}
}
