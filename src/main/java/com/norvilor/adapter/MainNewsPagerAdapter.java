/*
 * Splits a news array across a two-page pager. Page 0 lists items that match the user's saved
 * favourite leagues, players or teams, plus items whose internal flag is "1", with promoted items
 * spliced in. Page 1 lists every item. The constructor does all the sorting once, from three
 * favourite hash maps read from FavouritesPreferences. instantiateItem later only inflates a page
 * and hands the matching precomputed array to a NewsLVAdapter.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.R;
import com.norvilor.model.BaseNews;
import com.norvilor.model.FavNews;
import com.norvilor.utility.FavouritesPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class MainNewsPagerAdapter extends PagerAdapter {
	/**
	 * Favourite id sets read from preferences; only their keys are checked.
	 */
	private HashMap<String, Boolean> player_hash;
	private HashMap<String, Boolean> team_hash;
	private HashMap<String, Boolean> league_hash;
	private BaseNews[] fav_news;
	private BaseNews[] promot_news;
	private BaseNews[] all_news;
	private final int NUM_PAGES=2;
	private Context mCtx;
	private FavouritesPreferences prefs;
	private ArrayList<FavNews> fav_news_list;
	private ArrayList<FavNews> promot_news_list;
	public MainNewsPagerAdapter(Context ctx,FavNews[] newsArray){
		mCtx=ctx;
	  prefs =new FavouritesPreferences(ctx);
	  fav_news_list=new ArrayList<FavNews>();
	  promot_news_list=new ArrayList<FavNews>();
	  player_hash=prefs.getFavHash("3");
	  team_hash=prefs.getFavHash("1");
	  league_hash=prefs.getFavHash("2");
	  all_news=new BaseNews[newsArray.length];
	  for (int i = 0; i < newsArray.length; i++) {
		  all_news[i]=newsArray[i].getParent();
		  all_news[i]=newsArray[i];
		ArrayList<String> leagues=newsArray[i].leagues;
		// Items with promoted "1" go only to promot_news_list and are excluded from the favourite
		// matching below, so they reach page 0 only through the interleaving step after the loop.
		if(newsArray[i].promoted.equals("1")){
			//add to promoted first
			promot_news_list.add(newsArray[i]);
		}
		else if(newsArray[i].getInternal().equals("1")){
			fav_news_list.add(newsArray[i]);
		}
		// Each of the three loops stops at the first matching id, and the contains check keeps an
		// item that matches several favourites from being added twice.
		for (String league : leagues) {
			if(league_hash.containsKey(league)){
				if(!fav_news_list.contains(newsArray[i]) && !(newsArray[i].promoted.equals("1"))){
				fav_news_list.add(newsArray[i]);
				}
				break;
			}		
		}
		ArrayList<String> players=newsArray[i].players;
		for (String player_id : players) {
			if(player_hash.containsKey(player_id)){
				if(!fav_news_list.contains(newsArray[i]) && !(newsArray[i].promoted.equals("1"))){
				fav_news_list.add(newsArray[i]);
				}
				break;
			}		
		}
		ArrayList<String>teams=newsArray[i].teams;
		for (String team_id : teams) {
			if(team_hash.containsKey(team_id)){
				if(!fav_news_list.contains(newsArray[i]) && !(newsArray[i].promoted.equals("1"))){
				fav_news_list.add(newsArray[i]);
				}
				break;
			}		
		}

	}
	  // Page 1 shows the whole input array in its original order, promoted items included.
	  all_news=newsArray;
	  promot_news=promot_news_list.toArray(new FavNews[0]);
	  int promoted_index=0;
	  // Splices promoted items in at every fourth slot while the list grows. Example: favourites
	  // [a,b,c,d,e] and promoted [P1,P2]. j=0 gives [P1,a,b,c,d,e], j=4 gives [P1,a,b,c,P2,d,e],
	  // then j=8 passes the size of 7 and the loop ends. With no favourites the loop never runs,
	  // and promoted items beyond the list's end are not placed.
	  if(promot_news.length>0){ 
	  for (int j = 0; j < fav_news_list.size(); j++) {
		if(j%4==0){
			//put the next item of promot_news_list at position j of fav_news_list
			if(promoted_index<promot_news_list.size()){
			fav_news_list.add(j, promot_news_list.get(promoted_index));
			promoted_index++;
			}
		}
	}
	  }
	  fav_news=fav_news_list.toArray(new FavNews[0]); 
	}
    /**
     * Position 0 builds the favourites page and any other position builds the all-news page; the
     * inflated layout itself is the page key returned to the ViewPager.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View layout = inflater.inflate(R.layout.main_news_pager, null);
        ListView lv=(ListView) layout.findViewById(R.id.main_news_pager_list);
        LayoutInflater hinflater=(LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footer = hinflater.inflate(R.layout.footer, null);
		// The footer is added before setAdapter, which older ListView versions require.
		lv.addFooterView(footer);
        RelativeLayout emptyRel=(RelativeLayout) layout.findViewById(R.id.main_news_pager_empty);
        if(position==0){
        	//showing fav_news
        	if(fav_news.length>0){
        		NewsLVAdapter adapter = new NewsLVAdapter(mCtx, fav_news);
    			adapter.setFavNews(true);
    			lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader
    			  .getInstance(), true, true));
    			lv.setAdapter(adapter);
    			emptyRel.setVisibility(View.GONE);
        	}
        	else{
        		lv.setVisibility(View.GONE);
        		ImageView emptyIcon=(ImageView) layout.findViewById(R.id.main_news_pager_empty_image);
        		emptyIcon.setBackgroundResource(R.drawable.no_news);
        		TextView emptyText=(TextView) layout.findViewById(R.id.main_news_pager_empty_text);
        		emptyText.setText(mCtx.getResources().getString(R.string.no_fav_news1));
        		emptyText=(TextView) layout.findViewById(R.id.main_news_pager_empty_text1);
        		emptyText.setText(mCtx.getResources().getString(R.string.no_fav_news2));
        	}
        }
        else{
        	NewsLVAdapter adapter = new NewsLVAdapter(mCtx, all_news);
			adapter.setAllNews(true);
			lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader
			  .getInstance(), true, true));
			lv.setAdapter(adapter);
			emptyRel.setVisibility(View.GONE);
        }
        ((ViewPager) container).addView(layout); 
        return layout;
        
    }
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) { 
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return arg0 == (View) arg1;
    }
	@Override
	public int getCount() {
		return NUM_PAGES;
	}
}
