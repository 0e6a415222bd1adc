/*
 * Holds a club's fixture entry whose kickoff is given in Unix seconds, and keeps a Calendar and a
 * formatted date string derived from it. The four-argument constructor, setKickOff and
 * setKickOffCalender all recompute both the calendar and matchDate. The no-argument constructor
 * only creates a calendar at the current time, so matchDate stays null until a kickoff is set. The
 * header helpers group entries either by today or month-year, or by a groupId that the caller
 * assigns.
 */
package com.norvilor.model;

import android.content.Context;

import com.norvilor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class URClubMatch {

    private int ClubId;
    private String ClubName;
    private int KickOff;
    private int Count;
    private int groupId;
    private String groupTitle;
    /**
     * Changed in place on every kickoff update, so a Calendar returned by getKickOffCalender
     * follows later changes.
     */
    private Calendar kickOffCalender;
    private String matchDate;

    public Calendar getKickOffCalender() {
        return kickOffCalender;
    }

    /**
     * Every constructor creates the calendar before this is reached.
     */
    public void setKickOffCalender(int KickOffIn) {
        // Gives the same value as the int, but as a long, so the product below stays exact: for
        // example 1700000000 × 1000 = 1700000000000, which is beyond int range.
        long unix_seconds = Long.parseLong(Integer.toString(KickOffIn));
        //convert seconds to milliseconds
        long date = unix_seconds*1000;
        kickOffCalender.setTimeInMillis(date);

        // Runs after the calendar has been updated, so the text reflects the new kickoff.
        setMatchDate();
    }
    public URClubMatch(){
        kickOffCalender = Calendar.getInstance(Locale.getDefault());
    }

    public String getMatchDate() {
        return matchDate;
    }

    /**
     * Builds text such as "Tue 14 Nov 2023", with day and month names in the default locale and
     * the numbers taken from the calendar's local fields.
     */
    public void setMatchDate() {
        SimpleDateFormat sdf_day = new SimpleDateFormat("EEE", Locale.getDefault());
        String dayOfTheWeek = sdf_day.format(kickOffCalender.getTime());
        SimpleDateFormat sdf_month = new SimpleDateFormat("MMM", Locale.getDefault());
        String monthOfTheYear = sdf_month.format(kickOffCalender.getTime());


        matchDate = dayOfTheWeek + " " + kickOffCalender.get(Calendar.DAY_OF_MONTH) + " " + monthOfTheYear + " " + kickOffCalender.get(Calendar.YEAR);
    }

    /**
     * Returns 0 for today, otherwise YEAR plus the zero-based MONTH, so November 2023 gives 2023 +
     * 10 = 2033.
     */
    public long getHeaderId(){

        if(isToday()){
            return 0;
        }

        return (kickOffCalender.get(Calendar.YEAR) + kickOffCalender.get(Calendar.MONTH));
    }

    /**
     * Returns groupId widened to long; it is 0 until setGroupId is called.
     */
    public long getNewHeaderId(){

        return groupId;
    }

    /**
     * Matches on the local date, so it only compares day-of-year and year in the default time
     * zone.
     */
    public boolean isToday(){
        Calendar now = Calendar.getInstance(Locale.getDefault());
        if((kickOffCalender.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR))
                && (kickOffCalender.get(Calendar.YEAR) == now.get(Calendar.YEAR))){
            return true;
        }

        return false;
    }

    /**
     * The month name comes from SimpleDateFormat "MMM" in the default locale, so no resource array
     * is needed.
     */
    public String getHeaderStr(Context ctx){

        if(isToday()){
            return ctx.getResources().getString(R.string.today);
        }

        SimpleDateFormat sdf_month = new SimpleDateFormat("MMM", Locale.getDefault());
        String monthOfTheYear = sdf_month.format(kickOffCalender.getTime());

        return  monthOfTheYear + " " + kickOffCalender.get(Calendar.YEAR);
    }

    /**
     * Builds the calendar and date text from the given kickoff.
     */
    public URClubMatch(int clubId, String clubName, int kickOff, int count) {
        ClubId = clubId;
        ClubName = clubName;
        KickOff = kickOff;
        Count = count;
        kickOffCalender = Calendar.getInstance(Locale.getDefault());
        setKickOffCalender(kickOff);
    }

    public int getClubId() {
        return ClubId;
    }

    public void setClubId(int clubId) {
        ClubId = clubId;
    }

    public int getKickOff() {
        return KickOff;
    }

    /**
     * Keeps KickOff and the calendar in step; calling setKickOffCalender directly leaves KickOff
     * unchanged.
     */
    public void setKickOff(int kickOff) {
        this.KickOff = kickOff;
        setKickOffCalender(kickOff);
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getClubName() {
        return ClubName;
    }

    public void setClubName(String clubName) {
        ClubName = clubName;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
