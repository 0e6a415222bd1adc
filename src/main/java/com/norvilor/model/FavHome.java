package com.norvilor.model;

/**
 * A favourite as the server lists it; setType takes the server's entity_type.
 */
public class FavHome extends Favourite {

	// server entity types: "1" team, "2" league, "3" player, "5" club, "6" YouScore league
	public void setType(String entityType) {
		type = entityType.equals("2") ? 0 : entityType.equals("3") ? 2 : entityType.equals("1") ? 1
				: entityType.equals("5") ? 5 : entityType.equals("6") ? 6 : -1;
	}
}
