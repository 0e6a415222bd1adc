/*
 * Builds two ViewPager pages of matches. Page 0 lists a favourites subset and page 1 lists all
 * matches, each in a sticky-header list backed by MatchesListAdapter. The constructor computes the
 * favourites subset once from FavouritesPreferences, so preference changes made later only show up
 * in a new adapter. instantiateItem builds a page's list and picks its initial row from a static
 * saved position in FixturesFragment or from a count of recent matches. It then adds the view to
 * the pager. The page object is the view itself, so destroyItem removes it directly and
 * isViewFromObject compares by identity.
 */
package com.norvilor.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.fragment.FixturesFragment;
import com.norvilor.model.Match;
import com.norvilor.utility.FavouritesPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MatchPagerAdapter extends PagerAdapter{
	private Context mCtx;
	private Match[] matches;
	/**
	 * Array copy of fav_matches_list, built at the end of the constructor and handed to the
	 * favourites page's list adapter.
	 */
	private Match[] fav_matches;
	ArrayList<Match> fav_matches_list;
	/**
	 * The pager always has exactly two pages, favourites and all.
	 */
	private final int NUM_PAGES = 2;
	
	public MatchPagerAdapter(Context c, Match[]matches){
		mCtx = c;
		this.matches = matches;
		this.fav_matches_list = new ArrayList<Match>();
		
		FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
		// Team ids are looked up in the "1" hash and league ids in the "2" hash; only key presence
		// matters, not the Boolean values.
		HashMap<String, Boolean> hash = prefs.getFavHash("1");
		HashMap<String, Boolean> hash1 = prefs.getFavHash("2");
		
		for (Match m : this.matches){
			// A match qualifies if either team id or its league id is a stored key.
			if (hash.containsKey(m.getTeam1Id()) || hash.containsKey(m.getTeam2Id()) || hash1.containsKey(m.getLeagueId())){
				fav_matches_list.add(m);
			}
			// The league name is compared with the literal text "null", not a null reference. A
			// match that passes both tests is added once.
			if(!m.getLeague_name().equals("null") && !fav_matches_list.contains(m)){
				fav_matches_list.add(m);
			}
		}
		// toArray sizes the result to the list, keeping the order of the input matches.
		this.fav_matches = fav_matches_list.toArray(new Match[0]);	
	}
	
	@Override
	public int getCount() {
		return NUM_PAGES;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		StickyListHeadersListView lv;
		lv = new StickyListHeadersListView (mCtx);
		lv.setDividerHeight(0);
        lv.setAreHeadersSticky(true);
		View v;
		//Favourites Tab 
		if (position == 0){
			// Each page's list gets its own id, so the two lists' views stay distinct.
			lv.setId(R.id.fixture_favourite_list_id);
			lv.setAdapter(new MatchesListAdapter(mCtx, fav_matches));
			// With no favourites, the empty-state view is added and returned in place of the list.
			if (fav_matches.length > 0){
				// A non-null saved position in FixturesFragment takes precedence over the
				// recent-match count.
				if (FixturesFragment.savedFavPos != null){
					lv.setSelection(FixturesFragment.savedFavPos);
				}
				else{
					lv.setSelection(getNumRecentFavMatches());
				}
				//select two rows before the count of recent matches
				int temp = 0;
				for (int i = 0; i < fav_matches.length; i++){
					if (this.fav_matches[i].isRecentMatch()){
						temp++;
					}
				}
				// With 5 recent favourites, checker is 3.
				int checker = temp - 2;
				lv.setSelection(checker);
				v = lv;
			}
			else{
				v = getFavouritesEmptyView();
				((ViewPager) container).addView(v);
				return v;
			}
		}
		//all Matches tab
		else{
			lv.setId(R.id.fixture_all_list_id);
			lv.setAdapter(new MatchesListAdapter(mCtx, matches));
			if (FixturesFragment.savedLVPos != null){
				lv.setSelection(FixturesFragment.savedLVPos);
			}
			else{
				lv.setSelection(getNumRecentMatches());
			}
			//select two rows before the count of recent matches
			int temp = 0;
			for (int i = 0; i < matches.length; i++){
				if (matches[i].isRecentMatch()){
					temp++;
				}
			}
			// With 10 recent matches, checker is 8.
			int checker = temp - 2;
			lv.setSelection(checker);
			v = lv;
		}
		
		((ViewPager) container).addView(v);
		return v;
	}

	/**
	 * The pager hands back the object returned by instantiateItem, which is the page view itself.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == ((View) arg1);
	}
	
	/**
	 * Counts favourites flagged as recent, giving the row used when no saved position exists.
	 */
	private int getNumRecentFavMatches(){
		int result = 0;
		for (Match m : fav_matches){
			if(m.isRecentMatch()){
				result++;
			}
		}
		return result;
	}
	
	/**
	 * Same count as above, over all matches.
	 */
	private int getNumRecentMatches(){
		int result = 0;
		for (Match m : matches){
			if(m.isRecentMatch()){
				result++;
			}
		}
		return result;
	}
	
	/**
	 * Creates empty view for if user has no favourites
	 * @return the empty favourites view
	 */
	private View getFavouritesEmptyView(){
		LayoutInflater inflater = LayoutInflater.from(mCtx);
		// Inflated with no parent; the view receives its layout params when instantiateItem adds
		// it to the pager.
		View v = inflater.inflate(R.layout.favourites_empty,null);
		ImageView header = (ImageView)v.findViewById(R.id.favourites_empty_image);
		header.setBackgroundResource(R.drawable.no_favs);
		TextView textView = (TextView)v.findViewById(R.id.favourites_empty_text);
		textView.setText(mCtx.getResources().getString(R.string.no_favourites1));
		TextView textView2 = (TextView)v.findViewById(R.id.favourites_empty_text2);
		textView2.setText(mCtx.getResources().getString(R.string.no_favourites2));
		
		return v;
	}
	
}
