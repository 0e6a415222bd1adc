/*
 * Binds an array of Match objects to list rows with sticky section headers, and opens a match
 * screen when a row is tapped. The constructor indexes the matches by id, loads a team-name map
 * from the database and loads a favourites map from preferences. getView takes one of two paths
 * per row, chosen by whether the league name is the text "null"; those rows take team names from
 * the database map, a remote league icon and favourite stars, while the other rows use the names
 * carried on the match. onClick reads the match id stored in the tapped row's holder and looks the
 * match up in the id map to build the intent.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Match;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.utility.VerticalTextView;

import java.util.Calendar;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MatchesListAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter{

	private LayoutInflater inflater;
	
	private Context mCtx;
	private Match[] matches;
	private DataBaseHelper mDb;
	private String todayLabel;
	/**
	 * Team id to team name, read once in the constructor. If that read throws, this stays null,
	 * and the lookups in getView then throw inside their try block and are printed.
	 */
	private HashMap<String, String> team_hash;
	/**
	 * Match id to match, used only by onClick. If two matches share an id, the later one in the
	 * array wins.
	 */
	private HashMap<String, Match> match_hash;
	/**
	 * Favourite team ids from FavouritesPreferences for the argument "1"; getView only checks
	 * whether a key is present.
	 */
	private HashMap<String, Boolean> fav_teams_hash;
	
	public MatchesListAdapter(Context context, Match[] match_list) {
		this.inflater = LayoutInflater.from(context);
		this.mCtx = context;
		this.matches = match_list;
		// Resolved once, so today's rows don't read the resource on every bind.
		this.todayLabel = mCtx.getResources().getString(R.string.today);
		this.match_hash = new HashMap<String, Match>(matches.length);
		for(Match match: matches){
			match_hash.put(match.getId(), match);
		}
		
		mDb = new DataBaseHelper(mCtx);
		// A failure here is printed, and construction carries on with team_hash left null.
		try{
			team_hash = mDb.getTeamNameHashmap();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		mDb.close();
		
		FavouritesPreferences pref = new FavouritesPreferences(mCtx);
		fav_teams_hash = pref.getFavHash("1");
		
	}
	
	@Override
	public int getCount() {
		return matches.length;
	}

	@Override
	public Object getItem(int position) {
		return matches[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id only means the same match while the array is
		// unchanged.
		return position;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled header through its holder tag and shows the header text that the match
		// at this position builds.
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.menu_list_section_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.list_header_titles);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		String headerText = matches[position].getHeaderStr(mCtx);
		holder.text.setText(headerText);
		
		return convertView;
	}

	/**
	 * StickyListHeaders shows one header over adjacent rows that return the same id, so matches
	 * sharing a header id need to sit next to each other in the array.
	 */
	@Override
	public long getHeaderId(int position) {
		return matches[position].getHeaderId();
	}
	
	/**
	 * Every field a row can show is set or cleared on each call, because convertView may be a
	 * recycled row that last showed a match from the other branch.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		Match m = matches[position];
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.match_lv_item, parent, false);
			holder = new ViewHolder();
			
			holder.icon = (ImageView) convertView.findViewById(R.id.match_lv_league_icon);
			holder.team1_fav = (ImageView) convertView.findViewById(R.id.match_lv_team1_fav);
			holder.team2_fav = (ImageView) convertView.findViewById(R.id.match_lv_team2_fav);
			
			holder.recent_rel = (RelativeLayout) convertView.findViewById(R.id.match_lv_rel_recent);
			holder.day = (VerticalTextView) convertView.findViewById(R.id.match_lv_vert);
			holder.not_recent_rel = (RelativeLayout) convertView.findViewById(R.id.match_lv_rel_not_recent);
			holder.team = (TextView) convertView.findViewById(R.id.match_lv_finalist);
			holder.team1 = (TextView) convertView.findViewById(R.id.match_lv_team1);
			holder.team2 = (TextView) convertView.findViewById(R.id.match_lv_team2);
			holder.score1 = (TextView) convertView.findViewById(R.id.match_lv_team1_score);
			holder.score2 = (TextView) convertView.findViewById(R.id.match_lv_team2_score);
			holder.date = (TextView) convertView.findViewById(R.id.match_lv_date_month);
			holder.time = (TextView) convertView.findViewById(R.id.match_lv_time);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		convertView.setBackgroundResource(getMatchBgId(m.getStatus()));
		if(!m.getLeague_name().equals("null")){
			Resources res = mCtx.getResources();
			Drawable defaultDrawable = res.getDrawable(R.drawable.ic_icon);
			Bitmap default_icon = ((BitmapDrawable) defaultDrawable).getBitmap();
			// Cancels any remote icon load still pending on a recycled row from the other branch,
			// so it can't overwrite the default icon set next.
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			holder.icon.setImageBitmap(default_icon);
			holder.team1.setText(m.getTeam1_name());
			holder.team2.setText(m.getTeam2_name());
			holder.team.setText("");
			// Clears stars that a recycled row from the other branch may still show; this branch
			// never shows favourites.
			holder.team1_fav.setBackgroundResource(0);
			holder.team2_fav.setBackgroundResource(0);
			if(m.isRecentMatch()){ //match has finished
				showOnlyRecentRel(holder);
				
				final String[] month_arr = mCtx.getResources().getStringArray(R.array.months_abbrv);
				final Calendar cal = m.getKickoffCalendar();
				// The scores must parse as integers here or the bind throws. On a tie neither
				// team is shown bold.
				int goals1 = Integer.parseInt(m.getTeam1Score());
				int goals2 = Integer.parseInt(m.getTeam2Score());
				// The higher score is bold: scores "2" and "1" bold only team1, while "0" and "3"
				// bold only team2.
				if(goals1 > goals2){
					holder.team1.setTextAppearance(mCtx, R.style.Bold);
					holder.team2.setTextAppearance(mCtx, R.style.Not_Bold);
				}
				else if(goals1 == goals2){
					holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
					holder.team2.setTextAppearance(mCtx, R.style.Not_Bold);
				}
				else{
					holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
					holder.team2.setTextAppearance(mCtx, R.style.Bold);
				}
				
				holder.score1.setText(m.getTeam1Score());
				holder.score2.setText(m.getTeam2Score());
				
				// Calendar.MONTH is zero-based, so index 0 is January; a kickoff on 5 March reads
				// month_arr[2] and the day 5.
				final String month = month_arr[cal.get(Calendar.MONTH)];
				final int day = cal.get(Calendar.DAY_OF_MONTH);
				
				holder.date.setText("");
				holder.time.setText("");
				// For finished matches the date goes in the vertical day label, and the date and
				// time fields are blanked.
				holder.day.setText(month + " " + day);
			}
			else{ //match hasn't finished
				holder.team1.setTextAppearance(mCtx, R.style.Bold);
				holder.team2.setTextAppearance(mCtx, R.style.Bold);
				
				final Calendar cal = m.getKickoffCalendar();
				
				StringBuilder sb = new StringBuilder();
				// Builds H:MM with no leading zero on the hour, and pads minutes under 10 with a
				// zero: 9:05 gives "9:05" and 21:30 gives "21:30".
				sb.append(cal.get(Calendar.HOUR_OF_DAY));
				sb.append(':');
				int minute = cal.get(Calendar.MINUTE);
				if(minute - 10 < 0){
					sb.append('0');
				}
				sb.append(minute);
				
				// Live rows show both layouts, put the half in the day label and show the current
				// score, with the date and time fields blank.
				if(m.isLive()){
					holder.recent_rel.setVisibility(View.VISIBLE);
					holder.not_recent_rel.setVisibility(View.VISIBLE);
					holder.date.setText("");
					holder.time.setText("");
					holder.day.setVisibility(View.VISIBLE);
					holder.day.setText(m.getHalf());
					holder.score1.setText(m.getTeam1Score());
					holder.score2.setText(m.getTeam2Score());
				}
				else if(m.isToday()){
				
					// Today's rows hide the score layout and show the weekday, the today label and
					// the kickoff time.
					showOnlyNotRecentRel(holder);
					holder.day.setText(m.getAbbrvDay(mCtx));
					holder.date.setText(todayLabel);
					holder.time.setText(sb.toString());
				}
				else{
					showOnlyNotRecentRel(holder);
					
					final String[] month_arr = mCtx.getResources().getStringArray(R.array.months_abbrv);
					
					// The weekday and the kickoff time each appear only when their confirm flag
					// equals "1"; any other value shows the tbc text instead.
					if(m.getWeekend_confirm().equals("1")){
						holder.day.setText(m.getAbbrvDay(mCtx));
					}
					else{
						holder.day.setText(mCtx.getResources().getString(R.string.tbc));
					}
					
					if(m.getKickoff_confirm().equals("1")){
						holder.time.setText(sb.toString());
					}
					else{
						holder.time.setText(mCtx.getResources().getString(R.string.tbc));
					}
					
					final String month = month_arr[cal.get(Calendar.MONTH)];
					final int day = cal.get(Calendar.DAY_OF_MONTH);
					
					holder.date.setText(month + " " + day);
				}
			}
		}
		else{ //match with no league assigned
			// The league id is appended to a fixed image path and loaded asynchronously into the
			// icon; if starting the load throws, the exception is printed and the row still binds.
			String imageUri = "https://www.matchscores.example/images/entities/4/5/" + m.getLeagueId();
			try{
				ImageLoader.getInstance().displayImage(imageUri, holder.icon);
			}
			catch(Exception e){
				e.printStackTrace();
			}

			String league_group_id = m.getLeague_group_id();
			try{
				// When team1's name is "To Be Confirmed", group types "7", "5" and "6" replace
				// both team names with a single title; every other case shows both names from
				// team_hash. If a lookup throws, the name fields keep whatever the recycled row
				// last held.
				String league_group_type = mDb.getLeagueGroupType(league_group_id);
				if(league_group_type.equals("7") && team_hash.get(m.getTeam1Id()).equals("To Be Confirmed")){
					holder.team.setText("Final Match");
					holder.team1.setText("");
					holder.team2.setText("");
				}
				else if(league_group_type.equals("5") && team_hash.get(m.getTeam1Id()).equals("To Be Confirmed")){
					holder.team.setText("Semi Final #1");
					holder.team1.setText("");
					holder.team2.setText("");
				}
				else if(league_group_type.equals("6") && team_hash.get(m.getTeam1Id()).equals("To Be Confirmed")){
					holder.team.setText("Semi Final #2");
					holder.team1.setText("");
					holder.team2.setText("");
				}
				else{
					holder.team.setText("");
					holder.team1.setText(team_hash.get(m.getTeam1Id()));
					holder.team2.setText(team_hash.get(m.getTeam2Id()));
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			// setBackground only exists from Jelly Bean on, so older versions clear the star with
			// setBackgroundDrawable.
			int sdk = Build.VERSION.SDK_INT;
			if(fav_teams_hash.containsKey(m.getTeam1Id())){
				holder.team1_fav.setBackgroundResource(android.R.drawable.btn_star_big_on);
			}
			else{
				if(sdk < Build.VERSION_CODES.JELLY_BEAN){
					holder.team1_fav.setBackgroundDrawable(null);
				} else {
					holder.team1_fav.setBackground(null);
				}
			}
			
			if(fav_teams_hash.containsKey(m.getTeam2Id())){
				holder.team2_fav.setBackgroundResource(android.R.drawable.btn_star_big_on);
			}
			else{
				if(sdk < Build.VERSION_CODES.JELLY_BEAN){
					holder.team2_fav.setBackgroundDrawable(null);
				} else {
					holder.team2_fav.setBackground(null);
				}
			}
			
			// Uses the same finished, live, today and upcoming formatting as the branch above,
			// applied to the names set here.
			if(m.isRecentMatch()){ //match has finished
				showOnlyRecentRel(holder);
				
				final String[] month_arr = mCtx.getResources().getStringArray(R.array.months_abbrv);
				final Calendar cal = m.getKickoffCalendar();
				int goals1 = Integer.parseInt(m.getTeam1Score());
				int goals2 = Integer.parseInt(m.getTeam2Score());
				if(goals1 > goals2){
					holder.team1.setTextAppearance(mCtx, R.style.Bold);
					holder.team2.setTextAppearance(mCtx, R.style.Not_Bold);
				}
				else if(goals1 == goals2){
					holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
					holder.team2.setTextAppearance(mCtx, R.style.Not_Bold);
				}
				else{
					holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
					holder.team2.setTextAppearance(mCtx, R.style.Bold);
				}
				
				holder.score1.setText(m.getTeam1Score());
				holder.score2.setText(m.getTeam2Score());
				
				final String month = month_arr[cal.get(Calendar.MONTH)];
				final int day = cal.get(Calendar.DAY_OF_MONTH);
				
				holder.date.setText("");
				holder.time.setText("");
				holder.day.setText(month + " " + day);
			}
			else{ //match hasn't finished
				holder.team1.setTextAppearance(mCtx, R.style.Bold);
				holder.team2.setTextAppearance(mCtx, R.style.Bold);
				
				final Calendar cal = m.getKickoffCalendar();
				
				StringBuilder sb = new StringBuilder();
				sb.append(cal.get(Calendar.HOUR_OF_DAY));
				sb.append(':');
				int minute = cal.get(Calendar.MINUTE);
				if(minute - 10 < 0){
					sb.append('0');
				}
				sb.append(minute);
				
				if(m.isLive()){
					holder.recent_rel.setVisibility(View.VISIBLE);
					holder.not_recent_rel.setVisibility(View.VISIBLE);
					holder.date.setText("");
					holder.time.setText("");
					holder.day.setVisibility(View.VISIBLE);
					holder.day.setText(m.getHalf());
					holder.score1.setText(m.getTeam1Score());
					holder.score2.setText(m.getTeam2Score());
				}
				else if(m.isToday()){
				
					showOnlyNotRecentRel(holder);
					holder.day.setText(m.getAbbrvDay(mCtx));
					holder.date.setText(todayLabel);
					holder.time.setText(sb.toString());
				}
				else{
					showOnlyNotRecentRel(holder);
					
					final String[] month_arr = mCtx.getResources().getStringArray(R.array.months_abbrv);
					
					if(m.getWeekend_confirm().equals("1")){
						holder.day.setText(m.getAbbrvDay(mCtx));
					}
					else{
						holder.day.setText(mCtx.getResources().getString(R.string.tbc));
					}
					
					if(m.getKickoff_confirm().equals("1")){
						holder.time.setText(sb.toString());
					}
					else{
						holder.time.setText(mCtx.getResources().getString(R.string.tbc));
					}
					
					final String month = month_arr[cal.get(Calendar.MONTH)];
					final int day = cal.get(Calendar.DAY_OF_MONTH);
					
					holder.date.setText(month + " " + day);
				}
			}
		}
		// The match id goes in the holder, which is the view's tag, so onClick finds the match by
		// id rather than by position.
		holder.tag = m.getId();
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	/**
	 * Makes the score layout, the other layout and the day label visible, undoing the GONE that
	 * showOnlyNotRecentRel may have left on a recycled row.
	 */
	private void showOnlyRecentRel(final ViewHolder holder){
		holder.recent_rel.setVisibility(View.VISIBLE);
		holder.not_recent_rel.setVisibility(View.VISIBLE);
		holder.day.setVisibility(View.VISIBLE);
	}
	
	private void showOnlyNotRecentRel(final ViewHolder holder){
		holder.recent_rel.setVisibility(View.GONE);
		holder.not_recent_rel.setVisibility(View.VISIBLE);
		holder.day.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The background depends only on status: "1" and "4" each have their own drawable, and any
	 * other value gets the live background.
	 */
	private int getMatchBgId(String status){
		if(status.equals("1")){
			return R.drawable.list_match_bg;
		}
		else if(status.equals("4")){
			return R.drawable.list_match_recentnn_bg;
		}
		else{
			return R.drawable.list_match_live_bg;
		}
	}
	
	//Attach Listener to each match item list in Matches List to individual match
	@Override
	public void onClick(View v) {
		// The tag is the ViewHolder set in getView, and its id keys match_hash, which was built
		// from the same array.
		final ViewHolder selected = (ViewHolder) v.getTag(); 
		String match_id = selected.tag;
		Match m = match_hash.get(match_id);
		// Matches whose league name is "null" open MatchTabsActivity with the match's fields as
		// extras; all others open UscoreMatchTabActivity with only the id.
		if(m.getLeague_name().equals("null")){
			Intent intent = new Intent(mCtx, MatchTabsActivity.class);
			intent.putExtra("id", match_id);
			intent.putExtra("status", m.getStatus());
			intent.putExtra("kickoff", m.getKickoffUnix());
			intent.putExtra("future_match", m.isFutureMatch());
			intent.putExtra("team1_id", m.getTeam1Id());
			intent.putExtra("team2_id", m.getTeam2Id());
			intent.putExtra("team1_score", m.getTeam1Score());
			intent.putExtra("team2_score", m.getTeam2Score());
			intent.putExtra("league_id", m.getLeagueId());
			intent.putExtra("league_group_id", m.getLeague_group_id());
			intent.putExtra("status", m.getStatus());
			intent.putExtra("has_stats", m.isHasStats());
			// NEW_TASK is needed because mCtx may not be an Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);
		}
		else{
			Intent intent = new Intent(mCtx, UscoreMatchTabActivity.class);
			intent.putExtra("id", match_id);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);
		}
	}
	
	/**
	 * Caches a row's child views and the id of the match it shows; stored as the row view's tag.
	 */
	private static class ViewHolder{
		ImageView icon;
		ImageView team1_fav;
		ImageView team2_fav;
		TextView team1;
		TextView score1;
		TextView team2;
		TextView score2;
		TextView team;
		TextView date;
		TextView time;
		VerticalTextView day;
		RelativeLayout recent_rel;
		RelativeLayout not_recent_rel;
		String tag;
	}
	
	private static class HeaderViewHolder {
		TextView text;
	}
	
}
