/*
 * Shows one league as swipeable tabs. onCreate sends two Volley requests at the same time, one for
 * the match list and one for the league details, and each callback sets its finished flag and
 * calls startWhenReady. Only when both flags are set does it hide the progress view, run setup and
 * parse the campaign data. setup reads the league from the local database, builds the tabs from
 * database and server flags, and attaches the adapter to the pager and tab strip. After that, each
 * page change calls updateAdView to swap the tab's ad and the premium block view. The shared
 * URLeagueDataObserver is cleared on create, set once the pager has laid out, and emptied of
 * observers on destroy.
 */
package com.norvilor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.BaseTabAdapter;
import com.norvilor.data.URLeagueDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.fragment.LeagueHomePageFragment;
import com.norvilor.fragment.LeagueMatchesFragment;
import com.norvilor.fragment.LeagueTableFragment;
import com.norvilor.fragment.LeagueTwitterFragment;
import com.norvilor.fragment.URLeaugeStatsFragment;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.Logger;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.model.Campaign;
import com.norvilor.model.League;
import com.norvilor.model.LeagueCampain;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;

public class LeagueTabsActivity extends BaseTabSliderActivity {

    public String news;
    private String name;
    public String openTab;
    private String league_id;
    private String has_table;
	private String opta;
    
    /**
     * titleList, image and frags are parallel lists: setup appends to all three together, so one
     * index gives a tab's title, icon and fragment.
     */
    private ArrayList<String> titleList;
    private ArrayList<Integer> image;
    private ArrayList<Fragment> frags;
    private LeagueHomePageFragment homeFrag;
    private LeagueMatchesFragment matchFrag;
    private LeagueTableFragment tableFrag;
    private LeagueTwitterFragment twitterFrag;
	private URLeaugeStatsFragment statFrag;
	public boolean twitterpage;
    private LeagueCampain campaign;

	/**
	 * Set by the view request's success callback. A view error leaves it false, so startWhenReady
	 * never runs setup.
	 */
	private boolean viewFinished;
    private boolean matchFinished;
	private boolean hasTwitter;
    private PreferenceHelper prefHelper;
    private JSONArray matches;
    private Campaign homeCampaign;
    private Campaign tableCampaign;
    private Campaign matchCampaign;
    private Campaign twitterCampaign;

	public JSONObject leagueDetails;
	public boolean powerads;
    public boolean pageEnabled;
    /**
     * These four flags are set once a campaign of type 5 has been shown on that tab. On later
     * visits to the tab, updateAdView only removes the current ads and shows no new one.
     */
    private boolean blockHome;
    private boolean blockTable;
    private boolean blockMatch;
    private boolean blockTwitter;
	public boolean scoreType;
	private URAdviewHelper adView;
    private League next;
    private League league;
    private String shortname;
	private Bundle mBundle;

    public JSONArray getMatches() {
        return matches;
    }
    public void setMatches(JSONArray mat) {
        matches = mat;
    }

	public JSONObject getLeagueDetails() {
        return leagueDetails;
    }
    public void setLeagueDetails(JSONObject details) {
        leagueDetails = details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBundle = getIntent().getExtras();
        mDb = new DataBaseHelper(this);

        league_id = mBundle.getString("league_id");
		openTab = mBundle.getString("open_tab");
        league = null;
		name = null;
		twitterpage = false;
		pageEnabled = true;

		prefHelper = new PreferenceHelper(mCtx);

		URLeagueDataObserver mObserver = URLeagueDataObserver.getInstance();
		// Starts with the data-changed flag cleared; startWhenReady sets it only after both
		// responses have arrived.
		mObserver.setDataChanged(false);
        
        homeFrag = new LeagueHomePageFragment();
        matchFrag = new LeagueMatchesFragment();
        tableFrag = new LeagueTableFragment();
        twitterFrag = new LeagueTwitterFragment();
		statFrag = new URLeaugeStatsFragment();

        titleList = new ArrayList<>();
        image = new ArrayList<>();
        frags = new ArrayList<>();

		String leagueUDID = OpenUDID_manager.getOpenUDID();
        String lang = getResources().getConfiguration().locale.getCountry();

        String leagueMatchUrl = "https://www.leaguedata.example/api/league/matches/" + league_id;
        // The view request carries the OpenUDID token and the locale's country code as query
        // parameters.
        String leagueViewUrl = "https://www.leaguedata.example/api/league/view/" + league_id + "?token=" + leagueUDID + "&country=" + lang;

		// The progress view stays visible until startWhenReady hides it, or until the view request
		// fails.
		mProgressRel.setVisibility(View.VISIBLE);
		Logger.info("LEAGUE_ID : " + league_id);

		mBlockImage.setImageResource(R.drawable.christ_block);

		// A match error counts as no matches, so the tabs are still built; a view error hides the
		// progress view.
		JsonArrayRequest matchRequest = new JsonArrayRequest(leagueMatchUrl, response -> {
			matchFinished = true;
			setMatches(response);
			startWhenReady();
		}, error -> {
			matchFinished = true;
			setMatches(new JSONArray());
			startWhenReady();
		});

        // Stores the details first, then reads premium and the optional block_level. If "premium"
        // is missing, getBoolean throws, the catch skips block_level, and startWhenReady still
        // runs.
        JsonObjectRequest viewRequest = new JsonObjectRequest(Request.Method.GET, leagueViewUrl, null,
                response -> {
                    viewFinished = true;
					setLeagueDetails(response);

					try {
                        mPremium = response.getBoolean("premium");
                        if (response.has("block_level")) {
                            mBlockLevel = response.getInt("block_level");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

					startWhenReady();
                }, error -> {
			mProgressRel.setVisibility(View.GONE);
		}
                );

        // The two responses may arrive in either order; the finished flags make startWhenReady
        // wait for both.
        AppController.getInstance().addToRequestQueue(matchRequest, "LeaugeMatchJson");
        AppController.getInstance().addToRequestQueue(viewRequest, "LeaugeViewJson");
    }

    /**
     * Runs from startWhenReady, so leagueDetails is already set. Any exception in the first block
     * skips the rest of that block, including the season label and the next-season button.
     */
    private void setup() {
	        try {
                league = mDb.getLeague(mBundle.getString("league_id"));
                League[] leagues = mDb.getLeaguesParent(league.getParent_id());

		        shortname = league.getShort_name();
                opta = league.getHas_stat();
				// The server's has_stats value replaces the one read from the database.
				opta = leagueDetails.getString("has_stats");
				scoreType = league.getScore().equals("1");

				// The first four characters of the start and finish dates are used as years:
				// "2023-08-01" and "2024-05-30" give "2023 - 2024".
				String start = league.getStart().substring(0,4);
				String end = league.getFinish().substring(0,4);

				String date = start + " - " + end;
				text3.setText(date);
				
		        // Among leagues with the same parent, next is leagues[1] when this league is
		        // leagues[0], and leagues[0] otherwise.
		        if (leagues.length > 1) {
			        if (league_id.equals(leagues[0].getId())) {
				        next = leagues[1];
			        } else {
				        next = leagues[0];
			        }

			        // The arrow points right when the other season starts in a later year: 2023
			        // against 2024 gives the right arrow.
			        if (Integer.parseInt(league.getStart().substring(0,4)) < Integer.parseInt(next.getStart().substring(0,4))) {
				        nextBtn.setBackgroundResource(R.drawable.crightarrow);
			        } else {
				        nextBtn.setBackgroundResource(R.drawable.cleftarrow);
			        }

			        nextBtn.setOnClickListener(v -> {
						Intent intent = new Intent(mCtx, LeagueTabsActivity.class);
						intent.putExtra("league_id", next.getId());
						// NO_HISTORY keeps the opened league screen out of the back stack once the
						// user leaves it.
						intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);

						startActivity(intent);
					});
		        }

		        String leurl = league.getLeaguePictureUrl("4");
				Log.d("league url", leurl);
		        setIcon(leurl);
	        } catch (Exception e) {
		        e.printStackTrace();
	        }

	        powerads = false;

	        mDb.close();
	        if (league == null) {
		        finish();
	        }
        
	        try {
		        fav_button.setTag(league.getId());
		        fav_button.setChecked(prefs.isFavourite(league.getId(),"2"));
				
				updateFavButton();
				
		        // The short name is used unless it is the literal "null" or shorter than two
		        // characters; otherwise the full name is used. The same choice sets the tracking
		        // prefix "League/<name>/".
		        if (!shortname.equals(new String("null"))) {
			        text1.setText(shortname);
					baseTrackStr = "League/" + shortname + "/";

					if (shortname.length() < 2) {
						text1.setText(league.getName());
						baseTrackStr = "League/" + league.getName() + "/";
					}
		        } else {
			        text1.setText(league.getName());
			        baseTrackStr = "League/" + league.getName() + "/";
		        }
		        name = league.getStatus();
		        has_table = league.getTable();
	        } catch (Exception e) {

	        }
        
	        // Tabs are added in a fixed order: home if status is "1", table if the table flag is
	        // "1", matches always, twitter if has_twitter is non-null, and stats if has_stats is
	        // "1". For example, status "1", table "0", no twitter and stats "1" give home,
	        // matches, has_stats.
	        if (name != null) {
		        if (name.equals("1")) {
			        titleList.add("home");
			        image.add(R.xml.hometab);
			        frags.add(homeFrag);
		        }
	        }
	        if (has_table != null) {
				if (has_table.equals("1")) {
	                mBundle.putBoolean("is_league", true);
	                titleList.add("table");
					image.add(R.xml.tabletab);
					frags.add(tableFrag);
				}
		    }
	        titleList.add("matches");
		    image.add(R.xml.trophytab);
	        frags.add(matchFrag);

			if (league != null) {
				if (league.getHas_twitter() != null) {
					titleList.add("twitter");
					image.add(R.xml.twittertab);
					frags.add(twitterFrag);
					hasTwitter = true;
				}
			}

            if (opta != null) {
				if (opta.equals("1")) {
					titleList.add("has_stats");
					image.add(R.xml.statstab);
					statFrag.setLeague(true);
					frags.add(statFrag);
				}
		    }

	        allFrags = frags.toArray(new Fragment[0]);
            titles = titleList.toArray(new String[0]);

			// The boxed icon ids are copied into the int array the adapter takes.
			Integer[] res = image.toArray(new Integer[0]);
			icons = new int[res.length];
			for (int i = 0; i < res.length; i++) {
				icons[i] = res[i];
			}
	
	        BaseTabAdapter adapter = new BaseTabAdapter(
					getSupportFragmentManager(), titles, icons,allFrags);
	
	        mViewPager.setAdapter(adapter);
	        // Keeps up to three pages on each side of the current one alive.
	        mViewPager.setOffscreenPageLimit(3);

	        if (openTab != null) {
		        // open_tab "2" selects index 1, whichever tab is second, but only when there are
		        // more than two tabs.
		        if (openTab.equals("2")) {
					if (allFrags.length > 2) {
			        	mViewPager.setCurrentItem(1);
					}
		        }
	        }

			// A 4dp page margin is converted to pixels for this display.
			int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
		            .getDisplayMetrics());
		    mViewPager.setPageMargin(pageMargin);
	
			tabs.setViewPager(mViewPager);
			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int pos) {
					// Ads switch on page change only after both requests have finished.
					if (viewFinished && matchFinished) {
                        String titleText = titles[pos];
                        updateAdView(titleText);
                    }
				}
			@Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {		
			}
			@Override
            public void onPageScrollStateChanged(int pos) {
            	
			}
        });
	        
    }

    /**
     * Called with the title of the selected tab. It first hides the blur, then sets the premium
     * block view, then loads the tab's campaign into rel.
     */
    public void updateAdView(String title) {
		hideBlur();

        // For a premium league when the user is not premium: block level 3 blocks every tab, level
        // 2 blocks only the stats tab, and any other level shows no block.
        if (mPremium && !prefHelper.checkIfPremium()) {
            if (mBlockLevel == 3) {
                showTabBlockView();
            } else if (mBlockLevel == 2 && title.equals("has_stats")) {
				showTabBlockView();
			} else {
                hideTabBlockView();
            }
			Log.d("PREMIUM", "premium team, user paid for yearly subscription");
		} else {
			Log.d("PREMIUM", "premium team, user paid");

			if (tabBlockView.getVisibility() == View.VISIBLE) {
				hideTabBlockView();
			}
        }

	    // Clears the ad container before the tab's campaign is loaded into it.
	    rel.removeAllViews();

		try {
            switch (title) {
                case "home":
                    if (blockHome) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        return;
                    }
                    // A campaign field equal to the text "null" means the tab has no campaign, so
                    // the previous ads stay removed from rel.
                    if (!campaign.getHome().equals(new String("null"))) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        adView = new URAdviewHelper(mCtx, homeCampaign, this);
                        adView.GetAdsFromHelpler(rel);

                        if (homeCampaign.getType() == 5) {
                            blockHome = true;
                        }
                    }
                    break;
                case "table":
                    if (blockTable) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        return;
                    }
                    if (!campaign.getCalendar().equals(new String("null"))) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        adView = new URAdviewHelper(mCtx, tableCampaign, this);
                        adView.GetAdsFromHelpler(rel);

                        if (tableCampaign.getType() == 5) {
                            blockTable = true;
                        }
                    }
                    break;
                case "matches":
                    // The matches and stats tabs turn the blur back on after the hideBlur call at
                    // the top.
                    showBlur();
                    if (blockMatch) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        return;
                    }
                    if (!campaign.getMatch().equals(new String("null"))) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        adView = new URAdviewHelper(mCtx, matchCampaign, this);
                        adView.GetAdsFromHelpler(rel);

                        if (matchCampaign.getType() == 5) {
                            blockMatch = true;
                        }
                    }
                    break;
                case "twitter":
                    if (blockTwitter) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        return;
                    }
                    if (!campaign.getTwitter().equals(new String("null"))) {
                        if (adView != null) {
                            adView.RemoveAllAds();
                        }
                        adView = new URAdviewHelper(mCtx, twitterCampaign, this);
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
		} catch (Exception e ) {
			e.printStackTrace();
		}
	}

	public boolean GetSystemScore() {
		return scoreType;
	}

	@Override
	public void onClick(View v) {

		// The favourite toggle's tag holds the league id set in setup; it is stored with category
		// "2".
		if (v.getId() == R.id.base_tabs_slider_fav) {
			updateFavButton();
			prefs.update((String) v.getTag(),"2");
		}
		else {
			Logger.info("Nothing selected");
		}
	}
	
	/**
	 * Called by both request callbacks. The first one to arrive does nothing, and the second runs
	 * setup and loads the campaigns.
	 */
	public void startWhenReady() {
		if (viewFinished && matchFinished) {
			mProgressRel.setVisibility(View.GONE);
			setup();
			
			URLeagueDataObserver mObserver = URLeagueDataObserver.getInstance();
			// The pager adds its pages at its first layout, so the tabs are told after it.
			mViewPager.post(() -> mObserver.setDataChanged(true));
			
			HttpJsonHelper tests = new HttpJsonHelper();
			// Parsed after setup, so campaign stays null until this point.
			campaign = tests.getLeagueCampainFromJsonArray(leagueDetails);
			news = campaign.getNews();
			getCampaign();

			// Level 3 on a premium league blocks the whole page for non-premium users and sets
			// pageEnabled to false.
			if (mPremium && !prefHelper.checkIfPremium()) {
			    if (mBlockLevel == 3) {
                    showTabBlockView();
                    pageEnabled = false;
                }
			}
        }
	}
	
	/**
	 * Loads the "powered by" ad into powerLin and keeps the per-tab campaigns for updateAdView. It
	 * also loads the home ad right away and sets the twitter page's offset.
	 */
	private void getCampaign() {
		try {	        
	        JSONArray arr = URAllCampaigns.getInstance().getAllCampaigns();		        
	        CampaignHelper mHelper = new CampaignHelper(mCtx,arr);
				        
	        Campaign allCampaign = mHelper.getCampainObjectForAll(campaign.getPowered());
			URAdviewHelper adHelper = new URAdviewHelper(mCtx, allCampaign, this);
			adHelper.GetAdsFromHelpler(powerLin);

			// Offset is 25 when a powered-by ad is shown. With a twitter ad it becomes 25 + 50 =
			// 75, or 50 without the powered-by ad.
			int offset = 0;
	        if (allCampaign.isAdSet()) {
				powerads = true;
				offset += 25;
	        }

            if (!campaign.getCalendar().equals(new String("null"))) {
				tableCampaign = mHelper.getCampainObject(campaign.getCalendar());
			}
            if (!campaign.getMatch().equals(new String("null"))) {
                matchCampaign = mHelper.getCampainObject(campaign.getMatch());
            }

			if (!campaign.getHome().equals(new String("null"))) {
				if (adView != null) {
					adView.RemoveAllAds();
				}
				homeCampaign = mHelper.getCampainObject(campaign.getHome());
				adView = new URAdviewHelper(mCtx, homeCampaign, this);
				adView.GetAdsFromHelpler(rel);
			}

			if (!campaign.getTwitter().equals(new String("null"))) {
			    twitterCampaign = mHelper.getCampainObject(campaign.getTwitter());

            	// A twitter ad of type 5 does not count as a page ad. The web view is reloaded
            	// with the larger offset only when the twitter tab exists.
            	if (twitterCampaign.isAdSet()) {
					twitterpage = true;

            		if (twitterCampaign.getType() == 5) {
						twitterpage = false;
					}

            		if (twitterpage && hasTwitter) {
            		    twitterFrag.ReloadWebView(offset += 50);
					}
            	}  else {
					// With no twitter ad, the web view is reloaded only to make room for the
					// powered-by ad.
					twitterpage = false;
					if (powerads) {
						twitterFrag.ReloadWebView(offset);
					}
        		}
            }

		}
	    catch(Exception e) {
			Log.d("JSON exception", e.toString());
	    }
	}

    @Override
    protected void onResume() {
        super.onResume();

        // Removes the block when the user has become premium since the block was shown.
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
	public void onStart() {
		super.onStart();
		trackTab("League Tab Activity");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// powerads is cleared so that a later getCampaign must set it again.
		powerads = false;
		if (adView != null) {
			adView.RemoveAllAds();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

        URLeagueDataObserver mObserver = URLeagueDataObserver.getInstance();
        // Removes every observer from the shared singleton so the fragments from this screen stay
        // unregistered after it closes.
        mObserver.deleteObservers();
	}

}
