/*
 * Home screen for user-scored matches: it fetches a list of matches from a fixed JSON endpoint and
 * offers four buttons for creating a match, searching teams, help and settings. The fetch starts
 * in onCreate through Volley, and the response callback flattens the live, upcoming and latest
 * arrays into one list for the adapter, flagging the first match of each group to carry a title.
 * onResume refreshes the Facebook login flag, which decides whether the create button opens the
 * create screen or a dialog offering Facebook login. Activities are started from the application
 * context, so each intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.norvilor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.CreateUscoreMatchActivity;
import com.norvilor.activity.FaceBookLoginActivity;
import com.norvilor.activity.SettingsActivity;
import com.norvilor.activity.UscoreHelperActivity;
import com.norvilor.activity.UscoreSearchTeamActivity;
import com.norvilor.adapter.URUScoreMatchListAdapter;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.Match;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouScoreHomeFragment extends Fragment implements View.OnClickListener {

	private Context mCtx;
	private View mView;
	private Button creatBtn;
	private Button searchBtn;
	private Button helpBtn;
	private Button settingBtn;
	private ListView mList;
	/**
	 * Combined list in display order: live, then upcoming, then latest; replaced on each
	 * successful response.
	 */
	private Match[] matches;
	private URUScoreMatchListAdapter matchAdapter;
	private HttpJsonHelper httpJsonHelper;
	/**
	 * Refreshed in every onResume from FacebookHelper, so returning from the login activity
	 * updates it before the next click.
	 */
	private boolean loggedin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() != null) {
			mCtx = getActivity().getApplicationContext();
		}

		httpJsonHelper = new HttpJsonHelper();
		// The request runs asynchronously through the app's Volley queue; its callback sets the
		// adapter on mList, which onCreateView assigns.
		getUscoreMatchList();

	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The listeners go on the cached buttons from onCreateView; one onClick handles all four
		// by view id.
		creatBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater
					.inflate(R.layout.youscore_home, container, false);

			creatBtn = (Button) mView.findViewById(R.id.youScore_add);
			searchBtn = (Button) mView.findViewById(R.id.youScore_search);
			helpBtn = (Button) mView.findViewById(R.id.youScore_help);
			settingBtn = (Button) mView.findViewById(R.id.youScore_settings);
			mList = (ListView) mView.findViewById(R.id.uScoreMatchListHome);

		}
		return mView;
	}

	@Override
	public void onResume(){
		
		super.onResume();
		 URGoogleTracker.track("Home/youscore");
		 loggedin = FacebookHelper.getInstance().isFacebookLogged();
	}
	
	private void getUscoreMatchList() {

		 // GET with no body; the response object is read for "live", "upcoming" and "latest"
		 // arrays.
		 JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				 Request.Method.GET,
		 "https://www.norvilor.com/api/match/uscore-live-popular-list",
		 null,new Response.Listener<JSONObject>() {

		 @Override
		 public void onResponse(JSONObject response) {
		 
		 try {
		 // A missing key throws JSONException, caught below, so a partial response sets no new
		 // adapter.
		 JSONArray liveMatches = response.getJSONArray("live");
		 JSONArray upcomingMatches = response
		 .getJSONArray("upcoming");
		 JSONArray latestMatches = response
		 .getJSONArray("latest");
		 
		 // Parsed in the order live, upcoming, latest; latestM holds the live array and
		 // liveofHomeM holds the latest array.
		 Match[] latestM = httpJsonHelper
		 .getUMatchesFromJsonArray(liveMatches);
		 Match[] upcomingM = httpJsonHelper
		 .getUMatchesFromJsonArray(upcomingMatches);
		 Match[] liveofHomeM = httpJsonHelper
		 .getUMatchesFromJsonArray(latestMatches);
		 
		 List<Match> tempMatch = new ArrayList<Match>();
		 for (int i = 0; i < latestM.length; i++) {
		
		 Match m = latestM[i];
		 // setWithTitle(true) flags only the first match of each group, so with 2 live and 3
		 // upcoming matches the flags land at positions 0 and 2 of the combined list; an empty
		 // group adds no flagged item.
		 if (i == 0) {
		
		  m.setWithTitle(true);
		
		 } // i==0
		 tempMatch.add(m);
		
		 } // for live
		
		 for (int i = 0; i < upcomingM.length; i++) {
		
		 Match m = upcomingM[i];
		 if (i == 0) {
		
		  m.setWithTitle(true);
		
		 } // i == 0
		 tempMatch.add(m);
		  } // for upcoming
		
		 for (int i = 0; i < liveofHomeM.length; i++) {
		
		 Match m = liveofHomeM[i];
		 if (i == 0) {
		
		 m.setWithTitle(true);
		
		 } // i == 0
		 tempMatch.add(m);
		 } // for latest
		
		 // Passing a zero-length array lets toArray allocate a Match[] of the right size.
		 matches = tempMatch.toArray(new Match[0]);
		 
		 matchAdapter = new URUScoreMatchListAdapter(mCtx,
		 matches);
		 // A new adapter replaces any previous one on each successful response.
		 mList.setAdapter(matchAdapter);
		
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		
		 
		 }
		
		 }, new Response.ErrorListener() {
		
		 @Override
		 public void onErrorResponse(VolleyError error) {
		 // Network and HTTP errors are only logged; the list keeps its previous state.
		 Log.d("JSONException", "httpJsonHelper get combined news data error "
		 + error.toString());
		
		
		 }
		 });
		
		
		 // Adding request to request queue
		 AppController.getInstance().addToRequestQueue(jsObjRequest,
		 "uScore_match_list");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.youScore_add:
			// loggedin reflects the last onResume; when false, a dialog offers Facebook login
			// instead of opening the create screen.
			if (loggedin) {
				Intent createMatchInte = new Intent(mCtx,
						CreateUscoreMatchActivity.class);
				createMatchInte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mCtx.startActivity(createMatchInte);
			} else {
				settings();
			}
			break;
		case R.id.youScore_search:
			Intent searchInte = new Intent(mCtx, UscoreSearchTeamActivity.class);
			searchInte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(searchInte);
			break;
		case R.id.youScore_help:
			Intent helpInte = new Intent(mCtx, UscoreHelperActivity.class);
			helpInte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(helpInte);
			break;
			case R.id.youScore_settings:
				Intent settingsInte = new Intent(mCtx, SettingsActivity.class);
				settingsInte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mCtx.startActivity(settingsInte);
				break;
		default:
			break;
		}

	}

	public void settings() {

		// Built with the activity rather than mCtx because an AlertDialog needs an activity
		// window; OK dismisses the dialog and starts login, Cancel only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage(
				"Please log in with Facebook to be able to score your own match.").setTitle(
				"Confirmation");

		builder.setPositiveButton(
				mCtx.getResources().getString(R.string.okd), (dialog, id) -> {

 dialog.dismiss();
                    login();
                });

		builder.setNegativeButton(
				mCtx.getResources().getString(R.string.cancel), (dialog, id) -> dialog.dismiss());

		builder.create();
		builder.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	/**
	 * Starts the Facebook login screen; no result comes back here, and the new login state is read
	 * by onResume when the user returns.
	 */
	public void login() {
		Intent loginIntent = new Intent(mCtx, FaceBookLoginActivity.class);
		// Sends an empty "comment" extra along with the login request.
		loginIntent.putExtra("comment", "");
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mCtx.startActivity(loginIntent);
	}

}
