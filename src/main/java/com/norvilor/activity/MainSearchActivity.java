/*
 * Drives a three-mode search screen over teams, players and leagues; searchType picks the mode and
 * the toggle buttons switch it. onCreate starts setupAllTask, which loads the full lists off the
 * UI thread and then builds one adapter per mode. The search view added in onCreateOptionsMenu
 * swaps the sticky list's adapter on every keystroke. In team and league modes, local database
 * matches show at once, and queries of three or more characters also send a network request whose
 * results are merged after the local rows. objectArray and the adapter fields are shared by these
 * callbacks.
 */
package com.norvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.AppController;
import com.norvilor.Interface.TeamListOnClickListener;
import com.norvilor.R;
import com.norvilor.adapter.LeagueListAdapterNew;
import com.norvilor.adapter.PlayerSearchAdapter;
import com.norvilor.adapter.TeamAndClubListAdapter;
import com.norvilor.adapter.TeamListAdapter;
import com.norvilor.model.League;
import com.norvilor.model.PlayerNames;
import com.norvilor.model.Team;
import com.norvilor.model.URClub;
import com.norvilor.model.uScoreLeague;
import com.norvilor.network.HttpJsonHelper;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MainSearchActivity extends BaseSearchActivity implements View.OnClickListener {



    private Context mCtx;
    /**
     * Full lists loaded by setupAllTask. clubs is also reset to empty at the start of each club
     * search and overwritten by each club search response.
     */
    private Team[] teams;
    private PlayerNames[] names;
    private League[]leagues;
    private URClub[] clubs;
    private Button teambtn;
    private Button playerbtn;
    private Button leaguebtn;
    private StickyListHeadersListView stickeyList;
    private TeamListAdapter teamListAdapter;
    private PlayerSearchAdapter playerAdapter;
    private LeagueListAdapterNew leagueListAdapter;
    private TeamAndClubListAdapter tandcListAdapter;
    /**
     * Current mode: 1 team, 2 player, 3 league. It is set to 1 in onCreate and changed only by
     * onClick.
     */
    private int searchType;

    private TeamListOnClickListener mListener;
    private HttpJsonHelper httpJsonHelper;
    /**
     * Last merged result, with local teams or leagues first and remote clubs or leagues after
     * them. It is rewritten by setupAllTask, by team-mode keystrokes and by both network
     * callbacks.
     */
    private Object[] objectArray;
    /**
     * True after a non-empty team or league query. onResume uses it to put the combined
     * team-and-club adapter back instead of the plain team list, then clears it.
     */
    private boolean searched;
    /**
     * First visible row, captured in onPause and restored in onResume.
     */
    private int savedListPos;
    private RelativeLayout emptyRel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_search_base);

        teambtn = (Button)findViewById(R.id.searchforteam);
        playerbtn = (Button)findViewById(R.id.searchforplayer);
        leaguebtn = (Button)findViewById(R.id.searchforleague);
        emptyRel = (RelativeLayout)findViewById(R.id.searchnoRes);
        stickeyList = (StickyListHeadersListView)findViewById(R.id.main_search_sticky_list);

        // Autofill exists from API 26 on; here the list and all its rows are kept out of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stickeyList.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        mCtx = getApplicationContext();
        // Team mode is the starting mode, matching the team adapter that onPostExecute sets first.
        searchType = 1;
        httpJsonHelper = new HttpJsonHelper();
        stickeyList.setAreHeadersSticky(true);
        stickeyList.setDividerHeight(5);

        Toolbar toolbar = (Toolbar) findViewById(R.id.searchtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        teambtn.setOnClickListener(this);
        playerbtn.setOnClickListener(this);
        leaguebtn.setOnClickListener(this);

        // This runs before mListener is assigned below. onPostExecute, which passes mListener to
        // the adapters, runs later on the UI thread after onCreate has returned, so the listener
        // is set by then.
        new setupAllTask().execute();

        // Shared by the team and team-and-club adapters. Each tap opens the team or club screen
        // from the application context, hence FLAG_ACTIVITY_NEW_TASK.
        mListener = new TeamListOnClickListener() {


            @Override
            public void teamSelected(View icon, Team team) {
                // Only the team path hides the keyboard before leaving.
                hideSoftKeyboard();
                Intent intent5 = new Intent(mCtx, TeamTabsActivity.class);
                intent5.putExtra("team_id", team.getId());
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent5);
            }

            @Override
            public void clubSelected(View icon, String club_id) {

                Intent intent5 = new Intent(mCtx, URClubTabActivity.class);
                intent5.putExtra("club_id", club_id);
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent5);
            }
        };
    }

    /**
     * Concatenates teams, then clubs, into one array of length teams.length + clubs.length;
     * clubCount indexes clubs once i passes the last team. For two teams and one club the result
     * is [team0, team1, club0]. Both arrays must be non-null, and two empty arrays give an empty
     * result.
     */
    public Object[] GetTeamAndClubs(Team[] teams, URClub[] clubs){
        Object[] array = new Object[teams.length + clubs.length];
        int clubCount = 0;
        for(int i=0;i<array.length;i++){
            if(i<teams.length){
                array[i] = teams[i];
            }else{
                array[i] = clubs[clubCount];
                clubCount++;
            }
        }
        return array;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(searchType == 1){ // 1 = team search
            // After a team query, the combined list is restored rather than the full team list.
            // The flag is then cleared, so the next resume without a new query shows the full
            // list. Player and league modes keep whatever adapter is set.
            if(searched){
                stickeyList.setAdapter(tandcListAdapter);
                searched = false;
            }
            else{
                stickeyList.setAdapter(teamListAdapter);
            }
        }
        // Restores the row saved in onPause.
        stickeyList.setSelection(savedListPos);
        trackScreenName("Search");
    }
    public void onStart() {

        super.onStart();
        String link = "/SearchScreen";
        trackScreenName(link);
    }

    public void onStop() {
        super.onStop();

    }
    @Override
    protected void onPause() {
        super.onPause();
        savedListPos = stickeyList.getFirstVisiblePosition();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu mGameMenu) {
        MenuItem searchItem;
        // The search view is built in code rather than from a menu resource, and
        // setIconified(false) shows it expanded at once.
        final SearchView mSearchView = new SearchView(getSupportActionBar()
                .getThemedContext());
        mSearchView.setQueryHint("Search");
        mSearchView.setIconified(false);
        searchItem = mGameMenu.add("Search").setIcon(R.drawable.ic_action_search);
        searchItem.setActionView(mSearchView);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                try{
                    if(searchType == 1){
                        // A non-empty team query shows local matches merged with the clubs still
                        // held from the previous club search. SearchForClub then clears clubs and
                        // may fetch fresh ones, which replace the adapter's data when they arrive.
                        if(newText.length()>0){
                            Team[]searchedTeams = mDb.selectTeam(newText);
                            objectArray = GetTeamAndClubs(searchedTeams, clubs);
                            tandcListAdapter.ReloadAll(objectArray);
                            tandcListAdapter.notifyDataSetChanged();
                            stickeyList.setAdapter(tandcListAdapter);
                            emptyRel.setVisibility(View.GONE);
                            stickeyList.setVisibility(View.VISIBLE);
                            SearchForClub(newText, searchedTeams);
                            searched = true;
                        }
                        else {
                            // Clearing the query rebuilds the full team list from the database, or
                            // shows the empty view when there are no teams.
                            Team[] searchedTeams = mDb.getTeams();
                            if(searchedTeams.length > 0){
                                teamListAdapter = new TeamListAdapter(getBaseContext(), searchedTeams,mListener);
                                stickeyList.setAdapter(teamListAdapter);
                                emptyRel.setVisibility(View.GONE);
                                stickeyList.setVisibility(View.VISIBLE);
                            }
                            else{
                                emptyRel.setVisibility(View.VISIBLE);
                                stickeyList.setVisibility(View.GONE);
                            }
                        }
                    }else if(searchType ==2){
                        if(newText.length() > 0 ){

                            try{
                                // Whitespace is removed before the lookup, so "jo hn" is looked up
                                // as "john". An empty query in player mode leaves the list
                                // unchanged.
                                String playerSearch = newText.replaceAll("\\s","");
                                PlayerNames[] names = mDb.getPlayerselectsName(playerSearch);
                                if(names.length > 0){
                                    PlayerSearchAdapter pAdapt = new PlayerSearchAdapter(getApplicationContext(),names);
                                    stickeyList.setAdapter(pAdapt);
                                    emptyRel.setVisibility(View.GONE);
                                    stickeyList.setVisibility(View.VISIBLE);

                                }else{
                                    emptyRel.setVisibility(View.VISIBLE);
                                    stickeyList.setVisibility(View.GONE);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else if(searchType == 3){
                        // League mode mirrors team mode: local matches show now, then
                        // searchForLeagues may replace the adapter with local plus remote leagues.
                        if(newText.length()>0){
                            League[] auLeagues = mDb.selectLeague(newText);
                            leagueListAdapter = new LeagueListAdapterNew(getBaseContext(), auLeagues);
                            stickeyList.setAdapter(leagueListAdapter);
                            emptyRel.setVisibility(View.GONE);
                            stickeyList.setVisibility(View.VISIBLE);
                            searchForLeagues(newText, auLeagues);
                            searched = true;
                        }
                        else{
                            League[] auLeagues = mDb.getLeagues();
                            if(auLeagues.length > 0){
                                leagueListAdapter = new LeagueListAdapterNew(getBaseContext(), auLeagues);
                                stickeyList.setAdapter(leagueListAdapter);
                                emptyRel.setVisibility(View.GONE);
                                stickeyList.setVisibility(View.VISIBLE);
                            }
                            else{
                                emptyRel.setVisibility(View.VISIBLE);
                                stickeyList.setVisibility(View.GONE);
                            }
                        }
                    }
                }catch (Exception e){
                    // Any exception from the database or the adapters is logged, and the keystroke
                    // is still reported as handled.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {

                // Submitting does nothing extra because results already follow every keystroke;
                // returning true marks the event handled.
                return true;
            }
        };


        // On close, each mode goes back to its full list; team mode gets a new adapter over the
        // teams loaded at startup. Returning false lets the search view also run its default close
        // handling.
        SearchView.OnCloseListener onSearchCloseListener = new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                try {
                    if(searchType == 1){
                        teamListAdapter = new TeamListAdapter(getBaseContext(), teams,mListener);
                        stickeyList.setAdapter(teamListAdapter);
                    }else if(searchType == 2){
                        stickeyList.setAdapter(playerAdapter);
                    }else if(searchType == 3){
                        stickeyList.setAdapter(leagueListAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };

        mDb.close();
        mSearchView.setOnQueryTextListener(queryTextListener);
        mSearchView.setOnCloseListener(onSearchCloseListener);

        return true;


    }

    private MainSearchActivity getAct(){return this;}

    /**
     * Only queries of three or more characters reach the network; shorter ones leave the local
     * results in place. The query is escaped with Uri.encode before it is appended to the URL.
     */
    private void searchForLeagues(String query, final League[] auLeagues){
        if(query.length()>2){

            String url = "https://www.sportsdata.example/api/league/search?q="+Uri.encode(query);
            JsonArrayRequest LeagueSearchReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            Log.d("league search","........"+response.toString());

                            uScoreLeague[]  uleagues = httpJsonHelper.getuScoreLeaguesFromJsonArray(response);
                            // auLeagues is the local result captured when the request was sent, so
                            // a late response merges with the rows of the query that sent it.
                            objectArray = getuScoreLeagues(auLeagues, uleagues);

                            // An empty merge keeps whatever adapter is showing.
                            if(objectArray.length > 0){
                                leagueListAdapter = new LeagueListAdapterNew(getBaseContext(), objectArray);
                                stickeyList.setAdapter(leagueListAdapter);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Club search","uScore club search.............."+error.toString());
                        }
                    });
            AppController.getInstance().addToRequestQueue(LeagueSearchReq,"LEAGUE SEARCH");
        }
    }
    /**
     * Same concatenation as GetTeamAndClubs, with local leagues first and then remote ones. For
     * one local and two remote leagues the result is [local0, remote0, remote1].
     */
    private Object[] getuScoreLeagues(League[] auLeagues, uScoreLeague[] uleagues){
        Object[] array = new Object[auLeagues.length + uleagues.length];
        int uCount = 0;
        for(int i=0;i<array.length;i++){
            if(i<auLeagues.length){
                array[i] = auLeagues[i];
            }else{
                array[i] = uleagues[uCount];
                uCount++;
            }
        }
        return array;
    }
    /**
     * AuClubs holds the local team matches for the query. clubs is emptied first, so a short query
     * or a failed request leaves no clubs from an earlier query for the next keystroke.
     */
    public void SearchForClub(String query, final Team[] AuClubs){

        clubs = new URClub[0];
        if(query.length() >2){

            String url = "https://www.sportsdata.example/api/club/search?q="+Uri.encode(query);
            JsonArrayRequest ClubSearchReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            clubs = httpJsonHelper.getClubsFromJsonArray(response);
                            // The merged result replaces the existing adapter's data in place
                            // instead of setting a new adapter.
                            objectArray = GetTeamAndClubs(AuClubs, clubs);
                            // When neither teams nor clubs matched, the list is hidden and the
                            // empty view is shown.
                            if(objectArray.length > 0){
                                tandcListAdapter.ReloadAll(objectArray);
                                tandcListAdapter.notifyDataSetChanged();
                            }
                            else{
                                stickeyList.setVisibility(View.GONE);
                                emptyRel.setVisibility(View.VISIBLE);

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Club search","uscore club search.............."+error.toString());
                }
            });
            AppController.getInstance().addToRequestQueue(ClubSearchReq,"Club Search");
        }
    }

    @Override
    public void onClick(View v) {
        // Each button sets the mode, highlights itself, resets the other two buttons and shows
        // that mode's adapter built in onPostExecute.
        int id = v.getId();
        if(id == R.id.searchforteam){
            // Only the team button clears searched, so a later onResume shows the full team list
            // again.
            searched = false;
            stickeyList.setVisibility(View.VISIBLE);
            teambtn.setBackgroundResource(R.drawable.search_left_selected);
            playerbtn.setBackgroundResource(R.drawable.search_not_selected);
            leaguebtn.setBackgroundResource(R.drawable.search_right_not_selected);
            searchType = 1;
            stickeyList.setAdapter(teamListAdapter);
            teambtn.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            playerbtn.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
            leaguebtn.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
        }else if(id == R.id.searchforplayer){
            stickeyList.setVisibility(View.VISIBLE);
            teambtn.setBackgroundResource(R.drawable.search_left_not_selected);
            leaguebtn.setBackgroundResource(R.drawable.search_right_not_selected);
            // The middle button is highlighted with a plain colour rather than a drawable.
            playerbtn.setBackgroundColor(mCtx.getResources().getColor(R.color.textcolorgrey));
            playerbtn.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            searchType = 2;
            stickeyList.setAdapter(playerAdapter);
            teambtn.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

            leaguebtn.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
        }else if(id == R.id.searchforleague){
            stickeyList.setVisibility(View.VISIBLE);
            teambtn.setBackgroundResource(R.drawable.search_left_not_selected);
            playerbtn.setBackgroundResource(R.drawable.search_not_selected);
            leaguebtn.setBackgroundResource(R.drawable.search_right_selected);
            leaguebtn.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            searchType = 3;
            stickeyList.setAdapter(leagueListAdapter);
            teambtn.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

            playerbtn.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
        }
    }

    /**
     * Loads the full team, player and league lists off the UI thread, then builds every mode's
     * adapter back on the UI thread.
     */
    private class setupAllTask extends AsyncTask <Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... params) {
            try{
                // Empty arrays are set first, so if a database call throws, teams and clubs are
                // still non-null for GetTeamAndClubs and the adapters.
                teams = new Team[0];
                clubs = new URClub[0];
                teams = mDb.getTeams();
                objectArray = GetTeamAndClubs(teams, clubs);
                // Player names come from a fixed query string rather than the whole table.
                names = mDb.getPlayerselectName("ad");
                leagues = mDb.getLeagues();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            emptyRel.setVisibility(View.GONE);

            // The adapters are created here, after the background loads finish; until this runs,
            // the adapter fields are null.
            tandcListAdapter = new TeamAndClubListAdapter(mCtx,objectArray,mListener);

            teamListAdapter = new TeamListAdapter(mCtx, teams,mListener);
            playerAdapter = new PlayerSearchAdapter(getApplicationContext(), names);
            leagueListAdapter = new LeagueListAdapterNew(getApplicationContext(), leagues);
            searched = false;
            // Team mode is shown first.
            stickeyList.setAdapter(teamListAdapter);
            teambtn.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
            // Image loading pauses while the list scrolls or flings and resumes when it stops.
            PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
            stickeyList.setOnScrollListener(listener);

        }
    }



}
