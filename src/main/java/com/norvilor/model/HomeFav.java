package com.norvilor.model;

/**
 * A favourite slot on the shop home: the favourite entity's name, a product image, and either a
 * product (use_product 1) or the entity's product list to open.
 */
public class HomeFav {

	private String product_id;
	private String image;
	private String name;
	private int entity_type;
	private int entity_id;
	private int use_product;

	public HomeFav(String product_id, String product_name, double product_price, String product_currency,
			String image, String entity_name, int entity_type, int entity_id, int use_product) {
		this.product_id = product_id;
		this.image = image;
		this.name = entity_name;
		this.entity_type = entity_type;
		this.entity_id = entity_id;
		this.use_product = use_product;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getEntity_type() {
		return entity_type;
	}

	public int getEntity_id() {
		return entity_id;
	}

	public int getUse_product() {
		return use_product;
	}
}
