/*
 * Shows one player's tabbed page. It reads the player's row from the local database to decide
 * which tabs exist: an optional home tab, then bio, news, and optional stats and twitter tabs. It
 * then asks the server for the player's premium state, block level, position and ad campaign ids.
 * When that response arrives, it resolves a campaign object for each tab and shows the home ad.
 * From then on, each page change swaps the ad in `rel` and toggles the block and blur overlays.
 * The share button either saves a screenshot as a PNG in the public Pictures folder and sends it
 * through a chooser, or falls back to a text-only share; the PNG is deleted in onDestroy.
 */
package com.norvilor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvilor.AppController;
import com.norvilor.Interface.WebViewListener;
import com.norvilor.R;
import com.norvilor.adapter.BaseTabAdapter;
import com.norvilor.data.URPlayerDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.fragment.PlayerBioFragment;
import com.norvilor.fragment.PlayerHomeFragment;
import com.norvilor.fragment.PlayerNewsFragment;
import com.norvilor.fragment.PlayerTwitterFragment;
import com.norvilor.fragment.URWebViewFragment;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.model.Campaign;
import com.norvilor.model.PlayerCampaign;
import com.norvilor.model.URFMPlayer;
import com.norvilor.network.HttpJsonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerTabsActivity extends BaseTabSliderActivity {
    /**
     * Set only in setupPlayer when a twitter tab is added; getCampaign reads it so it only reloads
     * the twitter fragment if that tab exists.
     */
    private boolean hasTwitter;


    /**
     * twitterpage is computed in getCampaign from the twitter campaign; powerads is cleared to
     * false in onStop.
     */
    public boolean twitterpage, powerads;
    private String twitter, status, opta;
    private URWebViewFragment statFrag;
    private PlayerHomeFragment homeFrag;
    private PlayerBioFragment bioFrag;
    private PlayerNewsFragment newsFrag;
    private PlayerTwitterFragment twitterFrag;
    private PlayerCampaign campaign;
    /**
     * Each field stays null until getCampaign resolves the matching id from the campaign list;
     * updateAdView passes them to URAdviewHelper and reads their type.
     */
    private Campaign homeCompaign, bioCampaign, newsCampaign, twitterCampaign;
    /**
     * Holds the ad helper currently filling `rel`; before a new one is built, the old one gets
     * RemoveAllAds so only one set of ads stays live.
     */
    private URAdviewHelper adView;
    /**
     * These three lists run in parallel, one entry per tab in the same index order, and
     * setupPlayer turns them into allFrags, icons and titles.
     */
    private ArrayList<Fragment> frags;
    private ArrayList<String> titleList;
    private ArrayList<Integer> image;
    /**
     * Once a tab's campaign has type 5, its flag is set and later selections of that tab return
     * early without building a new ad helper.
     */
    private boolean blockHome, blockBio, blockNews, blockTwitter;
    /**
     * Set to false in the server callback when the player is premium, the user is not premium and
     * the block level is 3.
     */
    public boolean pageEnabled;
    private PreferenceHelper prefHelper;
    private Context context;
    private String player_id, positionId;
    private JSONObject playerDetails;
    private URFMPlayer fmPlayer;

    /**
     * Until the server response arrives, campaign is null, so onPageSelected skips updateAdView
     * while this is false.
     */
    public boolean dataReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a string extra "id", the player key used for both the
        // database lookup and the server URL.
        mBundle = getIntent().getExtras();
        mDb = new DataBaseHelper(this);
        String OpenudidStr = OpenUDID_manager.getOpenUDID();
        String country = getResources().getConfiguration().locale.getCountry();

        player_id = mBundle.getString("id");
        prefHelper = new PreferenceHelper(mCtx);
        context = this;
        dataReceived = false;
        shareImg.setVisibility(View.VISIBLE);
        shareImg.setOnClickListener(this);

        // Cleared here and set to true only after the response is stored with setPlayerDetails, so
        // the shared observer's flag shows whether details for this player have arrived.
        URPlayerDataObserver.getInstance().setDataChanged(false);
        homeFrag = new PlayerHomeFragment();
        bioFrag = new PlayerBioFragment();
        newsFrag = new PlayerNewsFragment();
        twitterFrag = new PlayerTwitterFragment();
        statFrag = new URWebViewFragment();

        titleList = new ArrayList<>();
        image = new ArrayList<>();
        frags = new ArrayList<>();


        twitterpage = false;
        powerads = false;
        twitter = null;
        fmPlayer = null;
        status = null;
        pageEnabled = true;
        // If the lookup fails or returns null, the exception is caught and status, twitter and
        // opta stay null, so setupPlayer builds only the bio and news tabs.
        try {
            //Get information about this player
            fmPlayer = mDb.getPlayerFromDB(mBundle.getString("id"));
            status = fmPlayer.getHasHome();
            twitter = fmPlayer.getHasTwitter();
            opta = fmPlayer.getHasStats();
            mDb.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        mBlockImage.setImageResource(R.drawable.christ_block);
        // This must run after the database fields are read, because setupPlayer chooses tabs from
        // status, opta and twitter, and it must run before the request so the pager already exists
        // when the response arrives.
        setupPlayer();
        //Get the players Campaign, premium and other data from Server.
        String reUrl = "https://www.sportsapp.example/api/player/view3/" + player_id
                + "?token=" + OpenudidStr;
        reUrl += "&country=" + country;
        // Volley runs this request asynchronously and delivers the listeners on the main thread,
        // so the callbacks may touch views directly.
        JsonObjectRequest movieReq = new JsonObjectRequest(Request.Method.GET,
                reUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        HttpJsonHelper help = new HttpJsonHelper();
                        try {
                            // This is set first so page selections start updating ads even if a
                            // later step in this block throws.
                            dataReceived = true;
                            String[] positionArray = mCtx.getResources().getStringArray(R.array.player_postion);
                            setPlayerDetails(response);
                            URPlayerDataObserver.getInstance().setDataChanged(true);
                            campaign = help.getPlayerCampainFromJsonArray(response);
                            positionId = response.getString("position_id");

                            //new data for premium
                            mPremium = false;
                            // mPremium is reset to false on each response, while mBlockLevel keeps
                            // its previous value when the key is absent.
                            if (response.has("premium")) {
                                mPremium = response.getBoolean("premium");
                            }
                            if (response.has("block_level")) {
                                mBlockLevel = response.getInt("block_level");
                            }

                            // Example: premium true, a non-premium user and block_level 3 give
                            // pageEnabled false; block_level 2 leaves it true.
                            if (mPremium && !prefHelper.checkIfPremium() && mBlockLevel == 3) {
                                pageEnabled = false;
                            }

                            // position_id is used as an index into the string array, so "2"
                            // selects the third entry; a non-numeric or out-of-range value throws,
                            // is caught, and getCampaign is then never called.
                            String position = positionArray[Integer.parseInt(positionId)];
                            text2.setText(position);
                            getCampaign();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Volley", "Get Player View dat error: " + error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(movieReq, "player Data");

    }


    /**
     * Fills the header and builds the tab set in a fixed order. Example: status "1", opta "0" and
     * a non-null twitter give the tabs has_home, bio, news and twitter at indices 0 to 3, with no
     * stats tab.
     */
    private void setupPlayer() {
        //Setup intial player informaton
        try {
            fav_button.setTag(player_id);
            fav_button.setChecked(prefs.isFavourite(player_id, "3"));
            updateFavButton();
            text1.setText(String.format("%s %s", fmPlayer.getFirstName(), fmPlayer.getSurName()));
            setIcon(fmPlayer.getPlayerPictureUrl());
            baseTrackStr = "player/" + fmPlayer.getFirstName() + " " + fmPlayer.getSurName() + "/";
        } catch (Exception e) {
            Log.d("set Exception", "Set player header:" + e.toString());
        }

        if (status != null) {
            if (status.equals("1")) {
                // The home tab is always page 0 when present, so the header starts hidden to match
                // what updateAdView does for that page.
                tabHeader.setVisibility(View.GONE);
                titleList.add("has_home");
                image.add(R.xml.hometab);
                frags.add(homeFrag);
            }
        }

        titleList.add("bio");
        image.add(R.xml.profiletab);
        frags.add(bioFrag);

        titleList.add("news");
        image.add(R.xml.newstab);
        frags.add(newsFrag);

        if (opta != null) {
            // stat tab if there are stats for this player
            if (opta.equals("1")) {
                // The stats page is a web view keyed by the player id, and its finish listener
                // refreshes the blur once the page has loaded.
                String url = "https://m.sportsapp.example/"
                        + "app/player/stats/"
                        + fmPlayer.getPlayerId();
                statFrag.setUrl(url);
                WebViewListener listener = new WebViewListener() {
                    @Override
                    public void onFinish() {
                        updateBlurView();
                    }
                };
                statFrag.setmListener(listener);
                titleList.add("has_stats");
                image.add(R.xml.statstab);
                frags.add(statFrag);
            }
        }

        // Unlike home and stats, which need the value "1", any non-null twitter value adds this
        // tab.
        if (twitter != null) {
            // tw tab if there is twitter for this player
            titleList.add("twitter");
            image.add(R.xml.twittertab);
            frags.add(twitterFrag);
            hasTwitter = true;
        }

        allFrags = frags.toArray(new Fragment[0]);

        titles = titleList.toArray(new String[0]);

        //Convert from ArrayList<Integer> to int[].
        Integer[] intImage = image.toArray(new Integer[0]);
        // Unboxes the Integer list by hand, because the adapter takes a primitive int array.
        icons = new int[intImage.length];
        for (int i = 0; i < intImage.length; i++) {
            icons[i] = intImage[i];
        }


        BaseTabAdapter adapter = new BaseTabAdapter(getSupportFragmentManager(), titles, icons, allFrags);
        mViewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild those fragments.
        mViewPager.setOffscreenPageLimit(3);

        // Converts 4dp to pixels for the current screen, for example 8 px at a density of 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        tabs.setTabPaddingLeftRight(12);

        // Give the PagerSlidingTabStrip the ViewPager
        tabs.setViewPager(mViewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (dataReceived) {
                    // The page index maps to the key string from setupPlayer, which is what the
                    // switch in updateAdView matches on.
                    String tabChoice = titles[position];
                    updateAdView(tabChoice, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Called on each page change after data arrives. It first sets the overlays: page 0 with
     * status "1" is the home tab, so the header and block view are hidden. On other pages, a
     * premium player viewed by a non-premium user shows the block view on every tab at level 3,
     * only on "has_stats" at level 2, and not at all at other levels. For example, level 2 with
     * "news" hides it.
     */
    public void updateAdView(String tabChoice, int position) {
        //Remove and switch between Campaigns.
        hideBlur();
        if (position == 0 && "1".equals(status)) {
            tabHeader.setVisibility(View.GONE);
            hideTabBlockView();
        } else {
            tabHeader.setVisibility(View.VISIBLE);
            if (mPremium && !prefHelper.checkIfPremium()) {
                if (mBlockLevel == 3) {
                    showTabBlockView();
                } else if (mBlockLevel == 2 && tabChoice.equals("has_stats")) {
                    showTabBlockView();
                } else {
                    hideTabBlockView();
                }

                Log.d("PREMIUM", "premium team, user paid for yearly subscription");
            } else {
                Log.d("PREMIUM", "premium team, user paid");
            }
        }


        // The container is emptied before the switch, so a tab that returns early or hits an
        // exception shows no ads.
        rel.removeAllViews();

        try {
            switch (tabChoice) {
                case "has_home":
                    if (blockHome) {
                        return;
                    }
                    // The campaign id is compared with the literal text "null", which is what a
                    // null id becomes when it is read as a string; only a real id builds a new ad
                    // helper.
                    if (!campaign.getHome().equals(String.valueOf("null"))) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        adView = new URAdviewHelper(mCtx, homeCompaign, this);
                        adView.GetAdsFromHelpler(rel);

                        if (homeCompaign.getType() == 5) {
                            blockHome = true;
                        }
                    }
                    break;
                case "bio":
                    // The bio and stats tabs call showBlur; the other tabs keep the hideBlur done
                    // at the top.
                    showBlur();
                    if (blockBio) {
                        return;
                    }
                    if (!campaign.getBio().equals(String.valueOf("null"))) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        adView = new URAdviewHelper(mCtx, bioCampaign,
                                this);
                        adView.GetAdsFromHelpler(rel);
                        // Only the bio case checks for a null campaign before reading its type; in
                        // the other cases a null campaign throws and ends up in the catch below.
                        if (bioCampaign != null) {
                            if (bioCampaign.getType() == 5) {
                                blockBio = true;
                            }
                        }
                    }
                    break;
                case "news":
                    if (blockNews) {
                        return;
                    }
                    if (!campaign.getNews().equals(String.valueOf("null"))) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        adView = new URAdviewHelper(mCtx, newsCampaign,
                                this);
                        adView.GetAdsFromHelpler(rel);
                        if (newsCampaign.getType() == 5) {
                            blockNews = true;
                        }
                    }
                    break;
                case "twitter":
                    if (blockTwitter) {
                        return;
                    }
                    if (!campaign.getTwitter().equals(String.valueOf("null"))) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        adView = new URAdviewHelper(mCtx, twitterCampaign,
                                this);
                        adView.GetAdsFromHelpler(rel);
                        if (twitterCampaign.getType() == 5) {
                            blockTwitter = true;
                        }
                    }
                    break;
                case "has_stats":
                    showBlur();
                    rel.removeAllViews();
                    break;
                default:
                    rel.removeAllViews();
                    break;
            }
        } catch (Exception e) {
            // Any failure here, such as a null campaign object, is only printed, leaving the ad
            // container empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refreshes the button first, then toggles the favourite entry in prefs for the player
            // id stored in the button's tag, under category "3".
            case R.id.base_tabs_slider_fav:
                updateFavButton();
                prefs.update(
                        (String) v.getTag(),
                        "3");
                break;
            case R.id.sharetabImageslider:
                // API levels above 16 take a screenshot through PrepareToShare, while older ones
                // share plain text only.
                if (android.os.Build.VERSION.SDK_INT > 16) {
                    new PrepareToShare().execute();
                } else {
                    shareMessage();
                }
                break;

        }

    }


    /**
     * Captures the whole window, because it takes the root view rather than the layout itself. The
     * cache bitmap is copied before the cache is disabled, because disabling it releases that
     * bitmap.
     */
    public static Bitmap loadBitmapFromView(LinearLayout linLayout) {

        View u = linLayout.getRootView();
        u.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(u.getDrawingCache());
        u.setDrawingCacheEnabled(false);

        return b;
    }

    /**
     * Writes the bitmap as a full-quality PNG to Pictures/player.png, overwriting any earlier
     * file, then shares it. Any I/O failure falls back to the text-only share.
     */
    public void takeImage(Bitmap b) {
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File file = new File(f + "/player.png");

        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();
            sendPost();
        } catch (Exception e) {
            shareMessage();
            e.printStackTrace();
        }
    }

    /**
     * Needs fmPlayer to be loaded, since the message is built from the player's names and id.
     */
    public void shareMessage() {

        String mess = "Check out " + fmPlayer.getFirstName() + " " + fmPlayer.getSurName() + " " +
                "on SportsApp.example. http://www.sportsapp.example/player/_/" + player_id;


        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Sports App");
        share.putExtra(Intent.EXTRA_TEXT, mess);
        startActivity(Intent.createChooser(share, null));
    }

    /**
     * Rebuilds the same path that takeImage wrote to. The file is exposed through a FileProvider
     * URI, whose authority must match a provider the app declares, and the read-permission flag
     * lets the chosen app open it.
     */
    private void sendPost() {
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File file = new File(f + "/player.png");

        String mess = "Check out " + fmPlayer.getFirstName() + " " + fmPlayer.getSurName() + " " +
                "on SportsApp.example. http://www.sportsapp.example/player/_/" + player_id;


        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_SUBJECT, "Sports App");
        share.putExtra(Intent.EXTRA_TEXT, mess);
        share.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, "com.norvilor.fileprovider", file));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, null));

    }

    /**
     * Returns the raw server response stored in onResponse, or null before it arrives.
     */
    public JSONObject getPlayerDetails() {
        return playerDetails;
    }

    public void setPlayerDetails(JSONObject playerDetails) {
        this.playerDetails = playerDetails;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // If the user became premium while away, for example after buying on another screen, the
        // block overlay is removed on return.
        if(tabBlockView.getVisibility()==View.VISIBLE && prefHelper.checkIfPremium()){
            hideTabBlockView();
        }
    }

    //Stop and pause all the ads.
    @Override
    protected void onPause() {
        super.onPause();
        // New ads only appear again on the next page change or campaign load, because nothing here
        // rebuilds adView.
        if (adView != null) {
            adView.RemoveAllAds();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackTab("PlayerTabActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        powerads = false;
        if (adView != null) {
            adView.RemoveAllAds();
        }
    }

    /**
     * The shared observer is told to drop every registered observer, not only ones tied to this
     * activity.
     */
    @Override
    public void onDestroy() {
        //remove the stored image;
        super.onDestroy();
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File file = new File(f + "/player.png");
        if (file.exists())
            file.delete();
        URPlayerDataObserver.getInstance().deleteObservers();
    }

    /**
     * Loads the campaign list from the in-memory singleton if it has been downloaded, and
     * otherwise from the "campaign" string in the "ad_compaign" preferences. If that preference is
     * absent, parsing throws and is caught, so no campaign is resolved. Each tab's id is then
     * turned into a Campaign through CampaignHelper.
     */
    public void getCampaign() {
        try {
            String data;
            JSONArray allCampaigns = null;
            if (URAllCampaigns.getInstance().isHasDownloaded()) {

                allCampaigns = URAllCampaigns.getInstance().getAllCampaigns();

            } else {
                SharedPreferences settings = mCtx.getSharedPreferences("ad_compaign", 0);
                String campainStr = settings.getString("campaign", null);
                allCampaigns = new JSONArray(campainStr);
            }

            // getting all of the campaigns for this particular player and creating the
            // object with its related data
            CampaignHelper help = new CampaignHelper(mCtx, allCampaigns);
            // This can only be reached with a null list when the singleton reports a download but
            // returns no list.
            if (allCampaigns == null) {
                return;
            }
            if (!campaign.getBio().equals(String.valueOf("null"))) {
                data = campaign.getBio();
                bioCampaign = help.getCampainObject(data);
            }

            if (!campaign.getNews().equals(String.valueOf("null"))) {
                data = campaign.getNews();
                newsCampaign = help.getCampainObject(data);
            }

            // Only the home campaign is shown right away; the bio, news and twitter campaigns wait
            // until updateAdView selects their tab.
            if (!campaign.getHome().equals(String.valueOf("null"))) {
                if (adView != null) {
                    adView.RemoveAllAds();
                }
                data = campaign.getHome();
                homeCompaign = help.getCampainObject(data);
                adView = new URAdviewHelper(mCtx, homeCompaign, this);
                adView.GetAdsFromHelpler(rel);

            }
            if (!campaign.getTwitter().equals(String.valueOf("null"))) {
                data = campaign.getTwitter();
                twitterCampaign = help.getCampainObject(data);
                // twitterpage is true only when the twitter campaign has an ad set and its type is
                // not 5. In that case, if the twitter tab exists, its web view is reloaded with
                // the value 50.
                if (twitterCampaign.isAdSet()) {
                    twitterpage = twitterCampaign.getType() != 5;
                    if (hasTwitter && twitterpage) {
                        twitterFrag.reloadWebView(50);
                    }
                } else {
                    twitterpage = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does no background work: onPreExecute shows a dialog that cannot be cancelled, and
     * onPostExecute, on the main thread, dismisses it and then captures and saves the screenshot.
     */
    public class PrepareToShare extends AsyncTask<Void, Void, Void> {
        private Bitmap bit;
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // Uses the activity context stored in onCreate, because the dialog needs an activity
            // window to show in.
            dialog = new ProgressDialog(context);
            dialog.setTitle("Prepare to share...");
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();

            bit = loadBitmapFromView(linLayout);
            takeImage(bit);
        }

        @Override
        protected Void doInBackground(Void... data) {

            return null;

        }
    }

}
