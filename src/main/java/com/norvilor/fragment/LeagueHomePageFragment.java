/*
 * Shows a league's home tab: two web views whose URLs are built in onCreate from the league id,
 * device token and country, plus native tiles for news, teams, the current trophy holder and a
 * calendar subscription. The fragment registers with URLeagueDataObserver in onResume and
 * unregisters in onDestroy. Each notification runs setupDataTask, whose onPostExecute reads league
 * details and matches from the hosting LeagueTabsActivity and then calls startup,
 * CheckCalendarView and setupWebView, in that order. onCreateView inflates the layout once and
 * hides the optional tiles, and the later data calls reveal the ones that apply. The isLive flag
 * stops that data work from running while no view exists.
 */
package com.norvilor.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norvilor.R;
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.activity.LeagueTeamsActivity;
import com.norvilor.activity.SingleNewsActivity;
import com.norvilor.activity.TeamHeadToHeadActivity;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.data.URLeagueDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.CalenderHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.model.Match;
import com.norvilor.model.Team;
import com.norvilor.model.WebViewHandler;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.utility.WebViewZoom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueHomePageFragment extends Fragment implements Observer {
	private WebViewHandler webVh;
	private PreferenceHelper prefHelper;
	private Context mCtx;
	private View mView;
	private WebViewZoom topView;
	private WebViewZoom bottomView;
	/**
	 * Layout tiles; most of them are hidden in onCreateView, and only the trophy, calendar and
	 * head-to-head tiles can be shown again by later code.
	 */
	private RelativeLayout progressRel,matchaRel,matchbRel,socialRel,trophyRel,teamRel,ticketRel,calendarRel,supportRel,voteRel,predictRel,newsRel,videoRel,topVideoRel;
	/**
	 * Matches not flagged as recent, rebuilt by CheckCalendarView and handed to the calendar
	 * helper; it holds an empty array, not null, when there are none.
	 */
	private Match[] comingMatchArray;
	private HttpJsonHelper httpJsonHelper;
	private CalenderHelper calHelper;
	private DataBaseHelper mDb;
	private ImageView headImg,timeImg,toparrow,line;
	private TextView date,news,holderName,headTv,predictTitle,subText;
	/**
	 * from, to, holder and name are filled by startup from the league JSON; holder holds the text
	 * "null" when the league has no current holder.
	 */
	private String topUrl,bottomUrl,leagueId,from, to, holder, name;
	/**
	 * True between onCreateView and onDestroyView; setupDataTask checks it before touching any
	 * view.
	 */
	private boolean isLive;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() != null) {
			mCtx = getActivity().getApplicationContext();
			// The league id comes from the host activity's intent extras under "league_id" and
			// feeds both content URLs built below.
			leagueId = getActivity().getIntent().getExtras().getString("league_id");
		}
		httpJsonHelper = new HttpJsonHelper();		
		calHelper = new CalenderHelper(mCtx,getActivity());
		prefHelper = new  PreferenceHelper(mCtx);
		String token = prefHelper.GetDeviceUUID();
		String country = getResources().getConfiguration().locale.getCountry();
		// For example, league id 12, token abc and country US give
		// .../content-above/12?token=abc&country=US; bottomUrl differs only in the content-below
		// path.
		topUrl = "https://m.norvilor.com/app/league/content-above/"+leagueId+"?token="+token+"&country="+country;
		bottomUrl = "https://m.norvilor.com/app/league/content-below/"+leagueId+"?token="+token+"&country="+country;
		isLive = true;
	}
	/**
	 * Called on every observer notification; the data work runs later, in the task's
	 * onPostExecute, on the main thread.
	 */
	public void readyToLoad(){
		new setupDataTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated tree is cached, so returning to this tab reuses the same views and their
		// listeners instead of looking them up again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.league_home_page, container, false);
			progressRel = (RelativeLayout) mView.findViewById(R.id.league_home_progress_relative);
			trophyRel = (RelativeLayout) mView.findViewById(R.id.league_home_trophy);
			topView = (WebViewZoom) mView.findViewById(R.id.league_home_top_webview);
			bottomView = (WebViewZoom) mView.findViewById(R.id.league_home_bottom_webview);
			date = (TextView) mView.findViewById(R.id.league_from_to);
			news = (TextView) mView.findViewById(R.id.league_home_news_text);
			holderName = (TextView) mView.findViewById(R.id.league_trophy);
			newsRel = (RelativeLayout) mView.findViewById(R.id.league_home_news); 
			line = (ImageView) mView.findViewById(R.id.league_home_trophy_line);
			teamRel = (RelativeLayout) mView.findViewById(R.id.league_home_teams);
			matchaRel = (RelativeLayout) mView.findViewById(R.id.team_home_match_a);
			matchbRel = (RelativeLayout) mView.findViewById(R.id.team_home_match_b);
			ticketRel = (RelativeLayout) mView.findViewById(R.id.team_home_ticketRel);
			supportRel = (RelativeLayout) mView.findViewById(R.id.team_home_suportRel);
			socialRel = (RelativeLayout) mView.findViewById(R.id.team_home_socialRel);
			videoRel = (RelativeLayout) mView.findViewById(R.id.team_home_videoRel);
			timeImg = (ImageView) mView.findViewById(R.id.league_from_to_id);
			toparrow = (ImageView) mView.findViewById(R.id.match_home_top_arrow);
			Button checkIn = (Button) mView.findViewById(R.id.checkinButton);
			predictRel = (RelativeLayout) mView.findViewById(R.id.match_predictRel);
			headTv = (TextView) mView.findViewById(R.id.team_home_video_text);
			headImg = (ImageView) mView.findViewById(R.id.team_home_video_image);
			voteRel = (RelativeLayout) mView.findViewById(R.id.matchpredictprecentvote);
			predictTitle = (TextView) mView.findViewById(R.id.matchpredicttxt);
			calendarRel = (RelativeLayout) mView.findViewById(R.id.team_home_calenderRel);
			subText = (TextView) mView.findViewById(R.id.team_home_calendar_text);
			topVideoRel = (RelativeLayout) mView.findViewById(R.id.video_rel_home);
			topVideoRel.setVisibility(View.GONE);
			calendarRel.setVisibility(View.GONE);
			voteRel.setVisibility(View.GONE);
			predictTitle.setVisibility(View.GONE);
			predictRel.setVisibility(View.GONE);
			checkIn.setVisibility(View.GONE);
			matchaRel.setVisibility(View.GONE);
			matchbRel.setVisibility(View.GONE);
			ticketRel.setVisibility(View.GONE);
			supportRel.setVisibility(View.GONE);
			socialRel.setVisibility(View.GONE);
			videoRel.setVisibility(View.GONE);
			toparrow.setVisibility(View.GONE);
			trophyRel.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			//Below lollipop the top web view stays hidden until its page has loaded
			if(prefHelper.getSdkVersion() < 21){
				topView.setVisibility(View.GONE);
			}
			// When both the preference check and the fixed league id match, the video tile is
			// repurposed as a head-to-head link with a teams icon.
			if (prefHelper.isSamgSungVerison() && leagueId.equals("1644")) {
				videoRel.setVisibility(View.VISIBLE);
				headTv.setText(R.string.head_to_head);
				
				Drawable d = ContextCompat.getDrawable(mCtx, R.drawable.menu_icon_teams);				
				headImg.setImageDrawable(d);
				videoRel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						checkIfPageEnabled();
						Intent intent = new Intent(mCtx, TeamHeadToHeadActivity.class);
						intent.putExtra("league_id", leagueId);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(intent);
                        
					}
				});
			}
		}
		// Set again here because onDestroyView clears it while the cached view is kept and
		// returned again.
		isLive = true;
		return mView;
	}
	/**
	 * Both web views get the same settings: JavaScript on, plugins only below API 18, overview
	 * mode on and wide viewport off. Only the top view toggles its visibility around page loads.
	 */
	private void setupWebView(){
		int sdkVersion = Build.VERSION.SDK_INT;		
		topView.getSettings().setJavaScriptEnabled(true);
		if(sdkVersion<18){
			topView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		topView.getSettings().setLoadWithOverviewMode(true);
		topView.getSettings().setUseWideViewPort(false);
		topView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String clickUrl) {
				webVh = new WebViewHandler(mCtx, clickUrl);
				return webVh.loadPage();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				//if less than lollipops
				if(prefHelper.getSdkVersion() < 21){
					//hide the view while the page loads
					view.setVisibility(View.INVISIBLE);
				}

			}
			@Override
			public void onPageFinished(WebView view, String url) {
				//if less than lollipops
				if(prefHelper.getSdkVersion() < 21){
					//show the view once the page has loaded
					view.setVisibility(View.VISIBLE);
					topView.setVisibility(View.VISIBLE);
				}
			}
			
		});
		// The client is set before loadUrl so that its callbacks also cover the first load.
		topView.loadUrl(topUrl);
		bottomView.getSettings().setJavaScriptEnabled(true);
		if(sdkVersion<18){
			bottomView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		bottomView.getSettings().setLoadWithOverviewMode(true);
		bottomView.getSettings().setUseWideViewPort(false);
		bottomView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String clickUrl) {
				webVh = new WebViewHandler(mCtx, clickUrl);
				return webVh.loadPage();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			@Override
			public void onPageFinished(WebView view, String url) {
			}
			
		});
		bottomView.loadUrl(bottomUrl);
	}
	/**
	 * Uses request code 2 for both calendar permissions. The first request fires only when either
	 * permission is missing and no rationale is due for writing; the second fires whenever
	 * hasPermissions reports a missing one.
	 */
	private void requestPermission() {

		if ((ContextCompat.checkSelfPermission(mCtx, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mCtx, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
				&& !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.WRITE_CALENDAR)) {

				ActivityCompat.requestPermissions(getActivity(),
						new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR}, 2);
		}
		String[] PERMISSIONS = {
				Manifest.permission.WRITE_CALENDAR,
				Manifest.permission.READ_CALENDAR
		};

		if (!hasPermissions(mCtx, PERMISSIONS)) {
			ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 2);
		}
	}

	/**
	 * Returns true below API 23 or when the context or the array is null, and also for an empty
	 * array; otherwise it returns false at the first permission not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					calHelper.addedMatchesToCalendar(comingMatchArray);
				}
				return;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cast assumes the host is LeagueTabsActivity. java.util.Observable.addObserver skips
		// an observer that is already registered, so repeated resumes do not stack registrations.
		LeagueTabsActivity activity = (LeagueTabsActivity) getActivity();
		activity.trackTab(activity.getBaseTrackStr() + "HomePage");
		URLeagueDataObserver.getInstance().addObserver(this);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the flag makes any task that is still pending skip its view updates.
		isLive = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because the observer is removed only here, notifications that arrive while the fragment
		// is paused still start a data task.
		URLeagueDataObserver.getInstance().deleteObserver(this);


	}
	/**
	 * Converts the JSON, keeps the matches not flagged as recent and shows the subscribe tile only
	 * if some remain. For example, 10 matches with 7 recent leave 3 coming matches and the tile is
	 * shown; with 0 left the tile stays hidden.
	 */
	private void CheckCalendarView(JSONArray matches){
		Match[] m = httpJsonHelper.getMatchesFromJsonArray(matches);
		List<Match> myList = new ArrayList<Match>();
		if(m.length >= 0){
			for (Match match : m) {
				if (!match.isRecentMatch()) {
					myList.add(match);
				}
			}
			if (myList.size() > 0) {
				comingMatchArray = myList.toArray(new Match[0]);
			} else {
				comingMatchArray = new Match[0];
			}
			if(comingMatchArray.length>0){
				calendarRel.setVisibility(View.VISIBLE);
				subText.setText(mCtx.getResources().getString(R.string.league_subscribe));
				calendarRel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						ShowCalenderAlert();
					}
				});
			}
		}

	}	
	/**
	 * The permission state is captured when the dialog is built and checked when the user presses
	 * the positive button: with both permissions granted it adds the matches, otherwise it
	 * requests them.
	 */
	private void ShowCalenderAlert(){
		int permissionCheck = ContextCompat.checkSelfPermission(mCtx,
				Manifest.permission.WRITE_CALENDAR);
		int permissionCheck2 = ContextCompat.checkSelfPermission(mCtx,
				Manifest.permission.READ_CALENDAR);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Confirmation");
		builder.setMessage("Click Yes add to Calendar");
		String positiveText = mCtx.getResources().getString(R.string.okd);
		builder.setPositiveButton(positiveText,
				(dialog, which) -> {
					dialog.dismiss();
					if (permissionCheck == PackageManager.PERMISSION_GRANTED
							&& permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
						calHelper.addedMatchesToCalendar(comingMatchArray);
					} else {
						requestPermission();
					}
				});
		String negativeText = mCtx.getResources().getString(R.string.cancel);
		builder.setNegativeButton(negativeText,
				(dialog, which) -> dialog.dismiss());
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Reads four fields from the league JSON; a missing key throws and skips the rest of the
	 * setup, but the progress overlay is still hidden at the end.
	 */
	private void startup(JSONObject object){
		try{
			from = object.getString("from_date");
			to = object.getString("to_date");
			holder = object.getString("current_holder_id");
			name = object.getString("short_name");
			// Parsing uses the English locale for the yyyy-MM-dd input, while display uses the
			// default locale with an abbreviated month, so month names follow the device language.
			SimpleDateFormat dp = new SimpleDateFormat("dd MMM yyyy");
			Date fromD = (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)).parse(from);
			Date toD = (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(to));
            news.setText(String.format("%s %s", name, mCtx.getResources().getString(R.string.league_news)));
			date.setText(String.format("%s - %s", dp.format(fromD), dp.format(toD)));
			timeImg.setBackgroundResource(R.drawable.ico7calendar);
			newsRel.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					checkIfPageEnabled();				
					Intent intent = new Intent(mCtx, SingleNewsActivity.class);
					intent.putExtra("league_id", leagueId);
					intent.putExtra("news_type", "league_news");
					intent.putExtra(" news", ((LeagueTabsActivity)getActivity()).news);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCtx.startActivity(intent);

				}
				
			});
			// A holder equal to the text "null" means there is no current holder, so the trophy
			// tile and divider stay hidden.
			if(!holder.equals(new String("null"))){
				mDb = new DataBaseHelper(mCtx);
				Team team = null;
				// If the lookup throws, team stays null and the name call below fails and is only
				// printed, so the tile is still shown with its old text.
				try{
					team = mDb.getTeam(holder);

				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					holderName.setText(team.getName());	
				}catch(Exception e){
					e.printStackTrace();
				}
				trophyRel.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				trophyRel.setOnClickListener(view -> {
                    checkIfPageEnabled();
                    Intent intent = new Intent(mCtx, TeamTabsActivity.class);
                    intent.putExtra("team_id", holder);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(intent);
                });
			}
			teamRel.setOnClickListener(paramView -> {
                checkIfPageEnabled();
                Intent intent = new Intent(mCtx, LeagueTeamsActivity.class);
                intent.putExtra("league_id", leagueId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent); 
            });
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs after both catch blocks, so the spinner goes away whether or not parsing succeeded.
		progressRel.setVisibility(View.GONE);
	}
	/**
	 * doInBackground does nothing; the task only defers the setup to onPostExecute on the main
	 * thread, where the data is read from the activity.
	 */
	private class setupDataTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPostExecute(Void result) {
			if(isLive){
				JSONObject object = ((LeagueTabsActivity)getActivity()).getLeagueDetails();
				JSONArray matches = ((LeagueTabsActivity)getActivity()).getMatches();
				startup(object);
				CheckCalendarView(matches);
				setupWebView();
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}
	@Override
	public void update(Observable arg0, Object arg1) {
		readyToLoad();
	}
	private void checkIfPageEnabled(){
		if(!((LeagueTabsActivity) getActivity()).pageEnabled){
			return;
		}
	}
}
