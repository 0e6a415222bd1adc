package com.norvilor.model;

/**
 * A favourite as the server lists it; setType takes the server's entity_type.
 */
public class FavHome extends Favourite {

	// server entity types: "1" team, "2" league, "3" player, "5" club, "6" YouScore league
	public void setType(String entityType) {
		type = "2".equals(entityType) ? 0 : "3".equals(entityType) ? 2 : "1".equals(entityType) ? 1
				: "5".equals(entityType) ? 5 : "6".equals(entityType) ? 6 : -1;
	}
}
