/*
 * Lists the leagues a team belongs to, read from the local database for the team_id in the
 * activity's intent extras. onCreate starts a background task that queries the database and builds
 * the adapter. On the main thread it then shows either the list or the no-league view. onResume
 * reports this tab to the hosting TeamTabsActivity.
 */
package com.norvilor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;

import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.adapter.TeamLeagueAdapter;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.LeagueTeam;

public class TeamLeagueFragment extends MyListFragment {
	private String teamId;
	private DataBaseHelper mDb;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = this.getActivity().getIntent().getExtras();
		
		// Requires extras that contain team_id. A value that does not parse as an int throws
		// inside the task and leads to the no-league view.
		teamId = b.getString("team_id");
		mDb = new DataBaseHelper(mCtx);
		
		new setupPageTask().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		TeamTabsActivity activity = (TeamTabsActivity) getActivity();
		activity.trackTab(activity.getBaseTrackStr() + "Leagues");
	}

	private class setupPageTask extends AsyncTask<Void, Void, TeamLeagueAdapter> {
		private TeamLeagueAdapter teamLeagueAdapter;
		private boolean hasLeague;
		
		@Override
		protected TeamLeagueAdapter doInBackground(Void... params) {
			try {

				LeagueTeam[] leagueTeam = mDb.getLeagueTeamArrayByTeam(Integer.parseInt(teamId));
				
				// The helper is closed right after its single query; each instance queries only
				// once.
				mDb.close();				
				
				// hasLeague, not the adapter, decides which view appears, so an empty result shows
				// the no-league view even though an adapter was built.
				if(leagueTeam.length > 0)
					hasLeague = true;
				else
					hasLeague = false;
					
				teamLeagueAdapter = new TeamLeagueAdapter(mCtx, leagueTeam);
				
				return teamLeagueAdapter;
			}catch(Exception e){
				e.printStackTrace();
				// If the adapter was never built, null is returned, but onPostExecute does not use
				// it because hasLeague is false.
				hasLeague = false;
			}
			return teamLeagueAdapter;
		}

		@Override
		protected void onPostExecute(TeamLeagueAdapter result) {
			if(hasLeague) {
				mList.setAdapter(result);
				showListOny();
			}
			else
				showNoleague();
			
		}
		
		
	}
}
