/*
 * Supplies a two-page ViewPager of match lists: page 0 shows favourites and page 1 shows every
 * match. The constructor and both reload methods split the match array the same way. One list is
 * built from stored team and league favourites, and a fallback default list is built when no
 * favourite matches. instantiateItem builds each page's sticky-header list and stores its adapter
 * in a static field, and the reload methods later push new arrays through those same adapters. On
 * the very first load with no favourites, page 0 is a prompt view that opens search instead of a
 * list.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.R;
import com.norvilor.activity.MainSearchActivity;
import com.norvilor.fragment.FixturesFragment;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.Match;
import com.norvilor.utility.FavouritesPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MatchesPagerAdapter extends PagerAdapter {

	/**
	 * Working list for a split; every call rebuilds it from empty before filling it.
	 */
	ArrayList<Match> fav_matches_list;

	/**
	 * Counts the entries of fav_matches for which isRecentMatch() is true; the count sets page 0's
	 * initial scroll position.
	 */
	private int getNumRecentFavMatches(){
		int result = 0;

		for(Match m: fav_matches){
			if(m.isRecentMatch()){
				result++;
			}
		}

		return result;
	}

	/**
	 * Same count over the full match array, used to place page 1's list.
	 */
	private int getNumRecentMatches(){
		int result = 0;

		for(Match m: matches){
			if(m.isRecentMatch()){
				result++;
			}
		}

		return result;
	}
	
	/**
	 * Replaces all data and re-splits it the way the constructor does, then refreshes both page
	 * adapters in place. favAdapter and allAdapter must already exist, so both pages need to have
	 * been instantiated before this is called.
	 */
	public void ReloadDataForMatches(Match[] m, InternalAdd[] in, JSONArray js){
		matches = m;
		internal = in;
		campaigns = js;
		
		boolean hasFav = false;
		
		fav_matches_list = new ArrayList<Match>();
		default_match_list = new ArrayList<Match>();
		
		FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
		
		// Favourites stored under key "1" are checked against both team ids, and those under key
		// "2" against the league id. Only the presence of a key counts, not its Boolean value.
		final HashMap<String, Boolean> hash = prefs.getFavHash("1");
		final HashMap<String, Boolean> hash1 = prefs.getFavHash("2");
		
		for(Match match: matches){
			if(hash.containsKey(match.getTeam1Id())|| hash.containsKey(match.getTeam2Id()) || hash1.containsKey(match.getLeagueId())){
				fav_matches_list.add(match);
				if(!hasFav){
					hasFav = true;
				}
			}
			// This second check runs for every match, so a non-favourite with a league name is
			// still added.
			if(!match.getLeague_name().equals("null") && !fav_matches_list.contains(match)){
				// contains() keeps a favourite from being listed twice: a match already added by
				// the favourite check is skipped here. The comparison is with the literal text
				// "null", not with a null reference.
				fav_matches_list.add(match);
			}
		}

		// The fallback list is built only when no match hit a favourite: it holds matches with
		// league id "19" plus any whose league name is not the text "null". Otherwise
		// default_matches keeps whatever it held before.
		if(!hasFav){
			for(Match match: matches){
				if(match.getLeagueId().equals("19")){
					default_match_list.add(match);
				} else if(!match.getLeague_name().equals("null")){
					default_match_list.add(match);
				}
			}
			default_matches = default_match_list.toArray(new Match[0]);
		}
		
		
		fav_matches = fav_matches_list.toArray(new Match[0]);
		
		// Page 0 shows favourites when any were found, else the fallback list.
		if(hasFav){
			favAdapter.RefreshItems(fav_matches, internal);
		} else {
			favAdapter.RefreshItems(default_matches, internal);
		}

		allAdapter.RefreshItems(matches, internal);
		
		// Both adapters are notified so the attached lists redraw with the new arrays.
		favAdapter.notifyDataSetChanged();
		allAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs the same split as ReloadDataForMatches but refreshes only page 0, leaving page 1's
	 * adapter untouched. It then scrolls lv, if one is given, to the last recent favourite.
	 */
	public void ReloadDataForMatchesFavOnly(Match[] m, InternalAdd[] in, JSONArray js, StickyListHeadersListView lv){
		matches = m;
		internal = in;
		campaigns = js;
		
		boolean hasFav = false;
		
		fav_matches_list = new ArrayList<Match>();
		default_match_list = new ArrayList<Match>();
		
		FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
		
		final HashMap<String, Boolean> hash = prefs.getFavHash("1");
		final HashMap<String, Boolean> hash1 = prefs.getFavHash("2");
		
		for(Match match: matches){
			if(hash.containsKey(match.getTeam1Id())|| hash.containsKey(match.getTeam2Id()) || hash1.containsKey(match.getLeagueId())){
				fav_matches_list.add(match);
				if(!hasFav){
					hasFav = true;
				}
			}
			if(!match.getLeague_name().equals("null") && !fav_matches_list.contains(match)){
				fav_matches_list.add(match);
			}
		}
		
		fav_matches = fav_matches_list.toArray(new Match[0]);
		if(!hasFav){
			for(Match match: matches){
				if(match.getLeagueId().equals("19")){
					default_match_list.add(match);
				} else if(!match.getLeague_name().equals("null")){
					default_match_list.add(match);
				}
			}
			default_matches = default_match_list.toArray(new Match[0]);
		}
		
		if(hasFav){
			favAdapter.RefreshItems(fav_matches, internal);
		} else {
			favAdapter.RefreshItems(default_matches, internal);
		}
		
		favAdapter.notifyDataSetChanged();
		
		int favPos = 0;
		//for jumping to last recent match or first upcoming match
		if(getNumRecentFavMatches()>0){
			// For example, 3 recent matches give position 2; with none, the list stays at position
			// 0.
			favPos = getNumRecentFavMatches() - 1;
		}
		
		if(lv!=null){
			lv.setSelection(favPos);
		}
	}

	/**
	 * Set only by the constructor; instantiateItem reads it to choose page 0's content.
	 */
	private boolean hasFavMatch;

	ArrayList<Match> default_match_list;
	private Match[] fav_matches;
	private Match[] default_matches;
	private Match[] matches;
	private InternalAdd[] internal;
	private JSONArray campaigns;

	/**
	 * Becomes true when page 0 is replaced by the no-favourites prompt; nothing in this class sets
	 * it back to false.
	 */
	public boolean showingEmpty;
	private View emptyView;
	/**
	 * Static, so these are shared by every instance of this adapter and hold whatever the latest
	 * instantiateItem call created.
	 */
	private static MatchListAdapter allAdapter;
	private static MatchListAdapter favAdapter;

	private final int NUM_PAGES = 2;
	private Context mCtx;
	/**
	 * Performs the initial split. default_matches starts as an empty array, so it is not null even
	 * when favourites are found and no fallback list is built.
	 */
	public MatchesPagerAdapter(Context c, Match[] m, InternalAdd[] in, JSONArray js)
	{
		super();
		mCtx = c;
		matches = m;
		internal = in;
		campaigns = js;
		hasFavMatch = false;
		showingEmpty = false;

		fav_matches_list = new ArrayList<Match>();
		default_match_list = new ArrayList<Match>();
		default_matches = new Match[0];

		FavouritesPreferences prefs = new FavouritesPreferences(mCtx);

		final HashMap<String, Boolean> hash = prefs.getFavHash("1");
		final HashMap<String, Boolean> hash1 = prefs.getFavHash("2");

		for(Match match: matches){
			if(hash.containsKey(match.getTeam1Id())|| hash.containsKey(match.getTeam2Id()) || hash1.containsKey(match.getLeagueId())){
				fav_matches_list.add(match);
				if(!hasFavMatch){
					hasFavMatch = true;
				}
			}
			if(!match.getLeague_name().equals("null") && !fav_matches_list.contains(match)){
				fav_matches_list.add(match);
			}
		}

		fav_matches = fav_matches_list.toArray(new Match[0]);

		if(!hasFavMatch){
			for(Match match : matches){
				if(match.getLeagueId().equals("19")){
					default_match_list.add(match);
				} else if(!match.getLeague_name().equals("null")){
					default_match_list.add(match);
				}
			}

			default_matches = default_match_list.toArray(new Match[0]);
		}
	}

	@Override
	public int getCount()
	{
		return NUM_PAGES;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Each page gets a fresh list view; position 0 is the favourites page and any other
		// position is the full list.
		StickyListHeadersListView lv = new StickyListHeadersListView(mCtx);
		lv.setDividerHeight(0);
		lv.setAreHeadersSticky(true);

		if(position == 0){
			lv.setId(R.id.fixture_favourite_list_id);
			// Pauses image loading while the list scrolls or flings.
			PauseOnScrollListener l = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
			lv.setOnScrollListener(l);

			//there is any fav matches
			if(hasFavMatch){
				favAdapter	= new MatchListAdapter(mCtx, fav_matches, internal, campaigns);
				lv.setAdapter(favAdapter);
			} else {
				if(isFirstTimeLoad()){
					showingEmpty = true;

					// The adapter is still created although no list shows it, so later reload
					// calls have a favAdapter to refresh.
					favAdapter = new MatchListAdapter(mCtx, fav_matches, internal, campaigns);
					emptyView = getFavouritesEmptyView();
					((ViewPager)container).addView(emptyView);
					// Returns early because the prompt has no list, so the saved-position logic
					// below is skipped.
					return emptyView;
				} else {
					favAdapter	= new MatchListAdapter(mCtx, default_matches, internal, campaigns);
					lv.setAdapter(favAdapter);
				}
			}

			//there is saved favourite pos
			if(FixturesFragment.savedFavPos!=null){
				// A position saved by FixturesFragment takes precedence over the computed one.
				lv.setSelection(FixturesFragment.savedFavPos);
			} else {
				int favPos = 0;
				//for jumping to last recent match or first upcoming match
				if(getNumRecentFavMatches()>0){
					favPos = getNumRecentFavMatches() - 1;
				}
				lv.setSelection(favPos);
			}
		} else {
			lv.setId(R.id.fixture_all_list_id);
			PauseOnScrollListener l = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
			lv.setOnScrollListener(l);

			allAdapter = new MatchListAdapter(mCtx, matches, internal, campaigns);
			lv.setAdapter(allAdapter);

			//there is saved all pos
			if(FixturesFragment.savedLVPos!=null){
				lv.setSelection(FixturesFragment.savedLVPos);
			} else {
				int allPos = 0;
				//for jumping to last recent match or first upcoming match
				if(getNumRecentMatches()>0){
					allPos = getNumRecentMatches() - 1;
				}
				lv.setSelection(allPos);
			}
		}

		((ViewPager)container).addView(lv);
		return lv;
	}

	/**
	 * Returns true only the first time it is ever called for this app's data. The stored flag
	 * defaults to true and commit() writes it as false synchronously, so every later call returns
	 * false.
	 */
	private boolean isFirstTimeLoad(){
		String PREFS_NAME = "MyPrefsFile";
		SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
		boolean result = settings.getBoolean("my_first_time", true);
		if(settings.getBoolean("my_first_time", true)){
			settings.edit().putBoolean("my_first_time", false).commit();
		}
		return result;
	}

	  @Override
	    public void destroyItem(View container, int position, Object object) {
	        ((ViewPager) container).removeView((View) object);
	    }

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// Each page is its own key: instantiateItem returns the view it added, so an identity
		// comparison is enough.
		return arg0 == (View) arg1;
	}

	private View getFavouritesEmptyView(){
		View v = LayoutInflater.from(mCtx).inflate(R.layout.no_favs, null);
		Button btn = (Button) v.findViewById(R.id.getstartbtn);
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mCtx, MainSearchActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mCtx.startActivity(i);
			}
		});

		return v;
	}
}
