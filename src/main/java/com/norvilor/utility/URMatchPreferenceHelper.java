/*
 * Records the match ids the user has voted on as a space-separated string under "match_vote" in
 * "match_pref". URMatchCommentLikePreferenceHelper uses the same file with another key. addVote
 * appends, DeleteVote removes and hasVoted tests, and each reads the current stored value first.
 */
package com.norvilor.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class URMatchPreferenceHelper {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_edit;
	private Context mCtx;
	
	public URMatchPreferenceHelper(Context context) {
		mCtx = context;	
		String pref_names = "match_pref";
		prefs = mCtx.getSharedPreferences(pref_names, Context.MODE_PRIVATE);
		prefs_edit = prefs.edit();		
	}
	
	public boolean hasVoted(String id) {
		String user_id = prefs.getString("match_vote", "");
		// Leading space so an id only matches a whole entry, not the tail of a longer one
		return (" " + user_id).contains(" " + buildParamsVoteStr(id));
	}
	
	public void addVote(String id) {		
		String user_id = prefs.getString("match_vote", "");
		// Each id is stored followed by one space, with no duplicate check, so voting twice
		// records the id twice.
		user_id = user_id + buildParamsVoteStr(id);		
		prefs_edit.putString("match_vote", user_id);
		prefs_edit.commit();
	}
	
	public void DeleteVote(String deleteId) {
		String existing_string_vote = prefs.getString("match_vote", "");
		String vote_request_id = buildParamsVoteStr(deleteId);
		
		String user_id;
		// An absent id leaves the string unchanged, but it is still written and committed.
		if (existing_string_vote.contains(vote_request_id)) {
			user_id = buildDeletedParamsVoteString(existing_string_vote, vote_request_id);
		} else {
    		user_id = existing_string_vote;
    	}
		prefs_edit.putString("match_vote", user_id);
		prefs_edit.commit();
	}
	
	private String buildDeletedParamsVoteString(String existing_string, String match_string) {
		StringBuilder system_ids_final = new StringBuilder();
		String[] voters_id_arr = existing_string.split(" ");
		// The trailing space is removed so the match compares with split tokens; taking "8 " from
		// "3 8 8 " leaves "3 ", since every equal token, ignoring case, is dropped.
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
