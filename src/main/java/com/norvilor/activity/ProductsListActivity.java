/*
 * Lists shop products fetched page by page from a search API, either for a free-text query or for
 * an ei/et pair passed in the launching intent, and shows a cart badge with the total item
 * quantity. onCreate reads the extras and the saved currency, then starts
 * ProductListDownloaderTask for page 1. Each finished task appends rows to productList and decides
 * whether the load-more button appears, and that button requests the next page. The cart snapshot
 * in productsInfo marks rows already in the cart, and onResume recounts it so the rows and badge
 * follow cart changes made on other screens.
 */
package com.norvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.norvilor.R;
import com.norvilor.model.Product;
import com.norvilor.model.ProductHeader;
import com.norvilor.model.ProductInfo;
import com.norvilor.network.HttpJsonHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsListActivity extends BaseSearchActivity implements View.OnClickListener {

	/**
	 * Array copy of the shared cart, refreshed in onCreate and onResume; each row compares its
	 * product id against it to decide whether to show the in-cart label.
	 */
	private ProductInfo[] productsInfo;

	private Bundle bundle;
	private RelativeLayout progress, progressRel, noContent;
	/**
	 * stext is the URI-encoded query and is set only when search is true; ei and et go into the
	 * URL unencoded; currencycode comes from the "currency" preferences, falling back to "GBP".
	 */
	private String et, ei, stext, currencycode;
	/**
	 * page is the one-based page last requested and max is the page count from the latest response
	 * header; max stays 0 until a page loads, which keeps the load-more button hidden.
	 */
	private int page, max;
	/**
	 * edit is only ever set to false here and is forwarded to the product screen as
	 * "product_edit".
	 */
	private boolean edit, search;

	private Context mCtx;
	private Button button;
	/**
	 * Total quantity across all cart entries, not the number of distinct entries.
	 */
	private int num;
	private TextView header;
	private ImageView headerImage, cartImage;
	private BadgeView badge;
	private ProductHeader productHeader;
	private LinearLayout productList;
	private List<ProductInfo> cart;
	/**
	 * Products from the most recently parsed page; each successful download replaces it.
	 */
	private Product[] products;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_list);

		// Rows are inflated and product screens started through the application context, which is
		// why the product-row intents add FLAG_ACTIVITY_NEW_TASK.
		mCtx = this.getApplicationContext();

		// initialise the action bar
		Toolbar actionBar = (Toolbar) findViewById(R.id.productListToolbar);
		setSupportActionBar(actionBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(mCtx.getResources().getString(R.string.shop));
		getSupportActionBar().setCustomView(R.layout.shop_title_cart);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// The cart icon lives inside the toolbar's custom view, so it can only be looked up after
		// setCustomView.
		cartImage = ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.TopCartShopList));

		productList = (LinearLayout) findViewById(R.id.products_list);
		header = (TextView) findViewById(R.id.product_list_header_text);
		button = (Button) findViewById(R.id.load_more_button);
		progress = (RelativeLayout) findViewById(R.id.loadmore_progress_rel);
		progressRel = (RelativeLayout) findViewById(R.id.product_progress_rel);
		noContent = (RelativeLayout) findViewById(R.id.no_content);
		headerImage = (ImageView) findViewById(R.id.product_list_header_image);

		noContent.setVisibility(View.GONE);
		progressRel.setVisibility(View.VISIBLE);

		progress.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
		cart = ShoppingCartHelper.getCart();

		productsInfo = cart.toArray(new ProductInfo[0]);

		page = 1;
		// getExtras is dereferenced at once, so the activity needs launch extras; a missing
		// "searchitem" reads as false and selects the ei/et query.
		bundle = getIntent().getExtras();
		search = bundle.getBoolean("searchitem");
		ei = bundle.getString("ei");
		et = bundle.getString("et");
		productHeader = new ProductHeader();
		edit = false;
		cartImage.setOnClickListener(this);

		badge = new BadgeView(this, cartImage);
		badge.setTextSize(10);

		SharedPreferences prefs = getSharedPreferences("currency", Context.MODE_PRIVATE);
		currencycode = prefs.getString("currencyCode", null);

		if (currencycode == null) {
			currencycode = "GBP";
		}

		// Each press requests page + 1 only while page < max, with the same query type as the
		// first request. The button is then hidden and the small spinner shown until onPostExecute
		// decides again. Example: with max 3 the button can fetch pages 2 and 3, after which page
		// equals max and it stays hidden.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (page < max) {
					page++;
					if (search) {

						new ProductListDownloaderTask(mCtx)
								.execute(new String[] {
										"https://www.sportsapp.example/api/shop/search?q="
												+ stext + "&ipp=20&p=" + page
												+ "&currency=" + currencycode });
					} else {

						new ProductListDownloaderTask(mCtx)
								.execute(new String[] {
										"https://www.sportsapp.example/api/shop/search?ei="
												+ ei + "&et=" + et
												+ "&ipp=20&p=" + page
												+ "&currency=" + currencycode });
					}

					progress.setVisibility(View.VISIBLE);
					button.setVisibility(View.GONE);

				}
			}
		});

		if (search) {

			// Encoded before the first request so that spaces and symbols in the query are escaped
			// inside the q parameter; load-more requests reuse the same encoded text.
			stext = Uri.encode(bundle.getString("search_text"));

			new ProductListDownloaderTask(mCtx)
					.execute(new String[] {
							"https://www.sportsapp.example/api/shop/search?q="
									+ stext + "&ipp=20&p=" + page
									+ "&currency=" + currencycode });
			cart = ShoppingCartHelper.getCart();

			productsInfo = cart.toArray(new ProductInfo[0]);

			num = productsInfo.length;
			if (productsInfo.length > 0) {
				for (int j = 0; j < productsInfo.length; j++) {
					num += (Integer.parseInt(productsInfo[j].getAmount())) - 1;
				}
				setCartBadage();
			}

		} else {

			new ProductListDownloaderTask(mCtx)
					.execute(new String[] {
							"https://www.sportsapp.example/api/shop/search?ei=" + ei
									+ "&et=" + et + "&ipp=20&p=" + page
									+ "&currency=" + currencycode });
		}

		cart = ShoppingCartHelper.getCart();

		productsInfo = cart.toArray(new ProductInfo[0]);

		// Starting at the entry count and adding amount minus one per entry yields the sum of
		// amounts, e.g. amounts 3 and 1 give 2 + 2 + 0 = 4. Integer.parseInt throws on a
		// non-numeric amount.
		num = productsInfo.length;
		if (productsInfo.length > 0) {
			for (int j = 0; j < productsInfo.length; j++) {
				num += (Integer.parseInt(productsInfo[j].getAmount())) - 1;
			}
		}

		setCartBadage();
	}

	private void setCartBadage() {
		// A zero or negative total hides the badge rather than showing "0".
		if (num > 0) {
			badge.setText(Integer.toString(num));
			badge.show();

		} else {
			badge.hide();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		cart = ShoppingCartHelper.getCart();
		productsInfo = cart.toArray(new ProductInfo[0]);
		// num holds the total quantity from the last count and is compared with the new total, so
		// the list rebuilds only when the cart quantity changes.
		int previousNum = num;
		num = productsInfo.length;
		if (productsInfo.length > 0) {
			for (int j = 0; j < productsInfo.length; j++) {
				num += (Integer.parseInt(productsInfo[j].getAmount())) - 1;
			}
		}
		if (num != previousNum) {

			// Because onCreate has already counted the cart, the first onResume after creation
			// finds no change and leaves the rows built by the download task in place.
			ReloadListView();

		}
		setCartBadage();
	}

	public void ReloadListView() {

		// Does nothing before a page has loaded or when the last page was empty; otherwise it
		// clears every row and rebuilds them from products with the current in-cart state.
		if (products != null && products.length != 0) {
			productList.removeAllViews();
			for (int i = 0; i < products.length; i++) {

				View productView = ((LayoutInflater) mCtx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.product, null);

				ImageView productPicture = (ImageView) productView
						.findViewById(R.id.product_image);
				TextView priceTextView = (TextView) productView
						.findViewById(R.id.product_price);
				TextView nameTextView = (TextView) productView
						.findViewById(R.id.product_name);
				TextView productIncart = (TextView) productView
						.findViewById(R.id.product_incart);
				productIncart.setVisibility(View.GONE);

				for (int j = 0; j < productsInfo.length; j++) {
					// Ids are compared as ints, and any matching cart entry turns the label on.
					if (products[i].getId() == productsInfo[j].getId()) {
						productIncart.setVisibility(View.VISIBLE);
					}

				}

				priceTextView.setText(products[i].getSymbol()
						+ products[i].getPrice());
				nameTextView.setText(products[i].getName());
				final int product_id = products[i].getId();

				String productPictureUrl = products[i].getProductPictureUrl("4");

				ImageLoader.getInstance().displayImage(productPictureUrl,
						productPicture);
				productView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
						// setBackgroundDrawable instead.
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {

							v.setBackgroundDrawable(mCtx.getResources()
									.getDrawable(R.drawable.league_team_row));

						} else {

							v.setBackground(mCtx.getResources().getDrawable(
									R.drawable.league_team_row));

						}

						Intent shopProductItem = new Intent(mCtx,
								ShopProductItemActivity.class);
						shopProductItem.putExtra("id", product_id);
						shopProductItem.putExtra("product_edit", edit);
						// Needed because mCtx is an application context, which cannot start an
						// activity unless a new task is requested.
						shopProductItem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(shopProductItem);
					}
				});
				productList.addView(productView);

			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		this.trackScreenName("Store/ProductList");
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onClick(View v) {
		// Only the toolbar cart icon is registered with this listener; it opens the shopping cart
		// screen.
		switch (v.getId()) {
		case R.id.TopCartShopList:
			Intent shoppingCart = new Intent(this, ShoppingCartActivity.class);
			shoppingCart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(shoppingCart);
			break;
		}
	}

	/**
	 * Fetches one page URL off the main thread, then renders it on the main thread while reading
	 * and writing the activity's page, max, products and views directly.
	 */
	private class ProductListDownloaderTask extends
			AsyncTask<String, Void, JSONObject> {
		private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();
		private Context mCtx;

		public ProductListDownloaderTask(Context c) {
			this.mCtx = c;
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject json = null;

			// A null result is treated by onPostExecute as a failed page.
			json = httpJsonHelper.getJSONObjectAt(params[0]);

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			// Both spinners are hidden before any branch, so neither stays visible whatever the
			// outcome.
			progressRel.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);

			// On failure both spinners are already hidden; a failed later page is stepped back and
			// the load-more button shown again so that page can be requested again.
			if (json == null) {
				if (page > 1) {
					page--;
				}
				if (page < max) {
					button.setVisibility(View.VISIBLE);
				}
				return;
			}
			products = httpJsonHelper.getProductsFromJsonArray(json);
			productHeader = httpJsonHelper
					.getProductsHeaderFromJsonArray(json);

			max = productHeader.getMax();

			if (page < max) {
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}

			try {

				// getJSONObject throws JSONException when "header" is missing, which skips the
				// header image and title but still renders the products below.
				JSONObject headerObject = json.getJSONObject("header");
				String imageUrl = productHeader.getImage();

				// A header image value containing "http" is loaded into headerImage; otherwise the
				// header's "title" text is shown instead.
				if (imageUrl.contains("http")) {
					ImageLoader.getInstance().displayImage(imageUrl,
							headerImage);

				} else {

					header.setText(headerObject.getString("title"));

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Only shows the empty view; in the code shown it is hidden again only in onCreate.
			if (products.length < 1) {

				noContent.setVisibility(View.VISIBLE);

			}

			// Rows are appended without clearing productList, so successive pages build up in the
			// list.
			for (int i = 0; i < products.length; i++) {

				View productView = ((LayoutInflater) mCtx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.product, null);

				ImageView productPicture = (ImageView) productView
						.findViewById(R.id.product_image);
				TextView priceTextView = (TextView) productView
						.findViewById(R.id.product_price);
				TextView nameTextView = (TextView) productView
						.findViewById(R.id.product_name);
				TextView productIncart = (TextView) productView
						.findViewById(R.id.product_incart);
				productIncart.setVisibility(View.GONE);

				// In-cart state uses the productsInfo snapshot from the last cart count, not a
				// fresh read of the cart.
				for (int j = 0; j < productsInfo.length; j++) {
					if (products[i].getId() == productsInfo[j].getId()) {
						productIncart.setVisibility(View.VISIBLE);
					}

				}

				priceTextView.setText(products[i].getSymbol()
						+ products[i].getPrice());
				nameTextView.setText(products[i].getName());
				final int product_id = products[i].getId();

				String productPictureUrl = products[i].getProductPictureUrl("4");

				ImageLoader.getInstance().displayImage(productPictureUrl,
						productPicture);
				productView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {

							v.setBackgroundDrawable(mCtx.getResources()
									.getDrawable(R.drawable.league_team_row));

						} else {

							v.setBackground(mCtx.getResources().getDrawable(
									R.drawable.league_team_row));

						}

						Intent shopProductItem = new Intent(mCtx,
								ShopProductItemActivity.class);
						shopProductItem.putExtra("id", product_id);
						shopProductItem.putExtra("product_edit", edit);
						shopProductItem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(shopProductItem);
					}
				});
				productList.addView(productView);
			}

		}
	}

}
