/*
 * Lists clubs under sticky alphabetical headers and lets the user pick one as the home or away
 * side. Each row shows the club name and a crest loaded by club id. Tapping a row writes that
 * club's name and id into the SetUMatchHelper singleton, in the home or away slot depending on
 * isHome, then closes the hosting SelectClubActivity.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.SelectClubActivity;
import com.norvilor.helper.SetUMatchHelper;
import com.norvilor.model.URClub;
import com.norvilor.utility.URCustomLibrary;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ClubListAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {

	private URClub[] clubs;
	private LayoutInflater inflater;
	private Context mCtx;
	/**
	 * Chooses whether a tap fills the home or the away club slot.
	 */
	private boolean isHome;

	public ClubListAdapter(Context ctx, URClub[] clubs, boolean isHome) {
		this.clubs = clubs;
		inflater = LayoutInflater.from(ctx);
		mCtx = ctx;
		this.isHome = isHome;
	}

	@Override
	public int getCount() {
		return clubs.length;
	}

	@Override
	public Object getItem(int position) {

		return clubs[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.list_section_header, parent,
					false);
			holder.text = (TextView) convertView.findViewById(R.id.list_header_title);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

        URClub c = clubs[position];

		// The header label is the first character of the club name, matching the grouping key from
		// getHeaderId.
		holder.text.setText(c.getClubName().subSequence(0, 1));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
        // Clubs with the same first character share one header id, so they sit under one header:
        // "Arsenal" and "Aston Villa" both give 65. Names must be non-empty, since charAt(0)
        // throws otherwise.
        URClub m = clubs[position];
		return m.getClubName().charAt(0);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		ViewHolder holder;
        URClub curClub = clubs[position];

		if (v == null) {
			v = inflater.inflate(R.layout.team_lv_item, parent, false);
			holder = new ViewHolder();

			holder.row_rel = (RelativeLayout) v.findViewById(R.id.team_table_rel);
			holder.icon = (ImageView) v.findViewById(R.id.team_lv_image);
			holder.team_title = (TextView) v.findViewById(R.id.team_lv_text);
			holder.fav_button = (ToggleButton) v.findViewById(R.id.team_lv_fav_button);
			holder.arrow= (ImageView) v.findViewById(R.id.searchforteamarrow);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The favourite button and arrow are hidden on every bind, so recycled rows never show
		// them.
		holder.fav_button.setVisibility(View.GONE);
		holder.arrow.setVisibility(View.GONE);
		holder.team_title.setText(curClub.getClubName());
        holder.team_id = Integer.toString(curClub.getClubId());
		String imgUrl = "https://www.clubcrest.example/images/entities/22/6/"+ curClub.getClubId();
		ImageLoader.getInstance().displayImage(imgUrl, holder.icon,
				URCustomLibrary.getInstance().imageDisplayOptions(2));

		// Stores the row's position in the holder; onClick reads it back from the view tag to find
		// the tapped club.
		holder.pos = position;

		v.setOnClickListener(this);
		return v;
	}


	/**
	 * Replaces the club array, dropping null entries. It does not notify observers, so
	 * notifyDataSetChanged must follow for the list to redraw.
	 */
	public void ReloadAll(URClub[] mns) {
		ArrayList<URClub> listMatches = new ArrayList<URClub>(mns.length);
		for (URClub m : mns) {
			if(m != null) {
				listMatches.add(m);
			}
		}
		clubs = listMatches.toArray(new URClub[0]);
		
		
	}

	@Override
	public void onClick(View v) {
		
		ViewHolder Holder = (ViewHolder) v.getTag();
		int pos = Holder.pos;

        URClub clubClicked = clubs[pos];
		if(isHome){
			SetUMatchHelper.getInstance().setHomeClubName(clubClicked.getClubName());
			SetUMatchHelper.getInstance().setHomeClubId(Integer.toString(clubClicked.getClubId()));
		}else{
			SetUMatchHelper.getInstance().setAwayClubName(clubClicked.getClubName());
			SetUMatchHelper.getInstance().setAwayClubId(Integer.toString(clubClicked.getClubId()));
		}

		// The context given to the constructor must be a SelectClubActivity, or this cast throws
		// ClassCastException.
		SelectClubActivity act = (SelectClubActivity) mCtx;
		act.finish();

	}

	public static class ViewHolder {
		RelativeLayout row_rel;
		ImageView icon;
		TextView team_title;
		String team_id;
		ImageView arrow;
		ToggleButton fav_button;
		int pos;
		

	}

	private static class HeaderViewHolder {
		TextView text;
	}
}
