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
import com.norvilor.model.Player;
import com.norvilor.network.HttpJsonHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Compares a player of the home squad with one of the away squad, stat by stat.
 */
public class PlayerHeadToHeadActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private String leagueId;
    private Player[] squad1, squad2;
    private Spinner firstSpinner, secondSpinner;
    private ListView statsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_to_head);
        setTitle(R.string.head_to_head);

        Bundle extras = getIntent().getExtras();
        leagueId = extras.getString("league_id");
        firstSpinner = (Spinner) findViewById(R.id.head_to_head_first);
        secondSpinner = (Spinner) findViewById(R.id.head_to_head_second);
        statsList = (ListView) findViewById(R.id.head_to_head_list);

        HttpJsonHelper httpJsonHelper = new HttpJsonHelper();
        try {
            squad1 = httpJsonHelper.getPlayersFromJsonArray(new JSONArray(extras.getString("team1_squad")));
            squad2 = httpJsonHelper.getPlayersFromJsonArray(new JSONArray(extras.getString("team2_squad")));
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }

        DataBaseHelper mDb = new DataBaseHelper(this);
        HashMap<String, String> names = mDb.getPlayerNameHashmap();
        mDb.close();
        firstSpinner.setAdapter(getPlayersAdapter(squad1, names));
        secondSpinner.setAdapter(getPlayersAdapter(squad2, names));
        firstSpinner.setOnItemSelectedListener(this);
        secondSpinner.setOnItemSelectedListener(this);
    }

    private ArrayAdapter<String> getPlayersAdapter(Player[] squad, HashMap<String, String> names) {
        String[] playerNames = new String[squad.length];
        for (int i = 0; i < squad.length; i++) {
            String name = names.get(squad[i].getPlayer_id());
            playerNames[i] = (name != null) ? name : "N/A";
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, playerNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String player1 = squad1[firstSpinner.getSelectedItemPosition()].getPlayer_id();
        String player2 = squad2[secondSpinner.getSelectedItemPosition()].getPlayer_id();
        String url = "https://www.sportsfeed.example/api/league/player-head-to-head/" + leagueId
                + "?player1=" + player1 + "&player2=" + player2;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> statsList.setAdapter(new HeadToHeadTeamAdapter(this,
                        new HttpJsonHelper().getPlayerHeadToHeadDataFromJsonHelper(response))),
                error -> Log.d("Volley", "Player head to head error: " + error.toString()));
        AppController.getInstance().addToRequestQueue(request, "Player head to head");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
