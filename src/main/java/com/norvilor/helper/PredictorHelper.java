/*
 * Fetches country-specific settings and predictor league data in two independent background
 * requests and caches them in "ur_prefs", where the getters read them back. The settings response
 * stores four feature flags, and when poty is "true" it starts PotyHelper's chained downloads with
 * the same OpenUDID token. The league response stores the header page URL and the id, title and
 * image of the first league. The getters return null for anything not yet stored, except the front
 * page, which has a fixed default. The context constructor must be used, since pref and potyHelper
 * are unset otherwise.
 */
package com.norvilor.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.norvilor.model.PredictorLeague;
import com.norvilor.network.HttpJsonHelper;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictorHelper {

    protected Context mCtx;
    protected PotyHelper potyHelper;
    protected PredictorLeague preLeague;
    protected SharedPreferences pref;
    protected String uuid;
    protected String frontPage;

    public PredictorHelper() {

    }

    public PredictorHelper(Context context) {
        mCtx = context;
        this.pref = mCtx.getSharedPreferences("ur_prefs",
                Context.MODE_PRIVATE);
        // The device id from OpenUDID is also passed to PotyHelper, which sends it as the token.
        this.uuid = OpenUDID_manager.getOpenUDID();

        this.potyHelper = new PotyHelper(uuid, context);

    }

    /**
     * Both requests start without waiting for each other, so their results can arrive in either
     * order.
     */
    public void GetPredictorDetails(String country) {
        this.checkPredictor(country);
        this.GetPredictorLeague(country);
    }

    public void checkPredictor(String country) {
        new PredictDownloadTaskBar().execute("https://www.sportsdata.example/api/settings?country=" + country);
    }

    public void GetPredictorLeague(String country) {

        new PredictorHomeDownloaderTasks().execute("https://www.sportsdata.example/api/league/predictor?country=" + country);

    }

    /**
     * Only the exact string "true" counts, so a null or any other stored value gives false.
     */
    public boolean hasUsocre() {

        String uscore = pref.getString("has_uscore", null);
        if ("true".equals(uscore)) {
            return true;

        }
        return false;

    }

    /**
     * Reads the name under the key "preditor_league_name", the same spelling the league task
     * writes. Either value is null until that task has stored it.
     */
    public PredictorLeague GetPredictorLeague() {
        String leagueId = pref.getString("predictor_league_id", null);
        String leagueName = pref.getString("preditor_league_name", null);

        PredictorLeague league = new PredictorLeague(leagueId, leagueName);
        preLeague = league;

        return preLeague;
    }

    /**
     * Falls back to the fixed front page URL until a header page has been downloaded.
     */
    public String predictorFrontPage() {

        String url = pref.getString("predictor_header", null);
        if (url == null) {
            url = "https://m.sportsdata.example/app/predictor/front";

        }

        return url;
    }

    public String getPredictorStatus() {
        return pref.getString("has_predictor", null);
    }

    public String getPotyStatus() {
        return pref.getString("has_poty", null);
    }

    public String getUscoreStatus() {
        return pref.getString("has_uscore", null);
    }

    public String getURPlusSide() {
        return pref.getString("has_ur", null);
    }

    /**
     * Holds the value set by PotyHelper's selection task or by setPotyScreen.
     */
    public String getPotyScreen() {
        return pref.getString("poty_screen", null);
    }

    // Stores the predictor header page and the first predictor league
    private class PredictorHomeDownloaderTasks extends
            AsyncTask<String, Void, JSONObject> {
        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        public PredictorHomeDownloaderTasks() {

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            String url = args[0];

            return httpJsonHelper.getJSONObjectAt(url);

        }

        @Override
        protected void onPostExecute(JSONObject result) {

            // On a failed request nothing is written, and earlier cached values remain.
            if (result == null) {
                return;
            }

            try {
                JSONObject obj = result;

                JSONArray league_array;

                // "header_page" is required. Without it a JSONException is thrown before any
                // league data is stored.
                String header_page = obj.getString("header_page");
                // apply writes asynchronously, unlike the commit calls used in the other helpers.
                pref.edit().putString("predictor_header", header_page).apply();


                if (obj.has("league")) {
                    league_array = obj.getJSONArray("league");

                    // Only the first league is used. Its id, title and image are each stored only
                    // if present, so a missing field leaves the earlier value in place.
                    if(league_array != null && league_array.length() > 0) {

                        JSONObject league = league_array.getJSONObject(0);

                        if (league.has("id")) {

                            String leagueId = league.getString("id");
                            pref.edit().putString("predictor_league_id", leagueId).apply();
                        }

                        if (league.has("predictor_title")) {
                            String LeagueName = league.getString("predictor_title");
                            pref.edit().putString("preditor_league_name", LeagueName).apply();

                        }

                        if (league.has("img")) {
                            String image = league.getString("img");
                            pref.edit().putString("predictor_image", image).apply();
                        }
                    }
                }

            } catch (JSONException e) {
                Log.i("JSON exception", e.toString());
            }
        }
    }

    // Stores the feature settings and loads the POTY details when enabled

    public class PredictDownloadTaskBar extends
            AsyncTask<String, Void, JSONObject> {
        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        @Override
        protected JSONObject doInBackground(String... args) {

            String url = args[0];

            return httpJsonHelper.getJSONObjectAt(url);


        }

        @Override
        protected void onPostExecute(JSONObject result) {

            if (result == null) {
                return;
            }

            try {

                JSONObject obj = result;

                // All four flags are required. A missing one throws before any flag is stored, and
                // the exception is only logged.
                String has_predictor = obj.getString("predictor");
                String uscore = obj.getString("uscore");
                String poty = obj.getString("poty");
                String ur_plus = obj.getString("urPlusSideMenu");

                pref.edit().putString("has_predictor", has_predictor).apply();
                pref.edit().putString("has_uscore", uscore).apply();
                pref.edit().putString("has_poty", poty).apply();
                pref.edit().putString("has_ur", ur_plus).apply();

                // Starts the POTY downloads only when the flag is exactly "true".
                if (poty.equals("true")) {
                    potyHelper.getPotyDetails();
                }

            } catch (Exception e) {

                Log.d("setting exception: ", e.toString());

            }
        }

    }

}
