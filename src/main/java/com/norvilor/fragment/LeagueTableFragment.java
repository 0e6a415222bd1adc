/*
 * Shows a league's standings list and, when the server response carries a finals section, a
 * swipeable header of final-stage matches above it. onCreate reads the league id from the
 * launching intent, loads the league from the local database and queues a GET request. A
 * successful response is parsed into standings off the main thread by startUpTask, whose
 * onPostExecute hands both the standings and the raw JSON to startUp. startUp builds the list
 * adapter and, depending on the league type stored in the database, adds either a single finals
 * pager or a pager whose content the four buttons switch between up to four sevens groups. onClick
 * swaps the pager's adapter and restyles the buttons through setcolorforbtn.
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
import com.norvilor.adapter.LeagueTableListAdapter;
import com.norvilor.adapter.LeaguefinalStageAdapter;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.League;
import com.norvilor.model.Match;
import com.norvilor.model.TeamStandings;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.view.CirclePageIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for displaying the League table.
 *
 */

public class LeagueTableFragment extends MyListFragment implements View.OnClickListener {
	
	/**
	 * Taken from the intent extra "league_id"; used both in the request URL and for the
	 * league-type lookup in startUp.
	 */
	private String  leagueId;
	private DataBaseHelper mDb;
	/**
	 * Starts as an empty League so onResume and startUp have an object to read; it is replaced
	 * only if the database lookup does not throw.
	 */
	private League mLeague;
	private ViewPager pager ;
	private CirclePageIndicator mIndicator;

	/**
	 * Assigned anew on each setheaderView call; onClick and setcolorforbtn rely on that call
	 * having run first.
	 */
	private Button button1,button2,button3,button4;
	private Button btns[] ;
	/**
	 * Cached API level, compared against JELLY_BEAN for background setting and JELLY_BEAN_MR2 for
	 * adding headers.
	 */
	private int sdk ;
	/**
	 * Parsed from the keys finals_sevens_1 to finals_sevens_4; each stays null when its key is
	 * absent or not an object, and onClick then ignores the matching button.
	 */
	private Match[] matches1,matches2,matches3,matches4;
	
	

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assumes the launching intent has extras; getExtras() returning null would throw here.
		leagueId = getActivity().getIntent().getExtras().getString("league_id");
		mLeague = new League();
		mDb = new DataBaseHelper(mCtx);
		try {				
			// If this throws, the trace is printed and the empty League from above is kept.
			mLeague = mDb.getLeague(leagueId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		String URL = "https://www.scoresite.example/api/league/groups2/" + leagueId;
		sdk = Build.VERSION.SDK_INT;
		
		// The response is parsed off the main thread by startUpTask; the error listener hides the
		// progress view and shows the empty state.
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, 
				URL , null , 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
				
						new startUpTask(response).execute();
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressRel.setVisibility(View.GONE);
						emptyImage.setBackgroundResource(R.drawable.no_table);
						emptyText.setText(mCtx.getResources().getString(R.string.no_table));
					}
				}) ;

		// The tag "LeagueTable" is stored with the request in the shared queue.
		AppController.getInstance().addToRequestQueue(jsonObjReq,"LeagueTable");

	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen name is built from the league name, so it reads whatever getName returns for
		// the League loaded in onCreate.
		URGoogleTracker.trackScreen("League/"+mLeague.getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Inflates a new header holding the pager, its dot indicator and the button row. With isHide
	 * true the buttons are hidden because a single finals set is shown; with false they are shown
	 * and the first is highlighted, since startUp passes the adapter built from matches1 in that
	 * case. Each call overwrites the pager, indicator and button fields.
	 */
	public View setheaderView(LeaguefinalStageAdapter adapter , boolean isHide){
		
		
		LayoutInflater inflater = LayoutInflater.from(mCtx);
		View header = inflater.inflate(R.layout.header_pager, null);
		
		pager = ((ViewPager)header.findViewById(R.id.list_pager));
		mIndicator = ((CirclePageIndicator)header.findViewById(R.id.leagueTablePagerindicator));
		LinearLayout linearLayout = ((LinearLayout)header.findViewById(R.id.LeagueTableButtonRel));
		mIndicator.setFillColor(mCtx.getResources().getColor(R.color.losecolor));
		mIndicator.setStrokeColor(mCtx.getResources().getColor(R.color.losecolor));
		
		
		
		button1 = (Button)header.findViewById(R.id.sbutton1);
		button2 = (Button)header.findViewById(R.id.sbutton2);
		button3 = (Button)header.findViewById(R.id.sbutton3);
		button4 = (Button)header.findViewById(R.id.sbutton4);
		
		// The order here is the order setcolorforbtn walks when restyling.
		btns = new Button[4];
		btns[0] = button1;
		btns[1] = button2;
		btns[2] = button3;
		btns[3] = button4;
		
		
		
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		
		if(isHide){
			linearLayout.setVisibility(View.GONE);
			pager.setAdapter(adapter);
			mIndicator.setViewPager(pager);
			
		}else { //sevens
			
			linearLayout.setVisibility(View.VISIBLE);
			pager.setAdapter(adapter);
			mIndicator.setViewPager(pager);
			setcolorforbtn(button1);
		}
		
		// Keep the parent list from intercepting horizontal swipes on the pager
		pager.setOnTouchListener(new View.OnTouchListener() {           
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	      
	            // Returning false leaves the event to the pager itself; only the parent's
	            // interception is blocked.
	            v.getParent().requestDisallowInterceptTouchEvent(true);
	            return false;
	        }
	    }); 
		
		
		return header;
		
	}
	
	/**
	 * Compares by reference: the button passed in gets the selected drawable and white text, every
	 * other button in btns gets the plain drawable and black text.
	 */
	private void setcolorforbtn(Button btn){
		
		for(Button button : btns){
			if(button ==  btn ){
				// setBackground exists only from API 16, so older devices use the deprecated
				// setBackgroundDrawable.
				if(sdk < Build.VERSION_CODES.JELLY_BEAN){
					button.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.playbuttonselect));
				}else{
					button.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.playbuttonselect));
				}
				
				button.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
			}else{
				if(sdk < Build.VERSION_CODES.JELLY_BEAN){
					button.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.playbutton));
				}else{
					button.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.playbutton));
				}
				button.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
			}
			
		}
		
	}

	/**
	 * Holds the response it was created with and parses its "groups" array in the background.
	 */
	private class startUpTask extends AsyncTask<Void,Void,TeamStandings[]>{

		JSONObject  res ;
		HttpJsonHelper httpJsonHelper;

		private startUpTask(JSONObject response){
			super();
			res = response ;

			httpJsonHelper = new HttpJsonHelper();
		}

		@Override
		protected TeamStandings[] doInBackground(Void... params) {
			// An empty array is the fallback, so a missing key or parse failure gives length 0 and
			// startUp shows the empty state.
			TeamStandings[] standings = new TeamStandings[0];
			try{
				JSONArray jArray = res.getJSONArray("groups");

				TeamStandings[] fattenedResults =  httpJsonHelper.getTeamStandingsWithHeadersFromJsonArray(jArray);
				
				
				standings = fattenedResults ;
			}catch(Exception e){
				e.printStackTrace();
			}
			return standings;
		}

		@Override
		protected void onPostExecute(TeamStandings[] result) {
			// Runs on the main thread, so startUp can touch the views directly.
			startUp(result,res);
		}
	}




	/**
	 * Takes the parsed standings plus the raw response, which it reads again for the finals
	 * sections.
	 */
	private void startUp(TeamStandings[] result , JSONObject res){

		try{

			HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

			// Zero standings hide the progress view and show the "no table" image and text instead
			// of a list.
			if(result.length <= 0){
				progressRel.setVisibility(View.GONE);
				emptyImage.setBackgroundResource(R.drawable.no_table);
				emptyText.setText(mCtx.getResources().getString(R.string.no_table));

			}else{
				LeagueTableListAdapter adapter = new LeagueTableListAdapter(mCtx, result);
		
				// League type "4" takes the sevens path; only finals_sevens_1 builds a header,
				// while groups 2 to 4 are only stored for the buttons.
				if(mDb.getLeagueType(leagueId).equals("4")){
					// res.opt gives null when a key is absent, so that group is skipped and the
					// rest of the setup, including setting the list adapter, still runs.
					Object fsevens1 = res.opt("finals_sevens_1");
					Object fsevens2 = res.opt("finals_sevens_2");
					Object fsevens3 = res.opt("finals_sevens_3");
					Object fsevens4 = res.opt("finals_sevens_4");
					
				
					if(fsevens1 instanceof JSONObject && res.getJSONObject("finals_sevens_1")!= null){
						JSONObject finalSevens = res.getJSONObject("finals_sevens_1");
						matches1 = httpJsonHelper.getMatchesFromJsonObject(finalSevens);
						
						LeaguefinalStageAdapter adapter1 = new LeaguefinalStageAdapter(mCtx, matches1);
						// Below API 18 no header is added, though the groups are still parsed.
						if(sdk>= Build.VERSION_CODES.JELLY_BEAN_MR2)
							stickeyList.addHeaderView(setheaderView(adapter1,false));						
					}
					if(fsevens2 instanceof JSONObject && res.getJSONObject("finals_sevens_2")!= null){
						JSONObject finalSevens = res.getJSONObject("finals_sevens_2");
						matches2 = httpJsonHelper.getMatchesFromJsonObject(finalSevens);	
					}
					if(fsevens3 instanceof JSONObject && res.getJSONObject("finals_sevens_3")!= null){
						JSONObject finalSevens = res.getJSONObject("finals_sevens_3");
						matches3 = httpJsonHelper.getMatchesFromJsonObject(finalSevens);	
					}
					if(fsevens4 instanceof JSONObject && res.getJSONObject("finals_sevens_4")!= null){
						JSONObject finalSevens = res.getJSONObject("finals_sevens_4");
						matches4 = httpJsonHelper.getMatchesFromJsonObject(finalSevens);	
					}
					
				}else{
					// Other league types read one "finals" object and hide the button row by
					// passing isHide true.
					Object fStage = res.opt("finals");
					if(fStage instanceof JSONObject ){
						JSONObject finalStage = res.getJSONObject("finals");
						Match[] matches = httpJsonHelper.getMatchesFromJsonObject(finalStage);
						LeaguefinalStageAdapter adapter1 = new LeaguefinalStageAdapter(mCtx, matches);
						if(sdk >= Build.VERSION_CODES.JELLY_BEAN_MR2)
							stickeyList.addHeaderView(setheaderView(adapter1,true));
					}
				}

				
				// The score type is true only when the league's score field is exactly "1".
				Boolean scoreType = true ;

				if(!mLeague.getScore().equals("1")){
					scoreType = false ;
				}

				adapter.setScoreType(scoreType);
				
				stickeyList.setAdapter(adapter) ;
				final boolean pauseOnScroll = true;
				final boolean pauseOnFling = true;
				// Pauses image loading through the shared ImageLoader while the list scrolls or
				// flings.
				PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
				stickeyList.setOnScrollListener(listener);

				setupStickeyList();

			}


		}catch (Exception e) {
			// Any failure in this method is only printed, so later steps, including setting the
			// adapter, are skipped.
			e.printStackTrace();
		}
	}

	/**
	 * Each button maps to its own group: a non-empty group replaces the pager's adapter, the
	 * indicator is told to redraw for the new page count, and the button is highlighted. A null or
	 * empty group leaves the pager and highlighting unchanged.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id== R.id.sbutton1){
			if(matches1 != null && matches1.length>0){
				LeaguefinalStageAdapter adapter1 = new LeaguefinalStageAdapter(mCtx, matches1);
				pager.setAdapter(adapter1);
				mIndicator.notifyDataSetChanged();
				setcolorforbtn(button1);
			}
			
		}else if(id== R.id.sbutton2){
			if(matches2 != null && matches2.length>0){
				LeaguefinalStageAdapter adapter1 = new LeaguefinalStageAdapter(mCtx, matches2);
				pager.setAdapter(adapter1);
				mIndicator.notifyDataSetChanged();
				setcolorforbtn(button2);
			}
			
		}else if(id== R.id.sbutton3){
			if(matches3 != null && matches3.length>0){
				LeaguefinalStageAdapter adapter1 = new LeaguefinalStageAdapter(mCtx, matches3);
				pager.setAdapter(adapter1);
				mIndicator.notifyDataSetChanged();
				setcolorforbtn(button3);
			}
			
		}else if(id== R.id.sbutton4){
			if(matches4 != null && matches4.length>0){
				LeaguefinalStageAdapter adapter1 = new LeaguefinalStageAdapter(mCtx, matches4);
				pager.setAdapter(adapter1);
				mIndicator.notifyDataSetChanged();
				setcolorforbtn(button4);
			}
			
		}
		
	}

}
