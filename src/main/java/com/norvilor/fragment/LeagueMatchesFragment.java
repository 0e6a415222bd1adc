/*
 * Shows a league's matches in the sticky-header list set up by MyListFragment. The fragment
 * registers with URLeagueDataObserver in onResume and unregisters in onDestroy. Each notification
 * runs setupMatchTask, whose onPostExecute on the main thread reads the matches from
 * LeagueTabsActivity. It then builds a MatchListAdapter and scrolls toward the upcoming matches,
 * or shows an empty-state image and text when there are no matches.
 */
package com.norvilor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norvilor.R;
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.adapter.MatchListAdapter;
import com.norvilor.data.URLeagueDataObserver;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.Match;
import com.norvilor.network.HttpJsonHelper;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

public class LeagueMatchesFragment extends MyListFragment implements Observer{
    private InternalAdd[] internal;
    private JSONArray campaigns;
    /**
     * Set in onCreate and cleared in onDestroy; pending tasks check it before touching the list.
     */
    private boolean isLive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLive = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LeagueTabsActivity activity = (LeagueTabsActivity) getActivity();
        activity.trackTab(activity.getBaseTrackStr() + "Matches");
        URLeagueDataObserver.getInstance().addObserver(this);
    }
    private void readyToLoad() {
        new setupMatchTask().execute();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isLive = false;
        URLeagueDataObserver.getInstance().deleteObserver(this);
    }
    @Override
    public void update(Observable arg0, Object arg1) {
        readyToLoad();
    }
    private class setupMatchTask extends AsyncTask<Void, Void, Void>{
        private HttpJsonHelper httpJsonHelper;
        public setupMatchTask() {
            super();
            httpJsonHelper = new HttpJsonHelper();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if(isLive){
                JSONArray matches = ((LeagueTabsActivity)getActivity()).getMatches();
                Match[] m = httpJsonHelper.getMatchesFromJsonArray(matches);
                try{
                    if (m.length > 0) {
                        MatchListAdapter mla = new MatchListAdapter(mCtx, m, internal, campaigns);
                        mla.setPageEnbled(((LeagueTabsActivity)getActivity()).pageEnabled);
                        // The sticky list must be set up before its divider and adapter are set on
                        // it.
                        setupStickeyList();
                        stickeyList.setDividerHeight(0);
                        stickeyList.setAdapter(mla);

                        // Scroll close to the first upcoming match

                        int recentMatches = 0;
                        for (int x = 0; x < m.length;x++){
                            if(m[x].isRecentMatch()){
                                recentMatches++;
                            }
                        }

                        // The position counts from the top of the list, so it lands two rows above
                        // the first upcoming match when recent matches come first. For example, 20
                        // matches with 12 recent leave 8 upcoming, which is more than 6, so the
                        // list selects position 10. With 10 matches and 5 recent, 5 upcoming is
                        // not more than 6, so since 10 is above 8 the list selects position 4;
                        // with 8 or fewer matches it does not scroll.
                        int firstComingMatchPosition = recentMatches-2;

                        if((m.length - recentMatches) > 6){
                            stickeyList.setSelection(firstComingMatchPosition);
                        }
                        else {
                            if(m.length == recentMatches){
                                Log.d("League matches", "all previous matches, do not need to scroll");
                            }else {
                                if (m.length > 8){
                                    stickeyList.setSelection(m.length - 6);
                                }
                            }
                        }
                    }else{
                        // With no matches, the spinner is hidden and the no-matches image and text
                        // are shown instead of a list.
                        progressRel.setVisibility(View.GONE);
                        emptyImage.setBackgroundResource(R.drawable.no_matches);
                        emptyText.setText(mCtx.getResources().getString(R.string.no_matches));
                    }
                }catch(Exception e){
                    Log.d("EXCEPTION", e.toString());
                }
            }
        }
    }

}
