/*
 * Holds one past match of a player as strings, plus the kickoff as Unix seconds in an int from
 * which a Calendar is built. The constructor turns the int into text and passes it to
 * setKickoffCalendar, which parses it back and sets the calendar, so the int, the text copy and
 * the calendar start out in step. Afterwards the int and the calendar change through separate
 * setters.
 */
package com.norvilor.model;

import java.util.Calendar;
import java.util.Locale;

public class RecentMatch {

	private String league_id, match_id, team1_id, team2_id,team1_score,team2_score, 
			player_for, position_id, play_time, tries,conversions,drop_goals,kick_at_goals;
	private int kickoff;
	/**
	 * Text copy of the kickoff last given to setKickoffCalendar.
	 */
	private String kickofftime; 
	private Calendar kickoff_calendar;
	
	public RecentMatch()
	{
		// With no kickoff given, the calendar holds the current time until setKickoffCalendar is
		// called.
		kickoff_calendar = Calendar.getInstance(Locale.getDefault());
	}
	
	public RecentMatch(String league_id, String match_id,String team1_id, String team2_id, 
						String team1_score, String team2_score, String player_for,String position_id,
						String play_time, String tries, String conversions, String drop_goals,String kick_at_goals,int kickoff)
	{
		this.league_id = league_id;
		this.match_id = match_id;
		this.team1_id = team1_id;
		this.team2_id = team2_id;
		this.team1_score = team1_score;
		this.team2_score = team2_score;
		this.player_for = player_for;
		this.position_id = position_id;
		this.play_time = play_time;
		this.tries = tries;
		this.conversions = conversions;
		this.drop_goals = drop_goals;
		this.kick_at_goals = kick_at_goals;
		this.kickoff = kickoff;
		
		kickofftime = Integer.toString(kickoff);
		// The calendar must exist before setKickoffCalendar runs, or that call throws
		// NullPointerException.
		kickoff_calendar = Calendar.getInstance(Locale.getDefault());
		setKickoffCalendar(kickofftime);
	}

	public String getLeague_id() {
		return league_id;
	}

	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getTeam1_id() {
		return team1_id;
	}

	public void setTeam1_id(String team1_id) {
		this.team1_id = team1_id;
	}

	public String getTeam2_id() {
		return team2_id;
	}

	public void setTeam2_id(String team2_id) {
		this.team2_id = team2_id;
	}

	public String getTeam1_score() {
		return team1_score;
	}

	public void setTeam1_score(String team1_score) {
		this.team1_score = team1_score;
	}

	public String getTeam2_score() {
		return team2_score;
	}

	public void setTeam2_score(String team2_score) {
		this.team2_score = team2_score;
	}

	public String getPlayer_for() {
		return player_for;
	}

	public void setPlayer_for(String player_for) {
		this.player_for = player_for;
	}

	public String getPosition_id() {
		return position_id;
	}

	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}

	public String getPlay_time() {
		return play_time;
	}

	public void setPlay_time(String play_time) {
		this.play_time = play_time;
	}

	public String getTries() {
		return tries;
	}

	public void setTries(String tries) {
		this.tries = tries;
	}

	public String getConversions() {
		return conversions;
	}

	public void setConversions(String conversions) {
		this.conversions = conversions;
	}

	public String getDrop_goals() {
		return drop_goals;
	}

	public void setDrop_goals(String drop_goals) {
		this.drop_goals = drop_goals;
	}

	public String getKick_at_goals() {
		return kick_at_goals;
	}

	public void setKick_at_goals(String kick_at_goals) {
		this.kick_at_goals = kick_at_goals;
	}

	public int getKickoff() {
		return kickoff;
	}

	public void setKickoff(int kickoff) {
		// Changes only the int; kickofftime and the calendar move only through setKickoffCalendar.
		this.kickoff = kickoff;
	}
	
	public Calendar getKickoffCalendar() {
		// Returns the held Calendar itself, so changes made by the caller also change this object.
		return kickoff_calendar;
	}
	
	public void setKickoffCalendar(String kickoffString) {
		kickofftime = kickoffString;
		// Input is Unix seconds as decimal text, multiplied as a long so 1500000000 becomes
		// 1500000000000 milliseconds; non-numeric text throws NumberFormatException, and the int
		// kickoff is left as it was.
		long unixLong = Long.parseLong(kickoffString)*1000;
		kickoff_calendar.setTimeInMillis(unixLong);
	}
	
	
}
