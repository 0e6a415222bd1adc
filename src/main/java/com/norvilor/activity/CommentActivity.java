/*
 * Shows one match event, with its time, type, icon and the player or players involved, together
 * with the comments posted on it, and lets the user add a comment. onCreate reads the event from
 * the intent extras and fills the header from them and from the database. It then starts a
 * background thread that every 8 seconds posts a CommentsDownloadTask to the main thread. Each
 * task's result passes through RefreshAdapter, which reloads the list only when the server's
 * latest_update value differs from the one last shown. Posting goes through sendCommentToServer
 * when the user is logged in with Facebook and otherwise hands the text to FaceBookLoginActivity,
 * while onStop and onRestart stop and resume polling through the shared running flag.
 */
package com.norvilor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.adapter.CommentAdapter;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.MatchComment;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.utility.URCustomLibrary;

import java.util.HashMap;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Uses mCtx and mDb without declaring them, so both come from the superclass.
 */
public class CommentActivity extends BaseSearchActivity {

    private EditText commentInput;

    private CommentAdapter adapter;

    /**
     * Event details copied from the launching intent's extras in onCreate.
     */
    private String player1Name, player2Name, time, eventType, event_id;

    private String text;
    /**
     * latest_update value from the newest parsed response. tagString below holds the value the
     * list was last reloaded for and stays null until the first successful load.
     */
    private String latest;
    private String uuid;
    private String match_id;
    private JSONArray commentsArray;
    private LinearLayout scrollViewLinLayout;
    private Handler mHandler;
    private String tagString;

    /**
     * Read by the polling thread on each pass; onStop clears it and onRestart sets it.
     */
    private boolean running;
    private Thread myThread;
    /**
     * Kept so onRestart can start a new Thread with the same body, because a Thread that has ended
     * cannot be started again.
     */
    private Runnable pollLoop;


    /**
     * Starts as an empty array so the adapter has data before the first response arrives.
     */
    private MatchComment[] allComments;
    private RelativeLayout comments, post, title;

    private boolean loggedin;
    private String url_player, url_team;
    private RelativeLayout progressRel;
    private CommentsDownloadTask commentsTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_act_main);


        progressRel = (RelativeLayout) findViewById(R.id.commnet_progress);
        title = (RelativeLayout) findViewById(R.id.title);
        comments = (RelativeLayout) findViewById(R.id.comments_empty);
        post = (RelativeLayout) findViewById(R.id.Inner_relativeLayout);
        scrollViewLinLayout = (LinearLayout) findViewById(R.id.scrollview_linlayout);
        ListView commentsList= (ListView)findViewById(R.id.commentpagelist);

        // The title, empty-comments notice and post area start hidden; the first finished download
        // task shows the title and post area.
        title.setVisibility(RelativeLayout.GONE);
        comments.setVisibility(RelativeLayout.GONE);
        post.setVisibility(RelativeLayout.GONE);

        // Sent as the token query parameter when posting a comment.
        uuid = OpenUDID_manager.getOpenUDID();

        mHandler = new Handler();
        running = true;

        Toolbar toolbar = findViewById(R.id.commenttoolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Comments");
        }

        allComments = new MatchComment[0];

        // The launching intent must carry extras, and ev_type must be present, because ev_type is
        // dereferenced both here and in getEventIcon without a null check.
        Bundle extras = getIntent().getExtras();
        player1Name = extras.getString("player1_name");
       player2Name = extras.getString("player2_name");
       time = extras.getString("time");
       eventType = extras.getString("event_type");
        String ev_type = extras.getString("ev_type");
        String team_id = extras.getString("team_id");
        String player_id = extras.getString("player_id");
       event_id = extras.getString("event_id");
        match_id = extras.getString("match_id");
        String commentator_json = extras.getString("commentator");
        JSONObject commentator = null;
        // commentator stays null when the extra is missing or is not valid JSON; the adapter
        // receives it either way.
        if (commentator_json != null) {
            try {
                commentator = new JSONObject(commentator_json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        latest = null;

        adapter = new CommentAdapter(mCtx, allComments);
        adapter.setUserObj(commentator);

        commentsList.setAdapter(adapter);


        Drawable event_drawable = getEventIcon(ev_type);

        // Each failure is only logged. The lookups run in order, so if the player lookup succeeds
        // and the team lookup throws, url_player is set while url_team stays null.
        try {
            url_player = mDb.getPlayerRole(player_id).getPictureUrl();
            url_team = mDb.getTeam(team_id).getTeamPictureUrl();

        }catch (Exception e){
            e.printStackTrace();
        }
        // Closed once both picture URLs are read; nothing later in this class uses the database.
        mDb.close();
        TextView time_TV = (TextView) findViewById(R.id.time);
        TextView between = (TextView) findViewById(R.id.between);
        ImageView ev_icon = (ImageView) findViewById(R.id.ev_icon);
        between.setVisibility(View.GONE);
        // These are the same three codes that getEventIcon maps to the substitution icon; both
        // player names and the team picture are shown instead of one player's picture.
        if (ev_type.equalsIgnoreCase("8")||ev_type.equalsIgnoreCase("9")||ev_type.equalsIgnoreCase("12")) {//its a substitution
            between.setVisibility(View.VISIBLE);
            TextView player11 = (TextView) findViewById(R.id.player1);
            TextView player22 = (TextView) findViewById(R.id.ev_player_left2);

            player11.setText(player1Name);
            player22.setText(player2Name);

            ImageLoader.getInstance().displayImage(url_team,ev_icon,URCustomLibrary.getInstance().imageDisplayOptions(2));


        } else {
            ImageLoader.getInstance().displayImage(url_player,ev_icon,URCustomLibrary.getInstance().imageDisplayOptions(1));
            TextView player = (TextView) findViewById(R.id.ev_players_left);

            player.setText(player1Name);

        }
        time_TV.setText(time);
        TextView etype = (TextView) findViewById(R.id.event_type);
        etype.setText(eventType);
        ImageView eventImage = (ImageView) findViewById(R.id.event_image);

        // setBackground exists only from Jelly Bean on, so older versions use
        // setBackgroundDrawable. A null icon from getEventIcon leaves the image with no
        // background.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            eventImage.setBackgroundDrawable(event_drawable);
        } else {
            eventImage.setBackground(event_drawable);
        }


        commentInput = (EditText) findViewById(R.id.text);
        text = commentInput.getText().toString();
        Button post_comment = (Button) findViewById(R.id.button_post);
        // Reads the input again at tap time, and empty text only shows a toast. loggedin comes
        // from onResume; when it is false, the text is passed to the login screen as the comment
        // extra instead of being posted.
        post_comment.setOnClickListener(v -> {
            EditText t = (EditText) findViewById(R.id.text);
            text = t.getText().toString();

            if (text.length() == 0) {
                Toast.makeText(mCtx, "Your comment can not be empty", Toast.LENGTH_SHORT).show();

            } else {
                if (loggedin) {
                    sendCommentToServer(event_id, text);
                } else {
                    Intent myIntent = new Intent(mCtx, FaceBookLoginActivity.class);
                    myIntent.putExtra("comment", text);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(myIntent);

                }
            }
            // Clears the input in every branch, including the empty-text case and the login
            // hand-off; only a failed post puts the text back.
            t.setText("");
        });





        // The loop runs off the main thread, so it posts each fetch to mHandler, which was created
        // in onCreate on the main thread, where AsyncTask.execute must be called. The first fetch
        // is posted at once and then one every 8000 ms. Each new task replaces commentsTask, so
        // only the newest one is tracked for cancellation. Errors from posting are ignored and an
        // interrupted sleep is logged; the loop carries on in both cases.
        myThread = new Thread(pollLoop = () -> {
            // running is cleared in onStop, which ends this loop; onRestart sets it again and
            // starts a new thread when this one has ended.
            while( running ) {
                try {
                    mHandler.post(() -> {
                        final String url = "https://www.matchcentre.example/api/match/comments4/" + match_id+"?event="+event_id;
                        commentsTask = new CommentsDownloadTask();
                        commentsTask.execute(url);
                    });
                }
                catch( Exception e ) {

                }
                try {
                    Thread.sleep(8000);
                }
                catch( InterruptedException e ) {
                    Log.d("CommentActivity", e.toString());
                }
            }
        });

        myThread.start();
    }


    /**
     * Maps the event type code to its drawable by string match, ignoring case; a code with no
     * entry is logged and yields null.
     */
    private Drawable getEventIcon(String event_type) {

        Drawable event_icon = null;
        if (event_type.equalsIgnoreCase("1")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_try);
        } else if (event_type.equalsIgnoreCase("11")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_try);
        } else if (event_type.equalsIgnoreCase("2")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_kick);
        } else if (event_type.equalsIgnoreCase("10")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_drop_goal);
        } else if (event_type.equalsIgnoreCase("6")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion);
        } else if (event_type.equalsIgnoreCase("3")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_penalty_miss);
        } else if (event_type.equalsIgnoreCase("4")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_yellow);
        } else if (event_type.equalsIgnoreCase("5")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_red);
        } else if (event_type.equalsIgnoreCase("7")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_conversion_miss);
        } else if (event_type.equalsIgnoreCase("8") || event_type.equalsIgnoreCase("9") || event_type.equalsIgnoreCase("12")) {
            event_icon = ContextCompat.getDrawable(mCtx, R.drawable.match_event_sub);
        } else {
            Log.d("########", "Couldn't find icon for event type " + event_type);

        }
        return event_icon;

    }
    /**
     * Fetches one JSON response in the background and applies it to the list on the main thread. A
     * new instance is made for each fetch, since an AsyncTask can execute only once.
     */
    private class CommentsDownloadTask extends AsyncTask<String, Void, JSONObject> {

        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        /**
         * The system calls this to perform work in a worker thread and
         * delivers it the parameters given to AsyncTask.execute()
         */
        protected JSONObject doInBackground(String... urls) {
            // Cancellation is checked only here, before the request starts.
            if(isCancelled()) return null; //boolean is set inside AsyncTask when the download should be stopped
            return httpJsonHelper.getJSONObjectAtNoHeader(urls[0]);

        }



        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        protected void onPostExecute(JSONObject json) {
            // These are shown before the null check, so even a failed fetch reveals the title and
            // post area. The progress view is hidden only after a response parses.
            title.setVisibility(RelativeLayout.VISIBLE);
            post.setVisibility(RelativeLayout.VISIBLE);

            if (json == null) return;

            scrollViewLinLayout.removeAllViews();
            try {
                JSONArray comments = json.getJSONArray("comments");
                // The comments are the first element of the comments array, so the expected body
                // looks like {comments: [[...]], latest_update: ...}. A missing key throws
                // JSONException, which is logged. If only latest_update is missing, allComments
                // has already been replaced, but RefreshAdapter is not called, so the list keeps
                // its old entries.
                commentsArray = comments.getJSONArray(0);

                allComments = httpJsonHelper.getMatchChatCommentsFromJsonArray(commentsArray);

                latest = json.getString("latest_update");


                RefreshAdapter();
                if (progressRel.getVisibility() == View.VISIBLE) {

                    progressRel.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return;
        }
    }
    /**
     * Reloads the adapter on the first successful response, and afterwards only when latest has
     * changed, then records latest in tagString. For example, responses tagged A, A, B reload on
     * the first and third. The empty-comments notice is shown exactly when the received array has
     * no entries.
     */
    private void RefreshAdapter() {

        if (tagString == null) // on open
        {

            {
                 if (commentsArray.length() == 0) {
                    comments.setVisibility(RelativeLayout.VISIBLE);
                     adapter.ReloadAllComments(allComments);
                     adapter.notifyDataSetChanged();
                 } else {
                    comments.setVisibility(RelativeLayout.GONE);

                     adapter.ReloadAllComments(allComments);
                     adapter.notifyDataSetChanged();
                }
            }
            tagString = latest;

        } else {
            if (!tagString.equals(latest)) {


                if (commentsArray.length() == 0) {
                    comments.setVisibility(RelativeLayout.VISIBLE);
                    adapter.ReloadAllComments(allComments);
                    adapter.notifyDataSetChanged();


                } else {
                    comments.setVisibility(RelativeLayout.GONE);
                    adapter.ReloadAllComments(allComments);
                    adapter.notifyDataSetChanged();


                }
                tagString = latest;
            }
        }


    }

    /**
     * Posts comment and event as parameters to the comment endpoint, with match_id in the path and
     * uuid as the token.
     */
    private void sendCommentToServer(String event_id, String text) {
        PostWithVolley sender = new PostWithVolley();

        VolleyPostResponseListener responseListener = new VolleyPostResponseListener() {
            // Network errors are reported and the cleared text is put back into the input.
            public void requestEndedWithError(VolleyError error) {
                commentInput.setText(text);
                Toast.makeText(mCtx, "Your comment could not be posted", Toast.LENGTH_SHORT).show();
            }

            public void requestCompleted(String response) {
                try {
                    JSONObject obj = new JSONObject(new JSONTokener(response));
                    boolean result = obj.getBoolean("result");
                    // On a true result the list is fetched at once rather than waiting for the
                    // next poll. A false result does nothing, and an unparsable body is only
                    // logged.
                    if (result) {
                        // CommentActivity.this.event_id names the field, which the method
                        // parameter of the same name would otherwise hide.
                        String url = "https://www.matchcentre.example/api/match/comments2/" + match_id+"?event="+CommentActivity.this.event_id;
                        CommentsDownloadTask commentsLoaderTask = new CommentsDownloadTask();
                        commentsLoaderTask.execute(url);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

       String url = "https://www.matchcentre.example/api/match/comment/%s?token=%s";
        url=String.format(url,match_id,uuid);


        Map<String, String> params = new HashMap<>();
        params.put("comment", text);
        params.put("event", event_id);

        sender.SendPost(mCtx, url, params, responseListener);
    }

    /**
     * The loop ends only when the thread next checks running after its current sleep, up to 8
     * seconds later; a fetch already posted may still run.
     */
    @Override
    protected void onStop() {
        super.onStop();

        running = false;
    }

    /**
     * If the old thread is still alive, for example after a stop and restart within one 8-second
     * sleep, it sees running set to true again and keeps polling, so no second thread is started.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        running = true;
        if (!myThread.isAlive()) {
            myThread = new Thread(pollLoop);
            myThread.start();
        }
    }

    /**
     * Rechecked on each resume so that a return from the login screen is reflected before the next
     * tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loggedin=FacebookHelper.getInstance().isFacebookLogged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Tracks the screen on every start, with match_id in the screen name.
     */
    @Override
    public void onStart() {
        super.onStart();
             URGoogleTracker.trackScreen("CommentPage:match/"+match_id);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels only the most recent download task; tasks from earlier ticks are not tracked.
        if (commentsTask != null && commentsTask.getStatus() != AsyncTask.Status.FINISHED){
            commentsTask.cancel(true);
        }
    }

}
