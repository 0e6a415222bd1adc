package com.norvilor.model;

/**
 * The header of a product list page: its image and the number of pages.
 */
public class ProductHeader {

	private String image;
	private int max;

	public ProductHeader() {
	}

	public ProductHeader(String image, String title, String desc, int totalitems, int currentpage, int itemsperpage,
			int maxpages) {
		this.image = image;
		this.max = maxpages;
	}

	public int getMax() {
		return max;
	}

	public String getImage() {
		return image;
	}
}
