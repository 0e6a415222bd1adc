package com.norvilor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.norvilor.R;
import com.norvilor.adapter.ProductImagesPagerAdapter;
import com.norvilor.model.ProductInfo;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.view.CirclePageIndicator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shop product: its pictures, name, price and description, and a quantity to add to the cart.
 * With product_edit the product is already in the cart and the quantity is changed there.
 */
public class ShopProductItemActivity extends BaseSearchActivity {

	private int productId;
	private boolean edit;
	private ProductInfo product;
	private List<ProductInfo> mCartList;

	private ViewPager imagePager;
	private CirclePageIndicator mIndicator;
	private TextView nameText, priceText, descText;
	private Spinner qtySpinner;
	private Button addButton;
	private RelativeLayout progressRel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_product_item);

		Toolbar toolbar = (Toolbar) findViewById(R.id.productItemToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.shop));

		imagePager = (ViewPager) findViewById(R.id.productItemPager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.productItemIndicator);
		nameText = (TextView) findViewById(R.id.productItemName);
		priceText = (TextView) findViewById(R.id.productItemPrice);
		descText = (TextView) findViewById(R.id.productItemDesc);
		qtySpinner = (Spinner) findViewById(R.id.productItemQty);
		addButton = (Button) findViewById(R.id.productItemAddButton);
		progressRel = (RelativeLayout) findViewById(R.id.productItemProgress);

		Bundle extras = getIntent().getExtras();
		productId = extras.getInt("id");
		edit = extras.getBoolean("product_edit");

		String[] quantities = new String[10];
		for (int i = 0; i < quantities.length; i++) {
			quantities[i] = Integer.toString(i + 1);
		}
		ArrayAdapter<String> qtyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, quantities);
		qtyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qtySpinner.setAdapter(qtyAdapter);

		mCartList = ShoppingCartHelper.getCart();
		ProductInfo inCart = findInCart();
		if (inCart != null) {
			qtySpinner.setSelection(Integer.parseInt(inCart.getAmount()) - 1);
		}
		addButton.setText(edit || inCart != null ? "Update cart" : "Add to cart");
		addButton.setEnabled(false);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCart();
			}
		});

		SharedPreferences prefs = getSharedPreferences("currency", Context.MODE_PRIVATE);
		String currency = prefs.getString("currencyCode", null);
		if (currency == null) {
			currency = "GBP";
		}

		new ProductDownloaderTask().execute("https://www.sportsgear.example/api/shop/view?id="
				+ productId + "&currency=" + currency);
	}

	private ProductInfo findInCart() {
		for (ProductInfo info : mCartList) {
			if (info.getId() == productId) {
				return info;
			}
		}
		return null;
	}

	private void addToCart() {
		String amount = String.valueOf(qtySpinner.getSelectedItem());
		ProductInfo inCart = findInCart();
		if (inCart != null) {
			inCart.setAmount(amount);
			inCart.setPrice(product.getPrice());
			inCart.setSymbol(product.getSymbol());
			inCart.setCurrency(product.getCurrency());
			Toast.makeText(this, "Cart updated", Toast.LENGTH_SHORT).show();
		} else {
			product.setAmount(amount);
			mCartList.add(product);
			Toast.makeText(this, "Added to cart", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		trackScreenName("Store/Product");
	}

	private class ProductDownloaderTask extends AsyncTask<String, Void, JSONObject> {
		private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

		protected JSONObject doInBackground(String... params) {
			return httpJsonHelper.getJSONObjectAt(params[0]);
		}

		protected void onPostExecute(JSONObject object) {
			progressRel.setVisibility(View.GONE);
			if (object == null)
				return;

			try {
				product = new ProductInfo(productId, object.getString("name"),
						object.getDouble("price"), object.getString("currency_symbol"),
						object.getString("currency_name"), "1");

				nameText.setText(product.getName());
				priceText.setText(product.getSymbol() + product.getPrice());
				descText.setText(object.optString("description"));

				JSONArray images = object.optJSONArray("images");
				String[] urls = new String[images == null ? 0 : images.length()];
				for (int i = 0; i < urls.length; i++) {
					urls[i] = images.getString(i);
				}
				imagePager.setAdapter(new ProductImagesPagerAdapter(getApplicationContext(), urls,
						ShopProductItemActivity.this));
				mIndicator.setViewPager(imagePager);

				addButton.setEnabled(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
