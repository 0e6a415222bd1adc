/*
 * Loads the stats for a league, team or match with one Volley GET request and shows them as one
 * tab per stat group, with the selected tab's rows in a RecyclerView. The caller picks the kind
 * with setLeague, setTeam or setMatch before onCreate runs, because onCreate builds the request
 * URL from that flag and the matching id in the activity's intent extras. onCreateView must run
 * before onActivityCreated, since the tab listener is attached to the TabLayout found there. The
 * response handler fills headers and stats in the same order, so tab position N shows stats entry
 * N.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.tabs.TabLayout;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.LeagueStatsAdapter;
import com.norvilor.model.LeagueStat;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class URLeaugeStatsFragment extends Fragment {
	private Context mCtx;
	/**
	 * Stays false until the first setViewContent call, which comes from adding the first tab while
	 * stats is still null.
	 */
	private boolean mTabAvailable;
	 private boolean isTeam;
	 private boolean isLeague;
	 private boolean isMatch;
	 private View mView;
	 private Bundle mBundle;
	 /**
	  * One LeagueStat array per tab, indexed by tab position and filled in the same order as
	  * headers.
	  */
	 private ArrayList<LeagueStat[]> stats;
	 private String[] headers;
	 private String leagueId;
	 private String teamId;
	 private String matchId;
	 private TabLayout mTab;
	 private LeagueStatsAdapter statsAdapter;
	 private RecyclerView mRecyclerView;
	 private HttpJsonHelper httpJsonHelper;
	 private String url;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 // mTab is set in onCreateView, which runs before this callback.
		 mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
		 mTab.setSelectedTabIndicatorColor(mCtx.getResources().getColor(R.color.sysWhite));
		mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {			
					
				}

				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// The tab's position indexes straight into stats.
					int position = tab.getPosition();
					setViewContent(position);
					Log.d("TAB SELECTED", "TAB NAME: " + tab.getText());
				}



				@Override
				public void onTabReselected(TabLayout.Tab tab) {
					
				}
			});

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the league flag is restored after recreation; the team and match flags come back
		// false.
		if (savedInstanceState != null) {
			isLeague = savedInstanceState.getBoolean("is_league");
		}
		// mCtx and the ids stay null if the fragment has no activity yet.
		if (getActivity() != null){
			mBundle = getActivity().getIntent().getExtras();
			// The ids are read under the extra names that the league, team and match screens take.
			leagueId = mBundle.getString("league_id");
			teamId = mBundle.getString("team_id");
			matchId = mBundle.getString("id");
			mCtx = getActivity().getApplicationContext();
		}
		httpJsonHelper = new HttpJsonHelper();
		// League wins over team, and team over match, if more than one flag is set; with none set,
		// url stays null.
		if (isLeague){
			url =  "https://www.sportsfeed.example/api/league/stats/" + leagueId;
		}else if (isTeam){
			url = "https://www.sportsfeed.example/api/team/stats/" + teamId;
		}else if (isMatch){
			url = "https://www.sportsfeed.example/api/match/stats/" + matchId;
		}
		// Volley delivers this listener on the main thread, so it can add tabs and set the adapter
		// directly.
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// The body must hold a "headers" string array and a "data" array of
							// arrays; any missing key or wrong type ends in the catch below with
							// no tabs or rows shown.
							JSONArray headerArr = response.getJSONArray("headers");
							headers = new String[headerArr.length()];
							for (int i = 0; i < headerArr.length(); i++) {
								headers[i] = headerArr.getString(i);
							}
							// Tabs are added before stats exists, which is why setViewContent's
							// first call must not touch stats.
							setUpTabs();
							JSONArray data = response.getJSONArray("data");
							stats = new ArrayList<LeagueStat[]>(); 
							for (int i = 0; i < data.length(); i++) {
								JSONArray obj = data.getJSONArray(i);
								LeagueStat[] stat = httpJsonHelper.getLeagueStatsFromJsonArray(obj);
								stats.add(stat);
							}
								// Shows the first tab's rows now that stats is filled, since the
								// earlier call from adding that tab only set mTabAvailable.
								setViewContent(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});		
		AppController.getInstance().addToRequestQueue(req, "LEAGUE STATS");
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("is_league", isLeague);
	}
	/**
	 * Swaps in a new adapter for the tab at pos; pos must be below stats.size(), which holds only
	 * when data had at least as many rows as headers.
	 */
	private void setViewContent(int pos) {
		// the first call (from adding the first tab) only marks the tabs as ready
		if (!mTabAvailable) {
			mTabAvailable = true;
			return;
		}
		LeagueStat[] stat = stats.get(pos);
		LeagueStat[] stats = stat;
		// Arrays.asList wraps the array as a fixed-size list without copying, so the adapter sees
		// these same LeagueStat objects.
		List<LeagueStat> mlistStats = Arrays.asList(stats);
		for (int i =0; i < mlistStats.size(); i++){
			Log.d("stats", stats[i].getName());
		}
		statsAdapter = new LeagueStatsAdapter(mlistStats, mCtx);
		mRecyclerView.setAdapter(statsAdapter);
	}
	/**
	 * One tab per header, in response order, so tab positions line up with stats indexes.
	 */
	private void setUpTabs() {
		for (String head : headers){
			mTab.addTab(mTab.newTab().setText(head));
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused, so the RecyclerView's layout manager and divider
		// are set only once even if the view is requested again.
		if (mView == null){
			mView = inflater.inflate(R.layout.fragment_urleauge_stats, container, false);
		    mTab = (TabLayout) mView.findViewById(R.id.league_stats_tabs);
		    mRecyclerView = mView.findViewById(R.id.stats_recycler_view);
		    mRecyclerView.setLayoutManager(new LinearLayoutManager((mView.getContext())));
		    mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		}
		return mView;
	}
	    
	public boolean isTeam() {
		return isTeam;
	}
	/**
	 * Takes effect only if called before onCreate, where the URL is chosen.
	 */
	public void setTeam(boolean isTeam) {
		this.isTeam = isTeam;
	}
	public boolean isLeague() {
		return isLeague;
	}
	public void setLeague(boolean isLeague) {
		this.isLeague = isLeague;
	}
	public boolean isMatch() {
		return isMatch;
	}
	public void setMatch(boolean isMatch) {
		this.isMatch = isMatch;
	}

}
