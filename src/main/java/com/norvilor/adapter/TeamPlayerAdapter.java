/*
 * Adapts an array of PlayerRole items into a sticky-header list. Each row shows the player's
 * photo, names, position and a favourite star, and rows are grouped under headers keyed by the
 * first character of the surname. The adapter is its own click listener for both the star toggle
 * and the whole row, and it tells them apart by view id. A star click writes through
 * FavouritesPreferences. A row click opens PlayerTabsActivity with the player's id, but only after
 * setPageEnabled(true) has been called. The two star drawables are loaded once in the constructor
 * and shared by every row.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.model.PlayerRole;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.utility.URCustomLibrary;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TeamPlayerAdapter extends BaseAdapter implements
		View.OnClickListener, StickyListHeadersAdapter {

	private Context mCtx;
	private LayoutInflater inflater;
	private PlayerRole[] playerRoles;
    private Drawable starOff;
    private Drawable starOn;
    /**
     * Starts false, so row clicks do nothing until setPageEnabled(true) is called; star clicks are
     * not gated by it.
     */
    private boolean pageEnabled;
	
	public TeamPlayerAdapter(Context context, PlayerRole[] arr) {
		inflater = LayoutInflater.from(context);
		mCtx = context ;
        playerRoles = arr;

        starOff = ContextCompat.getDrawable(mCtx, android.R.drawable.btn_star_big_off) ;
        starOn = ContextCompat.getDrawable(mCtx, android.R.drawable.btn_star_big_on) ;

	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		PlayerRole model = playerRoles[i];
		ViewHolder holder ;
		
		// A null view means a fresh inflate; otherwise the recycled row already carries its
		// ViewHolder in its tag, which saves the findViewById lookups.
		if (view == null){
			view = inflater.inflate(R.layout.team_player_lv_item, viewGroup, false) ;
			
			holder = new ViewHolder() ;
			
			holder.icon = (ImageView)(view.findViewById(R.id.team_lv_player_icon)) ;
			holder.player_forname = (TextView)(view.findViewById(R.id.team_lv_player_forname)) ;
			holder.player_surname = (TextView)(view.findViewById(R.id.team_lv_player_surname)) ;
			holder.player_position = (TextView)(view.findViewById(R.id.team_lv_player_position)) ;
			holder.fav_button = (ToggleButton) view.findViewById(R.id.team_lv_player_fav);
			holder.lin = (LinearLayout) view.findViewById(R.id.playeritembtmRel);
			
			view.setTag(holder) ;
		}else{
			holder = (ViewHolder) view.getTag() ;
		}
		
		
		
        FavouritesPreferences fav = new FavouritesPreferences(mCtx);

        // The player id on the button's tag is what onClick reads to know which favourite to
        // update.
        holder.fav_button.setTag(model.getPlayer_id());
        boolean isFav = fav.isFavourite(model.getPlayer_id(), "3");
        // The checked state and background are set on every bind because a recycled row still
        // shows the previous player's star.
        holder.fav_button.setChecked(isFav);

        if (holder.fav_button.isChecked()) {
            holder.fav_button.setBackgroundDrawable(starOn);
        } else {
            holder.fav_button.setBackgroundDrawable(starOff);
        }

        // The star shares this listener with the row itself; onClick branches on the button's id.
        holder.fav_button.setOnClickListener(this);

        String[] player_positions = mCtx.getResources().getStringArray(R.array.player_postion);
        String position_name = "N/A";
		
        try {
            ImageLoader.getInstance().displayImage(model.getPictureUrl(), holder.icon, URCustomLibrary.getInstance().imageDisplayOptions(1));

            // position_id is used as a numeric index into the string array, so "2" picks its third
            // entry. A non-number or out-of-range index is caught and leaves "N/A". Because the
            // image call sits in the same try, an exception there also skips this lookup.
            position_name = player_positions[Integer.parseInt(model.getPosition_id())];
        } catch (Exception e) {
            e.printStackTrace();
        }
		
        holder.player_forname.setText(model.getForname());
        holder.player_surname.setText(model.getSurname());
        holder.player_position.setText(position_name);

        // Read back in onClick through the row's tag to build the PlayerTabsActivity intent.
        holder.tag = model.getPlayer_id();
		view.setOnClickListener(this) ;
		
		// The bottom layout is shown only on the last row; every other row hides it, which also
		// clears it on recycled views.
		if (i == getCount()-1){
			holder.lin.setVisibility(View.VISIBLE);
		}else{
			holder.lin.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private static class ViewHolder {
		ImageView icon;
		TextView player_forname ;
		TextView player_surname ;
		TextView player_position ;
		ToggleButton fav_button;
		LinearLayout lin;
		String tag;
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.team_lv_player_fav) {
			
			ToggleButton togg = (ToggleButton)v;
			
	        // When onClick runs, the ToggleButton has already flipped its checked state, so this
	        // shows the new state.
	        if (togg.isChecked()) {
	            togg.setBackgroundDrawable(starOn);
	        } else {
	            togg.setBackgroundDrawable(starOff);
	        }

			FavouritesPreferences fav = new FavouritesPreferences(mCtx);
			
			String id = (String) v.getTag();
			// Uses the player id tag set in getView and the same "3" key that getView passes to
			// isFavourite.
			fav.update(id, "3");
			
		} else {

			if (!isPageEnabled() ) {
				return;
			}

			// Any other view reaching here is a row root, whose tag is the ViewHolder set in
			// getView.
			ViewHolder holder = (ViewHolder)v.getTag() ;

			String tag = holder.tag ;		
		
			Intent intent = new Intent(mCtx, PlayerTabsActivity.class );
			intent.putExtra("id", tag) ;
			// Lets startActivity work when mCtx is not an Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
			mCtx.startActivity(intent);
		}
		
	}
	
	@Override
	public int getCount(){
		return playerRoles.length;
	}
	
	@Override
	public Object getItem(int i){
		return playerRoles[i];
	}
	
	@Override
	public long getItemId(int i){
		// The position doubles as the id, so ids change if the array changes.
		return i;
	}
	

	class HeaderViewHolder {
	        TextView text;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent){

		HeaderViewHolder holder;

	    // Headers are recycled the same way as rows, with the TextView kept in the tag.
	    if (convertView == null) {
	        holder = new HeaderViewHolder();
	        convertView = inflater.inflate(R.layout.list_section_header, parent, false);
	        holder.text = (TextView) convertView.findViewById(R.id.list_header_title);
	        convertView.setTag(holder);
	    } else {
	        holder = (HeaderViewHolder) convertView.getTag();
	    }

	    //set header text as first char in name
	    String headerText = "" + playerRoles[position].getSurname().substring(0, 1);
	    // An empty surname makes the substring call above throw, as it would in getHeaderId.
	    holder.text.setText(headerText);

	    return convertView;
		
	}
	
	// Header view definition for showing letter at left side of each list
	// items.
	@Override
	public long getHeaderId(int position) {
	     //return the first character of the surname as ID because this is what headers are based upon
	    return playerRoles[position].getSurname().subSequence(0, 1).charAt(0);
	}

	public boolean isPageEnabled() {
		return pageEnabled;
	}

	public void setPageEnabled(boolean pageEnabled) {
		this.pageEnabled = pageEnabled;
	}
	
}
