/*
 * Fills ListView rows from a Match array and opens a match screen when a row is tapped. The
 * constructor loads a team id to name map from DataBaseHelper once and indexes the matches by id.
 * getView reuses rows through ViewHolder and sets the background from the match status. It then
 * picks team names or placeholder labels from the league group type, which it reads per row
 * through mDb. Score, date and time are filled according to whether the match is recent, live,
 * today or later. onClick recovers the match from the row's holder tag and starts one of two
 * activities.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Match;
import com.norvilor.utility.VerticalTextView;

import java.util.Calendar;
import java.util.HashMap;

public class MatchNoheaderListAdapter extends ArrayAdapter<Match> implements View.OnClickListener{
	private LayoutInflater inflater;
	private Match[]matches;
	private Context mCtx;
	/**
	 * When true, getView gives the first row bottom padding and every other row top padding.
	 */
	private boolean isSemi;
	private String k_o;
	private DataBaseHelper mDb;
	private HashMap<String, String>team_hash;
	private String group_id;

	private String type;
	private HashMap<String, Match>match_hash;
	/**
	 * When true, each row gets bottom padding 15; this is set after, and so replaces, any isSemi
	 * padding.
	 */
	private boolean isfinal;
	public boolean isIsfinal() {
		return isfinal;
	}
	public void setIsfinal(boolean isfinal) {
		this.isfinal = isfinal;
	}


	public MatchNoheaderListAdapter(Context context, Match[]matches) {
			super(context, 0, matches);
			inflater =LayoutInflater.from(context);
			mCtx=context;
			this.matches=matches;
			this.isSemi=false;
			this.isfinal=false;
			k_o=context.getResources().getString(R.string.k_o);
			// Lookup used by onClick; null entries are skipped, and a repeated id keeps the last
			// match.
			match_hash=new HashMap<String, Match>(this.matches.length);
			for (Match match : matches) {
				if(match!=null)
				match_hash.put(match.getId(), match);
			}
	        mDb= new DataBaseHelper(mCtx);
	        // If loading fails, team_hash stays null and the label block in getView ends in its
	        // catch on every row.
	        try {
				team_hash=mDb.getTeamNameHashmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        mDb.close();
		}
	
public boolean isSemi() {
	return isSemi;
}
public void setSemi(boolean isSemi) {
	this.isSemi = isSemi;
}

		

		@Override
		public int getCount() {
			return this.matches.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Match match=this.matches[position];
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.league_match_lv,
						parent, false);
				holder = new ViewHolder();
				holder.team1_icon = (ImageView) convertView
						.findViewById(R.id.match_lv_team1_icon);
				holder.team2_icon = (ImageView) convertView
						.findViewById(R.id.match_lv_team2_icon);
				holder.recent_rel = (RelativeLayout) convertView
						.findViewById(R.id.match_lv_rel_recent_lg);
				holder.day = (VerticalTextView) convertView
						.findViewById(R.id.match_lv_vert_lg);
				holder.not_recent_rel = (RelativeLayout) convertView
						.findViewById(R.id.match_lv_rel_not_recent_lg);
				holder.team = (TextView) convertView
						.findViewById(R.id.match_lv_finalist_lg);
				holder.team1 = (TextView) convertView
						.findViewById(R.id.match_lv_team1_lg);
				holder.team2 = (TextView) convertView
						.findViewById(R.id.match_lv_team2_lg);
				holder.score1 = (TextView) convertView
						.findViewById(R.id.match_lv_team1_score_lg);
				holder.score2 = (TextView) convertView
						.findViewById(R.id.match_lv_team2_score_lg);
				holder.date = (TextView) convertView
						.findViewById(R.id.match_lv_date_month_lg);
				holder.time = (TextView) convertView
						.findViewById(R.id.match_lv_time_lg);
				holder.backRel=(RelativeLayout) convertView
						.findViewById(R.id.matchListBackRel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null match gets only the placeholder background.
			if (match != null) {
				// Status "1" picks one background, "4" another, and every other status the third.
				holder.backRel.setBackgroundResource(getMatchBgId(match.getStatus()));
				StringBuilder urlSB=new StringBuilder();
				urlSB.append("https://www.sportsdata.example/").append("images/entities/").append("2").append('/').append("2").append('/');
				// Each icon URL is the shared fixed prefix followed by that team's id.
				String team_icon1_url =urlSB.toString()+ match.getTeam1Id();
				String team_icon2_url =urlSB.toString()+ match.getTeam2Id();
				try {
					ImageLoader.getInstance().displayImage(team_icon1_url, holder.team1_icon);
					ImageLoader.getInstance().displayImage(team_icon2_url, holder.team2_icon);
				} catch (Exception e) {
					e.printStackTrace();
				}
				group_id=match.getLeague_group_id();
				// finding type and finalist
				try {
					// When team 1's id is not in team_hash, none of the three label views are set
					// for this row. Group types "7", "5" and "6" with team 1 named "To Be
					// Confirmed" show a single heading and blank both team names. League "19" gets
					// "Winner QF1" and "Winner QF2" in place of the semi-final headings.
					type=mDb.getLeagueGroupType(group_id);
					if(team_hash.containsKey(match.getTeam1Id())){
					if(type.equals("7") && team_hash.get(match.getTeam1Id()).equals("To Be Confirmed")){
					  //final match
						holder.team.setText("Final Match");
						holder.team1.setText("");
						holder.team2.setText("");
					}
					else if(type.equals("5") && team_hash.get(match.getTeam1Id()).equals("To Be Confirmed")){
						//semifinal1 match
						if(match.getLeagueId().equals("19")){
							holder.team.setText("Winner QF1");
						}else
							holder.team.setText("Semi Final #1");
						holder.team1.setText("");
						holder.team2.setText("");
					}
					else if(type.equals("6") && team_hash.get(match.getTeam1Id()).equals("To Be Confirmed")){
						//semifinal2 match	
						if(match.getLeagueId().equals("19")){
							holder.team.setText("Winner QF2");
						}else
							holder.team.setText("Semi Final #2");
						holder.team1.setText("");
						holder.team2.setText("");
					}
					else if(type.equals("1")|| type.equals("2") || type.equals("3") || type.equals("4") ){
						if(match.getStatus().equals("1")){
							//euroleague pool teams tba mapping
					          if(match.getLeagueId().equals("19")){
					        	  if(type.equals("1")){
					        		  if(match.getTeam1Id().equals("370"))
					        			  holder.team1.setText("Winner Pool C");
					        		  else
					        			  holder.team1.setText(team_hash.get(match.getTeam1Id()));
					        		  if(match.getTeam2Id().equals("370"))
					        		  holder.team2.setText("Runner-up Pool D");
					        		  else
					        			  holder.team2.setText(team_hash.get(match.getTeam2Id()));
					        	  }
					        	  else if(type.equals("2")){
					        		  if(match.getTeam1Id().equals("370"))
					        		  holder.team1.setText("Winner Pool B");
					        		  else
					        			  holder.team1.setText(team_hash.get(match.getTeam1Id()));
					        		  if(match.getTeam2Id().equals("370"))
					        		  holder.team2.setText("Runner-up Pool A");
					        		  else
					        			  holder.team2.setText(team_hash.get(match.getTeam2Id()));
					        	  }
					        	  else if(type.equals("3")){
					        		  if(match.getTeam1Id().equals("370"))
					        		  holder.team1.setText("Winner Pool D");
					        		  else
					        			  holder.team1.setText(team_hash.get(match.getTeam1Id()));
					        		  if(match.getTeam2Id().equals("370"))
					        		  holder.team2.setText("Runner-up Pool C");
					        		  else
					        			  holder.team2.setText(team_hash.get(match.getTeam2Id()));
					        	  }
					        	  else if(type.equals("4")){
					        		  if(match.getTeam1Id().equals("370"))
					        		  holder.team1.setText("Winner Pool A");
					        		  else
					        			  holder.team1.setText(team_hash.get(match.getTeam1Id()));
					        		  if(match.getTeam2Id().equals("370"))
					        		  holder.team2.setText("Runner-up Pool B");
					        		  else
					        			  holder.team2.setText(team_hash.get(match.getTeam2Id()));

					        	  }
					        	  holder.team.setText("");
					          }
					      else{   
					        // Outside league "19", a side with id "370" is left blank.
					        if(type.equals("1")){
								if(match.getTeam1Id().equals("370"))
								holder.team1.setText("");
								else
									holder.team1.setText(team_hash.get(match.getTeam1Id()));
								if(match.getTeam2Id().equals("370"))
                                holder.team2.setText("");
								else
									holder.team2.setText(team_hash.get(match.getTeam2Id()));
							}
							else if(type.equals("2")){
								if(match.getTeam1Id().equals("370"))
								holder.team1.setText("");
								else
									holder.team1.setText(team_hash.get(match.getTeam1Id()));
								if(match.getTeam2Id().equals("370"))
								holder.team2.setText("");
								else
									holder.team2.setText(team_hash.get(match.getTeam2Id()));
							}
							else if(type.equals("3")){
								if(match.getTeam1Id().equals("370"))
								holder.team1.setText("");
								else
									holder.team1.setText(team_hash.get(match.getTeam1Id()));
								if(match.getTeam2Id().equals("370"))
								holder.team2.setText("");
								else
									holder.team2.setText(team_hash.get(match.getTeam2Id()));
							}
							else if(type.equals("4")){
								if(match.getTeam1Id().equals("370"))
								holder.team1.setText("");
								else
									holder.team1.setText(team_hash.get(match.getTeam1Id()));
								if(match.getTeam2Id().equals("370"))
								holder.team2.setText("");
								else
									holder.team2.setText(team_hash.get(match.getTeam2Id()));
							}
							
							// When both sides are "370", the row is labelled by the group type
							// alone; type "3" gives "Quarter Final #3".
							if(match.getTeam1Id().equals("370") && match.getTeam2Id().equals("370") )
							{
								holder.team.setText("Quarter Final #"+type);
							    holder.team1.setText("");
							    holder.team2.setText("");
							}
					      }
						}
						else{
							//already started or completed
					        holder.team.setText("");
					        holder.team1.setText(team_hash.get(
									match.getTeam1Id()));
							holder.team2.setText(team_hash.get(
									match.getTeam2Id()));				
						}
					}
					else{

							holder.team.setText("");
							holder.team1.setText(team_hash.get(
									match.getTeam1Id()));
							holder.team2.setText(team_hash.get(
									match.getTeam2Id()));							
					}	
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}	
				
				if (match.isRecentMatch()) {
					showOnlyRecentRel(holder);
					String months[] = mCtx.getResources().getStringArray(
							R.array.months_abbrv);
					Calendar cal = match.getKickoffCalendar();
					// Both scores must parse as integers, because parseInt throws otherwise and
					// this method does not catch it here. Ties bold team 2, so 1-1 bolds team 2.
					if (Integer.parseInt(match.getTeam1Score()) > Integer
							.parseInt(match.getTeam2Score())) {
						holder.team1.setTextAppearance(mCtx, R.style.Bold);
						holder.team2.setTextAppearance(mCtx, R.style.Not_Bold);
					} else {
						holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
						holder.team2.setTextAppearance(mCtx, R.style.Bold);
					}
					holder.score1.setText(match.getTeam1Score());
					holder.score2.setText(match.getTeam2Score());
					// months_abbrv is indexed by the zero-based Calendar.MONTH, so entry 0 is used
					// for January; a kickoff on 7 March shows entry 2 followed by " 7".
					String mon = months[cal.get(Calendar.MONTH)];
					String date = cal.get(Calendar.DAY_OF_MONTH) + "";
					holder.date.setText("");
					holder.time.setText("");	
					holder.day.setText(mon + " " + date);
				}  else {
					holder.team1.setTextAppearance(mCtx, R.style.Bold);
					holder.team2.setTextAppearance(mCtx, R.style.Bold);
					Calendar cal = match.getKickoffCalendar();
					StringBuilder timeBuilder=new StringBuilder();
					// The hour is not padded but the minute is: 9 h 5 min gives "9:05" and 14 h 30
					// min gives "14:30".
					timeBuilder.append(cal.get(Calendar.HOUR_OF_DAY)).append(':');
					int min = cal.get(Calendar.MINUTE);
					if(min-10<0)
						timeBuilder.append('0');
					timeBuilder.append(min);
					// Live rows show both layouts and put the half in the vertical day view in
					// place of a date.
					if (match.isLive()) {
						holder.recent_rel.setVisibility(View.VISIBLE);
						holder.not_recent_rel.setVisibility(View.VISIBLE);
						holder.date.setText("");
						holder.time.setText("");
						holder.day.setVisibility(View.VISIBLE);
						holder.day.setText(match.getHalf());
						holder.score1.setText(match.getTeam1Score());
						holder.score2.setText(match.getTeam2Score());
						
		            } else if(match.isToday()){
		            	// Matches today show the day abbreviation, the k_o string and the kickoff
		            	// time.
		            	showOnlyNotRecentRel(holder);
						holder.day.setText(match.getAbbrvDay(mCtx));
						holder.date.setText(k_o);
						holder.time.setText(timeBuilder.toString());
		            }	else {
						showOnlyNotRecentRel(holder);
						String months[] = mCtx.getResources().getStringArray(
								R.array.months_abbrv);
						
						// Day and time each show "TBC" unless their confirm flag is "1".
						if (match.getWeekend_confirm().equals("1")) {
							holder.day.setText(match.getAbbrvDay(mCtx));
						} else
							holder.day.setText("TBC");
						if (match.getKickoff_confirm().equals("1")) {
							holder.time.setText(timeBuilder.toString());
						} else
							holder.time.setText("TBC");
						String mon = months[cal.get(Calendar.MONTH)];
						String date = cal.get(Calendar.DAY_OF_MONTH) + "";
						holder.date.setText(mon + " " + date);
					}
				}
				// onClick reads this id back from the holder to find the match.
				holder.tag = match.getId();
				convertView.setOnClickListener(this);
			} else 
			{
				holder.backRel.setBackgroundResource(R.drawable.listmatchkona);
			}
			
			if(this.isSemi)
			{
				if(position==0)
					convertView.setPadding(0, 0, 0, 40);
				else
					convertView.setPadding(0, 42, 0, 0);
			}
			 if(this.isfinal){
				convertView.setPadding(0, 0, 0, 15);
			}
			return convertView;
		}
		

		/**
		 * Caches the row's child views, so findViewById runs only when a row is first inflated;
		 * tag holds the id of the bound match.
		 */
		private static class ViewHolder {
			ImageView team1_icon;
			ImageView team2_icon;
			RelativeLayout recent_rel;
			VerticalTextView day;
			RelativeLayout not_recent_rel;
			TextView team1;
			TextView team2;
			TextView score1;
			TextView score2;
			TextView date;
			TextView time;
			TextView team;
			RelativeLayout backRel;
			String tag;
		}

		/**
		 * Makes all three areas visible, so recent rows show both layouts together.
		 */
		private void showOnlyRecentRel(ViewHolder vh) {
			vh.recent_rel.setVisibility(View.VISIBLE);
			vh.not_recent_rel.setVisibility(View.VISIBLE);
			vh.day.setVisibility(View.VISIBLE);
		} 
		/**
		 * Hides the recent-score area and keeps the other two visible.
		 */
		private void showOnlyNotRecentRel(ViewHolder vh) {
			vh.recent_rel.setVisibility(View.GONE);
			vh.not_recent_rel.setVisibility(View.VISIBLE);
			vh.day.setVisibility(View.VISIBLE);
		}
		
		private int getMatchBgId(String status){
			if(status.equals("1")){
				return R.drawable.listmatchko;
			}else if(status.equals("4")){
				return R.drawable.listmatchkorecent;
			}else
				return R.drawable.listmatchkolive;
		}

		/**
		 * The clicked row's tag is the ViewHolder set in getView. A league name equal to the
		 * literal string "null" opens MatchTabsActivity with the full match details as extras. Any
		 * other league name opens UscoreMatchTabActivity with only the id.
		 */
		@Override
		public void onClick(View v) {
			String tag=((ViewHolder)v.getTag()).tag;
			Match match=match_hash.get(tag);
			if(match.getLeague_name().equals("null")){
			Intent intent = new Intent(mCtx,
					MatchTabsActivity.class);
			intent.putExtra("id", tag);
			intent.putExtra("status", match.getStatus());
			intent.putExtra("kickoff", match.getKickoffUnix());
			intent.putExtra("future_match", match.isFutureMatch());
			intent.putExtra("team1_id", match.getTeam1Id());
			intent.putExtra("team2_id", match.getTeam2Id());
			intent.putExtra("team1_score", match.getTeam1Score());
			intent.putExtra("team2_score", match.getTeam2Score());
			intent.putExtra("league_id", match.getLeagueId());
			intent.putExtra("status", match.getStatus());
			intent.putExtra("league_group_id",
					match.getLeague_group_id());
			intent.putExtra("has_stats", match.isHasStats());
			// Lets startActivity work when mCtx is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mCtx,
						UscoreMatchTabActivity.class);
						intent.putExtra("id", tag);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(intent);
			}
				
		}

}
