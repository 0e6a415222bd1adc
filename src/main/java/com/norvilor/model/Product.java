package com.norvilor.model;

/**
 * A product in a shop product list, priced in the chosen currency.
 */
public class Product {

	private int id;
	private String name;
	private double price;
	private String symbol;

	public Product(int id, String name, double price, String currency_name, String currency_symbol) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.symbol = currency_symbol;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getProductPictureUrl(String size) {
		return "https://www.norvilor.com/images/entities/20/" + size + "/" + id;
	}
}
