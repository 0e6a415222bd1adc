/*
 * Shows league standings rows for an array of TeamStandings, highlighting the two teams passed in
 * and opening a team screen when a row is tapped. The constructor reads all teams and each
 * standing's team name from DataBaseHelper once, caches them and closes the database, so getView
 * reads only memory. getView fills a recycled row through a ViewHolder, computes the points
 * difference, and shows or hides the bonus columns based on scoreType. The header row is shown
 * only on the first item, and the holder keeps the row's team id for onClick.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Team;
import com.norvilor.model.TeamStandings;
import com.norvilor.utility.URCustomLibrary;

import java.util.HashMap;

public class TableStandingsLVAdapter extends ArrayAdapter<TeamStandings>
		implements View.OnClickListener {
	/**
	 * All teams from the database, searched in getView to find a standing's picture; stays null if
	 * loading failed.
	 */
	private Team[] teams;
	private DataBaseHelper mDb;
	private TeamStandings[] teamStandings;
	/**
	 * Ids of the two teams to highlight, compared case-insensitively with each standing's id.
	 */
	private String team1, team2;
	/**
	 * Each adapter keeps its own names.
	 */
	private HashMap<String, String> team_names;
	private Context mCtx;
	/**
	 * When true, the tries-bonus and losing-bonus columns and their headers are hidden. It is read
	 * on each getView, so a change shows once rows are bound again.
	 */
	private boolean scoreType;
	
	public boolean isScoreType() {
		return scoreType;
	}

	public void setScoreType(boolean scoreType) {
		this.scoreType = scoreType;
	}

	public TableStandingsLVAdapter(Context c, TeamStandings[] object,
			String team1, String team2) {
		super(c, R.layout.team_standing_item, object);
		mCtx = c;
		this.teamStandings = object;
		this.team1 = team1;
		this.team2 = team2;
		// The helper is used only inside the constructor; close sits after the try, so it runs
		// whether or not loading threw.
		mDb = new DataBaseHelper(mCtx);
		team_names = new HashMap<String, String>(object.length);
		try {
			// If getTeams throws, getTeamNames is skipped too, leaving the name map empty and
			// every name blank in getView.
			this.teams = mDb.getTeams();
			getTeamNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDb.close();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamStandings team = teamStandings[position];
		String id = team.team_id;
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.match_team_standing_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tableRowh = (TableRow) convertView
					.findViewById(R.id.header);
			viewHolder.tbheader = (TextView) convertView
					.findViewById(R.id.matchtableheadtb);
			viewHolder.lbheader = (TextView) convertView
					.findViewById(R.id.matchtableheadlb);
			viewHolder.tableRow = (TableRow) convertView
					.findViewById(R.id.team_standing_table_row);
			viewHolder.team_image = (ImageView) convertView
					.findViewById(R.id.team_image);
			viewHolder.team_name = (TextView) convertView
					.findViewById(R.id.team_standing_team_name);
			viewHolder.played = (TextView) convertView
					.findViewById(R.id.team_standing_played);
			viewHolder.won = (TextView) convertView
					.findViewById(R.id.team_standing_won);
			viewHolder.drawn = (TextView) convertView
					.findViewById(R.id.team_standing_drew);
			viewHolder.lost = (TextView) convertView
					.findViewById(R.id.team_standing_loss);
			viewHolder.points_diff = (TextView) convertView
					.findViewById(R.id.team_standing_point_difference);
			viewHolder.tries_for = (TextView) convertView
					.findViewById(R.id.team_standing_tries_for);
			viewHolder.tb = (TextView) convertView
					.findViewById(R.id.team_standing_tb);
			viewHolder.lb = (TextView) convertView
					.findViewById(R.id.team_standing_lb);
			viewHolder.points = (TextView) convertView
					.findViewById(R.id.team_standing_points);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Defaults to 0, so a standing whose team_id matches no team shows the first team's
		// picture; with duplicate ids the last match wins.
		int position_in_array = 0;

		// Any failure here, including teams being null, is printed and only the picture is
		// skipped; the rest of the row still binds.
		try {
			for (int i = 0; i < teams.length; i++) {
				if (teams[i].getId().equals(id)) {
					position_in_array = i;
				}
			}
			String imageUrl = teams[position_in_array]
					.getTeamPictureUrl("2");
			ImageLoader.getInstance().displayImage(imageUrl,
					viewHolder.team_image,
					URCustomLibrary.getInstance().imageDisplayOptions(2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.team_name.setText(team_names.get(team.id));
		viewHolder.played.setText(team.played);
		viewHolder.won.setText(team.won);
		viewHolder.drawn.setText(team.drew);
		viewHolder.lost.setText(team.lost);
		// Points for and against arrive as text and are parsed. For example, 25 for and 18 against
		// gives 7, shown as +7, while 0 and negative values keep their plain form, such as -4.
		int diff = (Integer.parseInt(team.points_for) - Integer
				.parseInt(team.points_against));
		String diffs = Integer.toString(diff);
		if (diff > 0) {
			diffs = "+" + diffs;
		}
		viewHolder.points_diff.setText(diffs);
		viewHolder.tries_for.setText(team.tries_for);
		
		// Bonus values are written only when their columns are visible.
		if (scoreType){			
			viewHolder.tb.setVisibility(View.GONE);
			viewHolder.lb.setVisibility(View.GONE);
			viewHolder.lbheader.setVisibility(View.GONE);		
			viewHolder.tbheader.setVisibility(View.GONE);
		}else{			
			viewHolder.tb.setVisibility(View.VISIBLE);
			viewHolder.lb.setVisibility(View.VISIBLE);		
			viewHolder.lbheader.setVisibility(View.VISIBLE);
			viewHolder.tbheader.setVisibility(View.VISIBLE);
			viewHolder.tb.setText(team.tries_bonus);
			viewHolder.lb.setText(team.loss_bonus);
		}	
		viewHolder.points.setText(team.group_points);
		
		viewHolder.id = team.id;
		// A highlighted team gets a fixed background colour and a bold name. Both branches always
		// set the colour and style, so recycled rows are reset.
		if (team.id.equalsIgnoreCase(team1)
				|| team.id.equalsIgnoreCase(team2)) {
			viewHolder.tableRow.setBackgroundColor(0xFFFEFE9F);
		} else {
			viewHolder.tableRow.setBackgroundColor(-1);
		}
		if (team.id.equalsIgnoreCase(team1)
				|| team.id.equalsIgnoreCase(team2)) {
			viewHolder.team_name.setTextAppearance(mCtx, R.style.Bold);
		} else {
			viewHolder.team_name.setTextAppearance(mCtx, R.style.Not_Bold);
		}
		// Every item layout contains the header row, so it is shown only for position 0 and hidden
		// elsewhere.
		if (position == 0) {
			viewHolder.tableRowh.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tableRowh.setVisibility(View.GONE);
		}
	
		
		convertView.setOnClickListener(this);

		// Return the completed view to render on screen
		return convertView;

	}
	/**
	 * Looks up each standing's name by id; a failed lookup is printed and that id simply gets no
	 * entry.
	 */
	private void getTeamNames(){
		for (TeamStandings team:teamStandings){
			try {
				team_names.put(team.id,
						mDb.getTeamName(team.id));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Swaps the row background to a drawable that differs for highlighted teams, then opens
	 * TeamTabsActivity with the row's team id. The new-task flag lets the start work from a
	 * non-Activity context.
	 */
	@Override
	public void onClick(View v) {
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		if (viewHolder.id.equalsIgnoreCase(team1) || viewHolder.id.equalsIgnoreCase(team2)) {
			viewHolder.tableRow
					.setBackgroundResource(R.drawable.league_team_row_home);
		} else {
			viewHolder.tableRow
					.setBackgroundResource(R.drawable.league_team_row);
		}
		Intent mIntent = new Intent(mCtx, TeamTabsActivity.class);
		mIntent.putExtra("team_id", viewHolder.id);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mCtx.startActivity(mIntent);
	}

	private static class ViewHolder {
		TableRow tableRow;
		TableRow tableRowh;
		ImageView team_image;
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
		TextView tbheader;
		TextView lbheader;
		/**
		 * Team id of the item last bound to this row, refreshed in every getView so clicks act on
		 * the current item.
		 */
		String id;
	}
}
