package com.norvilor.model;

/**
 * A slide of the shop's top slider; the same tile as ShopCategory.
 */
public class TopSpecials extends ShopCategory {

	public TopSpecials(int prodcut_id, int useProdcut, int entity_type, int entity_id, String image, String name) {
		super(name, entity_type, entity_id, image, useProdcut, prodcut_id);
	}

	public int getEntity_id() {
		return getEi();
	}

	public int getEntity_type() {
		return getEt();
	}
}
