/*
 * Lists players under sticky alphabetical headers, one per first letter of the first name, with a
 * photo, names and a star toggle per row. The headers library groups consecutive positions that
 * share a header id. The array therefore needs ordering by first name for each letter to appear
 * once. Favourite state for display comes from one preferences object made in the constructor.
 * Star clicks and row clicks go to the same handler, which tells them apart by view id.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norvilor.R;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.model.PlayerNames;
import com.norvilor.utility.FavouritesPreferences;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PlayerSearchAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {

  private Context mCtx;
  private PlayerNames[] playerRoles;
  private Drawable star_off;
  private Drawable star_on;
  /**
   * Created once from mCtx and used for header rows; item rows inflate through their own lookup.
   */
  private LayoutInflater inflater;
  private FavouritesPreferences prefs;

  private static class ViewHolder {
    String tag;
    ImageView img;
    ToggleButton fav_button;
    TextView player_forname;
    TextView player_surname;
  }

  private static class HeaderViewHolder {
    TextView text;
  }

  public PlayerSearchAdapter(Context context, PlayerNames[] playerRoles) {
    this.mCtx = context;
    this.playerRoles = playerRoles;
    this.star_off = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_off);
    this.star_on = ContextCompat.getDrawable(mCtx, android.R.drawable.btn_star_big_on);
    inflater = LayoutInflater.from(mCtx);
    prefs = new FavouritesPreferences(mCtx);
  }

  /**
   * Header text is the first character of the first name, matching getHeaderId, so every entry
   * needs a non-empty first name.
   */
  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
    HeaderViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new HeaderViewHolder();
      convertView = inflater.inflate(R.layout.list_section_header, parent, false);
      viewHolder.text = (TextView) convertView.findViewById(R.id.list_header_title);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (HeaderViewHolder) convertView.getTag();
    }
    viewHolder.text.setText(playerRoles[position].getFirstname().subSequence(0, 1));
    return convertView;
  }

  /**
   * For example "Anna" gives 'A', which is 65 as a long; a following "Ben" gives 66 and starts a
   * new header.
   */
  @Override
  public long getHeaderId(int position) {
    //return the first character of the first name as ID because this is what headers are based upon
    return playerRoles[position].getFirstname().charAt(0);
  }

  @Override
  public int getCount() {
    if(playerRoles != null)
      return playerRoles.length;

    return 0;
  }

  @Override
  public long getItemId(int i) {
    // Positions double as ids; no ids from the player data are used.
    return  i;
  }

  @Override
  public PlayerNames getItem(int position) {
    return playerRoles[position];
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    final PlayerNames item = playerRoles[position];
    // A null entry returns the given recycled view as it is, without binding it.
    if(item == null)
      return convertView;

    ViewHolder viewHolder;

    if(convertView == null) {
      LayoutInflater in = (LayoutInflater)mCtx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
      convertView = in.inflate(R.layout.player_list, parent, false);

      viewHolder = new ViewHolder();
      viewHolder.img = (ImageView)convertView.findViewById(R.id.player_search_icon);
      viewHolder.player_forname = (TextView)convertView.findViewById(R.id.lv_player_forname);
      viewHolder.player_surname = (TextView)convertView.findViewById(R.id.lv_player_surname);
      viewHolder.fav_button = (ToggleButton)convertView.findViewById(R.id.lv_player_fav);

      convertView.setTag(viewHolder);
    }  else {
      viewHolder = (ViewHolder)convertView.getTag();
    }

    // The button carries the player id so onClick can update favourites from the button alone.
    viewHolder.fav_button.setTag(item.getId());
    viewHolder.fav_button.setChecked(prefs.isFavourite(item.getId(), "3"));
    if(viewHolder.fav_button.isChecked())
      viewHolder.fav_button.setBackgroundDrawable(star_on);
    else
      viewHolder.fav_button.setBackgroundDrawable(star_off);
    // Set on each bind so a recycled button is attached to this adapter's handler.
    viewHolder.fav_button.setOnClickListener(this);

    String img_url = item.getPlayerPictureUrl();

    // Glide replaces any earlier load on the recycled view and shows the placeholder until the
    // photo arrives.
    Glide.with(mCtx)
            .load(img_url)
            .placeholder(R.drawable.iplayer)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(viewHolder.img);

    viewHolder.player_forname.setText((item.getFirstname()));
    viewHolder.player_surname.setText(item.getSurname());
    viewHolder.tag = item.getId();

    convertView.setOnClickListener(this);

    return convertView;
  }

  public void onClick(View v) {
    if(v.getId() == R.id.lv_player_fav) {
      // ToggleButton flips its checked state before calling the listener, so the background shows
      // the new state.
      ToggleButton fav_button = (ToggleButton)v;
      if(fav_button.isChecked())
        fav_button.setBackgroundDrawable(star_on);
      else
        fav_button.setBackgroundDrawable(star_off);
      FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
      // Uses key "3", matching the isFavourite lookup in getView.
      prefs.update((String)v.getTag(), "3");
    }else {
      ViewHolder vh = (ViewHolder)v.getTag();
      // The id comes from the ViewHolder filled in getView for this row.
      String id = vh.tag;
      Intent intent = new Intent(mCtx, PlayerTabsActivity.class);
      intent.putExtra("id", id);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mCtx.startActivity(intent);
    }
  }
}
