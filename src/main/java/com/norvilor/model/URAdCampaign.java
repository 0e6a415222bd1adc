/*
 * Looks up ad campaign JSON stored under key "campaign" in the "ad_compaign" shared preferences.
 * The Context constructor reads that string once, so CampaignForId searches that snapshot until a
 * new instance is built. The no-argument constructor leaves it null, so every lookup returns null.
 */
package com.norvilor.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class URAdCampaign {

    protected Context mCtx;
    protected String campaingStr;

    public URAdCampaign(){}
    public URAdCampaign(Context ctx){
        mCtx = ctx;
        campaingStr = GetAllCampaigns(ctx);
    }

    public String GetAllCampaigns(Context ctx){
        SharedPreferences settingsPref = ctx.getSharedPreferences("ad_compaign",0);
        return settingsPref.getString("campaign", null);

    }

    /**
     * Scans the whole array and keeps the last entry whose integer id matches, so with duplicate
     * ids the later entry wins. It returns null when nothing is stored, nothing matches, or the
     * JSON fails to parse. A non-numeric id other than "null" makes Integer.parseInt throw, and
     * that exception is not caught here.
     */
    public JSONObject CampaignForId(String currentCampaignid) {

        try {
            if(campaingStr==null)
                return null;

            JSONArray arrayAllCampaigns = new JSONArray(campaingStr);
            JSONObject foundAd = null;

            //a "null" id matches no campaign
            if(!currentCampaignid.equals(new String("null"))){
                for (int i = 0; i < arrayAllCampaigns.length(); i++) {
                    JSONObject thisAd = arrayAllCampaigns.getJSONObject(i);
                    if(thisAd.getInt("id") == Integer.parseInt(currentCampaignid)){
                        foundAd = thisAd;
                    }
                }
            }

            return  foundAd;

        }
        catch (JSONException ex){
        }

        return null;
    }
}
