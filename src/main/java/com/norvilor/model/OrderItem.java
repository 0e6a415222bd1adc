/*
 * Two strings, canShip and inStock, set together or by setters; they stay text and are not turned
 * into booleans.
 */
package com.norvilor.model;

public class OrderItem {

	private String canShip;
	private String inStock;
	
	public OrderItem(String can, String inStock) {
		this.canShip  = can;
		this.inStock = inStock;
	}
	
	public OrderItem(){}
	
	public String getCanShip() {
		return canShip;
	}
	public void setCanShip(String canShip) {
		this.canShip = canShip;
	}
	
	public String getInStock() {
		return inStock;
	}
	public void setInStock(String inStock) {
		this.inStock = inStock;
	}
}
