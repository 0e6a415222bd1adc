/*
 * Renders a match timeline of MatchEvent items in two mirrored layouts: left for events whose team
 * id matches Team1Id, and right for all others. Null events are dropped when an array is taken in.
 * The resulting events array, together with mData, backs the count, view type, binding and click
 * lookups by position. Each row shows the minute, event type text, icon, comment count and player
 * names looked up through DataBaseHelper. Substitution types 8, 9 and 12 show two names instead of
 * one, and the score appears only for scoring types when manageByOpta is false. Clicking a row
 * opens CommentActivity with the event's details, the match id and, if set, the user object.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvilor.R;
import com.norvilor.activity.CommentActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.MatchEvent;

import java.util.ArrayList;

import org.json.JSONObject;

public class TimeLineAdapter extends ArrayAdapter<MatchEvent> implements
		View.OnClickListener {

	private Context mCtx;
	/**
	 * Null-free array copy of mData. Position lookups in getView, getItemViewType and onClick go
	 * through it while getCount uses mData, so the two are always replaced together.
	 */
	private MatchEvent[] events;
    private ArrayList<MatchEvent> mData;
	/**
	 * Rows whose event team id equals this, ignoring case, use the left layout. While it is null
	 * every row goes right, since equalsIgnoreCase(null) returns false.
	 */
	private String Team1Id;
	/**
	 * When true, the score is hidden even for scoring events.
	 */
	private boolean manageByOpta;
	
	/**
	 * Sent to CommentActivity as "match_id"; it is null there if never set.
	 */
	private String matchId;
	private LayoutInflater inflater;
	private DataBaseHelper mDb;

	/**
	 * Event type ids that count as scoring; filled once by setupScoringTypes.
	 */
	private ArrayList<Integer> scoring_types;
	
	/**
	 * Sent to CommentActivity as JSON text under "commentator" when not null.
	 */
	private JSONObject userObj;
	
	
	public JSONObject getUserObj() {
		return userObj;
	}

	public void setManageByOpta(boolean opta){
		manageByOpta = opta;
	}

	public void setUserObj(JSONObject userObj) {
		this.userObj = userObj;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	/**
	 * Also creates the layout inflater and the DataBaseHelper used by getView and onClick.
	 */
	public TimeLineAdapter(Context context, MatchEvent[] arr) {
		// The superclass gets the raw array, nulls included, but getCount is overridden to use the
		// filtered mData.
		super(context, 0, arr);
		mCtx = context;
        mData = new ArrayList<MatchEvent>(arr.length);

        // Drops null entries, so [a, null, b] leaves two events and positions refer to the
        // filtered order.
        for (MatchEvent event : arr) {
            if (event != null) {
                mData.add(event);
            }
        }

        events = mData.toArray(new MatchEvent[]{});

		setupScoringTypes();
		inflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDb = new DataBaseHelper(mCtx);
	}
	
	/**
	 * Rebuilds mData and events the same way as the constructor; Team1Id, matchId and the other
	 * settings are kept.
	 */
	public void ReloadAllEvents (MatchEvent[] arr){
		mData = new ArrayList<MatchEvent>(arr.length);

        for (MatchEvent event : arr) {
            if (event != null) {
                mData.add(event);
            }
        }

        events = mData.toArray(new MatchEvent[]{});
	}
	
	@Override
	public int getViewTypeCount() {
		// With two row layouts, the list recycles left and right views separately, so the cast of
		// a recycled tag in getView matches the holder type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MatchEvent event = events[position];

		if (event.getTeam_id().equalsIgnoreCase(Team1Id)) {
			return 0;
		}

		return 1;
	}

	public String getTeam1Id() {
		return Team1Id;
	}

	public void setTeam1Id(String team1Id) {
		Team1Id = team1Id;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolderLeft holderLeft = null;
		ViewHolderRight holderRight = null;

		MatchEvent event = events[position];

		int type_of_item = getItemViewType(position);

		if (view == null) {

			if (type_of_item == 0) {
				view = inflater.inflate(R.layout.event_item_left, parent, false);

				holderLeft = new ViewHolderLeft();
				holderLeft.minutes = (TextView) (view
						.findViewById(R.id.event_minute_left));
				holderLeft.score = (TextView) (view
						.findViewById(R.id.event_score_left));
				holderLeft.playerName = (TextView) (view
						.findViewById(R.id.event_player_left));
				holderLeft.player1subName = (TextView) (view
						.findViewById(R.id.event_players_left));
				holderLeft.player2subName = (TextView) (view
						.findViewById(R.id.event_player_left2));
				holderLeft.eventType = (TextView) (view
						.findViewById(R.id.event_type_left));
				holderLeft.comment = (TextView) (view
						.findViewById(R.id.text_comment));
				holderLeft.eventIcon = (ImageView) (view
						.findViewById(R.id.match_event_icon_left));
				holderLeft.subIcon = (ImageView) (view
						.findViewById(R.id.event_icons_left));
				holderLeft.commentIcon = (ImageView) (view
						.findViewById(R.id.comment));
			
				view.setTag(holderLeft);
			}else{
				view = inflater.inflate(R.layout.event_item_right, parent, false);

				holderRight = new ViewHolderRight();
				holderRight.minutes = (TextView) (view
						.findViewById(R.id.event_minute_right));
				holderRight.score = (TextView) (view
						.findViewById(R.id.event_score_right));
				holderRight.playerName = (TextView) (view
						.findViewById(R.id.event_player_right));
				holderRight.player1subName = (TextView) (view
						.findViewById(R.id.event_players_right));
				holderRight.player2subName = (TextView) (view
						.findViewById(R.id.event_player_right2));
				holderRight.eventType = (TextView) (view
						.findViewById(R.id.event_type_right));
				holderRight.comment = (TextView) (view
						.findViewById(R.id.text_comment_right));
				holderRight.eventIcon = (ImageView) (view
						.findViewById(R.id.match_event_icon_right));
				holderRight.subIcon = (ImageView) (view
						.findViewById(R.id.event_icons_right));
				holderRight.commentIcon = (ImageView) (view
						.findViewById(R.id.comment_right));
				view.setTag(holderRight);
			}

		} else {

			if (type_of_item == 0) {
				holderLeft = (ViewHolderLeft) view.getTag();
			}else {
				holderRight = (ViewHolderRight) view.getTag();
			}

		}

		String player = "N/A";
		String player2_name = "N/A";

		int sdk = android.os.Build.VERSION.SDK_INT;

		try {

			// Each id is looked up twice, and entries 0 and 1 are joined with a space. An
			// exception keeps "N/A" for whatever was not yet assigned: if the first name resolves
			// and the second lookup throws, only player2_name stays "N/A".
			player = mDb.getPlayerName(event.getPlayer_id())[0] + " "
					+ mDb.getPlayerName(event.getPlayer_id())[1];
			player2_name = mDb.getPlayerName(event.getExtra_player_id())[0]
					+ " " + mDb.getPlayerName(event.getExtra_player_id())[1];

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (type_of_item == 0){
			
	
			// Score is shown only for ids in scoring_types and only when manageByOpta is false;
			// the text is team 1's score then team 2's, for example "14 : 7".
			if (isScoringEvent(event.getEventyTypeId()) && manageByOpta == false) {
	
				holderLeft.score.setText(event.getTeam1_score() + " : "
						+ event.getTeam2_score());
				// 0 is the value of View.VISIBLE.
				holderLeft.score.setVisibility(0);
				
			} else {
				
				holderLeft.score.setVisibility(View.INVISIBLE);
			}
	
			holderLeft.minutes.setText(getEventMinStr(event.getMinutes()));
	
			holderLeft.eventType.setText(getEventTypeStr(event.getEventyTypeId()));
	
			// set comment here
	
			if (event.getComment_count().equals("0")) {
				// Only a count of exactly "0" hides the comment views; any other string is shown
				// as given. On this side the text is made INVISIBLE, so it keeps its space, while
				// the right side uses GONE.
				holderLeft.commentIcon.setVisibility(View.GONE);
				holderLeft.comment.setVisibility(View.INVISIBLE);
				holderLeft.comment.setText("");
			} else {
				holderLeft.commentIcon.setVisibility(View.VISIBLE);
				holderLeft.comment.setVisibility(View.VISIBLE);
				holderLeft.comment.setText(event.getComment_count());
			}
	
			// Types 8, 9 and 12 show both players in the two sub name fields. They hide the single
			// name, the event type text and the comment views, overriding the comment visibility
			// set just above.
			if (event.getEventyTypeId().equalsIgnoreCase("8")
					|| event.getEventyTypeId().equalsIgnoreCase("9") || event
						.getEventyTypeId().equalsIgnoreCase("12")) {
				// substitution event
	
				holderLeft.subIcon.setVisibility(View.GONE);
				holderLeft.player1subName.setVisibility(View.VISIBLE);
				holderLeft.player2subName.setVisibility(View.VISIBLE);
	
				holderLeft.playerName.setVisibility(View.INVISIBLE);
	
				holderLeft.eventIcon.setVisibility(View.VISIBLE);

				holderLeft.commentIcon.setVisibility(View.GONE);
				holderLeft.comment.setVisibility(View.GONE);
				holderLeft.eventType.setVisibility(View.INVISIBLE);
	
				// An unknown type gives null, which clears the icon.
				Drawable icon = getEventIcon(event.getEventyTypeId());
				holderLeft.eventIcon.setImageDrawable(icon);
	
				// Names longer than 17 characters are cut to their first 16 plus "...", so a
				// 20-character name becomes 19 characters; a name of exactly 17 is kept whole.
				if (player.length() > 17) {
					holderLeft.player1subName.setText(player.substring(0, 16) + "...");
				} else {
					holderLeft.player1subName.setText(player);
				}
	
				if (player2_name.length() > 17) {
					holderLeft.player2subName.setText(player2_name.substring(0, 16)
							+ "...");
				} else {
					holderLeft.player2subName.setText(player2_name);
				}
	
			} else {
	
				// This branch resets each view the substitution branch changed, because a recycled
				// view may last have shown a substitution.
				holderLeft.subIcon.setVisibility(View.GONE);
				holderLeft.eventIcon.setVisibility(View.VISIBLE);
				holderLeft.player1subName.setVisibility(View.GONE);
				holderLeft.player2subName.setVisibility(View.GONE);
	
				holderLeft.playerName.setVisibility(View.VISIBLE);
				holderLeft.eventType.setVisibility(View.VISIBLE);
				
	
				if (player.length() > 17) {
					holderLeft.playerName.setText(player.substring(0, 16) + "...");
				} else {
					holderLeft.playerName.setText(player);
				}
	
				Drawable icon = getEventIcon(event.getEventyTypeId());
				holderLeft.eventIcon.setImageDrawable(icon);
	
			}
		}else{
			
			// Same score rule as the left branch; the right side differs in view ids and in some
			// visibility choices.
			if (isScoringEvent(event.getEventyTypeId()) && manageByOpta == false ) {
				
				holderRight.score.setText(event.getTeam1_score() + " : "
						+ event.getTeam2_score());
				holderRight.score.setVisibility(View.VISIBLE);
				
			} else {
				
				holderRight.score.setVisibility(View.INVISIBLE);
			}
	
			holderRight.minutes.setText(getEventMinStr(event.getMinutes()));
			holderRight.eventType.setText(getEventTypeStr(event.getEventyTypeId()));
	
			// set comment here
	
			if (event.getComment_count().equals("0")) {
				holderRight.commentIcon.setVisibility(View.GONE);
				holderRight.comment.setVisibility(View.GONE);
				holderRight.comment.setText("");
			} else {
				holderRight.commentIcon.setVisibility(View.VISIBLE);
				holderRight.comment.setVisibility(View.VISIBLE);
				holderRight.comment.setText(event.getComment_count());
			}
	
			// The right branch tests the negated substitution condition, so its two cases appear
			// in the opposite order to the left side.
			if (!event.getEventyTypeId().equalsIgnoreCase("8")
					&& !event.getEventyTypeId().equalsIgnoreCase("9")
					&& !event.getEventyTypeId().equalsIgnoreCase("12")) {
	
				holderRight.subIcon.setVisibility(View.GONE);
				
				holderRight.player1subName.setVisibility(View.GONE);
				holderRight.player2subName.setVisibility(View.GONE);

				
				
				holderRight.playerName.setVisibility(View.VISIBLE);
				holderRight.eventType.setVisibility(View.VISIBLE);
				
				
				
				if (player.length() > 17) {
					holderRight.playerName.setText(player.substring(0, 16) + "...");
				} else {
					holderRight.playerName.setText(player);
				}
	
				Drawable icon = getEventIcon(event.getEventyTypeId());
				holderRight.eventIcon.setImageDrawable(icon);
	
			} else {
				// substitution event
	
				holderRight.subIcon.setVisibility(View.VISIBLE);
				
				holderRight.player1subName.setVisibility(View.VISIBLE);
				holderRight.player2subName.setVisibility(View.VISIBLE);

				
				
				holderRight.playerName.setVisibility(View.INVISIBLE);
				holderRight.commentIcon.setVisibility(View.GONE);
				holderRight.comment.setVisibility(View.GONE);
				holderRight.eventType.setVisibility(View.INVISIBLE);

				if (player.length() > 17) {
					holderRight.player1subName.setText(player.substring(0, 16) + "...");
				} else {
					holderRight.player1subName.setText(player);
				}
	
				if (player2_name.length() > 17) {
					holderRight.player2subName.setText(player2_name.substring(0, 16)
							+ "...");
				} else {
					holderRight.player2subName.setText(player2_name);
				}
				
				Drawable icon = getEventIcon(event.getEventyTypeId());
				holderRight.eventIcon.setImageDrawable(icon);
	
			}
			
			// Runs after either branch, so the sub icon ends hidden on every right-hand row, even
			// after the substitution branch made it visible.
			holderRight.subIcon.setVisibility(View.GONE);

		}
		
		// The row id carries its position so onClick can find the event in events; it is set on
		// each bind because rows are recycled.
		view.setId(position);
		view.setOnClickListener(this);

		return view;
	}

	private static class ViewHolderRight {
		TextView minutes;
		TextView score;
		TextView playerName;
		TextView player1subName;
		TextView player2subName;
		TextView eventType;
		TextView comment;
		ImageView eventIcon;
		ImageView subIcon;
		ImageView commentIcon;

	}
	
	private static class ViewHolderLeft {
		TextView minutes;
		TextView score;
		TextView playerName;
		TextView player1subName;
		TextView player2subName;
		TextView eventType;
		TextView comment;
		ImageView eventIcon;
		ImageView subIcon;
		ImageView commentIcon;

	}
	
	/**
	 * Maps an event type id string to its drawable. Ids 11 and 15 share one icon, as do 8, 9 and
	 * 12; any other id is logged and gives null.
	 */
	private Drawable getEventIcon(String event_type) {

		Drawable icon = null;

		if (event_type.equalsIgnoreCase("1")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_try);
		} else if (event_type.equalsIgnoreCase("11")
				|| event_type.equalsIgnoreCase("15")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_try);
		} else if (event_type.equalsIgnoreCase("2")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_kick);
		} else if (event_type.equalsIgnoreCase("10")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_drop_goal);
		} else if (event_type.equalsIgnoreCase("6")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion);
		} else if (event_type.equalsIgnoreCase("3")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_miss);
		} else if (event_type.equalsIgnoreCase("4")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_yellow);
		} else if (event_type.equalsIgnoreCase("5")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_red);
		} else if (event_type.equalsIgnoreCase("7")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion_miss);
		} else if (event_type.equalsIgnoreCase("8")
				|| event_type.equalsIgnoreCase("9")
				|| event_type.equalsIgnoreCase("12")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_sub);
		} else if (event_type.equalsIgnoreCase("13")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.icontry7);
		} else if (event_type.equalsIgnoreCase("14")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.icontry9);
		} else if (event_type.equalsIgnoreCase("16")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.turnoverswon);
		} else if (event_type.equalsIgnoreCase("17")) {
			icon = ContextCompat.getDrawable(mCtx, R.drawable.linebreaks);
		} else {
			Log.d("########", "Couldn't find icon for event type " + event_type);
			icon = null;
		}

		return icon;
	}

	/**
	 * Ids 1, 2, 6, 10, 11, 13, 14, 15, 16 and 17 are scoring. The list is built once in the
	 * constructor and only read by isScoringEvent.
	 */
	private void setupScoringTypes(){
		scoring_types = new ArrayList<Integer>();
		scoring_types.add(Integer.parseInt("1"));
		scoring_types.add(Integer.parseInt("2"));
		scoring_types.add(Integer.parseInt("6"));
		scoring_types.add(Integer.parseInt("10"));
		scoring_types.add(Integer.parseInt("11"));
		scoring_types.add(Integer.parseInt("13"));
		scoring_types.add(Integer.parseInt("14"));
		scoring_types.add(Integer.parseInt("15"));
		scoring_types.add(Integer.parseInt("16"));
		scoring_types.add(Integer.parseInt("17"));
		
	}
	
	/**
	 * Parses the id as an index into R.array.event_types, so "4" returns entry 4. A non-numeric id
	 * throws NumberFormatException and an id past the array end throws
	 * ArrayIndexOutOfBoundsException; neither is caught in this method.
	 */
	private String getEventTypeStr(String evnet_type_key) {
		String[] tmp = mCtx.getResources().getStringArray(R.array.event_types);
		return tmp[Integer.parseInt(evnet_type_key)];
	}
	
	private boolean isScoringEvent(String event_type) {
		// The id is parsed first, so a non-numeric id throws instead of returning false.
		return scoring_types.contains(Integer.parseInt(event_type));
	}

	/**
	 * Pads to width two for alignment: "5" gives " 5'" and "45" gives "45'". The length test
	 * trims, but the untrimmed string is appended.
	 */
	private String getEventMinStr(String min) {
		StringBuilder builder = new StringBuilder();

		if (min.trim().length() < 2) {
			builder.append(' ');
		}

		builder.append(min);
		builder.append('\'');
		return builder.toString();
	}

	@Override
	public void onClick(View v) {

		// v.getId() holds the position set in getView.
		MatchEvent event = events[v.getId()];

		String player1_name = "N/A";
		String player2_name = "N/A";

		// The whole launch is inside the try, so an exception from a name lookup or from building
		// the extras means CommentActivity is not started; getView instead falls back to "N/A".
		try {

			player1_name = mDb.getPlayerName(event.getPlayer_id())[0] + " "
					+ mDb.getPlayerName(event.getPlayer_id())[1];
			player2_name = mDb.getPlayerName(event.getExtra_player_id())[0]
					+ " " + mDb.getPlayerName(event.getExtra_player_id())[1];

			Intent intent = new Intent(mCtx, CommentActivity.class);
			intent.putExtra("match_id", matchId);
			intent.putExtra("event_id", Integer.toString(event.getEventId()));
			intent.putExtra("player_id", event.getPlayer_id());
			intent.putExtra("team_id", event.getTeam_id());
			intent.putExtra("player1_name", player1_name);
			intent.putExtra("player2_name", player2_name);
			intent.putExtra("time", getEventMinStr(event.getMinutes()));
			intent.putExtra("ev_type", event.getEventyTypeId());
			
			// The commentator extra is added only when a user object was set.
			if (userObj != null) {
				intent.putExtra("commentator", userObj.toString());
			}

			intent.putExtra("event_type",
					getEventTypeStr(event.getEventyTypeId()));
			// Allows startActivity from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
