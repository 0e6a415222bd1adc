/*
 * Shows a flat list of players; each row has a photo, first and last name, and a star toggle
 * backed by stored favourites. One handler serves both the row and its star. The star's tag holds
 * the player id for saving the favourite, and the row's tag holds a ViewHolder whose id opens the
 * player screen. Favourite state is read from preferences on every bind, so a row picks up changes
 * when it is rebound.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.model.PlayerNames;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.utility.URCustomLibrary;

public class PlayerNoHeadingsAdapter extends ArrayAdapter<PlayerNames> implements View.OnClickListener {

	private Context mCtx;
  /**
   * getView indexes this array directly and may meet null entries in it.
   */
  private PlayerNames[] playerRoles;
  /**
   * Loaded once and reused as every row's star background.
   */
  private Drawable star_off;
  private Drawable star_on;

	private static class ViewHolder {
    String tag;
    ImageView icon;
    ToggleButton fav_button;
    TextView player_forname;
    TextView player_surname;
	}

	public PlayerNoHeadingsAdapter(Context context, PlayerNames[] playerRoles) {
		// Resource id 0 is never inflated by the superclass because getView is overridden and
		// inflates its own layout.
		super(context, 0, playerRoles);
		this.mCtx = context;
		this.playerRoles = playerRoles;
    this.star_off = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_off);
    this.star_on = ContextCompat.getDrawable(mCtx, android.R.drawable.btn_star_big_on);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

    final PlayerNames item = playerRoles[position];

    ViewHolder viewHolder;

    if(convertView == null) {
    	LayoutInflater in = (LayoutInflater)mCtx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
    	convertView = in.inflate(R.layout.news_player_lv_item, parent, false);

    	viewHolder = new ViewHolder();
    	viewHolder.icon = (ImageView)convertView.findViewById(R.id.news_lv_player_icon);
      viewHolder.player_forname = (TextView)convertView.findViewById(R.id.news_lv_player_forname);
      viewHolder.player_surname = (TextView)convertView.findViewById(R.id.news_lv_player_surname);
      viewHolder.fav_button = (ToggleButton)convertView.findViewById(R.id.news_lv_player_fav);

    	convertView.setTag(viewHolder);
    }  else {
        viewHolder = (ViewHolder)convertView.getTag();
    }

    // A null entry binds an empty row with no player id, so nothing stale is shown or opened.
    if(item == null) {
      // Cancelling stops a pending load for an earlier player from landing in this recycled icon.
      ImageLoader.getInstance().cancelDisplayTask(viewHolder.icon);
      viewHolder.icon.setImageDrawable(null);
      viewHolder.player_forname.setText("");
      viewHolder.player_surname.setText("");
      viewHolder.fav_button.setVisibility(View.INVISIBLE);
      viewHolder.tag = null;
      return convertView;
    }
    viewHolder.fav_button.setVisibility(View.VISIBLE);

    FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
    // The id goes on the button itself so onClick can save the favourite without reaching the row.
    viewHolder.fav_button.setTag(item.getId());
    // The same key "3" is passed here and to the update in onClick, so reads and writes match.
    viewHolder.fav_button.setChecked(prefs.isFavourite(item.getId(), "3"));
    if(viewHolder.fav_button.isChecked())
      viewHolder.fav_button.setBackgroundDrawable(star_on);
    else
      viewHolder.fav_button.setBackgroundDrawable(star_off);

    String img_url = item.getPlayerPictureUrl();
    // Display options come from the shared library instance, selected with argument 1.
    ImageLoader.getInstance().displayImage(img_url, viewHolder.icon, URCustomLibrary.getInstance().imageDisplayOptions(1));

    viewHolder.player_forname.setText((item.getFirstname()));
    viewHolder.player_surname.setText(item.getSurname());
    viewHolder.tag = item.getId();

    // A row first inflated for a null entry returns before this point and has no listener yet, so
    // the listener is set on each full bind.
    convertView.setOnClickListener(this);
    viewHolder.fav_button.setOnClickListener(this);

  	return convertView;
	}

  public void onClick(View v) {
    // ToggleButton flips its checked state before calling the listener, so the background follows
    // the new state before it is saved.
    if(v.getId() == R.id.news_lv_player_fav) {
      ToggleButton fav_button = (ToggleButton)v;
      if(fav_button.isChecked())
        fav_button.setBackgroundDrawable(star_on);
      else
        fav_button.setBackgroundDrawable(star_off);
      FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
      prefs.update((String)v.getTag(), "3");
    }else {
      ViewHolder vh = (ViewHolder)v.getTag();
      // The row background is reset to the standard row drawable when the row is tapped.
      v.setBackgroundResource(R.drawable.match_row);
      String id = vh.tag;
      // Rows bound to a null entry carry a null tag and open nothing.
      if(id != null) {
        Intent intent = new Intent(mCtx, PlayerTabsActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent);
      }
    }
  }

}
