package com.norvilor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.JsonArrayRequest;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.URUScoreMatchListAdapter;
import com.norvilor.model.Match;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A YouScore league: its name and the list of its matches; a tap opens the match.
 */
public class UScoreLeagueActivity extends AppCompatActivity {

	private ListView mList;
	private RelativeLayout mProgressRel;
	private RelativeLayout mEmptyRel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uscore_league);

		// Callers pass the id as a String or an int and the name as a CharSequence.
		Bundle extras = getIntent().getExtras();
		String leagueId = String.valueOf(extras.get("league_id"));
		String leagueName = String.valueOf(extras.get("league_name"));

		Toolbar toolbar = (Toolbar) findViewById(R.id.uscoreLeagueToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(leagueName);

		mList = (ListView) findViewById(R.id.uscoreLeagueList);
		mProgressRel = (RelativeLayout) findViewById(R.id.uscoreLeagueProgress);
		mEmptyRel = (RelativeLayout) findViewById(R.id.uscoreLeagueEmpty);
		mEmptyRel.setVisibility(View.GONE);

		JsonArrayRequest matchRequest = new JsonArrayRequest(
				"https://www.leaguedata.example/api/league/matches/" + leagueId, response -> {
			mProgressRel.setVisibility(View.GONE);
			Match[] parsed = new HttpJsonHelper().getUMatchesFromJsonArray(response);
			List<Match> matches = new ArrayList<Match>();
			for (Match match : parsed) {
				if (match != null) {
					matches.add(match);
				}
			}
			if (matches.isEmpty()) {
				mEmptyRel.setVisibility(View.VISIBLE);
			}
			mList.setAdapter(new URUScoreMatchListAdapter(getApplicationContext(), matches.toArray(new Match[0])));
		}, error -> {
			mProgressRel.setVisibility(View.GONE);
			mEmptyRel.setVisibility(View.VISIBLE);
			Log.d("UScoreLeague", "league matches error " + error.toString());
		});

		AppController.getInstance().addToRequestQueue(matchRequest, "UscoreLeagueMatches");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
