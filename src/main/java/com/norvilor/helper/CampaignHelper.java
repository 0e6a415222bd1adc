package com.norvilor.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvilor.AppController;
import com.norvilor.model.Campaign;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.IsProVersion;
import com.norvilor.network.HttpJsonHelper;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches ad campaigns, caches them in preferences and URAllCampaigns, and turns a campaign id
 * into a Campaign object.
 */
public class CampaignHelper {
    private Context mCtx;
    private JSONArray campaigns;
    private HttpJsonHelper jsonHelper;
    private String[] favAdsArray;

    public CampaignHelper(){
    }

    public CampaignHelper(Context ctx)
    {
        mCtx = ctx;
        jsonHelper = new HttpJsonHelper();
    }

    /**
     * favAdsArray is loaded only through this constructor, so the other constructors never pick
     * ads from favourites.
     */
    public CampaignHelper(Context ctx, JSONArray c)
    {
        mCtx = ctx;
        campaigns = c;
        GetFavList();//get fav entity
        jsonHelper = new HttpJsonHelper();
    }

    /**
     * The country code from the device locale is sent as a query parameter, so each region gets
     * its own campaigns.
     */
    public void GetAllCampaignsFromSever()
    {
        String country = mCtx.getResources().getConfiguration().locale.getCountry();
        String url = "https://www.norvilor.com/api/campaign?country="+country;
        JsonObjectRequest jsonCampaignRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A missing key makes the catch below drop the whole response. In that case
                // nothing after the failing key is stored and hasDownloaded stays false.
                try {
                    InternalAdd[] adds = null;
                    campaigns = response.getJSONArray("campaigns");
                    JSONObject homescreen = response.getJSONObject("homescreens");

                    JSONObject fav = homescreen.getJSONObject("match");
                    JSONObject news = homescreen.getJSONObject("news");
                    JSONObject social = homescreen.getJSONObject("social");
                    JSONObject poty = homescreen.getJSONObject("poty");
                    JSONObject rwcJs = homescreen.getJSONObject("rwc");
                    JSONObject feed = homescreen.getJSONObject("feed");

                    String potyAd = poty.getString("all");
                    String socialAd = social.getString("all");
                    String homeFavAd = fav.getString("fav");
                    String homeAllAd = fav.getString("all");
                    String newsFeedAd = feed.getString("news");
                    String videoFeedAd = feed.getString("video");
                    String videoBannerAd = news.getString("all");
                    String newsBannerAd = news.getString("fav");
                    String newsAllAd = news.getString("individual");
                    String rwcFeed = rwcJs.getString("feed");
                    String rwcBtm = rwcJs.getString("bottom");

                    // Each value is committed on its own, so an exception partway through leaves
                    // the earlier keys written.
                    SharedPreferences newsPref = mCtx.getSharedPreferences("news",Context.MODE_PRIVATE);

                    newsPref.edit().putString("news_ad",newsBannerAd).commit();
                    newsPref.edit().putString("video_ad",videoBannerAd).commit();
                    newsPref.edit().putString("homepage_ad",homeFavAd).commit();
                    newsPref.edit().putString("poty_compaigne", potyAd).commit();
                    newsPref.edit().putString("news_feed",newsFeedAd).commit();
                    newsPref.edit().putString("video_feed",videoFeedAd).commit();
                    newsPref.edit().putString("news_item_ad",newsAllAd).commit();
                    newsPref.edit().putString("rwc_feed",rwcFeed).commit();
                    newsPref.edit().putString("rwc_btm",rwcBtm).commit();

                    String camps = campaigns.toString();
                    SharedPreferences campaign = mCtx.getSharedPreferences("ad_compaign", Context.MODE_PRIVATE);
                    campaign.edit().putString("campaign", camps).commit();

                    String homeAd = fav.getString("all_v2");
                    SharedPreferences home_screen = mCtx.getSharedPreferences("home_screen", Context.MODE_PRIVATE);
                    home_screen.edit().putString("home_screen_ad", homeAd).commit();
                    home_screen.edit().putString("home_screen_social",socialAd).commit();
                    home_screen.edit().putString("buzz", homeAllAd).commit();

                    Log.d("Campaign Helper", "Get Campaign data sucessfully from server");
                    HttpJsonHelper jsonHelper = new HttpJsonHelper();
                    // The server sends the string "null" when there is no home ad. Any other value
                    // must parse as an int or the catch below fires.
                    if(!homeAd.equals(new String("null"))){
                        for (int i = 0; i < campaigns.length(); i++) {
                            JSONObject campaign2 = campaigns.getJSONObject(i);

                            // Stops at no match, so when several campaigns share the id, the last
                            // one wins.
                            if (campaign2.getInt("id") == Integer.parseInt(homeAd)) {
                                if (campaign2.has("internal")) {
                                    JSONArray internalAdJs = campaign2.getJSONArray("internal");
                                    adds = jsonHelper.getInternalAddFromJsonArray(internalAdJs);
                                }
                            }
                        }
                    }

                    // A missing "campaigns" key has already thrown by this point, so campaigns is
                    // never null here.
                    if(campaigns != null){
                        URAllCampaigns.getInstance().setAllCampaigns(campaigns);
                    }else{
                        URAllCampaigns.getInstance().setAllCampaigns(new JSONArray());
                    }

                    URAllCampaigns.getInstance().setHomeInternals(adds);
                    URAllCampaigns.getInstance().setHomeBuzz(homeAllAd);
                    URAllCampaigns.getInstance().setHomeSocial(socialAd);
                    URAllCampaigns.getInstance().setNewsBanner(newsBannerAd);
                    URAllCampaigns.getInstance().setNewsFeed(newsFeedAd);
                    URAllCampaigns.getInstance().setVideoBanner(videoBannerAd);
                    URAllCampaigns.getInstance().setVideoFeed(videoFeedAd);
                    URAllCampaigns.getInstance().setRwcFeed(rwcFeed);
                    URAllCampaigns.getInstance().setRwcBtm(rwcBtm);
                    URAllCampaigns.getInstance().setPoty(potyAd);
                    // Set last, so it is only true after every field above has been stored.
                    URAllCampaigns.getInstance().setHasDownloaded(true);


                } catch (Exception e) {
                    Log.d("Campaign Helper", "Get Campaign data from server error exception called: " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Campaign Helper", "Get Campaign data from server error: " + error.toString());
            }
        });

        AppController.getInstance().addToRequestQueue(jsonCampaignRequest, "Campaign Tag");
    }

    /**
     * Pro users get type 100, meaning no ad. Otherwise a random favourite-team campaign wins over
     * the id that was passed in.
     */
    public Campaign getCampainObject(String id) {
        Campaign c = new Campaign();
        IsProVersion isPro = new IsProVersion(mCtx);

        //IsPro Version
        if (isPro.NorvilorPro()) {
            //NO AD
            c.setType(100);
            return c;
        } else if (isPro.GetProDetails(mCtx)) {
            //NO AD
            c.setType(100);
            return c;
        } else {// Not Pro Get AD
            try {
                /* Checking for Fav Teams */
                if (favAdsArray != null && favAdsArray.length > 0) {
                    Random generator = new Random();
                    // Picks one favourite at random. If its id is in no campaign, the search falls
                    // through to the id that was passed in.
                    int randomIndex = generator.nextInt(favAdsArray.length);
                    // campaigns is null unless it was given to the constructor, and then this
                    // throws NullPointerException, which the JSONException catch does not handle.
                    for (int i = 0; i < campaigns.length(); i++) {
                        JSONObject campaign = campaigns.getJSONObject(i);

                        if (campaign.getInt("id") == Integer.parseInt(favAdsArray[randomIndex])) {

                            c.setCampaignId(campaign.getInt("id"));
                            c.setName(campaign.getString("name"));
                            c.setTypeName(campaign.getString("type"));

                            String type = campaign.getString("type");

                            // Type codes are 1 Internal, 2 Adtech, 3 Flurry, 4 Google, 5 Google
                            // Interstitial, 6 Video and 7 Video with ad. Any other type leaves the
                            // code unset and adSet false.
                            if (type.equals("Internal")) {
                                c.setType(1);

                                // Without an "internal" array, the type is set but adSet stays
                                // false.
                                if (campaign.has("internal")) {
                                    JSONArray internalAdJs = campaign.getJSONArray("internal");
                                    c.setInternalArr(internalAdJs);
                                    c.setAdSet(true);
                                }

                            } else if (type.equals("Adtech")) {
                                c.setType(2);

                                if (campaign.has("adtech")) {
                                    JSONObject adtech = campaign.getJSONObject("adtech");
                                    c.setCampaign(adtech);
                                    c.setAdSet(true);
                                }

                            } else if (type.equals("Flurry")) {
                                c.setType(3);
                                c.setAdSet(true);
                            } else if (type.equals("Google")) {
                                c.setAdSet(true);
                                c.setType(4);
                            } else if (type.equals("Google Interstitial")) {
                                c.setAdSet(true);
                                c.setType(5);
                            } else if (type.equals("Video")) {
                                c.setAdSet(true);
                                JSONArray video = campaign.getJSONArray("video");
                                c.setVideoSource(jsonHelper.GetVideoAdFromJsonArray(video));
                                c.setType(6);
                            } else if (type.equals("Video with ad")) {

                                JSONArray video = campaign.getJSONArray("video_ad");
                                c.setVideoSource(jsonHelper.GetVideoAdFromJsonArray(video));
                                c.setAdSet(true);
                                c.setType(7);
                            }

                            return c;
                        }
                    }
                }

                /* Checking for add id if exist and set to objects */
                if (id != null && !id.equals(new String("null"))) {
                    for (int i = 0; i < campaigns.length(); i++) {
                        JSONObject campaign = campaigns.getJSONObject(i);

                        // An id that is not numeric throws NumberFormatException, which the
                        // JSONException catch does not handle.
                        if (campaign.getInt("id") == Integer.parseInt(id)) {

                            c.setCampaignId(campaign.getInt("id"));
                            c.setName(campaign.getString("name"));
                            c.setTypeName(campaign.getString("type"));

                            String type = campaign.getString("type");

                            if (type.equals("Internal")) {
                                c.setType(1);

                                if (campaign.has("internal")) {
                                    JSONArray internalAdJs = campaign.getJSONArray("internal");
                                    c.setInternalArr(internalAdJs);
                                    c.setAdSet(true);
                                }

                            } else if (type.equals("Adtech")) {
                                c.setType(2);

                                if (campaign.has("adtech")) {
                                    JSONObject adtech = campaign.getJSONObject("adtech");
                                    c.setCampaign(adtech);
                                    c.setAdSet(true);
                                }

                            } else if (type.equals("Flurry")) {
                                c.setType(3);
                                c.setAdSet(true);
                            } else if (type.equals("Google")) {
                                c.setAdSet(true);
                                c.setType(4);
                            } else if (type.equals("Google Interstitial")) {
                                c.setAdSet(true);
                                c.setType(5);
                            } else if (type.equals("Video")) {
                                c.setAdSet(true);
                                JSONArray video = campaign.getJSONArray("video");
                                c.setVideoSource(jsonHelper.GetVideoAdFromJsonArray(video));
                                c.setType(6);
                            } else if (type.equals("Video with ad")) {

                                JSONArray video = campaign.getJSONArray("video_ad");
                                c.setVideoSource(jsonHelper.GetVideoAdFromJsonArray(video));
                                c.setAdSet(true);
                                c.setType(7);
                            }

                        }
                    }
                }
            } catch (JSONException e) {

            }

            return c;
        }
    }

    /**
     * Same lookup as getCampainObject, but with no pro check and no favourite-team selection.
     */
    public Campaign getCampainObjectForAll(String id)
    {
        Campaign c = new Campaign();

        if(id != null && !id.equals(new String("null"))){
            try {
                for (int i = 0; i < campaigns.length(); i++) {
                    JSONObject campaign = campaigns.getJSONObject(i);

                    if (campaign.getInt("id") == Integer.parseInt(id)) {

                        c.setCampaignId(campaign.getInt("id"));
                        c.setName(campaign.getString("name"));
                        c.setTypeName(campaign.getString("type"));

                        String type = campaign.getString("type");

                        if (type.equals("Internal")) {
                            c.setType(1);

                            if (campaign.has("internal")) {
                                JSONArray internalAdJs = campaign.getJSONArray("internal");
                                c.setInternalArr(internalAdJs);
                                c.setAdSet(true);
                            }

                        } else if (type.equals("Adtech")) {
                            c.setType(2);

                            if (campaign.has("adtech")) {
                                JSONObject adtech = campaign.getJSONObject("adtech");
                                c.setCampaign(adtech);
                                c.setAdSet(true);
                            }

                        } else if (type.equals("Flurry")) {
                            c.setType(3);
                            c.setAdSet(true);
                        } else if (type.equals("Google")) {
                            c.setAdSet(true);
                            c.setType(4);
                        } else if (type.equals("Google Interstitial")) {
                            c.setAdSet(true);
                            c.setType(5);
                        } else if (type.equals("Video")) {
                            c.setAdSet(true);
                            JSONArray video = campaign.getJSONArray("video");
                            c.setVideoSource(jsonHelper.GetVideoAdFromJsonArray(video));
                            c.setType(6);
                        } else if (type.equals("Video with ad")) {

                            JSONArray video = campaign.getJSONArray("video_ad");
                            c.setVideoSource(jsonHelper.GetVideoAdFromJsonArray(video));
                            c.setAdSet(true);
                            c.setType(7);
                        }

                    }
                }
            }catch (JSONException e){

            }

        }

        return c;
    }

    /**
     * Collects entity_campaign from each favourite entry, in list order, through a count pass and
     * then a fill pass.
     */
    private void GetFavList()
    {
        SharedPreferences pref = mCtx.getSharedPreferences("home_screen",Context.MODE_PRIVATE);
        String fav = pref.getString("favourite-list",null);
        try {
            if (fav != null) {

                JSONArray array = new JSONArray(fav);

                int count = 0;
                int pointer = 0;

                for(int i =0; i < array.length(); i++){
                    JSONObject object = array.getJSONObject(i);
                    if(object.has("entity_campaign")){
                       count++;
                    }
                }

                favAdsArray = new String[count];

                if(favAdsArray.length > 0){

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.has("entity_campaign")) {
                            favAdsArray[pointer] = object.getString("entity_campaign");
                            pointer++;
                        }
                    }

                }

            }else{
                // With no saved list the array is empty, so favourite selection is skipped.
                // Malformed JSON leaves it null, which is also skipped.
                favAdsArray = new String[0];
            }

        }catch (JSONException e){

        }
    }

}
