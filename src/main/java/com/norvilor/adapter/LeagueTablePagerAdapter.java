/*
 * Feeds an array of league standings to a sticky-header list. Each position returns its standing.
 * Its header id is the standing's id parsed as an int, so neighbouring positions with equal ids
 * share one header, which shows the standing's name. getView inflates a table-row layout and
 * caches its cells in a ViewHolder on the view's tag. It then writes fixed letters into the first
 * five cells.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.model.LeagueStandings;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LeagueTablePagerAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	/**
	 * Backs every position: count, item, header id and header text all index this array.
	 */
	private LeagueStandings leagueStandings[];
	private LayoutInflater inflater;
	
	public LeagueTablePagerAdapter(Context c, LeagueStandings ls[]){
		// The inflater is taken once from the constructor's context and reused for both header and
		// row views.
		inflater = LayoutInflater.from(c);
		leagueStandings = ls;
	}

	@Override
	public int getCount() {
		return leagueStandings.length;
	}

	@Override
	public LeagueStandings getItem(int position) {
		return leagueStandings[position];
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position, not the standing's id; grouping uses getHeaderId instead.
		return position;
	}
	
	@Override
	public long getHeaderId(int position) {
		// The id must be a decimal integer string; "12" gives header id 12, and a non-numeric id
		// makes parseInt throw NumberFormatException.
		return Integer.parseInt(leagueStandings[position].getId());
	}


	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
        // A recycled header view already carries its HeaderViewHolder, so only its text is reset.
        if (convertView == null){
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.table_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.table_head_team_name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text to the standing's name
        holder.text.setText(leagueStandings[position].getName());
        return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A view without a tag is inflated afresh, so the cast in the else branch only meets views
		// carrying a ViewHolder.
		if (convertView == null || convertView.getTag() == null){
			convertView = inflater.inflate(R.layout.team_standing_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tableRow = (TableRow)convertView.findViewById(R.id.team_standing_table_row);
			viewHolder.team_name = (TextView)convertView.findViewById(R.id.team_standing_team_name);
			viewHolder.played = (TextView)convertView.findViewById(R.id.team_standing_played);
			viewHolder.won = (TextView)convertView.findViewById(R.id.team_standing_won);
			viewHolder.drawn = (TextView)convertView.findViewById(R.id.team_standing_drew);
			viewHolder.lost = (TextView)convertView.findViewById(R.id.team_standing_loss);
			viewHolder.points_diff = (TextView)convertView.findViewById(R.id.team_standing_point_difference);
			viewHolder.tries_for = (TextView)convertView.findViewById(R.id.team_standing_tries_for);
			viewHolder.tb = (TextView)convertView.findViewById(R.id.team_standing_tb);
			viewHolder.lb = (TextView)convertView.findViewById(R.id.team_standing_lb);
			viewHolder.points = (TextView)convertView.findViewById(R.id.team_standing_points);
			convertView.setTag(viewHolder);
			
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
		//set data
		viewHolder.team_name.setText("X");
		viewHolder.played.setText("W");
		viewHolder.won.setText("X");
		viewHolder.drawn.setText("Y");
		viewHolder.lost.setText("Z");
		
		
		return convertView;
	}
	
	/**
	 * Caches the single text view of the header layout.
	 */
	class HeaderViewHolder {
	    TextView text;
	}
	
	/**
	 * Caches the cells of one standings row so a recycled row skips the findViewById calls.
	 */
	class ViewHolder {
		TextView team_name;
		TextView played;
		TextView won;
		TextView drawn;
		TextView lost;
		TextView points_diff;
		TextView tries_for;
		TextView tb;
		TextView lb;
		TextView points;
		TextView text;
		TableRow tableRow;
	}

}
