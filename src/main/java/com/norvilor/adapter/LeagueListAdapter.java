/*
 * Shows an array of leagues as grid items, each with an image and a star toggle tied to stored
 * favourites. getView inflates or reuses an item and caches its views in a ViewHolder. It writes
 * the league id into both the holder and the toggle's tag, then sets the star from
 * FavouritesPreferences. The adapter is the click listener for both the item and the star. A star
 * click swaps the drawable and updates the favourite using the id in the tag. An item click reads
 * the holder from the item's tag and opens LeagueTabsActivity with that id.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.model.League;
import com.norvilor.utility.FavouritesPreferences;

public class LeagueListAdapter extends ArrayAdapter<League> implements View.OnClickListener{
	/**
	 * This is the same array passed to the superclass; getView indexes it directly by position.
	 */
	private League[] leagues;
	private Context mCtx;
	private Drawable star_on;
	private Drawable star_off;
	
	public LeagueListAdapter(Context c, League[] leagues) {
		super(c, R.layout.teams_search_list, leagues);
		this.mCtx = c;
		this.leagues = leagues;
		// Both drawables are loaded once and shared by every item's toggle, so getView and onClick
		// only swap references.
		star_off = ContextCompat.getDrawable(mCtx,android.R.drawable.btn_star_big_off);
		star_on = ContextCompat.getDrawable(mCtx,android.R.drawable.btn_star_big_on);
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		League league = leagues[position];
		ViewHolder viewHolder;
		
		// A fresh view gets a ViewHolder tag so reuse skips findViewById; onClick depends on this
		// tag to find the league id.
		if (convertView == null){
			LayoutInflater inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.league_grid_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.league_grid_image);
			viewHolder.fav_button = (ToggleButton)convertView.findViewById(R.id.league_grid_button);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
		
		viewHolder.league_id = league.getId();
		// onClick passes this tag to prefs.update, so it must be reset on every bind, recycled
		// views included.
		viewHolder.fav_button.setTag(league.getId());
		
		//favs
		FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
		// The background is chosen from isChecked right after setChecked, so the star drawable
		// always matches the stored state.
		viewHolder.fav_button.setChecked(prefs.isFavourite(league.getId(), "2"));
		if(viewHolder.fav_button.isChecked()){
			viewHolder.fav_button.setBackgroundDrawable(star_on);
		}
		else{
			viewHolder.fav_button.setBackgroundDrawable(star_off);
		}
		// An image-loading exception is printed and ignored; the item is still returned.
		try{
			String img_url = league.getLeaguePictureUrl();
	        ImageLoader.getInstance().displayImage(img_url, viewHolder.icon);
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		
		convertView.setOnClickListener(this);
		viewHolder.fav_button.setOnClickListener(this);
		return convertView;
	}
	
	
	@Override
	public void onClick(View v) {
		// ToggleButton flips its checked state before calling onClick, so isChecked already gives
		// the new state.
		if (v.getId() == R.id.league_grid_button){
			ToggleButton togbut = (ToggleButton)v;
			if(((ToggleButton) v).isChecked()){
				((ToggleButton) v).setBackgroundDrawable(star_on);
			}
			else{
				((ToggleButton) v).setBackgroundDrawable(star_off);
			}
			FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
			prefs.update((String)togbut.getTag(), "2");
		}
		else{
			// Any other click comes from the item view, whose tag is the ViewHolder set in
			// getView.
			ViewHolder viewHolder = (ViewHolder)v.getTag();
			Intent i = new Intent(mCtx, LeagueTabsActivity.class);
			i.putExtra("league_id", viewHolder.league_id);
			// NEW_TASK lets startActivity work when mCtx is not an Activity context.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(i);	
		}
	}
	
	private static class ViewHolder{
		ImageView icon;
		ToggleButton fav_button;
		String league_id;
	}
}
