/*
 * Loads cached match lists from two SharedPreferences files into one shared instance.
 * getMatchesFromCache stores the context, opens the "uscore_matches" and "official_matches" files,
 * then starts an AsyncTask. That task's background step does nothing, so all reading and JSON
 * parsing happen in onPostExecute on the main thread. The results are readable through getuMatches
 * and getoMatches only after that step runs, and matches changes only through setMatches.
 */
package com.norvilor.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.norvilor.model.Match;
import com.norvilor.network.HttpJsonHelper;

import org.json.JSONArray;

public class URAllMatchlistHelper {
    private static URAllMatchlistHelper mInstance = null;

    private Match[] matches;
    private Match[] oMatches;
    private Match[] uMatches;

    private Context mCtx;
    private boolean hasData;
    private SharedPreferences prefo;
    private SharedPreferences prefu;

    private Match[] savedMatches;
    private Match[] uscoreMatch;

    public Match[] getuMatches() {
        return uMatches;
    }

    public void setuMatches(Match[] uMatches) {
        this.uMatches = uMatches;
    }

    public Match[] getoMatches() {
        return oMatches;
    }

    public void setoMatches(Match[] oMatches) {
        this.oMatches = oMatches;
    }

    private URAllMatchlistHelper() {

    }

    public Match[] getMatches() {
        return matches;
    }

    public void setMatches(Match[] matches) {
        this.matches = matches;
    }

    public static URAllMatchlistHelper getInstance() {
        if (mInstance == null) {
            mInstance = new URAllMatchlistHelper();
        }
        return mInstance;
    }

    /**
     * Returns before anything is loaded. Callers that read the arrays right away still see earlier
     * values, which are null before the first load completes.
     */
    public void getMatchesFromCache(Context ctx) {
        this.mCtx = ctx;

        this.prefu = mCtx.getSharedPreferences("uscore_matches", Context.MODE_PRIVATE);
        this.prefo = mCtx.getSharedPreferences("official_matches", Context.MODE_PRIVATE);

        new GetMatchFromCacheTask().execute();
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }


    private class GetMatchFromCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // A missing key or any parse exception yields an empty array, so the two caches fail
            // independently of each other.
            String savedUscore = prefu.getString("uscore_matches_arr", null);

            try {
                if (savedUscore != null) {
                    JSONArray jsonUscore = new JSONArray(savedUscore);
                    HttpJsonHelper jsonHelper = new HttpJsonHelper();
                    uscoreMatch = jsonHelper.getMatchesFromJsonArray(jsonUscore);

                } else {
                    uscoreMatch = new Match[0];
                }
            }catch (Exception ex){
                uscoreMatch = new Match[0];
            }

            try {
                String savedString = prefo.getString("official_matches_arr", null);
                if (savedString != null) {
                    // hasData becomes true as soon as the official string exists, even if parsing
                    // then fails and savedMatches ends up empty. Nothing here sets it back to
                    // false.
                    hasData = true;
                    JSONArray jsonSaved = new JSONArray(savedString);
                    HttpJsonHelper jsonHelper = new HttpJsonHelper();
                    savedMatches = jsonHelper.getMatchesFromJsonArray(jsonSaved);

                    hasData = true;
                } else {
                    savedMatches = new Match[0];
                }
            }catch (Exception ex){
                savedMatches = new Match[0];
            }

            // Both lists are published only after both caches have been processed.
            setuMatches(uscoreMatch);
            setoMatches(savedMatches);
        }
    }
}
