package com.norvilor.activity;

import com.norvilor.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping cart: the products added in this session, shared by the shop screens.
 */
public class ShoppingCartHelper {

	private static List<ProductInfo> cart = new ArrayList<ProductInfo>();

	public static List<ProductInfo> getCart() {
		return cart;
	}
}
