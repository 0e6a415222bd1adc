/*
 * Settings screen that loads the device's push-notification flags and display name from a web API,
 * keyed by the OpenUDID token. It also lets the user choose a shop currency. Saving posts the six
 * flags and the name back to the API, stores the currency code in the "currency" shared
 * preferences, and re-fetches each cart product's price in that currency. The fields written by
 * GetSettingDownloader (getResult, chatNameSet, name) control whether onResume re-sends the
 * settings with the stored Facebook name. The progress dialog opened after each save is closed by
 * the Volley listener in sendSettingsToServer.
 */
package com.norvilor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.norvilor.R;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.helper.OpenBackHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.ProductInfo;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The checkbox fields are bound in onCreate and read on every save. The string flag fields hold
 * "1" or "0" for the request, and the boolean push fields hold the values last received from the
 * server.
 */
public class SettingsActivity extends AppCompatPreferenceActivity {

    protected CheckBoxPreference league_full, league_kick, league_squad;
    protected CheckBoxPreference team_full, team_kick, team_squad;
    protected PreferenceHelper prefHelper;
    protected String currency, code;
    protected EditText display;
    protected String teamFulltime, teamKickoff, teamSquad, leagueFulltime, leagueKickoff, leagueSquad;
    protected String id;
    protected String name;
    protected String currencyName;
    protected Spinner spinner;
    protected boolean pushTeamFulltime, pushTeamKickoff, pushTeamSquad, pushLeagueFulltime, pushLeagueKickoff, pushLeagueSquad;
    /**
     * An array built from the cart list, so ProductDownloaderTask can address each product by
     * position; its elements are the same ProductInfo objects the list holds.
     */
    protected ProductInfo[] productsInfo;
    protected List<ProductInfo> cart;
    /**
     * Becomes true once the settings fetch has finished, even if it failed.
     */
    protected boolean getResult;
    protected ProgressDialog dialog;
    /**
     * Maps each spinner label to its currency code; its keys are exactly the labels added in
     * addItemsOnSpinner.
     */
    protected HashMap<String, String> hashmap = new HashMap<>();
    protected Button login;
    protected TextView address;
    protected ImageView img;
    protected RelativeLayout addressRel;
    protected PreferenceScreen subscribe;
    protected Context mCtx;
    /**
     * True only after the server returned a non-null display name; it then stops onResume from
     * sending the Facebook name.
     */
    protected boolean chatNameSet;

    protected TextView chatTitle;
    protected LinearLayout mDisplayTitle;
    protected LinearLayout shopRel, shopTitle, chatRel;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The preferences must be inflated before any findPreference call below; otherwise those
        // lookups return null.
        addPreferencesFromResource(R.xml.preferences);
        setContentView(R.layout.setting);
        setTheme(R.style.SettingsTheme);
        Toolbar toolbar = findViewById(R.id.settingsToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        shopRel = findViewById(R.id.settingsRel);
        addressRel = findViewById(R.id.shopAdressRel);
        shopTitle = findViewById(R.id.settingcurrencyRel);
        // The shop rows start hidden, and nothing in this class makes them visible again.
        shopRel.setVisibility(View.GONE);
        addressRel.setVisibility(View.GONE);
        shopTitle.setVisibility(View.GONE);
        prefHelper = new PreferenceHelper(getApplicationContext());
        league_full = (CheckBoxPreference) findPreference("pref_key_league_full_time");
        league_kick = (CheckBoxPreference) findPreference("pref_key_league_kick_off");
        league_squad = (CheckBoxPreference) findPreference("pref_key_league_squad_announced");
        team_full = (CheckBoxPreference) findPreference("pref_key_team_full_time");
        team_kick = (CheckBoxPreference) findPreference("pref_key_team_kick_off");
        team_squad = (CheckBoxPreference) findPreference("pref_key_team_squad_announced");
        subscribe = (PreferenceScreen) findPreference("Subscribe");
        display = findViewById(R.id.dis_name);
        spinner = findViewById(R.id.currencySpinner);
        address = findViewById(R.id.settingAddress);
        img = findViewById(R.id.settingarrow);
        chatRel = findViewById(R.id.settingChatRel);
        login = findViewById(R.id.settingLoginButton);
        chatTitle = findViewById(R.id.chat_name);
        mDisplayTitle = findViewById(R.id.setting_name);
        // The application context is used for the intents below, which is why they carry
        // FLAG_ACTIVITY_NEW_TASK: starting an activity from a non-activity context requires it.
        mCtx = this.getApplicationContext();


        // The address text and the arrow image both open the same shop-address screen.
        address.setOnClickListener((View v) -> {
            Intent intent = new Intent(mCtx, ShopAddressActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });

        img.setOnClickListener((View v) -> {
            Intent intent = new Intent(mCtx, ShopAddressActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });

        cart = ShoppingCartHelper.getCart();
        // The zero-length array makes toArray allocate one sized to the cart; a cart of 3 items
        // gives indices 0 to 2 for the price tasks.
        productsInfo = cart.toArray(new ProductInfo[0]);
        hashmap.put("Euro", "EUR");
        hashmap.put("Great British Pounds", "GBP");
        hashmap.put("Australian dollar", "AUD");
        hashmap.put("New Zealand dollar", "NZD");
        hashmap.put("United States dollar", "USD");
        hashmap.put("Canadian dollar", "CAD");
        hashmap.put("South African rand", "ZAR");
        hashmap.put("Japanese yen", "JPY");
        // This device id is the token in both the settings-get and settings-set URLs.
        id = OpenUDID_manager.getOpenUDID();

        // Runs asynchronously, and its onPostExecute overwrites the checkboxes and name field when
        // the response arrives, so the values shown first may change.
        GetSettingDownloader downloader = new GetSettingDownloader(mCtx);
        downloader.execute("https://www.scoresite.example/api/token/settings-get?token=" + id);
        // Must run before the setSelection call below; with an empty adapter getIndex would always
        // return 0.
        addItemsOnSpinner();
        Log.d("URL", "/https://www.scoresite.example/api/token/settings-get");

        //Getting the current currency code
        SharedPreferences sharedPreferences = getSharedPreferences("currency", Context.MODE_PRIVATE);
        String currencyCode = sharedPreferences.getString("currencyCode", null);

        // With no stored code, currencyName stays null and getIndex falls back to position 0
        // ("Euro").
        if (currencyCode != null) {
            Set<String> keys = hashmap.keySet();
            for (String key : keys) {
                // Matching ignores case, and the map's codes are distinct, so at most one label is
                // found; for example, a stored "GBP" selects "Great British Pounds".
                if (hashmap.get(key).equalsIgnoreCase(currencyCode)) {
                    currencyName = key;
                }
            }
        }

        // For "Great British Pounds", getIndex returns 1, its position in the spinner list.
        spinner.setSelection(getIndex(spinner, currencyName));

        updateView();

        login.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, UserAuthLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        mDisplayTitle.setOnClickListener(v -> {

            Intent intent = new Intent(mCtx, UserAuthLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    /**
     * Called from onCreate and onResume so that returning from the login screen shows the chat row
     * instead of the login button once a Firebase user exists.
     */
    public void updateView() {

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        if (currentUser != null) {
            chatRel.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            chatTitle.setText(mCtx.getResources().getString(R.string.chat));
        } else {
            chatRel.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            chatTitle.setText(mCtx.getResources().getString(R.string.profile));
        }
    }


    @Override
    // menu items selected
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Each team_* and league_* checkbox sets the flag of the same name to "1" when checked
            // and "0" otherwise.
            case R.id.save:

                if (league_full.isChecked())
                    leagueFulltime = "1";
                else
                    leagueFulltime = "0";

                if (league_kick.isChecked())
                    leagueKickoff = "1";
                else
                    leagueKickoff = "0";

                if (league_squad.isChecked())
                    leagueSquad = "1";
                else
                    leagueSquad = "0";

                if (team_full.isChecked())
                    teamFulltime = "1";
                else
                    teamFulltime = "0";

                if (team_kick.isChecked())
                    teamKickoff = "1";
                else
                    teamKickoff = "0";

                if (team_squad.isChecked())
                    teamSquad = "1";
                else
                    teamSquad = "0";

                name = display.getText().toString();
                currency = String.valueOf(spinner.getSelectedItem());

                // Every spinner label is a key of hashmap, so code takes the code of the chosen
                // label; for example, "Japanese yen" gives "JPY".
                if (hashmap.containsKey(currency))
                    code = hashmap.get(currency);

                SharedPreferences sharedpreferences = getSharedPreferences("currency", Context.MODE_PRIVATE);
                // apply() writes asynchronously, and onCreate reads this key the next time the
                // screen opens to preselect the spinner.
                sharedpreferences.edit().putString("currencyCode", code).apply();

                // One task per cart product, each given its array index so its response updates
                // the right ProductInfo no matter which request finishes first.
                for (int i = 0; i < productsInfo.length; i++) {
                    ProductDownloaderTask downloaderTask = new ProductDownloaderTask(i);
                    downloaderTask.execute("https://www.scoresite.example/api/shop/view?id=" + productsInfo[i].getId() + "&currency=" + code);
                }

                // Argument order matters: the league flags come first, then the team flags, matching
                // the parameter list of sendSettingsToServer.
                sendSettingsToServer(leagueFulltime, leagueKickoff, leagueSquad, teamFulltime, teamKickoff, teamSquad, name);

                // The dialog is closed by the success or error callback of the settings post, not
                // by the price requests.
                dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);

                return true;
            case android.R.id.home:
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {

        super.onResume();

        updateView();

        // onResume also runs right after onCreate, when the fetch has usually not finished, so
        // this branch mostly fires on later resumes, such as returning from login. Because
        // chatNameSet is left false here, every later resume with a stored Facebook name posts the
        // settings again.
        if (!chatNameSet && getResult) {
            name = prefHelper.GetUserFacebookName();
            if (name != null) {
                Log.d("FB", "get the facebook nameL:" + name);
                saveData();
            }
        }

    }

    /**
     * Mirrors the save menu action but sends the name field (set from the Facebook name in
     * onResume) rather than the text box. It neither stores the currency nor re-fetches prices.
     */
    private void saveData() {
        if (league_full.isChecked())
            leagueFulltime = "1";
        else
            leagueFulltime = "0";

        if (league_kick.isChecked())
            leagueKickoff = "1";
        else
            leagueKickoff = "0";

        if (league_squad.isChecked())
            leagueSquad = "1";
        else
            leagueSquad = "0";

        if (team_full.isChecked())
            teamFulltime = "1";
        else
            teamFulltime = "0";

        if (team_kick.isChecked())
            teamKickoff = "1";
        else
            teamKickoff = "0";

        if (team_squad.isChecked())
            teamSquad = "1";
        else
            teamSquad = "0";

        currency = String.valueOf(spinner.getSelectedItem());

        if (hashmap.containsKey(currency))
            code = hashmap.get(currency);

        sendSettingsToServer(leagueFulltime, leagueKickoff, leagueSquad, teamFulltime, teamKickoff, teamSquad, name);

        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settingmenu, menu);


        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        URGoogleTracker.trackScreen("Settings");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //Function to share settings information with server
    private void sendSettingsToServer(final String leagueFulltime, final String leagueKickoff, final String leagueSquad, final String teamFulltime, final String teamKickoff, final String teamSquad, String name) {

        // Both listener callbacks dismiss the dialog, so it closes whether the post succeeds or
        // fails.
        PostWithVolley post = new PostWithVolley();
        VolleyPostResponseListener response = new VolleyPostResponseListener() {
            @Override
            public void requestEndedWithError(VolleyError error) {

                dialog.dismiss();
            }

            @Override
            public void requestCompleted(String JsonResponse) {

                dialog.dismiss();
            }
        };
        // The token in the query string identifies the device whose settings are replaced.
        final String url = "https://www.scoresite.example/api/token/settings-set?token=" + id;

        Map<String, String> params = new HashMap<>();
        params.put("push_league_fulltime", leagueFulltime);
        params.put("push_league_kickoff", leagueKickoff);
        params.put("push_league_squad", leagueSquad);
        params.put("push_team_fulltime", teamFulltime);
        params.put("push_team_kickoff", teamKickoff);
        params.put("push_team_squad", teamSquad);
        // fall back to the Facebook name when no display name was entered
        if (name == null || name.trim().length() == 0)
            name = prefHelper.GetUserFacebookName();
        // For example, a name of "   " trims to empty and falls back to the Facebook name; if that
        // is null or blank too, the display_name parameter is left out of the request.
        if (name != null && name.trim().length() != 0)
            params.put("display_name", name);

        // The request runs asynchronously; this method returns before any response.
        post.SendPost(mCtx, url, params, response);
    }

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
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Compares each adapter item with myString. If several items match, the last one wins, and
     * when none match (including a null myString) it returns 0.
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
     * Fetches the stored settings off the main thread; onPostExecute runs on the UI thread, so it
     * may update the preferences and views directly.
     */
    private class GetSettingDownloader extends AsyncTask<String, Void, JSONObject> {

        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        public GetSettingDownloader(Context c) {


        }

        @Override
        protected JSONObject doInBackground(String... params) { // params[0] url
            // getJSONObjectAt's result is passed unchanged to onPostExecute, where null is treated
            // as a failed connection.
            JSONObject response;
            response = httpJsonHelper.getJSONObjectAt(params[0]);
            return response;
        }

        // everything returned from the function above is the parameter
        protected void onPostExecute(JSONObject jSON) {
            // check the response. If it is empty then connection failed
            getResult = true;
            // getResult was already set, so even after a failed fetch onResume can still send the
            // Facebook name.
            if (jSON == null)
                return;

            // Each read below throws JSONException if its key is missing or has the wrong type.
            // Because the setChecked calls come after all seven reads, a failed read leaves every
            // checkbox unchanged, though earlier push fields may already have been overwritten.
            try {
                pushTeamFulltime = jSON.getBoolean("push_team_fulltime");
                pushTeamKickoff = jSON.getBoolean("push_team_kickoff");
                pushTeamSquad = jSON.getBoolean("push_team_squad");
                pushLeagueFulltime = jSON.getBoolean("push_league_fulltime");
                pushLeagueKickoff = jSON.getBoolean("push_league_kickoff");
                pushLeagueSquad = jSON.getBoolean("push_league_squad");
                name = jSON.getString("display_name");

                league_full.setChecked(pushLeagueFulltime);
                league_kick.setChecked(pushLeagueKickoff);
                league_squad.setChecked(pushLeagueSquad);
                team_full.setChecked(pushTeamFulltime);
                team_kick.setChecked(pushTeamKickoff);
                team_squad.setChecked(pushTeamSquad);
                // org.json's getString returns the text "null" for a JSON null, so a server
                // without a stored name does not fill the text box or set chatNameSet.
                if (!name.equals("null")) {
                    display.setText(name);
                    chatNameSet = true;
                    OpenBackHelper helper = new OpenBackHelper(mCtx);
                    helper.setChatName(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reprices one cart product by its position in productsInfo, using the currency code in the
     * URL.
     */
    private class ProductDownloaderTask extends AsyncTask<String, Void, JSONObject> {

        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();
        private int index;

        private ProductDownloaderTask(int index) {

            this.index = index;
        }


        @Override
        protected JSONObject doInBackground(String... params) {

            JSONObject response;
            // A null result means the request failed, and the product keeps its previous price.
            response = httpJsonHelper.getJSONObjectAt(params[0]);
            return response;
        }

        // everything returned from the function above is the parameter
        protected void onPostExecute(JSONObject jSON) {

            // check the response. If it is empty then connection failed
            if (jSON == null) {

                return;
            }

            try {
                // The setters run in order, so if "price" parses but a later key is missing, the
                // price is updated while the symbol or currency name keeps its old value.
                productsInfo[index].setPrice(jSON.getDouble("price"));
                productsInfo[index].setSymbol(jSON.getString("currency_symbol"));
                productsInfo[index].setCurrency(jSON.getString("currency_name"));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
