/*
 * Shows an array of LeagueTeam rows with a league icon, name and favourite star, and opens
 * LeagueTabsActivity when a row is tapped. getView binds each recycled row, storing the league id
 * on the star's tag and in the row's ViewHolder, and onClick reads those back. Favourites use key
 * "2" with the league id in both getView and onClick. A null entry is drawn as a blank,
 * non-clickable row instead of being skipped.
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
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.model.LeagueTeam;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.utility.URCustomLibrary;

public class TeamLeagueAdapter extends ArrayAdapter<LeagueTeam> implements
		View.OnClickListener {

	/**
	 * Same array passed to ArrayAdapter, so getCount includes null entries and getView must handle
	 * them.
	 */
	private LeagueTeam[] leagueTeams;
	private LayoutInflater inflater;
	private Context mCtx;
	/**
	 * One FavouritesPreferences is reused by every getView; onClick creates its own local one.
	 */
	private FavouritesPreferences prefs;
	private Drawable star_on;
	private Drawable star_off;

	public TeamLeagueAdapter(Context ctx, LeagueTeam[] leagueTeams) {
		super(ctx, R.layout.team_league_lv_item, leagueTeams);

		this.mCtx = ctx;
		this.leagueTeams = leagueTeams;
		this.inflater = LayoutInflater.from(ctx);
		this.prefs = new FavouritesPreferences(mCtx);

		this.star_on = ContextCompat.getDrawable(mCtx,
				android.R.drawable.btn_star_big_on);
		this.star_off = ContextCompat.getDrawable(mCtx,
				android.R.drawable.btn_star_big_off);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeagueTeam league = leagueTeams[position];

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.team_league_lv_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.team_lv_league_icon);
			holder.league_name = (TextView) convertView
					.findViewById(R.id.team_lv_league_name);
			holder.fav = (ToggleButton) convertView
					.findViewById(R.id.team_lv_league_fav);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry shows a blank row with no click target.
		if (league == null) {
			// Cancels any pending image load so a late image for the row's previous league does
			// not appear on the recycled blank row.
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			holder.icon.setImageDrawable(null);
			holder.league_name.setText("");
			holder.league_id = null;
			holder.fav.setTag(null);
			holder.fav.setChecked(false);
			holder.fav.setBackgroundDrawable(star_off);
			// Listeners and tags are cleared because a recycled view may still hold them from a
			// real league.
			holder.fav.setOnClickListener(null);
			holder.fav.setClickable(false);
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			return convertView;
		}

		holder.fav.setChecked(prefs
				.isFavourite(league.getLeague_id(), "2"));
		if (holder.fav.isChecked()) {
			holder.fav.setBackgroundDrawable(star_on);
		} else {
			holder.fav.setBackgroundDrawable(star_off);
		}
		// The listener is set before the try, so the star stays clickable even if binding the data
		// below throws.
		holder.fav.setOnClickListener(this);

		// Any exception while binding is printed and the row is still returned, made clickable by
		// the listener set below.
		try {
			holder.fav.setTag(league.getLeague_id());

			String url = league.getLeaguePictureUrl();
			ImageLoader.getInstance().displayImage(url, holder.icon,
					URCustomLibrary.getInstance().imageDisplayOptions(3));

			holder.league_name.setText(league.getLeagueName());
			holder.league_id = league.getLeague_id();
		} catch (Exception e) {
			e.printStackTrace();
		}

		convertView.setOnClickListener(this);
		return convertView;

	}

	private static class ViewHolder {
		ToggleButton fav;
		ImageView icon;
		TextView league_name;
		String league_id;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.team_lv_league_fav) {
			// A ToggleButton has already flipped its checked state when the listener runs, so
			// isChecked() is the new state.
			ToggleButton tb = (ToggleButton) v;

			if (tb.isChecked()) {
				tb.setBackgroundDrawable(star_on);
			} else {
				tb.setBackgroundDrawable(star_off);
			}

			FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
			// The tag is the league id string set in getView.
			prefs.update((String) v.getTag(), "2");
		} else {

			Intent i = new Intent(mCtx, LeagueTabsActivity.class);
			ViewHolder holder = (ViewHolder) v.getTag();
			v.setBackgroundResource(R.drawable.match_row);
			i.putExtra("league_id", holder.league_id);
			// FLAG_ACTIVITY_NEW_TASK is required when mCtx is not an Activity context.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(i);
		}
	}

}
