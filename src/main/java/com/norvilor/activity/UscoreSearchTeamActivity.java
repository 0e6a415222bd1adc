/*
 * Searches clubs or leagues by name and shows the results in one sticky-header list, with two
 * buttons switching between the modes. searchType holds the mode, and the text watcher uses it to
 * pick which search runs once the query passes two characters. Each search queues a Volley
 * request, and its response is merged after a leading array that stays empty here, since teams and
 * proLeagues are only ever set to zero-length arrays. Club results reload the single club adapter
 * in place, while league results build a new adapter and swap it onto the list. Picking a club
 * opens its club screen.
 */
package com.norvilor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norvilor.AppController;
import com.norvilor.Interface.TeamListOnClickListener;
import com.norvilor.R;
import com.norvilor.adapter.LeagueListAdapterNew;
import com.norvilor.adapter.TeamAndClubListAdapter;
import com.norvilor.model.League;
import com.norvilor.model.Team;
import com.norvilor.model.URClub;
import com.norvilor.model.uScoreLeague;
import com.norvilor.network.HttpJsonHelper;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Searches clubs and leagues for YouScore
 */
public class UscoreSearchTeamActivity extends BaseSearchActivity implements View.OnClickListener {

    private Context mCtx;
    private EditText text;
    private Button search;
    private StickyListHeadersListView stickeyList;
    private TeamAndClubListAdapter tandcListAdapter;
    private LeagueListAdapterNew leaugeAdapter;
    private URClub[] clubs;
    private ProgressDialog dialog;
    /**
     * 1 selects club search and 2 selects league search; it starts at 1 and only the mode buttons
     * change it.
     */
    private int searchType;
    private Button teambtn, leaguebtn;
    /**
     * Tags attached to queued requests, one per search kind.
     */
    private String club_Tag = "Club Search";
    private String league_Tag = "league Search";
    /**
     * Backing array of the club adapter, rebuilt on every club response.
     */
    private Object[] objectArray;
    private HttpJsonHelper httpJsonHelper;
    private League[] proLeagues;
    private Object[] leagueObjects;
    private Team[] teams;
    private TeamListOnClickListener mListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uscore_search_club);
        teambtn = (Button) findViewById(R.id.searchforuScoreteam);
        leaguebtn = (Button) findViewById(R.id.searchforuScoreleague);
        mCtx = getApplicationContext();
        searchType = 1;//club search

        Toolbar mToolbar = (Toolbar) findViewById(R.id.uscoreSearchToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("YouScore");
        search = (Button) findViewById(R.id.searchUscoreMatch);
        text = (EditText) findViewById(R.id.searchmatch_text);
        stickeyList = (StickyListHeadersListView) findViewById(R.id.uscoresearchlistview);

        // teamSelected has no effect. clubSelected opens URClubTabActivity for the chosen club_id,
        // with FLAG_ACTIVITY_NEW_TASK because the start goes through the application context.
        mListener = new TeamListOnClickListener() {
            @Override

            public void teamSelected(View icon, Team team) {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                } else {
                }
            }

            @Override
            public void clubSelected(View icon, String club_id) {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                } else {
                }

                Intent i = new Intent(mCtx, URClubTabActivity.class);
                i.putExtra("club_id", club_id);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(i);
            }
        };

        httpJsonHelper = new HttpJsonHelper();
        teams = new Team[0];
        clubs = new URClub[0];
        proLeagues = new League[0];

        // The list starts with the club adapter over an empty array, so nothing shows until the
        // first club response.
        objectArray = GetTeamAndClubs(teams, clubs);
        tandcListAdapter = new TeamAndClubListAdapter(mCtx, objectArray, mListener);
        stickeyList.setAdapter(tandcListAdapter);


        teambtn.setOnClickListener(this);
        leaguebtn.setOnClickListener(this);

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three characters is the threshold: "ab" sends nothing, "abc" sends a request,
                // and every further edit that leaves more than two characters queues another.
                if (s.length() > 2) {
                    if (searchType == 1) {
                        SearchForClub(s.toString(), teams);
                    }
                    else {
                        searchForLeagues(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This button runs a club search whatever mode is selected, and SearchForClub
                // ignores queries of two characters or fewer.
                hideKeybord(v);
                SearchForClub(text.getText().toString(), teams);
            }

        });

    }

    /**
     * Repeats the watcher's length rule, so calls from the mode buttons with one or two characters
     * do nothing.
     */
    private void searchForLeagues(String name){
        if(name.length()>2
                ){
        // The query is URL-encoded before it goes into the URL.
        String leagueUrl ="https://www.norvilor.com/api/league/search?q=" + Uri.encode(name);
        JsonArrayRequest jsonLeagueRequest = new JsonArrayRequest(leagueUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("league search", "........"+response.toString());
                        // Volley delivers this callback on the main thread, so the list's adapter
                        // can be set directly here.
                        uScoreLeague[] uleagues = httpJsonHelper.getuScoreLeaguesFromJsonArray(response);
                        // Merged after proLeagues, which is empty, so the list holds exactly the
                        // league hits.
                        leagueObjects = getuScoreLeagues(proLeagues, uleagues);
                        leaugeAdapter = new LeagueListAdapterNew(mCtx, leagueObjects);
                        // Replaces the club adapter on the list; onClick sets the club adapter
                        // back when club mode is chosen with text present.
                        stickeyList.setAdapter(leaugeAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, leaving the previous results showing.
                Log.d("Club search", "uscore club search.............."+error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonLeagueRequest, league_Tag);}
    }
    /**
     * Concatenates the two arrays, first array first. With 2 and 3 entries, size is 5: z 0 and 1
     * copy the first array, and z 2 to 4 copy the second through y 0 to 2. Two empty inputs give
     * an empty array.
     */
    private Object[] getuScoreLeagues(League[] teams, uScoreLeague[] clubs) {

        int size = teams.length + clubs.length;
        Object[] ret = new Object[size];
        int y = 0;
        for (int z = 0; z < size; z++) {
            if (z < teams.length) {
                ret[z] = (Object) teams[z];
            } else {
                ret[z] = (Object) clubs[y];
                y++;
            }
        }
        return ret;
    }

    public void SearchForClub(String clubName, final Team[] teams) {
        // Cleared at once, but the list is not refreshed until a response arrives, so the old rows
        // stay visible meanwhile.
        clubs = new URClub[0];
        if(clubName.length()>2
                ){
                    String clubUrl ="https://www.norvilor.com/api/club/search?q=" + Uri.encode(clubName);
                    JsonArrayRequest jsonClubRequest = new JsonArrayRequest(clubUrl,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // Replaces the club array and pushes the merged result into
                                    // the existing adapter; notifyDataSetChanged then makes the
                                    // list redraw.
                                    clubs = httpJsonHelper.getClubsFromJsonArray(response);
                                    objectArray = GetTeamAndClubs(teams, clubs);
                                    tandcListAdapter.ReloadAll(objectArray);
                                    tandcListAdapter.notifyDataSetChanged();
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Club search", "uscore club search.............."+error.toString());
                        }
                    });
                    AppController.getInstance().addToRequestQueue(jsonClubRequest, club_Tag);
                }
    }

    /**
     * Same concatenation as getuScoreLeagues, for Team and URClub arrays, with teams first.
     */
    private Object[] GetTeamAndClubs(Team[] teams, URClub[] clubs) {
        int size = teams.length + clubs.length;
        Object[] ret = new Object[size];
        int y = 0;
        for (int z = 0; z < size; z++) {
            if (z < teams.length) {
                ret[z] = (Object) teams[z];
            } else {
                ret[z] = (Object) clubs[y];
                y++;
            }
        }
        return ret;
    }
    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    public void hideKeybord(View v) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder binder = v.getWindowToken();
        inputManager.hideSoftInputFromWindow(binder, 0);
    }


    /**
     * Shows a non-cancelable indeterminate progress dialog and keeps it in dialog so it can be
     * dismissed later.
     */
    public void showDrawing() {
        dialog = new ProgressDialog(this);
        dialog.setTitle("Searching");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackScreenName("UScore Search Matches");
    }


    @Override
    public void onClick(View v) {

        // Each mode button marks itself selected through background and text colour, sets
        // searchType, and reruns the current query in the new mode if the field is not empty.
        int id = v.getId();
        if (id == R.id.searchforuScoreteam) {
            stickeyList.setVisibility(View.VISIBLE);
            teambtn.setBackgroundResource(R.drawable.search_left_selected);
            leaguebtn.setBackgroundResource(R.drawable.search_right_not_selected);
            searchType = 1;
            // Any non-empty text reattaches the club adapter, but SearchForClub only queries above
            // two characters, so with one or two characters the previous club results return
            // without a new request. With empty text, a league adapter set earlier stays on the
            // list.
            if (text.getText().toString().length() > 0) {
                SearchForClub(text.getText().toString(),teams);
                stickeyList.setAdapter(tandcListAdapter);
            }
            teambtn.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            leaguebtn.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
        }
        else if (id == R.id.searchforuScoreleague) {
            stickeyList.setVisibility(View.VISIBLE);
            teambtn.setBackgroundResource(R.drawable.search_left_not_selected);
            leaguebtn.setBackgroundResource(R.drawable.search_right_selected);
            teambtn.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
            leaguebtn.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            searchType = 2;
            if (text.getText().toString().length() > 0) {
                // The league search builds and attaches its own adapter when its response arrives.
                searchForLeagues(text.getText().toString());
            }
        }
    }

}
