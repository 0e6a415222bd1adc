/*
 * Shows a league's standings table fetched from the network, optionally topped by a swipeable
 * pager of finals matches. onCreate queues a Volley GET for the league named by the activity's
 * "league_id" extra, and the response goes to startUpTask, which turns the "groups" array into
 * TeamStandings off the main thread and hands them back to startUp. startUp fills the sticky list
 * or shows the no-table state, and for finals data builds a header through setheaderView. The
 * header's four buttons, through onClick and setcolorforbtn, switch which stored stage array the
 * pager shows and highlight the chosen button.
 */
package com.norvilor.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.adapter.LeagueTableListAdapter;
import com.norvilor.adapter.LeaguefinalStageAdapter;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Match;
import com.norvilor.model.TeamStandings;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.view.CirclePageIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class URMatchLeagueTableFragment extends MyListFragment implements  View.OnClickListener {

	/**
	 * Holds the host activity's intent extras; onCreate expects them to be present and to hold
	 * "league_id".
	 */
	private Bundle mBundle;

	private String leagueId;
	/**
	 * Volley tag for the table request, set in onCreate.
	 */
	private String leagueTable;
	/**
	 * These hold the matches for the four sevens finals stages. startUp fills each one only when
	 * its key holds a JSON object, and onClick builds a pager adapter from whichever array its
	 * button names.
	 */
	private Match[] matches1;
	private Match[] matches2;
	private  Match[] matches3;
	private Match[] matches4;
	/**
	 * The header pager and its indicator are created in setheaderView, and onClick uses them, so
	 * the buttons only work once a header exists.
	 */
	private ViewPager pager;
	/**
	 * Caches the platform API level. It decides whether the header is added (18 and up) and which
	 * background setter setcolorforbtn uses (below 16 takes the older call).
	 */
	private int sdk;
	private DataBaseHelper mDb;

	private CirclePageIndicator mIndicator;
	private Button button1,button2,button3,button4;
	/**
	 * Holds the same four buttons in order, so setcolorforbtn can loop over them and compare by
	 * reference.
	 */
	private Button[] btns;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras come from the host activity's intent, not from fragment arguments.
		mBundle = getActivity().getIntent().getExtras();
		leagueId = mBundle.getString("league_id");


		mDb = new DataBaseHelper(mCtx);
		
		leagueTable = "LeagueTable";
		String url =  "https://www.sportsfeed.example/api/league/groups2/"+leagueId;
		sdk = Build.VERSION.SDK_INT;


		// The response is parsed on an AsyncTask so JSON work stays off the main thread; errors
		// show the no-table view instead of the progress view.
		JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.GET, url, null,	new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
		
			new startUpTask(response).execute();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showNotable();
			}
		});
		// Queues the request under the "LeagueTable" tag; nothing is parsed or shown until a
		// response or an error arrives.
		AppController.getInstance().addToRequestQueue(obreq, leagueTable);

		
	}

	@Override
	public void onResume() {
		// On each resume, this passes the base track string plus "Leagues" to trackTab and shows
		// the activity's rel view; both casts require a MatchTabsActivity host.
		super.onResume();

		((MatchTabsActivity)getActivity()).trackTab(((MatchTabsActivity)getActivity()).getBaseTrackStr()+"Leagues");

		((MatchTabsActivity)getActivity()).rel.setVisibility(View.VISIBLE);
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Inflates the header with no parent, wires the four stage buttons to this fragment and
	 * attaches the given adapter to the pager and indicator. With isfinalFormat true, the button
	 * row is hidden and the pager just shows the adapter's matches. Otherwise the row shows and
	 * the first button starts highlighted, matching the matches1 adapter that startUp passes in.
	 * Each call replaces the pager, mIndicator and button fields.
	 */
	public View setheaderView(final LeaguefinalStageAdapter finalStageAdapter, boolean isfinalFormat){
		View headerview = LayoutInflater.from(mCtx).inflate(R.layout.header_pager, null);
		pager = (ViewPager) headerview.findViewById(R.id.list_pager);

		mIndicator = (CirclePageIndicator) headerview.findViewById(R.id.leagueTablePagerindicator);
		LinearLayout btnRel = (LinearLayout) headerview.findViewById(R.id.LeagueTableButtonRel);

		mIndicator.setFillColor(mCtx.getResources().getColor(R.color.losecolor));
		mIndicator.setStrokeColor(mCtx.getResources().getColor(R.color.losecolor));

		button1 = (Button) headerview.findViewById(R.id.sbutton1);
		button2 = (Button) headerview.findViewById(R.id.sbutton2);
		button3 = (Button) headerview.findViewById(R.id.sbutton3);
		button4 = (Button) headerview.findViewById(R.id.sbutton4);

		btns = new Button[4];
		btns[0] = button1;
		btns[1] = button2;
		btns[2] = button3;
		btns[3] = button4;

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);


		if(isfinalFormat){
			btnRel.setVisibility(View.GONE);
			pager.setAdapter(finalStageAdapter);
			mIndicator.setViewPager(pager);
		}else{
			btnRel.setVisibility(View.VISIBLE);
			pager.setAdapter(finalStageAdapter);
			mIndicator.setViewPager(pager);

			setcolorforbtn(button1);

		}



		// Keep the parent list from intercepting swipes on the pager
		View.OnTouchListener listen = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);

				// Returning false leaves the event unconsumed, so the pager still handles the
				// swipe itself.
				return false;
			}
		};

		pager.setOnTouchListener( listen );

		return headerview;
	}

	/**
	 * Parses the standings in the background and keeps the raw response, so onPostExecute can pass
	 * it on for the finals keys.
	 */
	private class startUpTask extends AsyncTask<Void, Void, TeamStandings[] > {

		private HttpJsonHelper httpJsonHelper;
		private JSONObject res;

		public startUpTask(JSONObject jsonObject){
			res = jsonObject;
			httpJsonHelper = new HttpJsonHelper();
		}

		@Override
		protected TeamStandings[] doInBackground(Void... params) {
			// Starts as an empty array, so a missing "groups" key or a parse failure leads to the
			// no-table branch of startUp rather than to a null.
			TeamStandings [] ts = new TeamStandings[0];
			try{
				JSONArray groups = res.getJSONArray("groups");
				ts = httpJsonHelper.getTeamStandingsWithHeadersFromJsonArray(groups);
			}catch(Exception e){
				e.printStackTrace();
			}
			return ts;
		}

		@Override
		protected void onPostExecute(TeamStandings [] ts) {
			// Runs on the main thread, so startUp may touch views.
			startUp(ts, res);
			

		}

	}


	/**
	 * Builds the screen on the main thread from the parsed standings. Any exception, including a
	 * JSON error while reading the finals keys, is printed and leaves whatever view state was
	 * already set.
	 */
	private void startUp(TeamStandings [] ts, JSONObject res) {
		try {
			String name ="";

			HttpJsonHelper httpjsonhelp = new HttpJsonHelper();
			// An empty result hides the progress view and shows the no-table image and text; the
			// list is left alone.
			if(ts.length <= 0){

				progressRel.setVisibility(View.GONE);
				emptyImage.setBackgroundResource(R.drawable.no_table);

				emptyText.setText(mCtx.getResources().getString(R.string.no_table));

			}else{

				LeagueTableListAdapter ltla = new LeagueTableListAdapter(mCtx, ts);
				// League type "4" from the local database selects the four-stage sevens layout;
				// any other type looks for a single "finals" object instead.
				if (mDb.getLeagueType(leagueId).equals("4")) {

				// res.opt returns null if a key is absent, so that stage is simply skipped.
				Object ob = res.opt("finals_sevens_1");
				Object ob2 = res.opt("finals_sevens_2");
				Object ob3 = res.opt("finals_sevens_3");
				Object ob4 = res.opt("finals_sevens_4");
				// Only the first stage builds the header, and only on API 18 or later; stages 2 to
				// 4 just store their matches for the buttons.
				if(ob instanceof JSONObject){
					if(res.getJSONObject("finals_sevens_1") != null){
						name ="finals_sevens_1";
						matches1 = httpjsonhelp.getMatchesFromJsonObject(res.getJSONObject(name));

							LeaguefinalStageAdapter finalStageAdapter = new LeaguefinalStageAdapter(mCtx, matches1);
							if (sdk >= 18 ){
								stickeyList.addHeaderView(setheaderView(finalStageAdapter,false));
							}

					}
				}

				if(ob2 instanceof JSONObject){
					if(res.getJSONObject("finals_sevens_2") != null){
						name ="finals_sevens_2";
						matches2 = httpjsonhelp.getMatchesFromJsonObject(res.getJSONObject(name));
					}

				}

				if(ob3 instanceof JSONObject){
					if(res.getJSONObject("finals_sevens_3") != null){
						name ="finals_sevens_3";
						matches3 = httpjsonhelp.getMatchesFromJsonObject(res.getJSONObject(name));
					}
				}

				if(ob4 instanceof JSONObject){
					if(res.getJSONObject("finals_sevens_4") != null){
						name ="finals_sevens_4";
						matches4 = httpjsonhelp.getMatchesFromJsonObject(res.getJSONObject(name));

					}
				}


					}else{
						// Uses isfinalFormat true here, so the header hides the stage buttons
						// because there is a single set of matches.
						Object ob = res.opt("finals");
						Match[] ms;

						if(ob instanceof JSONObject){
							ms = httpjsonhelp.getMatchesFromJsonObject(res.getJSONObject("finals"));
							LeaguefinalStageAdapter finalStageAdapter = new LeaguefinalStageAdapter(mCtx, ms);
							if (sdk >= 18 ){
								stickeyList.addHeaderView(setheaderView(finalStageAdapter,true));
							}

						}
					}


				// The score type comes from the host activity and is set before the adapter is
				// attached to the list.
				ltla.setScoreType(((MatchTabsActivity)getActivity()).GetSystemScore());
				stickeyList.setAdapter(ltla);
				
				// Pauses image loading while the list scrolls and while it flings.
				PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
				stickeyList.setOnScrollListener(listener);
				setupStickeyList();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each stage button replaces the pager adapter with a new one over that stage's matches, tells
	 * the indicator the page count may have changed and moves the highlight. Pressing the button
	 * of the stage already shown still swaps the adapter, so the pager starts again at its first
	 * page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.sbutton1 :
			LeaguefinalStageAdapter f1 = new  LeaguefinalStageAdapter(mCtx, matches1);
			pager.setAdapter(f1);
			mIndicator.notifyDataSetChanged();
			setcolorforbtn(button1);
			break;
		case R.id.sbutton2 :
			LeaguefinalStageAdapter f2 = new  LeaguefinalStageAdapter(mCtx, matches2);
			pager.setAdapter(f2);
			mIndicator.notifyDataSetChanged();
			setcolorforbtn(button2);

			break;
		case R.id.sbutton3 :
			LeaguefinalStageAdapter f3 = new  LeaguefinalStageAdapter(mCtx, matches3);
			pager.setAdapter(f3);
			mIndicator.notifyDataSetChanged();
			setcolorforbtn(button3);

			break;
		case R.id.sbutton4 :
			LeaguefinalStageAdapter f4 = new  LeaguefinalStageAdapter(mCtx, matches4);
			pager.setAdapter(f4);
			mIndicator.notifyDataSetChanged();

			setcolorforbtn(button4);
			break;

		}

	}
	/**
	 * Highlights only the button passed in, found by reference in btns. That button gets the
	 * selected drawable and white text, and every other button gets the plain drawable and black
	 * text. Below API 16 it uses setBackgroundDrawable, since setBackground only exists from 16.
	 */
	private void setcolorforbtn(Button btn) {
		for(int i =0;i<btns.length;i++){
			if(btns[i]==btn){
				if(sdk < 16){
					btns[i].setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.playbuttonselect));
				}else{
					btns[i].setBackground(ContextCompat.getDrawable(mCtx, R.drawable.playbuttonselect));
				}
				btns[i].setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
			}else{
				if(sdk < 16){
					btns[i].setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.playbutton));
				}else{
					btns[i].setBackground(ContextCompat.getDrawable(mCtx, R.drawable.playbutton));
				}
				btns[i].setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
			}
		}
	}


}
