/*
 * Models one fixture using string fields as received, and derives a kickoff Calendar from a
 * unix-seconds string so matches can be grouped into list sections and labelled. The status code
 * drives the live, future and recent checks and the half label. isToday and the kickoff date drive
 * both getHeaderId and getHeaderStr, which must agree for sections to line up. Both constructors
 * create kickoff_calendar, and the full constructor fills it from kickoff_unix. With the
 * no-argument constructor it holds the creation time until setKickoffCalendar runs. The
 * status-based methods throw NullPointerException if status was never set.
 */
package com.norvilor.model;

import android.content.Context;

import com.norvilor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Match {

	private String id ;
	private String league_id;
	private String team1_id;
	private String team2_id;
	private String team1_score;
	private String team2_score;
	private String status;
	/**
	 * Raw kickoff seconds as received. setKickoffUnix changes only this string, while
	 * setKickoffCalendar updates both it and kickoff_calendar.
	 */
	private String kickoff_unix_string;
	private String tz_offset;
	private String stadium_id;
	private String league_group_id;
	private String kickoff_confirm;
	private String weekend_confirm;
	
	private String team1_name;
	private String team2_name;
	private String league_name;
	private String groupTitle;
	/**
	 * Group key returned by getNewHeaderId. It is set only through setMatchGroupId and is 0 by
	 * default.
	 */
	private int matchGroupId;
	private String campaignId;
	private String awayClubId;
	private String homeClubId;
	private String homenumber;
	private String homevariation;
	private String awaynumber;
	private String awayvariation;
	private String ownerName;
	private String homeColor;
	private String awayColor;
	
	public String getHomeColor() {
		return homeColor;
	}

	public void setHomeColor(String homeColor) {
		this.homeColor = homeColor;
	}

	public String getAwayColor() {
		return awayColor;
	}

	public void setAwayColor(String awayColor) {
		this.awayColor = awayColor;
	}

	public String getHomenumber() {
		return homenumber;
	}

	public void setHomenumber(String homenumber) {
		this.homenumber = homenumber;
	}

	public String getHomevariation() {
		return homevariation;
	}

	public void setHomevariation(String homevariation) {
		this.homevariation = homevariation;
	}

	public String getAwaynumber() {
		return awaynumber;
	}

	public void setAwaynumber(String awaynumber) {
		this.awaynumber = awaynumber;
	}

	public String getAwayvariation() {
		return awayvariation;
	}

	public void setAwayvariation(String awayvariation) {
		this.awayvariation = awayvariation;
	}

	public String getHomeClubId() {
		return homeClubId;
	}

	public void setHomeClubId(String homeClubId) {
		this.homeClubId = homeClubId;
	}

	public String getAwayClubId() {
		return awayClubId;
	}

	public void setAwayClubId(String awayClubId) {
		this.awayClubId = awayClubId;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	private boolean withTitle;
	
	private boolean hasStats;
	
	/**
	 * Derived kickoff time in the default time zone and locale; tz_offset plays no part in it.
	 */
	private Calendar kickoff_calendar;
	
	public String getLeague_group_id() {
	
		return league_group_id;
	}
	
	public String getKickoff_confirm() {
		return kickoff_confirm;
	}

	public void setKickoff_confirm(String kickoff_confirm) {
		this.kickoff_confirm = kickoff_confirm;
	}

	public String getWeekend_confirm() {
		return weekend_confirm;
	}

	public void setWeekend_confirm(String weekend_confirm) {
		this.weekend_confirm = weekend_confirm;
	}

	/**
	 * Compares day of year and year in the local calendar, so a match counts as today only on the
	 * same local date. For example, a kickoff at 23:30 yesterday is not today.
	 */
	public boolean isToday() {
		
		Calendar today = Calendar.getInstance(Locale.getDefault());
			
		if ((this.kickoff_calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) && 
				(this.kickoff_calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))) {
			
			return true; 
		
		} else {
			return false;
		}
	}
	
	public boolean isLive() {
		// Codes 2, 3 and 5 count as live. getHalf maps the same three codes to H1, H2 and HT, so
		// the two methods must change together.
		return (status.equals("2") || status.equals("3") || status.equals("5"));
	}

	public boolean isFutureMatch() {
		// Only code 1 is future and only code 4 is recent. Any other code is none of live, future
		// or recent.
		return status.equals("1");
	}

	public boolean isRecentMatch() {
		return status.equals("4");
	}

	//today's matches share id 0
	//recent matches share id 1
	//other matches are grouped by year plus month
	public long getHeaderId() {
		// The order of checks matters: a recent match that kicked off today gets 0, not 1, because
		// isToday is checked first.
		if (isToday()) {
			return 0;
		} else if (isRecentMatch()) {
			return 1;
		} else {
			// Sums the year and the zero-based month. For example, March 2024 gives 2024 + 2 =
			// 2026, which for any real year stays far above the 0 and 1 used above.
			return kickoff_calendar.get(Calendar.YEAR) + kickoff_calendar.get(Calendar.MONTH);
		}
	}
	
	public long getNewHeaderId() {
	// Uses the group id assigned from outside instead of deriving one from the kickoff date.
	return matchGroupId;
}
	
	/**
	 * Follows the same branch order as getHeaderId, so each section id gets a matching label.
	 * Dated sections read like "Mar 2024", using the default locale's short month name.
	 */
	public String getHeaderStr(Context context) {
		if (isToday()) {
			return context.getResources().getString(R.string.today);
		} else if (isRecentMatch()) {
			return context.getResources().getString(R.string.recent);
		} else {
			return new SimpleDateFormat("MMM", Locale.getDefault()).format(kickoff_calendar.getTime()) + " " + kickoff_calendar.get(Calendar.YEAR);
		}
	}
	
	public String getAbbrvDay(Context context) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes days_abbr
		// from 0. The array therefore needs seven entries, starting with Sunday.
		return context.getResources().getStringArray(R.array.days_abbr)[kickoff_calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
	
	public String getHalf() {
		
			// Code 2 gives H1, 5 gives HT and 3 gives H2. Every other status, such as 1 or 4,
			// gives an empty string.
			if (status.equals("2")) {				
				return "H1";
			} else if (status.equals("5")) {			
				return "HT";
			} else if (status.equals("3")) {
				return "H2";
			} 
			return "";
		
	}
	
	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public boolean isWithTitle() {
		return withTitle;
	}

	public void setWithTitle(boolean withTitle) {
		this.withTitle = withTitle;
	}

	public String getId() {
		return id;
	}

	public String getLeagueId() {
		return league_id;
	}

	public String getTeam1Id() {
		return team1_id;
	}

	public String getTeam2Id() {
		return team2_id;
	}

	public String getTeam1Score() {
		return team1_score;
	}

	public String getTeam2Score() {
		return team2_score;
	}

	public String getStatus() {
		return status;
	}

	public String getKickoffUnix() {
		return kickoff_unix_string;
	}
	
	public Calendar getKickoffCalendar() {
		return kickoff_calendar;
	}
	

	public String getTzOffset() {
		return tz_offset;
	}
	
	public String getStadiumId() {
		return stadium_id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setLeagueId(String league_id) {
		this.league_id = league_id;
	}
	public void setTeam1Id(String team1_id) {
		this.team1_id = team1_id;
	}		
	public void setTeam2Id(String team2_id) {
		this.team2_id = team2_id;
	}
	public void setTeam1Score(String team1_score) {
		this.team1_score = team1_score;
	}
	public void setTeam2Score(String team2_score) {
		this.team2_score = team2_score;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Updates only the stored string. kickoff_calendar keeps its old value, so isToday and
	 * getHeaderId do not see the change.
	 */
	public void setKickoffUnix(String kickoff_unix) {
		this.kickoff_unix_string = kickoff_unix;
	}

	public void setTzOffset(String tz_offset) {
		this.tz_offset = tz_offset;
	}
	public void setStadiumId(String stadium_id) {
		this.stadium_id = stadium_id;
	}
	
	
	public boolean isHasStats() {
		return hasStats;
	}

	public void setHasStats(boolean hasStats) {
		this.hasStats = hasStats;
	}

	public String getLeague_name() {
		return league_name;
	}

	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}

	public String getTeam1_name() {
		return team1_name;
	}

	public void setTeam1_name(String team1_name) {
		this.team1_name = team1_name;
	}

	public String getTeam2_name() {
		return team2_name;
	}

	public void setTeam2_name(String team2_name) {
		this.team2_name = team2_name;
	}

	public void setLeague_group_id(String league_group_id) {
		this.league_group_id = league_group_id;
	}

	// kickoff_unix holds unix seconds
	public void setKickoffCalendar(String kickoff_unix) {
		this.kickoff_unix_string = kickoff_unix;
		long lDate = Long.parseLong(kickoff_unix) ;
		kickoff_calendar.setTimeInMillis(lDate * 1000);
	}

	public Match() {
			// Starts at the current time so the date methods work before setKickoffCalendar is
			// called.
			kickoff_calendar = Calendar.getInstance(Locale.getDefault());
		
	}

	public Match (String id, String league_id, String team1_id, String team2_id, String team1_score, String team2_score, String status, String kickoff_unix, 
			String tz_offset, String stadium_id, String league_group_id, String kickoff_confirm,String weekend_confirm,String team1_name, String team2_name, String league_name,String campaignId,String homeClubId,String awayClubId,String homenumber,String homevariation,String awaynumber,String awayvariation,String ownerName,String homeColor, String awayColor,boolean withTitle,boolean hasStats) {
		this.id = id ;
		this.league_id = league_id;
		this.team1_id = team1_id;
		this.team2_id = team2_id;
		this.team1_score = team1_score;
		this.team2_score = team2_score;
		this.status = status;
		this.kickoff_unix_string = kickoff_unix;
		this.tz_offset = tz_offset;
		this.stadium_id = stadium_id;
		this.league_group_id = league_group_id;
		this.kickoff_confirm=kickoff_confirm;
		this.weekend_confirm=weekend_confirm;
		this.team1_name = team1_name;
		this.team2_name = team2_name;
		this.league_name = league_name;
		this.campaignId=campaignId;
		this.awayClubId=awayClubId;
		this.homeClubId=homeClubId;
		this.homenumber=homenumber;
		this.homevariation=homevariation;
		this.awaynumber=awaynumber;
		this.awayvariation=awayvariation;
		
		
		this.ownerName = ownerName;
		this.homeColor = homeColor;
		this.awayColor = awayColor;
		this.withTitle = withTitle;
		this.hasStats = hasStats;
		
		 // The calendar must exist before setKickoffCalendar runs, because that method writes into
		 // it rather than creating one.
		 kickoff_calendar = Calendar.getInstance(Locale.getDefault());
			setKickoffCalendar(kickoff_unix_string);
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public int getMatchGroupId() {
		return matchGroupId;
	}

	public void setMatchGroupId(int matchGroupId) {
		this.matchGroupId = matchGroupId;
	}
	
}
