/*
 * Shows football matches in a two-page pager, with favourites on page 0 and all matches on the
 * other page. The matches come from three sources: a personal list fetched with a device-ID token,
 * the official match list, and club matches taken from the hosting MainActivity. Data arrives from
 * a cache-reading AsyncTask started in onCreate, from Volley responses, and from
 * URHomeDataObserver notifications. Each path stores its match arrays, calls
 * processMatchlistWithClubs to merge, sort by kick-off and group them, then calls DisplayMatchList
 * to build or reload the adapter. The create flag separates the first display, which loads
 * campaigns and builds the adapter, from later in-place reloads.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norvilor.AppController;
import com.norvilor.FloatActionButton.FloatingActionButton;
import com.norvilor.FloatActionButton.FloatingActionMenu;
import com.norvilor.R;
import com.norvilor.activity.MainActivity;
import com.norvilor.adapter.MatchesClubsPagerAdapter;
import com.norvilor.data.URHomeDataObserver;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.helper.URAllMatchlistHelper;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.helper.URMatchGroupProcessor;
import com.norvilor.model.Campaign;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.Match;
import com.norvilor.model.URClubMatch;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FixturesFragment extends Fragment implements ViewPager.OnPageChangeListener, Observer {

    /**
     * First visible row of the favourites list, recorded in onPauses. It is static, so it outlives
     * this instance; it is cleared when the layout is switched and in onDestroy.
     */
    public static Integer savedFavPos;
    /**
     * Same as savedFavPos but for the all-matches list, cleared at the same points.
     */
    public static Integer savedLVPos;
    private Context mCtx;
    private View mView;
    private RelativeLayout listProg;
    private SharedPreferences uscorePrefs;
    private SharedPreferences officialPrefs;
    private String uMatchUrl;
    private RelativeLayout rel;
    private RelativeLayout splashRel;
    private URAdviewHelper adView;
    private InternalAdd[] listads;
    private ViewPager matchesPager;
    private MatchesClubsPagerAdapter matchesClubAdapter;
    /**
     * Grouped output of groupProcessor, handed to the adapter as the main list.
     */
    private Object[] alllistArray;
    /**
     * Sorted, ungrouped merge of all sources, passed to the adapter beside the grouped list.
     */
    private Object[] oldListArray;
    private HttpJsonHelper httpHelper;
    private JSONArray campaigns;
    /**
     * Personal matches, set from the token request, the home data or the cache helper.
     */
    private Match[] uscoreMatch;
    /**
     * Official match list, set by GetMatchListFromSever or from the cache helper.
     */
    private Match[] savedMatches;
    /**
     * Club matches from MainActivity; merged only when processMatchlistWithClubs gets withClub
     * true.
     */
    private URClubMatch[] clubMatch;
    private URMatchGroupProcessor groupProcessor;
    private FloatingActionMenu menuButton;
    private PreferenceHelper prefHelper;
    /**
     * When true, the next DisplayMatchList builds a fresh adapter instead of reloading; reset once
     * the pager is set.
     */
    private boolean changedInterFace;
    private boolean isNewInterface;
    /**
     * Page restored after each setAdapter call and updated by the pager's page listener.
     */
    private int currentPage = 0;
    /**
     * True until the first observer update; that first update loads data and fetches the official
     * list, later ones only refresh.
     */
    public boolean isInit;
    public boolean running;
    /**
     * Turned on by the sort comparator when any Match reports live. It is reset only in onCreate,
     * so once on, every onResume refetches both lists.
     */
    public boolean isLive = false;
    public boolean finishedList;
    /**
     * True until the first DisplayMatchList call, which loads campaigns and constructs the
     * adapter.
     */
    public boolean create;

    public FixturesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLive = false;
        create = true;
        running = true;
        isInit = true;
        currentPage = 0;
        // The application context is kept in mCtx and used for preferences, the adapter and
        // toasts.
        mCtx = getActivity().getApplicationContext();
        prefHelper = new PreferenceHelper(mCtx);
        isNewInterface = prefHelper.getMatchInterface();
        String udid = OpenUDID_manager.getOpenUDID();
        httpHelper = new HttpJsonHelper();
        // The personal-list URL carries the OpenUDID as its token; getUscoreMatchFromSever
        // requests it.
        uMatchUrl = "https://www.scoreapp.example/api/match/favourites/?token=" + udid;
        // onPostExecute is posted to the main thread and cannot run until onCreate returns, so the
        // preferences and groupProcessor assigned below are set by then.
        new setupMatchTask().execute();
        uscorePrefs = mCtx.getSharedPreferences("uscore_matches", Context.MODE_PRIVATE);
        officialPrefs = mCtx.getSharedPreferences("official_matches", Context.MODE_PRIVATE);
        groupProcessor = new URMatchGroupProcessor();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a live match seen, both lists are refetched. The personal request does not redraw;
        // the official response then merges and displays everything.
        if (isLive) {
            getUscoreMatchFromSever(false);
            GetMatchListFromSever();
            URGoogleTracker.track("Home/Match List/All Matches");
        } else if (matchesPager.getCurrentItem() == 0) {
            URGoogleTracker.track("Home/Match List/Favourites");
        } else {
            URGoogleTracker.track("Home/Match List/All Matches");
        }
        // Registered on each resume but removed only in onDestroy, so updates also arrive while
        // paused.
        URHomeDataObserver.getInstance().addObserver(this);
    }

    public Match[] getUscoreMatch() {
        return uscoreMatch;
    }

    public void setUscoreMatch(Match[] uscoreMatch) {
        this.uscoreMatch = uscoreMatch;
    }

    public Match[] getSavedMatches() {
        return savedMatches;
    }

    public void setSavedMatches(Match[] savedMatches) {
        this.savedMatches = savedMatches;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The lists are found by id inside the pager's page views. A page that is not created
        // yields null and leaves the earlier saved position unchanged.
        if (matchesPager != null) {
            StickyListHeadersListView favlist = (StickyListHeadersListView) matchesPager.findViewById(R.id.fixture_favourite_list_id);
            StickyListHeadersListView alllist = (StickyListHeadersListView) matchesPager.findViewById(R.id.fixture_all_list_id);
            if (favlist != null) {
                savedFavPos = Integer.valueOf(favlist.getFirstVisiblePosition());
            }
            if (alllist != null) {
                savedLVPos = Integer.valueOf(alllist.getFirstVisiblePosition());
            }
        }

        // Ads are removed on both pause and stop; a new helper is built only by setUpPopads.
        if (adView != null)
            adView.RemoveAllAds();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adView != null)
            adView.RemoveAllAds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused when the view is recreated; onDestroyView detaches
        // it from its old parent so it can be attached again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.main_fragment, container, false);
            listProg = (RelativeLayout) mView.findViewById(R.id.main_list_progress);
            matchesPager = (ViewPager) mView.findViewById(R.id.matches_pager);
            rel = (RelativeLayout) mView.findViewById(R.id.mainbannerRel);
            splashRel = (RelativeLayout) mView.findViewById(R.id.mainsplashRel);

            menuButton = (FloatingActionMenu) mView.findViewById(R.id.FloatingMenu);
            FloatingActionButton calendarButton = (FloatingActionButton) mView.findViewById(R.id.floatCalendar);
            FloatingActionButton tournamentButton = (FloatingActionButton) mView.findViewById(R.id.floatTournament);
            menuButton.setClosedOnTouchOutside(true);

            calendarButton.setOnClickListener(clickListener);
            tournamentButton.setOnClickListener(clickListener);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
    }

    /**
     * Switches the match list between the calendar and the tournament layout.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each button acts only when it selects the other layout. It stores the choice, drops
            // the saved scroll positions and sets changedInterFace so the redraw builds a new
            // adapter. isNewInterface itself is updated after the redraw.
            menuButton.close(true);
            switch (v.getId()) {

                case R.id.floatCalendar: {
                    if (isNewInterface) {
                        prefHelper.setMatchInterface(false);
                        changedInterFace = true;
                        savedFavPos = null;
                        savedLVPos = null;
                        DisplayMatchList();
                        isNewInterface = false;
                    }
                    break;
                }

                case R.id.floatTournament: {
                    if (!isNewInterface) {
                        prefHelper.setMatchInterface(true);
                        changedInterFace = true;
                        savedFavPos = null;
                        savedLVPos = null;
                        DisplayMatchList();
                        isNewInterface = true;
                    }
                    break;
                }
                default:
                    break;
            }

        }

    };

    public void GetMatchListFromSever() {
        final JsonArrayRequest mJsonArrRequest = new JsonArrayRequest("https://www.scoreapp.example/api/match/",
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray arrayJson) {
                        // finishedList is set before the null check, so it turns on even for an
                        // empty response.
                        finishedList = true;
                        if (arrayJson == null) return;
                        try {
                            // The parsed list replaces savedMatches, is merged with clubs and
                            // shown. Only then is the raw JSON cached, and only when it differs
                            // from the stored copy; commit writes synchronously.
                            savedMatches = httpHelper.getMatchesFromJsonArray(arrayJson);
                            processMatchlistWithClubs(true);
                            DisplayMatchList();
                            String previousJson = arrayJson.toString();
                            String newJson = officialPrefs.getString("official_matches_arr", null);
                            if (!previousJson.equals(newJson)) {
                                officialPrefs.edit().putString("official_matches_arr", previousJson).commit();
                            }
                        } catch (Exception e) {
                            Log.d("fixture exception", "match list: " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Get Match List", "Get match list from server got error: " + error.toString());
                    }
                });
        AppController.getInstance().addToRequestQueue(mJsonArrRequest, "Match_List_Json");
    }

    public void getUscoreMatchFromSever(final boolean needtorefresh) {
        final JsonArrayRequest mJsonArrRequest = new JsonArrayRequest(uMatchUrl,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray arrayJson) {
                        if (arrayJson == null) return;
                        try {

                            // The parsed matches always replace uscoreMatch. With needtorefresh
                            // false they only appear in the next merge, for example the one the
                            // official-list response triggers.
                            uscoreMatch = httpHelper.getMatchesFromJsonArray(arrayJson);

                            if (needtorefresh) {
                                processMatchlistWithClubs(true);
                                DisplayMatchList();
                            }
                            String previousJson = arrayJson.toString();
                            // The raw JSON is cached on every successful parse; apply writes
                            // asynchronously.
                            uscorePrefs.edit().putString("uscore_matches_arr", previousJson).apply();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                error -> Log.d("Get Uscore Match List", "Get Uscore match list from server got error: " + error.toString()));
        AppController.getInstance().addToRequestQueue(mJsonArrRequest, "Umatch_list_Json");
    }

    private void gotHomeDateFromServer() {
        Match[] temp;
        URClubMatch[] tempclub;
        // Requires the host activity to be MainActivity. Its personal and club arrays are read at
        // the moment the observer fires.
        temp = ((MainActivity) getActivity()).getYouScoreMatches();
        tempclub = ((MainActivity) getActivity()).getYouScoreClubs();

        // The first update goes through loaduMatchesFromHomeJson, whose official-list request
        // merges and displays later. Later updates merge right away with whatever savedMatches
        // already holds.
        if (isInit) {
            loaduMatchesFromHomeJson(temp, tempclub);
            isInit = false;
        } else {
            RefreshMatchesFromHomeJson(temp, tempclub);
        }
    }

    private void loaduMatchesFromHomeJson(Match[] temp, URClubMatch[] tempclub) {
        setUscoreMatch(temp);
        setClubMatch(tempclub);
        GetMatchListFromSever();
    }

    /**
     * Runs the same steps as loaduMatchesFromHomeJson: store both arrays and request the official
     * list, whose response redraws.
     */
    public void loadMatchesHomeJsonError(Match[] temp, URClubMatch[] tempclub) {
        setUscoreMatch(temp);
        setClubMatch(tempclub);
        GetMatchListFromSever();
    }

    public void RefreshMatchesFromHomeJson(Match[] temp, URClubMatch[] tempclub) {
        setUscoreMatch(temp);
        setClubMatch(tempclub);
        processMatchlistWithClubs(true);
        DisplayMatchList();
    }

    public void processMatchlistWithClubs(final boolean withClub) {
        // Null sources become empty arrays so Arrays.asList and the merge work when a request has
        // not answered yet.
        if (uscoreMatch == null) uscoreMatch = new Match[0];
        if (savedMatches == null) savedMatches = new Match[0];
        // The merge order is personal, then official, then club matches. Collections.sort is
        // stable, so matches with equal kick-off keep this order.
        ArrayList<Object> mylist = new ArrayList<Object>(Arrays.asList(uscoreMatch));
        ArrayList<Object> temp2 = new ArrayList<Object>(Arrays.asList(savedMatches));
        mylist.addAll(temp2);
        if (withClub && clubMatch != null) {
            temp2 = new ArrayList<Object>(Arrays.asList(clubMatch));
            mylist.addAll(temp2);
        }
        // Sorts by kick-off time; also flags isLive when any compared match is live
        Collections.sort(mylist, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int lhsTime;
                int rhsTime;

                if (lhs instanceof URClubMatch) {
                    lhsTime = ((URClubMatch) lhs).getKickOff();
                } else {
                    // Match kick-off is a string parsed as int, so a non-numeric value throws
                    // NumberFormatException out of this method. Club matches give an int directly.
                    lhsTime = Integer.parseInt(((Match) lhs).getKickoffUnix());
                    if (!isLive) {
                        Match tempM = (Match) lhs;
                        if (tempM.isLive()) {
                            isLive = true;
                        }
                    }
                }

                if (rhs instanceof URClubMatch) {
                    rhsTime = ((URClubMatch) rhs).getKickOff();
                } else {
                    rhsTime = Integer.parseInt(((Match) rhs).getKickoffUnix());
                    if (!isLive) {
                        Match tempM = (Match) rhs;
                        if (tempM.isLive()) {
                            isLive = true;
                        }
                    }
                }
                // The result is ascending kick-off. For example, lhs 1700 and rhs 1600 give 100,
                // which is positive, so lhs sorts after rhs.
                return lhsTime - rhsTime;

            }
        });
        alllistArray = new Object[mylist.size()];
        oldListArray = new Object[mylist.size()];
        // oldListArray ends up as the sorted flat list; the array allocated just above is
        // replaced.
        oldListArray = mylist.toArray(new Object[0]);

        // groupProcessor is one shared instance, so it is emptied before the new list is set and
        // grouped. Its list becomes alllistArray.
        groupProcessor.removeAllOjbects();
        groupProcessor.setObjects(mylist);
        groupProcessor.processArrayList();

        alllistArray = groupProcessor.list.toArray(new Object[0]);
    }

    /**
     * Sends the whole task to the background instead of finishing the activity.
     */
    public void OnBackPressed() {
        ((MainActivity) getActivity()).moveTaskToBack(true);
    }

    public void refreshFavouriteMatchList() {
        // Does nothing before the first display. An adapter showing its empty state gets a full
        // redraw; otherwise only the favourites page is reloaded from the current arrays.
        if (!create) {
            if (matchesClubAdapter != null && matchesClubAdapter.showingEmpty) {
                DisplayMatchList();
            } else if (matchesClubAdapter != null) {
                StickyListHeadersListView favlist = (StickyListHeadersListView) matchesPager.findViewById(R.id.fixture_favourite_list_id);
                matchesClubAdapter.ReloadDataForMatchesFavOnly(alllistArray, oldListArray, listads, campaigns, favlist);
                matchesClubAdapter.notifyDataSetChanged();
            }
        }
    }

    public void DisplayMatchList() {

        // Campaigns and internal ads are loaded only for the first display; later redraws reuse
        // listads and campaigns.
        if (create) {
            try {
                // Prefers the downloaded singleton. Otherwise it reads the cached campaign JSON
                // and picks the campaign whose id equals the stored home_screen_ad. For example, a
                // stored "12" selects the campaign with id 12 and takes its "internal" array as
                // listads.
                if (URAllCampaigns.getInstance().isHasDownloaded()) {
                    listads = URAllCampaigns.getInstance().getHomeInternals();
                    campaigns = URAllCampaigns.getInstance().getAllCampaigns();
                } else {
                    SharedPreferences sharedPref = mCtx.getSharedPreferences("home_screen", Context.MODE_PRIVATE);
                    String listXML = mCtx.getSharedPreferences("ad_compaign", Context.MODE_PRIVATE).getString("campaign", null);
                    JSONArray compainsJsonArr = new JSONArray(listXML);
                    campaigns = compainsJsonArr;
                    String comId = sharedPref.getString("home_screen_ad", null);
                    if (!comId.equals(new String("null"))) {
                        for (int b = 0; b < compainsJsonArr.length(); b++) {
                            JSONObject compain_obj = compainsJsonArr.getJSONObject(b);
                            int id = compain_obj.getInt("id");

                            if (id == Integer.parseInt(comId)) {
                                if (compain_obj.has("internal")) {
                                    JSONArray jsonArray = compain_obj.getJSONArray("internal");
                                    listads = httpHelper.getInternalAddFromJsonArray(jsonArray);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("JSONException", "get campaign from sharedpreferences " + e.toString());
            }
        }

        if (create) {
            // The adapter gets an empty old list when nothing has been merged yet.
            if (oldListArray == null) oldListArray = new Object[0];
            matchesClubAdapter = new MatchesClubsPagerAdapter(mCtx, alllistArray, oldListArray, listads, campaigns);
            create = false;
        } else {
            // A new adapter is built when the current one shows its empty state or the layout was
            // switched. Otherwise the data is reloaded in place, the spinner is hidden and the
            // method returns before touching the pager.
            if (matchesClubAdapter.showingEmpty) {
                matchesClubAdapter = new MatchesClubsPagerAdapter(mCtx, alllistArray, oldListArray, listads, campaigns);
            } else if (matchesClubAdapter == null) {
                matchesClubAdapter = new MatchesClubsPagerAdapter(mCtx, alllistArray, oldListArray, listads, campaigns);
            } else if (changedInterFace) {
                matchesClubAdapter = new MatchesClubsPagerAdapter(mCtx, alllistArray, oldListArray, listads, campaigns);
            } else {
                matchesClubAdapter.ReloadDataForMatches(alllistArray, oldListArray, listads, campaigns);
                matchesClubAdapter.notifyDataSetChanged();
                if (listProg.getVisibility() == View.VISIBLE)
                    listProg.setVisibility(View.GONE);
                return;
            }
        }
        // Setting an adapter resets the pager, so currentPage is restored. A new page listener
        // records the page, tracks it and shows a toast with its name.
        if (matchesPager != null)
            if (matchesClubAdapter != null) {
                matchesPager.setAdapter(matchesClubAdapter);
                matchesPager.setCurrentItem(currentPage);
                matchesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        String pageName;
                        if (arg0 == 0) {
                            URGoogleTracker.track("Home/Match List/Favourites");
                            currentPage = 0;
                            pageName = "Favourites";
                        } else {
                            currentPage = 1;
                            URGoogleTracker.track("Home/Match List/All Matches");
                            pageName = "All Matches";
                        }
                        Toast.makeText(mCtx, pageName, Toast.LENGTH_SHORT).show();
                    }

                });

                // The banner is set up 2.5 seconds later, and only if onDestroy has not cleared
                // running.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (running) {
                            setUpPopads();
                        }
                    }
                }, 2500);

                listProg.setVisibility(View.GONE);
                changedInterFace = false;
            }
    }

    private void setUpPopads() {
        // The banner campaign id comes from the "news" preferences. No banner is shown when it is
        // absent or the text "null".
        SharedPreferences adPref = mCtx.getSharedPreferences("news", Context.MODE_PRIVATE);
        String adId = adPref.getString("homepage_ad", null);
        if (adId != null && !adId.equals(new String("null"))) {
            CampaignHelper adhelp = new CampaignHelper(mCtx, campaigns);
            Campaign camp = adhelp.getCampainObject(adId);

            // Both containers are emptied and earlier ads removed before a new helper is created
            // and filled into rel.
            rel.removeAllViews();
            splashRel.removeAllViews();
            if (adView != null)
                adView.RemoveAllAds();
            adView = new URAdviewHelper(mCtx, camp, getActivity());
            rel.setVisibility(View.VISIBLE);
            adView.GetAdsFromHelpler(rel);
        }
    }

    /**
     * Shows the cached match lists, if any, once the task has run.
     */
    private class setupMatchTask extends AsyncTask<Void, Void, Void> {
        /**
         * The background step does nothing; all work happens in onPostExecute on the main thread.
         * It merges without club matches, since clubs are supplied later by the observer.
         */
        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (URAllMatchlistHelper.getInstance().isHasData()) {

                setUscoreMatch(URAllMatchlistHelper.getInstance().getuMatches());
                setSavedMatches(URAllMatchlistHelper.getInstance().getoMatches());
                processMatchlistWithClubs(false);
                DisplayMatchList();
            }
        }
    }

    public URClubMatch[] getClubMatch() {
        return clubMatch;
    }

    public void setClubMatch(URClubMatch[] clubMatch) {
        this.clubMatch = clubMatch;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static scroll positions, stops the pending banner from showing, and
        // unregisters from home-data updates.
        savedLVPos = null;
        savedFavPos = null;
        running = false;
        URHomeDataObserver.getInstance().deleteObserver(this);
    }

    /**
     * DisplayMatchList gives the pager its own anonymous listener; these interface bodies are
     * empty.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void update(Observable observable, Object data) {
        // Each home-data notification runs gotHomeDateFromServer, which loads on the first call
        // and refreshes on later ones.
        gotHomeDateFromServer();
    }

}
