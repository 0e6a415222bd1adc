/*
 * Adds matches as events to the device calendar through the calendar content provider, putting
 * every event in the first calendar found. A match with status "1" also gets a 10-minute alert
 * reminder, and a match with status "4" gets the score in its title. addedMatchesToCalendar runs
 * addToCalender on a background task while a progress dialog shows on the given activity, then
 * dismisses it and shows a toast. The dialog field is set in onPreExecute and read in
 * onPostExecute. Stadium and league names are read from the local database, with "N/A" as the
 * fallback.
 */
package com.norvilor.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Match;

import java.util.Calendar;
import java.util.TimeZone;

public class CalenderHelper {
	private Context mCtx;
	private DataBaseHelper mDb;
	private Activity activity;
	private ProgressDialog dialog;

	public CalenderHelper(){}

	public CalenderHelper(Context ctx,Activity act){
		mCtx = ctx;
		mDb = new DataBaseHelper(mCtx);
		activity = act;
	}

	/**
	 * Every event goes into the first calendar the provider returns. With no calendars,
	 * nothing is added.
	 */
	public void addToCalender(Match[] matches) throws ParseException {
        Uri EVENTS_URI;
		Uri REMINDERS_URI;
		Cursor calendarCursor;
		// The provider authority depends on the SDK level: up to 7 it is "calendar", and above
		// that it is "com.android.calendar". Above 14 the display-name column comes from
		// CalendarContract.
		if (Build.VERSION.SDK_INT <= 7) {
			EVENTS_URI = Uri.parse("content://calendar/events");
			REMINDERS_URI = Uri.parse("content://calendar/reminders");
			calendarCursor = mCtx.getContentResolver().query(Uri.parse("content://calendar/calendars"),
					new String[]{ CalendarContract.Calendars._ID, "displayName" }, null, null, null);
		} else if (Build.VERSION.SDK_INT <= 14) {
			EVENTS_URI = Uri.parse("content://com.android.calendar/events");
			REMINDERS_URI = Uri.parse("content://com.android.calendar/reminders");
			calendarCursor = mCtx.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"),
					new String[]{ CalendarContract.Calendars._ID, "displayName" }, null, null, null);
		} else {
			EVENTS_URI = Uri.parse("content://com.android.calendar/events");
			REMINDERS_URI = Uri.parse("content://com.android.calendar/reminders");
			calendarCursor = mCtx.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"),
					new String[]{ CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME }, null, null, null);
		}
		// Nothing is added on a null cursor, which a provider can return when access is denied.
		if (calendarCursor == null) {
			return;
		}
		Log.e("count", calendarCursor.getColumnName(0) + "");
		// Both arrays are filled row by row from the cursor, but only calendarsId[0] is used when
		// inserting events.
		String calendars[] = new String [calendarCursor.getCount()];
		String calendarsId [] = new String[calendarCursor.getCount()];

		if (calendarsId.length == 0) {
			calendarCursor.close();
			return;
		}

		TimeZone timeZone = TimeZone.getDefault();

		calendarCursor.moveToFirst();
		for (int i = 0; i < calendars.length; i++) {
			calendarsId[i] = calendarCursor.getString(0);
			calendars[i] = calendarCursor.getString(1);
			calendarCursor.moveToNext();
		}


		for (int i = 0; i < matches.length; i++) {
			String title;
			long startMillis;
			long endMillis;

			Calendar.getInstance();
			Calendar cal = matches[i].getKickoffCalendar();

			Time time = new Time();
			// The kickoff is a string of seconds since the epoch, multiplied by 1000 for Time. A
			// non-numeric value throws NumberFormatException, which ends the method before the
			// remaining matches are added.
			long longTs = Long.parseLong(matches[i].getKickoffUnix());
			time.set(longTs * 1000L);

			Time timetwo = new Time();
			timetwo.set(longTs * 1000L + 5400000L);//Add 90 mins to starttime

			// Only hour and minute come from the timestamp, and the date comes from
			// getKickoffCalendar. A kickoff at 23:00 gives an end of 00:30, which is moved to
			// the next date so that it falls after the start.
			cal.set(Calendar.HOUR_OF_DAY, time.hour);
			cal.set(Calendar.MINUTE, time.minute);
			startMillis = cal.getTimeInMillis();

			title = matches[i].getTeam1_name() + " vs " + matches[i].getTeam2_name();


			// With status "4", teams "A" and "B" and a score of 21 to 17, the title becomes "A  21
			// : 17  B" in place of "A vs B".
			if(matches[i].getStatus().equals("4")){
				title = matches[i].getTeam1_name()+"  "+matches[i].getTeam1Score()+" : "+matches[i].getTeam2Score()+"  "+matches[i].getTeam2_name();				
			}

			cal.set(Calendar.HOUR_OF_DAY, timetwo.hour);
			cal.set(Calendar.MINUTE, timetwo.minute);
			if (cal.getTimeInMillis() < startMillis) {
				cal.add(Calendar.DATE, 1);
			}
			endMillis = cal.getTimeInMillis();

			String location = "N/A";
			String league = "N/A";
			String description = "";

			// If either lookup throws, any value already set is kept and the rest stay "N/A".
			try{
				location = mDb.getMatchStatium(matches[i].getStadiumId());
				league = mDb.getLeagueName(matches[i].getLeagueId());
				
			}catch(Exception e){
				e.printStackTrace();
			}

			description = "League: "+league+"    @Ultimate Rugby";

			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.CALENDAR_ID, calendarsId[0]);
			event.put(CalendarContract.Events.TITLE, title);
			event.put(CalendarContract.Events.DESCRIPTION, description);
			event.put(CalendarContract.Events.EVENT_LOCATION, location);
			event.put(CalendarContract.Events.DTSTART, startMillis);
			event.put(CalendarContract.Events.DTEND, endMillis);

			event.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, mCtx.getPackageName());
			// The event carries this app's package and a URI with the match id, so the calendar
			// app can link back to the match.
			event.put(CalendarContract.Events.CUSTOM_APP_URI, "norvilor.com://match/_/"+matches[i].getId());
			event.put(CalendarContract.Events.HAS_ALARM, 1);
			event.put(CalendarContract.Events.EVENT_TIMEZONE,timeZone.getID());

			// insert returns the URI of the new event row, or null when the provider did not add
			// it.
			Uri uri = mCtx.getContentResolver().insert(EVENTS_URI, event);

			if(uri != null && matches[i].getStatus().equalsIgnoreCase("1")){
				
				//Set a notification
				ContentValues reminders = new ContentValues();
	            // The new event's id is the last path segment of the inserted URI. A null URI
	            // is skipped above.
	            reminders.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
	            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
	            // MINUTES is counted before the event start, so the alert fires 10 minutes before
	            // kickoff.
	            reminders.put(CalendarContract.Reminders.MINUTES, 10);

	            mCtx.getContentResolver().insert(REMINDERS_URI, reminders); // Notification set to 10 mins
				
			}
		}

		calendarCursor.close();
	}

	public void addedMatchesToCalendar(Match[] matches){
		// Each call starts a new task for the given matches. The dialog field is shared, so
		// overlapping calls replace it.
		new AddCalAsycTask(matches).execute();
	}

	private class AddCalAsycTask extends AsyncTask<Void, Void, Void> {
		private Match[] mc;

		public AddCalAsycTask(Match[] mc){
			this.mc = mc;
		}

		@Override
		protected void onPreExecute() {
			// An indeterminate dialog on the activity blocks interaction until onPostExecute
			// dismisses it.
			dialog = ProgressDialog.show(activity, "",  "Loading. Please wait...", true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// android.net.ParseException is unchecked, so no catch is needed here. Any exception
			// thrown ends the task before onPostExecute runs.
			addToCalender(mc);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			// The toast appears whenever the background call returns, including when no calendar
			// existed and nothing was inserted.
			Toast.makeText(mCtx, "Successfully added to Calendar", Toast.LENGTH_SHORT).show();
		}
	}
}
