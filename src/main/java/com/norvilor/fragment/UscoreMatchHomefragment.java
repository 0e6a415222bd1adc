/*
 * Shows one user-scored match as a home page and lets the user act on it through the server. The
 * host UscoreMatchTabActivity holds the match data and notifies this fragment through
 * URUMatchDataObserver. update starts setupHomePageTask, which reads the owner flag and token
 * detail from the activity and calls LoadPage. LoadPage first runs setupPage to parse the match
 * detail, then builds one of two layouts. Non-owners get vote buttons or a vote pie chart, a lower
 * web page, share and follow. Owners get a panel for scoring, setting the full-time score,
 * editing, deleting and opening the league. Votes, deletes, edits, duplicates and score changes
 * are posted with PostWithVolley, and most successful replies ask the activity for fresh data or
 * reload the page.
 */
package com.norvilor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norvilor.R;
import com.norvilor.activity.FaceBookLoginActivity;
import com.norvilor.activity.UScoreLeagueActivity;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.URFavouritePostHelper;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.data.URUMatchDataObserver;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.helper.ColorAndImageHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.UscoreNameSplit;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.utility.URMatchPreferenceHelper;
import com.norvilor.utility.WebViewZoom;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every tappable view is routed to the single onClick below, and data-ready notices arrive through
 * update. The host activity must be an UscoreMatchTabActivity, because nearly every path casts
 * getActivity() to it.
 */
public class UscoreMatchHomefragment extends Fragment implements View.OnClickListener, Observer {

    /**
     * Inflated once and kept across view recreation; onDestroyView detaches it from its parent so
     * onCreateView can hand back the same instance.
     */
    private View mView;
    /**
     * Holds the lower content page, which is loaded from bottomUrl only on the first non-owner
     * load and hidden for owners.
     */
    private WebViewZoom webView;
    /**
     * Match view endpoint; ReloadHomePageTask fetches it after a successful vote.
     */
    private String url;
    /**
     * Match id taken from the fragment arguments; onClick declares a local id that hides this
     * field, so it uses this.id there.
     */
    private String id;
    private String bottomUrl;
    private Context mCtx;
    private String country;
    private String token;
    private TextView follower, league, ownerName, homeName, awayName;
    private Button share, shareAdmin, teamButton, editButton, deleteButton, duplicateBtn, followBtn;
    /**
     * Background drawables for fav_button, picked from its checked state.
     */
    private Drawable star_on, star_off;
    private FavouritesPreferences prefs;
    private ToggleButton fav_button;
    private RelativeLayout progressRel,topRel, voteRel;
    private LinearLayout userRel,fulltimeRel,favLin,ownerLin,scoreItLin,fullTimeScoreLin,
                         editMatchLin,deleteMatchLin, mLeagueView;
    private ImageView facebookImg,homeImg,awayImg;
    /**
     * facebookId holds the string "null" when the match has no owner_fb_id; kickoff is the
     * formatted kickoff text; stamp is the kickoff in epoch seconds as a string and is sent as the
     * time parameter when the match is edited.
     */
    private String facebookId, kickoff, stamp;

    private PieChart mChart;
    private URMatchPreferenceHelper matchPref;
    /**
     * Seeded from matchPref in onCreate and set to true after a successful vote; LoadPage uses it
     * to choose between vote buttons and the result chart.
     */
    private boolean hasVoted;
    /**
     * Filled from the same OpenUDID_manager call as token; the vote and set-score URLs use uuid
     * while the other requests use token.
     */
    private String uuid;
    private String homeClubId;
    private String awayClubId;
	private String team1Name;
	private String team2Name;
	private ProgressDialog dialog;
	private String team1id;
	private String team2id;
	/**
	 * Refreshed on every onResume; the duplicate button opens the duplicate dialog when true and
	 * the login screen otherwise.
	 */
	private boolean loggedin;
	private Bundle mBundle;
	 private String mLeagueId;
    private String timeStr,location;
	/**
	 * The picker dialog and the fields below hold the kickoff chosen in the edit dialog; month is
	 * stored 1-based.
	 */
	private Dialog picker;
	private DatePicker datepicker;
	private TimePicker timepicker;

	private Button set;

	private int hour;

	private int minute;

	private int year;

	private int month;

	private int day;
	private String dateStr;

	private String leaguename;
	private EditText homeScore,awayScore;
	private Button setScore;
	/**
	 * Built once in onCreate, shown when a vote image is tapped and dismissed by LoadPage when the
	 * reload after the vote arrives.
	 */
	private ProgressDialog progress;
	private TextView predictTitle,homevote,awayvote;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments bundle must be present and is expected to carry id, club1_id and club2_id.
        // The application context is kept in mCtx, which is why activities started from it need
        // FLAG_ACTIVITY_NEW_TASK.
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        mCtx = getActivity().getApplicationContext();
        id = mBundle.getString("id");
        star_off =  ContextCompat.getDrawable(mCtx, android.R.drawable.btn_star_big_off);
        star_on = ContextCompat.getDrawable(mCtx, android.R.drawable.btn_star_big_on);
        token = OpenUDID_manager.getOpenUDID();
        prefs = new FavouritesPreferences(mCtx);
        picker = new Dialog(getActivity());
        matchPref = new URMatchPreferenceHelper(mCtx);
        // The vote state is read from local storage only here; later changes come from
        // HttpVoteForTeam and HttpDeleteMatch.
        hasVoted = matchPref.hasVoted(id);
        // Two-letter region code of the current locale, for example "GB" for English in the United
        // Kingdom; it goes into both page URLs and the vote URL.
        country = getResources().getConfiguration().locale.getCountry();
        bottomUrl = "https://m.norvilor.com/app/match/content-below/" + id + "?token=" + token + "&country=" + country;
        url = "https://www.norvilor.com/api/match/view2token/" + id + "?token=" + token + "&country=" + country ;
        homeClubId = mBundle.getString("club1_id");
		awayClubId = mBundle.getString("club2_id");
		// One dialog instance is reused for every vote.
		progress = new ProgressDialog(getActivity());
		progress.setTitle("Sending Vote");
		progress.setMessage("Please Wait...");
        uuid = OpenUDID_manager.getOpenUDID();
    }
    @Override
    public void onResume() {
        // Reports the tab view to the host activity, reloads the map flag and registers with the
        // match data observable.
        super.onResume();
        UscoreMatchTabActivity activity = (UscoreMatchTabActivity) getActivity();
        activity.trackTab(activity.getBaseTrackStr() + "Uscore Match Homepage");
        location = mCtx.getSharedPreferences("location",0).getString("uscore_map",null);
    	// Observer
        URUMatchDataObserver.getInstance().addObserver(this);
    	loggedin = FacebookHelper.getInstance().isFacebookLogged();
    }
	/**
	 * Starts the Facebook login screen from the application context, hence the new-task flag; the
	 * comment extra is sent empty.
	 */
	private void login()
    {
    	 Intent help = new Intent(mCtx, FaceBookLoginActivity.class);
         help.putExtra("comment", "");
         help.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         mCtx.startActivity(help);
    }
    /**
     * Defaults to false and is set only in setupHomePageTask.onPostExecute, just before LoadPage
     * reads it.
     */
    private boolean owner;
    /**
     * Fetches the match view JSON off the main thread and rebuilds the page as a reload; a null
     * result, such as a failed fetch, leaves the page as it is.
     */
    private class ReloadHomePageTask extends AsyncTask<String, Void, JSONObject> {
        private HttpJsonHelper httpJsonHelper;
        public ReloadHomePageTask() {
            super();
            httpJsonHelper = new HttpJsonHelper();
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            return httpJsonHelper.getJSONObjectAt(params[0]);
        }
        @Override
        protected void onPostExecute(JSONObject response) {
            if (response == null) {
                return;
            }
            LoadPage(true, response);
        }
    }
    /**
     * With isreloading false, setupPage runs first because it fills kickoff, facebookId, stamp and
     * the league fields that the code below reads. With true, setupPage and the web view load are
     * skipped and the vote progress dialog is dismissed. The owner flag must already be set, since
     * it picks the layout.
     */
    private void LoadPage(Boolean isreloading,JSONObject response)
    {
    	if(!isreloading)
    		setupPage();
    	else
    		progress.dismiss();
    	if (!owner)
    	{
            // Team names, ids, status and colours live as public fields on the host activity, so
            // it must have loaded them before this runs.
            team1Name =((UscoreMatchTabActivity)getActivity()).team1_name;
            team2Name =((UscoreMatchTabActivity)getActivity()).team2_name;
            String team1_status = ((UscoreMatchTabActivity)getActivity()).status;
            team1id = ((UscoreMatchTabActivity)getActivity()).team1_id;
			team2id =((UscoreMatchTabActivity)getActivity()).team2_id;
			// Only the first part returned by UscoreNameSplit is shown under each vote image.
			UscoreNameSplit split1 = new UscoreNameSplit(team1Name);
			UscoreNameSplit split2 = new UscoreNameSplit(team2Name);
			homeName.setText(split1.GetUscoreNameSplit()[0]);
			awayName.setText(split2.GetUscoreNameSplit()[0]);
    		try {
    			// Throws JSONException when vote or stats is missing; the catch below logs it and
    			// the rest of the layout still runs, leaving the vote widgets as they were.
    			JSONObject voteJOb = response.getJSONObject("vote");
    			JSONObject statsJOb = voteJOb.getJSONObject("stats");
    			// Vote buttons until the user has voted or the match has moved on, then the results chart
    			if(!hasVoted && (!team1_status.equals("4") && !team1_status.equals("2") && !team1_status.equals("3") && !team1_status.equals("5")))
    			{
    				homevote.setVisibility(View.GONE);
    				awayvote.setVisibility(View.GONE);
    				 mChart.setVisibility(View.GONE);
    				 homeImg.setVisibility(View.VISIBLE);
    				 awayImg.setVisibility(View.VISIBLE);
    			}
    			else
    			{
    				homevote.setVisibility(View.VISIBLE);
    				awayvote.setVisibility(View.VISIBLE);
    				 mChart.setVisibility(View.VISIBLE);
    				 homeImg.setVisibility(View.GONE);
    				 awayImg.setVisibility(View.GONE);
    				 // For example, home_pc 60 and away_pc 40 show "60%" and "40%" in the team
    				 // colours and become the two chart slices.
    				 Integer homePc = statsJOb.getInt("home_pc");
                     Integer awayPc = statsJOb.getInt("away_pc");
    				 predictTitle.setText("What the fans think!");
    		         String home = Integer.toString(homePc) + "%";
    		         String away = Integer.toString(awayPc) + "%";
    		         homevote.setText(home);
    		         awayvote.setText(away);
    		         ColorAndImageHelper colorHelper = new ColorAndImageHelper();
    		         int homeColor = colorHelper.GetColorWithString(((UscoreMatchTabActivity) getActivity()).homeColor);
    		         int awayColor = colorHelper.GetColorWithString(((UscoreMatchTabActivity) getActivity()).awayColor);
    		         homevote.setTextColor(homeColor);
    		         awayvote.setTextColor(awayColor);
    		         // Sets the chart to show shares as percentages, with a hole of radius 38
    		         // inside a transparent white ring of 41. The chart is held at a fixed
    		         // rotation of 89 degrees with touch rotation off and no centre text.
    		         mChart.setUsePercentValues(true);
    		         mChart.setDescription("");
    		         mChart.setDrawHoleEnabled(true);
    		         mChart.setHoleColorTransparent(true);
    		         mChart.setTransparentCircleColor(Color.WHITE);
    		         mChart.setHoleRadius(38f);
    		         mChart.setTransparentCircleRadius(41f);
    		         mChart.setDrawCenterText(false);
    		         mChart.setRotationAngle(89);
    		         mChart.setRotationEnabled(false);
    				 setData(homePc,awayPc);
    		         // Slices grow in over 1000 ms; the legend is turned off because the two
    		         // TextViews already label the values.
    		         mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
    		         mChart.getLegend().setEnabled(false);
    			}
    			
               
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		// The lower page is loaded only on the first build, so the reload after a vote keeps
    		// the page already showing.
    		if(!isreloading)
			webView.loadUrl(bottomUrl);
            share.setVisibility(View.VISIBLE);
            shareAdmin.setVisibility(View.GONE);
    		teamButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            voteRel.setVisibility(View.VISIBLE);
            follower.setText(kickoff);
            // The owner row is shown only when setupPage found a real Facebook id and not its
            // "null" marker.
            if(facebookId != null && !facebookId.equals(new String("null")))
            	userRel.setVisibility(View.VISIBLE);
            predictTitle.setVisibility(View.VISIBLE);
            favLin.setVisibility(View.VISIBLE);
            ownerLin.setVisibility(View.GONE);
            topRel.setVisibility(View.VISIBLE);
            // A tap on the top row is handled in onClick and opens the league when a league id is
            // known.
            topRel.setOnClickListener(this);
    	}
    	else
    	{
    		// The owner layout hides the web page and every fan-facing widget and shows the owner
    		// action panel in ownerLin.
    		if(!isreloading)
			webView.setVisibility(View.GONE);
			 follower.setText(kickoff);
	         topRel.setVisibility(View.GONE);
	         userRel.setVisibility(View.GONE);
	         fulltimeRel.setVisibility(View.GONE);
    		teamButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            voteRel.setVisibility(View.GONE);
            predictTitle.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            shareAdmin.setVisibility(View.GONE);
            favLin.setVisibility(View.GONE);
            ownerLin.setVisibility(View.VISIBLE);
    	}
    	// The follow label reflects the favourite entry for (id, "4"), the same pair that the star
    	// toggle and SetFollowAndUnfollow update.
    	if(prefs.isFavourite(id,"4"))
    		followBtn.setText(mCtx.getResources().getString(R.string.uscore_match_unfollow));
	 	else
    		followBtn.setText(mCtx.getResources().getString(R.string.uscore_match_follow));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up and listeners attached only on the first call; later calls return
        // the retained view with its listeners in place.
        if (mView == null) {
            mView = inflater.inflate(R.layout.uscore_match_home, container, false);
            follower = (TextView) mView.findViewById(R.id.follower);
            share= (Button) mView.findViewById(R.id.uscoreshare);
            shareAdmin= (Button) mView.findViewById(R.id.uscoreshareadmin);
            league= (TextView) mView.findViewById(R.id.uscorematchhometitle);
            ownerName= (TextView) mView.findViewById(R.id.uscoreownername);
            facebookImg= (ImageView) mView.findViewById(R.id.uscorefacebookImg);
            userRel= (LinearLayout) mView.findViewById(R.id.uscoreuserdetailRel);
            fav_button = (ToggleButton) mView.findViewById(R.id.uscore_match_fav);
            progressRel = (RelativeLayout) mView.findViewById(R.id.uscore_match_home_rel);
            teamButton=(Button)mView.findViewById(R.id.uhshareTeamB);
            editButton=(Button)mView.findViewById(R.id.uheditDetailB);
            deleteButton=(Button)mView.findViewById(R.id.hudeletematchB);
            webView= (WebViewZoom) mView.findViewById(R.id.uhomebtmweb);
            predictTitle= (TextView) mView.findViewById(R.id.predicttxt);
            mChart = (PieChart) mView.findViewById(R.id.umatchhomechart);
            homeName= (TextView) mView.findViewById(R.id.hwtvote);
            awayName= (TextView) mView.findViewById(R.id.hatvote);
            duplicateBtn= (Button) mView.findViewById(R.id.uscoreDuplicatebtn);
            voteRel= (RelativeLayout) mView.findViewById(R.id.predictprecentvote);
            homevote= (TextView) mView.findViewById(R.id.homeprecentvote);
            awayvote= (TextView) mView.findViewById(R.id.awayprecentvote);
            homeImg= (ImageView) mView.findViewById(R.id.votehomeimg);
            awayImg= (ImageView) mView.findViewById(R.id.voteawayimg);
            setScore= (Button) mView.findViewById(R.id.setfulltimescore);
            fulltimeRel= (LinearLayout) mView.findViewById(R.id.setfulltimeScoreRel);
            homeScore= (EditText) mView.findViewById(R.id.homescoreeditText);
            awayScore= (EditText) mView.findViewById(R.id.awayscoreeditText);
            followBtn= (Button) mView.findViewById(R.id.uscorefollowbtn);
            favLin = (LinearLayout) mView.findViewById(R.id.uscore_Fav_Match_Rel);
            ownerLin = (LinearLayout) mView.findViewById(R.id.userNewRel);
            topRel = (RelativeLayout) mView.findViewById(R.id.matchtop);
            scoreItLin = (LinearLayout) mView.findViewById(R.id.userScoreItLin);
            fullTimeScoreLin= (LinearLayout) mView.findViewById(R.id.userFinalScoreLin);
            editMatchLin= (LinearLayout) mView.findViewById(R.id.userEidtMatchLin);
            deleteMatchLin= (LinearLayout) mView.findViewById(R.id.userDeleteMatchLin);
            mLeagueView = (LinearLayout) mView.findViewById(R.id.userScoreViewLeague);
            scoreItLin.setOnClickListener(this);
            fullTimeScoreLin.setOnClickListener(this);
            editMatchLin.setOnClickListener(this);
            deleteMatchLin.setOnClickListener(this);
            mLeagueView.setOnClickListener(this);
            teamButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            shareAdmin.setOnClickListener(this);
            share.setOnClickListener(this);
            homeImg.setOnClickListener(this);
            awayImg.setOnClickListener(this);
            setScore.setOnClickListener(this);
            followBtn.setOnClickListener(this);
            duplicateBtn.setOnClickListener(this);
            // Sets the starting visibility; the vote images and the top row stay hidden until
            // LoadPage picks the layout.
            teamButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            shareAdmin.setVisibility(View.VISIBLE);
            fulltimeRel.setVisibility(View.GONE);
            fav_button.setVisibility(View.GONE);
            topRel.setVisibility(View.GONE);
            homeImg.setVisibility(View.GONE);
            awayImg.setVisibility(View.GONE);
        }

        return mView;
    }
    /**
     * Builds a two-slice pie: entry 0 is home and entry 1 is away, with x labels "0" and "1" and
     * colours added in the same order. Since LoadPage sets percent mode, each slice's share comes
     * from the raw values; 60 and 40 become 60% and 40%, and so do 3 and 2.
     */
    private void setData(float h, float a) {
    	int count = 2; // equal to number of data points
    	  ArrayList<Entry> yVals1 = new ArrayList<Entry>();    	  
    	  ArrayList<String> xVals = new ArrayList<String>();    	
    	  yVals1.add(new Entry(h, 0));
          yVals1.add(new Entry(a, 1));    	  
    	  for (int i = 0; i < count; i++) {
    	    xVals.add(Integer.toString(i));
    	  }    	
    	  PieDataSet dataSet = new PieDataSet(yVals1, "");
    	  dataSet.setSliceSpace(3f);
    	  dataSet.setSelectionShift(5f);    	
    	  // home and away team colours
    	  ArrayList<Integer> colors = new ArrayList<Integer>();
    	  ColorAndImageHelper helper = new ColorAndImageHelper();
    	  int homeColor = helper.GetColorWithString(((UscoreMatchTabActivity) getActivity()).homeColor);
	      int awayColor = helper.GetColorWithString(((UscoreMatchTabActivity) getActivity()).awayColor);
          colors.add(homeColor);
          colors.add(awayColor);    	 

    	  dataSet.setColors(colors);    	
    	  PieData data = new PieData(xVals, dataSet);
    	  data.setValueFormatter(new PercentFormatter());
    	  data.setValueTextSize(11f);
    	  // Slice value text is drawn transparent, so the numbers are not seen on the chart;
    	  // homevote and awayvote show them instead.
    	  data.setValueTextColor(Color.TRANSPARENT);
    	  mChart.setData(data);    	
    	  // undo all highlights
    	  mChart.highlightValues(null);
    	  mChart.invalidate();
    }
    /**
     * Does no background work; its only job is to run LoadPage from onPostExecute, which executes
     * on the main thread whatever thread called update.
     */
    private class setupHomePageTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPostExecute(Void response) {
        	// The owner flag is read before LoadPage because both LoadPage and setupPage branch on
        	// it.
        	owner = ((UscoreMatchTabActivity) getActivity()).isOwner();
        	JSONObject responseB = ((UscoreMatchTabActivity) getActivity()).getTokenDetail();
        	LoadPage(false,responseB);
        }
        @Override
        protected Void doInBackground(String... params) {
            return null;
        }
    }
    /**
     * Called on every observer notice, so each notice rebuilds the page from the activity's
     * current data.
     */
    private void parentDataReady() {
        new setupHomePageTask().execute();
    }
    /**
     * Prepares the star toggle, then parses the activity's match detail into leaguename,
     * mLeagueId, stamp, kickoff and facebookId and loads the owner and club images. When the
     * detail is null it returns before hiding the loading view, so the spinner stays up.
     */
    public void setupPage() {
        fav_button.setTag(id);
        fav_button.setChecked(prefs.isFavourite(id,"4"));
        updateFavButton();
        // The toggle has already changed its checked state when this runs, so the drawable follows
        // the new state. The favourite entry is then flipped, the stored uscore data is marked
        // changed and the favourites are posted.
        fav_button.setOnClickListener(view -> {
            if(fav_button.isChecked())
                fav_button.setBackgroundDrawable(star_on);
            else
                fav_button.setBackgroundDrawable(star_off);

            new FavouritesPreferences(mCtx).update(id, "4");
            new PreferenceHelper(mCtx).editUscore(true);
            new URFavouritePostHelper(mCtx, token, getActivity(), false).updateFavourite();
        });
        JSONObject response = ((UscoreMatchTabActivity) getActivity()).getMatchDetail();
        if(response == null) return;
        try {
            response.getString("fav_count");
            leaguename = response.getString("league_name");
			// The integer league id is kept as a string; onClick also compares it with "null"
			// before opening the league.
			mLeagueId = Integer.toString(response.getInt("league_id"));
            String ownerStr = "";
	        if(response.has("owner_name"))
	        	ownerStr = response.getString("owner_name");   
	       
	        stamp = response.getString("kickoff");
	        GregorianCalendar cal = new GregorianCalendar();
            // The pattern gives day name, day of month, month name and 24-hour time in the device
            // locale and time zone; the server value is in seconds, hence the multiplication by
            // 1000.
            SimpleDateFormat fmt = new SimpleDateFormat("EEE d MMM HH:mm", Locale.getDefault());
            cal.setTimeInMillis(Long.parseLong(stamp) *1000);
            kickoff = fmt.format(cal.getTime());
            // A missing owner_fb_id is stored as the string "null", the marker every later check
            // compares against.
            if(response.has("owner_fb_id"))
            {
            	facebookId = response.getString("owner_fb_id");
            	userRel.setVisibility(View.VISIBLE);
            }
            else
            {
            	facebookId = "null";
            	userRel.setVisibility(View.GONE);
            }            
            
         // load image
            if(!facebookId.equals(new String("null")))
            {
            	 // Requests an 80 by 80 Facebook Graph picture and shows it rounded, with the
            	 // corner radius set to the width of the tsmask drawable.
            	 String imgUrl = "http://graph.facebook.com/"+ facebookId + "/picture?width=80&height=80" ;
        		 Bitmap originalImage = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.tsmask);
                 int h = originalImage.getWidth();
                 DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(h))
                .build();
                 ImageLoader.getInstance().displayImage(imgUrl, facebookImg,options);
            }
            
            if(!ownerStr.equals(new String("null")))
            	ownerName.setText(ownerStr);
        	// Club images are needed only in the fan layout. For each side the club picture is
        	// loaded by id when one is known; if there is no id or the load returns no bitmap, the
        	// side falls back to a jersey masked in the team colour, or to the plain jersey when
        	// that colour is "null".
        	if(!owner)
            {
            	String club1_imgUrl = "http://www.norvilor.com/images/entities/22/6/" + homeClubId;
            	String club2_imgUrl = "http://www.norvilor.com/images/entities/22/6/" + awayClubId;
    			if(homeClubId != null && !homeClubId.equals(new String("null")))
                {
                	ImageLoader.getInstance().displayImage(club1_imgUrl, homeImg,new SimpleImageLoadingListener() {
                		@Override
            			public void onLoadingComplete(String imageUri, View view,
            					Bitmap loadedImage) {
            				if(loadedImage!= null)
            				{
            					homeImg.setImageBitmap(loadedImage);
            				}
            				else
            				{
            					// Runs inside the image loader callback, so it reads the colour
            					// from the host activity at the time the load finishes.
            					String Color1 = ((UscoreMatchTabActivity) getActivity()).homeColor;
            					ColorAndImageHelper colorHelper = new ColorAndImageHelper(mCtx);
            					 if(!Color1.equals(new String("null")))
            					 {  							 
            						 Bitmap newbmp = colorHelper.UscoreMaskImage(Color1);
                					 homeImg.setImageBitmap(newbmp);
            					 }
            					 else
            					 {
            						 homeImg.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.jersey));
            					 }
            				}
            			}
                	});
                }
                else
                {
                	 ColorAndImageHelper colorHelper = new ColorAndImageHelper(mCtx);
                	 String Color1 = ((UscoreMatchTabActivity) getActivity()).homeColor;
                	 if(!Color1.equals(new String("null")))
					 {
                		 Bitmap newbmp = colorHelper.UscoreMaskImage(Color1);
    					 homeImg.setImageBitmap(newbmp);
					 }
					 else
					 {
						 homeImg.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.jersey));
					 }
                }
                if(awayClubId != null && !awayClubId.equals(new String("null")))
                {
                	ImageLoader.getInstance().displayImage(club2_imgUrl, awayImg,new SimpleImageLoadingListener() {
                		@Override
            			public void onLoadingComplete(String imageUri, View view,
            					Bitmap loadedImage) {
            				if(loadedImage!= null)
            				{
            					awayImg.setImageBitmap(loadedImage);
            				}
            				else
            				{
            					String Color1 = ((UscoreMatchTabActivity) getActivity()).awayColor;
            					ColorAndImageHelper colorHelper = new ColorAndImageHelper(mCtx);
            					 if(!Color1.equals(new String("null")))
            					 {  							 
            						 Bitmap newbmp = colorHelper.UscoreMaskImage(Color1);
                					 awayImg.setImageBitmap(newbmp);
            					 }
            					 else
            					 {
            						 awayImg.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.jersey));
            					 }
            				}
            			}
                	});
                }
                else
                {
                	 ColorAndImageHelper colorHelper = new ColorAndImageHelper(mCtx);
                	 String Color1 = ((UscoreMatchTabActivity) getActivity()).awayColor;
                	 if(!Color1.equals(new String("null")))
					 {
                		 Bitmap newbmp = colorHelper.UscoreMaskImage(Color1);
                		 awayImg.setImageBitmap(newbmp);
					 }
					 else
					 {
						 awayImg.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.jersey));
					 }
                }
            }
           
            
            // The league title is set only when parsing gets this far; a JSONException above
            // leaves it unchanged.
            league.setText(leaguename);
        }  
        catch(JSONException e) {
                e.printStackTrace();
        }
        // hide loading view
        progressRel.setVisibility(View.GONE);
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

    }
    //UI functions
    private void updateFavButton()
    {
        if (fav_button != null)
        {
            if(fav_button.isChecked())
                fav_button.setBackgroundDrawable(star_on);
            else
                fav_button.setBackgroundDrawable(star_off);
        }
    }
	 /**
	  * Posts the delete with no body parameters. When the reply has result true it tells the
	  * activity the match is gone, marks the stored uscore data changed and drops the local vote
	  * record if one was kept. Error replies and unparsable JSON do nothing.
	  */
	 private void HttpDeleteMatch(String deleteUrl) {
			PostWithVolley mVolly = new PostWithVolley();
			VolleyPostResponseListener mListener = new VolleyPostResponseListener() {
				@Override
				public void requestEndedWithError(VolleyError error) {
				}
				@Override
				public void requestCompleted(String response) {
					try {
						JSONTokener tokener = new JSONTokener(response);
						JSONObject jsonobj = new JSONObject(tokener);
						if(jsonobj.getBoolean("result"))
						{
							((UscoreMatchTabActivity) getActivity()).Matchdeleted();
							new PreferenceHelper(mCtx).editUscore(true);
							if(hasVoted)
							matchPref.DeleteVote(id);
						}
					} 
					catch (JSONException e) {
					}
				}
			};
			mVolly.SendPost(mCtx, deleteUrl, null, mListener);
		}
	 /**
	  * The loading dialog from showLoading is dismissed on both outcomes; the success dialog
	  * appears only when the reply has result true.
	  */
	 private void HttpTeamAnnouncement(String teamUrl) {
			PostWithVolley mVolly = new PostWithVolley();
			VolleyPostResponseListener mListener = new VolleyPostResponseListener() {
				@Override
				public void requestEndedWithError(VolleyError error) {
					if(dialog != null)
						dialog.dismiss();
				}
				@Override
				public void requestCompleted(String response) {
					try {
						if(dialog != null)
							dialog.dismiss();
						JSONTokener tokener = new JSONTokener(response);
						JSONObject jsonobj = new JSONObject(tokener);
						if(jsonobj.getBoolean("result"))
						displayDialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			mVolly.SendPost(mCtx, teamUrl, null,
					mListener);
		}
	 /**
	  * Posts a vote for the given team id. On result true it starts the page reload and then
	  * records the vote locally. LoadPage reads hasVoted only after the fetch returns, so the
	  * rebuilt page shows the chart. Any exception, including a reply without result, is only
	  * logged.
	  */
	 private void HttpVoteForTeam(String team_id) {
			PostWithVolley mVolly = new PostWithVolley();
			VolleyPostResponseListener mListener = new VolleyPostResponseListener() {
				@Override
				public void requestCompleted(String response) {
					try {
						JSONTokener tokener = new JSONTokener(response);
						JSONObject jsonobj = new JSONObject(tokener);
						if(jsonobj.getBoolean("result"))
						{
							new ReloadHomePageTask().execute(url);
							hasVoted = true;
							matchPref.addVote(id);
						}
					} catch (Exception e) {
						Log.d("JSONException", "Voting for match exception called: "+ e.toString());
					}
				}
				@Override
				public void requestEndedWithError(VolleyError error) {
				}
			};
			// Unlike the other requests, the vote sends the device id as uuid together with the
			// locale country.
			String voteUrl = "https://www.norvilor.com/api/match/team-vote/" + id +"?" + "team_id=" + team_id + "&token=" + uuid + "&country=" + country;
			mVolly.SendPost(mCtx, voteUrl, null,
					mListener);
		}    
	/**
	 * Confirms a successful squad announcement with a single dismiss button.
	 */
	public void displayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Success");
		builder.setMessage("Squads have been announced.");
		builder.setPositiveButton(mCtx.getResources().getString(R.string.okd),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					dialog.dismiss();
					}
				});
		builder.create();
		builder.show();
	}
	/**
	 * Opens an edit dialog whose league field shows the current name only as a hint, and lets the
	 * kickoff be picked from a date and time dialog. The button set as negative carries the accept
	 * label: it copies the typed league name into leaguename and posts the edit. The button set as
	 * positive carries the cancel label and only closes the dialog.
	 */
	public void editDetails()
	{			
		final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		
		LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.uscore_edit, null);		
		final EditText leagueName = (EditText) view.findViewById(R.id.uscore_edit_league);
		final TextView kickOffText = (TextView) view.findViewById(R.id.uscore_edit_text);
		final RelativeLayout editTimeLay = (RelativeLayout) view.findViewById(R.id.uscore_edit_timeRel);
		RelativeLayout editLocation = (RelativeLayout) view.findViewById(R.id.uscore_edit_location);
		leagueName.setHint(leaguename);
		kickOffText.setText(kickoff);
		editLocation.setOnClickListener(v -> {
		});
		editTimeLay.setOnClickListener(v -> {
            // The same picker dialog is reused, so its content and the set button listener are
            // replaced on every tap.
            picker.setContentView(R.layout.picker_frag);
            picker.setTitle("Select Date and Time");

            // get the references of widgets from xml layouts
            datepicker = (DatePicker) picker.findViewById(R.id.datePicker);
            timepicker = (TimePicker) picker.findViewById(R.id.timePicker1);
            set = (Button) picker.findViewById(R.id.btnSet);
            set.setOnClickListener(v2 -> {
                // DatePicker months run from 0, hence the +1. For example, day 5, month index 2,
                // hour 9 and minute 5 show "09:05 5-3-" followed by the year, and build the string
                // "5-3-" plus the year and " 09:05:00" for parsing.
                month = datepicker.getMonth() + 1;
                day = datepicker.getDayOfMonth();
                year = datepicker.getYear();
                // getHour and getMinute exist from API 23; older devices use the deprecated
                // getters.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hour = timepicker.getHour();
                    minute = timepicker.getMinute();
                } else {
                    hour = timepicker.getCurrentHour();
                    minute = timepicker.getCurrentMinute();
                }
                kickOffText.setText(pad(hour) + ":" + pad(minute) + " " + day + "-" + month + "-" + year);
                timeStr = pad(hour) + ":" + pad(minute) + ":00";
                dateStr = day + "-" + month + "-" + year;
                picker.dismiss();
                // "HH" is the 24-hour field, matching the picker's 0-23 hour. The result is
                // stored in stamp as epoch seconds, for example 1500000000.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String str = dateStr + " " + timeStr;
                Date d = null;
                try {
                    d = sdf.parse(str);
                    Timestamp timeStampDate = new Timestamp(d.getTime());
                    // Parsing uses the default time zone, and numeric fields accept single digits,
                    // so "5-3" parses as day 5 of month 3. On a ParseException stamp keeps its
                    // previous value.
                    stamp = String.valueOf(timeStampDate.getTime() / 1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            });

            picker.show();
        });
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		alert.setView(view);

		alert.setPositiveButton(mCtx.getResources().getString(R.string.cancel),
				(dialog, which) -> dialog.dismiss());

		alert.setNegativeButton(mCtx.getResources().getString(R.string.accept),
				(dialog, which) -> {
                    dialog.dismiss();
                    // Whatever is typed replaces leaguename as it stands; the hint is not a value,
                    // so an untouched field sends an empty string.
                    leaguename = leagueName.getText().toString();
                    String editUrl = "https://www.norvilor.com/api/match/edit/" + id;
                    volleyEditMatch(editUrl);
                });
		alert.create();
		 
	       alert.show();		
	}
	/**
	 * Collects home and away scores in a dialog and passes the raw text to setMatchScore; as in
	 * editDetails, the negative button confirms.
	 */
	public void setFullTimeScore()
	{			
		final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		
		LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.full_time_score, null);
		
		EditText homescoreeditText = (EditText) view.findViewById(R.id.homescoreedit);
		EditText awayscoreeditText = (EditText) view.findViewById(R.id.awayscoreedit);
		
		alert.setView(view);
		alert.setPositiveButton(mCtx.getResources().getString(R.string.cancel),
				(dialog, which) -> dialog.dismiss());

		alert.setNegativeButton(mCtx.getResources().getString(R.string.okd),
				(dialog, which) -> {
                    dialog.dismiss();
                    String homeScores = homescoreeditText.getText().toString();
                    String awayScores = awayscoreeditText.getText().toString();
                   setMatchScore(homeScores, awayScores);
                });
		alert.create();
		 
	       alert.show();		
	}
	/**
	 * Zero-pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	/**
	 * Always sends token, time (stamp in seconds) and league. Longitude and latitude are added
	 * only when the uscore_map preference is "true", and may be null if the lat and lng entries
	 * are unset. On a reply with a kickoff it stores the value in the arguments bundle, asks the
	 * activity for fresh data and shows the new league name.
	 */
	private void volleyEditMatch(String urlstring) {
		SharedPreferences location = mCtx.getSharedPreferences("location", 0);
		this.location =  location.getString("uscore_map", null);
		String lat =  location.getString("lat", null);
		String lng =  location.getString("lng", null);
		Map<String, String> params = new HashMap<String, String>();
		if(this.location != null)
		{
			if(this.location.equals("true"))
			{
				   params.put("token",token);
				   params.put("time",stamp);
				   params.put("league",leaguename);
				   params.put("long",lng);
				   params.put("lat",lat);
			}
			else
			{
				params.put("token",token);
				params.put("time",stamp);
				params.put("league",leaguename);
			}
		}
		else
		{
			params.put("token",token);
			params.put("time",stamp);
			params.put("league",leaguename);
		}
		PostWithVolley mVollyPost  = new PostWithVolley();
		VolleyPostResponseListener mListener = new VolleyPostResponseListener() {
						@Override
						public void requestEndedWithError(VolleyError error) {
							
						}
						@Override
						public void requestCompleted(String response) {
							try {
								JSONTokener tokener = new JSONTokener(response);
								JSONObject jsonobj = new JSONObject(tokener);
								String kickoffs = jsonobj.getString("kickoff");
								mBundle.putString("kickoff", kickoffs);
								((UscoreMatchTabActivity) getActivity()).GetFreshDataFromServer();
								league.setText(leaguename);
							} catch (JSONException e) {
								Log.d("VolleyPost","Volley Post Error edit match: " + e.toString());
							}
						}
					};
		mVollyPost.SendPost(mCtx,urlstring,params,mListener);
	}
	/**
	 * Sends both scores and the device id in the query string with no body; a reply with result
	 * true refreshes the activity data and shows a toast, while errors and bad replies are only
	 * logged or ignored.
	 */
	private void volleySetFullTimeScore(String homeScore,String awayScore) {
		String reloadUrl = "https://www.norvilor.com/api/match/set-score/" + id +"?" + "team1score=" + homeScore + "&team2score=" + awayScore + "&token=" + uuid;
		PostWithVolley mVolly = new PostWithVolley();
		VolleyPostResponseListener mListener = new VolleyPostResponseListener() {
			@Override
			public void requestEndedWithError(VolleyError error) {
			}
			@Override
			public void requestCompleted(String response) {
				try {
					JSONTokener tokener = new JSONTokener(response);
					JSONObject jsonobj = new JSONObject(tokener);
					if(jsonobj.getBoolean("result"))
					{
						((UscoreMatchTabActivity) getActivity()).GetFreshDataFromServer();
						Toast.makeText(mCtx, "Set Full Time Score Successfully", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.d("JSONException", "Posting update match status");
				}
			}
		};
		mVolly.SendPost(mCtx, reloadUrl, null,
				mListener);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		URUMatchDataObserver.getInstance().deleteObserver(this);
		mCtx.getSharedPreferences("location",0).edit().putString("uscore_map","false").apply();
	}
    @Override
    public void onPause() {
    	super.onPause();
    	mCtx.getSharedPreferences("location",0).edit().putString("uscore_map","false").apply();
    }
    /**
     * A fresh non-cancelable dialog is created on each call and stored in dialog, which
     * HttpTeamAnnouncement dismisses on either outcome.
     */
    public void showLoading()
	{
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle("Loading");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		dialog.show();
	}
    /**
     * Asks for confirmation; only the delete button builds the delete URL from the match id and
     * token and posts it.
     */
    public void ConfirmToDeleteMatch()
 	{
 		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
 		builder.setTitle("Delete ?");
 		builder.setMessage("Are you sure you want to delete this match?");
 		
 		builder.setPositiveButton(mCtx.getResources().getString(R.string.delete),
 				new DialogInterface.OnClickListener() {
 					@Override
 					public void onClick(DialogInterface dialog,
 							int which) {
						String url = "https://www.norvilor.com/api/match/delete/" + id + "?token=" + token;
						HttpDeleteMatch(url);
 					}
 				});
 		
 		builder.setNegativeButton(mCtx.getResources().getString(R.string.cancel),
 				new DialogInterface.OnClickListener() {
 					@Override
 					public void onClick(DialogInterface dialog,
 							int which) {
 					dialog.dismiss();
 					}
 				});
 		builder.create();
 		builder.show();
 	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.uscoreshare)
		{
			((UscoreMatchTabActivity) getActivity()).share();
		}
		else if(id==R.id.uscoreshareadmin)
		{
			((UscoreMatchTabActivity) getActivity()).share();
		}
		else if(id==R.id.uhshareTeamB)
		{
			String url = "https://www.norvilor.com/api/match/push-squad/" + this.id + "?" + "token=" + token;
			showLoading();
			HttpTeamAnnouncement(url);
		}
		else if(id==R.id.uheditDetailB)
		{
			editDetails();
		}
		else if(id==R.id.hudeletematchB)
		{
			ConfirmToDeleteMatch();
		}
		else if(id==R.id.votehomeimg)
		{
			progress.show();
			HttpVoteForTeam(team1id);
		}
		else if(id==R.id.voteawayimg)
		{
			progress.show();
			HttpVoteForTeam(team2id);
		}
		else if(id==R.id.setfulltimescore)
		{
			// The EditTexts count as filled only when non-empty; both are then parsed and the
			// scores are sent.
			if(!homeScore.getText().toString().matches("") && !awayScore.getText().toString().matches(""))
			{
				int homeScore_Int = Integer.parseInt(homeScore.getText().toString());
				int awayScore_Int = Integer.parseInt(awayScore.getText().toString());
				if(homeScore_Int >= 0 || awayScore_Int >=0)
				volleySetFullTimeScore(Integer.toString(homeScore_Int),Integer.toString(awayScore_Int));
			}
			else
			{
				Toast.makeText(mCtx, "Please fill in both scores!", Toast.LENGTH_SHORT).show();
			}
		}
		else if(id==R.id.uscorefollowbtn)
		{
			SetFollowAndUnfollow();
		}
		else if(id==R.id.uscoreDuplicatebtn)
		{
			// Uses the login state read at the last onResume.
			if(loggedin)
			{
				duplicateDialog();
			}
			else
			{
				login();
			}
		}
		else if(id==R.id.userScoreItLin)
		{
			((UscoreMatchTabActivity)getActivity()).goToScorePage();
		}
		else if(id==R.id.userFinalScoreLin)
		{
			setFullTimeScore();
		}
		else if(id==R.id.userEidtMatchLin)
		{
			editDetails();
		}
		else if(id==R.id.userDeleteMatchLin)
		{
			ConfirmToDeleteMatch();
		}
		else if(id==R.id.userScoreViewLeague)
		{

			// Opens the league screen only when setupPage stored a league id other than the string
			// "null"; otherwise it only logs.
			if(mLeagueId != null && !mLeagueId.equals(new String("null")))
			{
				Intent intent = new Intent(mCtx, UScoreLeagueActivity.class);
				intent.putExtra("league_id", mLeagueId);
				intent.putExtra("league_name", leaguename);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mCtx.startActivity(intent);
			}
			else
			{
				Log.d("League Detail:", "No league Id found for this match");
            }
		}
		else if(id==R.id.matchtop)
		{
			 if(mLeagueId != null && !mLeagueId.equals(new String("null")))
			 {
			  Intent intent = new Intent(mCtx, UScoreLeagueActivity.class);
			  intent.putExtra("league_id", mLeagueId);
			  intent.putExtra("league_name", leaguename);
			  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  mCtx.startActivity(intent);
			 }
			 else
			 {
			  Log.d("League Detail:", "No league Id found for this match");
			 }
		}

	}
	/**
	 * Confirms before duplicating; OK closes the dialog and then posts the duplicate request.
	 */
	public void duplicateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Score this game?");
		builder.setMessage("Are you sure you want to duplicate & score this game?");

		builder.setPositiveButton(mCtx.getResources().getString(R.string.okd),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					dialog.dismiss();
					duplicateMatch();
					}
				});

		builder.setNegativeButton(mCtx.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					dialog.dismiss();
					}
				});
		builder.create();
		builder.show();
	}
	/**
	 * Same rule as the set-score button in onClick: empty text on either side sends nothing,
	 * without any message.
	 */
	private void setMatchScore(String homeScores,String awayScores)
	{
		if(homeScores.length() != 0 && awayScores.length() != 0)
		{
			int homeScore_Int = Integer.parseInt(homeScores);
			int awayScore_Int = Integer.parseInt(awayScores);
			if(homeScore_Int >= 0 || awayScore_Int >=0)
			volleySetFullTimeScore(Integer.toString(homeScore_Int),Integer.toString(awayScore_Int));
		}
	}
	/**
	 * Posts a duplicate request for this match. When the reply carries match_id it marks the
	 * stored uscore data changed and opens a new tab activity for that match, passing the club ids
	 * with null turned into the string "null". Replies without match_id, errors and bad JSON are
	 * ignored.
	 */
	private void duplicateMatch()
	{
		PostWithVolley mVollyPost  = new PostWithVolley();
		VolleyPostResponseListener mListener = new VolleyPostResponseListener() {
			@Override
			public void requestEndedWithError(VolleyError error) {

			}
			@Override
			public void requestCompleted(String response) {
				try {
					JSONTokener tokener = new JSONTokener(response);
					JSONObject jsonobj = new JSONObject(tokener);
					// The new match opens in a fresh tab activity with the same club ids.
					if(jsonobj.has("match_id"))
					{
						String match_id = jsonobj.getString("match_id");
						String homeId ;
						String awayId;
						if(homeClubId == null || homeClubId.equals(new String("null")))
						{
							homeId = "null";
						}
						else
						{
							homeId = homeClubId;
						}
						if(awayClubId == null || awayClubId.equals(new String("null")))
						{
							awayId = "null";
						}
						else
						{
							awayId = awayClubId;
						}
						new PreferenceHelper(mCtx).editUscore(true);
						Intent intent = new Intent(mCtx, UscoreMatchTabActivity.class);
						intent.putExtra("id", match_id);
						intent.putExtra("club1_id", homeId);
						intent.putExtra("club2_id", awayId);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(intent);
					}
				} catch (JSONException e) {
				}
			}
		};
		String urlStr = "https://www.norvilor.com/api/match/duplicate?"+ "token=" + token + "&match_id=" + id;
		mVollyPost.SendPost(mCtx,urlStr,null,mListener);
	}
	/**
	 * The label is chosen from the favourite state before update is called, so it shows the action
	 * that will be offered after the change; the change is then stored, marked and posted as in
	 * the star toggle.
	 */
	private void SetFollowAndUnfollow()
	{
		if(prefs.isFavourite(id,"4"))
			followBtn.setText(mCtx.getResources().getString(R.string.uscore_match_follow));
	 	else
			followBtn.setText(mCtx.getResources().getString(R.string.uscore_match_unfollow));
		new FavouritesPreferences(mCtx).update(id, "4");
           
        new PreferenceHelper(mCtx).editUscore(true);
        new URFavouritePostHelper(mCtx, token, getActivity(), false).updateFavourite();
	}
	@Override
	public void update(Observable observable, Object data) {
		parentDataReady();
	}
}
