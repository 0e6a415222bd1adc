package com.norvilor.shop;

import static com.norvilor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.EndShoppingActivity;
import com.norvilor.activity.ProductsListActivity;
import com.norvilor.activity.RugbyShopActivity;
import com.norvilor.activity.ShopAddressActivity;
import com.norvilor.activity.ShopProductItemActivity;
import com.norvilor.activity.ShoppingCartActivity;
import com.norvilor.activity.ShoppingCartHelper;
import com.norvilor.model.WebViewHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The shop from a norvilor://store link: a product into the cart, the cart, the order confirmation; a search. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void setUp() {
		ShoppingCartHelper.getCart().clear();
		while (next() != null) ;
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> type) {
		Intent intent = next();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The shop home, opened the way a store link in a page opens it. */
	private static RugbyShopActivity shop() throws InterruptedException {
		assertTrue(new WebViewHandler(RuntimeEnvironment.getApplication(), "norvilor://store").loadPage());
		RugbyShopActivity shop = start(RugbyShopActivity.class).get();
		TextView favourite = shop.findViewById(R.id.shop_fav_left_name);
		waitFor(() -> favourite.getText().length() > 0);
		return shop;
	}

	@Test
	public void aProductAddedToTheCartIsOrderedWithItsTotalAndTheCartIsEmptied() throws Exception {
		RugbyShopActivity shop = shop();
		assertEquals("Jerseys", ((TextView) shop.findViewById(R.id.shop_fav_left_name)).getText().toString());
		shop.findViewById(R.id.shop_fav_left_image).performClick();

		ShopProductItemActivity product = start(ShopProductItemActivity.class).get();
		waitFor(() -> product.findViewById(R.id.productItemAddButton).isEnabled());
		assertEquals("£55.0", ((TextView) product.findViewById(R.id.productItemPrice)).getText().toString());
		((Spinner) product.findViewById(R.id.productItemQty)).setSelection(1);
		product.findViewById(R.id.productItemAddButton).performClick();
		assertTrue(product.isFinishing());

		shop.onClick(shop.getSupportActionBar().getCustomView().findViewById(R.id.TopCartShopList));
		ActivityController<ShoppingCartActivity> cartScreen = start(ShoppingCartActivity.class);
		ShoppingCartActivity cart = cartScreen.get();
		LinearLayout items = cart.findViewById(R.id.cartItems);
		assertEquals(1, items.getChildCount());
		assertEquals("Northport Home Jersey", ((TextView) items.getChildAt(0).findViewById(R.id.cartItemName)).getText().toString());
		assertEquals("2", ((TextView) items.getChildAt(0).findViewById(R.id.cartItemQty)).getText().toString());
		assertEquals("Total  £110.00", ((TextView) cart.findViewById(R.id.cartTotal)).getText().toString());

		// no order without a delivery address: the address screen opens instead
		cart.findViewById(R.id.cartCheckout).performClick();
		ShopAddressActivity address = start(ShopAddressActivity.class).get();
		int[] fields = { R.id.addressName, R.id.addressLine1, R.id.addressCity, R.id.addressPostcode, R.id.addressCountry };
		String[] values = { "Ann Reader", "1 High Street", "Northport", "NP1 1AA", "UK" };
		for (int i = 0; i < fields.length; i++) ((EditText) address.findViewById(fields[i])).setText(values[i]);
		address.findViewById(R.id.addressSave).performClick();
		assertTrue(address.isFinishing());
		cartScreen.pause().resume();

		cart.findViewById(R.id.cartCheckout).performClick();
		ActivityController<EndShoppingActivity> confirmation = start(EndShoppingActivity.class);
		EndShoppingActivity end = confirmation.get();
		LinearLayout summary = end.findViewById(R.id.itemsummery);
		assertEquals(1, summary.getChildCount());
		assertEquals("Northport Home Jersey", ((TextView) summary.getChildAt(0).findViewById(R.id.productsummery)).getText().toString());
		assertEquals("Total  £110.00", ((TextView) end.findViewById(R.id.itemtotal)).getText().toString());
		assertTrue(((TextView) end.findViewById(R.id.order_detals)).getText().toString().contains("1 High Street"));

		// the bought items leave the cart once the confirmation is left
		assertEquals(1, ShoppingCartHelper.getCart().size());
		confirmation.pause();
		assertTrue(ShoppingCartHelper.getCart().isEmpty());
	}

	@Test
	public void aSearchListsTheServersProducts() throws Exception {
		RugbyShopActivity shop = shop();
		shop.findViewById(R.id.shop_search_icon).performClick();
		assertEquals(null, next());

		((EditText) shop.findViewById(R.id.search_text)).setText("jersey");
		shop.findViewById(R.id.shop_search_icon).performClick();
		ProductsListActivity list = start(ProductsListActivity.class).get();
		LinearLayout products = list.findViewById(R.id.products_list);
		waitFor(() -> products.getChildCount() > 0);
		assertEquals(1, products.getChildCount());
		assertEquals("Northport Home Jersey", ((TextView) products.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
		assertEquals("£55.0", ((TextView) products.getChildAt(0).findViewById(R.id.product_price)).getText().toString());
		assertEquals("Results for jersey", ((TextView) list.findViewById(R.id.product_list_header_text)).getText().toString());
	}
}
