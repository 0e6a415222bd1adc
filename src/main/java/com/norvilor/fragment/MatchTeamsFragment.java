/*
 * Shows both teams' squads for a match in one list, built from squad JSON and match details held
 * as fields on the hosting MatchTabsActivity. The fragment observes the shared
 * URMatchDataObserver, and each notification calls SetUpSquadFromParent. That method runs an empty
 * AsyncTask whose onPostExecute builds the list on the main thread, but only between onResume and
 * onStop. Once a list has been built, squadAnnounced stays true and later notifications do
 * nothing. Each squad is cleaned of consecutive duplicates and padded or capped by a league type
 * read from the local database. The squads are then handed to MatchSquadLVAdapter with names,
 * colours, status and match id.
 */
package com.norvilor.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.adapter.MatchSquadLVAdapter;
import com.norvilor.data.URMatchDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Player;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MatchTeamsFragment extends MyListFragment implements Observer  {
	
	private MatchSquadLVAdapter adapter;
	
	/**
	 * Set true only after a successful build; it guards both rebuilding and scrollToBottom.
	 */
	private boolean squadAnnounced;
	
	/**
	 * True from onResume until onStop; the squad task skips building while it is false.
	 */
	private boolean isLive;
	
	private DataBaseHelper mDb;
	
	private HttpJsonHelper httpJsonHelper;
	
	/**
	 * Remembered so that an adapter built later starts with the same block state.
	 */
	private boolean mBlockViewShowing = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		mDb = new DataBaseHelper(mCtx);
		
		squadAnnounced = false;
		isLive = true;
		
		httpJsonHelper = new HttpJsonHelper();
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * A new task is created each call because an AsyncTask instance can be executed only once.
	 */
	public void SetUpSquadFromParent() {
		if (!squadAnnounced){
			setupTeamTask	setTeamTask = new setupTeamTask();
			setTeamTask.execute();
		}
		
	}
	
	@Override
    public void onResume()
    {
        super.onResume();
        isLive = true;
        MatchTabsActivity activity = (MatchTabsActivity)getActivity();
        if(activity != null){
        	activity.trackTab(activity.getBaseTrackStr() + "Squads");
        }
        // Registered on every resume and removed in onDestroy.
        URMatchDataObserver.getInstance().addObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        isLive = false;
    }
    
    @Override
    public void onDestroy() {
       super.onDestroy();
       URMatchDataObserver.getInstance().deleteObserver(this);
    }
	
    /**
     * Uses the current adapter, so it expects the squad list to have been built already.
     */
    public void updateBlockView(Boolean show) {
		mBlockViewShowing = show;
		adapter.updateBlock(show);
		adapter.notifyDataSetChanged();
	}

	private void setUpForSquad() {
		
		try {
			
			// Every value is read from the activity at build time. If the activity is gone or a
			// squad fails to parse, the exception is only logged and nothing is shown.
			Player[] team1_players = httpJsonHelper.getPlayersFromJsonArray(((MatchTabsActivity)getActivity()).team1_Squad);
			Player[] team2_players = httpJsonHelper.getPlayersFromJsonArray(((MatchTabsActivity)getActivity()).team2_Squad);
			
			ArrayList<Player> team1Players = new ArrayList<Player>();
			ArrayList<Player> team2Players = new ArrayList<Player>();
			
			String refName = ((MatchTabsActivity)getActivity()).refName;
			
			String status = ((MatchTabsActivity)getActivity()).status;
			
			String match_id = ((MatchTabsActivity)getActivity()).matchId;
			
			Boolean hideIsLive = ((MatchTabsActivity)getActivity()).hideLive;
			
			String team1_colour1 = ((MatchTabsActivity)getActivity()).team1_colour1;
			String team1_colour2 = ((MatchTabsActivity)getActivity()).team1_colour2;
			
			String team2_colour1 = ((MatchTabsActivity)getActivity()).team2_colour1;
			String team2_colour2 = ((MatchTabsActivity)getActivity()).team2_colour2;
		
			// Oversized squads get consecutive duplicate players removed
			if(team1_players.length > 23){
				// Only neighbours are compared, so repeats are removed only when they sit next to
				// each other: ids A,A,B,A become A,B,A.
				for(int i=0; i<team1_players.length; i++){

					if(i == 0){
						
						team1Players.add(team1_players[i]);
					}
					else{
						Player lastId = team1_players[i - 1];
						Player thisIds = team1_players[i];
						if(!lastId.getPlayer_id().equals(thisIds.getPlayer_id())) {
							
							team1Players.add(thisIds);
						}
					}
				}

				team1_players = team1Players.toArray(new Player[0]);
			}
			// The second team is checked on its own; a squad of 23 or fewer players is kept as is,
			// even with repeats.
			if(team2_players.length > 23){
				for(int i=0; i<team2_players.length; i++){

					if(i == 0){
						
						team2Players.add(team2_players[i]);
					}
					else{
						Player lastId = team2_players[i - 1];
						Player thisIds = team2_players[i];
						if(!lastId.getPlayer_id().equals(thisIds.getPlayer_id())) {
							
							team2Players.add(thisIds);
						}
					}
				}

				team2_players = team2Players.toArray(new Player[0]);
			}
						
			// If either side is empty after cleanup, the no-teams image and text are shown and
			// squadAnnounced stays false, so a later notification tries again.
			if (!((team1_players.length > 0) & (team2_players.length > 0))) {
				progressRel.setVisibility(View.GONE);
				emptyImage.setBackgroundResource(R.drawable.no_teams);
				
				Activity a = getActivity();
				
				if (a != null) {
					
					// The font and text are set only while the fragment is attached to an
					// activity.
					Typeface typeFace=Typeface.createFromAsset(a.getAssets(),"fonts/arial.ttf");
					emptyText.setTypeface(typeFace);
					emptyText.setText(mCtx.getResources().getString(R.string.teams_not_announced));
					
				}

			} else {
				
				PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
				mList.setOnScrollListener(listener);
				
				showListOny();
				
				String league_id = ((MatchTabsActivity)getActivity()).leagueID;
				// The league type decides the padding and is looked up in the local database by
				// the activity's league id.
				String leagueType = mDb.getLeagueType(league_id);
				
				// A referee name that is the literal "null" uses the squads as they are, with no
				// padding row.
				if (refName.equals(new String("null"))) {

					adapter = new MatchSquadLVAdapter(mCtx, team1_players, team2_players, refName, leagueType, (MatchTabsActivity)getActivity(), mBlockViewShowing);
					adapter.setStatus(status);
					adapter.setMatchId(match_id);
					adapter.setTeam1_name(((MatchTabsActivity)getActivity()).team1_name);
					adapter.setTeam2_name(((MatchTabsActivity)getActivity()).team2_name);
					adapter.setTeam1_colour1(team1_colour1);
					adapter.setTeam1_colour2(team1_colour2);
					adapter.setTeam2_colour1(team2_colour1);
					adapter.setTeam2_colour2(team2_colour2);
					adapter.setShowLive(hideIsLive);
					mList.setAdapter(adapter);

				} else {
					
					// League type 4 shows at most 13 entries per side
					if (leagueType.equals("4")) {
					
						// Each side gets one padding row, capped at 13 entries. For example, 10
						// players give 11 rows with the last player repeated, 12 give 13 rows with
						// one repeat, and 20 give 13 rows with players after the 13th dropped and
						// no padding.
						int lengthP = 13;
						if (team1_players.length + 1 < 13) {
							lengthP = team1_players.length + 1;
						}
						
						int lengthT = 13;
						if (team2_players.length + 1 < 13) {
							lengthT = team2_players.length + 1;
						}
						Player[] players = new Player[lengthP];
						Player[] teams = new Player[lengthT];

						for (int i = 0; i < lengthP; i++) {

							if(i<team1_players.length){
								players[i] = team1_players[i];
							}
							else{
								players[i] = team1_players[i-1]; // pad with a copy of the previous player
							}
						}
	
						for (int i = 0; i < teams.length; i++) {
							
							if(i<team2_players.length){
								teams[i] = team2_players[i];
							}
							else {
								teams[i] = team2_players[i-1]; // pad with a copy of the previous player
							}
						}
	
						adapter = new MatchSquadLVAdapter(mCtx, players, teams, refName, leagueType, (MatchTabsActivity)getActivity(), mBlockViewShowing);
						adapter.setStatus(status);
						adapter.setMatchId(match_id);
						adapter.setTeam1_name(((MatchTabsActivity)getActivity()).team1_name);
						adapter.setTeam2_name(((MatchTabsActivity)getActivity()).team2_name);
						adapter.setTeam1_colour1(team1_colour1);
						adapter.setTeam1_colour2(team1_colour2);
						adapter.setTeam2_colour1(team2_colour1);
						adapter.setTeam2_colour2(team2_colour2);
						adapter.setShowLive(hideIsLive);
						mList.setAdapter(adapter);
					
					}
					
					else {
						
						// Other league types always add exactly one padding row per side; for
						// example, 15 players give 16 rows.
						Player[] players = new Player[team1_players.length + 1];

						for (int i = 0; i < players.length; i++) {

							if(i<team1_players.length){
								players[i] = team1_players[i];
							}
							else{
								players[i] = team1_players[i-1]; // pad with a copy of the previous player
							}
						}
	
						Player[] teams = new Player[team2_players.length + 1];
						
						for (int i = 0; i < teams.length; i++) {
							
							if(i<team2_players.length){
								teams[i] = team2_players[i];
							}
							else {
								teams[i] = team2_players[i-1]; // pad with a copy of the previous player
							}
						}
	
						adapter = new MatchSquadLVAdapter(mCtx, players, teams, refName, leagueType, (MatchTabsActivity)getActivity(), mBlockViewShowing);
						adapter.setStatus(status);
						adapter.setMatchId(match_id);
						adapter.setTeam1_name(((MatchTabsActivity)getActivity()).team1_name);
						adapter.setTeam2_name(((MatchTabsActivity)getActivity()).team2_name);
						adapter.setTeam1_colour1(team1_colour1);
						adapter.setTeam1_colour2(team1_colour2);
						adapter.setTeam2_colour1(team2_colour1);
						adapter.setTeam2_colour2(team2_colour2);
						adapter.setShowLive(hideIsLive);
						mList.setAdapter(adapter);
						
					}
				}
				
				// The database is closed only once a list is built, after which squadAnnounced
				// blocks any further build.
				mDb.close();
				squadAnnounced = true;

			}
		} catch (Exception e) {
			Log.d("JSONException", e.toString());
		}
	}

	/**
	 * Does nothing until the squad list exists. The selection is posted to the list's queue, so it
	 * runs after the current layout pass.
	 */
	public void scrollToBottom() {
		if (!squadAnnounced)
			return;

		mList.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view...
				mList.setSelection(adapter.getCount() - 1);
			}
		});
	}

	/**
	 * Every notification triggers a build attempt; the observable and data passed in are ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		SetUpSquadFromParent();
	}
	
	/**
	 * Does no background work and only defers setUpForSquad to onPostExecute on the main thread.
	 */
	private class setupTeamTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
        	if (isLive) {
        		setUpForSquad();
            }
        }
    }

}
