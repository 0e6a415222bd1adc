/*
 * Binds an array of Team objects to a sticky-header list whose sections are the first character of
 * each team name. getHeaderId and getHeaderView compute the section from that character, getView
 * fills a recycled row with the name, Glide-loaded picture and favourite star, and onClick either
 * updates FavouritesPreferences or calls TeamListOnClickListener.teamSelected. The star's tag
 * holds the team id string, and both the check in getView and the update in onClick use key "1". A
 * null teams array gives an empty list.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norvilor.Interface.TeamListOnClickListener;
import com.norvilor.R;
import com.norvilor.model.Team;
import com.norvilor.utility.FavouritesPreferences;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TeamListAdapter extends BaseAdapter implements View.OnClickListener,
		StickyListHeadersAdapter {

	/**
	 * May be null; getCount then reports zero, so no other method indexes into it.
	 */
	private Team[] teams;
	private LayoutInflater inflater;
	private Context mCtx;
	/**
	 * Star drawables are loaded once and shared by every row.
	 */
	private Drawable star_on;
	private Drawable star_off;

	private TeamListOnClickListener mListener;

	public TeamListAdapter(Context ctx, Team[] teams,
			TeamListOnClickListener mListener) {
		this.teams = teams;
		this.inflater = LayoutInflater.from(ctx);
		this.mCtx = ctx;

		this.star_off = ContextCompat.getDrawable(ctx,
				android.R.drawable.btn_star_big_off);
		this.star_on = ContextCompat.getDrawable(mCtx,
				android.R.drawable.btn_star_big_on);

		this.mListener = mListener;

	}

	public int getCount() {
		if (teams != null) {
			return teams.length;
		}
		return 0;
	}

	public Object getItem(int position) {
		return teams[position];
	}

	public long getItemId(int position) {
		// The position is the id, so ids are not stable if the array is replaced.
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.list_section_header,
					parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.list_header_title);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// set header text as first letter of team name
		Team team = teams[position];
		// The name must be non-empty, or subSequence(0, 1) throws.
		holder.text.setText(team.getName().subSequence(0, 1));

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// return the first character of the team name as ID because this is what
		// headers are based upon
		return teams[position].getName().charAt(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Team team = teams[position];

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.team_lv_item, parent, false);
			holder = new ViewHolder();
			holder.row_rel = (RelativeLayout) convertView
					.findViewById(R.id.team_table_rel);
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
		// The id string goes on the button itself, because onClick receives only the button and
		// casts its tag to String.
		holder.fav_button.setTag(team.getId());

		// Checked state is set before the background because the branch below reads it back.
		holder.fav_button.setChecked(prefs.isFavourite(team.getId(), "1"));

		if (holder.fav_button.isChecked()) {
			holder.fav_button.setBackgroundDrawable(star_on);
		} else {
			holder.fav_button.setBackgroundDrawable(star_off);
		}

		holder.team_title.setText(team.getName());
		holder.team_id = team.getId();
		// Kept so a row click can hand the Team object to the listener without looking it up by
		// position.
		holder.team = team;

		Glide.with(mCtx).load(team.getTeamPictureUrl()).placeholder(R.drawable.iteam)
			.transition(DrawableTransitionOptions.withCrossFade()).into(holder.icon);

		// Listeners are set on each bind since rows are recycled; one handler serves both, told
		// apart by view id.
		convertView.setOnClickListener(this);
		holder.fav_button.setOnClickListener(this);

		return convertView;
	}

	/**
	 * Handles clicks on the favourite button and on the row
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
			// The row's tag is the ViewHolder set in getView, which carries the bound team and
			// icon view.
			ViewHolder holder = (ViewHolder) v.getTag();
			mListener.teamSelected(holder.icon, holder.team);
		}

	}

	/**
	 * Caches a row's child views plus the bound team and id for click handling.
	 */
	public static class ViewHolder {
		RelativeLayout row_rel;
		ImageView icon;
		TextView team_title;
		ToggleButton fav_button;
		Team team;
		public String team_id;
	}

	private static class HeaderViewHolder {
		TextView text;
	}
}
