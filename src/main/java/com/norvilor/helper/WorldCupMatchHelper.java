package com.norvilor.helper;

import android.content.Context;

import com.android.volley.toolbox.JsonArrayRequest;
import com.norvilor.AppController;

/**
 * Downloads the World Cup (league 933) matches and stores them as "extension_matches", where
 * ExtensionPreferenceHelper.getDailyMatchItem reads them for the edge panel.
 */
public class WorldCupMatchHelper {

    private Context mCtx;

    public WorldCupMatchHelper(Context context) {
        mCtx = context;
    }

    public void GetLeagueMatches() {
        JsonArrayRequest request = new JsonArrayRequest("https://www.sportsfeed.example/api/league/matches/933",
                response -> mCtx.getSharedPreferences("ur_prefs", Context.MODE_PRIVATE).edit()
                        .putString("extension_matches", response.toString()).commit(),
                error -> {
                });
        AppController.getInstance().addToRequestQueue(request, "World Cup Matches");
    }
}
