/*
 * Shows teams in a plain list with a name, a picture loaded through ImageLoader and a favourite
 * star, and opens TeamTabsActivity for a tapped row. The constructor keeps a copy of the array
 * with nulls removed, and getCount and getView both index that copy. getView stores the team id on
 * the star's tag and in the row's ViewHolder, where onClick reads it back. Favourites are checked
 * and updated with key "1" and the team id.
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
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.model.Team;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.utility.URCustomLibrary;

import java.util.ArrayList;
import java.util.List;

public class TeamListNoHeadingsAdapter extends ArrayAdapter<Team> implements
		View.OnClickListener {

	/**
	 * Filtered copy without nulls; positions from the list refer to this array, not the one given
	 * to ArrayAdapter.
	 */
	private Team[] teams;
	private LayoutInflater inflater;
	private Context mCtx;
	private Drawable star_on;
	private Drawable star_off;

	public TeamListNoHeadingsAdapter(Context ctx, Team[] teams) {
		super(ctx, 0, teams);

		this.teams = noNullTeams(teams);
		this.inflater = LayoutInflater.from(ctx);
		this.mCtx = ctx;

		this.star_off = ContextCompat.getDrawable(ctx,
				android.R.drawable.btn_star_big_off);
		this.star_on = ContextCompat.getDrawable(mCtx,
				android.R.drawable.btn_star_big_on);

	}

	public int getCount() {
		// Counts the filtered array, so with [A, null, B] the list shows two rows.
		return teams.length;
	}

	/*
	 * Returns a copy of the array without null teams
	 */
	private Team[] noNullTeams(Team[] teamArray) {
		// teamArray must not be null, since the for-each loop below dereferences it.
		List<Team> list = new ArrayList<Team>();
		for (Team team : teamArray) {
			if (team != null) {
				list.add(team);
			}
		}
		// For example, [A, null, B] returns [A, B] in the same order.
		return list.toArray(new Team[] {});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Team team = teams[position];

		if (team == null) {
			return convertView;
		}

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.team_lv_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.team_lv_image);
			holder.team_title = (TextView) convertView
					.findViewById(R.id.team_lv_text);
			holder.fav_button = (ToggleButton) convertView
					.findViewById(R.id.team_lv_fav_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
		// The tag is the id string, which onClick casts back to String for the favourites update.
		holder.fav_button.setTag(team.getId());
		// Checked state is set first because the background branch below reads it.
		holder.fav_button.setChecked(prefs.isFavourite(team.getId(), "1"));
		if (holder.fav_button.isChecked()) {
			holder.fav_button.setBackgroundDrawable(star_on);
		} else {
			holder.fav_button.setBackgroundDrawable(star_off);
		}

		holder.team_title.setText(team.getName());
		holder.team_id = team.getId();

		String url = team.getTeamPictureUrl();
		ImageLoader.getInstance().displayImage(url, holder.icon,
				URCustomLibrary.getInstance().imageDisplayOptions(2));

		// Listeners are reset on every bind because rows are recycled; one handler serves both,
		// told apart by view id.
		convertView.setOnClickListener(this);
		holder.fav_button.setOnClickListener(this);

		return convertView;

	}

	/**
	 * Caches child views and the team id that a row click passes to TeamTabsActivity.
	 */
	private static class ViewHolder {
		ToggleButton fav_button;
		ImageView icon;
		TextView team_title;
		String team_id;
	}

	/**
	 * Handles clicks on the favourite button and on the team row
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.team_lv_fav_button) {
			// A ToggleButton flips its checked state before the listener runs, so isChecked() is
			// already the new state.
			ToggleButton tb = (ToggleButton) v;

			if (tb.isChecked()) {
				tb.setBackgroundDrawable(star_on);
			} else {
				tb.setBackgroundDrawable(star_off);
			}

			FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
			prefs.update((String) v.getTag(), "1");
		} else {

			Intent i = new Intent(mCtx, TeamTabsActivity.class);
			ViewHolder holder = (ViewHolder) v.getTag();
			v.setBackgroundResource(R.drawable.match_row);
			i.putExtra("team_id", holder.team_id);
			// FLAG_ACTIVITY_NEW_TASK is required when mCtx is not an Activity context.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(i);
		}

	}

}
