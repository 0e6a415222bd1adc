/*
 * Shows a match's chat tab as one scrolling column that interleaves match events and users'
 * comments by timestamp, and lets the user post a new comment. From onResume until onDestroy the
 * fragment is registered with the URUMatchDataObserver singleton. On each notification it copies
 * the status, both squads, the comments and the events from its host activity and rebuilds every
 * row from scratch. Posting goes through PostWithVolley, and a successful post asks the host
 * activity to fetch fresh data. A user who is not logged in is sent to the login activity with the
 * typed text instead. The host must be a UscoreMatchTabActivity, because the fragment casts
 * getActivity() to it throughout.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.CommentActivity;
import com.norvilor.activity.FaceBookLoginActivity;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.data.URUMatchDataObserver;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.model.UscorePlayer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Observer so that the shared match data object can trigger a rebuild through update.
 * The view fields are bound once in onCreateView, and the data fields are refreshed from the host
 * activity on every rebuild.
 */
public class UscoreMatchChatFragment extends Fragment implements Observer {
    private RelativeLayout no_comment;
    private LinearLayout scrollViewLinLayout;
    private View mView;
    private EditText commentInput;
    /**
     * Both squad arrays are searched by position_id to turn an event's position ids into player
     * names; squad2 covers every team id that is not team1id.
     */
    private UscorePlayer[] squad2;
    private String team1id;
    private Context mCtx;
    private LinearLayout chatTabs;
    private UscorePlayer[] squad1;
    /**
     * Read front to back through commentPos during the merge, so its order decides where each
     * comment lands among the events.
     */
    private JSONArray commentsArray;
    private RelativeLayout progressRel;
    /**
     * Compared against "1": that value hides the progress overlay at the start of a rebuild and
     * allows the empty message in loadStartUp.
     */
    private String status;
    private RelativeLayout comment_rel;
    private String id;
    /**
     * comm, name, face and added_ago hold the comment most recently read, so the comment branch
     * can render it after the timing decision has been made.
     */
    private String comm;
    private String text;
    private String name;
    private String face;
    private String added_ago;
    private Button button;
    /**
     * Re-read on every resume; it decides whether the send button posts directly or opens the
     * login activity.
     */
    private boolean loggedin;
    private ScrollView chatScrollView;
    private Handler mHandler;
    /**
     * Sent as the token query parameter of the comment post.
     */
    private String uuid;
    /**
     * Selects setBackgroundDrawable below API 16 and setBackground from API 16 on, wherever a
     * background is set.
     */
    private int sdk;
    /**
     * True until the first rebuild has scheduled the scroll to the bottom.
     */
    private boolean initLoad;

    /**
     * Requires arguments carrying "id" (the match id used in the post URL and in comment threads)
     * and "team1_id". mCtx is the application context; it is used for inflating, drawables, toasts
     * and intents.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (getActivity() != null) {
            mCtx = getActivity().getApplicationContext();
        }
        // Only the first value; loadStartUp overwrites team1id from the host activity on each
        // rebuild.
        team1id = args.getString("team1_id");
        id = args.getString("id");

        // Created on the thread running onCreate; it is used to post the initial scroll so that
        // the scroll runs after layout.
        mHandler = new Handler();
        sdk = android.os.Build.VERSION.SDK_INT;
        initLoad = true;
        uuid = OpenUDID_manager.getOpenUDID();

    }

    /**
     * Reports the tab to the host's tracking each time it is resumed, using the host's base
     * tracking string as a suffix.
     */
    @Override
    public void onResume() {
        super.onResume();
        UscoreMatchTabActivity current = (UscoreMatchTabActivity) getActivity();
        current.trackTab("YouScore Match Chat" + current.getBaseTrackStr());
        // java.util.Observable skips an observer that is already registered, so repeated resumes
        // don't add duplicates. Registration survives pause and stop until onDestroy.
        URUMatchDataObserver.getInstance().addObserver(this);
        // Refreshed here so that a login finished in FaceBookLoginActivity takes effect when the
        // user returns to this tab.
        loggedin = FacebookHelper.getInstance().isFacebookLogged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return the same hierarchy and the view
        // fields stay bound to it instead of being reinflated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.matchchat_fragment, container,
                    false);
            progressRel = (RelativeLayout) mView
                    .findViewById(R.id.matchchat_progress_relative);

            no_comment = (RelativeLayout) mView.findViewById(R.id.comment_empty_rel);
            scrollViewLinLayout = (LinearLayout) mView.findViewById(R.id.matchchat_scrollview_linlayout);
            comment_rel = (RelativeLayout) mView.findViewById(R.id.InnerRelativeLayout);
            RelativeLayout chat_ad = (RelativeLayout) mView.findViewById(R.id.match_chat_ad);
            chatScrollView = (ScrollView) mView.findViewById(R.id.matchchat_scrollview);

            no_comment.setVisibility(View.GONE);

            commentInput = (EditText) mView.findViewById(R.id.Text);
            // Only the initial input value; the click handler re-reads the input on each press.
            text = commentInput.getText().toString();
            button = (Button) mView.findViewById(R.id.button);
            chatTabs = (LinearLayout) mView.findViewById(R.id.chat_tabs);

            // The ad WebView gets JavaScript and overview-mode settings but stays hidden.
            WebView chatAd = (WebView) mView.findViewById(R.id.chat_ad);
            chatAd.getSettings().setJavaScriptEnabled(true);
            // Plugin state is set only on API levels below 18.
            if (Build.VERSION.SDK_INT < 18) {
                chatAd.getSettings().setPluginState(WebSettings.PluginState.ON);
            }
            chatAd.getSettings().setLoadWithOverviewMode(true);
            chatAd.getSettings().setUseWideViewPort(false);
            chatAd.setVisibility(View.GONE);

            // Each bringToFront raises its view above its siblings, so among views sharing a
            // parent the progress overlay, raised last, ends up on top.
            comment_rel.bringToFront();

            chat_ad.bringToFront();

            progressRel.bringToFront();

            // The chat tabs strip starts hidden, and nothing shown here makes it visible.
            chatTabs.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Runs on each observer notification. It copies the host's current data into the fields, then
     * rebuilds the list.
     */
    private void loadStartUp() {
        // get the squad for each team so we can get player names
        status = ((UscoreMatchTabActivity) getActivity()).status;
        squad1 = ((UscoreMatchTabActivity) getActivity()).getSquad1();
        squad2 = ((UscoreMatchTabActivity) getActivity()).getSquad2();
        team1id = ((UscoreMatchTabActivity) getActivity()).team1_id;
        commentsArray = ((UscoreMatchTabActivity) getActivity()).allComments;

        // The empty message is reset first and shown only for status "1" with no comments;
        // loadCommentsAndEvents may then change it again based on the events.
        no_comment.setVisibility(View.GONE);
        if (status != null && status.equals("1") && commentsArray.length() == 0) {
            no_comment.setVisibility(View.VISIBLE);
        }

        loadCommentsAndEvents();
        // Only the first rebuild jumps to the bottom, so later rebuilds don't force the scroll
        // position. The scroll is posted to run after the new rows are laid out.
        if (initLoad) {
            // scroll to the bottom once the views are laid out
            mHandler.post(new Runnable() {
                public void run() {
                    chatScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            initLoad = false;
        }
    }

    /**
     * Builds the post URL from the match id and the uuid token and sends the text as the "comment"
     * form parameter.
     */
    private void sendCommentToServer(final String event_id, String text2) {
        PostWithVolley mPostService = new PostWithVolley();
        // On success the host refetches its data and the soft keyboard is hidden. Any exception
        // there, for example when the fragment is no longer attached, is only logged.
        VolleyPostResponseListener listener = new VolleyPostResponseListener() {
            @Override
            public void requestCompleted(String response) {
                try {
                    // refresh the activity for changes
                    ((UscoreMatchTabActivity) getActivity()).GetFreshDataFromServer();

                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentInput
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                } catch (Exception e) {
                    Log.d("JSONException", "Posting update match status");
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error) {
                // The click handler empties the input right after calling this method, so a failed
                // post puts the text back for another try.
                commentInput.setText(text2);
                Toast.makeText(mCtx, "Your comment could not be posted", Toast.LENGTH_SHORT).show();
            }
        };
        String api_call = "https://www.matchapp.example/api/match/comment/" + id
                + "?token=" + uuid;

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("comment", text2);

        mPostService.SendPost(mCtx, api_call, mParams, listener);
    }

    /**
     * Merges events and comments into rows inside scrollViewLinLayout, then installs the send
     * button's listener. Any exception while building rows skips the rest of the list but still
     * reaches the listener setup after the catch.
     */
    public void loadCommentsAndEvents() {

        // Returns early only when there is no layout and also no comments. Otherwise the overlay
        // is hidden for status "1" and shown for any other status until the build finishes.
        if (scrollViewLinLayout == null && commentsArray.length() == 0) {
            return;
        } else if (status.equals("1")) {
            progressRel.setVisibility(View.GONE);
        } else {
            progressRel.setVisibility(View.VISIBLE);
        }

        // Every call rebuilds all rows from scratch, so repeated notifications never duplicate
        // rows.
        scrollViewLinLayout.removeAllViews();

        JSONObject mevent;
        String minute, playername, playername2;
        Drawable event_icon;
        try {
            // Counts the comments already placed; the comments at and after this index are still
            // pending.
            int commentPos = 0; // index of the next comment to place
            String eventTypeId, commentReplies;
            JSONArray allEvents = ((UscoreMatchTabActivity) getActivity()).allEvents;
            LayoutInflater mInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (allEvents.length() > 0) {
                no_comment.setVisibility(View.GONE);
            }
            if (allEvents.length() == 0 && commentsArray.length() == 0) {
                no_comment.setVisibility(View.VISIBLE);
            }
            // Walks the events from the last index to the first. On each pass the pending
            // comment's time is compared with the event's time.
            for (int i = allEvents.length() - 1; i >= 0; i--) {
                // Reset on each pass. It stays 0 once every comment is placed, and 0 makes the
                // event branch win.
                int comment_time = 0;
                mevent = allEvents.getJSONObject(i);
                if (commentsArray.length() >= 0)
                {
                    // Loads the pending comment into the shared fields. A non-numeric "added"
                    // value throws NumberFormatException, which the outer catch handles.
                    if (commentPos != commentsArray.length()) {
                        JSONObject comment = commentsArray.getJSONObject(commentPos);
                        comm = comment.getString("comment");
                        name = comment.getString("name");
                        face = comment.getString("facebook_id");
                        String user_added = comment.getString("added");
                        comment_time = Integer.parseInt(user_added);

                        // convert unix int into time
                        long uni = Long.parseLong(user_added);
                        Calendar cal = Calendar.getInstance(Locale.getDefault());
                        // Seconds become milliseconds, and DateUtils formats the result relative
                        // to now, for example as a few minutes ago.
                        cal.setTimeInMillis(uni * 1000);// seconds to milliseconds
                        String data = (String) DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis());
                        added_ago = data;

                    }
                }
                String position_id = mevent.getString("position_id");
                String extra_position_id = mevent.getString("extra_position_id");
                commentReplies = mevent.getString("comment_count");

                String mevent_added = mevent.getString("added");

                String team_id = mevent.getString("team_id");
                // Any team id other than team1id is looked up in squad2. Each loop keeps the last
                // matching player, and an id that matches no player leaves "N/A".
                if (team_id.equals(team1id)) {// get players from team1 roaster
                    playername = "N/A"; // default
                    playername2 = "N/A"; // default
                    for (int j = 0; j < squad1.length; j++) {
                        if (squad1[j].getPosition_id().equals(position_id)) {
                            playername = squad1[j].getName();
                        }
                    }
                    for (int j = 0; j < squad1.length; j++) {
                        if (squad1[j].getPosition_id().equals(
                                extra_position_id)) {

                            playername2 = squad1[j].getName();
                        }
                    }
                } else {// get players from team2 roaster
                    playername = "N/A"; // default
                    for (int j = 0; j < squad2.length; j++) {
                        if (squad2[j].getPosition_id().equals(position_id)) {
                            playername = squad2[j].getName();
                        }
                    }
                    playername2 = "N/A"; // default
                    for (int j = 0; j < squad2.length; j++) {
                        if (squad2[j].getPosition_id().equals(
                                extra_position_id)) {
                            playername2 = squad2[j].getName();
                        }
                    }
                }
                // assign minute and icon to each event data
                eventTypeId = mevent.getString("event_type_id");
                // For example, a minute of "7" becomes " 7'" through getEventMinStr.
                minute = getEventMinStr(mevent.getString("minute"));
                event_icon = getEventIcon(eventTypeId);

                // Create LinearLayout, inflate event
                LinearLayout newitem = new LinearLayout(mCtx);
                newitem.setLayoutParams(lp);
                newitem.setOrientation(LinearLayout.VERTICAL);
                View event_item = null;
                // The event is shown when it was added before the pending comment or when no
                // comment is pending. Example: with the event added at 120 and the comment at 150,
                // the event row is drawn. With the event at 180 and the comment at 150, the
                // comment row is drawn instead.
                if (
                        (Integer.parseInt(mevent_added) < comment_time) ||
                                comment_time == 0) {
                    event_item = mInflater.inflate(R.layout.event_chat, null);
                    ((TextView) event_item
                            .findViewById(R.id.event_minute_left)).setText(minute
                    );
                    // The icon is null for an unknown event type, which leaves the icon view
                    // without a background.
                    if (sdk < 16) {
                        event_item.findViewById(R.id.event_icon_left).setBackgroundDrawable(event_icon);
                    } else {
                        event_item.findViewById(R.id.event_icon_left).setBackground(event_icon);
                    }
                    final TextView betweener = (TextView) event_item.findViewById(R.id.betweener);
                    final ImageView comment = (ImageView) event_item.findViewById(R.id.comment);
                    betweener.setVisibility(View.GONE);
                    comment.setVisibility(View.GONE);
                    final String time = getEventMinStr(mevent.getString("minute"));
                    final String ev_type = mevent.getString("event_type_id");
                    final String event_type_str = getEventTypeStr(ev_type);
                    final String team_id2 = mevent.getString("team_id");
                    final String player_id = mevent.getString("player_id");
                    final String eve_id = mevent.getString("id");
                    final String player1_name = playername;
                    final String player2_name = playername2;

                    // A count of "0" hides the reply icon and attaches no click listener.
                    // Otherwise the count is shown and the whole row opens the event's comment
                    // thread.
                    if (!commentReplies.equals("0")) {
                        comment.setVisibility(View.VISIBLE);
                        ((TextView) event_item.findViewById(R.id.text_comment)).setText(commentReplies);

                        // open the comment thread of this event
                        View.OnClickListener mCL2 = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes everything CommentActivity receives about the event: the
                                // match and event ids, the player and team ids, both resolved
                                // player names, the formatted minute, and the raw and named event
                                // type.
                                Intent intent = new Intent(mCtx, CommentActivity.class);
                                intent.putExtra("match_id", id);
                                intent.putExtra("event_id", eve_id);
                                intent.putExtra("player_id", player_id);
                                intent.putExtra("team_id", team_id2);
                                intent.putExtra("player1_name", player1_name);
                                intent.putExtra("player2_name", player2_name);
                                intent.putExtra("time", time);
                                intent.putExtra("ev_type", ev_type);
                                intent.putExtra("event_type", event_type_str);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        };
                        event_item.setOnClickListener(mCL2);
                    } else {
                        comment.setVisibility(View.GONE);
                    }

                    // events that involve two players
                    if (!eventTypeId.equalsIgnoreCase("8") && !eventTypeId.equalsIgnoreCase("9") && !eventTypeId.equalsIgnoreCase("12")) {
                        // Types 8, 9 and 12 skip to the two-name layout in the else branch below.
                        // Type 15 shows "N/A" in place of a player name.
                        if (eventTypeId.equals("15")) {
                            ((TextView) event_item.findViewById(R.id.event_players_left)).setText("N/A");
                        } else {
                            ((TextView) event_item.findViewById(R.id.event_players_left)).setText(playername);
                        }
                    } else {
                        // The two-player layout shows the position_id player and the
                        // extra_position_id player with the separator between them.
                        betweener.setVisibility(View.VISIBLE);
                        ((TextView) event_item.findViewById(R.id.event_player_left)).setText(playername);
                        ((TextView) event_item.findViewById(R.id.event_player_left2)).setText(playername2);
                    }

                } else { // comment item
                    // stay on the same event for the next pass
                    i++;
                    // The i++ above cancels the loop's i--, so the same event is compared again
                    // with the next comment on the following pass.
                    commentPos += 1;

                    event_item = mInflater.inflate(R.layout.chat_item, null);

                    final ImageView chat_user = (ImageView) event_item.findViewById(R.id.chat_user);
                    ImageView videoChatImg = (ImageView) event_item.findViewById(R.id.videochatimg);
                    final LinearLayout chatBackground = (LinearLayout) event_item.findViewById(R.id.chatbackground);

                    videoChatImg.setVisibility(View.GONE);

                    // DateUtils output equal to "< 1 minute" is replaced by "Just now".
                    if (added_ago.equals("< 1 minute")) {
                        ((TextView) event_item.findViewById(R.id.event_minute_right)).setText("Just now");
                    } else {
                        ((TextView) event_item.findViewById(R.id.event_minute_right)).setText(added_ago);
                    }
                    ((TextView) event_item.findViewById(R.id.chat)).setText(comm);
                    // org.json's getString yields the literal string "null" for a JSON null. Such
                    // comments get the yellow background and no user name.
                    if (name.equals("null")) { // yellow background
                        if (sdk < 16) {
                            chatBackground.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.yellowsb));
                        } else {
                            chatBackground.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.yellowsb));
                        }

                    } else { // speech bubble background
                        ((TextView) event_item.findViewById(R.id.user_name)).setText(name);
                        if (sdk < 16) {
                            chatBackground.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.sbubble));
                        } else {
                            chatBackground.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.sbubble));
                        }
                    }
                    // A null facebook_id gets the default icon. Otherwise the profile picture is
                    // loaded into the view by ImageLoader from the Graph picture URL at 80 by 80.
                    if (face.equals("null")) {
                        if (sdk < 16) {
                            chat_user.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ic_icon));
                        } else {
                            chat_user.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ic_icon));
                        }

                    } else { // profile picture
                        String picture_url = "http://graph.facebook.com/" + face + "/" + "picture?" + "width=80&height=80";
                        ImageLoader.getInstance().displayImage(picture_url, chat_user);
                    }

                    newitem.addView(event_item);
                    scrollViewLinLayout.addView(newitem);
                    // The comment row is already added, so the shared add at the end of the loop
                    // body is skipped.
                    continue;
                }
                newitem.addView(event_item);
                scrollViewLinLayout.addView(newitem);

            }
            // rest of comments at the end
            for (int i = commentPos; i < commentsArray.length(); i++) {
                // Comments still pending after every event is placed are appended in array order,
                // rendered exactly like the comment branch above.
                JSONObject comment = commentsArray.getJSONObject(i);
                comm = comment.getString("comment");
                name = comment.getString("name");
                face = comment.getString("facebook_id");
                String user_added = comment.getString("added");

                // convert unix int into time
                long uni = Long.parseLong(user_added);
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                cal.setTimeInMillis(uni * 1000);// seconds to milliseconds
                String data = (String) DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis());
                added_ago = data;

                LinearLayout newitem2 = new LinearLayout(mCtx);
                newitem2.setLayoutParams(lp);
                newitem2.setOrientation(LinearLayout.VERTICAL);
                View event_item2 = mInflater.inflate(R.layout.chat_item, null);

                final ImageView chat_user2 = (ImageView) event_item2.findViewById(R.id.chat_user);
                ImageView videoChatImg = (ImageView) event_item2.findViewById(R.id.videochatimg);
                final LinearLayout chatBackground = (LinearLayout) event_item2.findViewById(R.id.chatbackground);

                videoChatImg.setVisibility(View.GONE);

                if (added_ago.equals("< 1 minute")) {
                    ((TextView) event_item2.findViewById(R.id.event_minute_right)).setText("Just now");
                } else {
                    ((TextView) event_item2.findViewById(R.id.event_minute_right)).setText(added_ago);
                }
                ((TextView) event_item2.findViewById(R.id.chat)).setText(comm);
                if (name.equals("null")) { // yellow background
                    if (sdk < 16) {
                        chatBackground.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.yellowsb));
                    } else {
                        chatBackground.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.yellowsb));
                    }
                } else {
                    ((TextView) event_item2.findViewById(R.id.user_name)).setText(name);
                    if (sdk < 16) {
                        chatBackground.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.sbubble));
                    } else {
                        chatBackground.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.sbubble));
                    }
                }
                if (face.equals("null")) {
                    if (sdk < 16) {
                        chat_user2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ic_icon));
                    } else {
                        chat_user2.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ic_icon));
                    }
                } else {
                    String picture_url = "http://graph.facebook.com/" + face + "/" + "picture?" + "width=80&height=80";
                    ImageLoader.getInstance().displayImage(picture_url, chat_user2);
                }

                newitem2.addView(event_item2);
                scrollViewLinLayout.addView(newitem2);
            }

            // Reached only when no exception was thrown, so a failed build can leave the overlay
            // visible.
            progressRel.setVisibility(View.GONE);

            UscoreMatchTabActivity f = (UscoreMatchTabActivity) getActivity();
            // The extra bottom padding applies only when the host's chatpage flag is set.
            if (f.chatpage) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();

                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = getResources().getDisplayMetrics().density;
                float widthDp = outMetrics.widthPixels / density;

                // The width is measured in dp. Example: 640 px at density 2.0 gives 320 dp, which
                // selects 50 and 60 px of padding; a width of 360 dp selects 100 and 110 instead.
                int x = Math.round(widthDp);
                if (x == 320) {
                    comment_rel.setPadding(0, 0, 0, 50);
                    scrollViewLinLayout.setPadding(0, 0, 0, 60);
                } else {
                    comment_rel.setPadding(0, 0, 0, 100);
                    scrollViewLinLayout.setPadding(0, 0, 0, 110);
                }
            }

        } catch (Exception e) {
            // Catches JSON, parsing and index errors alike; the rows added before the error stay
            // on screen.
            e.printStackTrace();
            Log.d("JSONException", e.toString());
        }
        // leave comment
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each rebuild, so a press always reads the current
                // input and the current login state.
                text = commentInput.getText().toString();
                int cnt = text.length();

                // A whitespace-only comment passes this length check and the login check, and is
                // then stopped by the trim check.
                if (cnt == 0) {
                    Toast.makeText(getActivity(), "Your comment can not be empty", Toast.LENGTH_SHORT).show();
                } else if (loggedin == true) // if user is logged in
                {
                    boolean isEmpty = (text == null || text.trim().length() == 0);
                    if (isEmpty == false) {
                        // A comment posted from here has no event id, so it goes to the
                        // match-level chat.
                        sendCommentToServer(null, text);
                    } else {
                        Log.d("empty", "post is empty...........");
                    }
                } else { // go login

                    // start the facebook login activity, passing the comment the user wants to post as a parameter whilst we wait for them to log in
                    Intent fb_login = new Intent(mCtx, FaceBookLoginActivity.class);
                    // The typed comment travels to the login activity as the "comment" extra.
                    fb_login.putExtra("comment", text);
                    fb_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(fb_login);

                }
                // The input is cleared in every branch, including an empty or whitespace-only
                // text; a failed post restores it in requestEndedWithError.
                commentInput.setText("");
            }
        });

    }

    /**
     * Maps an event type id to its icon, with several ids sharing one icon: 11 and 15 use the
     * penalty try icon, and 8, 9 and 12 use the substitution icon. Any other id is logged and
     * yields null.
     */
    private Drawable getEventIcon(String event_type) {
        Drawable event_icon = null;
        if (event_type.equalsIgnoreCase("1")) {
            //try
            if (sdk < 16){
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_try);
            } else {
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_try);
            }

        } else if (event_type.equalsIgnoreCase("11") || event_type.equalsIgnoreCase("15")) {
            //penalty try
            if (sdk < 16){
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_try);
            } else {
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_try);
            }

        } else if (event_type.equalsIgnoreCase("2")) {
            if (sdk < 16){ // kick
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_kick);
            } else { // kick
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_kick);
            }

        } else if (event_type.equalsIgnoreCase("10")) {
            if (sdk < 16){ //dropgoal
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_drop_goal);

            } else { //dropgoal
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_drop_goal);
            }
        } else if (event_type.equalsIgnoreCase("6")) {
            if (sdk < 16){ //conversion
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion);
            } else { //conversion
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion);
            }
        } else if (event_type.equalsIgnoreCase("3")) {
            if (sdk < 16){ //penalty off target
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_miss);
            } else { //penalty off target
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_miss);
            }
        } else if (event_type.equalsIgnoreCase("4")) {
            if (sdk < 16){ //yellow
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_yellow);
            } else { //yellow
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_yellow);
            }
        } else if (event_type.equalsIgnoreCase("5")) {
            if (sdk < 16){ // red
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_red);
            } else { // red
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_red);
            }
        } else if (event_type.equalsIgnoreCase("7")) {
            if (sdk < 16){ //conversion miss
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion_miss);
            } else { //conversion miss
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion_miss);
            }

        } else if (event_type.equalsIgnoreCase("8") || event_type.equalsIgnoreCase("9") || event_type.equalsIgnoreCase("12")) {
            if (sdk < 16){ //sub
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_sub);
            } else { //sub
                event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_sub);
            }
        } else {
            Log.d("########", "Couldn't find icon for event type " + event_type);
        }
        return event_icon;
    }

    /**
     * Uses the numeric id as an index into the event_types string array, so "4" returns the
     * array's fifth entry. A non-numeric id or one past the array's end throws.
     */
    private String getEventTypeStr(String eventTypeId) {
        String[] eventTypes = mCtx.getResources().getStringArray(R.array.event_types);
        return eventTypes[Integer.parseInt(eventTypeId)];
    }

    /**
     * Pads short minutes so the column lines up. " 5" trims to "5", one char under two, and
     * becomes "  5'", while "45" becomes "45'".
     */
    private String getEventMinStr(String mins) {
        StringBuilder strb = new StringBuilder();
        if (mins.trim().length() < 2) {
            strb.append(' ');
        }
        strb.append(mins);
        strb.append('\'');
        return strb.toString();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onResume, so notifications stop reaching this fragment.
        URUMatchDataObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Opens the login activity with an empty comment, unlike the send button, which passes the
     * typed text.
     */
    public void login() {
        // start the facebook login activity, passing the comment the user
        // wants to post as a parameter whilst we wait for them to log in
        Intent fb_login = new Intent(mCtx, FaceBookLoginActivity.class);
        fb_login.putExtra("comment", "");

        fb_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(fb_login);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Called by the observable when match data changes; it rebuilds the list through loadStartUp,
     * which needs the host activity attached.
     */
    @Override
    public void update(Observable observable, Object data) {
        loadStartUp();

    }


}
