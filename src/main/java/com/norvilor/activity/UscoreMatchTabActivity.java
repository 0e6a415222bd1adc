/*
 * Shows one match in a four-tab pager (home, teams, timeline, chat) under a header with the team
 * names, the score or a vs image, a kickoff or period label and a progress bar. onCreate starts
 * the token request; its result sets owner and then triggers the full match fetch, whose parsed
 * JSON fills the public fields that the fragments and the header read. The first successful parse
 * also builds the share message, loads the per-tab ad campaigns and fills the team names. A
 * background thread posts an ETag check to the main thread every 10 seconds, and a changed ETag
 * triggers another full fetch, which flags the shared data observer as changed. Sharing captures
 * the window into a PNG, or falls back to text only.
 */
package com.norvilor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.BaseTabAdapter;
import com.norvilor.data.URUMatchDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.fragment.UscoreMatchChatFragment;
import com.norvilor.fragment.UscoreMatchHomefragment;
import com.norvilor.fragment.UscoreMatchSquadFragment;
import com.norvilor.fragment.UscoreTimelineMatchFragment;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.helper.URAllMatchlistHelper;
import com.norvilor.helper.UscoreNameSplit;
import com.norvilor.model.Campaign;
import com.norvilor.model.MatchCampaign;
import com.norvilor.model.UscorePlayer;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.utility.CustomViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as mCtx, tabs, mViewPager, titles, icons, allFrags, mBundle, mDb, statFabButton and
 * baseTrackStr are not declared here, so they come from BaseTabSliderActivity.
 */
public class UscoreMatchTabActivity extends BaseTabSliderActivity {

	private ProgressBar mProgress;

	private TextView team1;
	private TextView team2;

	/**
	 * Static, so every instance sees it; it stays null until the first successful load sets the
	 * match link, and both share paths refuse to share while it is null.
	 */
	public static String text = null;

	private Handler mHandler;

	private GregorianCalendar calendar;
	public String stadium;
	public String refName;
	public String kickoff;

	private TextView timertv, kicktv;

	public int halfLength;
	private LinearLayout mainLin;
	public int currentTime;

	private UscorePlayer[] squad1;
	private UscorePlayer[] squad2;

	private Context context;
	private RelativeLayout progressRel;
	/**
	 * Written on the main thread and read by the refresh thread, so it is volatile to make a
	 * cleared value visible to the loop.
	 */
	private volatile boolean updateAuto;
	/**
	 * The polling loop compares itself against this field, so assigning a new thread here makes
	 * any older loop exit when it next wakes.
	 */
	private volatile Thread refreshThread;
	private Campaign timelineCampaign;
	private Campaign homeCampaign;
	private RelativeLayout rel;
	private URAdviewHelper adView;
	private Campaign sqaudCampaign;
	/**
	 * dataReady becomes true on the first parsed response and gates ad switching on page change;
	 * chatpage is decided in getCampaign.
	 */
	public boolean chatpage, owner, ads, dataReady, reload;
	private ImageView vsImage;
	public String news;
	/**
	 * Last ETag header seen by the poll; null until the first check completes.
	 */
	public String e_Tag;
	public String baseUrl;
	public String status;
	public JSONArray allEvents, allComments, team1_Squad, team2_Squad;
	public JSONObject matchDetail, tokenDetail;
	public String homeColor, awayColor, club1_id, club2_id, team1_id, team2_id;
	private LinearLayout scoresLayout;
	/**
	 * leagueGroupId is 0 when the response has a JSON null for league_group_id.
	 */
	public int team1_score, team2_score, leagueGroupId;
	public String team1_name, team2_name;
	public String matchId;
	public String leagueID;
	public String stadium_id;
	public String knockout;
	/**
	 * Elapsed match time from the server; the share message prints it as minutes and SetUpHeaders
	 * divides it by halfLength for the bar.
	 */
	public int progress;
	private HttpJsonHelper httpHelper;
	private MatchCampaign campaign;
	/**
	 * True until the first response parses; it gates the one-time setup in GetFreshDataFromServer
	 * and stops onResume from starting a second poll on the first resume.
	 */
	private boolean firstLoad;
	private String tokenUrl;
	public String message;
	private RelativeLayout splashRel;
	/**
	 * Bar value from 0 to 100, computed in SetUpHeaders from status and progress.
	 */
	public int mProgressStatus = 0;
	/**
	 * Once a tab's campaign has type 5 and its ad has been built, the matching flag makes later
	 * visits to that tab skip rebuilding it.
	 */
	private boolean blockHome = false;
	private boolean blockSquad = false;
	private boolean blockLine = false;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slider_match_tab_pager);
		statFabButton = (FloatingActionButton) findViewById(R.id.fab_stat_match);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.pager_slider_tabs_match);
		mainLin = (LinearLayout) findViewById(R.id.match_tabs_pager_lin_slider);
		ImageView shareView = (ImageView) findViewById(R.id.twitt_score_slider);
		mProgress = (ProgressBar) findViewById(R.id.progress_bar_slider);
		team1 = (TextView) findViewById(R.id.team1_name_slider);
		team2 = (TextView) findViewById(R.id.team2_name_slider);
		rel=(RelativeLayout)findViewById(R.id.match_rel_in_slider);
		RelativeLayout rleMatch = (RelativeLayout) findViewById(R.id.match_block_view);
		splashRel = (RelativeLayout) findViewById(R.id.matchtabSplash_slider);
		rleMatch.setVisibility(View.GONE);
		kicktv = (TextView) findViewById(R.id.kickoff_tabs_slider);
		timertv = (TextView) findViewById(R.id.timer_slider);
		vsImage = (ImageView) findViewById(R.id.match_scores_vs_slider);
		scoresLayout = (LinearLayout) findViewById(R.id.match_scoring_scores_slider);
		mViewPager = (CustomViewPager) findViewById(R.id.match_tabs_pager_slider);
		progressRel = (RelativeLayout) findViewById(R.id.match_tabs_pager_rel_slider);
		statFabButton.setVisibility(View.GONE);

		// Setup Material Tabs
		tabs.setDividerColor(mCtx.getResources().getColor(R.color.sysTransparent));
		tabs.setIndicatorColor(mCtx.getResources().getColor(R.color.slidertabblue));
		tabs.setUnderlineColor(mCtx.getResources().getColor(R.color.slidertabblue));
		tabs.setShouldExpand(true);
		tabs.setTabPaddingLeftRight(12);
		mProgress.setVisibility(View.GONE);
		// The extras must carry "id"; it builds every request URL and the share link.
		mBundle = getIntent().getExtras();
		mProgress.setMax(100);
		mProgress.setIndeterminate(false);
		context = this;
		mHandler = new Handler();
		shareView.setOnClickListener(this);
		ads = false;
		chatpage = false;
		dataReady = false;
		// Either club id may be missing, which the team name click listeners check before opening
		// a club page.
		club1_id = mBundle.getString("club1_id");
		club2_id = mBundle.getString("club2_id");
		mDb = new DataBaseHelper(this);
		matchId = mBundle.getString("id");

		// Same endpoint that ExcuteNetworkOperation polls for its ETag.
		baseUrl = "https://www.scoreapi.example/api/match/view2/" + mBundle.getString("id");

		firstLoad = true;
		updateAuto = true;
		// The share link of a match opened before this one is not this match's.
		text = null;
		httpHelper = new HttpJsonHelper();
		knockout = "null";



		// When opened from a notification, the campaign list, cached match list and OpenUDID are
		// loaded here, as getCampaign and the token URL read them.
		if (mBundle.getBoolean("from_notification", false) == true) {
			CampaignHelper campaignhelper = new CampaignHelper(mCtx);
			campaignhelper.GetAllCampaignsFromSever();
			URAllMatchlistHelper.getInstance().getMatchesFromCache(mCtx);
			if (OpenUDID_manager.getOpenUDID() == null) {
				OpenUDID_manager.sync(UscoreMatchTabActivity.this);
			}
		}
		// Cleared before the fragments exist; each parsed response sets it true again.
		URUMatchDataObserver.getInstance().setDataChanged(false);


		// All four fragments receive the same extras bundle.
		UscoreMatchHomefragment homefrag = new UscoreMatchHomefragment();
		homefrag.setArguments(mBundle);

		UscoreMatchSquadFragment squadfrag = new UscoreMatchSquadFragment();
		squadfrag.setArguments(mBundle);

		UscoreTimelineMatchFragment timelinefrag = new UscoreTimelineMatchFragment();
		timelinefrag.setArguments(mBundle);

		UscoreMatchChatFragment chatfrag = new UscoreMatchChatFragment();
		chatfrag.setArguments(mBundle);


		// Setup Tab UI and Content

		titles = new String[]{"home", "teams", "timeline", "chat"};
		// titles, icons and allFrags are parallel arrays indexed by page; updateAdView switches on
		// these exact titles, so renaming or reordering them changes which ad each page gets.
		icons = new int[]{R.xml.hometab, R.xml.squadtab, R.xml.timetab, R.xml.chattab};

		allFrags = new Fragment[]{homefrag, squadfrag, timelinefrag, chatfrag};



		// Show tabs for Match Pager tabs
		BaseTabAdapter adapter = new BaseTabAdapter(getSupportFragmentManager(), titles, icons, allFrags);
		mViewPager.setAdapter(adapter);
		// A limit of 3 next to the current page keeps all four fragments alive while swiping.
		mViewPager.setOffscreenPageLimit(3);

		//setup Separation Between Tabs
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		// The 4 dp gap is converted to pixels, e.g. 8 px on a screen of density 2.0.
		mViewPager.setPageMargin(pageMargin);
		tabs.setViewPager(mViewPager);

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int i) {

			}


			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int index) {
				// Ads are only switched after the first parse, which sets dataReady in the same
				// callback that loads the campaigns.
				if (dataReady == true) {
					String tabName = titles[index];
					updateAdView(tabName);
				}
				// Page 2 is the timeline; leaving for any other page clears the team highlight
				// that setTeamBackGround sets.
				if(index!=2){
					resetTeamBackGround();
				}
			}
		});

		// Polling starts before any data arrives; the first ETag result is only stored, since the
		// token task below already leads to a full fetch.
		updateDataAuto();

		// Get user details
		String country =getResources().getConfiguration().locale.getCountry();
		// The device identifier and locale country go into the token URL as the token and country
		// parameters.
		String userId = OpenUDID_manager.getOpenUDID();
		tokenUrl = "https://www.scoreapi.example/api/match/view2token/" + matchId + "?token=" + userId + "&country=" + country;
		// The token task's onPostExecute calls GetFreshDataFromServer, so this starts the first
		// data load.
		new setupHomePageTask().execute(tokenUrl);

		team1.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The new task flag is added because the start goes through mCtx rather
						// than this activity.
						if (club1_id != null) {
							Intent intent = new Intent(mCtx, URClubTabActivity.class);
							intent.putExtra("club_id", club1_id);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mCtx.startActivity(intent);
						}
					}
				});


		team2.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (club2_id != null) {
							Intent intent = new Intent(mCtx, URClubTabActivity.class);
							intent.putExtra("club_id", club2_id);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mCtx.startActivity(intent);
						}
					}
				});

	}

	public void updateScores(String home, String away) {
		// A null score leaves the shown value unchanged.
		if (home != null && away != null) {

			// A one-character score gets a leading space so it aligns with two digits: "3" becomes
			// " 3", "12" stays as it is.
			if (home.trim().length() < 2) {
				home = " " + home;
			}

			if (away.trim().length() < 2) {
				away = " " + away;
			}

			TextView score1 = (TextView) findViewById(R.id.team1_score_slider);
			TextView score2 = (TextView) findViewById(R.id.team2_score_slider);
			score1.setText(home);
			score2.setText(away);
		}
	}

	public void getCampaign() {
		try {

			JSONArray allCamps;
			// Uses the in-memory campaign list once downloaded, else the copy saved in the
			// "ad_compaign" preferences under "campaign".
			if (URAllCampaigns.getInstance().isHasDownloaded()) {
				allCamps = URAllCampaigns.getInstance().getAllCampaigns();
			} else {
				SharedPreferences sharedpreferences = mCtx.getSharedPreferences("ad_compaign", Context.MODE_PRIVATE);
				String campString = sharedpreferences.getString("campaign", null);
				allCamps = new JSONArray(campString);
			}
			CampaignHelper camHelp = new CampaignHelper(mCtx, allCamps);
			// Each tab's campaign reference is the text "null" when that tab has none, so no
			// campaign object is looked up for it.
			if (!campaign.getSquad().equals(new String("null"))) {
				sqaudCampaign = camHelp.getCampainObject(campaign.getSquad());
			}

			if (!campaign.getEvent().equals(new String("null"))) {
				timelineCampaign = camHelp.getCampainObject(campaign.getEvent());
			}

			// The home ad is built at once because the home page is shown first.
			if (!campaign.getHome().equals(new String("null"))) {
				if (adView != null) {
					adView.RemoveAllAds();
				}
				homeCampaign = camHelp.getCampainObject(campaign.getHome());
				adView = new URAdviewHelper(mCtx,homeCampaign,this);
				adView.GetAdsFromHelpler(rel);
			}

			if (!campaign.getChat().equals(new String("null"))) {
				Campaign currentCamp = camHelp.getCampainObject(campaign.getChat());
				// chatpage ends true only when a chat campaign exists, is not named "Ad Free" and
				// reports isAdSet.
				if (currentCamp.getName().equals("Ad Free")){
					chatpage = false;
				}else if(currentCamp.isAdSet()){
					chatpage = true;
				}else{
					chatpage = false;
				}
			}else {
				chatpage = false;
			}

		} catch (Exception e) {
			// Any exception ends the method here, so fields not yet assigned keep their earlier
			// values.
			e.printStackTrace();
		}
	}


	public void onClick(View v) {
		if (v.getId() == R.id.twitt_score_slider) {
			// Text is null until the first load, so the share button only shows a toast until
			// then.
			if (text == null) {
				Toast.makeText(getApplicationContext(), "Waiting for data to load", Toast.LENGTH_SHORT).show();
			} else {
				// Above API 16 the window is captured and shared as an image; otherwise only text
				// is shared.
				if (android.os.Build.VERSION.SDK_INT > 16) {
					PrepareToShare pre = new PrepareToShare();
					pre.execute();
				} else {
					shareMessage();
				}

			}
		}

	}


	public void onBackPressed() {



		super.onBackPressed();
		// When opened from a notification, the main screen is started at start page "1" after the
		// normal back handling.
		if (mBundle.getBoolean("from_notification") == true) {
			Intent intent = new Intent(mCtx, MainActivity.class);
			intent.putExtra("start_page", "1");
			intent.putExtra("outside_intent", "empty");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	public static Bitmap loadBitmapFromView(Context mcontext, View v) {
		// The view must already be laid out, as its width and height size the bitmap and a zero
		// size cannot be created.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Drawable bgDrawable = v.getBackground();
		// Without a background drawable the bitmap is filled white before the view is drawn over
		// it.
		if (bgDrawable != null)
			bgDrawable.draw(c);
		else
			c.drawColor(Color.WHITE);
		v.draw(c);
		return b;
	}

	public static Bitmap loadBitmapFromView(LinearLayout layout) {
		// Captures the whole window from its root view, not just the given layout.
		View v1 = layout.getRootView();
		v1.setDrawingCacheEnabled(true);
		// The bitmap is taken while the drawing cache is enabled, before it is switched off again.
		Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
		v1.setDrawingCacheEnabled(false);
		return bitmap;
	}

	public void takeImage(Bitmap bitmap) {

		File mainPhotoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Always the same file in the public Pictures folder, so each share overwrites the last
		// image.
		File file = new File(mainPhotoDir + "/match.png");
		try {
			file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
			ostream.close();
			sendPost();
		} catch (Exception e) {
			// If creating or writing the file fails, the match is shared as text instead.
			shareMessage();
			e.printStackTrace();
		}
	}

	public void shareMessage() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		// The body is the share message, a newline and the match link.
		String shareBody = UscoreMatchTabActivity.this.message + "\n" + text;
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ScoreCentre");

		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

		startActivity(Intent.createChooser(sharingIntent, "Share with"));
	}

	private void sendPost() {


		File mainPhotoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Must be the same path that takeImage just wrote.
		File file = new File(mainPhotoDir + "/match.png");
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/png");

		String shareBody = UscoreMatchTabActivity.this.message + "\n" + text;
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ScoreCentre");

		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		// The authority must match a FileProvider declared for the app, or getUriForFile throws.
		sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.norvilor.fileprovider", file));
		// Lets the receiving app read the content URI without storage permission.
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// Launch intent
		startActivity(Intent.createChooser(sharingIntent, "Share with"));


	}



	/**
	 * Captures the window and shows a blocking dialog; the bitmap is then written and shared on
	 * the main thread in onPostExecute.
	 */
	public class PrepareToShare extends AsyncTask<Void, Void, Bitmap> {
		private ProgressDialog dialog;
		private Bitmap bitmap;

		protected void onPreExecute() {
			// View drawing must happen on the main thread, so the capture is made here rather than
			// in doInBackground.
			bitmap = loadBitmapFromView(mainLin);
			dialog = new ProgressDialog(context);
			dialog.setTitle("Prepare to share...");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
			dialog.show();
		}

		protected Bitmap doInBackground(Void... args) {

			// The views were captured on the main thread in onPreExecute.
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			dialog.dismiss();
			takeImage(result);
		}
	}

	public void updateAdView(String tabName) {
		// The ad area is cleared first, so a blocked tab or an unknown title leaves it empty.
		rel.removeAllViews();
		try {
			switch (tabName) {
				case ("home"):
					// After a type 5 ad has been shown once for a tab, later visits to that tab
					// leave the ad area empty.
					if (blockHome){
						break;
					}
					// A tab with the text "null" as its campaign gets no ad.
					if (!campaign.getHome().equals(new String("null"))) {
						if (adView != null) {
							adView.RemoveAllAds();
						}
						// Any previous ad helper is cleared before a new one fills rel with this
						// tab's campaign.
						adView = new URAdviewHelper(mCtx, homeCampaign, this);
						adView.GetAdsFromHelpler(rel);
						if(homeCampaign.getType()==5){
							blockHome = true;
						}
					}

					break;

				case ("teams"):
					if (blockSquad){
						break;
					}
					if (!campaign.getSquad().equals(new String("null"))) {
						if (adView != null) {
							adView.RemoveAllAds();
						}
						adView = new URAdviewHelper(mCtx, sqaudCampaign, this);
						adView.GetAdsFromHelpler(rel);
						if(sqaudCampaign.getType()==5){
							blockSquad = true;
						}
					}

					break;

				case ("timeline"):
					if (blockLine){
						break;
					}
					if (!campaign.getEvent().equals(new String("null"))) {
						if (adView != null) {
							adView.RemoveAllAds();
						}
						adView = new URAdviewHelper(mCtx,timelineCampaign,this);
						adView.GetAdsFromHelpler(rel);
						if(timelineCampaign.getType()==5){
							blockLine = true;
						}
					}

					break;

				// The chat page, and any other title, gets no ad here.
				default:
					rel.removeAllViews();

					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	protected void onStart() {
		super.onStart();
		trackTab("YouScoreMatchTabActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume onCreate has already started polling; later resumes start a new
		// loop, which after onStop is needed because updateAuto was cleared.
		if (!firstLoad) {
			// Restart the automatic refresh
			updateAuto = true;
			updateDataAuto();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ads are removed whenever the screen leaves the foreground.
		if (adView != null) {
			adView.RemoveAllAds();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		ads = false;
		if (adView != null) {
			adView.RemoveAllAds();
		}
		// Stops the poll loop and the error retry while the activity is not visible.
		updateAuto = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		updateAuto = false;
		File mainPhotoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// This removes player.png, not the match.png written by the share path.
		File file = new File(mainPhotoDir + "/player.png");
		if (file.exists()) {
			file.delete();
		}
		// Clears every observer registered on the shared URUMatchDataObserver.
		URUMatchDataObserver.getInstance().deleteObservers();

	}

	public JSONObject getMatchDetail() {
		return matchDetail;
	}

	public void setMatchDetail(JSONObject matchDetail) {
		this.matchDetail = matchDetail;
	}

	// Polls the server for a changed ETag every 10 seconds while updateAuto is set
	private void updateDataAuto(){
		refreshThread = new Thread(new Runnable() {
			public void run() {
				// updateAuto is read on this background thread and cleared in onStop and
				// onDestroy, so the loop may run one more 10 second cycle after it is cleared.
				// onResume starts a new thread; an old loop still sleeping stops when it wakes,
				// as it is no longer the current refresh thread.
				while (updateAuto && Thread.currentThread() == refreshThread) {
					// The check is posted to the main thread because AsyncTask.execute must be
					// called there.
					mHandler.post(new Runnable() {
						public void run() {
							getEtagFromSever();

						}
					});
					try {
						Thread.sleep(10000);
					} catch (InterruptedException ex) {
						// An interrupted sleep is only logged; the loop continues while the
						// conditions hold.
						android.util.Log.d("Timeline-sleeping", ex.toString());
					}
				}
			}
		});
		refreshThread.start();

	}
	public void getEtagFromSever(){
		// A new task per call, as an AsyncTask can execute only once.
		new ExcuteNetworkOperation().execute();
	}

	public void GetFreshDataFromServer(){
		// Volley delivers the response and error callbacks on the main thread, so the fields and
		// views below are set there.
		JsonObjectRequest timelinereq1 = new JsonObjectRequest(Request.Method.GET, baseUrl, null, new Response.Listener<JSONObject>() {

			//Getting Json
			public void onResponse(JSONObject response) {
				// Any missing or mistyped key throws and returns early; fields parsed before it
				// keep their new values, while the header and observer are not updated.
				try {

					halfLength = response.getInt("half_length");
					allEvents = response.getJSONArray("events");
					JSONArray cmts = response.getJSONArray("comments");
					// Comments come as an array whose first element is the array of comments; an
					// empty outer array gives an empty list.
					allComments = cmts.length() > 0 ? cmts.getJSONArray(0) : new JSONArray();
					team1_Squad = response.getJSONArray("team1_squad");
					team2_Squad = response.getJSONArray("team2_squad");
					squad1 = httpHelper.getUscorePlayersFromJsonArray(team1_Squad);
					squad2 = httpHelper.getUscorePlayersFromJsonArray(team2_Squad);
					// Status is kept as text so the switches compare it against "1" to "5".
					status = Integer.toString((response.getInt("status")));
					progress=response.getInt("progress");
					setMatchDetail(response);
					currentTime = progress;
					kickoff = Integer.toString(response.getInt("kickoff"));
					team1_score = response.getInt("team1_score");
					team2_score = response.getInt("team2_score");
					team1_name = response.getString("team1_name");
					team2_name = response.getString("team2_name");
					stadium = response.getString("stadium_name");
					refName = response.getString("referee_name");
					leagueID = Integer.toString(response.getInt("league_id"));
					stadium_id = Integer.toString(response.getInt("stadium_id"));
					homeColor = response.getString("team1_colour1");
					awayColor = response.getString("team2_colour1");
					if (response.isNull("league_group_id")) {
						leagueGroupId = 0;
					} else {
						leagueGroupId = response.getInt("league_group_id");
					}
					team1_id = Integer.toString(response.getInt("team1_id"));
					team2_id = Integer.toString(response.getInt("team2_id"));
					dataReady = true;

				} catch (JSONException e) {
					Log.d("JSON data", "Getting match detail data error occured: " + e.toString());
					reload = false;
					e.printStackTrace();
					return;

				}

				reload = false;

				// Runs once, after the first successful parse, to build the share message,
				// campaigns, names and header.
				if(firstLoad){
					firstLoad = false;

					// For Share Text
					String homeTemp = "";
					String awayTemp ="";
					UscoreNameSplit homesplit = new UscoreNameSplit(team1_name);
					UscoreNameSplit awaysplit = new UscoreNameSplit(team2_name);

					String[] homeSplitName = homesplit.GetUscoreNameSplit();
					String[] awaySplitName = awaysplit.GetUscoreNameSplit();
					// Only the first part of each split team name is used in the share message.
					if (homeSplitName.length > 0){
						homeTemp = homeSplitName[0];
					}

					if (awaySplitName.length > 0){
						awayTemp = awaySplitName[0];
					}


					// Example with home A, away B, status "2", scores 1 and 2 and progress 30: "B
					// leading against A 2 - 1 (30 mins)-Follow with #YouScore"; at 1 and 1 it
					// reads "A level with B 1 - 1 (30 mins)...". Any other status leaves message
					// unchanged.
					switch (status) {
						case ("1"): {
							//YEt to Start
							message = homeTemp +" vs " + awayTemp +" at " + stadium;
							break;
						}
						case ("2"): {
							//1st Half
							if (team1_score > team2_score) {
								message = homeTemp +" leading against " + awayTemp +" " + team1_score + " - " + team2_score + " (" + progress + " mins)-Follow with #YouScore";
							} else {
								message = (team2_score > team1_score ? awayTemp + " leading against " + homeTemp : homeTemp + " level with " + awayTemp) + " " + team2_score + " - " + team1_score + " (" + progress + " mins)-Follow with #YouScore";
							}
							break;
						}
						case ("3"): {
							//2nd Half
							if (team1_score > team2_score) {
								message = homeTemp +" leading against " + awayTemp +" " + team1_score + " - " + team2_score + " (" + progress + " mins)-Follow with #YouScore";
							} else {
								message = (team2_score > team1_score ? awayTemp + " leading against " + homeTemp : homeTemp + " level with " + awayTemp) + " " + team2_score + " - " + team1_score + " (" + progress + " mins)-Follow with #YouScore";
							}
							break;
						}
						case ("4"): {
							//Full Time
							if (team1_score > team2_score) {
								message = homeTemp +" beat " + awayTemp +" " + team1_score + " - " + team2_score + ". Follow with #YouScore";
							} else {
								message = (team2_score > team1_score ? awayTemp + " beat " + homeTemp : homeTemp + " drew with " + awayTemp) + " " + team2_score + " - " + team1_score + ". Follow with #YouScore";
							}
							break;
						}
						case ("5"): {
							//HalfTime
							if (team1_score > team2_score) {
								message = homeTemp +" leading against " + awayTemp +" " + team1_score + " - " + team2_score + " (" + progress + " mins)-Follow with #YouScore";
							} else {
								message = (team2_score > team1_score ? awayTemp + " leading against " + homeTemp : homeTemp + " level with " + awayTemp) + " " + team2_score + " - " + team1_score + " (" + progress + " mins)-Follow with #YouScore";
							}
							break;
						}
					}

					// The per-tab campaign references come from the same match response.
					campaign = httpHelper.getMatchCampainFromJsonArray(response);

					news = campaign.getNews();

					// Overwrites the static share link with this match's page.
					UscoreMatchTabActivity.text = "http://www.scoreapi.example/match/_/" + mBundle.get("id");

					// setUp must run before SetUpHeaders, which reads the calendar that setUp
					// creates.
					getCampaign();
					setUp();
					SetUpHeaders();

				}
				// Set after every successful parse so observing fragments know the shared fields
				// have changed.
				URUMatchDataObserver.getInstance().setDataChanged(true);

				// Runs on every load, so the first load updates the header twice.
				SetUpHeaders();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The token details and then the data are asked for again after a poll interval.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						// The retry only runs if polling is still active when the 10 seconds pass.
						if (updateAuto) new setupHomePageTask().execute(tokenUrl);
					}
				}, 10000);
			}

		});

		// Adding request to request queue

		AppController.getInstance().addToRequestQueue(timelinereq1, "Match Json Data");
	}
	
	// Setup Header
	private void SetUpHeaders() {

		// Update progress Bar
		mProgress.setProgress(mProgressStatus);

		//SCORE OR vs
		if (status.equals("1")) {
			// Status "1" has no score yet, so the vs image replaces the score layout.
			scoresLayout.setVisibility(View.GONE);
			vsImage.setVisibility(View.VISIBLE);
		} else {
			scoresLayout.setVisibility(View.VISIBLE);
			vsImage.setVisibility(View.GONE);
		}
		
		if (status.equals("5")) {
			// At half time the bar is full.
			mProgressStatus = 100;
		}

		if (status.equals("2") | status.equals("3")) {
			// During a half the bar is the share of halfLength played, in integer maths: progress
			// 30 with halfLength 45 gives 3000 / 45 = 66.
			mProgressStatus = (progress * 100)/halfLength;
		}

		// Kickoff arrives in seconds and the calendar works in milliseconds, hence the
		// multiplication by 1000 below.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm, EEE, d MMMM yy", Locale.getDefault());
		// calendar is built in setUp, which runs on the first successful load, and takes the
		// kickoff of each later load here.
		calendar.setTimeInMillis(Long.parseLong(kickoff) * 1000);
		// Status 1 shows the kickoff date, 2 and 3 the half names with the bar, 4 the game over
		// text with the date, and 5 half time with the bar.
		switch (status){
			case ("1"):
				kicktv.setText(sdf.format(calendar.getTime()));
				mProgress.setVisibility(View.GONE);
				timertv.setVisibility(View.GONE);
				break;
			case ("2"):
				timertv.setText(mCtx.getResources().getString(R.string.first_half));
				timertv.setVisibility(View.VISIBLE);
				kicktv.setText("");
				mProgress.setVisibility(View.VISIBLE);
				mProgress.setProgress(mProgressStatus);
				break;
			case ("3"):
				timertv.setText(mCtx.getResources().getString(R.string.second_half));
				timertv.setVisibility(View.VISIBLE);
				kicktv.setText("");
				mProgress.setVisibility(View.VISIBLE);
				mProgress.setProgress(mProgressStatus);
				break;
			case ("4"):
				timertv.setText("");
				kicktv.setText(mCtx.getResources().getString(R.string.gameover) + " " + sdf.format(calendar.getTime()));
				mProgress.setVisibility(View.GONE);
				break;
			case ("5"):
				timertv.setText(mCtx.getResources().getString(R.string.half_time));
				timertv.setVisibility(View.VISIBLE);
				kicktv.setText("");
				mProgress.setVisibility(View.VISIBLE);
				mProgress.setProgress(mProgressStatus);
				break;
		}


		// Scores are padded by updateScores before being shown.
		String home = Integer.toString(team1_score);
		String away = Integer.toString(team2_score);

		//Updates the Scores
		updateScores(home, away);

	}

	// Setup Tab
	private void setUp() {
		
		// Kickoff time
		calendar = new GregorianCalendar();
		// The kickoff seconds become milliseconds, e.g. 1000 s becomes 1000000 ms.
		calendar.setTimeInMillis(Long.parseLong(kickoff) * 1000);

		// For Tracking
		baseTrackStr = "match/" + team1_name + "/" + team2_name + "/" + matchId + "/";

		// For Setup Header
		if (team1_name != null) {
			// Names are set only on the first load, and a null name keeps the placeholder text.
			team1.setText(team1_name);
		}

		if (team2_name != null) {
			team2.setText(team2_name);
		}

		// Hides the loading overlay once the first data is in place.
		progressRel.setVisibility(View.GONE);

	}
	public void Matchdeleted(){
		// Goes through onBackPressed, so a match opened from a notification still returns to the
		// main screen.
		onBackPressed();
	}

	public void goToScorePage(){
		// Page 2 is the timeline tab.
		mViewPager.setCurrentItem(2);
	}

	/**
	 * Makes a GET only to read the ETag header; the body is not read, and the tag reaches
	 * onPostExecute through the tag field since the task returns null.
	 */
	public class ExcuteNetworkOperation extends AsyncTask<Void, Void, String> {
		private HttpURLConnection urlConnection;
		private String tag = null;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(Void... args) {

			// a potentially time consuming task
			try {
				URL url = new URL("https://www.scoreapi.example/api/match/view2/" + mBundle.getString("id"));
				urlConnection = (HttpURLConnection) url.openConnection();
				// Reading gives up after 10 seconds and connecting after 15.
				urlConnection.setReadTimeout(10000 /* milliseconds */);
				urlConnection.setConnectTimeout(15000 /* milliseconds */);
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();
				//Get E-tag
				tag = urlConnection.getHeaderField("ETag");
				// disconnect
				urlConnection.disconnect();

			} catch (Exception e) {
				urlConnection.disconnect();
				android.util.Log.d("E_TAG", "e-tag exceptions called............."+e.toString());

			} finally {
				urlConnection.disconnect();
			}
			return null;
		}



		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The first tag is only stored; a later different tag triggers a full fetch. A failed
			// check gives a null tag, so a stored tag followed by a failure fetches once and
			// stores null, and the next success stores its tag without fetching.
			if (e_Tag == null){
				e_Tag = tag;
			} else if ( !e_Tag.equals(tag)){
				e_Tag = tag;
				GetFreshDataFromServer();
			}
		}

	}


	public String getTeam1_name() {
		return team1_name;
	}

	public void setTeam1_name(String team1_name) {
		this.team1_name = team1_name;
	}

	public String getTeam2_name() {
		return team2_name;
	}

	public void setTeam2_name(String team2_name) {
		this.team2_name = team2_name;
	}

	public void share() {

		// A text-only share, like shareMessage but with no chooser title.
		if (text == null) {
			Toast.makeText(getApplicationContext(), "Waiting for data to load", Toast.LENGTH_SHORT).show();
		} else {

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			String shareBody = UscoreMatchTabActivity.this.message + "\n" + text;
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ScoreCentre");


			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

			startActivity(Intent.createChooser(sharingIntent, null));
		}
	}

	public void showScores() {
		// Switches from the vs image to the score layout once, if it is not already shown.
		if (scoresLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		scoresLayout.setVisibility(View.VISIBLE);
		vsImage.setVisibility(View.GONE);

	}

	public void setTeamBackGround(int team){
		//change team color 
		if (team == 0) {
			team1.setBackgroundColor(mCtx.getResources().getColor(R.color.uscoregreen));
            team2.setBackgroundColor(mCtx.getResources().getColor(R.color.sysTransparent));
            team1.setTypeface(null, Typeface.BOLD);
            team2.setTypeface(null, Typeface.NORMAL);


		} else {
            team2.setBackgroundColor(mCtx.getResources().getColor(R.color.uscoregreen));
            team1.setBackgroundColor(mCtx.getResources().getColor(R.color.sysTransparent));
            team2.setTypeface(null, Typeface.BOLD);
            team1.setTypeface(null, Typeface.NORMAL);

		}
	}

	private void resetTeamBackGround() {

        // Clears the highlight and bold font from both names.
        team2.setTypeface(null, Typeface.NORMAL);
        team2.setBackgroundColor(mCtx.getResources().getColor(R.color.sysTransparent));
        team1.setBackgroundColor(mCtx.getResources().getColor(R.color.sysTransparent));
        team1.setTypeface(null, Typeface.NORMAL);
	}

	public UscorePlayer[] getSquad1() {
		return squad1;
	}

	public void setSquad1(UscorePlayer[] squad1) {
		this.squad1 = squad1;
	}

	public UscorePlayer[] getSquad2() {
		return squad2;
	}

	public void setSquad2(UscorePlayer[] squad2) {
		this.squad2 = squad2;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public JSONObject getTokenDetail() {
		return tokenDetail;
	}

	public void setTokenDetail(JSONObject tokenDetail) {
		this.tokenDetail = tokenDetail;
	}

	/**
	 * Fetches the token details for this match and device, then starts the full match fetch.
	 */
	private class setupHomePageTask extends AsyncTask<String, Void, JSONObject> {

		private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

		public setupHomePageTask() {
		}

		protected JSONObject doInBackground(String... tokenUrl) {

			// Runs off the main thread and returns whatever the helper gives for the token URL.
			return httpJsonHelper.getJSONObjectAt(tokenUrl[0]);
		}

		protected void onPostExecute(JSONObject jsonObj) {
			// If reading im_owner fails, owner keeps its previous value and tokenDetail is not
			// set, but the match data is still fetched below.
			try {
				owner = jsonObj.getBoolean("im_owner");
				setTokenDetail(jsonObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GetFreshDataFromServer();
		}
	}
}
