package com.norvilor.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.norvilor.R;
import com.norvilor.fragment.LeagueTableFragment;

/**
 * A league's table on its own screen, opened from the match page; LeagueTableFragment reads the
 * "league_id" extra.
 */
public class URLeagueTableActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ur_league_table_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.leagueTableActToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.league_table));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.leagueTableActContent, new LeagueTableFragment())
                    .commit();
        }
    }
}
