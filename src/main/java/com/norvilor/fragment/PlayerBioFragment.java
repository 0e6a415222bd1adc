/*
 * Shows a player's biography page: age, height, weight, profile text, honours, links, former teams
 * and recent matches, each row opening another screen when tapped. Player JSON comes from the host
 * PlayerTabsActivity. ReadytoLoad starts setupPageTask, which parses the JSON off the main thread
 * and then fills the cached views on the main thread. A load runs when onCreateView finds the data
 * already flagged as changed, and again whenever the shared player-data observable notifies
 * update(); the fragment registers in onResume and unregisters in onDestroy. isLive stops a
 * finished task from touching views after onDestroyView.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeIntents;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.activity.URClubTabActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.data.URPlayerDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.model.PlayerBio;
import com.norvilor.model.PlayerBioTeam;
import com.norvilor.model.RecentMatch;
import com.norvilor.network.HttpJsonHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class PlayerBioFragment extends Fragment implements View.OnClickListener, Observer {
	private Context mCtx;
	private Resources res;
	private PreferenceHelper prefHelper;
	private LayoutInflater inflater;
	/**
	 * Written by the background task and read in onPostExecute on the main thread.
	 */
	private RecentMatch[] recent_matches;
	private DataBaseHelper mDb;
	/**
	 * Maps match id to match so a row's click listener can rebuild the intent extras from the id
	 * in its tag; rebuilt on each setRecentMatch.
	 */
	private HashMap<String, RecentMatch> match_hash; 

	private RelativeLayout progressRel;
	private LinearLayout matchLin, teamsLin, websiteLin,playerbio;
	private View mView,honsDiv;

	private TextView height_sv, height_lv, weight_sv, weight_lv, birth_sv,
			birth_lv,bio,playerBioText,playerHonours;

	private TextView match_text, teamsTxt, websites;

	/**
	 * True from onCreateView until onDestroyView; onPostExecute does nothing while it is false.
	 */
	private boolean isLive;
	/*
	 * used as ID's in new views
	 */
	private final static int URL_ID = 9999, TEAM_ID = 9998;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() != null) {
			mCtx = getActivity().getApplicationContext();
		}
		// Used to turn team ids into names for the recent-match rows.
		mDb = new DataBaseHelper(mCtx);
		res = mCtx.getResources();
		isLive = true;
		prefHelper = new PreferenceHelper(mCtx);

	}

    /**
     * Requires the host to be a PlayerTabsActivity. Each call starts a new task, so several loads
     * can overlap; each clears its rows before adding new ones.
     */
    private void ReadytoLoad() {
        JSONObject player_details = ((PlayerTabsActivity)getActivity()).getPlayerDetails();
        new setupPageTask(player_details).execute();
    }


    @Override
    public void onResume() {
        super.onResume();
        PlayerTabsActivity playerTabsActivity = (PlayerTabsActivity)getActivity();
        if(playerTabsActivity!=null)
            playerTabsActivity.trackTab(playerTabsActivity.getBaseTrackStr()
                    +"Bio");
        // Observable.addObserver skips an observer that is already registered, so repeated resumes
        // register once. Removal happens only in onDestroy, so updates still trigger reloads while
        // the fragment is paused.
        URPlayerDataObserver.getInstance().addObserver(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        URPlayerDataObserver.getInstance().deleteObserver(this);
    }

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so setWebsites, setRecentMatch and setTeams can inflate row layouts later.
		this.inflater = inflater;
		// Reset here because a fragment whose view was destroyed and rebuilt reuses the cached
		// mView.
		isLive = true;
		if (mView == null) {
			mView = inflater.inflate(R.layout.player_bio, container, false);
			progressRel = (RelativeLayout) mView
					.findViewById(R.id.player_progress_relative);
			playerBioText=(TextView)mView.findViewById(R.id.player_bio_bio_text);
			playerHonours=(TextView)mView.findViewById(R.id.player_bio_honours);
			playerbio=(LinearLayout)mView.findViewById(R.id.player_bio_bio);
			websiteLin = (LinearLayout) mView
					.findViewById(R.id.player_bio_websites);
			matchLin = (LinearLayout) mView
					.findViewById(R.id.player_bio_match);
			match_text = (TextView) mView
					.findViewById(R.id.player_bio_recent_match);
			teamsLin = (LinearLayout) mView
					.findViewById(R.id.player_bio_clubs);

			websites = (TextView) mView
					.findViewById(R.id.player_bio_websites_text);
			teamsTxt = (TextView) mView
					.findViewById(R.id.player_bio_teams_text);

			honsDiv=mView.findViewById(R.id.player_bio_hon_div);
			bio=(TextView)mView.findViewById(R.id.bio_header);

			birth_lv = (TextView) mView.findViewById(R.id.ages);
			birth_sv = (TextView) mView.findViewById(R.id.age_smalls);
			height_lv = (TextView) mView.findViewById(R.id.heights);
			height_sv = (TextView) mView.findViewById(R.id.height_smalls);
			weight_lv = (TextView) mView.findViewById(R.id.weights);
			weight_sv = (TextView) mView.findViewById(R.id.weight_smalls);

			// The player's data can arrive before this page exists and observes it.
			if (URPlayerDataObserver.getInstance().isDataChanged()) {
				ReadytoLoad();
			}
		}
		return mView;
	}

	/*
	 * Inner async class to load unchangable objects
	 */
	private class setupPageTask extends AsyncTask<Void, Void, Void> {
		JSONObject json;
		private PlayerBio b;

		public setupPageTask(JSONObject json) {
			this.json = json;
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Both results are assigned here and read only after the task finishes. A null b skips
			// the bio sections, and null recent_matches hides the match section.
			HttpJsonHelper h = new HttpJsonHelper();
			recent_matches = h.getPlayerRecentMatchFromObj(json);
			b = h.getPlayerBioFromObj(json, mCtx);

			return null;
		}

		protected void onPostExecute(Void arg0) {
			if (!isLive) {
				return;
			}

			if (b != null) {
				// Rows are cleared before being appended, so running this task again does not
				// add duplicate website, team and match rows.
				websiteLin.removeAllViews();
				teamsLin.removeAllViews();
				setStaticViews(b);
				setWebsites(b);
				setTeams(b.teams);
			}

			if (recent_matches != null) {
				matchLin.removeAllViews();
				setRecentMatch(recent_matches);
			} else {
				matchLin.setVisibility(View.GONE);
				match_text.setVisibility(View.GONE);
			}

			// The spinner is hidden even when parsing returned no bio.
			progressRel.setVisibility(View.GONE);

		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		isLive = false;
	}

	private void setStaticViews(PlayerBio p) {
		try {

			int age = 0;
			String date_string,date_m,date_d;
			// Missing values arrive as the literal text "null". Otherwise the year is read from
			// characters 0 to 3, the month from 5 to 6 and the day from 8 to 9.
			if (!p.date_of_birth.equals(new String("null"))) {
				date_string=p.date_of_birth.substring(0, 4);
				date_m=p.date_of_birth.substring(5, 7);
				date_d=p.date_of_birth.substring(8, 10);
				// Age starts as the year difference and drops by one if this year's birthday is
				// still ahead. Example: birth month 7, day 15, while today is month 7, day 10,
				// gives the difference minus 1.
				age = Calendar.getInstance(Locale.UK).get(Calendar.YEAR)-Integer.parseInt(date_string);
				date_m.replaceFirst("^0+(?!$)", "");
				date_d.replaceFirst("^0+(?!$)", "");

				// Calendar.MONTH counts from 0, so 1 is added to compare with the parsed month.
				int current_date = Calendar.getInstance().get(Calendar.MONTH) + 1;

				if (Integer.parseInt(date_m)>current_date) {
					age = age - 1;
				} else if (Integer.parseInt(date_m)==current_date) {
					if (Integer.parseInt(date_d) > Calendar.getInstance().get(
							Calendar.DAY_OF_MONTH)) {
						age = age - 1;
					}
				}
			}
			else {
				date_string="N/A";
				date_m="N/A";
				date_d="N/A";
			}

			// Height is parsed and multiplied by 100 to get cm. Example: "1.80" gives 180 cm; 180
			// / 30.48 = 5.9 gives 5 ft; 180 / 2.54 = 70.87 in, minus 60, gives 10; the result is
			// 180cm and 5ft10". A parsed value of 0 also shows N/A.
			double c = p.getHeight().equals(new String("null")) ? 0 : Double.parseDouble(p.getHeight()) * 100;
			int cm = (int) c;
			if (!p.getHeight().equals(new String("null")) && cm != 0) {
				
				int cm1 = (int) (Double.parseDouble(p.getHeight()) * 100);
				double inches = cm1 / 2.54;
				int feet = (int) (cm1 / 30.48);
				int remainingInches = (int) (inches - (feet * 12));
				height_lv.setText(Integer.toString(cm1) + "cm");
				height_sv.setText(feet + "ft" + remainingInches + "\"");
			} else {
				height_lv.setText("N/A");
				height_sv.setText("");
			}
			if (!p.date_of_birth.equals(new String("null"))) {
				birth_lv.setText(Integer.toString(age)+" "+res.getString(R.string.years));
				birth_sv.setText(date_d + "/" + date_m + "/" + date_string);
			} else {
				birth_lv.setText("N/A");
				birth_sv.setText("");
			}
			if (!p.weight.equals(new String("null"))) {

				// Example for "80": 80 × 0.1575 = 12.6 gives 12 st; 80 × 2.2046 = 176.4, minus 12
				// × 14 = 168, gives 8, so the text is 12st8lbs.
				double st = (Double.parseDouble(p.weight) * 0.15747304441777);
				double lb = (Double.parseDouble(p.weight) * 2.20462262);
				int stones = (int) (st);
				weight_lv.setText(p.weight + "kg");
				weight_sv.setText(stones + "st" + (int) (lb - (stones * 14))
						+ "lbs");
			} else {
				weight_lv.setText("N/A");
				weight_sv.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A profile of at most one character hides the whole bio header, container and text.
		if(p != null && p.profile != null){
		if(p.profile.length() <= 1){
			playerbio.setVisibility(View.GONE);
		    playerBioText.setVisibility(View.GONE);
		    bio.setVisibility(View.GONE);
		}else{
			playerBioText.setText(p.profile);
		  }
		}

		// Honours use the same "null" text marker; when absent the divider is hidden too.
		if(p.honours.equals("null")){
		honsDiv.setVisibility(View.GONE);
		playerHonours.setVisibility(View.GONE);
		}else{
		playerHonours.setText(p.honours);
		}
	}

	private void setWebsites(PlayerBio p) {
		// Each link row is added only when its value is not the text "null".
		if (p.youtube.equals("null") && p.website.equals("null")) {
			websiteLin.setVisibility(View.GONE);
			websites.setVisibility(View.GONE);

		} else {
			if (!p.youtube.equals("null")) {
				View v = inflater.inflate(R.layout.player_bio_website, null);
				((TextView) v.findViewById(R.id.player_bio_website))
						.setText(mCtx.getResources().getString(R.string.youtube));
				((ImageView) v.findViewById(R.id.image_id))
						.setBackgroundResource(R.drawable.iconyoutube);
				v.setTag(p.youtube);
				// Copied to a final local so the anonymous listener can capture it; the value is
				// passed as a YouTube user name to build the intent.
				final String video = p.youtube;
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = YouTubeIntents.createUserIntent(getActivity(),video);
						startActivity(intent);
					}
				});
				websiteLin.addView(v);
				// Passing websiteLin as the root attaches the divider directly to it after the
				// row.
				inflater.inflate(R.layout.player_bio_div, websiteLin);
			}
			if (!p.website.equals("null")) {
				View v = inflater.inflate(R.layout.player_bio_website, null);
				((TextView) v.findViewById(R.id.player_bio_website))
						.setText(mCtx.getResources().getString(R.string.personal_website));
				((ImageView) v.findViewById(R.id.image_id))
						.setBackgroundResource(R.drawable.iconwebsite);
				v.setTag(p.website);
				// The website and Facebook rows share URL_ID, and onClick opens the URL held in
				// the tag.
				v.setId(URL_ID);
				v.setOnClickListener(this);
				websiteLin.addView(v);
				inflater.inflate(R.layout.player_bio_div, websiteLin);
			}
			if (!p.facebook.equals("null")) {
				View v = inflater.inflate(R.layout.player_bio_website, null);
				((TextView) v.findViewById(R.id.player_bio_website))
						.setText(mCtx.getResources().getString(R.string.facebook));
				((ImageView) v.findViewById(R.id.image_id))
						.setBackgroundResource(R.drawable.iconfacebook);
				v.setTag(p.facebook);
				v.setId(URL_ID);
				v.setOnClickListener(this);
				websiteLin.addView(v);
			}
		}
	}

	private void setRecentMatch(RecentMatch[] match) {

		// An empty array hides the section; a null array never reaches here because onPostExecute
		// hides the section first.
		if (match.length < 1) {
			matchLin.setVisibility(View.GONE);
			match_text.setVisibility(View.GONE);
		} else {
			// A null entry is skipped. With a duplicate match id the last match is stored, so rows
			// sharing that id open the same data.
			this.match_hash = new HashMap<String, RecentMatch>(match.length);
			for (RecentMatch m : match) {
				if (m == null) continue;
				match_hash.put(m.getMatch_id(), m);
			}
			for (int i = 0; i < match.length; i++) {
				if (match[i] == null) continue;
				View v = inflater.inflate(R.layout.match_recent_item, null);
				ImageView league_logo = (ImageView) v
						.findViewById(R.id.match_recent_league_icon);
				TextView team1 = (TextView) v.findViewById(R.id.match_recent_team1);
				TextView team2 = (TextView) v.findViewById(R.id.match_recent_team2);
				TextView team1_score = (TextView) v
						.findViewById(R.id.match_recent_team1_score);
				TextView team2_score = (TextView) v
						.findViewById(R.id.match_recent_team2_score);
				// The league logo address is a fixed image path with the league id appended.
				String league_id = match[i].getLeague_id();
				String match_id = match[i].getMatch_id();
				String url_leagueLogo = "https://www.sportshub.example/images/entities/4/5/" + league_id;
				ImageLoader.getInstance()
						.displayImage(url_leagueLogo, league_logo);
				String team1Name = mDb.getTeamName(match[i].getTeam1_id());
				String team2Name = mDb.getTeamName(match[i].getTeam2_id());
				String team1Score = match[i].getTeam1_score();
				String team2Score = match[i].getTeam2_score();
				mDb.close();
//				typeface sets
				if (prefHelper.getSdkVersion()>=23){
					// Both scores must parse as integers. Team 1's name is bold only when its
					// score is strictly higher; a tie bolds team 2's name.
					if (Integer.parseInt(match[i].getTeam1_score()) > Integer
							.parseInt(match[i].getTeam2_score())) {
						team1.setTextAppearance(R.style.Bold);
						team2.setTextAppearance(R.style.Not_Bold);
						team1_score.setTextAppearance(R.style.Bold);
						team2_score.setTextAppearance(R.style.Not_Bold);
					} else {
						team1.setTextAppearance(R.style.Not_Bold);
						team2.setTextAppearance(R.style.Bold);
						team1_score.setTextAppearance(R.style.Bold);
						team2_score.setTextAppearance(R.style.Not_Bold);
					}
				}else{
					if (Integer.parseInt(match[i].getTeam1_score()) > Integer
							.parseInt(match[i].getTeam2_score())) {
						team1.setTextAppearance(mCtx,R.style.Bold);
						team2.setTextAppearance(mCtx,R.style.Not_Bold);
						team1_score.setTextAppearance(mCtx,R.style.Bold);
						team2_score.setTextAppearance(mCtx,R.style.Not_Bold);
					} else {
						team1.setTextAppearance(mCtx,R.style.Not_Bold);
						team2.setTextAppearance(mCtx,R.style.Bold);
						team1_score.setTextAppearance(mCtx,R.style.Bold);
						team2_score.setTextAppearance(mCtx,R.style.Not_Bold);
					}
				}
				
				Calendar date_object = match[i].getKickoffCalendar();
				String[] months = mCtx.getResources().getStringArray(R.array.months_abbrv);
				StringBuilder sb = new StringBuilder();
				// Calendar.MONTH is 0-based and indexes the abbreviation array directly, so the
				// array must hold twelve entries in calendar order. The label is the abbreviation,
				// a space, then the day.
				sb.append(months[date_object.get(Calendar.MONTH)]);
				sb.append(' ');
				sb.append(date_object.get(Calendar.DAY_OF_MONTH));
				team1.setText(team1Name);
				team2.setText(team2Name);
				team1_score.setText(team1Score);
				team2_score.setText(team2Score);
				String minutesPlayed = match[i].getPlay_time();
				TextView kickoff_text = (TextView) v
						.findViewById(R.id.match_recent_vert);
				kickoff_text.setText(sb);
				TextView times_played = (TextView) v
						.findViewById(R.id.player_play_time);
				times_played.setText(mCtx.getResources().getString(R.string.played_for)
						+ minutesPlayed + " "+mCtx.getResources().getString(R.string.minutes));
				// The listener reads the match id back from the tag and looks up the full match in
				// match_hash.
				v.setTag(match_id);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String match_id = v.getTag().toString();

						RecentMatch m = match_hash.get(match_id);

						Intent i = new Intent(mCtx,
								MatchTabsActivity.class);
						i.putExtra("id", match_id);
						// Fixed extras; the status value and the text "null" for the league group
						// are passed as given.
						i.putExtra("status", "4");
						i.putExtra("kickoff", Integer.toString(m.getKickoff()));
						i.putExtra("team1_score", m.getTeam1_score());
						i.putExtra("team2_score", m.getTeam2_score());
						i.putExtra("team1_id", m.getTeam1_id());
						i.putExtra("team2_id", m.getTeam2_id());
						i.putExtra("league_id", m.getLeague_id());
						i.putExtra("league_group_id", "null");
						// The activity is started from the application context, which needs a new
						// task flag.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}

				});
				matchLin.addView(v);
			}
		}
	}

	/*
	 * teams can be club or other
	 */
	private void setTeams(PlayerBioTeam[] teams) {
		// Unlike the match list, this method has no null-array check.
		if (teams.length < 1) {
			teamsLin.setVisibility(View.GONE);
			teamsTxt.setVisibility(View.GONE);
		} else {

			for (int i = 0; i < teams.length; i++) {
				String team_logo = teams[i].getTeamPictureUrl();
				View v = inflater
						.inflate(R.layout.player_bio_played_for, null);
				// When from_date is the text "null" the date line is hidden; to_date is shown as
				// given, without the same check.
				if (!teams[i].from_date.equals("null")) {
					String startDate = teams[i].from_date;
					String endDate = teams[i].to_date;
					TextView tv = (TextView) v
							.findViewById(R.id.player_bio_played_date);
					tv.setText(startDate + " - " + endDate);
				} else {
					View rem = v.findViewById(R.id.player_bio_played_date);
					rem.setVisibility(View.GONE);
				}
				TextView playedClubName = (TextView) v
						.findViewById(R.id.player_bio_played_club);
				playedClubName.setText(teams[i].getName());
				ImageView team_img = (ImageView) v
						.findViewById(R.id.player_team_img);
				// The team object itself is the tag; onClick casts it back to decide which screen
				// to open.
				v.setTag(teams[i]);
				v.setId(TEAM_ID);
				v.setOnClickListener(this);

				// Club rows load a logo built from the club id on a fixed image path; other teams
				// use their own picture URL.
				if (teams[i].isClub) {
					String team_id = "https://www.sportshub.example/images/entities/22/6/" + teams[i].getClub_id();
					ImageLoader.getInstance().displayImage(team_id, team_img);
				} else {
					ImageLoader.getInstance().displayImage(team_logo, team_img);
				}
				teamsLin.addView(v);
				// divider only between entries
				if (i + 1 < teams.length){
					inflater.inflate(R.layout.player_bio_div, teamsLin);
				}
			}
		}
	}

	/**
	 * Handles rows built with URL_ID or TEAM_ID; any other ID falls through without action.
	 */
	public void onClick(View v) {
		int btn_id = v.getId();
		switch (btn_id) {
		case URL_ID:
			Intent webviewIntent = new Intent(getActivity(), WebViewActivity.class);
			webviewIntent.putExtra("url", (String) v.getTag());
			webviewIntent.putExtra("title", "SportsHub");
			webviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(webviewIntent);
			break;
		case TEAM_ID:
			PlayerBioTeam team = (PlayerBioTeam) v.getTag();
			// Club rows open the club screen with club_id, and other teams open the team screen
			// with team_id.
			if (team.isClub) {
				Intent clubIntent = new Intent(getActivity(), URClubTabActivity.class);
				clubIntent.putExtra("club_id", team.club_id);
				clubIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(clubIntent);
				
			} else {
				Intent teamIntent = new Intent(getActivity(), TeamTabsActivity.class);
				teamIntent.putExtra("team_id", team.getId());
				teamIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(teamIntent);
			}
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		ReadytoLoad();

	}
}
