/*
 * Shows matches that others have already registered for scoring, and lets the user follow one of
 * them or create the match anyway. The list arrives as a JSON string in the launching intent's
 * extras. The team, time, league and colour details come with it and are reused when posting a new
 * match. Creating posts those details to the server and branches on the reply: an error dialog, a
 * relaunch of this screen with a fresh list, or opening the new match by its id. A "uscore_map"
 * flag in the "location" preferences decides whether coordinates go with the post, and it is reset
 * to "false" whenever this screen pauses or is destroyed.
 */
package com.norvilor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.norvilor.R;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.model.UscoreMatch;
import com.norvilor.network.HttpJsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Contains list of fixtures
 */
public class UscoreMatchListActivity extends BaseSearchActivity {

	private Context mCtx;
	private TextView top;
	private Button create;
	private LinearLayout matchlist;
	/**
	 * Parsed entries from the "uscore_matches" extra; one row is inflated per element.
	 */
	private UscoreMatch[] result;
    private String team1Name;
    private String team2Name;
    private String team1number;
    private String team2number;
    private String team1variation;
    private String team2variation;
    private String league;
    private String gender;
    private String token;
    private String time;
    private String list;
    private Bundle bundle;
    private String homeColor,awayColor;
    /**
     * Copy of the "uscore_map" preference, refreshed in onResume and again just before each post;
     * only the exact string "true" adds coordinates.
     */
    private String location;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uscore_match_list_act);
		mCtx = getApplicationContext();
		
		Toolbar mToolbar = (Toolbar)findViewById(R.id.uscoreMatchListToolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("YouScore");
        top = (TextView) findViewById(R.id.similartop);
		matchlist =(LinearLayout) findViewById(R.id.uscorematchlist);
		create = (Button) findViewById(R.id.searchUscoreMatchcreates);
		top.setText("Others have already registered to score this match. You can create it again or follow one of the below.");
		// getExtras() returns null when the intent carries no extras, so every launch must pass
		// them; the keys read below match the ones CreateMatchOnOurServer puts when it relaunches
		// this screen.
		bundle = getIntent().getExtras();
		list = bundle.getString("uscore_matches");
        team1Name = bundle.getString("home");
        team2Name = bundle.getString("away");
        team1number = bundle.getString("team1_number");
        team2number = bundle.getString("team2_number");
        team1variation = bundle.getString("team1_number_variation");
        team2variation = bundle.getString("team2_number_variation");
        time = bundle.getString("time");
        token = bundle.getString("token");
        gender = bundle.getString("gender");
        league = bundle.getString("league");
        homeColor = bundle.getString("team1_colour1");
        awayColor = bundle.getString("team2_colour1");
        // Replaces the "token" extra just read with the OpenUDID device identifier, so that
        // identifier is what the post sends and what a relaunch passes on.
        token = OpenUDID_manager.getOpenUDID();
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get all the details again and post to our server
                CreateMatchOnOurServer(time);
            }
        });
		// Parsing and row building share one try, so a bad JSON string or a malformed name stops
		// the loop and leaves only the rows already added.
		try {
			JSONObject res = new JSONObject(list);
			LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HttpJsonHelper JsonHelper = new HttpJsonHelper();
            result = JsonHelper.getUscoreMatchFromJsonArray(res);
            for (int x =0; x < result.length; x++) {
				View child = inflater.inflate(R.layout.uscorematch, null);
				TextView team1name = (TextView) child.findViewById(R.id.uteam1name);
				TextView team2name = (TextView) child.findViewById(R.id.uteam2name);
				TextView time = (TextView) child.findViewById(R.id.ukickoff);
				String name = result[x].getName();
				// Splits the display name on its last "Vs" and last "-": "Reds Vs Blues - 15:00"
				// gives "Reds ", " Blues " and "- 15:00", and the date keeps its leading dash. A
				// name lacking either marker makes lastIndexOf return -1 and substring throw.
				String Hname =  name.substring(0, name.lastIndexOf("Vs"));
				String Aname =  name.substring(name.lastIndexOf("Vs")+2, name.lastIndexOf("-"));
				String date = name.substring(name.lastIndexOf("-"),name.length());
				team1name.setText(Hname+" -VS-");
				team2name.setText(Aname);
				time.setText(date);
				matchlist.addView(child);
				// Copied into a final local so each row's listener opens its own match.
				final String id = result[x].getId();
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mCtx, UscoreMatchTabActivity.class);
						i.putExtra("id", id);
                        // Needed because the start goes through the application context rather
                        // than an activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(i);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Posts the details collected from the extras plus stTime and handles the reply asynchronously
     * in the listener; the method returns before any reply arrives.
     */
    private void CreateMatchOnOurServer(final String stTime){
        PostWithVolley gmp = new PostWithVolley();
        VolleyPostResponseListener listener = new VolleyPostResponseListener() {
            @Override
            public void requestCompleted(String response) {
                try{
                    JSONTokener tokener = new JSONTokener(response);
                    JSONObject sub = new JSONObject(tokener);

                    // A "result" key is treated as the season-time rejection that the dialog
                    // describes.
                    if(sub.has("result")){
                        displayErrorDialog();

                    }
                    else if(sub.has("matches")){
                        // A "matches" key means similar matches exist, so this screen starts again
                        // with the whole reply as its list and the same details, and a further
                        // create repeats the same post.
                        Intent i = new Intent(mCtx,UscoreMatchListActivity.class);
                        i.putExtra("uscore_matches", sub.toString());
                        i.putExtra("home",team1Name);
                        i.putExtra("away",team2Name);
                        i.putExtra("team1_number",team1number);
                        i.putExtra("team2_number",team2number);
                        i.putExtra("team1_number_variation",team1variation );
                        i.putExtra("team2_number_variation",team2variation);
                        i.putExtra("time", stTime);
                        i.putExtra("token",token);
                        i.putExtra("gender",gender);
                        i.putExtra("league",league);
                        i.putExtra("team1_colour1",homeColor);
                        i.putExtra("team2_colour1",awayColor);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(i);

                    }
                    else{
                        // Otherwise the reply must carry an "id"; getString throws if it is
                        // missing, and the catch below swallows that without navigating.
                        String id = sub.getString("id");
                        Intent i = new Intent(mCtx,UscoreMatchTabActivity.class);
                        i.putExtra("id", id);
                        i.putExtra("club1_id","null");
                        i.putExtra("club2_id","null");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(i);
                        PreferenceHelper helper = new PreferenceHelper(mCtx);
                        // Stores true through PreferenceHelper.editUscore once a match has been
                        // created and opened.
                        helper.editUscore(true);

                    }



                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, leaving the screen as it was.
            @Override
            public void requestEndedWithError(VolleyError error) {
            }
        };

        // Reads the flag and coordinates fresh at post time, so a change made after onResume still
        // counts; lat and lng stay null if they were never stored.
        SharedPreferences pref = mCtx.getSharedPreferences("location", Context.MODE_PRIVATE);
        location = pref.getString("uscore_map", null);
        String latitude = pref.getString("lat", null);
        String longitude = pref.getString("lng", null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("check", "0");
        params.put("home_club",team1Name);
        params.put("away_club",team2Name);
        params.put("team1_number",team1number);
        params.put("team2_number",team2number);
        params.put("time", stTime);
        params.put("token", token);
        params.put("gender",gender);
        params.put("league",league);
        params.put("team1_colour1",homeColor);
        params.put("team2_colour1",awayColor);
        // Coordinates are sent only when the flag is exactly "true"; a missing key leaves location
        // null and skips them.
        if(location!=null&&location.equals("true")){
            params.put("long", longitude);
            params.put("lat", latitude);
        }

        // Both variations must be present; if either is null, neither is sent.
        if (team1variation!=null&&team2variation!=null){
            params.put("team1_number_variation",team1variation);
            params.put("team2_number_variation",team2variation);
        };
        gmp.SendPost(mCtx, "https://www.norvilor.com/api/match/create2",params, listener);

        }

    @Override
	public void onStart(){
        super.onStart();
        trackScreenName("Uscore/MatchList");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        SharedPreferences pref = mCtx.getSharedPreferences("location", Context.MODE_PRIVATE);
        // commit() writes synchronously, and onPause does the same, so leaving this screen by any
        // route sets the flag to "false" before later posts read it.
        pref.edit().putString("uscore_map","false").commit();
    }

    @Override
    public void onPause(){
        super.onPause();
        SharedPreferences pref = mCtx.getSharedPreferences("location", Context.MODE_PRIVATE);
        pref.edit().putString("uscore_map","false").commit();
    }

    @Override
    public void onResume(){
        super.onResume();
        SharedPreferences pref = mCtx.getSharedPreferences("location", Context.MODE_PRIVATE);
        // Re-reads the flag each time the screen returns; after onPause it is "false" unless
        // something set it to "true" while this screen was away.
        location = pref.getString("uscore_map", null);
    }

    public void displayErrorDialog(){
        // Built with the activity itself, not mCtx, because a dialog needs an activity window.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage("Time is not in the season time of the league you've set");
        builder.setPositiveButton(mCtx.getResources().getString(R.string.okd),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                        return;
                    }
                });
        builder.create();
        builder.show();

    }

}
