/*
 * Represents one fixture whose values arrive as strings, and derives a kickoff Calendar from them
 * plus helpers for grouping and labelling in a list. The constructor stores every value and then
 * parses the Unix-seconds kickoff string into the calendar, so a non-numeric kickoff throws during
 * construction. Status codes drive the classification: isFutureMatch is true only for "1",
 * isRecentMatch only for "4" and isLive for "2", "3" and "5", which getHalf turns into labels.
 * getHeaderId and getHeaderStr use the same order of checks (today, then recent, then month and
 * year), and the text helpers read Android resources indexed by calendar fields.
 */
package com.norvilor.model;

import android.content.Context;

import com.norvilor.R;

import java.util.Calendar;
import java.util.Locale;

public class UMatch{


    private String id;
    private String league_id;
    private String team1_id;
    private String team2_id;
    private String team1_score;
    private String team2_score;
    private String status;
    private String kickoff_unix_string;
    private String tz_offset;
    private String stadium_id;

    public String getLeague_group_id() {
        return league_group_id;
    }

    public void setLeague_group_id(String league_group_id) {
        this.league_group_id = league_group_id;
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

    private String league_group_id;
    private String kickoff_confirm;
    private String weekend_confirm;
    /**
     * Created once in the constructor and changed in place by setKickoffCalendar, so a Calendar
     * obtained from getKickoffCalendar reflects later calls, and changes a caller makes to it show
     * up here.
     */
    private Calendar kickoff_calendar;

    public UMatch(String id, String league_id, String team1_id, String team2_id, String team1_score, String team2_score, String status,
                  String kickoff_unix_string, String tz_offset, String stadium_id,String league_group_id,String kickoff_confirm,String weekend_confirm) {
        this.id = id;
        this.league_id = league_id;
        this.team1_id = team1_id;
        this.team2_id = team2_id;
        this.team1_score = team1_score;
        this.team2_score = team2_score;
        this.status = status;
        this.kickoff_unix_string = kickoff_unix_string;
        this.tz_offset = tz_offset;
        this.stadium_id = stadium_id;
        this.league_group_id = league_group_id;
        this.kickoff_confirm = kickoff_confirm;
        this.weekend_confirm = weekend_confirm;

        // The calendar has to exist before setKickoffCalendar runs, because that method calls
        // setTimeInMillis on this field.
        kickoff_calendar = Calendar.getInstance(Locale.getDefault());
        setKickoffCalendar(kickoff_unix_string);
    }




    /**
     * Compares day-of-year and year in the device's default time zone, and tz_offset plays no
     * part. For example, a kickoff at 23:30 checked at 00:10 the next local day returns false.
     */
    public boolean isToday(){
        Calendar now = Calendar.getInstance(Locale.getDefault());
        if((kickoff_calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR))
                && (kickoff_calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR))){
            return true;
        }

        return false;
    }

    /**
     * status must be non-null here and in the other status checks, since equals is called on it.
     */
    public boolean isLive(){
        if(status.equals("2")||status.equals("3")||status.equals("5"))
            return true;

        return false;
    }

    public boolean isFutureMatch(){
        if(status.equals("1"))
            return true;

        return false;
    }

    public boolean isRecentMatch(){
        if(status.equals("4"))
            return true;

        return false;
    }

    /**
     * Returns 0 for today and 1 for recent; otherwise it returns YEAR plus the zero-based MONTH,
     * so March 2024 gives 2024 + 2 = 2026. Because the today check comes first, a status "4" match
     * played today gets 0.
     */
    public long getHeaderId(){

        if(isToday()){
            return 0;
        }

        if(isRecentMatch()){
            return 1;
        }

        return (kickoff_calendar.get(Calendar.YEAR) + kickoff_calendar.get(Calendar.MONTH));
    }

    /**
     * Uses the same order of checks as getHeaderId, so the label matches the id. R.array.months is
     * indexed by the zero-based MONTH, so it needs at least twelve entries, and index 0 is used
     * for January.
     */
    public String getHeaderStr(Context ctx){

        if(isToday()){
            return ctx.getResources().getString(R.string.today);
        }

        if(isRecentMatch()){
            return ctx.getResources().getString(R.string.recent);
        }

        String month = ctx.getResources().getStringArray(R.array.months)[kickoff_calendar.get(Calendar.MONTH)];
        return  month + " " + kickoff_calendar.get(Calendar.YEAR);
    }

    public String getAbbrvDay(Context ctx){
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 to 6, and
        // entry 0 of days_abbr is used for Sunday.
        return ctx.getResources().getStringArray(R.array.days_abbr)[kickoff_calendar.get(Calendar.DAY_OF_WEEK)-1];
    }

    /**
     * Any other status, including "1" and "4", gives the empty string.
     */
    public String getHalf(){
        if(status.equals("2")) return "H1";
        if(status.equals("5")) return "HT";
        if(status.equals("3")) return "H2";
        return "";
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

    public void setKickoffUnix(String kickoff_unix_string) {
        this.kickoff_unix_string = kickoff_unix_string;
    }


    public void setTzOffset(String tz_offset) {
        this.tz_offset = tz_offset;
    }

    public void setStadiumId(String stadium_id) {
        this.stadium_id = stadium_id;
    }


    /**
     * Stores the string as well as updating the calendar, so the two stay in step; setKickoffUnix
     * changes only the string. Long.parseLong throws NumberFormatException for null or non-digit
     * input.
     */
    public void setKickoffCalendar(String kickoff){
        this.kickoff_unix_string = kickoff;
        long unix_seconds = Long.parseLong(kickoff);
        //convert seconds to milliseconds
        long date = unix_seconds*1000;
        // For example, 1700000000 seconds becomes 1700000000000 milliseconds.
        kickoff_calendar.setTimeInMillis(date);
    }
}
