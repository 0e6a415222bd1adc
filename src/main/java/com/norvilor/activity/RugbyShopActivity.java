/*
 * Builds the shop home screen. On creation it sets up the toolbar with a cart icon and reads the
 * saved currency code, using GBP when none is saved. It then fetches the shop home JSON on a
 * background task, and when that arrives it fills a slider of top specials, two favourite tiles,
 * one special banner, three category tiles and a list of the remaining categories. The cart badge
 * count is rebuilt from ShoppingCartHelper in both onCreate and onResume. The currency dialog maps
 * display names to codes through hashmap, saves the chosen code in the "currency" preferences and
 * re-fetches the price of each cart product. Each screen it opens is started with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.norvilor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.norvilor.R;
import com.norvilor.adapter.ShopSliderPagerAdapter;
import com.norvilor.model.HomeFav;
import com.norvilor.model.ProductInfo;
import com.norvilor.model.ShopCategory;
import com.norvilor.model.ShopSpecials;
import com.norvilor.model.TopSpecials;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;

public class RugbyShopActivity extends BaseSearchActivity implements OnClickListener {

	/**
	 * Application context, used for intents, resources, the inflater and the home downloader;
	 * context below is the activity itself, which the spinner adapter uses.
	 */
	private Context mCtx;
	private Context context;
	/**
	 * Snapshot of the cart taken in onCreate and onResume; ProductDownloaderTask writes prices
	 * back into it by position.
	 */
	private ProductInfo[] products;
	private List<ProductInfo> mCartList;
	private ImageView cartImage;
	private BadgeView badge;
	/**
	 * Total item count for the badge, i.e. the sum of every cart line's amount.
	 */
	private int num;
	private EditText search;
	private Button searchIcon;
	private String searchText;
	private boolean searchitem;
	private LinearLayout catsview;
	private RelativeLayout progressRel;
	private RelativeLayout speRel;
	private TextView returnText;
	private ShopCategory catArr[];
	private ShopSpecials specialsArr[];
	private HomeFav homeFavArr[];
	private HomeFav leftFav, rightFav;
	private ShopSpecials special;
	private ShopSliderPagerAdapter sliderAdapter;
	private TopSpecials topSpecial[];
	private ImageView favLeftImage, favRightImage,specialImage;
	private TextView leftName, rightName;
	private ViewPager topPager;
	private ImageView imgleftTop, imgleftBottom, imgRight;
	private TextView txtRight, txtleftTop, txtleftBottom;
	private CirclePageIndicator mIndicator;

	private TextView homecurrency;
	private RelativeLayout cartRel;
	/**
	 * Maps display name to currency code; it is searched by value to show the saved code and by
	 * key to save a choice.
	 */
	protected HashMap<String, String> hashmap = new HashMap<String, String>();
	private String currencyName;
	private Spinner currency;
	private String name, code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_act_main);
		mCtx=getApplicationContext();

		// ActionBar
		Toolbar toolbar = (Toolbar)findViewById(R.id.shoptoolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(mCtx.getResources().getString(R.string.shop));


		// The cart icon lives in the toolbar's custom view, so it is looked up there rather than
		// in the activity layout.
		getSupportActionBar().setCustomView(R.layout.shop_title_cart);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		cartImage = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.TopCartShopList);
		search = (EditText) findViewById(R.id.search_text);
		searchIcon = (Button) findViewById(R.id.shop_search_icon);
		catsview = (LinearLayout) findViewById(R.id.shop_home_cat_ref);
		progressRel = (RelativeLayout) findViewById(R.id.home_product_progress_rel);
		favLeftImage = (ImageView) findViewById(R.id.shop_fav_left_image);
		favRightImage = (ImageView) findViewById(R.id.shop_fav_right_image);
		leftName = (TextView) findViewById(R.id.shop_fav_left_name);
		rightName = (TextView) findViewById(R.id.shop_fav_right_name);
		specialImage = (ImageView) findViewById(R.id.specialImage);
		returnText = (TextView) findViewById(R.id.returnText);
		homecurrency = (TextView) findViewById(R.id.homechoosecurrency);
		cartRel = (RelativeLayout) findViewById(R.id.shop_cart_bottom);
		topPager = (ViewPager) findViewById(R.id.shopSliderPager);
		imgleftTop = (ImageView) findViewById(R.id.shop_cat_image_leftTop);
		imgleftBottom = (ImageView) findViewById(R.id.shop_cat_image_right_bottom);
		imgRight = (ImageView) findViewById(R.id.shop_cat_image_right);
		txtRight = (TextView) findViewById(R.id.shop_cat_right_name);
		txtleftTop = (TextView) findViewById(R.id.shop_cat_leftT_name);
		txtleftBottom = (TextView) findViewById(R.id.shop_cat_rightb_name);
		speRel = (RelativeLayout) findViewById(R.id.specialRel);
		mIndicator = (CirclePageIndicator) findViewById(R.id.shopsliderindicator);

		speRel.setVisibility(View.GONE);
		cartRel.setVisibility(View.GONE);
		// Keys must match the spinner entries in addItemsOnSpinner exactly, because the dialog
		// turns the selected text into a code through this map.
		hashmap.put("Euro", "EUR");
		hashmap.put("Great British Pounds", "GBP");
		hashmap.put("Australian dollar", "AUD");
		hashmap.put("New Zealand dollar", "NZD");
		hashmap.put("United States dollar", "USD");
		hashmap.put("Canadian dollar", "CAD");
		hashmap.put("South African rand", "ZAR");
		hashmap.put("Japanese yen", "JPY");
		context =  RugbyShopActivity.this;

		returnText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shopReturn = new Intent(mCtx,
						ShopReturnPolicyActivity.class);
				// Starting an activity from the application context rather than an Activity
				// requires FLAG_ACTIVITY_NEW_TASK.
				shopReturn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				mCtx.startActivity(shopReturn);
			}
		});

		String token = OpenUDID_manager.getOpenUDID();


		// Mode 0 is MODE_PRIVATE, so this reads the same preferences file that the dialog writes
		// to.
		SharedPreferences settings = getSharedPreferences("currency", 0);
		String currency = settings.getString("currencyCode", null);
		if (currency == null) {
			currency = "GBP";
		}

		// With no saved code the query ends in "&currency=GBP"; after the user picks Euro it ends
		// in "&currency=EUR".
		String url = "https://www.sportsgear.example/api/shop/home?" + "token=" + token
				+ "&currency=" + currency;

		shopItemDownloaderTask itemDownloaderTask = new shopItemDownloaderTask(
				mCtx);
		// The response is parsed and bound to views in onPostExecute, on the main thread.
		itemDownloaderTask.execute(url);


		SharedPreferences config = getSharedPreferences("currency",
				Context.MODE_PRIVATE);

		// Reverse lookup from code to display name; if the saved code matches no entry, the label
		// keeps its layout text.
		String currencyCode = config.getString("currencyCode", null);
		if (currencyCode != null) {

			for (String list : hashmap.keySet()) {

				if (hashmap.get(list).equalsIgnoreCase(currencyCode)) {
					homecurrency.setText(list);
				}
			}

		} else {
			homecurrency.setText("Great British Pounds");
		}

		homecurrency.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosecurrency();

			}
		});

		// The field is not focusable until touched, so opening the screen does not pop up the
		// keyboard.
		search.setFocusableInTouchMode(false);

		search.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				search.setFocusableInTouchMode(true);
				search.requestFocus();
				// Returning false lets the EditText still handle the touch, such as placing the
				// cursor.
				return false;
			}
		});
		searchitem = false;
		searchIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				search = (EditText) findViewById(R.id.search_text);

				searchText = search.getText().toString();

				// Only an empty string is rejected; text of spaces alone still starts a search.
				if (searchText.length() == 0)
					Toast.makeText(mCtx,
							"Please enter gear name you wish to search",
							Toast.LENGTH_SHORT).show();
				else {
					searchitem = true;
					Intent prlInent = new Intent(mCtx, ProductsListActivity.class);
					prlInent.putExtra("search_text", searchText);
					prlInent.putExtra("searchitem", searchitem);
					prlInent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCtx.startActivity(prlInent);
				}

			}
		});

		search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the keyboard's search action is handled here; other actions return false so
				// default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search = (EditText) findViewById(R.id.search_text);

					searchText = search.getText().toString();

					if (searchText.length() == 0)
						Toast.makeText(mCtx,
								"Please enter gear name you wish to search",
								Toast.LENGTH_SHORT).show();
					else {
						searchitem = true;
						Intent prlInent = new Intent(mCtx,
								ProductsListActivity.class);
						prlInent.putExtra("search_text", searchText);
						prlInent.putExtra("searchitem", searchitem);
						prlInent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(prlInent);
					}


					return true;
				}
				return false;
			}
		});

		// ShoppingCart
		cartImage.setOnClickListener(this);
		// badge
		badge = new BadgeView(this, cartImage);
		badge.setTextSize(10);

		int i;
		// num starts at the number of cart lines and each line adds amount - 1. For lines with
		// amounts 3 and 1 that is 2 + 2 + 0 = 4. A non-numeric amount makes parseInt throw
		// NumberFormatException.
		mCartList = ShoppingCartHelper.getCart();

		products = mCartList.toArray(new ProductInfo[0]);
		num = products.length;
		if (products.length > 0) {
			for (i = 0; i < products.length; i++) {
				num += Integer.parseInt(products[i].getAmount()) - 1;
			}
		}

		setCartBadage();

	}

	/**
	 * Shows the badge only for a positive count and hides it for zero.
	 */
	private void setCartBadage() {
		if (num > 0) {
			badge.setText(Integer.toString(num));
			badge.show();
		} else {
			badge.hide();
		}
	}

	@Override
	public void onResume() {
		// Recounts the cart so the badge reflects items added or removed on other screens.
		super.onResume();

		int i;
		mCartList = ShoppingCartHelper.getCart();

		products = mCartList.toArray(new ProductInfo[0]);
		num = products.length;
		if (products.length > 0) {
			for (i = 0; i < products.length; i++) {
				num += Integer.parseInt(products[i].getAmount()) - 1;
			}
		}
		setCartBadage();

	}

	private void choosecurrency() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				RugbyShopActivity.this);

		LayoutInflater inflater = (LayoutInflater) RugbyShopActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View promptView = inflater.inflate(R.layout.currency, null);

		currency = (Spinner) promptView.findViewById(R.id.currencyhomespinner);
		// The adapter must be set before getIndex, which reads the spinner's items.
		addItemsOnSpinner();
		int index;
		SharedPreferences config = getSharedPreferences("currency",
				Context.MODE_PRIVATE);
		String currencyCode = config.getString("currencyCode", null);
		// With no saved code, currencyName keeps its earlier value, which is null the first time,
		// so getIndex returns 0 and "Euro" is preselected.
		if (currencyCode != null) {

			for (String list : hashmap.keySet()) {

				if (hashmap.get(list).equalsIgnoreCase(currencyCode)) {
					currencyName = list;
				}
			}

		}

		index = getIndex(currency, currencyName);
		currency.setSelection(index);
		alertDialog.setView(promptView);

		alertDialog.setPositiveButton(mCtx.getResources().getString(R.string.done),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						name = String.valueOf(currency.getSelectedItem());

						homecurrency.setText(name);

						// Every spinner entry is a key, so code is set on each Done. Otherwise
						// code would keep its previous value.
						if (hashmap.containsKey(name)) {
							code = hashmap.get(name);

						}

						SharedPreferences settings = getApplicationContext()
								.getSharedPreferences("currency", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("currencyCode", code);
						// commit writes synchronously, so the new code is stored before the price
						// requests below are built.
						editor.commit();
						// Re-prices only the cart snapshot in products, one request per line. The
						// home page content is not reloaded, so its prices stay in the old
						// currency until the screen is recreated.
						for (int i = 0; i < products.length; i++) {
							String url = "https://www.sportsgear.example/api/shop/view?"
									+ "id="
									+ products[i].getId()
									+ "&currency="
									+ code;
							// The position is passed to the task so each response updates the
							// product it was requested for.
							int index = i;
							ProductDownloaderTask productDownloaderTask = new ProductDownloaderTask(
									index);
							productDownloaderTask.execute(url);
						}

						dialog.dismiss();
					}
				});

		// Showing Alert Message
		alertDialog.create();
		alertDialog.show();

	}

	/**
	 * Fetches one product JSON and copies its price, symbol and currency name into
	 * products[index]. A null response leaves the product unchanged. If a later key is missing,
	 * the fields set before it stay updated and the error is only printed.
	 */
	private class ProductDownloaderTask extends
			AsyncTask<String, Void, JSONObject> {
		private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();
		private int index;

		public ProductDownloaderTask(int i) {
			index = i;
		}

		protected JSONObject doInBackground(String... params) {
			return httpJsonHelper.getJSONObjectAt(params[0]);
		}

		protected void onPostExecute(JSONObject object) {
			if (object == null)
				return;

			try {
				products[index].setPrice(object.getDouble("price"));
				products[index].setSymbol(object.getString("currency_symbol"));
				products[index].setCurrency(object.getString("currency_name"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * The order of this list fixes the spinner positions that getIndex searches.
	 */
	public void addItemsOnSpinner() {

		List<String> list = new ArrayList<String>();
		list.add("Euro");
		list.add("Great British Pounds");
		list.add("Australian dollar");
		list.add("New Zealand dollar");
		list.add("United States dollar");
		list.add("Canadian dollar");
		list.add("South African rand");
		list.add("Japanese yen");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currency.setAdapter(dataAdapter);

	}

	/**
	 * Linear scan that returns the last position whose item equals myString, or 0 when nothing
	 * matches, including a null myString.
	 */
	private int getIndex(Spinner spinner, String myString) {

		int index = 0;

		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(myString)) {
				index = i;
			}
		}
		return index;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Screen tracking runs on every start, including when the user comes back from another
		// screen.
		trackScreenName("Store/Home");
	}

	public void BackToHomePage() {
		super.onBackPressed();
	}

	public void FinishActivity() {
		finish();
	}

	/**
	 * Downloads the shop home JSON. On the main thread it parses that JSON into favourites,
	 * specials, categories and top specials, then binds each part to its views and click handlers.
	 */
	private class shopItemDownloaderTask extends
			AsyncTask<String, Void, JSONObject> {
		private Context mCtx;
		private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

		public shopItemDownloaderTask(Context c) {
			mCtx = c;
		}

		protected JSONObject doInBackground(String... params) {

			return httpJsonHelper.getJSONObjectAt(params[0]);
		}

		protected void onPostExecute(JSONObject object) {
			// The progress overlay is hidden before the null check, so it goes away even when the
			// request fails.
			progressRel.setVisibility(View.GONE);

			if (object == null)
				return;

			try {

				catArr = new ShopCategory[0];
				homeFavArr = httpJsonHelper.getShopHomeFromJsonArray(object);

				specialsArr = httpJsonHelper.getShopSpecialFromJsonArray(object);
				catArr = httpJsonHelper.getShopCategoryFromJsonArray(object);
				topSpecial = httpJsonHelper.getShopTopSpecials(object);
				sliderAdapter = new ShopSliderPagerAdapter(mCtx, topSpecial);
				// Stops the parent scroll view from intercepting touches so horizontal swipes
				// reach the pager; returning false still lets the pager handle them.
				topPager.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
				topPager.setAdapter(sliderAdapter);
				mIndicator.setViewPager(topPager);

				// At least two favourites are needed and only the first two are used. With fewer,
				// the tiles keep their layout contents and have no click handlers.
				if (homeFavArr.length > 1) {

					leftFav = homeFavArr[0];
					rightFav = homeFavArr[1];
					String leftimg = leftFav.getImage();
					String rightimg = rightFav.getImage();
					ImageLoader.getInstance().displayImage(leftimg,
							favLeftImage);
					ImageLoader.getInstance().displayImage(rightimg,
							favRightImage);
					leftName.setText(leftFav.getName());
					rightName.setText(rightFav.getName());

					// Ids are converted once here into final strings so the click listeners can
					// capture them.
					final String leftEi = Integer.toString(leftFav
							.getEntity_id());
					final String leftEt = Integer.toString(leftFav
							.getEntity_type());

					final String rightEi = Integer.toString(rightFav
							.getEntity_id());
					final String rightEt = Integer.toString(rightFav
							.getEntity_type());
					favLeftImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A use_product flag of 1 opens the single product by its parsed id;
							// otherwise the product list for the entity id and type opens.
							if (leftFav.getUse_product() == 1) {
								gotoProduct(Integer.parseInt(leftFav
										.getProduct_id()));
							} else
								gotoProductList(leftEi, leftEt);
						}
					});
					favRightImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (rightFav.getUse_product() == 1) {
								gotoProduct(Integer.parseInt(rightFav
										.getProduct_id()));
							} else
								gotoProductList(rightEi, rightEt);
						}
					});
				}
				// Only the first special is shown, as the banner image.
				if (specialsArr.length > 0) {
					special = specialsArr[0];

					String img = special.getImage();

					ImageLoader.getInstance().displayImage(img, specialImage);


					specialImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mCtx,
									ProductsListActivity.class);
							intent.putExtra("ei",
									Integer.toString(special.getEi()));
							intent.putExtra("et",
									Integer.toString(special.getEt()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							mCtx.startActivity(intent);
						}
					});

				}
				// Tiles are filled only when there are four or more categories. With exactly
				// three, the tiles stay empty and all three go into the list below.
				if (catArr.length > 3) {

					final ShopCategory cats1 = catArr[0];
					final ShopCategory cats2 = catArr[1];
					final ShopCategory cats3 = catArr[2];

					ImageLoader.getInstance().displayImage(cats1.getImage(),
							imgleftTop);
					ImageLoader.getInstance().displayImage(cats2.getImage(),
							imgleftBottom);
					ImageLoader.getInstance().displayImage(cats3.getImage(),
							imgRight);

					txtleftTop.setText(cats1.getName());
					txtleftBottom.setText(cats2.getName());
					txtRight.setText(cats3.getName());
					imgleftTop.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (cats1.getUseProdcut() == 1) {

								gotoProduct(cats1.getProdcut_id());
							} else {
								gotoProductList(Integer.toString(cats1.getEi()),
										Integer.toString(cats1.getEt()));
							}

						}
					});

					imgleftBottom.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (cats2.getUseProdcut() == 1) {

								gotoProduct(cats2.getProdcut_id());
							} else {
								gotoProductList(Integer.toString(cats2.getEi()),
										Integer.toString(cats2.getEt()));
							}

						}
					});
					imgRight.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (cats3.getUseProdcut() == 1) {

								gotoProduct(cats3.getProdcut_id());
							} else {
								gotoProductList(Integer.toString(cats3.getEi()),
										Integer.toString(cats3.getEt()));
							}

						}
					});
				}

				// Clears rows from any earlier load so categories are not duplicated.
				catsview.removeAllViews();
				LayoutInflater vi = (LayoutInflater) mCtx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				LinearLayout parentlayout = null;
				int i;
				// the first three categories are shown in the image tiles above
				for (i = (catArr.length > 3) ? 3 : 0; i < catArr.length; i++) {

					vi = (LayoutInflater) mCtx
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Each category row is wrapped in its own full-width vertical LinearLayout
					// before being added to catsview.
					parentlayout = new LinearLayout(mCtx);
					parentlayout.setLayoutParams(param);
					parentlayout.setOrientation(LinearLayout.VERTICAL);

					View categoryView = vi.inflate(R.layout.product_cat, null);
					TextView cat_name = (TextView) categoryView
							.findViewById(R.id.cat_name);
					cat_name.setText(catArr[i].getName());

					final String ei = Integer.toString(catArr[i].getEi());
					final String et = Integer.toString(catArr[i].getEt());
					// The category is copied to a final local so each listener keeps its own row's
					// category.
					final ShopCategory cat_temp = catArr[i];

					categoryView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (cat_temp.getUseProdcut() == 1) {

								gotoProduct(cat_temp.getProdcut_id());
							} else {
								gotoProductList(ei, et);
							}
						}
					});

					parentlayout.addView(categoryView);
					catsview.addView(parentlayout);

				}

			} catch (Exception ex) {
				// Any parsing or binding error is logged and stops binding; views already filled
				// keep their content.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Opens one product by id, with product_edit set to false.
	 */
	public void gotoProduct(int product_id) {
		Intent intent = new Intent(mCtx, ShopProductItemActivity.class);
		intent.putExtra("id", product_id);

		intent.putExtra("product_edit", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		mCtx.startActivity(intent);
	}

	public void gotoProductList(String ei, String et) {
		Intent intent = new Intent(mCtx, ProductsListActivity.class);
		intent.putExtra("ei", ei);
		intent.putExtra("et", et);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mCtx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the toolbar cart icon is registered with this listener, so it is the one case
		// handled.
		switch (v.getId()) {
		case R.id.TopCartShopList:
			Intent cartIntent = new Intent(this, ShoppingCartActivity.class);
			cartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(cartIntent);
			break;
		}
	}
}
