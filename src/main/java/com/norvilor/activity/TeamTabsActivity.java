package com.norvilor.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.BaseTabAdapter;
import com.norvilor.data.URTeamDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.fragment.TeamHomePageFragment;
import com.norvilor.fragment.TeamLeagueFragment;
import com.norvilor.fragment.TeamMatchesFragment;
import com.norvilor.fragment.TeamPlayersFragment;
import com.norvilor.fragment.TeamTwitterFragment;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.model.Campaign;
import com.norvilor.model.Team;
import com.norvilor.model.TeamCampaign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Team detail screen with home, matches, squad, leagues and twitter tabs. The team view and its
 * matches are loaded from the server; the tabs read them through getTeamDetails and getMatches once
 * URTeamDataObserver reports them.
 */
public class TeamTabsActivity extends BaseTabSliderActivity {

    public boolean isPageEnabled;
    public boolean twitterPage;
    public boolean powerads;

    private String team_id;
    private Team team;
    private JSONObject teamDetails;
    private JSONArray matches;
    private boolean viewFinished;
    private boolean matchFinished;
    private boolean hasTwitter;
    private PreferenceHelper prefHelper;

    private TeamHomePageFragment homeFrag;
    private TeamMatchesFragment matchFrag;
    private TeamPlayersFragment playersFrag;
    private TeamLeagueFragment leagueFrag;
    private TeamTwitterFragment twitterFrag;

    private HashMap<String, Campaign> tabCampaigns;
    private HashSet<String> blockedTabs;
    private URAdviewHelper adView;

    public JSONObject getTeamDetails() {
        return teamDetails;
    }

    public JSONArray getMatches() {
        return matches;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getIntent().getExtras();
        mDb = new DataBaseHelper(this);

        team_id = mBundle.getString("team_id");
        prefHelper = new PreferenceHelper(mCtx);
        isPageEnabled = true;
        twitterPage = false;
        powerads = false;
        tabCampaigns = new HashMap<>();
        blockedTabs = new HashSet<>();

        URTeamDataObserver.getInstance().setDataChanged(false);
        homeFrag = new TeamHomePageFragment();
        matchFrag = new TeamMatchesFragment();
        playersFrag = new TeamPlayersFragment();
        leagueFrag = new TeamLeagueFragment();
        twitterFrag = new TeamTwitterFragment();

        mBlockImage.setImageResource(R.drawable.christ_block);
        setupTeam();

        String token = OpenUDID_manager.getOpenUDID();
        String country = getResources().getConfiguration().locale.getCountry();
        String teamMatchUrl = "https://www.sportsapp.example/api/team/matches/" + team_id;
        String teamViewUrl = "https://www.sportsapp.example/api/team/view/" + team_id + "?token=" + token + "&country=" + country;

        mProgressRel.setVisibility(View.VISIBLE);

        // Both requests must finish before the tabs are told the data is ready.
        JsonArrayRequest matchRequest = new JsonArrayRequest(teamMatchUrl, response -> {
            matchFinished = true;
            matches = response;
            startWhenReady();
        }, error -> {
            Log.d("Volley", "Team matches error: " + error.toString());
            matchFinished = true;
            matches = new JSONArray();
            startWhenReady();
        });

        JsonObjectRequest viewRequest = new JsonObjectRequest(Request.Method.GET, teamViewUrl, null,
                response -> {
                    viewFinished = true;
                    teamDetails = response;
                    try {
                        if (response.has("premium")) {
                            mPremium = response.getBoolean("premium");
                        }
                        if (response.has("block_level")) {
                            mBlockLevel = response.getInt("block_level");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startWhenReady();
                }, error -> {
                    Log.d("Volley", "Team view error: " + error.toString());
                    mProgressRel.setVisibility(View.GONE);
                });

        AppController.getInstance().addToRequestQueue(matchRequest, "TeamMatchJson");
        AppController.getInstance().addToRequestQueue(viewRequest, "TeamViewJson");
    }

    /**
     * Header from the local database, then the tabs: home only for a has-home flag of "1", twitter
     * only when the team has a twitter value.
     */
    private void setupTeam() {
        fav_button.setTag(team_id);
        fav_button.setChecked(prefs.isFavourite(team_id, "1"));
        updateFavButton();
        try {
            team = mDb.getTeam(team_id);
            mDb.close();
            text1.setText(team.getName());
            setIcon(team.getTeamPictureUrl("4"));
            baseTrackStr = "Team/" + team.getName() + "/";
        } catch (Exception e) {
            Log.d("set Exception", "Set team header:" + e.toString());
            baseTrackStr = "Team/" + team_id + "/";
        }

        ArrayList<String> titleList = new ArrayList<>();
        ArrayList<Integer> image = new ArrayList<>();
        ArrayList<Fragment> frags = new ArrayList<>();

        if (team != null && "1".equals(team.getStatus())) {
            titleList.add("home");
            image.add(R.xml.hometab);
            frags.add(homeFrag);
        }
        titleList.add("matches");
        image.add(R.xml.calendartab);
        frags.add(matchFrag);

        titleList.add("squad");
        image.add(R.xml.squadtab);
        frags.add(playersFrag);

        titleList.add("leagues");
        image.add(R.xml.trophytab);
        frags.add(leagueFrag);

        if (team != null && team.getTwitter() != null) {
            titleList.add("twitter");
            image.add(R.xml.twittertab);
            frags.add(twitterFrag);
            hasTwitter = true;
        }

        allFrags = frags.toArray(new Fragment[0]);
        titles = titleList.toArray(new String[0]);
        icons = new int[image.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = image.get(i);
        }

        BaseTabAdapter adapter = new BaseTabAdapter(getSupportFragmentManager(), titles, icons, allFrags);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(3);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);

        tabs.setViewPager(mViewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (viewFinished && matchFinished) {
                    updateAdView(titles[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void startWhenReady() {
        if (viewFinished && matchFinished) {
            mProgressRel.setVisibility(View.GONE);

            if (mPremium && !prefHelper.checkIfPremium() && mBlockLevel == 3) {
                showTabBlockView();
                isPageEnabled = false;
            }
            // The pager adds its pages at its first layout, so the tabs are told after it.
            mViewPager.post(() -> URTeamDataObserver.getInstance().setDataChanged(true));
            getCampaign();
        }
    }

    /**
     * Resolves the team's campaign ids into one campaign per tab and shows the current tab's ad.
     */
    private void getCampaign() {
        try {
            TeamCampaign campaign = new Gson().fromJson(teamDetails.getJSONObject("campaign").toString(), TeamCampaign.class);
            CampaignHelper helper = new CampaignHelper(mCtx, URAllCampaigns.getInstance().getAllCampaigns());
            String[] tabIds = {"home", campaign.getHome(), "matches", campaign.getCalendar(), "squad", campaign.getSquad(),
                    "leagues", campaign.getLeague(), "twitter", campaign.getTwitter()};
            for (int i = 0; i < tabIds.length; i += 2) {
                // The server sends a missing campaign as the text "null".
                if (tabIds[i + 1] != null && !tabIds[i + 1].equals("null")) {
                    tabCampaigns.put(tabIds[i], helper.getCampainObject(tabIds[i + 1]));
                }
            }

            Campaign twitterCampaign = tabCampaigns.get("twitter");
            if (twitterCampaign != null && twitterCampaign.isAdSet()) {
                twitterPage = twitterCampaign.getType() != 5;
                if (hasTwitter && twitterPage && twitterFrag.getView() != null) {
                    twitterFrag.reloadWebView(50);
                }
            }
            updateAdView(titles[mViewPager.getCurrentItem()]);
        } catch (Exception e) {
            Log.d("JSON exception", e.toString());
        }
    }

    /**
     * Applies premium blocking, then swaps in the tab's campaign ad. A type-5 campaign is shown
     * once per tab.
     */
    public void updateAdView(String title) {
        hideBlur();
        if (mPremium && !prefHelper.checkIfPremium() && mBlockLevel == 3) {
            showTabBlockView();
        } else if (tabBlockView.getVisibility() == View.VISIBLE) {
            hideTabBlockView();
        }
        if (title.equals("matches")) {
            showBlur();
        }

        rel.removeAllViews();
        if (adView != null) {
            adView.RemoveAllAds();
        }
        Campaign tabCampaign = tabCampaigns.get(title);
        if (tabCampaign != null && !blockedTabs.contains(title)) {
            adView = new URAdviewHelper(mCtx, tabCampaign, this);
            adView.GetAdsFromHelpler(rel);
            if (tabCampaign.getType() == 5) {
                blockedTabs.add(title);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_tabs_slider_fav) {
            updateFavButton();
            prefs.update((String) v.getTag(), "1");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifts the block when the user came back premium, and enables the lists again.
        if (tabBlockView.getVisibility() == View.VISIBLE && prefHelper.checkIfPremium()) {
            hideTabBlockView();
            isPageEnabled = true;
            matchFrag.reloadAdapterView(true);
            playersFrag.reloadAdapterView(true);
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
    protected void onStart() {
        super.onStart();
        trackTab("Team Tab Activity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adView != null) {
            adView.RemoveAllAds();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        URTeamDataObserver.getInstance().deleteObservers();
    }
}
