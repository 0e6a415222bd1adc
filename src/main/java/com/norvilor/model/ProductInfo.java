package com.norvilor.model;

/**
 * A product in the shopping cart: its price in the chosen currency and the amount ordered.
 */
public class ProductInfo {

	private int id;
	private String name;
	private double price;
	private String symbol;
	private String currency;
	private String amount;

	public ProductInfo(int id, String name, double price, String symbol, String currency, String amount) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.symbol = symbol;
		this.currency = currency;
		this.amount = amount;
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

	public void setPrice(double price) {
		this.price = price;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
