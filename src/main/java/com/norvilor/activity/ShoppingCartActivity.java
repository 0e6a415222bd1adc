package com.norvilor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norvilor.R;
import com.norvilor.model.ProductInfo;

import java.util.List;
import java.util.Locale;

/**
 * The cart: its products with quantity and price, the total and the delivery address. The order
 * goes on to EndShoppingActivity as a cart purchase (type 0).
 */
public class ShoppingCartActivity extends BaseSearchActivity implements View.OnClickListener {

	private static final double SHIPPING = 0;

	private List<ProductInfo> mCartList;
	private LinearLayout itemsView;
	private TextView emptyText, totalText, addressText;
	private String symbol;
	private double total;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart);

		Toolbar toolbar = (Toolbar) findViewById(R.id.cartToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Cart");

		itemsView = (LinearLayout) findViewById(R.id.cartItems);
		emptyText = (TextView) findViewById(R.id.cartEmpty);
		totalText = (TextView) findViewById(R.id.cartTotal);
		addressText = (TextView) findViewById(R.id.cartAddress);
		Button checkout = (Button) findViewById(R.id.cartCheckout);

		addressText.setOnClickListener(this);
		checkout.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		showCart();
	}

	private void showCart() {
		mCartList = ShoppingCartHelper.getCart();
		itemsView.removeAllViews();
		emptyText.setVisibility(mCartList.isEmpty() ? View.VISIBLE : View.GONE);

		symbol = "";
		total = SHIPPING;
		LayoutInflater inflater = getLayoutInflater();
		for (final ProductInfo product : mCartList) {
			View row = inflater.inflate(R.layout.cart_item, itemsView, false);
			((TextView) row.findViewById(R.id.cartItemName)).setText(product.getName());
			((TextView) row.findViewById(R.id.cartItemQty)).setText(product.getAmount());
			((TextView) row.findViewById(R.id.cartItemPrice)).setText(product.getSymbol() + product.getPrice());
			row.findViewById(R.id.cartItemRemove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCartList.remove(product);
					showCart();
				}
			});
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShoppingCartActivity.this, ShopProductItemActivity.class);
					intent.putExtra("id", product.getId());
					intent.putExtra("product_edit", true);
					startActivity(intent);
				}
			});
			itemsView.addView(row);

			symbol = product.getSymbol();
			total += product.getPrice() * Integer.parseInt(product.getAmount());
		}
		totalText.setText("Total  " + symbol + format(total));

		String address = ShopAddressActivity.getAddress(this);
		addressText.setText(address != null ? address : "Add a delivery address");
	}

	private String format(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cartAddress:
			startActivity(new Intent(this, ShopAddressActivity.class));
			break;
		case R.id.cartCheckout:
			String address = ShopAddressActivity.getAddress(this);
			if (mCartList.isEmpty()) {
				Toast.makeText(this, "Your cart is empty", Toast.LENGTH_SHORT).show();
			} else if (address == null) {
				Toast.makeText(this, "Please add a delivery address", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, ShopAddressActivity.class));
			} else {
				Intent intent = new Intent(this, EndShoppingActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("Desc", "Your order will be sent to:\n" + address);
				intent.putExtra("shipping", format(SHIPPING));
				intent.putExtra("total", format(total));
				intent.putExtra("symbol", symbol);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		trackScreenName("Store/Cart");
	}
}
