/*
 * Shows a club's matches in a sticky-header list, filters them by a team level and variant picked
 * in a dialog, and lets a logged-in user start scoring a match. setupmatch takes the host
 * activity's matches JSON array and parses it in setupPageTask. The resulting Match array goes to
 * setupformatches, which stores it as allmatches, builds MatchListAdapter and scrolls toward the
 * recent matches. The filter dialog records spinner positions and labels, then ReloadMatchByFilter
 * refreshes the adapter with a subset of allmatches. isLive is true from onCreate to onDestroy and
 * stops the task from parsing or touching views once the fragment is destroyed.
 */
package com.norvilor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvilor.R;
import com.norvilor.activity.CreateUscoreMatchActivity;
import com.norvilor.activity.FaceBookLoginActivity;
import com.norvilor.activity.URClubTabActivity;
import com.norvilor.adapter.MatchListAdapter;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.Match;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class URClubMatchesFragment extends Fragment implements View.OnClickListener{

	private StickyListHeadersListView stickeyList;
	private Button createBtn;
	private RelativeLayout progressRel;
	private RelativeLayout emptyRel;
	private TextView emptyText;
	private ImageView emptyImage;
	private Context mCtx;
	private View mView;
	private MatchListAdapter mAdapter;
	private Match[] allmatches;
	/**
	 * Refreshed in every onResume. It decides whether the create button opens the scoring screen
	 * or the login prompt.
	 */
	private boolean loggedin;
	private  InternalAdd[] internal;
	private JSONArray campaigns;
	private Spinner left;
	private Spinner right;
	private int leftPos;
	private int rightPos;
	private String nameLeft;
	private String nameRight;
	private Button team;

	private boolean isLive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this.getActivity().getApplicationContext();
		isLive=true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isLive=false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// Inflated once and cached, so repeated onCreateView calls reuse the same views and
		// listeners.
		if(mView==null){
			mView = inflater.inflate(R.layout.clubmatch, container, false);
			
			progressRel = (RelativeLayout)mView.findViewById(R.id.club_fragment_progress_rel);
			emptyRel = (RelativeLayout)mView.findViewById(R.id.club_list_fragment_empty_rel);
			stickeyList = (StickyListHeadersListView) mView.findViewById(R.id.club_sticky_list_fragment);
			emptyImage = (ImageView) mView.findViewById(R.id.club_list_fragment_image);
			emptyText = (TextView) mView.findViewById(R.id.club_list_fragment_text);

			team = (Button) mView.findViewById(R.id.filteruscoreTeam);

			createBtn = (Button)mView.findViewById(R.id.clubcreatematchBtn);
			createBtn.setOnClickListener(this);
		}
		return mView;
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Each tap resets both positions to 0, the "All" entries, before the dialog opens. The
		// spinner listeners then overwrite them as the user picks.
		team.setOnClickListener((view) -> {
			leftPos = 0;
			rightPos = 0;
			chooseTeam();
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Starts FaceBookLoginActivity with an empty comment extra. loggedin picks up the result in
	 * the next onResume.
	 */
	public void login(){

		Intent intent = new Intent(mCtx, FaceBookLoginActivity.class);
        intent.putExtra("comment","");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Needs the host to be URClubTabActivity. The tab is tracked as the activity's base string
		// plus "Matches".
		URClubTabActivity urct = (URClubTabActivity) this.getActivity();
		String tabName = urct.getBaseTrackStr()+"Matches";
		urct.trackTab(tabName);
		loggedin = FacebookHelper.getInstance().isFacebookLogged();
	}

	public void setupmatch() {

		// Reads the host activity's matches field, so that array must be set before this is
		// called.
		JSONArray array = ((URClubTabActivity)getActivity()).matches;
		new setupPageTask(array).execute();
	}

	private void chooseTeam(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new dialog view is inflated each time, and left and right are rebound to its spinners.
		final View dialogView = inflater.inflate(R.layout.uscore_team_item, null);
		left = (Spinner) dialogView.findViewById(R.id.teamspinner1);
		right = (Spinner) dialogView.findViewById(R.id.teamspinner2);

		builder.setTitle("Team level");

		// When the dialog lays out, each spinner reports its initial position 0, which sets
		// nameLeft and nameRight before Done can be pressed.
		addItemsOnSpinner();
		addItemsOnSpinner2();
		left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
									   long id) {
				// On selecting a spinner item
				nameLeft = left.getItemAtPosition(pos).toString();
				leftPos = pos;
				// Labels containing "U" (U21 down to U7) enable the variant spinner. Others such
				// as "1st Team", "SCT" or "JCT" disable it and force variant 0, so rightPos > 0
				// only occurs with an age-group level.
				if(nameLeft.contains("U")){
					right.getSelectedView();
					right.setEnabled(true);
				}else{
					right.getSelectedView();
					right.setEnabled(false);
					right.setSelection(0);
					rightPos = 0;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		right.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
									   long id) {
				// On selecting a spinner item
				nameRight = right.getItemAtPosition(pos).toString();
				rightPos = pos;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		builder.setView(dialogView);

		builder.setPositiveButton(mCtx.getResources().getString(R.string.done), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();

				// For example, "U18" with "B" gives "U18 B", and "U18" with "All" gives "U18 All".
				// Other levels show only their own label.
				if(nameLeft.contains("U")){
					team.setText(String.format("%s %s", nameLeft, nameRight));
				}else{
					team.setText(nameLeft);
				}
				ReloadMatchByFilter();
			}
		});
		builder.create();
		builder.show();
	}


	/**
	 * Spinner positions are compared directly with the parsed home number and variation. For
	 * example, "2nd Team" is position 2 and keeps matches whose home number is "2". "U21" (7) with
	 * "B" (2) keeps home number 7 with variation 2. It returns early when there is no adapter,
	 * that is, before matches load or when the list was empty.
	 */
	private void ReloadMatchByFilter(){
		if(mAdapter==null){
			return;
		}
		// Position 0 ("All Teams") restores the full list.
		if(leftPos==0) {
			mAdapter.RefreshItems(allmatches, internal);
			mAdapter.notifyDataSetChanged();
		}else if(leftPos > 0 && rightPos == 0){
			List<Match> filteredList = new ArrayList<Match>();
			for(Match m : allmatches){
				// This branch skips a missing number given as null or as the text "null"; any
				// other non-numeric value throws NumberFormatException.
				if( m.getHomenumber()!=null && !m.getHomenumber().equals("null") ){
					int temp_number = Integer.parseInt(m.getHomenumber());
					if(leftPos == temp_number){
						filteredList.add(m);
					}
				}
			}
			Match[] filter = filteredList.toArray(new Match[0]);
			mAdapter.RefreshItems(filter, internal);
			mAdapter.notifyDataSetChanged();
		}else if (leftPos > 0 && rightPos > 0){
			List<Match> filteredList = new ArrayList<Match>();
			for(Match m : allmatches){
				// Matches whose number or variation is the text "null" are skipped.
				if( !m.getHomenumber().equals(new String("null")) && !m.getHomevariation().equals(new String("null"))){
					int temp_number = Integer.parseInt(m.getHomenumber());
					int temp_variation = Integer.parseInt(m.getHomevariation());
					if(leftPos == temp_number && rightPos == temp_variation){
						filteredList.add(m);
					}
				}
			}
			Match[] filter = filteredList.toArray(new Match[0]);
			mAdapter.RefreshItems(filter, internal);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * There are 24 level labels. A label's index is the home number the filter matches, so
	 * reordering this list changes what each choice selects.
	 */
	public void addItemsOnSpinner() {
		List<String> list = new ArrayList<String>();
		list.add("All Teams");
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

		// The adapter is only attached while the fragment has an activity.
		if (getActivity()!=null){
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			left.setAdapter(dataAdapter);
		}

	}

	/**
	 * Variant positions run from 0 ("All") to 6 ("F"). The index is compared with the home
	 * variation.
	 */
	public void addItemsOnSpinner2() {
		List<String> list = new ArrayList<String>();
		list.add("All");
		list.add("A");
		list.add("B");
		list.add("C");
		list.add("D");
		list.add("E");
		list.add("F");

		if (getActivity()!=null){
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			right.setAdapter(dataAdapter);
		}

	}
	
	@SuppressWarnings("deprecation")
	private void setupformatches(final Match[] matches){
		
		setAllmatches(matches);
		
		// With no matches, the progress panel is hidden and the empty panel shows the no-matches
		// image and text. setupStickeyList is not called, so emptyRel stays visible.
		if(matches.length<=0){
			
			progressRel.setVisibility(View.GONE);
			emptyImage.setBackgroundResource(R.drawable.no_matches);
			emptyText.setText(mCtx.getResources().getString(R.string.no_matches));
		}
		else{

			mAdapter = new MatchListAdapter(mCtx, matches,internal,campaigns);
			mAdapter.setPageEnbled(true);

			// count is the number of matches whose isRecentMatch is true, and pos = count − 1 is
			// the position the list may jump to.
			int count =0;
			for(Match m : matches){
				if(m.isRecentMatch())
					count ++;
			}

			final int pos = count-1;
			// setupStickeyList hides both panels and sets a divider height of 5, which the
			// following call overrides.
			setupStickeyList();

			// 0 pixel (0dp) high divider
			stickeyList.setDividerHeight(0);
			stickeyList.setAdapter(mAdapter);

			// For example, 20 matches with 5 recent: 15 > 6, so the list selects position 4. 10
			// matches with 5 recent: 5 ≤ 6 but 10 > 8, so it selects 10 − 6 = 4. With 8 or fewer
			// matches and few older ones, no selection is made.
			if(matches.length-count>6)
				stickeyList.setSelection(pos);
			else if(matches.length>8)
				stickeyList.setSelection(matches.length-6);
		}
	}

	private void setupStickeyList(){
		progressRel.setVisibility(View.GONE);
		emptyRel.setVisibility(View.GONE);

		stickeyList.setAreHeadersSticky(true);
		stickeyList.setDividerHeight(5);
	}

	// FOR MATCH PAGE ASYNC TASK
	private class setupPageTask extends AsyncTask<Void, Void, Match[]> {
		
		private HttpJsonHelper httpJsonHelper;
		private JSONArray mt;

		public setupPageTask(JSONArray matches){
			mt = matches;
			httpJsonHelper = new HttpJsonHelper();
		}

		@Override
		protected Match[] doInBackground(Void... params) {
			
			// Starts as an empty array so onPostExecute never gets null. Parsing is skipped once
			// the fragment is no longer live.
			Match[] allmatches = new Match[0];
			if(isLive)
				allmatches = httpJsonHelper.getMatchesFromJsonArray(mt);
			return allmatches;
		}

		@Override
		protected void onPostExecute(Match[] matches) {
			
			//need to stop task if no one here
			
			if(isLive){
				setupformatches(matches);
			}
		}

	}
	
	// HELPER METHODS
	public Match[] getAllmatches() {
		return allmatches;
	}
	public void setAllmatches(Match[] allmatches) {
		this.allmatches = allmatches;
	}

	/**
	 * Asks the user to log in. OK dismisses and calls login; Cancel only dismisses.
	 */
	public void settings(){

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Please log in with Facebook to be able to score your own match.")
				.setTitle("Confirmation");
		builder.setPositiveButton(mCtx.getResources().getString(R.string.okd), (dialog, id) -> {
			dialog.dismiss();
			login();
		});
		builder.setNegativeButton(mCtx.getResources().getString(R.string.cancel), (dialog, id) -> dialog.dismiss());
		builder.create();
		builder.show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.clubcreatematchBtn:
			
			// Uses the login state from the last onResume.
			if(loggedin){
				Intent i = new Intent(mCtx, CreateUscoreMatchActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mCtx.startActivity(i);
				
			}else		
				settings();
			
			break;
			
		default:
				break;
		}
	}
}
