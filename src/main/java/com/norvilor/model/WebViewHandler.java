/*
 * Routes a link string to an Android screen. loadPage tests the stored URL against an ordered
 * chain of prefix and substring checks, and the first match builds an Intent with the extras that
 * screen reads, then starts it from the stored Context. Links that match nothing open in
 * WebViewActivity. Player-of-the-year links first fetch JSON in PlayerDownloadTaskBar, and its
 * result picks one of two screens after loadPage has already returned.
 */
package com.norvilor.model;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.activity.MainActivity;
import com.norvilor.activity.PlayerOfTheYearActivity;
import com.norvilor.activity.PlayerOfYearFinalActivity;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.activity.PredictorTabsActivity;
import com.norvilor.activity.ProVersionActivity;
import com.norvilor.activity.ProductsListActivity;
import com.norvilor.activity.RugbyShopActivity;
import com.norvilor.activity.ShopProductItemActivity;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.activity.UscoreSearchTeamActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.network.HttpJsonHelper;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;

public class WebViewHandler {

    private Context mCtx;
    private String url;


    /**
     * Leaves mCtx and url null, so calling loadPage on an instance built this way throws
     * NullPointerException at the first url check.
     */
    public WebViewHandler(){

    }

    public WebViewHandler(Context context,String url){
        this.mCtx = context;
        this.url =  url;
    }

    /**
     * Returns true on every path, including the asynchronous player-of-the-year path and the web
     * fallback, so the result cannot tell a caller whether a dedicated screen matched. Branch
     * order matters because later tests are looser substring checks: a store product link also
     * contains the plain store prefix, and a norvilor link containing both league and team goes to
     * the league screen.
     */
    public boolean loadPage(){

        // A leading x marks a link for the in-app web view, and only that first character is
        // removed, so xabc loads abc.
        if(url.startsWith("x")){

                Intent i = new Intent(mCtx, WebViewActivity.class);
                i.putExtra("url", url.substring(1));
                i.putExtra("title", "NorviLor");

                // Each start adds FLAG_ACTIVITY_NEW_TASK because mCtx need not be an Activity, and
                // Android rejects startActivity from a non-Activity context without it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(i);
                return true;
        } else if(url.contains("norvilor://store/product") && url.matches(".*/0*\\d{1,9}/*")){
            String[] web      = url.split("/");
            int length = web.length;
            String pro_id   =web[length-1];

            Intent i = new Intent(mCtx,ShopProductItemActivity.class);
            i.putExtra("id", Integer.parseInt(pro_id));
            i.putExtra("product_edit", false);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);

            return true;
        } else if(url.contains("norvilor://store/category")){
            String[] web      = url.split("/");
            int length = web.length;
            String cat   =web[length-1];


            Intent i = new Intent(mCtx,ProductsListActivity.class);
            i.putExtra("ei", cat);
            i.putExtra("et","8");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mCtx.startActivity(i);
            return true;
        } else if(url.contains("norvilor://store")){

            Intent i = new Intent(mCtx,RugbyShopActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);
            return true;
        } else if(url.contains("norvilor://uscore/home")){
            Intent i =  new Intent(mCtx,MainActivity.class);
            i.putExtra("start_page", "5");
            // CLEAR_TOP finishes any screens above an existing MainActivity in the task instead of
            // stacking another copy on top.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mCtx.startActivity(i);
            return true;
        } else if(url.contains("norvilor://uscore/search")){
            Intent i = new Intent(mCtx,UscoreSearchTeamActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);
            return true;

        }else if(url.contains("player-of-the-year")){


            String token        =  OpenUDID_manager.getOpenUDID();
            String url_check    = "https://www.norvilor.com/api/poty/selected/?token=" + token;

            // The download runs off the UI thread, so loadPage returns before the screen is
            // chosen.
            new PlayerDownloadTaskBar().execute(url_check);
            return true;

        } else if(url.contains("poty")) {


            String token = OpenUDID_manager.getOpenUDID();
            String url_check = "https://www.norvilor.com/api/poty/selected/?token=" + token;

            new PlayerDownloadTaskBar().execute(url_check);
            return true;

        } else if(url.startsWith("norvilor") && url.contains("league")){


            String[] web      = url.split("/");
            int length = web.length;
            String  league_id   =web[length-1];


            Intent i = new Intent(mCtx,LeagueTabsActivity.class);
            i.putExtra("league_id",league_id);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);
            return true;
        } else if(url.startsWith("norvilor") && url.contains("player")){
            String[] web      = url.split("/");
            int length = web.length;
            String player_id   =web[length-1];

            Intent i = new Intent(mCtx,PlayerTabsActivity.class);
            i.putExtra("id",player_id);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);
            return true;
        } else if(url.startsWith("norvilor") && url.contains("team")){
            String[] web      = url.split("/");
            int length = web.length;
            String team_id   =web[length-1];
            Intent i = new Intent(mCtx,TeamTabsActivity.class);
            i.putExtra("team_id", team_id);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);
            return true;
        } else if(url.startsWith("norvilor") && url.contains("predictor")){
            String[] web      = url.split("/");
            int length = web.length;
            String predictor_id   =web[length-1];
            Intent i = new Intent(mCtx, PredictorTabsActivity.class);
            i.putExtra("id",predictor_id);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);
            return true;
        } else if(url.startsWith("norvilor") && url.contains("urplus")){
            Intent i = new Intent(mCtx, ProVersionActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);
            return true;
        }

        Intent i = new Intent(mCtx, WebViewActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", "NorviLor");

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(i);

        return true;
    }


    /**
     * A non-static inner class, so onPostExecute can start activities from the outer mCtx.
     */
    public class PlayerDownloadTaskBar extends AsyncTask<String, Void, JSONObject> {

        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();


        @Override
        protected JSONObject doInBackground(String... urls) {

            JSONObject json_return = httpJsonHelper.getJSONObjectAt(urls[0]);

            return json_return;
        }

        /**
         * Runs on the UI thread. A null result opens nothing, a JSON object with at least one key
         * opens PlayerOfYearFinalActivity with show set to not, and an empty object opens
         * PlayerOfTheYearActivity. Exceptions from starting either screen are printed and
         * swallowed.
         */
        protected void onPostExecute(JSONObject json) {
            if (json == null){
                return;
            }
            try {
                if (json.length() > 0 )
                {


                    Intent i = new Intent(mCtx, PlayerOfYearFinalActivity.class);
                    i.putExtra("show","not");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(i);

                }else
                {
                    // nothing selected yet
                    Intent i = new Intent(mCtx, PlayerOfTheYearActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(i);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
