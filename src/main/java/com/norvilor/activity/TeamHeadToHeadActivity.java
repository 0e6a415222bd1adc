package com.norvilor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.HeadToHeadTeamAdapter;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.network.HttpJsonHelper;

/**
 * Compares two teams of a league stat by stat; both teams are picked from the league's teams.
 */
public class TeamHeadToHeadActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private String leagueId;
    private String[] teamIds;
    private Spinner firstSpinner, secondSpinner;
    private ListView statsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_to_head);
        setTitle(R.string.head_to_head);

        leagueId = getIntent().getExtras().getString("league_id");
        firstSpinner = (Spinner) findViewById(R.id.head_to_head_first);
        secondSpinner = (Spinner) findViewById(R.id.head_to_head_second);
        statsList = (ListView) findViewById(R.id.head_to_head_list);

        DataBaseHelper mDb = new DataBaseHelper(this);
        teamIds = mDb.getLeagueTeams(leagueId);
        String[] names = new String[teamIds.length];
        for (int i = 0; i < teamIds.length; i++) {
            names[i] = mDb.getTeamName(teamIds[i]);
        }
        mDb.close();

        ArrayAdapter<String> teamsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        teamsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        firstSpinner.setAdapter(teamsAdapter);
        secondSpinner.setAdapter(teamsAdapter);
        if (teamIds.length > 1) {
            secondSpinner.setSelection(1);
        }
        firstSpinner.setOnItemSelectedListener(this);
        secondSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String team1 = teamIds[firstSpinner.getSelectedItemPosition()];
        String team2 = teamIds[secondSpinner.getSelectedItemPosition()];
        String url = "https://www.sportsfeed.example/api/league/head-to-head/" + leagueId
                + "?team1=" + team1 + "&team2=" + team2;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> statsList.setAdapter(new HeadToHeadTeamAdapter(this,
                        new HttpJsonHelper().getHeadToHeadDataFromJsonHelper(response))),
                error -> Log.d("Volley", "Team head to head error: " + error.toString()));
        AppController.getInstance().addToRequestQueue(request, "Team head to head");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
