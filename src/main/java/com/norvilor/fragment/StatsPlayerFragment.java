/*
 * Fetches a statistics table as JSON with Volley and shows it as one tab per header, listing the
 * rows for the selected tab in a RecyclerView. onCreate builds the endpoint from the first flag
 * that is set, checking league, then team, then match, and queues the request. The response
 * handler fills headers and stats, adds the tabs and shows position 0. It uses mTab and
 * mRecyclerView, which onCreateView assigns. The team and match flags and ids come from the
 * setters or from saved state, while leagueId is read from the activity's intent extras.
 */
package com.norvilor.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class StatsPlayerFragment extends Fragment {


    /**
     * Starts false and is set by the first setViewContent call, which returns without drawing;
     * that first call happens while stats is still null.
     */
    private boolean mTabAvailable;
    private Context mCtx;
    private View mView;
    private TabLayout mTab;
    private RecyclerView mRecyclerView;
    private String url;
    private String leagueId;
    private String teamId;
    private String matchId;
    private boolean isTeam;
    private boolean isLeague;
    private boolean isMatch;

    /**
     * Filled together by the response handler and matched by index: the tab at position i shows
     * the rows in stats.get(i).
     */
    private String[] headers;
    private ArrayList<LeagueStat[]> stats;
    private HttpJsonHelper httpJsonHelper;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scrollable mode lets any number of header tabs fit without squeezing.
        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTab.setSelectedTabIndicatorColor(mCtx.getResources().getColor(R.color.sysWhite));

        // Picking a tab rebuilds the list for that tab's position; reselecting the current tab
        // does nothing.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                setViewContent(pos);
                Log.d("TAB SELECTED", "TAB NAME: "+tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the values that onSaveInstanceState stores; leagueId is not saved because it is
        // read again from the extras below.
        if (savedInstanceState != null) {
            isTeam = savedInstanceState.getBoolean("is_team");
            isLeague = savedInstanceState.getBoolean("is_league");
            isMatch = savedInstanceState.getBoolean("is_match");
            teamId = savedInstanceState.getString("team_id");
            matchId = savedInstanceState.getString("match_id");
        }

        // The extras may be absent. leagueId is then null, while teamId and matchId come only from
        // their setters or the saved state.
        Bundle b = this.getActivity().getIntent().getExtras();

        leagueId = b != null ? b.getString("league_id") : null;

        mCtx = this.getActivity().getApplicationContext();

        httpJsonHelper = new HttpJsonHelper();

        // Only one endpoint is chosen; if several flags are true, league wins over team and team
        // over match.
        if(isLeague())
            url = "https://www.sports-hub.example/api/league/stats/" + leagueId;
        else if(isTeam())
            url = "https://www.sports-hub.example/api/team/stats/" + teamId;
        else if(isMatch())
            url = "https://www.sports-hub.example/api/match/stats/" + matchId;

        // Volley runs the request off the main thread and calls the listeners back on the main
        // thread.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Expects "headers" as an array of strings and "data" as an array of arrays,
                    // where data[x] holds the rows for tab x. A missing key or a bad element
                    // throws, and the catch below only prints the trace.
                    JSONArray headerArray = response.getJSONArray("headers");
                    headers = new String[headerArray.length()];

                    for (int i = 0; i < headerArray.length(); i++){
                        headers[i] = headerArray.getString(i);

                        Log.d("header name:", headers[i]);

                    }

                    // Tabs are added before stats is built. Adding the first tab selects it and
                    // fires the listener, and the mTabAvailable guard absorbs that call.
                    setUpTabs();

                    JSONArray dataM = response.getJSONArray("data");

                    stats = new ArrayList<>();
                    for(int x = 0; x< dataM.length(); x++){

                        JSONArray data = dataM.getJSONArray(x);
                        LeagueStat[] stat = httpJsonHelper.getLeagueStatsFromJsonArray(data);
                        stats.add(stat);

                    }

                    Log.d("headers: ", stats.toString());

                    // Draws the first tab directly, because the listener's call for it was
                    // absorbed before the data existed.
                    setViewContent(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            // Request failures are ignored, so the view keeps no tabs and an empty list.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


          /* Add your Requests to the RequestQueue to execute */
        AppController.getInstance().addToRequestQueue(req, "LEAGUE STATS");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_team", isTeam);
        outState.putBoolean("is_league", isLeague);
        outState.putBoolean("is_match", isMatch);
        outState.putString("team_id", teamId);
        outState.putString("match_id", matchId);
    }

    private void setViewContent(int position){

        // The first call comes from the automatic selection of the first tab, before data is loaded
        if(!mTabAvailable) {
            mTabAvailable = true;
            return;
        }

        // More headers than data arrays leaves the extra tabs without content. For example, with 4
        // headers and 3 arrays, selecting tab 3 leaves the previous adapter in place.
        if(position >= stats.size())
            return;


        // Each tab switch builds a new adapter over a fixed-size list view of that tab's array.
        List<LeagueStat> mStat = Arrays.asList(stats.get(position));

        LeagueStatsAdapter mAdapter = new LeagueStatsAdapter(mStat, this.mCtx);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void setUpTabs(){
        for(String header : headers){

            mTab.addTab(mTab.newTab().setText(header));
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls, so the divider decoration is added
        // only once and mTab and mRecyclerView keep pointing at the same widgets.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_urleauge_stats, container, false);

            mTab = (TabLayout) mView.findViewById(R.id.league_stats_tabs);
            mRecyclerView = (RecyclerView) mView.findViewById(R.id.stats_recycler_view);

            Context context = mView.getContext();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                    DividerItemDecoration.VERTICAL));
        }

        return mView;
    }


    public boolean isTeam() {
        return isTeam;
    }

    public void setTeam(boolean team) {
        isTeam = team;
    }

    public boolean isLeague() {
        return isLeague;
    }

    public void setLeague(boolean league) {
        isLeague = league;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
