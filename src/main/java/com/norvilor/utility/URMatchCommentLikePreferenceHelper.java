/*
 * Records which match event ids the user has liked as one space-separated string under
 * "match_event_like" in the "match_pref" file. URMatchPreferenceHelper opens the same file for its
 * own key. addLike appends, DeleteLike removes and hasLiked checks, and each re-reads the stored
 * string first.
 */
package com.norvilor.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class URMatchCommentLikePreferenceHelper {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_edit;
	private Context mCtx;
	
	public URMatchCommentLikePreferenceHelper(Context context) {
		mCtx = context;	
		String pref_names = "match_pref";
		prefs = mCtx.getSharedPreferences(pref_names, Context.MODE_PRIVATE);
		prefs_edit = prefs.edit();		
	}
	
	public boolean hasLiked(String id) {
		String user_id = prefs.getString("match_event_like", "");
		// Leading space so an id only matches a whole entry, not the tail of a longer one
		return (" " + user_id).contains(" " + buildParamsVoteStr(id));
	}
	
	public void addLike(String id) {		
		String user_id = prefs.getString("match_event_like", "");
		// Appends without checking, so liking the same id twice stores it twice.
		user_id = user_id + buildParamsVoteStr(id);		
		prefs_edit.putString("match_event_like", user_id);
		prefs_edit.commit();
	}
	
	public void DeleteLike(String deleteId) {
		String existing_string_vote = prefs.getString("match_event_like", "");
		String vote_request_id = buildParamsVoteStr(deleteId);
		
		String user_id;
		// When the id is absent, the unchanged string is still written back and committed.
		if (existing_string_vote.contains(vote_request_id)) {
			user_id = buildDeletedParamsVoteString(existing_string_vote, vote_request_id);
		} else {
    		user_id = existing_string_vote;
    	}
		prefs_edit.putString("match_event_like", user_id);
		prefs_edit.commit();
	}
	
	private String buildDeletedParamsVoteString(String existing_string, String match_string) {
		StringBuilder system_ids_final = new StringBuilder();
		String[] voters_id_arr = existing_string.split(" ");
		// The trailing space is removed so the match equals a split token; removing "12 " from "5
		// 12 30 " gives "5 30 ", and every copy equal to the id, ignoring case, is dropped.
		match_string = match_string.substring(0, match_string.length() - 1);

		for (String voter_id : voters_id_arr) {
			if (!voter_id.equalsIgnoreCase(match_string)) {
				system_ids_final.append(voter_id);                        
				system_ids_final.append(" ");   
			}                    
		}                                            
		return system_ids_final.toString();
	}
	
	private String buildParamsVoteStr(String id) {
		return id + " ";
	}
}
