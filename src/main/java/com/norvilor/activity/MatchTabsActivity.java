package com.norvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mmin18.widget.RealtimeBlurView;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.BaseTabAdapter;
import com.norvilor.data.URMatchDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.fragment.MatchHomePageFragment;
import com.norvilor.fragment.MatchTableFragment;
import com.norvilor.fragment.MatchTeamsFragment;
import com.norvilor.fragment.MatchTimeLineFragment;
import com.norvilor.fragment.MatchTwitterFragment;
import com.norvilor.fragment.URMatchChatFragment;
import com.norvilor.fragment.URMatchLeagueTableFragment;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.helper.URAllMatchlistHelper;
import com.norvilor.model.Campaign;
import com.norvilor.model.League;
import com.norvilor.model.MatchCampaign;
import com.norvilor.network.HttpJsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Match centre: loads the match from view2token, refreshes it while the match is live, and
 * hosts the home, timeline, teams, table, league, chat and twitter tabs, which read the match
 * data from the public fields below when URMatchDataObserver notifies them.
 */
public class MatchTabsActivity extends BaseTabSliderActivity {

    public String matchId, leagueID, status, refName, news, message;
    public String team1_id, team2_id, team1_name, team2_name;
    public String team1_colour1, team1_colour2, team2_colour1, team2_colour2;
    public int leagueGroupId, team1_score, team2_score;
    public JSONArray allEvents, allComments, team1_Squad, team2_Squad;
    public JSONObject commentators;
    public boolean mManagedByOpta, mPremium, homePageLoaded, twitterPage;
    public Boolean hideLive;
    public RelativeLayout rel;

    private JSONObject matchDetail;
    private String url;
    private String kickoff;
    private boolean firstLoad, scoreType;
    private Handler mHandler;
    private PreferenceHelper prefHelper;
    private MatchCampaign campaign;
    private URAdviewHelper adView;
    private HashMap<String, Campaign> tabCampaigns;
    private HashSet<String> blockedTabs;
    private MatchTeamsFragment teamsFrag;
    private MatchTwitterFragment twitterFrag;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            GetFreshDataFromServer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBundle = getIntent().getExtras();
        mDb = new DataBaseHelper(this);
        prefHelper = new PreferenceHelper(mCtx);
        mHandler = new Handler();
        rel = (RelativeLayout) findViewById(R.id.rel_in_slider);

        // The squad upgrade sheet blurs the tabs through tabBlurView, which the base layout lacks.
        tabBlurView = new RealtimeBlurView(this, null);
        tabBlurView.setVisibility(View.GONE);
        contentView.addView(tabBlurView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        matchId = mBundle.getString("id");
        leagueID = mBundle.getString("league_id");
        team1_id = mBundle.getString("team1_id");
        team2_id = mBundle.getString("team2_id");
        status = mBundle.getString("status");
        kickoff = mBundle.getString("kickoff");
        mManagedByOpta = mBundle.getBoolean("has_stats", false);
        hideLive = mBundle.getBoolean("future_match", false);
        firstLoad = true;
        tabCampaigns = new HashMap<>();
        blockedTabs = new HashSet<>();

        // Opened from a notification, the app may not have loaded campaigns, cached matches or the
        // device id yet.
        if (mBundle.getBoolean("from_notification", false)) {
            new CampaignHelper(mCtx).GetAllCampaignsFromSever();
            URAllMatchlistHelper.getInstance().getMatchesFromCache(mCtx);
            if (OpenUDID_manager.getOpenUDID() == null) {
                OpenUDID_manager.sync(MatchTabsActivity.this);
            }
        }
        URMatchDataObserver.getInstance().setDataChanged(false);

        mBlockImage.setImageResource(R.drawable.christ_block);
        mProgressRel.setVisibility(View.VISIBLE);
        fav_button.setTag(matchId);
        fav_button.setChecked(prefs.isFavourite(matchId, "4"));
        updateFavButton();

        MatchHomePageFragment homeFrag = new MatchHomePageFragment();
        MatchTimeLineFragment timelineFrag = new MatchTimeLineFragment();
        teamsFrag = new MatchTeamsFragment();
        MatchTableFragment tableFrag = new MatchTableFragment();
        URMatchLeagueTableFragment leagueFrag = new URMatchLeagueTableFragment();
        URMatchChatFragment chatFrag = new URMatchChatFragment();
        twitterFrag = new MatchTwitterFragment();

        titles = new String[]{"home", "timeline", "teams", "table", "league", "chat", "twitter"};
        icons = new int[]{R.xml.hometab, R.xml.timetab, R.xml.squadtab, R.xml.tabletab,
                R.xml.trophytab, R.xml.chattab, R.xml.twittertab};
        allFrags = new Fragment[]{homeFrag, timelineFrag, teamsFrag, tableFrag, leagueFrag,
                chatFrag, twitterFrag};
        for (Fragment frag : allFrags) {
            frag.setArguments(mBundle);
        }

        BaseTabAdapter adapter = new BaseTabAdapter(getSupportFragmentManager(), titles, icons, allFrags);
        mViewPager.setAdapter(adapter);
        // Every tab is kept alive, so each one is registered with URMatchDataObserver before the
        // match data arrives.
        mViewPager.setOffscreenPageLimit(allFrags.length - 1);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        tabs.setViewPager(mViewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (!firstLoad) {
                    updateAdView(titles[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        String token = OpenUDID_manager.getOpenUDID();
        if (token == null) {
            token = prefHelper.GetDeviceUUID();
        }
        String country = getResources().getConfiguration().locale.getCountry();
        url = "https://www.scorehub.example/api/match/view2token/" + matchId + "?token=" + token + "&country=" + country;
        // The first load starts once the pager has added the tabs, so each one is observing when
        // the data arrives.
        mViewPager.post(this::GetFreshDataFromServer);
    }

    /**
     * Reloads the match, notifies the tabs and, while the match is live, schedules the next
     * reload in 10 seconds.
     */
    public void GetFreshDataFromServer() {
        mHandler.removeCallbacks(refreshTask);
        JsonObjectRequest matchRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        setMatchDetail(response);
                        allEvents = response.getJSONArray("events");
                        // Only the first inner array of comments is kept.
                        allComments = response.getJSONArray("comments").getJSONArray(0);
                        team1_Squad = response.getJSONArray("team1_squad");
                        team2_Squad = response.getJSONArray("team2_squad");
                        commentators = response.optJSONObject("commentators");
                        status = Integer.toString(response.getInt("status"));
                        kickoff = Integer.toString(response.getInt("kickoff"));
                        team1_id = Integer.toString(response.getInt("team1_id"));
                        team2_id = Integer.toString(response.getInt("team2_id"));
                        team1_name = response.getString("team1_name");
                        team2_name = response.getString("team2_name");
                        team1_score = response.getInt("team1_score");
                        team2_score = response.getInt("team2_score");
                        team1_colour1 = response.getString("team1_colour1");
                        team1_colour2 = response.getString("team1_colour2");
                        team2_colour1 = response.getString("team2_colour1");
                        team2_colour2 = response.getString("team2_colour2");
                        refName = response.getString("referee_name");
                        leagueID = Integer.toString(response.getInt("league_id"));
                        leagueGroupId = response.isNull("league_group_id") ? 0 : response.getInt("league_group_id");
                        mManagedByOpta = response.optBoolean("has_stats", mManagedByOpta);
                        mPremium = response.optBoolean("premium", false);
                        mBlockLevel = response.optInt("block_level", mBlockLevel);
                    } catch (JSONException e) {
                        Log.d("JSON data", "Getting match detail data error occured: " + e.toString());
                        scheduleRetry();
                        return;
                    }

                    message = team1_name + " vs " + team2_name;
                    if (!"1".equals(status)) {
                        message = team1_name + " " + team1_score + " - " + team2_score + " " + team2_name;
                    }
                    updateHeader();

                    if (firstLoad) {
                        firstLoad = false;
                        setUp();
                    }
                    URMatchDataObserver.getInstance().setDataChanged(true);

                    if ("2".equals(status) || "3".equals(status) || "5".equals(status)) {
                        mHandler.postDelayed(refreshTask, 10000);
                    }
                }, error -> {
                    Log.d("Volley", "Get match data error: " + error.toString());
                    scheduleRetry();
                });
        AppController.getInstance().addToRequestQueue(matchRequest, "Match Json Data");
    }

    private void scheduleRetry() {
        if (firstLoad || "2".equals(status) || "3".equals(status) || "5".equals(status)) {
            mHandler.postDelayed(refreshTask, 10000);
        }
    }

    /**
     * Runs once, on the first load: tracking name, league details, campaigns and the premium
     * block.
     */
    private void setUp() {
        mProgressRel.setVisibility(View.GONE);
        baseTrackStr = "match/" + team1_name + "/" + team2_name + "/" + matchId + "/";

        try {
            League league = mDb.getLeague(leagueID);
            text3.setText(league.getName());
            scoreType = league.getScore().equals("1");
            setIcon(league.getLeaguePictureUrl("4"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDb.close();

        campaign = new HttpJsonHelper().getMatchCampainFromJsonArray(matchDetail);
        if (campaign != null) {
            news = campaign.getNews();
            getCampaign();
        }
        updateAdView(titles[mViewPager.getCurrentItem()]);
    }

    /**
     * Team names, then the kickoff time before the match or the score and period once it has
     * started.
     */
    private void updateHeader() {
        text1.setText(team1_name + " v " + team2_name);
        String period = "";
        switch (status) {
            case "1":
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm, EEE, d MMMM yy", Locale.getDefault());
                text2.setText(sdf.format(new Date(Long.parseLong(kickoff) * 1000)));
                return;
            case "2":
                period = getString(R.string.first_half);
                break;
            case "3":
                period = getString(R.string.second_half);
                break;
            case "4":
                period = getString(R.string.gameover);
                break;
            case "5":
                period = getString(R.string.half_time);
                break;
        }
        text2.setText(team1_score + " - " + team2_score + "  " + period);
    }

    private void getCampaign() {
        try {
            JSONArray allCamps;
            if (URAllCampaigns.getInstance().isHasDownloaded()) {
                allCamps = URAllCampaigns.getInstance().getAllCampaigns();
            } else {
                SharedPreferences sharedpreferences = mCtx.getSharedPreferences("ad_compaign", Context.MODE_PRIVATE);
                allCamps = new JSONArray(sharedpreferences.getString("campaign", null));
            }
            CampaignHelper camHelp = new CampaignHelper(mCtx, allCamps);
            for (String title : titles) {
                String campaignId = getCampaignId(title);
                // The server marks an absent campaign with the literal string "null".
                if (!campaignId.equals("null")) {
                    tabCampaigns.put(title, camHelp.getCampainObject(campaignId));
                }
            }

            // An ad above the twitter feed makes the fragment shorten its page.
            Campaign twitterCampaign = tabCampaigns.get("twitter");
            twitterPage = twitterCampaign != null && twitterCampaign.isAdSet() && twitterCampaign.getType() != 5;
            if (twitterPage) {
                twitterFrag.reloadWebView(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCampaignId(String title) {
        switch (title) {
            case "home":
                return campaign.getHome();
            case "timeline":
                return campaign.getEvent();
            case "teams":
                return campaign.getSquad();
            case "chat":
                return campaign.getChat();
            case "twitter":
                return campaign.getTwitter();
            default:
                return campaign.getTable();
        }
    }

    /**
     * Applies the premium block, then shows the selected tab's campaign; a type-5 campaign is
     * shown only once per tab.
     */
    public void updateAdView(String title) {
        if (mPremium && !prefHelper.checkIfPremium() && mBlockLevel == 3) {
            showTabBlockView();
        } else {
            hideTabBlockView();
        }

        rel.removeAllViews();
        if (adView != null) {
            adView.RemoveAllAds();
        }
        Campaign tabCampaign = tabCampaigns.get(title);
        if (tabCampaign == null || blockedTabs.contains(title)) {
            return;
        }
        adView = new URAdviewHelper(mCtx, tabCampaign, this);
        adView.GetAdsFromHelpler(rel);
        if (tabCampaign.getType() == 5) {
            blockedTabs.add(title);
        }
    }

    /**
     * Returns whether this match's league uses score type "1".
     */
    public boolean GetSystemScore() {
        return scoreType;
    }

    /**
     * The referee is the last row of the squad list.
     */
    public void viewReferee() {
        mViewPager.setCurrentItem(2);
        teamsFrag.scrollToBottom();
    }

    public JSONObject getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(JSONObject matchDetail) {
        this.matchDetail = matchDetail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_tabs_slider_fav) {
            updateFavButton();
            prefs.update((String) v.getTag(), "4");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opened from a notification there is no app screen beneath, so the main screen is
        // started.
        if (mBundle.getBoolean("from_notification", false)) {
            Intent intent = new Intent(mCtx, MainActivity.class);
            intent.putExtra("start_page", "1");
            intent.putExtra("outside_intent", "empty");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackTab("MatchTabActivity");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GetFreshDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the block after returning from a purchase that made the user premium.
        if (tabBlockView.getVisibility() == View.VISIBLE && prefHelper.checkIfPremium()) {
            hideTabBlockView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.RemoveAllAds();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(refreshTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(refreshTask);
        URMatchDataObserver.getInstance().deleteObservers();
    }
}
