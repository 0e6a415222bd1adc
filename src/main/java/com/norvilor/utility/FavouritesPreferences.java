/*
 * Keeps the user's favourites as one space-separated string under "favs" in the "ur_prefs"
 * preferences file, with each entry shaped by buildParamsFavStr. update and GetFavsFromServer
 * toggle one entry in or out of that string. getFavHash and getFavArr parse the string back into
 * ids and Favourite objects. One Editor is created per instance and reused, and every write ends
 * with a synchronous commit.
 */
package com.norvilor.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvilor.activity.MainActivity;
import com.norvilor.model.Favourite;

import java.util.ArrayList;
import java.util.HashMap;

public class FavouritesPreferences {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_edit;
	private Context mCtx;
	
	public FavouritesPreferences(Context context) {
		mCtx = context;		
		prefs = mCtx.getSharedPreferences("ur_prefs", Context.MODE_PRIVATE);
		// The editor is kept for the object's lifetime, so every writer below shares it.
		prefs_edit = prefs.edit();		
	}	

	public int getNumFavouties() {
		// An empty string still splits into one element, so it is counted as 0 separately.
		String fav = prefs.getString("favs", "");
		return fav.isEmpty() ? 0 : fav.split(" ").length;		
	}
	
	public boolean isFavourite(String teamid, String type) {	    	    			    			
		String fav = prefs.getString("favs", "");
		// This is a substring test against the whole stored string, and the trailing space in the
		// built entry keeps type "1" from matching an entry of type "12".
		return fav.contains(buildParamsFavStr(teamid, type));
	}
	
	public void update(String teamid, String type) {
		String fav = prefs.getString("favs", "");
		String pref_fav_str = buildParamsFavStr(teamid, type);
		// This toggles the entry: an existing one is removed and a missing one is appended, so two
		// calls with the same pair restore the original string.
		if (fav.contains(pref_fav_str)) {
			String str = buildDeletedParamsFavString(fav, pref_fav_str);
			fav = str;
		} else {
			fav = fav + pref_fav_str;
		}
		
		prefs_edit.putString("favs", fav);
		// Marks the favourites as changed; types "4" and "5" also raise "club_changed".
		prefs_edit.putBoolean("is_changed", true);
		
		if (type.equals("5") || type.equals("4")) {
			prefs_edit.putBoolean("club_changed", true);	
		}
		
		prefs_edit.commit();
		// The static flag on MainActivity is set only after the commit, so it tells the main
		// screen to reload favourites.
		MainActivity.refreshFavourites = true;
	}
	
	public void setFavouriteChanged() {
		prefs_edit.putBoolean("is_changed", true);		
		prefs_edit.commit();
	}
	
	/**
	 * Same toggle as update, but the result is also copied to "uploaded_favs", and neither change
	 * flag nor the refresh flag is set.
	 */
	public void GetFavsFromServer(String teamid, String type) {
		String fav = prefs.getString("favs", "");
		String pref_fav_str = buildParamsFavStr(teamid, type);
		if (fav.contains(pref_fav_str)) {
			String str = buildDeletedParamsFavString(fav, pref_fav_str);
			fav = str;
		} else {
			fav = fav + pref_fav_str;
		}
		prefs_edit.putString("favs", fav );
		prefs_edit.putString("uploaded_favs", fav );
		prefs_edit.commit();		
	}

	public HashMap<String, Boolean> getFavHash(String entIsDType) {
		String fav = prefs.getString("favs", "");
		// An empty value splits into one empty token, which matches no type, so the map comes back
		// empty.
		String [] favourites = fav.split(" ");
		HashMap<String, Boolean> fav_hash = new HashMap<String, Boolean>();
		for (String temp_fav : favourites) {
		    if (temp_fav.contains("&entitytype=" + entIsDType)) {
		    	// Example: "&entityid=42&entitytype=2" splits on "=" into "&entityid",
		    	// "42&entitytype" and "2", and the second part cut at "&" gives "42".
		    	fav_hash.put(temp_fav.split("=")[1].split("&")[0], true);
		    }
		}
		
		return fav_hash;
	}

	public Favourite[] getFavArr() {
		ArrayList<Favourite> fav_arr_list = new ArrayList<Favourite>();
		
		String fav = prefs.getString("favs", "");
		if (fav.equals("")) {
			return fav_arr_list.toArray(new Favourite[fav_arr_list.size()]);
		}
		String [] favourites = fav.split(" ");
		Favourite temp_fav = null;		
		for (String s_fav : favourites) {
			// Entry types map to Favourite kinds as 2 to 0, 3 to 2, 1 to 1, 5 to 5 and 6 to 6; any
			// other type, such as 4, is parsed but not added.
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
			} else if (s_fav.contains("&entitytype=5")) {
				temp_fav = new Favourite(id, 5, "");
				fav_arr_list.add(temp_fav);
			} else if (s_fav.contains("&entitytype=6")) {
				temp_fav = new Favourite(id, 6, "");
				fav_arr_list.add(temp_fav);
			}				    
		}
		
		return fav_arr_list.toArray(new Favourite[fav_arr_list.size()]);
	}
	
	// Entries are stored space-separated as "&entityid=<id>&entitytype=<type> "
	private String buildParamsFavStr(String id, String type) {
		return "&entityid=" + id + "&entitytype=" + type + " ";
	}
	
	private String buildDeletedParamsFavString(String existing_string, String match_string) {
		StringBuilder system_ids_final = new StringBuilder();
		String[] entity_ids_arr = existing_string.split(" ");
		// Drops the trailing space so the match equals the split tokens; removing
		// "&entityid=7&entitytype=2 " from "&entityid=7&entitytype=2 &entityid=9&entitytype=1 "
		// leaves "&entityid=9&entitytype=1 ".
		match_string = match_string.substring(0, match_string.length() - 1);

		for (String entity_id : entity_ids_arr) {
			// The comparison ignores case, and every kept token is written back with its own
			// trailing space.
			if (!entity_id.equalsIgnoreCase(match_string)) {
				system_ids_final.append(entity_id);                        
				system_ids_final.append(" ");   
			}                    
		}                                            
		return system_ids_final.toString();
	}
}
