/*
 * Binds a mixed array of Team and URClub items to a sticky-header list, grouping rows under the
 * first character of each name. getHeaderId and getHeaderView derive each section from that
 * character, getView fills a recycled row with name, favourite star and image, and onClick sends
 * taps either to FavouritesPreferences or to the TeamListOnClickListener. Items are told apart
 * with instanceof Team, and anything else is cast to URClub. Teams use favourite key "1" with
 * their string id and clubs use key "5" with their numeric id as text; getView and onClick must
 * pass the same pair so the star matches what was saved.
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
import com.norvilor.model.URClub;
import com.norvilor.utility.FavouritesPreferences;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TeamAndClubListAdapter extends BaseAdapter implements View.OnClickListener,
		StickyListHeadersAdapter {

	private LayoutInflater inflater;
	private Context mCtx;
	/**
	 * Both star drawables are loaded once in the constructor and shared by every row.
	 */
	private Drawable star_on;
	private Drawable star_off;

	private TeamListOnClickListener mListener;

	/**
	 * Items in display order; ReloadAll swaps in a new array, and counts, headers and rows all
	 * index into it by position.
	 */
	private Object[] objArray;

	public TeamAndClubListAdapter(Context ctx, Object[] teamsAndClubs,
			TeamListOnClickListener mListener) {
		this.objArray = teamsAndClubs;
		this.inflater = LayoutInflater.from(ctx);
		this.mCtx = ctx;

		this.star_off = ContextCompat.getDrawable(ctx,
				android.R.drawable.btn_star_big_off);
		this.star_on = ContextCompat.getDrawable(mCtx,
				android.R.drawable.btn_star_big_on);

		this.mListener = mListener;

	}

	public int getCount() {
		// objArray must be non-null here, since there is no null guard as in TeamListAdapter.
		return objArray.length;
	}

	public Object getItem(int position) {
		return objArray[position];
	}

	public long getItemId(int position) {
		// The position is the id, so ids do not follow an item when ReloadAll changes the order.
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

		// The name must be non-empty, or subSequence(0, 1) throws.
		Object obj = objArray[position];
		if (obj instanceof Team) {
			Team team = (Team) objArray[position];
			holder.text.setText(team.getName().subSequence(0, 1));
		} else {
			URClub club = (URClub) objArray[position];
			holder.text.setText(club.getClubName().subSequence(0, 1));
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// return the first character of the name as ID because this is what
		// headers are based upon
		Object obj = objArray[position];
		// The char widens to long, so "Arsenal" gives 'A' = 65; consecutive positions with the
		// same id share one header, so items should be sorted by name for each letter to appear
		// once, and 'a' (97) and 'A' (65) form separate sections.
		if (obj instanceof Team) {
			Team team = (Team) objArray[position];
			return team.getName().charAt(0);
		} else {
			URClub club = (URClub) objArray[position];
			return club.getClubName().charAt(0);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object obj = objArray[position];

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
		if (obj instanceof Team) {
			Team team = (Team) objArray[position];
			// The checked state is set first because the background choice below reads it back.
			holder.fav_button.setChecked(prefs.isFavourite(team.getId(), "1"));

			if (holder.fav_button.isChecked()) {
				holder.fav_button.setBackgroundDrawable(star_on);
			} else {
				holder.fav_button.setBackgroundDrawable(star_off);
			}

			holder.team_title.setText(team.getName());
			// team_id is set in both branches, and row clicks on clubs pass it to the listener.
			holder.team_id = team.getId();

			Glide.with(mCtx).load(team.getTeamPictureUrl())
					.placeholder(R.drawable.iteam)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(holder.icon);

			// holder.team is assigned only for Team rows, which are the only rows whose click
			// reads it.
			holder.team = team;
		} else {
			URClub club = (URClub) objArray[position];
			holder.fav_button.setChecked(prefs.isFavourite(
					Integer.toString(club.getClubId()), "5"));

			if (holder.fav_button.isChecked()) {
				holder.fav_button.setBackgroundDrawable(star_on);
			} else {
				holder.fav_button.setBackgroundDrawable(star_off);
			}

			holder.team_title.setText(club.getClubName());
			holder.team_id = Integer.toString(club.getClubId());

			// The club image URL is a fixed path with the numeric club id appended, so id 42 ends
			// the URL with "/42".
			String url = "https://www.sportsdata.example/images/entities/22/6/"
					+ club.getClubId();

			Glide.with(mCtx).load(url).placeholder(R.drawable.iteam)
					.transition(DrawableTransitionOptions.withCrossFade()).into(holder.icon);
		}

		// The button's tag holds the whole item, so onClick can recover both its type and its id
		// without a position.
		holder.fav_button.setTag(obj);
		// Row clicks use pos to check the item type against the current objArray.
		holder.pos = position;
		// Listeners are set on every bind because rows are recycled; this adapter handles both
		// kinds of click, told apart by view id.
		convertView.setOnClickListener(this);
		holder.fav_button.setOnClickListener(this);

		return convertView;
	}

	/**
	 * Replaces the contents with the non-null entries of the passed array
	 * 
	 * @param arrayToAdd teams and clubs to show
	 */
	public void ReloadAll(Object[] arrayToAdd) {
		// Array without nulls
		List<Object> list = new ArrayList<Object>(arrayToAdd.length);
		for (Object x : arrayToAdd) {
			if (x != null) {
				list.add(x);
			}
		}
		// For example, [teamA, null, clubB] becomes a two-element array [teamA, clubB], so
		// positions shift past removed nulls.
		objArray = list.toArray(new Object[] {});
	}

	/**
	 * Handles clicks on the favourite button and on the row
	 */
	@Override
	public void onClick(View v) {

		// The favourite button and the row both use this adapter as their listener, so the view id
		// decides which path runs.
		if (v.getId() == R.id.team_lv_fav_button) {
			Object obj = v.getTag();
			Team team = null;
			URClub club = null;
			boolean whichType = obj instanceof Team ? true : false;

			if (whichType) {
				team = (Team) v.getTag();
			} else {
				club = (URClub) v.getTag();
			}

			if (whichType) {
				// A ToggleButton flips its checked state before calling the listener, so
				// isChecked() is already the new state here.
				ToggleButton tb = (ToggleButton) v;

				if (tb.isChecked()) {
					tb.setBackgroundDrawable(star_on);
				} else {
					tb.setBackgroundDrawable(star_off);
				}

				FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
				// Uses the same id and key "1" that getView reads, so the star shown on the next
				// bind matches.
				prefs.update(team.getId(), "1");
			} else {
				ToggleButton tb = (ToggleButton) v;

				if (tb.isChecked()) {
					tb.setBackgroundDrawable(star_on);
				} else {
					tb.setBackgroundDrawable(star_off);
				}

				FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
				prefs.update(Integer.toString(club.getClubId()), "5");
			}

		} else {
			// The row's tag is the ViewHolder stored in getView, not the item itself.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (objArray[holder.pos] instanceof Team) {
				mListener.teamSelected(holder.icon, holder.team);
			} else {

				mListener.clubSelected(holder.icon, holder.team_id);
			}
		}

	}

	/**
	 * Caches a row's child views and the data the click handler needs.
	 */
	public static class ViewHolder {
		RelativeLayout row_rel;
		ImageView icon;
		TextView team_title;
		ToggleButton fav_button;
		Team team;
		String team_id;
		int pos;
	}

	private static class HeaderViewHolder {
		TextView text;
	}

}
