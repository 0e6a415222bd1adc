package com.norvilor.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.BaseTabAdapter;
import com.norvilor.fragment.URClubHomeFragment;
import com.norvilor.fragment.URClubMatchesFragment;
import com.norvilor.fragment.URClubTwitterFragment;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Club detail screen with home, matches and twitter tabs. Once the club view and its matches are
 * loaded, the home tab gets the club's links and news and the matches tab reads matches.
 */
public class URClubTabActivity extends BaseTabSliderActivity {

    public JSONArray matches;

    private String club_id;
    private JSONObject clubDetails;
    private boolean viewFinished;
    private boolean matchFinished;

    private URClubHomeFragment homeFrag;
    private URClubMatchesFragment matchFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getIntent().getExtras();
        club_id = mBundle.getString("club_id");
        baseTrackStr = "Club/" + club_id + "/";

        fav_button.setTag(club_id);
        fav_button.setChecked(prefs.isFavourite(club_id, "5"));
        updateFavButton();
        setIcon("http://www.norvilor.com/images/entities/22/6/" + club_id);

        homeFrag = new URClubHomeFragment();
        matchFrag = new URClubMatchesFragment();
        titles = new String[]{"home", "matches", "twitter"};
        icons = new int[]{R.xml.hometab, R.xml.calendartab, R.xml.twittertab};
        allFrags = new Fragment[]{homeFrag, matchFrag, new URClubTwitterFragment()};

        BaseTabAdapter adapter = new BaseTabAdapter(getSupportFragmentManager(), titles, icons, allFrags);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(2);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        tabs.setViewPager(mViewPager);

        String token = OpenUDID_manager.getOpenUDID();
        String country = getResources().getConfiguration().locale.getCountry();
        String clubMatchUrl = "https://www.norvilor.com/api/club/matches/" + club_id;
        String clubViewUrl = "https://www.norvilor.com/api/club/view/" + club_id + "?token=" + token + "&country=" + country;

        mProgressRel.setVisibility(View.VISIBLE);

        JsonArrayRequest matchRequest = new JsonArrayRequest(clubMatchUrl, response -> {
            matchFinished = true;
            matches = response;
            startWhenReady();
        }, error -> {
            Log.d("Volley", "Club matches error: " + error.toString());
            matchFinished = true;
            matches = new JSONArray();
            startWhenReady();
        });

        JsonObjectRequest viewRequest = new JsonObjectRequest(Request.Method.GET, clubViewUrl, null,
                response -> {
                    viewFinished = true;
                    clubDetails = response;
                    startWhenReady();
                }, error -> {
                    Log.d("Volley", "Club view error: " + error.toString());
                    mProgressRel.setVisibility(View.GONE);
                });

        AppController.getInstance().addToRequestQueue(matchRequest, "ClubMatchJson");
        AppController.getInstance().addToRequestQueue(viewRequest, "ClubViewJson");
    }

    public void startWhenReady() {
        if (viewFinished && matchFinished) {
            mProgressRel.setVisibility(View.GONE);
            String name = clubDetails.optString("name");
            text1.setText(name);
            baseTrackStr = "Club/" + name + "/";
            // The pager adds its pages at its first layout, so the tabs are filled after it.
            mViewPager.post(() -> {
                homeFrag.setupHomepage(clubDetails, club_id);
                matchFrag.setupmatch();
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_tabs_slider_fav) {
            updateFavButton();
            prefs.update((String) v.getTag(), "5");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackTab("Club Tab Activity");
    }
}
