/*
 * Stores un-favourited entities as one space-separated string of "&entityid=<id>&entitytype=<type>
 * " entries under "unfavs" in the "unfav_prefs" file. update toggles an entry and raises
 * "unfav_is_changed" and the MainActivity refresh flag. getFavHash and getFavArr parse the string
 * back. The Editor made in the constructor does every write, committing synchronously each time.
 */
package com.norvilor.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvilor.activity.MainActivity;
import com.norvilor.model.Favourite;

import java.util.ArrayList;
import java.util.HashMap;

public class UnFavouritesPreferences {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_edit;
	private Context mCtx;
	
	public UnFavouritesPreferences(Context context) {
		mCtx = context;		
		prefs = mCtx.getSharedPreferences("unfav_prefs", Context.MODE_PRIVATE);
		prefs_edit = prefs.edit();		
	}

	public int getNumUnFavouties() {
		// Counts the entries under "unfavs"; an empty value yields 0.
		String fav = prefs.getString("unfavs", "");
		return fav.equals("") ? 0 : fav.split(" ").length;		
	}
	
	/**
	 * Returns true when the pair is stored in the "unfavs" list; the trailing space in the built
	 * entry keeps type "1" from matching type "12".
	 */
	public boolean isFavourite(String teamid, String type) {	    	    			    			
		String fav = prefs.getString("unfavs", "");
		return fav.contains(buildParamsFavStr(teamid, type));
	}
	
	public void update(String teamid, String type) {
		String fav = prefs.getString("unfavs", "");
		String pref_fav_str = buildParamsFavStr(teamid, type);
		// This toggles the entry: present entries are removed and absent ones appended.
		if (fav.contains(pref_fav_str)) {
			String str = buildDeletedParamsFavString(fav, pref_fav_str);
			fav = str;
		} else {
			fav = fav + pref_fav_str;
		}
		
		prefs_edit.putString("unfavs", fav);
		// No club flag is set here for any type.
		prefs_edit.putBoolean("unfav_is_changed", true);		
		prefs_edit.commit();
		MainActivity.refreshFavourites = true;
	}
	
	public HashMap<String, Boolean> getFavHash(String entIsDType) {
		String fav = prefs.getString("unfavs", "");
		// An empty value splits to one empty token, which matches no type and gives an empty map;
		// the id is cut out so that "&entityid=42&entitytype=2" yields "42".
		String [] favourites = fav.split(" ");
		HashMap<String, Boolean> fav_hash = new HashMap<String, Boolean>();
		for (String temp_fav : favourites) {
		    if (temp_fav.contains("&entitytype=" + entIsDType)) {
		    	fav_hash.put(temp_fav.split("=")[1].split("&")[0], true);
		    }
		}
		
		return fav_hash;
	}

	public Favourite[] getFavArr() {
		ArrayList<Favourite> fav_arr_list = new ArrayList<Favourite>();
		
		String fav = prefs.getString("unfavs", "");
		if (fav.equals("")) {
			return fav_arr_list.toArray(new Favourite[fav_arr_list.size()]);
		}
		String [] favourites = fav.split(" ");
		Favourite temp_fav = null;		
		for (String s_fav : favourites) {
			// Types 2, 3 and 1 become Favourite kinds 0, 2 and 1, and entries of any other type
			// are skipped.
			String id = s_fav.split("=")[1].split("&")[0];							
			if (s_fav.contains("&entitytype=2")) {
				temp_fav = new Favourite(id, 0, "");
				fav_arr_list.add(temp_fav);
			} else if (s_fav.contains("&entitytype=3")) {
				temp_fav = new Favourite(id, 2, "");
				fav_arr_list.add(temp_fav);
			} else if (s_fav.contains("&entitytype=1")) {
				temp_fav = new Favourite(id, 1, "");
				fav_arr_list.add(temp_fav);
			} 
		}
		
		return fav_arr_list.toArray(new Favourite[fav_arr_list.size()]);
	}
	
	private String buildParamsFavStr(String id, String type) {
		return "&entityid=" + id + "&entitytype=" + type + " ";
	}
	
	private String buildDeletedParamsFavString(String existing_string, String match_string) {
		StringBuilder system_ids_final = new StringBuilder();
		String[] entity_ids_arr = existing_string.split(" ");
		// The match loses its trailing space so it equals the split tokens; every token equal to
		// it, ignoring case, is dropped, and each remaining token is written back with a trailing
		// space.
		match_string = match_string.substring(0, match_string.length() - 1);

		for (String entity_id : entity_ids_arr) {
			if (!entity_id.equalsIgnoreCase(match_string)) {
				system_ids_final.append(entity_id);                        
				system_ids_final.append(" ");   
			}                    
		}                                            
		return system_ids_final.toString();
	}
}
