package com.norvilor.model;

/**
 * A shop tile that opens a single product when useProdcut is 1, else its entity's product list.
 */
public class ShopCategory extends ShopSpecials {

	private int useProdcut;
	private int prodcut_id;

	public ShopCategory(String name, int et, int ei, String image, int useProdcut, int prodcut_id) {
		super(name, image, et, ei);
		this.useProdcut = useProdcut;
		this.prodcut_id = prodcut_id;
	}

	public int getUseProdcut() {
		return useProdcut;
	}

	public int getProdcut_id() {
		return prodcut_id;
	}
}
