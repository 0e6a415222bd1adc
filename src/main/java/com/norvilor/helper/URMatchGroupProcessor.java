/*
 * Splits a time-ordered list of fixture objects, each either a Match or a URClubMatch, into
 * week-long groups and builds a flat display list from them. processArrayList walks the objects
 * and compares each kickoff with the next one by week of year. Each time the week changes, and
 * again at the end, closeGroup records a URMatchGroup and appends that week's items to list,
 * reordered by league. The groups and list fields build up across calls until removeAllOjbects
 * clears them. Kickoffs are Unix seconds, read with the default time zone and locale.
 */
package com.norvilor.helper;

import android.util.Log;

import com.norvilor.model.Match;
import com.norvilor.model.URClubMatch;
import com.norvilor.model.URMatchGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class URMatchGroupProcessor {

    /**
     * Closed week groups in kickoff order; an item's group id is its group's index here.
     */
    public ArrayList<URMatchGroup> groups;
    /**
     * Input items; processArrayList expects them ordered by kickoff, because it compares only
     * neighbouring items.
     */
    public ArrayList<Object> objects;
    /**
     * Output items, each week's block following the block before it.
     */
    public ArrayList<Object> list;

    public URMatchGroupProcessor() {
        groups = new ArrayList<URMatchGroup>();
        objects = new ArrayList<Object>();
        list = new ArrayList<Object>();
        Log.d("default", "this should only call once");
    }

    public void removeAllOjbects(){
        this.objects.clear();
        this.list.clear();
        this.groups.clear();
    }

    /**
     * Keeps the caller's list itself, so removeAllOjbects also empties that list.
     */
    public URMatchGroupProcessor(ArrayList<Object> objects) {
        this.objects = objects;
        groups = new ArrayList<URMatchGroup>();
        list = new ArrayList<Object>();
    }

    /**
     * Example: kickoffs on Monday and Wednesday of one week, then Monday of the next, give group
     * one (start Monday, end Wednesday) and group two (start equals end). An empty objects list
     * adds nothing.
     */
    public void processArrayList() {
        ArrayList<Object> tempList = new ArrayList<Object>();
        int tempStart = 0;
        int tempEnd = 0;
        for (int i = 0; i < objects.size(); i++) {
            Object currentMatch = objects.get(i);
            int unixTime = 0;
            if (currentMatch instanceof URClubMatch) {
                unixTime = ((URClubMatch) currentMatch).getKickOff();
            } else {
                // Match stores its kickoff as text, so it must parse as an int or parseInt throws.
                unixTime = Integer.parseInt(((Match) currentMatch).getKickoffUnix());
            }

            // Each later group is opened in the else branch below, so only index 0 is added here.
            if (i == 0) {
                tempList.add(currentMatch);
                tempStart = unixTime;

            }

            if (i + 1 < objects.size()) {
                Object nextMatch = objects.get(i + 1);
                int unixTimeNext = 0;
                if (nextMatch instanceof URClubMatch) {
                    unixTimeNext = ((URClubMatch) nextMatch).getKickOff();
                } else {
                    unixTimeNext = Integer.parseInt(((Match) nextMatch).getKickoffUnix());
                }
                boolean sameWeek = isInSameWeek(unixTime, unixTimeNext);
                if (sameWeek) {
                    tempList.add(nextMatch);
                } else {
                    // The group ends at the current kickoff, the last one in the old week.
                    tempEnd = unixTime;
                    closeGroup(tempList, tempStart, tempEnd);
                    tempList.clear();
                    tempList.add(nextMatch);
                    tempStart = unixTimeNext;

                }

            } else {
                // The last element closes the current group as a change of week does.
                tempEnd = unixTime;
                closeGroup(tempList, tempStart, tempEnd);
            }

        }
    }

    private void closeGroup(ArrayList<Object> tempList, int tempStart, int tempEnd) {
        URMatchGroup mGroup = new URMatchGroup();
        mGroup.setStart(tempStart);
        mGroup.setEnd(tempEnd);
        mGroup.setGroupTitle(getGroupTitle(tempStart, tempEnd));
        groups.add(mGroup);

        // With a fresh group just added, this is normally the last index.
        int groupId = groups.indexOf(mGroup);
        list.addAll(sortArrayListByLeague(tempList, getGroupTitle(tempStart, tempEnd), groupId));
    }

    /**
     * Keys are gathered in order of first appearance. Each Match is then added on its league key's
     * pass, while every club match is added on the first pass, where contains blocks repeats.
     * Example: [Ma, Cx, Mb, Ma2] gives keys [a, x, b] and the result [Ma, Cx, Ma2, Mb]. Each item
     * also receives the group title and id.
     */
    public ArrayList<Object> sortArrayListByLeague(ArrayList<Object> unsortedList, String groupTitle, int groupId) {
        ArrayList<Object> sortedList = new ArrayList<Object>();
        ArrayList<Object> arrLeagueIds = new ArrayList<Object>();

        // Club matches are keyed by club name, other matches by league id
        for (int i = 0; i < unsortedList.size(); i++) {
            Object currentMatch = unsortedList.get(i);
            if(currentMatch instanceof Match){
                Match tempMatch = (Match) currentMatch;
                if (!arrLeagueIds.contains(tempMatch.getLeagueId())) {
                    arrLeagueIds.add(tempMatch.getLeagueId());
                }
            }else{
                URClubMatch club = (URClubMatch) currentMatch;
                if (!arrLeagueIds.contains(club.getClubName())) {
                    arrLeagueIds.add(club.getClubName());
                }
            }


        }
        for (int i = 0; i < arrLeagueIds.size(); i++) {
            // The cast requires league ids and club names to be Strings.
            String leagueId = (String) arrLeagueIds.get(i);
            for (int j = 0; j < unsortedList.size(); j++) {
                Object currentMatch = unsortedList.get(j);
                if(currentMatch instanceof URClubMatch){
                    URClubMatch clubMatch = (URClubMatch) currentMatch;
                    clubMatch.setGroupTitle(groupTitle);
                    clubMatch.setGroupId(groupId);
                    if(!sortedList.contains(clubMatch)){
                        sortedList.add(clubMatch);
                    }
                }else{
                    Match tempMatch = (Match) currentMatch;
                    tempMatch.setGroupTitle(groupTitle);
                    tempMatch.setMatchGroupId(groupId);
                    if (tempMatch.getLeagueId().equals(leagueId)) {
                        sortedList.add(tempMatch);
                    }
                }

            }
        }

        return sortedList;
    }

    public ArrayList<Object> getObjects() {

        return objects;
    }

    public void setObjects(ArrayList<Object> objects) {
        this.objects = new ArrayList<Object>();
        this.objects = objects;
    }

    /**
     * One date gives "day month year"; a span gives "day month - day month year", taking the year
     * from the end date only.
     */
    private String getGroupTitle(int tempStart, int tempEnd) {
        String title = "";
        if (tempStart == tempEnd) {
            title = GetMatchDateString(timeStampToCalendar(tempEnd), true);
        } else {
            title = GetMatchDateString(timeStampToCalendar(tempStart), false) + " - " + GetMatchDateString(timeStampToCalendar(tempEnd), true);
        }
        return title;
    }

    /**
     * Weeks start on Monday, and only the week-of-year numbers are compared.
     */
    private boolean isInSameWeek(int timeStamp1, int timeStamp2) {
        Calendar calendar1 = Calendar.getInstance(Locale.getDefault());
        Calendar calendar2 = Calendar.getInstance(Locale.getDefault());
        calendar1.setFirstDayOfWeek(Calendar.MONDAY);

        calendar2.setFirstDayOfWeek(Calendar.MONDAY);
        String date1 = Integer.toString(timeStamp1);
        String date2 = Integer.toString(timeStamp2);

        // Widens to long so multiplying by 1000 to get milliseconds cannot overflow an int.
        long time1 = Long.parseLong(date1);
        long time2 = Long.parseLong(date2);

        calendar1.setTimeInMillis(time1 * 1000);
        calendar2.setTimeInMillis(time2 * 1000);
        int week1 = calendar1.get(calendar1.WEEK_OF_YEAR);

        int week2 = calendar2.get(calendar2.WEEK_OF_YEAR);
        return week1 == week2;
    }

    private String GetMatchDateString(Calendar cal, Boolean needYear) {

        StringBuilder dateString = new StringBuilder();
        // The month name is abbreviated and follows the device locale.
        SimpleDateFormat monthDate = new SimpleDateFormat("MMM", Locale.getDefault());
        String stringMonth = monthDate.format(cal.getTime());

        dateString.append(cal.get(Calendar.DAY_OF_MONTH)).append(' ')
                .append(stringMonth);
        if (needYear) {
            dateString.append(' ').append(cal.get(Calendar.YEAR));
        }
        return dateString.toString();
    }

    private Calendar timeStampToCalendar(int timestamp) {

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        String date = Integer.toString(timestamp);

        long time = Long.parseLong(date);
        cal.setTimeInMillis(time * 1000);
        return cal;
    }

}
