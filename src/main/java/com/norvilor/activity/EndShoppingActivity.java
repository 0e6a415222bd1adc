/*
 * Shows the order confirmation after checkout. It reads the order description, shipping, total,
 * currency symbol and a purchase type from the launching intent's extras. It then lists the
 * purchased items, either one product described by the extras (type 1) or every product in the
 * shared cart. Leaving by the continue button, the back key or the home button always reopens
 * MainActivity on start page "5" and finishes this screen. While the type is 0, pausing and
 * stopping remove the listed products from the cart list.
 */
package com.norvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.model.ProductInfo;

import java.util.List;

public class EndShoppingActivity extends BaseSearchActivity {
    
    /**
     * Snapshot of the cart taken in onCreate. onPause and onStop loop over this array and remove
     * each entry from mCartList, so the list is never changed while it is being iterated.
     */
    private ProductInfo[] products;
    /**
     * Type 1 means a single product described by extras. Any other value shows the cart, but only
     * 0 makes pause and stop remove those products from the cart.
     */
    private int buyType;

    /**
     * The list returned by ShoppingCartHelper.getCart(). Removals in onPause and onStop act on
     * that same list object.
     */
    private List<ProductInfo> mCartList;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.thanks_for_shopping);

        TextView order_details = (TextView) findViewById(R.id.order_detals);
        TextView confirmDetails = (TextView) findViewById(R.id.confirmDetails);
        TextView thanksAgain = (TextView) findViewById(R.id.ThanksAgain);
        TextView itemShipping = (TextView) findViewById(R.id.itemship);
        TextView itemTotal = (TextView) findViewById(R.id.itemtotal);
        LinearLayout itemSummerys = (LinearLayout) findViewById(R.id.itemsummery);

        getSupportActionBar().setTitle(getString(R.string.thanksshop));

        mCartList = ShoppingCartHelper.getCart();
        // Passing a zero-length array makes toArray allocate one of the right size. An empty cart
        // gives zero rows in the non-single branch.
        products = mCartList.toArray(new ProductInfo[0]);

        Bundle extras = getIntent().getExtras();
        String orderDetials = extras.getString("Desc");
        String shipping = extras.getString("shipping");
        String total = extras.getString("total");
        buyType = extras.getInt("type");
        String productSymbol = extras.getString("symbol");

        // Single-product row: name, quantity and price come from the extras. A symbol "$" with
        // product_price "9.99" shows "$9.99", because the symbol is joined to the raw string with
        // no formatting.
        if (buyType == 1) {
            LayoutInflater cartInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cartView = cartInflater.inflate(R.layout.purchaseditems, null);
            TextView productsummery = (TextView) cartView.findViewById(R.id.productsummery);
            TextView qtysummery = (TextView) cartView.findViewById(R.id.productqtysummery);
            TextView summeryPrice = (TextView) cartView.findViewById(R.id.productPricesummery);
            productsummery.setText(extras.getString("product_name"));
            String productQty = extras.getString("qty");
            qtysummery.setText(productQty);
            String price = productSymbol  + extras.getString("product_price");
            summeryPrice.setText(price);

            itemSummerys.addView(cartView);
        } else {
            // One row per cart product. Each row is inflated with a null parent and then added to
            // the summary container in cart order.
            for (int i = 0; i < products.length; i++) {
                LayoutInflater cartInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View cartView = cartInflater.inflate(R.layout.purchaseditems, null);
                TextView productsummery = (TextView) cartView.findViewById(R.id.productsummery);
                TextView qtysummery = (TextView) cartView.findViewById(R.id.productqtysummery);
                TextView summeryPrice = (TextView) cartView.findViewById(R.id.productPricesummery);

                productsummery.setText(products[i].getName());
                qtysummery.setText(products[i].getAmount());
                String price = productSymbol + products[i].getPrice();
                summeryPrice.setText(price);

                itemSummerys.addView(cartView);
            }
        }

        order_details.setText(orderDetials);
        // Shipping and total are shown exactly as passed in the extras, each prefixed by the
        // symbol; nothing is summed here.
        itemShipping.setText("Shipping  " + productSymbol + shipping);
        itemTotal.setText("Total  " + productSymbol + total);
        thanksAgain.setText("Thanks again for shopping in our store, make sure to check back with us for new products & promotions.");
        // The description is drawn in black and the closing "click here." in a link colour. The
        // listener below is set on the whole TextView, so a tap anywhere on it opens the returns
        // policy.
        confirmDetails.setText(Html.fromHtml("<font color=#000000>We'll be in touch again once you're order has dispatched, usually 2-3 Days. This email will contain tracking information for your package. It will also contain information on our returns policy, if you would like to read this now, </font>" + " <font color=#3E538D>click here.</font>"));
        confirmDetails.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, ShopReturnPolicyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });

        Button continueShopping = (Button) findViewById(R.id.thanks_button);
        // Continue shopping. CLEAR_TOP brings an existing MainActivity in the task forward and
        // removes the activities above it. This screen then finishes itself.
        continueShopping.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, MainActivity.class);
            intent.putExtra("start_page", "5");
            intent.putExtra("outside_intent", "empty");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finishPage();
        });

    }

    private void finishPage() {
        finish();
    }

    /**
     * Back takes the same route as the continue button instead of returning to the previous
     * checkout screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mCtx, MainActivity.class);
        intent.putExtra("start_page", "5");
        intent.putExtra("outside_intent", "empty");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishPage();
    }

    /**
     * The action bar's home button takes the same route. Any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(mCtx, MainActivity.class);
                i.putExtra("start_page", "5");
                i.putExtra("outside_intent", "empty");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean oncreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported under the "Store/Payment" screen name.
        trackScreenName("Store/Payment");
    }

    /**
     * For cart purchases, removes the products shown here from the cart once the screen is paused.
     */
    public void onPause() {
        super.onPause();

        if (buyType == 0) {
            for (int i = 0; i < products.length; i++) {
                ProductInfo mProduct = products[i];
                mCartList.remove(mProduct);
            }
        }
    }

    /**
     * Repeats the removal on stop. List.remove(Object) returns false for products already removed
     * in onPause, so the second pass changes nothing.
     */
    protected void onStop() {
        super.onStop();

        if (buyType == 0) {
            for (int i = 0; i < products.length; i++) {
                ProductInfo mProduct = products[i];
                mCartList.remove(mProduct);
            }
        }
    }
}
