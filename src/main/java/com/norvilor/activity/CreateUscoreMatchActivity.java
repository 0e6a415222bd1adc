/*
 * Builds a new match from the user's choices and sends it to the server. Clubs and colours are
 * picked in other screens, and onResume reads the results back from the SetUMatchHelper singleton.
 * Team level and variation come from a two-spinner dialog, date and time from picker dialogs,
 * gender from two image toggles, and the league from an autocomplete list filled by a background
 * search. On create, the date and time strings become an epoch-seconds stamp and the level and
 * variation labels become 1-based indices before a Volley post. The reply decides between an error
 * dialog, a match-list screen and the new match's tab screen.
 */
package com.norvilor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.helper.ColorAndImageHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.SetUMatchHelper;
import com.norvilor.network.HttpJsonHelper;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps the user's picks in fields. Listeners and dialog callbacks update them, and both the
 * create and practice buttons read them when building the request.
 */
public class CreateUscoreMatchActivity extends BaseSearchActivity implements View.OnClickListener {

	/**
	 * Level label (left) and variation letter (right) of the home team. The level starts as "1st
	 * Team" and the variation stays null until the variation spinner fires.
	 */
	private String name1left, name1right;
	/**
	 * Same pair for the away team. Editing team 1 also overwrites these, so both teams share a
	 * level unless team 2 is edited afterwards.
	 */
	private String name2left, name2right;
	private Context mCtx;
	private ColorAndImageHelper imageHelper;
	private String dateStr;
	private Spinner left, right;
	private String nameleft, nameright;
	private String location;
	private TextView home, away;
	private boolean isHome;
	private TextView time, date;
	private Button create, practiseBtn, team1, team2;
	private ImageView homeClub, awayClub;
	private Button contactbtn;
	private String homeClubName, awayClubName, homeColor, awayColor;
	/**
	 * 0 while the team 1 button's dialog is open and 1 for team 2. The spinner listeners use it to
	 * decide which name fields to write.
	 */
	private int type;
	/**
	 * Epoch seconds as a string, produced when a button is pressed. It keeps its previous value if
	 * the date fails to parse.
	 */
	private String stamp;
	/**
	 * Must list the same labels in the same order as addItemsOnSpinner, because a label's index
	 * plus one is what gets sent as the team number.
	 */
	private String[] teamnumber;
	/**
	 * Letters matching the variation spinner minus its leading blank entry; "A" maps to "1" up to
	 * "F" to "6".
	 */
	private String[] variation;
	private String team1number, team2number, team1variation, team2variation;
	private String gender, token;
	private ImageView male, female;
	private TextView kickoff;

	private AutoCompleteTextView league;
	/**
	 * Suggestions for the league field. The array is replaced after each search and then wrapped
	 * in a new adapter.
	 */
	private String[] leagueNames;
	private String team1Name, team2Name, leagueName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uscore_create_match);
		Toolbar toolbar = (Toolbar) findViewById(R.id.createMatchToolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("Create new match");

		// The application context is used for intents and resources, which is why every
		// startActivity below adds FLAG_ACTIVITY_NEW_TASK.
		mCtx = getApplicationContext();

		imageHelper = new ColorAndImageHelper(mCtx);
		PreferenceHelper preferenceHelper = new PreferenceHelper(mCtx);
		male = (ImageView) findViewById(R.id.male);
		female = (ImageView) findViewById(R.id.female);
		home = (TextView) findViewById(R.id.homeclueedit);
		away = (TextView) findViewById(R.id.awayclubedit);
		league = (AutoCompleteTextView) findViewById(R.id.chooseleague);

		create = (Button)findViewById(R.id.createMatchButton);

		kickoff = (TextView)findViewById(R.id.uscoreKickoff);
		datepicker = (DatePicker) findViewById(R.id.datepicker);
		timepicker = (TimePicker) findViewById(R.id.timePicker);
		date = (TextView) findViewById(R.id.matchDate);
		time = (TextView) findViewById(R.id.matchtime);

		team1 = (Button) findViewById(R.id.uscoreTeam1);
		team2 = (Button) findViewById(R.id.uscoreTeam2);
		LinearLayout chooselocation = (LinearLayout) findViewById(R.id.chooselocationRel);
		practiseBtn = (Button) findViewById(R.id.createpractiseMatchButton);
		homeClub = (ImageView) findViewById(R.id.homeclub);
		awayClub = (ImageView) findViewById(R.id.awayclub);
		contactbtn = (Button) findViewById(R.id.contactusbtn);

		// Default badge colours are stored in the fields too, since the request sends the fields;
		// onResume then replaces both with SetUMatchHelper's colours.
		homeClub.setImageBitmap(imageHelper.UscoreMaskImage("005ABC"));
		awayClub.setImageBitmap(imageHelper.UscoreMaskImage("B40500"));
		homeColor = "005ABC";
		awayColor = "B40500";
		// The device UUID is sent as "token" with the create request and passed on to the match
		// list screen.
		token = preferenceHelper.GetDeviceUUID();

		homeClub.setOnClickListener(this);
		awayClub.setOnClickListener(this);
		home.setOnClickListener(this);
		away.setOnClickListener(this);
		contactbtn.setOnClickListener(this);

		chooselocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		name1left = "1st Team";
		name2left = "1st Team";
		leagueName = "YouScore League";
		type = 0;

		teamnumber = new String[] { "1st Team", "2nd Team", "3rd Team", "4th Team", "5th Team", "6th Team", "U21",
			"SCT", "U20", "U19", "U18", "U17", "U16", "JCT", "U15", "U14", "U13", "U12", "U11", "U10", "U9", "U8",
			"U7" };

		variation = new String[] { "A", "B", "C", "D", "E", "F" };
		// "1" for male and "2" for female; the default matches the blue background given to the
		// male icon next.
		gender = "1";
		male.setBackgroundColor(mCtx.getResources().getColor(R.color.iblue));
		male.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Drawable d = ContextCompat.getDrawable(mCtx, R.drawable.iconmalea);
				Drawable d1 = ContextCompat.getDrawable(mCtx, R.drawable.iconfemale);
				male.setImageDrawable(d);
				male.setBackgroundColor(mCtx.getResources().getColor(R.color.iblue));
				female.setImageDrawable(d1);
				female.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
				gender = "1";
			}
		});
		female.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Drawable d = ContextCompat.getDrawable(mCtx, R.drawable.iconfemalea);
				Drawable d1 = ContextCompat.getDrawable(mCtx, R.drawable.iconmale);
				female.setImageDrawable(d);
				female.setBackgroundColor(mCtx.getResources().getColor(R.color.ired));
				male.setImageDrawable(d1);
				male.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
				gender = "2";
			}
		});

		date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// showDialog routes to onCreateDialog, which builds the dialog from the current
				// year, month and day fields.
				showDialog(DATE_DIALOG_ID);
				kickoff.setVisibility(View.GONE);
			}
		});

		time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(TIME_DIALOG_ID);
				kickoff.setVisibility(View.GONE);
			}
		});

		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the strings kept by the date and time code, e.g. day 5, month index 2 and
				// 09:07 give "5-3-yyyy 09:07:00" with the year filled in.
				final String dateTime = dateStr + " " + timeStr;
				team1Name = homeClubName;
				team2Name = awayClubName;
				// The field's text always replaces the default league name, so an empty league
				// field fails the check below.
				if(league.getText().toString()!=null){
					leagueName = league.getText().toString();
				}

				// Any missing club, level or league stops the request with a toast before parsing
				// or mapping starts.
				if (!notEmpty(team1Name) || !notEmpty(team2Name) || !notEmpty(name1left) || !notEmpty(name2left) || !notEmpty(dateTime) || !notEmpty(leagueName)) {
					Toast.makeText(mCtx, "Please complete all the fields", Toast.LENGTH_SHORT).show();
					return;
				}

				// The pattern matches dateStr's day-month-year order. Numeric fields parse with
				// one or two digits, so unpadded day and month values are accepted.
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				Date dateF;
				try {
					dateF = sdf.parse(dateTime);
					// Milliseconds divided by 1000 give whole seconds, the unit sent as "time".
					long epoch = new Timestamp(dateF.getTime()).getTime() / 1000;
					stamp = String.valueOf(epoch);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Finds each level label's position and stores it 1-based, e.g. "U21" at index 6
				// becomes "7". A label that isn't found leaves the previous number in place.
				for (int j = 0; j < teamnumber.length; j++) {
					if (name1left.equals(teamnumber[j])) {
						team1number = Integer.toString(j + 1);
					}
					if (name2left.equals(teamnumber[j])) {
						team2number = Integer.toString(j + 1);
					}
				}

				// Variations are mapped only when both teams have a letter. The spinner's blank
				// entry matches nothing here, so it leaves the old value.
				if (name1right != null && name2right != null) {
					for (int z = 0; z < variation.length; z++) {
						if (name1right.equals(variation[z])) {
							team1variation = Integer.toString(z + 1);
						}
						if (name2right.equals(variation[z])) {
							team2variation = Integer.toString(z + 1);
						}
					}
				}

				CreateMatchOnOurServer(stamp);
			}
		});

		practiseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A practice match uses the current moment, built in the same format as
				// setCurrentDateOnView and setCurrentTimeOnView so the same pattern parses it.
				final Calendar c = Calendar.getInstance();
				int currentYear = c.get(Calendar.YEAR);
				int currentMonth = c.get(Calendar.MONTH);
				String currentDate = c.get(Calendar.DAY_OF_MONTH) + "-" + (currentMonth + 1) + "-" + currentYear;
				int currentHour = c.get(Calendar.HOUR_OF_DAY);
				int currentMinute = c.get(Calendar.MINUTE);
				String currentTime = pad(currentHour) + ":" + pad(currentMinute) + ":00";
				final String dateTime = currentDate + " " + currentTime;
				// Fixed club and league names replace the picked ones, so no empty-field check is
				// needed on this path.
				team1Name = "Home";
				team2Name = "Away";
				leagueName = "YouScore League";

				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				Date dateF;
				try {
					dateF = sdf.parse(dateTime);
					long epoch = new Timestamp(dateF.getTime()).getTime() / 1000;
					stamp = String.valueOf(epoch);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				for (int j = 0; j < teamnumber.length; j++) {
					if (name1left.equals(teamnumber[j])) {
						team1number = Integer.toString(j + 1);
					}
					if (name2left.equals(teamnumber[j])) {
						team2number = Integer.toString(j + 1);
					}
				}

				if (name1right != null && name2right != null) {
					for (int z = 0; z < variation.length; z++) {
						if (name1right.equals(variation[z])) {
							team1variation = Integer.toString(z + 1);
						}
						if (name2right.equals(variation[z])) {
							team2variation = Integer.toString(z + 1);
						}
					}
				}

				CreateMatchOnOurServer(stamp);
			}
		});

		team1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first team button sets the level for both teams; see the spinner listeners
				// in chooseTeam.
				type = 0;
				chooseTeam();
			}
		});

		team2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				chooseTeam();
			}
		});

		// Fills dateStr and timeStr with the current moment so creating works even if the pickers
		// are never opened.
		setCurrentDateOnView();
		setCurrentTimeOnView();

		// The league field takes focus only after a touch. The listener returns false so the touch
		// still reaches the field's own handling.
		league.setFocusableInTouchMode(false);
		league.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				league.setFocusableInTouchMode(true);
				league.requestFocus();
				return false;
			}
		});

		// Starts with no suggestions; ResetAdapterForLeague swaps in a new adapter after each
		// search result.
		leagueNames = new String[] {};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_dropdown_item_1line_tvcolor, leagueNames);
		league.setAdapter(adapter);
		league.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Searching starts only from the third character. The text is URL-encoded because
				// it is appended straight into the query URL.
				if (s.length() > 2){
					String str = Uri.encode(s.toString());
					LoadLeagueNames(str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/* Date and time code */

	private int year;
	/**
	 * Month is zero-based, as Calendar and the picker dialogs use it; the strings built from it
	 * add one.
	 */
	private int month;
	private int day;
	private int hour;
	private int minute;
	private String timeStr;

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private DatePicker datepicker;
	private TimePicker timepicker;

	/**
	 * dateStr is built without zero padding in day-month-year order, e.g. day 5 with month index 2
	 * gives "5-3-" plus the year. The inline picker is synced with no listener.
	 */
	public void setCurrentDateOnView() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		dateStr = day + "-" + (month + 1) + "-" + year;
		datepicker.init(year, month, day, null);
	}

	// display current time
	public void setCurrentTimeOnView() {
		// Seconds are always ":00" and hour and minute are padded, e.g. 9:07 gives "09:07:00".
		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		timeStr = pad(hour) + ":" + pad(minute) + ":00";
		timepicker.setCurrentHour(hour);
		timepicker.setCurrentMinute(minute);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, year, month, day);
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, timePickerListener, hour, minute, true);
		}
		return null;
	}

	/**
	 * Stores the pick, then updates both the visible label (month-day-year) and dateStr
	 * (day-month-year, the order the create parser expects).
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			datepicker.init(year, month, day, null);

			date.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year)
					.append(" "));
			dateStr = day + "-" + (month + 1) + "-" + year;
		}
	};

	/**
	 * Updates the label as HH:mm and timeStr with ":00" seconds, keeping the inline picker in
	 * step.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			time.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
			timeStr = pad(hour) + ":" + pad(minute) + ":00";
			timepicker.setCurrentHour(hour);
			timepicker.setCurrentMinute(minute);
		}
	};

	/**
	 * Zero-pads to two digits, e.g. 7 becomes "07" and 12 stays "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/* Date and time end */

	private void chooseTeam() {
		// Builds a new dialog on each call. The spinners must be found before the add methods run,
		// because those methods fill the left and right fields.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View uscoreTeamItem = inflater.inflate(R.layout.uscore_team_item, null);

		left = (Spinner) uscoreTeamItem.findViewById(R.id.teamspinner1);
		right = (Spinner) uscoreTeamItem.findViewById(R.id.teamspinner2);

		builder.setTitle("Team level");

		addItemsOnSpinner();
		addItemsOnSpinner2();

		left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				nameleft = left.getItemAtPosition(pos).toString();
				// Only under-age labels (U21 to U7) contain "U", so the variation spinner is
				// enabled just for them.
				if (nameleft.contains("U")) {
					right.getSelectedView();
					right.setEnabled(true);
				} else {
					right.getSelectedView();
					right.setEnabled(false);
				}
				// For team 1 the level goes to both teams. For team 2 only team 2's level changes,
				// and it takes whatever variation was last picked.
				if (type == 0) {
					name1left = nameleft;
					name2left = nameleft;
				} else {
					name2left = nameleft;
					name2right = nameright;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		right.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				nameright = right.getItemAtPosition(pos).toString();
				// When editing team 1, a variation is copied to both teams only if the chosen
				// level is under-age.
				if (type == 0) {
					if (nameleft.contains("U")) {
						name1right = nameright;
						name2right = nameright;
					}
				} else {
					name2right = nameright;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		builder.setView(uscoreTeamItem);

		builder.setPositiveButton(mCtx.getResources().getString(R.string.done), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (type == 0) {
					// A blank variation (" ") or a non-under-age level shows the level alone on
					// the buttons. With type 0 both buttons get the same text.
					if (nameleft.contains("U") && !nameright.equals(" ")) {
						team1.setText(nameleft + " " + nameright);
						team2.setText(nameleft + " " + nameright);
					} else {
						team1.setText(nameleft);
						team2.setText(nameleft);
					}
				} else {
					if (nameleft.contains("U") && !nameright.equals(" ")) {
						team2.setText(nameleft + " " + nameright);
					} else {
						team2.setText(nameleft);
					}
				}
			}
		});

		builder.create();
		builder.show();
	}

	
	/**
	 * Order must stay in step with the teamnumber array, since the selected index becomes the
	 * number sent.
	 */
	public void addItemsOnSpinner() {
		List<String> list = new ArrayList<>();
		list.add("1st Team");
		list.add("2nd Team");
		list.add("3rd Team");
		list.add("4th Team");
		list.add("5th Team");
		list.add("6th Team");
		list.add("U21");
		list.add("SCT");
		list.add("U20");
		list.add("U19");
		list.add("U18");
		list.add("U17");
		list.add("U16");
		list.add("JCT");
		list.add("U15");
		list.add("U14");
		list.add("U13");
		list.add("U12");
		list.add("U11");
		list.add("U10");
		list.add("U9");
		list.add("U8");
		list.add("U7");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		left.setAdapter(dataAdapter);
	}

	
	public void addItemsOnSpinner2() {
		List<String> list2 = new ArrayList<>();
		// The blank first entry means no variation and has no slot in the variation array.
		list2.add(" ");
		list2.add("A");
		list2.add("B");
		list2.add("C");
		list2.add("D");
		list2.add("E");
		list2.add("F");

		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list2);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		right.setAdapter(dataAdapter2);
	}

	/**
	 * Builds the response handler, collects the parameters and posts them. The reply's keys decide
	 * the next screen, and parse errors are only printed.
	 */
	private void CreateMatchOnOurServer(final String timePost){
		PostWithVolley postWithVolley = new PostWithVolley();

		VolleyPostResponseListener responseListener = new VolleyPostResponseListener() {
			@Override
			public void requestCompleted(String postResponse) {
				try {
					JSONTokener jsonTokener = new JSONTokener(postResponse);
					JSONObject uscoreResponse = new JSONObject(jsonTokener);

			
					// A reply with "result" is shown as the season-time error dialog.
					if(uscoreResponse.has("result")){
						displayErrorDialog();
					} else if (uscoreResponse.has("matches")){
						Intent intent = new Intent(mCtx, UscoreMatchListActivity.class);
						intent.putExtra("uscore_matches", uscoreResponse.toString());
						intent.putExtra("home", team1Name);
						intent.putExtra("away", team2Name);
						intent.putExtra("team1_number", team1number);
						intent.putExtra("team2_number", team2number);
						intent.putExtra("team1_number_variation", team1variation);
						intent.putExtra("team2_number_variation", team2variation);
						intent.putExtra("time", timePost);
						intent.putExtra("token", token);
						intent.putExtra("gender", gender);
						intent.putExtra("league", league.getText().toString());
						intent.putExtra("team1_colour1", homeColor);
						intent.putExtra("team2_colour1", awayColor);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(intent);
					} else{
						// Any other reply must carry "id"; the match tab screen is opened for it.
						// A missing "id" throws and ends in the catch below.
						String uscoreId = uscoreResponse.getString("id");
						Intent intent = new Intent(mCtx, UscoreMatchTabActivity.class);
						intent.putExtra("id", uscoreId);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(intent);
						new PreferenceHelper(mCtx).editUscore(true);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestEndedWithError(VolleyError error) {
		
			}

		};
		
		// The "uscore_map" flag must equal "true" for coordinates to be sent. lat and lng are read
		// as stored strings and may be null.
		SharedPreferences preferences = mCtx.getSharedPreferences("location", MODE_PRIVATE);
		location = preferences.getString("uscore_map", null);
		String lat = preferences.getString("lat", null);
		String lng = preferences.getString("lng", null);

		Map<String,String> postParams = new HashMap<>();
		postParams.put("check", "1");
		postParams.put("home_club", team1Name);
		postParams.put("away_club", team2Name);
		postParams.put("team1_number", team1number);
		postParams.put("team2_number", team2number);
		postParams.put("time", timePost);
		postParams.put("token", token);
		postParams.put("gender", gender);
		postParams.put("league", leagueName);
		postParams.put("team1_colour1", homeColor);
		postParams.put("team2_colour1", awayColor);
		if(location!=null && location.equals("true")){
			postParams.put("long", lng);
			postParams.put("lat", lat);
		}

		// Variation indices are added only when both teams have one mapped.
		if(team1variation!=null && team2variation!=null){
			postParams.put("team1_number_variation", team1variation);
			postParams.put("team2_number_variation", team2variation);
		}

		postWithVolley.SendPost(mCtx, "https://www.match-service.example/api/match/create2", postParams, responseListener);
	}

	@Override
	public void onClick(View view) {
		// Handles the views registered with this activity as their listener: the two badges, the
		// two club labels and the contact button.
		int id = view.getId();
		if (id == R.id.homeclub) {
			isHome = true;
			setTeamColor();
		} else if (id == R.id.awayclub) {
			isHome = false;
			setTeamColor();
		} else if (id == R.id.homeclueedit) {
			// Club choice happens in SelectClubActivity; onResume reads the chosen name and id
			// from SetUMatchHelper when this screen returns.
			Intent intent = new Intent(mCtx, SelectClubActivity.class);
			intent.putExtra("is_home", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);
		} else if (id == R.id.awayclubedit) {
			Intent intent = new Intent(mCtx, SelectClubActivity.class);
			intent.putExtra("is_home", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);
		} else if (id == R.id.contactusbtn) {
			SendMail();
		}
	}

	private void SendMail() {
		// Opens a mail app through a SENDTO intent with a mailto address and a fixed subject.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Match Centre");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.setData(Uri.parse("mailto:support@match-service.example"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void setTeamColor() {
		// Opens the colour chooser for the home or away side; onResume reads the chosen colours
		// back from SetUMatchHelper.
		Intent intent = new Intent(mCtx, UscoreColorChooseActivity.class);
		intent.putExtra("is_home", isHome);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mCtx.startActivity(intent);
	}

	/**
	 * True only for non-null strings with at least one character.
	 */
	public boolean notEmpty(String str) {
		return str != null && str.length() > 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences preferences = mCtx.getSharedPreferences("location", MODE_PRIVATE);
		preferences.edit().putString("uscore_map", "false").commit();
		SetUMatchHelper.getInstance().resetAllColors();
		SetUMatchHelper.getInstance().resetClubNames();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences preferences = mCtx.getSharedPreferences("location", MODE_PRIVATE);
		preferences.edit().putString("uscore_map", "false").commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences preferences = mCtx.getSharedPreferences("location", MODE_PRIVATE);
		location = preferences.getString("uscore_map", null);
		homeColor = SetUMatchHelper.getInstance().getHomeColor();
		awayColor = SetUMatchHelper.getInstance().getAwayColor();
		homeClub.setImageBitmap(imageHelper.UscoreMaskImage(homeColor));
		awayClub.setImageBitmap(imageHelper.UscoreMaskImage(awayColor));

		String homeId = SetUMatchHelper.getInstance().getHomeClubId();
		String awayId = SetUMatchHelper.getInstance().getAwayClubId();
		if (homeId != null) {
			String imageUrl = "http://www.match-service.example/images/entities/22/12/" + homeId;
			ImageLoader.getInstance().displayImage(imageUrl, homeClub);
			homeClub.setClickable(false);
		} else {
			homeClub.setImageBitmap(imageHelper.UscoreMaskImage(homeColor));
		}
		if (awayId != null) {
			String imageUrl = "http://www.match-service.example/images/entities/22/12/" + awayId;
			ImageLoader.getInstance().displayImage(imageUrl, awayClub);
			awayClub.setClickable(false);
		} else {
			awayClub.setImageBitmap(imageHelper.UscoreMaskImage(awayColor));
		}

		homeClubName = SetUMatchHelper.getInstance().getHomeClubName();
		awayClubName = SetUMatchHelper.getInstance().getAwayClubName();
		// Labels change only when a club name exists, but the name fields are always overwritten,
		// so a null name fails the empty-field check.
		if (homeClubName != null) {
			home.setText(homeClubName);
		}
		if (awayClubName != null) {
			away.setText(awayClubName);
		}
	}

	/**
	 * Shown when the server reply contains "result"; the message says the time is outside the
	 * league's season.
	 */
	public void displayErrorDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Error");
		builder.setMessage("Time is not in the season time of the league you've set");
		builder.setPositiveButton(mCtx.getResources().getString(R.string.okd), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	//Uscore League AutoCompleteTextView
	private void LoadLeagueNames(String name){
		UscoreLeagueNamesDownloaderTask leagueNamesDownloaderTask = new UscoreLeagueNamesDownloaderTask();
		leagueNamesDownloaderTask.execute("https://www.match-service.example/api/league/search?q=" + name);
	}

	/**
	 * A new adapter is needed because leagueNames now points to a different array than the
	 * previous adapter wraps.
	 */
	private void ResetAdapterForLeague(){
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_dropdown_item_1line_tvcolor, leagueNames);
		league.setAdapter(adapter);
	}

	/**
	 * Fetches league JSON off the main thread and rebuilds the suggestions on the main thread in
	 * onPostExecute.
	 */
	private class UscoreLeagueNamesDownloaderTask extends AsyncTask<String,Void,JSONArray>{
		private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();
		@Override
		protected JSONArray doInBackground(String... params) {
			String url = params[0];
			JSONArray jsonArray;
			jsonArray = httpJsonHelper.getJSONArrayAt(url);
			return jsonArray;
		}

		@Override
		protected void onPostExecute(JSONArray response) {
			// A null or empty reply keeps the previous suggestions.
			if(response==null){
				return;
			}
			if(response.length()==0){
				return;
			}
			try {
				// Each element's "name" becomes a suggestion. A JSONException stops the loop
				// before the adapter is rebuilt.
				leagueNames = new String[response.length()];
				for (int i = 0; i < response.length(); i++) {
					JSONObject jsonObject = response.getJSONObject(i);
					leagueNames[i] = jsonObject.getString("name");
				}
				ResetAdapterForLeague();
			} catch (JSONException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs a screen-view name each time the screen starts.
		trackScreenName("Uscore/Create Match");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
