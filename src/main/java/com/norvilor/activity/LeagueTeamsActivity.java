/*
 * Shows every team of one league as a grid of tappable logo images, three per row. onCreate reads
 * the league id from the launching intent and asks the database helper for that league's team ids.
 * It then inflates one row layout per group of up to three ids, loads each logo from a URL built
 * from the id, and wires each image to open the team screen for its id. onStart reports a screen
 * name built from the same league id, which onCreate must have set first.
 */
package com.norvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.database.DataBaseHelper;

public class LeagueTeamsActivity extends BaseSearchActivity {

    /**
     * Application context, used both to inflate rows and to start team screens; because it is not
     * an activity context, every launch from here adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mCtx;
    private String leagueId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.league_teams_act_main);

        mCtx = getApplicationContext();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        DataBaseHelper mDb = new DataBaseHelper(mCtx);
        LinearLayout leagueTeamsRel = (LinearLayout)findViewById(R.id.leagueTeamsRel);

        leagueId = bundle.getString("league_id");

        Toolbar toolbar = (Toolbar) findViewById(R.id.leagueTeamsActToolbar);
        setSupportActionBar(toolbar);

        // The action bar calls run only when the layout supplied the toolbar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Teams");
        }

        try {
            // loads all the league team images
            String[] teamIds = mDb.getLeagueTeams(leagueId);

            // Each pass fills one row with teamIds[i], [i+1] and [i+2]. The index jump at the end
            // of the body, plus the loop's own i++, moves i to the first id not yet shown.
            for (int i = 0; i < teamIds.length; i++) {

                final String teamId = teamIds[i];

                LayoutInflater inflater = (LayoutInflater) mCtx
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View addView = inflater.inflate(R.layout.league_team_images, null);

                ImageView img1 = (ImageView) addView.findViewById(R.id.league_team_image_one);
                ImageView img2 = (ImageView) addView.findViewById(R.id.league_team_image_two);
                ImageView img3 = (ImageView) addView.findViewById(R.id.league_team_image_three);

                String url1 = "https://www.sportsdata.example/images/entities/2/6/"+teamIds[i];
                String url2,url3;
                int t = i + 1;

                // The second and third slots are filled only when that id exists. Otherwise those
                // image views keep the layout's default content and get no click listener, which
                // is how a last row of one or two teams is drawn.
                if(t < teamIds.length){

                    final String teamId2 = teamIds[t];
                    url2 = "https://www.sportsdata.example/images/entities/2/6/"+teamIds[t];

                    // teamId2 is copied into a final local so the listener keeps this row's id
                    // instead of reading the array later.
                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mCtx, TeamTabsActivity.class);
                            intent.putExtra("team_id",teamId2);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(intent);
                        }
                    });

                    ImageLoader.getInstance().displayImage(url2, img2);

                }

                t = t + 1;

                if(t < teamIds.length){
                    final String teamId3 = teamIds[t];

                    url3 = "https://www.sportsdata.example/images/entities/2/6/"+teamIds[t];

                    img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mCtx, TeamTabsActivity.class);
                            intent.putExtra("team_id",teamId3);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(intent);
                        }
                    });

                    ImageLoader.getInstance().displayImage(url3, img3);

                }



                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mCtx, TeamTabsActivity.class);
                        intent.putExtra("team_id",teamId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(intent);
                    }
                });

                ImageLoader.getInstance().displayImage(url1, img1);

                // skips past the images that have been added to this row
                if(t < teamIds.length){i=i+2;}
                else if(i+1 < teamIds.length){i = i + 1;}
                // Example with five ids: the first pass shows 0, 1 and 2, finds t = 2 < 5, sets i
                // to 2, and the loop's i++ starts the next row at 3. That row shows 3 and 4; t = 5
                // fails, i + 1 = 4 < 5 sets i to 4, and i++ reaches 5 and ends the loop.
                leagueTeamsRel.addView(addView);
            }

        } catch (Exception e) {
            // A failure in the lookup or while building any row stops the loop; rows added before
            // it stay on screen.
            e.printStackTrace();
        }


    }

    @Override
    public void onStart(){
        super.onStart();
        String link = "League/Teams/" + leagueId;

        trackScreenName(link);
    }

}
