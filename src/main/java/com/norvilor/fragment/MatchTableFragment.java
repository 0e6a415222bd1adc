/*
 * Loads a group's standings table and its upcoming matches from a JSON endpoint and shows them as
 * titled sections in one list. After the activity is created, a main-thread Handler waits 2.2
 * seconds, builds the request URL from the "id" argument and queues a Volley GET on the app's
 * shared request queue. The response listener parses standings and matches with HttpJsonHelper and
 * adds a section to the shared SectionsListAdapter for each non-empty set. It then attaches that
 * adapter to the list. The team ids from the arguments go to the standings adapter.
 */
package com.norvilor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.adapter.MatchListAdapter;
import com.norvilor.adapter.SectionsListAdapter;
import com.norvilor.adapter.TableStandingsLVAdapter;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.Match;
import com.norvilor.model.TeamStandings;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchTableFragment extends MyListFragment {
	
	private String title;
	/**
	 * Also used as the tag for this fragment's request in the shared request queue.
	 */
	private String TAG = "Match Table Data";
	private String url;
	
	/**
	 * Heading for the match section, read from resources in onCreate.
	 */
	private String upcoming_matches;
	
	private TableStandingsLVAdapter tableAdapter;
	
	private String team1;
	private String team2;
	private MatchListAdapter matchListAdapt;
	
	private Match[] matches;
	private InternalAdd[] internal;
	
	private JSONArray campaigns;
	private Bundle mBundle;
	private HttpJsonHelper httpJsonHelper;
	
	/**
	 * Created once in onCreate and filled by the response listener: the standings section comes
	 * first and the match section second when both exist.
	 */
	private SectionsListAdapter sectionsListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	
		// Arguments must be set before creation, because "team1_id", "team2_id" and later "id" are
		// read from them.
		mBundle = getArguments();
		team1 = mBundle.getString("team1_id");
		team2 = mBundle.getString("team2_id");
		
		upcoming_matches = mCtx.getResources().getString(R.string.upcoming_matches);  
		
		sectionsListAdapter = new SectionsListAdapter(mCtx);
		
		httpJsonHelper = new HttpJsonHelper();
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Handler handler = new Handler();
		
		// The request starts 2200 ms after onActivityCreated, and url is only built inside the
		// runnable, so it stays null until then.
		handler.postDelayed(new Runnable() {
			public void run() { 
				url = "https://www.sportsdata.example/api/match/table/"+mBundle.getString("id");
				
				GetDataTableFromServer();
			}
		}, 2200L);
	}
	
	private void GetDataTableFromServer() {
		
		JsonObjectRequest stringRequest = new JsonObjectRequest(Method.GET, url, (JSONObject)null, 
				new Listener<JSONObject>() {
			public void onResponse(JSONObject result) {
				try {

					// Pauses image loading while the list is scrolled or flung; it is attached
					// only when the list is shown.
					PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
					

					// A response with "group_title" carries standings and then matches. A title
					// that is the literal string "null" means there is no table, and the no-table
					// view is shown without parsing anything else.
					if (result.has("group_title")) {
						
						title = result.getString("group_title");
						
						if(!title.equals(new String("null"))){
							
							// Use the JSONHelper
							JSONArray standingsArray = result.getJSONArray("standings");
							TeamStandings[] tempStandings = httpJsonHelper.getStandingsFromJsonArray(standingsArray);
							// Rows that failed to parse are left null by the helper and are skipped.
							ArrayList<TeamStandings> rows = new ArrayList<TeamStandings>();
							for (TeamStandings standing : tempStandings) {
								if (standing != null) {
									rows.add(standing);
								}
							}
							tempStandings = rows.toArray(new TeamStandings[0]);
							
							
							
							// An empty table adds no section, but the list is still attached
							// below, with only the match section or with no sections.
							if (tempStandings.length > 0) {
								
								tableAdapter = new TableStandingsLVAdapter(mCtx, tempStandings, team1, team2);
								
								// The score type comes from the hosting activity, so this cast
								// expects a MatchTabsActivity.
								tableAdapter.setScoreType (((MatchTabsActivity)getActivity()).GetSystemScore());
								
								sectionsListAdapter.addSection(title, tableAdapter);
								
								
							}
							
							JSONArray matchesJSON = result.getJSONArray("matches");
	
							// use the httpJsonHelper
							matches = httpJsonHelper.getMatchesFromJsonArray(matchesJSON);
							
								
							if (matches.length > 0) {	
							
								matchListAdapt = new MatchListAdapter(mCtx, matches, internal, campaigns);
								
								// Paging follows the activity's premium flag and falls back to
								// false when the fragment is detached.
								boolean subst = false;
								if (getActivity()!=null) {
									subst = ((MatchTabsActivity)getActivity()).mPremium;
								}
								
								matchListAdapt.setPageEnbled(subst);
								
								sectionsListAdapter.addSection(upcoming_matches, matchListAdapt);
								
								mList.setDividerHeight(0);
								
							}
							
							mList.setAdapter(sectionsListAdapter);
							mList.setOnScrollListener(listener);
							showListOny();
						}
						else {
							
							showNotable();
							
						}
						
					}
					
					else {
						
						// Without "group_title" only matches are shown, and an empty match array
						// shows the no-table view instead of an empty list.
						JSONArray matchesJSON = result.getJSONArray("matches");

						// use the httpJsonHelper
						matches = httpJsonHelper.getMatchesFromJsonArray(matchesJSON);
						
						
						if (matches.length > 0) {	
						
							boolean subst = false;
							if (getActivity()!=null) {
								subst = ((MatchTabsActivity)getActivity()).mPremium;
							}
							
							matchListAdapt = new MatchListAdapter(mCtx, matches, internal, campaigns);
							matchListAdapt.setPageEnbled(subst);
							
							sectionsListAdapter.addSection(upcoming_matches, matchListAdapt);
							
							mList.setDividerHeight(0);
							mList.setAdapter(sectionsListAdapter);
							
							mList.setOnScrollListener(listener);
							showListOny();
						}
						
						else {
							
							showNotable();
							
						}
						
					}
					
				} catch (Exception e) {
					
					// Any parse failure, such as a missing "matches" key, is only logged, so no
					// view change is made.
					Log.d("Match_Table", "Volley json lib getting match table error: "+ e.toString());
				}
			}
		}, new Response.ErrorListener() {
			// Network errors are logged and the no-table view is shown instead of the loading state.
			public void onErrorResponse(VolleyError error) {
				Log.d("Match_Table", "Volley match table request error: " + error);
				showNotable();
			}
		});
				
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(stringRequest, TAG);
	}

	
	@Override
    public void onResume()
    {
        super.onResume();
        MatchTabsActivity activity = (MatchTabsActivity)getActivity();
        // Reports the tab as the activity's base tracking string plus "Leagues".
        activity.trackTab(activity.getBaseTrackStr() + "Leagues");
    }

	
}
