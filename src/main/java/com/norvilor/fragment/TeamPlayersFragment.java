/*
 * Shows a team's squad with player images in a sticky list, loaded from the local database for the
 * team_id in the intent extras. onCreate starts a task that queries the roles and builds the
 * adapter off the main thread. onPostExecute then shows the list or a no-players message.
 * reloadAdapterView changes the page-enabled state once the adapter exists.
 */
package com.norvilor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.R;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.adapter.TeamPlayerAdapter;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.PlayerRole;

public class TeamPlayersFragment extends MyListFragment {

	private DataBaseHelper mDb;
	private String teamId;
	private PlayerRole[] playerRoles;
	private TeamPlayerAdapter teamPlayerAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = this.getActivity().getIntent().getExtras();

		// Requires extras with team_id. A non-numeric value makes the task throw and leads to the
		// no-players view.
		teamId = b.getString("team_id");

		mDb = new DataBaseHelper(mCtx);

		// Starts as an empty array so playerRoles is never null before the task replaces it.
		playerRoles = new PlayerRole[0];

		new LoadPageTask().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		TeamTabsActivity activity = (TeamTabsActivity) getActivity();
		activity.trackTab(activity.getBaseTrackStr() + "Squad");
	}

	/**
	 * Refreshes the list with the given page-enabled state
	 * 
	 * @param enabled
	 */
	public void reloadAdapterView(boolean enabled) {
		if (teamPlayerAdapter != null) {
			teamPlayerAdapter.setPageEnabled(enabled);
			teamPlayerAdapter.notifyDataSetChanged();
			
		}
	}

	private class LoadPageTask extends AsyncTask<Void, Void, TeamPlayerAdapter> {
		private boolean hasTeam;

		@Override
		protected TeamPlayerAdapter doInBackground(Void... params) {

			try {
				playerRoles = mDb.getPlayerRoleArray(Integer.parseInt(teamId));

				mDb.close();

				teamPlayerAdapter = new TeamPlayerAdapter(mCtx, playerRoles);

				// An empty query still builds an adapter but counts as having no team, which
				// selects the empty view.
				hasTeam = playerRoles.length > 0;
			} catch (Exception e) {
				e.printStackTrace();
				hasTeam = false;
			}

			return teamPlayerAdapter;
		}

		@Override
		protected void onPostExecute(TeamPlayerAdapter result) {
			if (hasTeam) {
				setupStickeyList();
				// The two true arguments pause image loading both while the list scrolls and while
				// it flings.
				final PauseOnScrollListener listener = new PauseOnScrollListener(
						ImageLoader.getInstance(), true, true);
				
				TeamTabsActivity activity = (TeamTabsActivity) getActivity();
				// If the fragment has lost its activity, the list is prepared but gets no adapter
				// or scroll listener.
				if(activity !=null){
					result.setPageEnabled(Boolean.valueOf(activity.isPageEnabled));
					stickeyList.setOnScrollListener(listener);
					stickeyList.setAdapter(result);
				}
			
			} else {
				progressRel.setVisibility(View.GONE);
				emptyImage.setBackgroundResource(R.drawable.no_teams);
				emptyText.setText(mCtx.getResources().getString(
						R.string.no_players));
			}
		}

	}

}
