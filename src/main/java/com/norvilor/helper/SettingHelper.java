/*
 * Syncs this device's notification and language settings with a server and caches video player
 * configuration. GetSettingDetails fetches the settings for the OpenUDID token on a background
 * AsyncTask and copies them into the protected fields on the main thread. When the server's
 * language differs from the device locale, it calls setLang, which posts a normalised device
 * language back. getVideoDetail runs on its own through the shared Volley queue and stores player
 * values and per-tab flags through PreferenceHelper. Both network paths use the Context given to
 * the second constructor.
 */
package com.norvilor.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.norvilor.AppController;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.model.URVideoForce;
import com.norvilor.network.HttpJsonHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingHelper {

    protected Context mCtx;
    /**
     * The push flags, name and language hold the last settings response that parsed; until then
     * they keep their defaults of false and null.
     */
    protected boolean pushTeamFulltime;
    protected boolean pushTeamKickoff;
    protected boolean pushTeamSquad;
    protected boolean pushLeagueFulltime;
    protected boolean pushLeagueKickoff;
    protected boolean pushLeagueSquad;
    protected String name;
    protected String language;
    /**
     * Created anew in each video response handler rather than in the constructor.
     */
    protected PreferenceHelper mPrefereceHelper;

    public SettingHelper() {

    }

    /**
     * This context is handed to the settings download, the language post and PreferenceHelper; the
     * no-argument constructor leaves it null.
     */
    public SettingHelper(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * The token is appended as the query string, so the server returns this device's settings; the
     * result is applied later in onPostExecute rather than returned.
     */
    public void GetSettingDetails() {
        String token = OpenUDID_manager.getOpenUDID();
        String links = "https://www.scoreapp.example/api/token/settings-get?token=" + token;

        GetSettingDownloader gsd = new GetSettingDownloader(mCtx);
        gsd.execute(links);
    }

    /**
     * Uses the device locale, not any server value. For example, a German locale gives "de", which
     * is not fr, es or it, so "en" is posted.
     */
    public void setLang() {
        String language = Locale.getDefault().getLanguage();
        // Only French, Spanish and Italian are supported besides English
        if (!language.equals("fr") && !language.equals("es") && !language.equals("it")) {
            language = "en";
        }

        setLangToServer(language);
    }

    /**
     * Sends the language as a single form field to the settings-set endpoint for this token. Both
     * listener callbacks are empty, so success and failure leave local state unchanged.
     */
    private void setLangToServer(String lang) {
        PostWithVolley spt = new PostWithVolley();
        VolleyPostResponseListener vprl = new VolleyPostResponseListener() {
            @Override
            public void requestCompleted(String response) {

            }

            @Override
            public void requestEndedWithError(VolleyError error) {

            }
        };

        String url = "https://www.scoreapp.example/api/token/settings-set?token=" + OpenUDID_manager.getOpenUDID();

        Map<String, String> params = new HashMap<>();
        params.put("language", lang);

        spt.SendPost(mCtx, url, params, vprl);

    }

    /**
     * Runs the GET off the main thread in doInBackground and applies the result in onPostExecute,
     * which Android calls on the main thread, so the outer fields are written from the UI thread.
     * The constructor's context is not kept.
     */
    private class GetSettingDownloader extends AsyncTask<String, Void, JSONObject> {
        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        public GetSettingDownloader(Context mContext) {

        }

        @Override
        protected JSONObject doInBackground(String... url) {
            return httpJsonHelper.getJSONObjectAt(url[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jSONObject) {

            // A null result leaves every field unchanged and skips the language comparison.
            if (jSONObject == null) {
                return;
            }

            try {
                // getBoolean and getString throw JSONException on a missing or mistyped key.
                // Fields assigned before that key keep their new values, while the rest, and the
                // language check, are skipped.
                pushTeamFulltime = jSONObject.getBoolean("push_team_fulltime");
                pushTeamKickoff = jSONObject.getBoolean("push_team_kickoff");
                pushTeamSquad = jSONObject.getBoolean("push_team_squad");
                pushLeagueFulltime = jSONObject.getBoolean("push_league_fulltime");
                pushLeagueKickoff = jSONObject.getBoolean("push_league_kickoff");
                pushLeagueSquad = jSONObject.getBoolean("push_league_squad");
                name = jSONObject.getString("display_name");
                language = jSONObject.getString("language");

                String curLang = Locale.getDefault().getLanguage();

                // Example: the server says "fr" and the device is "en", so they differ and setLang
                // posts "en". When both are "fr", nothing is sent.
                if(!language.equals(curLang)){
                    setLang();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Volley delivers onResponse on the main thread, where the four top-level values are saved
     * first. If the data array is absent or malformed, the catch prints the error; those four stay
     * saved but the per-tab object is not stored.
     */
    public void getVideoDetail() {
        final String URL_VIDEO = "https://www.scoreapp.example/api/settings/videocloud";

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, URL_VIDEO, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            String videoId = response.getString("videoId");
                            String policyKey = response.getString("policyKey");
                            String adTag = response.getString("adTag");
                            boolean forceShow = response.getBoolean("forceShow");

                            mPrefereceHelper = new PreferenceHelper(mCtx);
                            mPrefereceHelper.saveBCVVideoId(videoId);
                            mPrefereceHelper.saveBCVVideoPolicy(policyKey);
                            mPrefereceHelper.saveBCVVideoTag(adTag);
                            mPrefereceHelper.saveBCVVideoForce(forceShow);

                            // Each entry's type selects which pair of flags to set. Unknown types
                            // are ignored, a type that appears twice ends with the later entry's
                            // values, and absent types keep URVideoForce's defaults.
                            JSONArray melsadex = response.getJSONArray("data");
                            URVideoForce uNews = new URVideoForce();

                            for (int i = 0; i < melsadex.length(); i++) {
                                JSONObject obj = melsadex.getJSONObject(i);
                                if (obj.getString("type").equals("ALL_NEWS_TAB")) {
                                    uNews.setAllNewsBc(obj.getBoolean("bcEnabled"));
                                    uNews.setAllNewsMelsadex(obj.getBoolean("melsadexEnabled"));
                                } else if (obj.getString("type").equals("FAV_NEWS_TAB")) {
                                    uNews.setFavNewsBc(obj.getBoolean("bcEnabled"));
                                    uNews.setFavNewsMelsadex(obj.getBoolean("melsadexEnabled"));
                                } else if (obj.getString("type").equals("VIDEOS_TAB")) {
                                    uNews.setVideoBc(obj.getBoolean("bcEnabled"));
                                    uNews.setVideoMelsadex(obj.getBoolean("melsadexEnabled"));
                                } else if (obj.getString("type").equals("SOCIAL_TAB")) {
                                    uNews.setSocialBc(obj.getBoolean("bcEnabled"));
                                    uNews.setSocialMelsadex(obj.getBoolean("melsadexEnabled"));
                                } else if (obj.getString("type").equals("UR_LIVE_TAB")) {
                                    uNews.setUrBc(obj.getBoolean("bcEnabled"));
                                    uNews.setUrMelsadex(obj.getBoolean("melsadexEnabled"));
                                } else if (obj.getString("type").equals("MATCH_DETAILS")) {
                                    uNews.setMatchBc(obj.getBoolean("bcEnabled"));
                                    uNews.setMatchMelsadex(obj.getBoolean("melsadexEnabled"));
                                }
                            }

                            // All flags are stored as one Gson JSON string, so readers deserialize
                            // it back into URVideoForce.
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(uNews);
                            mPrefereceHelper.saveBCMelsadexVideo(jsonString);
                            Log.d("VIDEO", response.toString());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Errors are ignored, so values stored by an earlier successful response stay in
            // place.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Added to the app-wide Volley queue under the tag "VIDEO STATS", so this method returns
        // at once and the handler above runs later.
        AppController.getInstance().addToRequestQueue(jsonRequest, "VIDEO STATS");
    }
}
