/*
 * Holds one fixture's data as strings and derives a Calendar from the kickoff time in Unix
 * seconds, then classifies the match for grouped lists. The status code decides whether the match
 * counts as live, future or recent and which half label it gets, while isToday compares the
 * calendar's day and year with the current ones. getHeaderId and getHeaderStr apply the same
 * order, today first, then recent, then month and year, so an id and its label match; the
 * predictor variants group by round instead. The calendar must be created before
 * setKickoffCalendar runs.
 */
package com.norvilor.model;

import android.content.Context;

import com.norvilor.R;

import java.util.Calendar;
import java.util.Locale;

public class MatchPredictor {

	/**
	 * Scores and status are kept as text; the status checks below compare exact strings.
	 */
	private String id, league_id, team1_id, team2_id,team1_score,team2_score, status;
	private String kickoff_unix_string;
	private String tz_offset, stadium_id, league_group_id, kickoff_confirm,weekend_confirm;
	private String team1_name, team2_name, round,pselect;
	private String[] team1Form, team2Form;
	private String popular_vote;
	/**
	 * Set from kickoff seconds; tz_offset is stored separately and is not applied to it.
	 */
	private Calendar kickoff_calendar;
	
	public MatchPredictor()
	{
		// With no kickoff given, the calendar holds the time of construction until
		// setKickoffCalendar is called.
		kickoff_calendar = Calendar.getInstance(Locale.getDefault());
	}
	
	public MatchPredictor(String id, String league_id, String team1_id, String team2_id,String team1_score,String team2_score, 
							String status, String kickoff, String tz_offset, String stadium_id, String league_group_id, String kickoff_confirm,
								String weekend_confirm, String t1n, String t2n, String round, String pselect, String[] t1f, String[] t2f, String votes)
	{
		this.id = id;
		this.league_id = league_id;
		this.team1_id = team1_id;
		this.team2_id = team2_id;
		this.team1_score = team1_score;
		this.team2_score = team2_score;
		this.status = status;
		this.kickoff_unix_string = kickoff;
		this.tz_offset = tz_offset;
		this.stadium_id = stadium_id;
		this.league_group_id = league_group_id;
		this.kickoff_confirm = kickoff_confirm;
		this.weekend_confirm = weekend_confirm;
		this.team1_name = t1n;
		this.team2_name = t2n;
		this.round = round;
		this.pselect = pselect;
		this.team1Form = t1f;
		this.team2Form = t2f;
		this.popular_vote = votes;
		// Must come before the next line, because setKickoffCalendar writes into this calendar and
		// would throw NullPointerException on a null one.
		kickoff_calendar = Calendar.getInstance(Locale.getDefault());
		// A kickoff that is not decimal text throws NumberFormatException out of this constructor.
		setKickoffCalendar(kickoff_unix_string);
	}
	
	
	
	public String getPopular_vote() {
		return popular_vote;
	}

	public void setPopular_vote(String popular_vote) {
		this.popular_vote = popular_vote;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public String getPselect() {
		return pselect;
	}

	public void setPselect(String pselect) {
		this.pselect = pselect;
	}

	public String getLeague_group_id() {
		return league_group_id;
	}

	public String[] getTeam1Form() {
		return team1Form;
	}

	public void setTeam1Form(String[] team1Form) {
		this.team1Form = team1Form;
	}

	public String[] getTeam2Form() {
		return team2Form;
	}

	public void setTeam2Form(String[] team2Form) {
		this.team2Form = team2Form;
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

	public boolean isToday()
	{
		// Both calendars use the default time zone, so the comparison is by local day.
		Calendar now = Calendar.getInstance(Locale.getDefault());
		
		// The year check is needed because the same day of year recurs every year.
		return kickoff_calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) &&
				kickoff_calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR);
	}
	
	public boolean isLive() {
		// status must be non-null; "2", "3" and "5" count as live, and getHalf labels the same
		// three codes.
		return status.equals("2") || status.equals("3") || status.equals("5");
	}
	
	public boolean isFutureMatch() {
		return status.equals("1");
	}
	
	public boolean isRecentMatch() {
		return status.equals("4");
	}

	public long getHeaderId()
	{
		// Today is checked first, so a recent match played today still gets id 0 like
		// getHeaderStr's today label.
		if(isToday())
			return 0;
		if(isRecentMatch())
			return 1;
		
		// Sum of the year and the zero-based month, so a match in March of year Y gives Y + 2.
		return kickoff_calendar.get(Calendar.YEAR) + kickoff_calendar.get(Calendar.MONTH);
	}

	public String getHeaderStr(Context c)
	{
		if(isToday())
			return c.getResources().getString(R.string.today);
		if(isRecentMatch())
			return c.getResources().getString(R.string.recent);
		
		// The months array is indexed 0 to 11 by Calendar.MONTH, so it needs twelve entries in
		// calendar order.
		return c.getResources().getStringArray(R.array.months)[kickoff_calendar.get(Calendar.MONTH)] + " " + 
				kickoff_calendar.get(Calendar.YEAR);	
	}
	public long getPredictorHeaderId()
	{
		// round must be decimal text, otherwise NumberFormatException is thrown.
		return Long.parseLong(round);
	}
	
	public String getPredictorHeaderStr(Context c)
	{
		// The label is the round text followed by one space.
		return round +" ";
	}
	
    public String getAbbrvDay(Context c)
	{
    	// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives indexes 0 to 6 and entry
    	// 0 of days_abbr belongs to Sunday.
    	return c.getResources().getStringArray(R.array.days_abbr)[kickoff_calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
    
    public String getHalf()
    {
    	if(status.equals("2"))
    		return "H1";
    	if(status.equals("5"))
    		return "HT";
    	if(status.equals("3"))
    		return "H2";
    	
    	// Any other status, including "1" and "4", gets an empty label.
    	return "";
    }
	
	/** getters and setters*/
	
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
		// Returns the held Calendar itself, so changes made by the caller also change this match.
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
	public void setKickoffUnix(String kickoff) {
		// Changes only the text; the calendar moves only through setKickoffCalendar.
		this.kickoff_unix_string = kickoff;
	}
	public void setTzOffset(String tz_offset) {
		this.tz_offset = tz_offset;
	}
	public void setStadiumId(String stadium_id) {
		this.stadium_id = stadium_id;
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

	public void setKickoffCalendar(String kickoffString) {
		kickoff_unix_string = kickoffString;
		// Seconds are turned into milliseconds as a long, so "1500000000" gives 1500000000000
		// without int overflow.
		long unixLong = Long.parseLong(kickoffString)*1000;
		kickoff_calendar.setTimeInMillis(unixLong);
	}
}
