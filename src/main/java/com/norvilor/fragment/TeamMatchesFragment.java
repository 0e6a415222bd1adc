/*
 * Shows a team's matches in a sticky list, parsed from the JSON array held by the hosting
 * TeamTabsActivity. Loading starts only when the shared URTeamDataObserver notifies this fragment,
 * which registers from onResume and unregisters in onDestroy. Each notification runs a task that
 * parses the matches off the main thread and then, if the fragment is still live, builds the
 * adapter and positions the list. reloadAdapterView lets callers switch the page-enabled state on
 * the current adapter.
 */
package com.norvilor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.norvilor.R;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.adapter.MatchListAdapter;
import com.norvilor.data.URTeamDataObserver;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.Match;
import com.norvilor.network.HttpJsonHelper;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

public class TeamMatchesFragment extends MyListFragment implements Observer {
	private InternalAdd[] internal;
	private JSONArray campaigns;
	private MatchListAdapter mAdapter;
	/**
	 * Cleared in onDestroy so that a task finishing afterwards does not touch the views.
	 */
	private boolean isLive;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLive = true;
	}

	private void readyToLoadPage(){
	    new setupPageTask().execute();
    }

	/**
	 * Refreshes the list with the given page-enabled state
	 * 
	 * @param enabled
	 */
	public void reloadAdapterView(boolean enabled) {
		// Does nothing until the first load has built an adapter.
		if (mAdapter != null) {
			mAdapter.setPageEnbled(enabled);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isLive = false;
		URTeamDataObserver.getInstance().deleteObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		TeamTabsActivity activity = (TeamTabsActivity) getActivity();
		activity.trackTab(activity.getBaseTrackStr() + "Matches");
		// Registered again on each resume and removed in onDestroy.
		URTeamDataObserver.getInstance().addObserver(this);
	}

	/**
	 * setup array list here
	 * 
	 * @param matches
	 * 
	 */
	private void setUpMatches(Match[] matches) {
		// An empty array hides the progress area and shows the no-matches image and text instead
		// of a list.
		if (matches.length <= 0) {
			progressRel.setVisibility(View.GONE);
			emptyImage.setBackgroundResource(R.drawable.no_matches);
			emptyText
					.setText(mCtx.getResources().getString(R.string.no_matches));

		} else {
			// Stays false when the fragment is detached from its activity.
			Boolean pageEnabled = Boolean.FALSE;

			if (getActivity() != null) {
				TeamTabsActivity activity = (TeamTabsActivity) getActivity();

				pageEnabled = activity.isPageEnabled;
			}

			mAdapter = new MatchListAdapter(mCtx, matches, internal, campaigns);
			mAdapter.setPageEnbled(pageEnabled);

			// tot counts the matches flagged as recent.
			int tot = 0;
			for (Match m : matches) {
				if (m.isRecentMatch()) {
					tot += 1;
				}
			}

			setupStickeyList();
			stickeyList.setDividerHeight(0);
			stickeyList.setAdapter(mAdapter);

			// Example: with 20 matches and 5 recent, 15 > 6, so position 4 is selected. With 9
			// matches and 4 recent, 5 is not above 6 but 9 > 8, so position 3 is selected. With 8
			// or fewer matches and at most 6 non-recent, the list stays at the top.
			int maxVisibleMatches = 6;
			if ((matches.length - tot) > maxVisibleMatches) {
				stickeyList.setSelection(tot - 1);
			} else if(matches.length > (maxVisibleMatches + 2)){
				stickeyList.setSelection(matches.length - maxVisibleMatches);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		 readyToLoadPage();
	}

	private class setupPageTask extends AsyncTask<Void, Void, Match[]> {
		private JSONArray matchesArr;
		private HttpJsonHelper httpJsonHelper;

		public setupPageTask() {
			// Reads the activity's array on the main thread when the task is created, so each
			// notification parses the array as it stands at that moment; it is null when detached.
			matchesArr =  getActivity() != null ? ((TeamTabsActivity)getActivity()).getMatches() : null;
			httpJsonHelper = new HttpJsonHelper();
		}

		@Override
		protected Match[] doInBackground(Void... params) {

			return httpJsonHelper.getMatchesFromJsonArray(matchesArr);
		}

		@Override
		protected void onPostExecute(Match[] result) {
			if(isLive)
				setUpMatches(result);
		

		}

	}
}
