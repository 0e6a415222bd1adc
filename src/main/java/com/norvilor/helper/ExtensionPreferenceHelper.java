/*
 * Saves a JSON news array under one preference key and reads it back as NewsDailyItem objects. It
 * also reads a stored match array and keeps only the matches that are today or live. Both readers
 * use the "ur_prefs" preferences opened by the context constructor. The no-argument constructor
 * leaves prefs and edit unset, so the methods need the context constructor.
 */
package com.norvilor.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvilor.model.Match;
import com.norvilor.model.NewsDailyItem;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtensionPreferenceHelper {


	private Context mCtx;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor edit;
	
	public ExtensionPreferenceHelper() {
		
	}
	public ExtensionPreferenceHelper(Context context) {
		mCtx = context;
		
		this.prefs = mCtx.getSharedPreferences("ur_prefs",0);
		this.edit = prefs.edit();
		
		
	}
	
	/**
	 * The whole array is stored as one JSON string, and commit writes it synchronously before
	 * returning.
	 */
	public void saveDailyNewsItem(JSONArray array){
		String newsList = array.toString();
				edit.putString("extension_news", newsList);
				edit.commit();
	}
	
	public NewsDailyItem[] getDailyNewsItem(){
		// Starting from a zero-length array means a missing key or an unparseable string returns
		// an empty array rather than null.
		JSONArray arrayList = new JSONArray();
		NewsDailyItem[] extensionList = new NewsDailyItem[arrayList
				.length()];
		String newsList = prefs.getString("extension_news", null);
		

		if (newsList != null) {
			try {
				arrayList = new JSONArray(newsList);

				extensionList = new NewsDailyItem[arrayList
						.length()];
				for (int i = 0; i < arrayList.length(); i++) {

					JSONObject obj = arrayList.getJSONObject(i);
					// Each entry must have all five string fields. If one is missing, the
					// JSONException ends the loop and the array is returned with its later slots
					// still null.
					NewsDailyItem getDataList = new NewsDailyItem(obj.getString("id"), obj.getString("title"),obj.getString("created_at"),obj.getString("thumbnail"),obj.getString("picture"));
				
						extensionList[i] = getDataList;

					
					

				}
			} catch (JSONException e) {
			}

		}
			
		
		return extensionList;			
	}
	public Match[] getDailyMatchItem(){

		// Stays empty when the key is absent or the JSON does not parse.
		Match[] matchList = new Match[0];
		ArrayList<Match> mainView = new ArrayList<Match>();
		String favMatch = prefs.getString("extension_matches", null);
		

		if (favMatch != null) {
			JSONArray data;
			try {
				data = new JSONArray(favMatch);
				
			
				// Turning the JSON into Match objects is left to HttpJsonHelper, and this method
				// only filters the result.
				Match[] allMatch = new HttpJsonHelper()
						.getMatchesFromJsonArray(data);

				for (int i = 0; i < allMatch.length; i++) {

					
					if (allMatch[i].isToday() || allMatch[i].isLive()) {

						mainView.add(allMatch[i]);

					}

				}
				matchList = mainView.toArray(new Match[0]);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

			
		
		return matchList;			
	}
	
}
