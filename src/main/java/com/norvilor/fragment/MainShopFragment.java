/*
 * Drives the shop home screen: it fetches a JSON home page, fills banners, favourites, a special
 * offer and category tiles from it, and keeps a cart counter and a currency choice. Page data
 * arrives through LoadDataFromParent, either from the parent or from its own download when none is
 * given. setupPageTask then wires the listeners and calls setupShopPage, which does all parsing
 * and view filling on the main thread. The cart array built in onCreate and onResume is shared by
 * the counter, the currency dialog and the price refresh tasks. The chosen currency code lives in
 * the "currency" preferences under "currencyCode".
 */
package com.norvilor.fragment;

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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.ProductsListActivity;
import com.norvilor.activity.ShopProductItemActivity;
import com.norvilor.activity.ShopReturnPolicyActivity;
import com.norvilor.activity.ShoppingCartActivity;
import com.norvilor.activity.ShoppingCartHelper;
import com.norvilor.adapter.ShopSliderPagerAdapter;
import com.norvilor.helper.URGoogleTracker;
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

/**
 * The fragment implements DialogInterface.OnClickListener, but the currency dialog installs its
 * own anonymous listener, so the interface method at the end of the class is not used by that
 * dialog.
 */
public class MainShopFragment extends Fragment implements DialogInterface.OnClickListener {

    private LinearLayout catsview;
    private RelativeLayout progressRel;
    private ImageView favLeftImage, favRightImage;
    private TextView leftName, rightName;
    private ImageView specialImage;
    private RelativeLayout  speRel;
    private HomeFav leftFav, rightFav;
    private HomeFav[] homeFavArr;
    private ShopSpecials special;
    private ShopCategory[] catArr;
    private ShopSpecials[] specialsArr;
    private TextView returnText, cartTv;
    private RelativeLayout cartRel;
    private JSONObject shopData;
    /**
     * Maps each display name shown in the currency spinner to its three-letter code. Every value
     * is unique, so a reverse lookup by code matches at most one key, whatever order the HashMap
     * iterates in.
     */
    protected HashMap<String, String> hashmap = new HashMap<String, String>();
    private SharedPreferences prefs;
    /**
     * name and code hold the last spinner choice and its code from the currency dialog. ccode is
     * the stored code as read once in onCreate.
     */
    private String name, code, ccode;
    private TextView homecurrency;
    private Spinner currency;
    private ProductInfo[] products;
    /**
     * context is the hosting activity and is used to build the dialog and the spinner adapter.
     * mCtx is the application context and is used for preferences and for starting activities.
     */
    private Context context;
    /**
     * Total quantity across all cart lines, not the number of lines. It is recomputed in onCreate,
     * onResume and setupPageTask.
     */
    private int num;

    private ImageView imgleftTop, imgleftBottom;
    private ImageView imgRight;
    private TextView txtRight;
    private TextView txtleftTop;
    private TextView txtleftBottom;
    private TopSpecials[] topSpecial;
    private ViewPager topPager;
    private ShopSliderPagerAdapter sliderAdapter;
    private CirclePageIndicator mIndicator;
    private Context mCtx;
    private EditText search;
    private Button searchIcon;
    private String searchText;
    private boolean searchitem;
    /**
     * Root view cached across onCreateView calls, so the layout is inflated and its children are
     * looked up only once per fragment instance.
     */
    private View mView;

    /**
     * Cart contents taken from ShoppingCartHelper. products is an array copy of this list, and the
     * price refresh tasks address entries by index in that array.
     */
    private List<ProductInfo> mCartList;
    private String currencyName;

    public JSONObject getShopData() {
        return shopData;
    }

    public void setShopData(JSONObject shopData) {
        this.shopData = shopData;
    }

    /**
     * Runs before any view exists, so it only prepares data: the currency map, the stored currency
     * code and the initial cart total.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = getActivity().getApplicationContext();
        hashmap.put("Euro", "EUR");
        hashmap.put("Great British Pounds", "GBP");
        hashmap.put("Australian dollar", "AUD");
        hashmap.put("New Zealand dollar", "NZD");
        hashmap.put("United States dollar", "USD");
        hashmap.put("Canadian dollar", "CAD");
        hashmap.put("South African rand", "ZAR");
        hashmap.put("Japanese yen", "JPY");
        context = getActivity();
        // Currency preferences are read here through the application context. A null code means no
        // currency has been chosen yet.
        prefs = mCtx.getSharedPreferences("currency", Context.MODE_PRIVATE);
        ccode = prefs.getString("currencyCode", null);

        mCartList = ShoppingCartHelper.getCart();
        // Converts the cart list to an array so the loop below and the later price tasks can index
        // it.
        products = mCartList.toArray(new ProductInfo[0]);
        // num starts at the line count, and each line then adds its amount minus one, so the
        // result is the summed quantity. Example with amounts "3" and "1": 2 + 3 - 1 = 4, then 4 +
        // 1 - 1 = 4. Each amount must be a numeric string, or parseInt throws.
        num = products.length;
        if (products.length > 0) {
            for (int i = 0; i < products.length; i++) {
                int amount = Integer.parseInt(products[i].getAmount());
                num = amount - 1 + num;
            }
        }
    }

    /**
     * Entry point for page data. A non-null result is rendered through setupPageTask. A null one
     * starts this fragment's own download, and that download calls back here only with a non-null
     * result, so the two methods cannot recurse indefinitely.
     */
    public void LoadDataFromParent(JSONObject result){
        setShopData(result);
        if (getShopData() == null) {
            LoadDataOnStart();
        } else {
            // The task's background step is empty, so this only defers setup to onPostExecute on
            // the main thread, after the current call has returned.
            new setupPageTask(getShopData()).execute();
        }
    }

    /**
     * Builds the home request from the device's OpenUDID token and the stored currency, then
     * downloads it off the main thread. It re-reads the preferences rather than using the ccode
     * field, so a code saved by the dialog since onCreate is picked up.
     */
    public void LoadDataOnStart() {
        String opendid = OpenUDID_manager.getOpenUDID();
        SharedPreferences prefs = mCtx.getSharedPreferences("currency", Context.MODE_PRIVATE);
        String ccode = prefs.getString("currencyCode", null);
        if (ccode == null) {
            // Falls back to GBP when no currency has been stored yet.
            ccode = "GBP";
        }
        // The result is delivered to shopItemDownloaderTask.onPostExecute and from there to
        // LoadDataFromParent.
        String url = "https://www.norvilor.com/api/shop/home?token=" + opendid + "&currency=" + ccode;
        new shopItemDownloaderTask().execute(url);

    }
    /**
     * Inflates the shop layout on the first call only and binds every view field. Later calls
     * return the same cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.shop, container, false);
            search = (EditText) mView.findViewById(R.id.search_text);
            searchIcon = (Button) mView.findViewById(R.id.shop_search_icon);
            catsview = (LinearLayout) mView.findViewById(R.id.shop_home_cat_ref);
            progressRel = (RelativeLayout) mView.findViewById(R.id.home_product_progress_rel);
            favLeftImage = (ImageView) mView.findViewById(R.id.shop_fav_left_image);
            favRightImage = (ImageView) mView.findViewById(R.id.shop_fav_right_image);
            leftName = (TextView) mView.findViewById(R.id.shop_fav_left_name);
            rightName = (TextView) mView.findViewById(R.id.shop_fav_right_name);
            specialImage = (ImageView) mView.findViewById(R.id.specialImage);
            returnText = (TextView) mView.findViewById(R.id.returnText);
            homecurrency = (TextView) mView.findViewById(R.id.homechoosecurrency);
            cartTv = (TextView) mView.findViewById(R.id.cartItemsBottom);
            cartRel = (RelativeLayout) mView.findViewById(R.id.shop_cart_bottom);
            topPager = (ViewPager) mView.findViewById(R.id.shopSliderPager);
            imgleftTop = (ImageView) mView.findViewById(R.id.shop_cat_image_leftTop);
            imgleftBottom = (ImageView) mView.findViewById(R.id.shop_cat_image_right_bottom);
            imgRight = (ImageView) mView.findViewById(R.id.shop_cat_image_right);
            txtRight = (TextView) mView.findViewById(R.id.shop_cat_right_name);
            txtleftTop = (TextView) mView.findViewById(R.id.shop_cat_leftT_name);
            txtleftBottom = (TextView) mView.findViewById(R.id.shop_cat_rightb_name);
            speRel = (RelativeLayout) mView.findViewById(R.id.specialRel);
            mIndicator = (CirclePageIndicator)mView.findViewById(R.id.shopsliderindicator);
            // The special-offer block and the cart bar start hidden. onResume shows the cart bar
            // when the cart has items. Nothing in this class makes speRel visible again.
            speRel.setVisibility(View.GONE);
            cartRel.setVisibility(View.GONE);
        }
        return mView;
    }

    /**
     * Refreshes the cart snapshot and counter each time the screen returns, for example after the
     * user changes the cart elsewhere, then records a tracker hit for the shop home screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // number of items in cart text

        mCartList = ShoppingCartHelper.getCart();
        // Replaces the products array. Any price refresh task still running will write into the
        // array that was current when it completes.
        products = mCartList.toArray(new ProductInfo[0]);
        num = products.length;
        if (products.length > 0) {
            for (int i = 0; i < products.length; i++) {
                int amount = Integer.parseInt(products[i].getAmount());
                num = amount - 1 + num;
            }
            // Picks singular or plural text from the summed quantity. Example: one line with
            // amount "1" gives "1 item", and amount "2" gives "2 items".
            if (num > 1) {
                cartTv.setText(num + " items");
            } else {
                cartTv.setText(num + " item");
            }
            // The cart bar appears only when at least one line exists. Otherwise it is hidden.
            cartRel.setVisibility(View.VISIBLE);
        } else {
            cartRel.setVisibility(View.GONE);
        }
        URGoogleTracker.track("Home/shop");
    }

    /**
     * Downloads one product's data in the selected currency and copies price, symbol and currency
     * name into products[index]. It is started once per cart line by the currency dialog.
     */
    private class ProductDownloaderTask extends AsyncTask<String, Void, JSONObject> {
        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();
        /**
         * Position in the products array that this result updates.
         */
        private int index;

        public ProductDownloaderTask(int index) {
            super();
            this.index = index;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String urlString = params[0];
            return httpJsonHelper.getJSONObjectAt(urlString);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // A failed download returns null, and the product keeps its previous values.
            if (result == null)
                return;

            // The three setters run in order. If a later key is missing, the exception is printed
            // and the fields already set stay updated.
            try {
                products[index].setPrice(result.getDouble("price"));
                products[index].setSymbol(result.getString("currency_symbol"));
                products[index].setCurrency(result.getString("currency_name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the shop home JSON for LoadDataOnStart and hands it back to LoadDataFromParent.
     */
    private class shopItemDownloaderTask extends AsyncTask<String, Void, JSONObject> {
        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        public shopItemDownloaderTask() {
            super();
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            String urlString = params[0];
            return httpJsonHelper.getJSONObjectAt(urlString);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Null results are dropped, so a failed download leaves the progress overlay showing
            // and does not trigger another request.
            if (result == null)
                return;
            LoadDataFromParent(result);
        }
    }

    /**
     * Wraps the listener setup and setupShopPage. doInBackground does nothing, so everything runs
     * in onPostExecute on the main thread, where touching views is allowed.
     */
    private class setupPageTask extends AsyncTask<Void, Void, Void> {
        private JSONObject data;

        public setupPageTask(JSONObject res) {
            super();
            data = res;
        }
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Default label when no code is stored or the stored code matches no entry in the map.
            String curr = "Great British Pounds";
            // Reverse lookup from the stored code to its display name, compared ignoring case.
            // Example: "usd" matches the value "USD" and shows "United States dollar".
            if (ccode != null) {
                for (String key : hashmap.keySet()) {
                    String ename = hashmap.get(key);
                    if (ename.equalsIgnoreCase(ccode)) {
                        curr = key;
                    }
                }
            }
            homecurrency.setText(curr);
            // Tapping the currency label opens the currency dialog.
            homecurrency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    choosecurrency();
                }
            });

            returnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mCtx, ShopReturnPolicyActivity.class);
                    // The intent is started from the application context, which Android only
                    // allows with FLAG_ACTIVITY_NEW_TASK set, so every launch in this class sets
                    // that flag.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(it);
                }
            });
            // The search field cannot take focus until it is touched, so building the page does
            // not focus it or raise the keyboard.
            search.setFocusableInTouchMode(false);
            search.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    search.setFocusableInTouchMode(true);
                    search.requestFocus();
                    return false;
                }
            });

            // Sent as the "searchitem" extra. It becomes true just before a search is launched.
            searchitem = false;
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search icon and the keyboard's search action run the same check. Empty
                    // text only shows a toast. Otherwise ProductsListActivity is started with the
                    // text and the searchitem flag.
                    search = (EditText) mView.findViewById(R.id.search_text);
                    searchText = search.getText().toString();
                    if (searchText.length() == 0) {
                        Toast.makeText(mCtx, "Please enter gear name you wish to search", Toast.LENGTH_SHORT).show();
                    } else {
                        searchitem = true;
                        Intent productListIntent = new Intent(mCtx, ProductsListActivity.class);
                        productListIntent.putExtra("search_text", searchText);
                        productListIntent.putExtra("searchitem", searchitem);
                        productListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(productListIntent);
                    }
                }
            });
            // Only IME_ACTION_SEARCH is consumed. Any other editor action returns false and is
            // handled by the system.
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                        search = (EditText) mView.findViewById(R.id.search_text);
                        searchText = search.getText().toString();
                        if (searchText.length() == 0) {
                            Toast.makeText(mCtx, "Please enter gear name you wish to search", Toast.LENGTH_SHORT).show();
                        } else {
                            searchitem = true;
                            Intent productListIntent = new Intent(mCtx, ProductsListActivity.class);
                            productListIntent.putExtra("search_text", searchText);
                            productListIntent.putExtra("searchitem", searchitem);
                            productListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(productListIntent);
                        }
                        // Returning true consumes the search action even when the text was empty
                        // and only a toast was shown.
                        return true;
                    }
                    return false;
                }
            });
            // on clicking view cart
            cartRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mCtx, ShoppingCartActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(i);
                }
            });
            // number of items in cart text

            num = products.length;
            // Repeats the quantity sum from onCreate for the label text. Unlike onResume, this
            // step does not change the cart bar's visibility.
            if (products.length > 0) {
                for (int i = 0; i < products.length; i++) {
                    int amount = Integer.parseInt(products[i].getAmount());
                    num = amount - 1 + num;
                }
                if (num > 1) {
                    cartTv.setText(num + " items");
                } else {
                    cartTv.setText(num + " item");
                }
            }

            // The listeners above are set before the page content, so they are in place even if
            // parsing in setupShopPage fails partway.
            setupShopPage(data);
        }
    }

    /**
     * Shows a dialog with a currency spinner preset to the stored currency. Done stores the chosen
     * code and starts one price refresh per cart line.
     */
    private void choosecurrency() {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout has no parent, so the spinner is looked up in it directly and
        // assigned to the field used by the Done handler.
        View layout = inflater.inflate(R.layout.currency, null);
        currency = ((Spinner) layout.findViewById(R.id.currencyhomespinner));
        addItemsOnSpinner();
        SharedPreferences prefs = mCtx.getSharedPreferences("currency",
                Context.MODE_PRIVATE);
        // Finds the display name for the stored code. If nothing matches, currencyName keeps its
        // previous value, which is null on first use.
        String ename = prefs.getString("currencyCode", null);
        if (ename != null) {
            for (String key : hashmap.keySet()) {
                String ename1 = hashmap.get(key);
                if (ename1.equalsIgnoreCase(ename)) {
                    currencyName = key;
                }
            }
        }
        // getIndex returns 0 when currencyName is null or absent from the list, so the spinner
        // then starts on "Euro", the first entry.
        currency.setSelection((getIndex(currency, currencyName)));
        alertBox.setView(layout);
        alertBox.setPositiveButton(
                mCtx.getResources().getString(R.string.done),
                new DialogInterface.OnClickListener() {
                    // Reads the spinner choice, shows it on the home label, saves its code and
                    // refreshes cart prices.
                    public void onClick(DialogInterface dialog, int i) {
                        name = String
                                .valueOf(currency.getSelectedItem());
                        homecurrency.setText(name);
                        // Every spinner entry is a key in the map, so code is always set to the
                        // chosen currency's code here.
                        if (hashmap.containsKey(name)) {
                            code = hashmap.get(name);
                        }

                        SharedPreferences prefs = mCtx.getSharedPreferences("currency",
                                Context.MODE_PRIVATE);
                        // storing data in shared preference file
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("currencyCode", code);
                        // commit writes the preference synchronously, so LoadDataOnStart sees the
                        // new code on its next run.
                        editor.commit();

                        // One request per cart line, each tagged with its array index. The tasks
                        // finish in any order, and each updates only its own entry.
                        for (int index = 0; index < products.length; index++) {
                            new ProductDownloaderTask(index).execute("https://www.norvilor.com/api/shop/view?id=" + products[index].getId() + "&currency=" + code);
                        }
                        dialog.dismiss();
                    }
                });
        alertBox.create();
        alertBox.show();

    }

    /**
     * Fills the spinner with the display names. Each must equal a key in the map, or the Done
     * handler cannot find a code for it.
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
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currency.setAdapter(dataAdapter);
    }

    /**
     * Linear search by equals. If a value appears more than once, the last match wins. No match
     * gives 0. Example: "Euro" gives 0 and "Japanese yen" gives 7.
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

    /**
     * Opens the product screen for one id in non-edit mode.
     */
    public void gotoProduct(int product_id) {
        Intent buyintent = new Intent(mCtx, ShopProductItemActivity.class);
        buyintent.putExtra("id", product_id);
        buyintent.putExtra("product_edit", false);
        buyintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(buyintent);
    }

    /**
     * Opens the product list filtered by the ei and et strings passed through as extras.
     */
    public void gotoProductList(String ei, String et) {
        Intent it = new Intent(mCtx, ProductsListActivity.class);
        it.putExtra("ei", ei);
        it.putExtra("et", et);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(it);
    }

    // setting up screen items

    private void setupShopPage(JSONObject data2) {
        // Parses the home JSON into favourites, specials, categories and top banners, then fills
        // the views. Any exception stops the remaining steps, but the progress overlay is still
        // hidden afterwards.
        HttpJsonHelper httpJsonHelper = new HttpJsonHelper();
        try {
            JSONObject object = data2;
            // Keeps catArr non-null while the parse calls run.
            catArr = new ShopCategory[0];
            homeFavArr = httpJsonHelper.getShopHomeFromJsonArray(object);
            specialsArr = httpJsonHelper.getShopSpecialFromJsonArray(object);
            catArr = httpJsonHelper.getShopCategoryFromJsonArray(object);
            topSpecial = httpJsonHelper.getShopTopSpecials(object);


            // Set viewpager adapter
            sliderAdapter = new ShopSliderPagerAdapter(mCtx,topSpecial);

            // Tells the parent not to intercept touches that start on the banner pager, so a
            // scrolling parent does not take horizontal swipes. Returning false lets the pager
            // handle the touch itself.
            topPager.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {

                    view.getParent().requestDisallowInterceptTouchEvent(true);

                    return false;
                }
            });

            // The indicator is attached after the adapter is set, so it knows the page count.
            topPager.setAdapter(sliderAdapter);

            mIndicator.setViewPager(topPager);


            // Favourites need at least two entries. The first fills the left slot and the second
            // the right. With fewer than two, both slots stay blank and have no click listener.
            if (homeFavArr.length > 1) {
                leftFav = homeFavArr[0];
                rightFav = homeFavArr[1];
                String l = leftFav.getImage();
                String r = rightFav.getImage();
                ImageLoader.getInstance().displayImage(l, favLeftImage);
                ImageLoader.getInstance().displayImage(r, favRightImage);
                leftName.setText(leftFav.getName());
                rightName.setText(rightFav.getName());
                // Entity id and type are turned into strings once here for the product list
                // intent. The click handlers read use_product only when tapped.
                final String l_ei = Integer.toString(leftFav.getEntity_id());
                final String l_et = Integer.toString(leftFav.getEntity_type());
                final String r_ei = Integer.toString(rightFav.getEntity_id());
                final String r_et = Integer.toString(rightFav.getEntity_type());

                favLeftImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (leftFav.getUse_product() == 1) {
                            gotoProduct(Integer.parseInt(leftFav.getProduct_id()));
                        } else {
                            gotoProductList(l_ei, l_et);
                        }
                    }
                });
                favRightImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (rightFav.getUse_product() == 1) {
                            gotoProduct(Integer.parseInt(rightFav.getProduct_id()));
                        } else {
                            gotoProductList(r_ei, r_et);
                        }
                    }
                });
            }
            // Only the first special is shown. Its click opens the product list for its ei and et.
            if (specialsArr.length > 0) {
                special = specialsArr[0];
                String url = special.getImage();
                ImageLoader.getInstance().displayImage(url, specialImage);
                specialImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent it = new Intent(mCtx, ProductsListActivity.class);
                        it.putExtra("ei", Integer.toString(special.getEi()));
                        it.putExtra("et", Integer.toString(special.getEt()));
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(it);

                    }
                });

            }
            // The three fixed tiles are filled only when there are more than three categories.
            // With exactly three or fewer, all categories go to the list below instead.
            if (catArr.length > 3) {
                final ShopCategory cats1 =  catArr[0];
                final ShopCategory cats2  = catArr[1];
                final ShopCategory cats3  = catArr[2];
                ImageLoader.getInstance().displayImage(cats1.getImage(),
                        imgleftTop);
                ImageLoader.getInstance().displayImage(cats2.getImage(),
                        imgleftBottom);
                ImageLoader.getInstance().displayImage(cats3.getImage(),
                        imgRight);
                txtleftTop.setText(cats1.getName());
                txtleftBottom.setText(cats2.getName());
                txtRight.setText(cats3.getName());

                imgleftTop.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cats1.getUseProdcut() == 1) {
                            gotoProduct(cats1.getProdcut_id());
                        } else {
                            gotoProductList(
                                    Integer.toString(cats1.getEi()),
                                    Integer.toString(cats1.getEt()));
                        }

                    }
                });
                imgleftBottom.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cats2.getUseProdcut() == 1) {
                            gotoProduct(cats2.getProdcut_id());
                        } else {
                            gotoProductList(
                                    Integer.toString(cats2.getEi()),
                                    Integer.toString(cats2.getEt()));
                        }

                    }
                });
                imgRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cats3.getUseProdcut() == 1) {
                            gotoProduct(cats3.getProdcut_id());
                        } else {
                            gotoProductList(
                                    Integer.toString(cats3.getEi()),
                                    Integer.toString(cats3.getEt()));
                        }
                    }
                });
            }
            // Clears rows from an earlier setup, so calling setupShopPage again does not duplicate
            // the category list.
            catsview.removeAllViews();
            LayoutInflater product_inflater = (LayoutInflater) mCtx.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Start index for the list rows. Example: five categories put indexes 0 to 2 on the
            // tiles and 3 and 4 in the list. Three categories leave the tiles empty and list
            // indexes 0, 1 and 2.
            int n = 0;
            if (catArr.length > 3) {
                n = 3;
            }
            for (int i = n; i < catArr.length; i++) {
                LayoutInflater cat_infalter = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout ll = new LinearLayout(mCtx);
                ll.setLayoutParams(params);
                ll.setOrientation(LinearLayout.VERTICAL);
                View product_layout = cat_infalter.inflate(R.layout.product_cat,
                        null);
                TextView tv = (TextView) product_layout
                        .findViewById(R.id.cat_name);
                tv.setText(catArr[i].getName());
                final String ei = Integer.toString(catArr[i].getEi());
                final String et = Integer.toString(catArr[i].getEt());
                // Copies the category into a final local so each row's click handler keeps its own
                // category.
                final ShopCategory cat_temp = catArr[i];
                product_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (cat_temp.getUseProdcut() == 1) {
                            gotoProduct(cat_temp.getProdcut_id());
                        } else {
                            gotoProductList(ei, et);
                        }
                    }
                });
                ll.addView(product_layout);
                catsview.addView(ll);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block whether or not parsing failed, so the loading overlay is always
        // removed once setup runs.
        progressRel.setVisibility(View.GONE);
    }


    /**
     * Empty callback required by the implemented interface. The currency dialog uses its own
     * anonymous listener instead.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
