/*
 * Shows a match timeline that merges match events with chat comments in time order, and lets a
 * logged-in user post a new comment. The match data lives in fields of the hosting
 * MatchTabsActivity; this fragment observes URMatchDataObserver between onResume and onPause, and
 * each notification, like the mute toggle, runs UpdateMatchChatTask. That task does no background
 * work, so all parsing, filtering and merging happens in onPostExecute on the main thread, where
 * the first run builds the adapter and later runs reload it. A successful post asks the activity
 * to fetch fresh data.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.R;
import com.norvilor.activity.FaceBookLoginActivity;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.adapter.MatchCommentAdapter;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.data.URMatchDataObserver;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.model.MatchComment;
import com.norvilor.model.MatchEvent;
import com.norvilor.model.Player;
import com.norvilor.network.HttpJsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class URMatchChatFragment extends MyListFragment implements
		View.OnClickListener, Observer {
	private HttpJsonHelper httpJsonHelper;
	/**
	 * Refreshed from FacebookHelper on each resume; onClick relies on it being set before any
	 * click.
	 */
	private Boolean loggedin;
	private String matchId;
	private PreferenceHelper prefHelper;
	/**
	 * True until the first update builds the adapter; later updates only reload it.
	 */
	private Boolean firstLoad;
	/**
	 * Cleared in onDestroy so an update that finishes later does nothing.
	 */
	private Boolean isLive;
	/**
	 * When false, only chat comments with admin set to 1 are kept among those in the device
	 * language.
	 */
	private Boolean showAll;
	private String facebookId;
	private MatchCommentAdapter chatAdapter;
	private MatchComment[] comments;
	private MatchComment[] eventComments;
	private MatchEvent[] events;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();

		httpJsonHelper = new HttpJsonHelper();
		
		firstLoad = true;
		isLive = true;
		showAll = true;
		events= new MatchEvent[0];
		comments = new MatchComment[0];
		
		facebookId = FacebookHelper.getInstance().getFacebookId();
		// The fragment must be created with arguments that hold the match under the "id" key.
		matchId = bundle.getString("id");
		prefHelper = new PreferenceHelper(mCtx);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		postBtn.setOnClickListener(this);
		mainbackRel.setBackgroundColor(mCtx.getResources().getColor(R.color.tabgray));
		
		chatButton.setVisibility(View.VISIBLE);
		chatButton.setOnClickListener(this);
		
	}
	
	public void updateChatComment(){
		
		new UpdateMatchChatTask().execute();
	}
	

	private void scrollChatToBottom() {
		// Posting to the list defers the scroll until after the list has laid out the new adapter.
		mList.post(new Runnable() {
			public void run() {
				mList.setSelection(chatAdapter.getCount() - 1);
			}
		});
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isLive = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MatchTabsActivity matchTabActivity = (MatchTabsActivity) getActivity();
		matchTabActivity.trackTab(matchTabActivity.getBaseTrackStr() + "Match timeLine");

		// Registered on every resume and removed in onPause.
		URMatchDataObserver.getInstance().addObserver(this);

		this.loggedin = FacebookHelper.getInstance().isFacebookLogged();
		facebookId = FacebookHelper.getInstance().getFacebookId();

	}


	@Override
	public void onPause() {
		super.onPause();
		URMatchDataObserver.getInstance().deleteObserver(this);

	}

	private void sendCommentToServer(String eventId, String comment) {
		PostWithVolley pwv = new PostWithVolley();
		VolleyPostResponseListener vpr = new VolleyPostResponseListener() {

			@Override
			public void requestEndedWithError(VolleyError error) {
				// onClick clears the input box right after this call, so on failure the text is
				// put back for the user to retry.
				postTxt.setText(comment);
				Toast.makeText(mCtx, "Post failed, please try again later.",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestCompleted(String res) {
				try {
					JSONTokener jTokener = new JSONTokener(res);
					JSONObject jObj = new JSONObject(jTokener);
					// The server's JSON reply must hold a boolean "result"; a missing key goes to
					// the catch and shows no message.
					boolean postResult = jObj.getBoolean("result");
					if (postResult) {
						MatchTabsActivity activity = (MatchTabsActivity)getActivity();
						// The activity reloads match data, which feeds the list through the next
						// observer update.
						activity.GetFreshDataFromServer();
						
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(postTxt.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						
					} else {
						Toast.makeText(mCtx,
								"Post failed, please try again later.",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Log.d("Update Chat Tread", "update chat thread exception called: "
							+ e.toString());
				}

			}
		};
		// Syncs the device id only when none has been saved yet; any id obtained is saved again
		// below.
		if (prefHelper.GetDeviceUUID() == null) {

			OpenUDID_manager.sync(getActivity().getApplication());
		}
		String deviceId = OpenUDID_manager.getOpenUDID();
		if (deviceId != null) {
			prefHelper.SaveUUID(deviceId);
		}
		if (deviceId == null) {
			Toast.makeText(mCtx,
					"Unable to retrieve device token, please try again later.",
					Toast.LENGTH_SHORT).show();
		} else {
			String url = "https://www.sportsfeed.example/api/match/comment/"
					+ matchId + "?token=" + deviceId;
			Map<String, String> params = new HashMap<String, String>();
			params.put("comment", comment);
			// Posts every comment into thread 0.
			params.put("thread", "" + 0);
			pwv.SendPost(mCtx, url, params, vpr);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatPostbutton:
			String post = postTxt.getText().toString();
			// An empty box is rejected before login is checked; the box is still cleared at the
			// end.
			if (post.length() == 0) {
				Toast.makeText(getActivity(),
						"Your comment can not be empty",
						Toast.LENGTH_SHORT).show();
			} else {
				boolean validCheck;

				if (loggedin) {
					// A whitespace-only post from a logged-in user is only logged, not sent.
					if (post == null || post.trim().length() == 0) {
						validCheck = true;
					} else {
						validCheck = false;
					}

					if (validCheck) {
						Log.d("empty", "post is empty...........");
					} else {
						// A user can be logged in while facebookId is still null, because
						// facebookId is read only in onCreate and onResume. That case also goes to the login
						// screen, carrying the draft comment.
						if (facebookId == null) {

							Intent ev = new Intent(mCtx,
									FaceBookLoginActivity.class);
							ev.putExtra("comment", post);
							ev.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							startActivity(ev);
						} else {
							sendCommentToServer(null, post);
						}
					}
				} else {

					Intent ev = new Intent(mCtx,
							FaceBookLoginActivity.class);
					// The draft is passed to the login screen under "comment" because the box is
					// cleared below.
					ev.putExtra("comment", post);
					ev.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(ev);
					
				}

			}
			// Runs on every path through this case, including after an error toast or a jump to
			// login.
			postTxt.setText("");
			break;

		case R.id.floatComment:
			
			
			// Toggles between all comments and admin-only comments, swaps the icon to match, and
			// rebuilds the list at once.
			if(showAll){
				chatButton.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.mutesmalls));
				showAll = false;
			}else{
				chatButton.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.unmutesmalls));
				showAll = true;
			}
			updateChatComment();
			
			break;
		}

	}
	
	/**
	 * Called by URMatchDataObserver whenever match data changes while this fragment is resumed.
	 */
	@Override
	public void update(Observable observable, Object data) {
		updateChatComment();
	}


	private class UpdateMatchChatTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {

			if (isLive == false) {
				return;
			}
			// Match data is read from public fields of MatchTabsActivity, so the fragment must be
			// hosted by that activity.
			JSONArray fullListEvents = ((MatchTabsActivity) getActivity()).allEvents;
			JSONArray allComments = ((MatchTabsActivity) getActivity()).allComments;
			Player[] squal1 = httpJsonHelper
					.getPlayersFromJsonArray(((MatchTabsActivity) getActivity()).team1_Squad);
			Player[] squal2 = httpJsonHelper
					.getPlayersFromJsonArray(((MatchTabsActivity) getActivity()).team2_Squad);
			String team1id = ((MatchTabsActivity) getActivity()).team1_id;
			MatchEvent[] tempEvent = httpJsonHelper
					.GetMatchEventsFromJsonArray(fullListEvents);
		

			// Reverses the events, e.g. with three events events[0] takes tempEvent[2]; the merge
			// below assumes events ascend by added time.
			events = new MatchEvent[tempEvent.length];
			for(int i =0; i < tempEvent.length; i++){
				events[i] =  tempEvent[tempEvent.length -  i - 1];
					 
			}
			
			MatchComment[] fullListComments = httpJsonHelper.getMatchChatCommentsFromJsonArray(allComments);
			
			// Comments are sorted by added time only when mManagedByOpta is set; otherwise their
			// order is kept as parsed.
			if (((MatchTabsActivity) getActivity()).mManagedByOpta){
				ArrayList<MatchComment> listOfComments = new ArrayList<MatchComment>(Arrays.asList(fullListComments)); 
				//sort by added time
				Collections.sort(listOfComments, (s1, s2) -> s1.getAdded() - s2.getAdded());
				
				fullListComments = listOfComments.toArray(new MatchComment[listOfComments.size()]);
			}
			ArrayList<MatchComment> comList = new ArrayList<>(fullListComments.length);
			ArrayList<MatchComment> eventcomList = new ArrayList<>();

			
			//split into chat comments and event comments
			String langString = java.util.Locale.getDefault().getLanguage();
			// Chat comments have match_event_id 0; comments tied to an event go to eventComments
			// only when both facebook_id and name are the text "null".
			for (MatchComment obj: fullListComments){
				if(obj.getMatch_event_id() == 0){
					// Chat comments are kept by language only when their language ends with the
					// device language code; others pass only if both facebook_id and name are the
					// text "null".
					if(obj.getLanguage().endsWith(langString)){
						if(showAll){
							comList.add(obj);
						}else if(obj.getAdmin() == 1){
							comList.add(obj);
						}	
					}else if(obj.getFacebook_id().equals (new String("null")) && obj.getName().equals(new String("null"))){
						comList.add(obj);
					}
				}else if(obj.getFacebook_id().equals (new String("null")) && obj.getName().equals(new String("null") ) ){
					eventcomList.add(obj);
				}
					
			}	
			
			comments = comList.toArray(new MatchComment[0]);
			eventComments = eventcomList.toArray(new MatchComment[0]);
			
			// The merged list holds every event and every kept chat comment, each exactly once.
			int allChatLength = events.length + comments.length;
			Object[] allchatList = new Object[allChatLength];
			int m = 0;
			int n = 0;
			
			// Two-pointer merge by added time where a tie goes to the comment: events at 10 and 30
			// with comments at 20 and 30 give event 10, comment 20, comment 30, event 30.
			if (events.length > 0 && comments.length > 0) {
				for (int k = 0; k < allchatList.length; k++) {
					if (m < events.length && n < comments.length) {
						if (events[m].getAdded() < comments[n].getAdded()) {
							allchatList[k] = events[m++];
						} else {
							{
								allchatList[k] = comments[n++];

							}

						}

					} else if (m < events.length) {
						allchatList[k] = events[m++];
					} else if (n < comments.length) {
						allchatList[k] = comments[n++];
					}
				}

			} else if (events.length > 0) {
				for (int k = 0; k < allchatList.length; k++) {
					allchatList[k] = events[k];
				}

			} else if (comments.length > 0) {
				for (int k = 0; k < allchatList.length; k++) {
					allchatList[k] = comments[k];
				}

			}

			if (events.length > 0 || comments.length > 0) {
				showListOny();
			} else {
				showNoChat();
			}

			// The post box is shown only when mManagedByOpta is false, and only on the first load.
			if (firstLoad) {
				
				if (!((MatchTabsActivity) getActivity()).mManagedByOpta){
					chatPostRel.setVisibility(View.VISIBLE);
				}
				
				chatAdapter = new MatchCommentAdapter(mCtx,
						allchatList, events, eventComments, squal1, squal2);
				chatAdapter.setMatchId(matchId);
				chatAdapter.setUserObj(((MatchTabsActivity) getActivity()).commentators);
				chatAdapter.setFacebookId(facebookId);
				chatAdapter.setTeam1id(team1id);
				chatAdapter.setActivity(getActivity());
				chatAdapter.setManageByOpta(((MatchTabsActivity) getActivity()).mManagedByOpta);
				chatAdapter.setShareMessage(((MatchTabsActivity) getActivity()).message);
				
				// Pauses image loading while the list is scrolled or flung.
				PauseOnScrollListener listener = new PauseOnScrollListener(
						ImageLoader.getInstance(), true, true);
				mList.setAdapter(chatAdapter);
				mList.setOnScrollListener(listener);
				firstLoad = false;
				
				ColorDrawable colorDrawable = new ColorDrawable(mCtx.getResources().getColor(R.color.sysTransparent));
				mList.setDivider(colorDrawable);
		 
				scrollChatToBottom();
				

			} else {
				// Later loads keep the same adapter and only feed it new squads and items.
				chatAdapter.setSquad1(squal1);
				chatAdapter.setSquad2(squal2);
				chatAdapter.setManageByOpta(((MatchTabsActivity) getActivity()).mManagedByOpta);
				chatAdapter.setShareMessage(((MatchTabsActivity) getActivity()).message);
				
				if (allChatLength > 0) {

					chatAdapter.setUserObj(((MatchTabsActivity) getActivity()).commentators);
					chatAdapter.ReloadAllComments( allchatList, 
							events, eventComments);
					chatAdapter.notifyDataSetChanged();
				if(emptyRel.getVisibility() == View.VISIBLE){
					emptyRel.setVisibility(View.GONE);
				}

				} else {
					chatAdapter.setUserObj(((MatchTabsActivity) getActivity()).commentators);
					chatAdapter.ReloadAllComments(allchatList,
							events, eventComments);
					chatAdapter.notifyDataSetChanged();
					emptyRel.setVisibility(View.VISIBLE);
				}
			}

			// The progress view is hidden after the first result, whether or not it has items.
			if(progressRel.getVisibility() == View.VISIBLE){
				progressRel.setVisibility(View.GONE);
			}
      	}

		/**
		 * Does nothing; the task serves only to run onPostExecute on the main thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
		
			return null;
		}

	}

}
