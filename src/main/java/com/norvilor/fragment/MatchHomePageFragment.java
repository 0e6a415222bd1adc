/*
 * Builds the home tab of a match screen from the match id in the fragment arguments. Nothing loads
 * until the shared URMatchDataObserver notifies this fragment, and only the first notification
 * counts. It then downloads the match JSON and combines it with match detail, team ids, names,
 * status and squads read from the hosting MatchTabsActivity, so that activity must be the host.
 * setupHomepage fills the venue, referee, league, ticket, campaign and broadcaster rows, and
 * setUpView prepares two web views. The bottom of the tab shows either a predictor percentage
 * block or a fan vote panel with a pie chart. A successful vote repeats the download, and onResume
 * refreshes predictor stats. isLive is cleared in onDestroy, and results that arrive after that
 * are ignored.
 */
package com.norvilor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.activity.FaceBookLoginActivity;
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.NativeVideoFullScreenActivity;
import com.norvilor.activity.PlayerHeadToHeadActivity;
import com.norvilor.activity.PredictorTabsActivity;
import com.norvilor.activity.SingleNewsActivity;
import com.norvilor.activity.URLeagueTableActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.adapter.MatchNewsFeedAdapter;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.data.URMatchDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.PredictorHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.model.Campaign;
import com.norvilor.model.League;
import com.norvilor.model.NewsFeed;
import com.norvilor.model.PredictorLeague;
import com.norvilor.model.WebViewHandler;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.presenter.MatchViewPresenter;
import com.norvilor.utility.URMatchPreferenceHelper;
import com.norvilor.utility.WebViewZoom;
import com.norvilor.view.MatchView;
import com.norvilor.view.listener.NewsFeedListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements Observer so the shared match data singleton can trigger the first load, and MatchView
 * so MatchViewPresenter can hand back the news feed through newsFeedReceived.
 */
@SuppressLint("JavascriptInterface")
public class MatchHomePageFragment extends Fragment implements View.OnClickListener,Observer,MatchView {

    /**
     * Used to look up the League record for leagueId and the league group type checked by
     * isRWCKnockOutMatch.
     */
    private DataBaseHelper mDb;
    /**
     * Application context rather than the activity, which is why every activity started through it
     * adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mCtx;
    /**
     * Most of these rows are hidden in onCreateView and only made visible once setupHomepage or
     * the match task has data for them.
     */
    private RelativeLayout progressRel, teamTopRel, videoRel, newsRel,
            matchViewTableRel,supportRel, ticketRel,adLin;
    private TextView holderName, date, news, mReferee, video, winnerText;

    /**
     * firstLoad stays true until the first observer notification starts the download. hasPredictor
     * is decided in setupHomepage and read by the task and by onResume.
     */
    private boolean firstLoad, hasPredictor;

    private ImageView local, videoImg, ticketImg;

    /**
     * Predictor block: a predict button or two percentage bars whose heights scale with the
     * predictor stats.
     */
    private RelativeLayout predictRel, precentRel,homepreRel,awaypreRel;
    private Button predictBtn;
    private TextView predictTitle,homeVote,awayVote,homeName,awayName,homeprecent,awaypercent;
    private RelativeLayout voteRel;

    /**
     * Pie chart for fan vote results, drawn by setData once the user has voted or the match status
     * is not "1".
     */
    private PieChart mChart;

    /**
     * Assigned in setupHomepage only when predictor status is "true"; GotoPredict reads its id,
     * and hasPredictor is never true without it being set.
     */
    private PredictorLeague pLeague;

    /**
     * matchId comes from the "id" argument; leagueId is parsed from the match detail;
     * leagueGroupId is copied from the host before setupHomepage runs.
     */
    private String matchId, leagueId, leagueGroupId;

    /**
     * True from onCreate until onDestroy; both async tasks and the bottom page's finish callback
     * check it before touching the host or views.
     */
    private boolean isLive;

    private Bundle mBundle;
    /**
     * Team images that act as vote buttons until a vote is recorded.
     */
    private CircleImageView homeImg,awayImg;

    private Resources res;

    /**
     * Match JSON request address with token and country, used for the first load and again after a
     * successful vote.
     */
    private String url;

    private RecyclerView newsRecyclerView;


    /**
     * Team ids and colour strings are copied from the host activity in the match task. A colour
     * may be the text "null", which setData replaces with a resource colour.
     */
    private String aboveUrl, bottomUrl, team1_id, team2_id, team1_color1, team2_color1,token,country;

    /**
     * The calendar row is reused as a Head To Head entry when setupHomepage's conditions hold;
     * otherwise it stays hidden.
     */
    private RelativeLayout calendarRel,topVideoRel;
    private ImageView headImg;
    private TextView headTv;

    
    /**
     * ticket is a link opened from the ticket row, or "null" when there is none. attend comes from
     * "im_attending" and decides the check-in label.
     */
    private String leagueName, ticket, stadium;
    private boolean attend;

    private Button checkIn;

    /**
     * homepc and awaypc hold the latest predictor percentages. mBlockLevel is copied from the
     * host, and the value 3 makes onClick require premium.
     */
    private int homepc,awaypc,mBlockLevel;

    /**
     * Inline player for a type 6 campaign; videoUrl is also passed to the full-screen activity.
     */
    private VideoView videoPlayer;
    private ProgressBar videoPro;
    private String videoUrl;

    /**
     * Image options with a 500 ms fade-in, memory and disk caching, and the same placeholder
     * drawable while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions defaultOptions;
    
    private int sdk;

    /**
     * Read from match preferences in onCreate and set after a successful vote; together with
     * status it chooses between vote buttons and the results chart.
     */
    private boolean hasvoted;
    
    private PreferenceHelper prefHelper;

    /**
     * Cached root view so that onCreateView inflates only once and later returns the same tree
     * with its loaded content.
     */
    private View mView;

    private WebViewZoom topView, bottomView;

    /**
     * Kept so the previous helper's ads can be removed before a new helper fills adLin again.
     */
    private URAdviewHelper adView;

    private URMatchPreferenceHelper matchPref;
    
    private MatchViewPresenter mPresenter;

    /**
     * Runs when the campaign video is ready: hides the spinner, sets volume 0 on both channels so
     * autoplay is silent, disables looping and starts playback. Any exception is only printed.
     */
    MediaPlayer.OnPreparedListener PreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            try{
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    mp = new MediaPlayer();
                }
                videoPro.setVisibility(View.GONE);
                mp.setVolume(0, 0);
                mp.setLooping(false);
                mp.start();
            }catch(Exception e){
                e.printStackTrace();
            }

        }

    };
    
    /**
     * Does the setup that needs no views: reads the match id, gets a device token and locale
     * country, builds the request addresses, loads the saved vote flag and creates the presenter.
     * No request starts here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() must be non-null here; the application context is kept so it outlives the
        // activity.
        mCtx = getActivity().getApplicationContext();
        mBundle = getArguments();
        mDb = new DataBaseHelper(mCtx);
        res = mCtx.getResources();
        matchId = mBundle.getString("id");
        isLive = true;
        hasPredictor = false;
        firstLoad = true;
        token = OpenUDID_manager.getOpenUDID();
        // Two-letter country code of the current locale, such as "GB", appended to every request.
        country = this.getResources().getConfiguration().locale.getCountry();
        bottomUrl = "https://m.scorehub.example/app/match/content-below/"+matchId+"?token="+token+"&country="+country;
        aboveUrl = "https://m.scorehub.example/app/match/content-above/"+matchId+"?token="+token+"&country="+country;
        prefHelper = new PreferenceHelper(mCtx);
        // The stored device UUID is used when OpenUDID gives no id. The fallback covers url and
        // later requests, not aboveUrl and bottomUrl, which were built just above.
        if(token == null){
        	token =  prefHelper.GetDeviceUUID();
        }
        url = "https://www.scorehub.example/api/match/view2token/"+matchId+"?token="+token+"&country="+country;
        
        matchPref = new URMatchPreferenceHelper(mCtx);
        // Votes are remembered per match id, so reopening the same match shows the results instead
        // of the vote buttons.
        hasvoted = matchPref.hasVoted(matchId);

        defaultOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .cacheInMemory(true).showImageOnLoading(R.drawable.iteam)
                .showImageForEmptyUri(R.drawable.iteam)
                .showImageOnFail(R.drawable.iteam).cacheOnDisk(true).build();
        
        sdk = Build.VERSION.SDK_INT;
        // The presenter gets this fragment as its MatchView, so news arrives through
        // newsFeedReceived.
        mPresenter = new MatchViewPresenter(mCtx, this);
    }

    public void checkAndPost() {

    }

    /**
     * Clears firstLoad before starting the task. Later notifications, including those after
     * onResume registers the observer again, therefore do not reload the page.
     */
    private void SetupPageFromParent(){
        if(firstLoad){
            firstLoad = false;
            setupHomePageTask pageTask = new setupHomePageTask();
            pageTask.execute(url);
        }

    }

    /**
     * Presenter callback. An empty list changes nothing, and a non-empty one shows the news row
     * with a new adapter.
     */
    @Override
    public void newsFeedReceived(ArrayList<NewsFeed> newsList) {
        if(newsList.size() > 0){
            newsRecyclerView.setVisibility(View.VISIBLE);
            newsRecyclerView.setAdapter(new MatchNewsFeedAdapter(mCtx, newsList, new NewsFeedListener() {
                @Override
                public void onFeedItemSelected(NewsFeed newsFeedItem) {
                    // Items without a link ignore the tap; items with one open in WebViewActivity.
                    if(newsFeedItem.getLink() != null) {
                        Intent mIntent = new Intent(mCtx, WebViewActivity.class);
                        mIntent.putExtra("url", newsFeedItem.getLink());
                        mIntent.putExtra("title", "NewsWithFlurry");
                        // Required because mCtx is the application context, not an activity.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(mIntent);
                    }
                }
            }));

        }
    }

    /**
     * Inflates and wires the layout only on the first call. Later calls return the cached mView,
     * which onDestroyView has detached from its old parent.
     */
    @SuppressLint("ResourceAsColor")
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {

            mView =inflater.inflate(R.layout.league_home_page, container, false);
            progressRel = (RelativeLayout) mView.findViewById(R.id.league_home_progress_relative);
            teamTopRel = (RelativeLayout) mView.findViewById(R.id.league_home_time);
            topView = (WebViewZoom) mView.findViewById(R.id.league_home_top_webview);
            bottomView = (WebViewZoom) mView.findViewById(R.id.league_home_bottom_webview);
            date = (TextView) mView.findViewById(R.id.league_from_to);
            news = (TextView) mView.findViewById(R.id.league_home_news_text);
            holderName = (TextView) mView.findViewById(R.id.league_trophy);

            newsRecyclerView = (RecyclerView) mView.findViewById(R.id.match_news_top_scroll);

            local = (ImageView) mView.findViewById(R.id.league_from_to_id);
            winnerText=(TextView)mView.findViewById(R.id.league_winner_text);
            matchViewTableRel = (RelativeLayout) mView.findViewById(R.id.league_table_trophy);
            // The table row is hidden and never shown again in this class, but its click still
            // routes to the league table.
            matchViewTableRel.setVisibility(View.GONE);

            videoRel = (RelativeLayout) mView.findViewById(R.id.team_home_videoRel);
            videoImg = (ImageView) mView.findViewById(R.id.team_home_video_image);
            video = (TextView) mView.findViewById(R.id.team_home_video_text);
            checkIn = (Button) mView.findViewById(R.id.checkinButton);


            newsRel = (RelativeLayout) mView.findViewById(R.id.league_home_news);
            RelativeLayout trophyRel = (RelativeLayout) mView.findViewById(R.id.league_home_trophy);
            RelativeLayout teamsRel = (RelativeLayout) mView.findViewById(R.id.league_home_teams);
            RelativeLayout matchARel = (RelativeLayout) mView.findViewById(R.id.team_home_match_a);
            RelativeLayout matchBRel = (RelativeLayout) mView.findViewById(R.id.team_home_match_b);
            newsRel.setVisibility(View.GONE);
            supportRel = (RelativeLayout) mView.findViewById(R.id.team_home_suportRel);
            mReferee = (TextView) mView.findViewById(R.id.team_home_support_text);
            ImageView supportImage = (ImageView) mView.findViewById(R.id.team_home_support_image);

            RelativeLayout socialRel = (RelativeLayout) mView.findViewById(R.id.team_home_socialRel);
            ticketRel = (RelativeLayout) mView.findViewById(R.id.team_home_ticketRel);
            ticketImg = (ImageView) mView.findViewById(R.id.team_home_ticket_image);

             predictRel = (RelativeLayout) mView.findViewById(R.id.match_predictRel);
             precentRel = (RelativeLayout) mView.findViewById(R.id.predictprecent);
             predictBtn = (Button) mView.findViewById(R.id.predictButton);
             homeprecent = (TextView) mView.findViewById(R.id.homeprecent);
             awaypercent = (TextView) mView.findViewById(R.id.awayprecent);
             homepreRel = (RelativeLayout) mView.findViewById(R.id.homepreRel);
             awaypreRel = (RelativeLayout) mView.findViewById(R.id.awaypreRel);
             adLin = (RelativeLayout) mView.findViewById(R.id.league_home_page_adtech);
             predictTitle = (TextView) mView.findViewById(R.id.matchpredicttxt);
             mChart = (PieChart) mView.findViewById(R.id.matchhomechart);
             homeName = (TextView) mView.findViewById(R.id.matchwtvote);
             awayName = (TextView) mView.findViewById(R.id.matchhatvote);
             voteRel = (RelativeLayout) mView.findViewById(R.id.matchpredictprecentvote);
             homeVote = (TextView) mView.findViewById(R.id.matchhomeprecentvote);
             awayVote = (TextView) mView.findViewById(R.id.matchawayprecentvote);

             homeImg = (CircleImageView)mView.findViewById(R.id.matchvotehomeimg);
             awayImg = (CircleImageView)mView.findViewById(R.id.matchvoteawayimg);

            calendarRel = (RelativeLayout)mView.findViewById(R.id.team_home_calenderRel);

            videoPlayer = (VideoView)mView.findViewById(R.id.home_page_video_view);
            topVideoRel = (RelativeLayout)mView.findViewById(R.id.video_rel_home);
            videoPro = (ProgressBar) mView.findViewById(R.id.vidoe_home_progress);
            
            headTv =  (TextView)mView.findViewById(R.id.team_home_calendar_text);
            headImg = (ImageView) mView.findViewById(R.id.team_home_calender_image);

            // The base implementation's return value is discarded; mView is what gets returned.
            super.onCreateView(inflater, container, savedInstanceState);
            
            supportImage.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconwhistle));
            calendarRel.setVisibility(View.GONE);
            predictRel.setVisibility(View.GONE);

            checkIn.setVisibility(View.GONE);
            ticketRel.setVisibility(View.GONE);
            supportRel.setVisibility(View.GONE);
            socialRel.setVisibility(View.GONE);
            teamsRel.setVisibility(View.GONE);
            teamTopRel.setVisibility(View.GONE);

            matchARel.setVisibility(View.GONE);
            matchBRel.setVisibility(View.GONE);
            videoRel.setVisibility(View.GONE);
            winnerText.setVisibility(View.GONE);
            topVideoRel.setVisibility(View.GONE);
            predictTitle.setVisibility(View.GONE);

            voteRel.setVisibility(View.GONE);
            // Before API 21 the top web view starts hidden and is shown by onPageFinished in
            // setUpView.
            if(prefHelper.getSdkVersion() < 21){
                topView.setVisibility(View.GONE);
            }




            // These views route to onClick, which dispatches on view id. The referee, check-in and
            // Head To Head rows get their own listeners in setupHomepage.
            homeImg.setOnClickListener(this);
            awayImg.setOnClickListener(this);

            trophyRel.setOnClickListener(this);
            ticketRel.setOnClickListener(this);
            teamTopRel.setOnClickListener(this);
            videoRel.setOnClickListener(this);
            newsRel.setOnClickListener(this);
            predictRel.setOnClickListener(this);
            predictBtn.setOnClickListener(this);
            matchViewTableRel.setOnClickListener(this);
          
            // Horizontal list with reverse layout, passed to the constructor and set again, with
            // stackFromEnd also enabled.
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,true);
            llm.setReverseLayout(true);
            llm.setStackFromEnd(true);
            newsRecyclerView.setLayoutManager(llm);

            // Tapping the inline campaign video continues it in the full-screen activity.
            topVideoRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayVideoInActivity();
                }
            });
        }
        return mView;
    }
    
    /**
     * Sends the video URL and the current position in milliseconds as a string. For example, 12.5
     * s into playback sends "12500".
     */
    private void PlayVideoInActivity(){
        int pos = videoPlayer.getCurrentPosition();
        Intent mIntent = new Intent(mCtx, NativeVideoFullScreenActivity.class);
        mIntent.putExtra("url", videoUrl);
        mIntent.putExtra("position", Integer.toString(pos));
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION );
        mCtx.startActivity(mIntent);
    }
    

    /**
     * Configures both web views, sets URL routing and loads bottomUrl one second later. It runs
     * every time the match task completes, so a vote reload loads the bottom page again.
     */
    @SuppressWarnings("deprecation")
	private void setUpView(){
        topView.getSettings().setJavaScriptEnabled(true);
        // The plugin state is only set below API 18, where WebSettings still acts on it.
        if(sdk < 18){
            topView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        topView.getSettings().setLoadWithOverviewMode(true);
        // The top view keeps the page at view width; the bottom view below uses a wide viewport
        // with built-in zoom controls.
        topView.getSettings().setUseWideViewPort(false);

        // Link navigation is handed to WebViewHandler. Its loadPage result is returned, and true
        // means the web view does not load the URL itself.
        topView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                WebViewHandler urlHandler = new WebViewHandler(mCtx, url);
                return urlHandler.loadPage();
            }

            // Before API 21 the top page is hidden while it loads and shown again when it
            // finishes.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(prefHelper.getSdkVersion() < 21){
                    view.setVisibility(View.INVISIBLE);
                }
            }


            public void onPageFinished(WebView view, String url) {
                if(prefHelper.getSdkVersion() < 21){
                    view.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.VISIBLE);
                }


            }
        });
        bottomView.getSettings().setJavaScriptEnabled(true);
        if(sdk < 18){
            bottomView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        bottomView.getSettings().setLoadWithOverviewMode(true);
        bottomView.getSettings().setUseWideViewPort(true);
        bottomView.getSettings().setBuiltInZoomControls(true);

        // When the bottom page enters full-screen video, the URI is read from VideoView's private
        // mUri field by reflection and opened with ACTION_VIEW. Any failure, such as the field
        // being absent, is only printed.
        bottomView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                super.onShowCustomView(view, callback);

                // open the embedded video's URI in an external player
                if (view instanceof FrameLayout) {
                    FrameLayout frame = (FrameLayout) view;
                    if (frame.getFocusedChild() instanceof VideoView) {
                        VideoView video = (VideoView) frame.getFocusedChild();
                        try {
                            Field field = VideoView.class.getDeclaredField("mUri");
                            field.setAccessible(true);
                            Uri videoUrl = (Uri) field.get(video);
                            Intent i = new Intent();
                            i.setData(videoUrl);
                            i.setAction(android.content.Intent.ACTION_VIEW);
                            // Uses the fragment's own startActivity, so the host activity starts
                            // it and no new-task flag is added.
                            startActivity(i);
                        }  catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        bottomView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Links starting with "xfb" are consumed by returning true and passed to
                // checkAndPost; all other links go through WebViewHandler.
                if(url.startsWith("xfb")) {
                    checkAndPost();
                    return true;
                } else {
                    WebViewHandler urlHandler = new WebViewHandler(mCtx, url);
                    return urlHandler.loadPage();
                }
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
            // Tells the host the home page has loaded, but only while this fragment is alive; the
            // cast needs a MatchTabsActivity host.
            public void onPageFinished(WebView view, String url) {
                if(isLive){
                    ((MatchTabsActivity) getActivity()).homePageLoaded = true;
                }
            }
        });

        // The Handler binds to the calling thread's looper. Here that is the main thread, because
        // the call comes from onPostExecute, so the delayed load runs 1000 ms later on that
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomView.loadUrl(bottomUrl); 

            }
        }, 1000);

    }

    /**
     * Removes the cached root from its old container, so onCreateView can return it into a new
     * container without an "already has a parent" error.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mView.getParent() != null)
            ((ViewGroup) mView.getParent()).removeView(mView);
    }

    /**
     * Fills the sections driven by the match detail object. Fields are read in order, and any
     * exception stops the remaining steps and is only logged. The spinner is hidden afterwards in
     * every case except a null argument, which returns before that.
     */
    private  void setupHomepage(JSONObject result) {
        if (result == null) {
            return;
        }
        Campaign mCampaign = null;
        String status = "0";
        try {

            ticket = result.getString("tickets");
            stadium = result.getString("stadium_name");
            String reffereeName;
            // The numeric status becomes a string, for example 1 becomes "1", and the check-in and
            // broadcaster logic compare it as such.
            status = Integer.toString(result.getInt("status"));
            leagueId = Integer.toString(result.getInt("league_id"));

            reffereeName = result.getString("referee_name");

            League league = mDb.getLeague(leagueId);

            // getString returns the text "null" for a JSON null, which is what this and the later
            // "null" comparisons test for.
            if (!reffereeName.equals(new String("null"))) {
                supportRel.setVisibility(View.VISIBLE);
                mReferee.setText(reffereeName);
                supportRel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((MatchTabsActivity) getActivity())
                                .viewReferee();
                    }
                });

            } else {
                supportRel.setVisibility(View.GONE);
            }
            teamTopRel.setVisibility(View.VISIBLE);
            // Weather may be a JSON array or an object; the branch further down decides which by
            // type.
            Object weather = result.get("weather");
            date.setText(stadium);
            
            // The Head To Head entry appears only when isSamgSungVerison() is true, the league id
            // matches this value and both host squads are non-empty. The squads are passed on as
            // JSON text.
            if (prefHelper.isSamgSungVerison() && leagueId.equals("1644") && 
            		((MatchTabsActivity)getActivity()).team1_Squad.length() > 0 && 
            		((MatchTabsActivity)getActivity()).team2_Squad.length() > 0) {
				final String squad1 = ((MatchTabsActivity)getActivity()).team1_Squad.toString();
				final String squad2 = ((MatchTabsActivity)getActivity()).team2_Squad.toString();
				calendarRel.setVisibility(View.VISIBLE);
				headTv.setText("Head To Head");
				Drawable imgDrawable = ContextCompat.getDrawable(mCtx,
				        R.drawable.menu_icon_teams);
				headImg.setImageDrawable(imgDrawable);
				calendarRel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(mCtx, PlayerHeadToHeadActivity.class);
						mIntent.putExtra("league_id", leagueId);
						mIntent.putExtra("team1_squad", squad1);
						mIntent.putExtra("team2_squad", squad2);
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(mIntent);
					}
				});
			}	

            // hasPredictor becomes true only when predictor status is "true" and the predictor
            // league id equals leagueId. For league "19" isRWCKnockOutMatch must also hold, and it
            // relies on leagueGroupId set by the task beforehand.
            PredictorHelper predictor = new PredictorHelper(mCtx);

            if (predictor.getPredictorStatus().equals("true")) {
                pLeague = predictor.GetPredictorLeague();
                if (pLeague.getPredictorId().equals(leagueId)) {
                    hasPredictor = true;
                    if (leagueId.equals("19") && !isRWCKnockOutMatch()) {
                        hasPredictor = false;
                    }
                } else {
                    hasPredictor = false;
                }
            } else {
                hasPredictor = false;
            }

            // The short name is used only when it is not "null" and is longer than two characters.
            // For example, "AB" falls back to the full name, while "ABC" is kept.
            String shortName = league.getShort_name();
            if (!shortName.equals(new String("null"))) {
                if (shortName.length() > 2) {
                    leagueName = shortName;
                } else {
                    leagueName = league.getName();
                }
            } else {
                leagueName = league.getName();
            }
            holderName.setText(leagueName);

            // Only status "1" changes the check-in label: "Checked in" and disabled when
            // attending, otherwise the login string.
            if (status.equals("1")) {
                if (attend) {
                    checkIn.setText("Checked in");
                    checkIn.setEnabled(false);
                } else {
                    checkIn.setText(mCtx.getResources().getString(
                            R.string.loginfacebook));
                }
            }
            checkIn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkAndPost();
                }
            });


            // An array means no weather and shows a map pin. An object shows its icon and prefixes
            // the temperature, so temp "18" and stadium "Park" display " 18 °C, Park".
            if (weather instanceof JSONArray) {
                local.setImageDrawable(ContextCompat.getDrawable(mCtx,
                        R.drawable.liconmappin));
            } else {
                JSONObject w_result = (JSONObject) weather;
                String icon = w_result.getString("icon");
                String temp = w_result.getString("temp");
                date.setText(String.format(" %s °C, %s", temp, stadium));
                ImageLoader.getInstance().displayImage(icon, local);
                teamTopRel.setPadding(10, 10, 0, 10);
                local.setPadding(10, 0, 0, 0);

            }

            // The ticket row is shown for any value other than "null"; tapping it opens that value
            // as a URL.
            if (!ticket.equals(new String("null"))) {
                ticketRel.setVisibility(View.VISIBLE);
                ticketImg.setImageDrawable(ContextCompat.getDrawable(mCtx,
                        R.drawable.teamticket));
            }

            // A missing "campaign" object throws here, so the campaign slot and broadcaster row
            // are skipped.
            String homeAboveCampaignKey = result.getJSONObject("campaign").getString("Home_html_above");
            JSONArray campJSONBody = URAllCampaigns.getInstance().getAllCampaigns();


            if(!homeAboveCampaignKey.equals(new String( "null"))){
                CampaignHelper campaignHelper = new CampaignHelper(mCtx, campJSONBody);
                mCampaign = campaignHelper.getCampainObjectForAll(homeAboveCampaignKey);
            }
            // With no campaign the top page loads aboveUrl. Type 1 loads the first HTML banner as
            // data, or aboveUrl when there is none. Type 2 fills adLin only if an ad is set. Type
            // 6 plays the first video source. Any other type loads aboveUrl. With types 2 and 6
            // the top web view loads nothing.
            if (mCampaign == null) {
                topView.loadUrl(aboveUrl);
            } else {

                if (mCampaign.getType() == 1) {
                    JSONArray htmlBannerArray = mCampaign
                            .getInternalArr();
                    if (htmlBannerArray.length() > 0) {
                        JSONObject singleObject = htmlBannerArray
                                .getJSONObject(0);
                        topView.loadDataWithBaseURL(
                                null,
                                singleObject.getString("html"),
                                "text/html", "UTF-8", null);
                    }else{
                        topView.loadUrl(aboveUrl);
                    }

                }else if (mCampaign.getType() == 2) {
                    if(mCampaign.isAdSet()) {

                        // setupHomepage runs again after each vote, so the previous helper's ads
                        // are removed first to avoid stacking.
                        if (adView != null) {
                            adView.RemoveAllAds();

                        }

                        adView = new URAdviewHelper(mCtx, mCampaign, getActivity());
                        adView.GetAdsFromHelpler(adLin);
                    }
                }else if (mCampaign.getType() == 6){
                    if(mCampaign.getVideoSource().length > 0){
                        videoUrl = mCampaign.getVideoSource()[0].getVideo_url();
                        topVideoRel.setVisibility(View.VISIBLE);
                        // setVideoPath starts preparing, and playback itself begins in
                        // PreparedListener once preparation completes.
                        videoPlayer.setVideoPath(videoUrl);
                        videoPlayer.setOnPreparedListener(PreparedListener);
                    }
                }
                else{
                    topView.loadUrl(aboveUrl);
                }
            }

            // Broadcaster names are joined with commas, so ["A","B","C"] gives "A,B,C". The row is
            // shown only when the list is non-empty and status is not "4".
            String startFrom = "";

            JSONArray broadcasters = result.getJSONArray("broadcasters");
            if (broadcasters.length() > 0) {
                if (!status.equals("4")) {
                    for (int i = 0; i < broadcasters.length(); i++) {
                        if (i > 0) {
                            startFrom += ("," + broadcasters.getString(i));
                        } else {
                            startFrom = broadcasters.getString(0);
                        }
                    }
                    videoRel.setVisibility(View.VISIBLE);
                    video.setText(startFrom);
                    videoImg.setImageDrawable(ContextCompat.getDrawable(mCtx,
                            R.drawable.liconvideos));
                }
            }

        } catch (Exception e) {

            Log.d("Setup Match Exception", "Match Home Page Exception called:" + e.toString());

        }
        // Hides the spinner even after an exception, so a partial page is still shown.
        progressRel.setVisibility(View.GONE);
    }

    /**
     * Opens the predictor screen for the predictor league. pLeague is set whenever hasPredictor is
     * true, and the predictor row is only shown then.
     */
    public void GotoPredict() {
        Intent predictIntent = new Intent(mCtx,
                PredictorTabsActivity.class);
        predictIntent.putExtra("id", pLeague.getPredictorId());
        predictIntent.putExtra("predict", true);
        predictIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(predictIntent);
    }

    /**
     * Fragment has no such callback, so this runs only when something calls it. Back first steps
     * back in the top page's history, then in the bottom page's, and otherwise goes to the
     * activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (topView != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && topView.canGoBack()) {
                topView.goBack();
                return true;
            }
        }
        if (bottomView != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && bottomView.canGoBack()) {
                bottomView.goBack();
                return true;
            }
        }
        return getActivity().onKeyDown(keyCode, event);
    }
    

    /**
     * Stops the inline campaign video whenever the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.stopPlayback();
    }
    /**
     * Pauses each web view by calling WebView.onPause through reflection, each in its own try so
     * one failure does not skip the other.
     */
    @Override
    public void onPause() {
    	super.onPause();
    	// pause both web views through reflection
    	try {
    		Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(bottomView, (Object[]) null);

        }
        catch(ClassNotFoundException cnfe)
        {
        	cnfe.printStackTrace();
        }
        catch(NoSuchMethodException nsme)
        {
        	nsme.printStackTrace();
        }
        catch(InvocationTargetException ite)
        {
        	ite.printStackTrace();
        }
        catch (IllegalAccessException iae)
        {
        	iae.printStackTrace();
        }
        
        try {
    		Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(topView, (Object[]) null);

        }
        catch(ClassNotFoundException cnfe)
        {
        	cnfe.printStackTrace();
        }
        catch(NoSuchMethodException nsme)
        {
        	nsme.printStackTrace();
        }
        catch(InvocationTargetException ite)
        {
        	ite.printStackTrace();
        }
        catch (IllegalAccessException iae)
        {
        	iae.printStackTrace();
        }

        // When isSamgSungVerison() is true, transient audio focus is requested on the music
        // stream, which asks other players to pause. Focus changes are ignored.
        if (prefHelper.isSamgSungVerison()) {
        	AudioManager audioManager = (AudioManager) mCtx.getSystemService(Context.AUDIO_SERVICE);
    		audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {

    		    @Override
    		    public void onAudioFocusChange(int focusChange) {

    		    }
    		  }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);	
		}    
    }
    
    @SuppressWarnings("unused")
	private boolean isSubsetOf(Collection<String> subset,
            Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the login activity with an empty "comment" extra, started through the fragment rather
     * than mCtx.
     */
    public void login() {
        Intent in = new Intent(mCtx, FaceBookLoginActivity.class);
        in.putExtra("comment", "");
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    /**
     * Reports the tab view to the host's tracking, using the host's base string plus "Home Page".
     * On the first resume hasPredictor is still false because setupHomepage has not run, so the
     * predictor refresh happens only on later resumes.
     */
    @Override
    public void onResume() {

        super.onResume();
        ((MatchTabsActivity) getActivity())
                .trackTab(((MatchTabsActivity) getActivity())
                        .getBaseTrackStr() + "Home Page");
        if(hasPredictor){
            // This request omits the country parameter and is fetched without headers by
            // MatchTokenDownloaderTask.
            String urlString = "https://www.scorehub.example/api/match/view2token/" + matchId
                    + "?token=" + token;
            MatchTokenDownloaderTask mTask = new MatchTokenDownloaderTask();
            mTask.execute(urlString);

        }
        // The fragment registers as an observer on every resume and is removed in onDestroy;
        // the firstLoad guard keeps repeated notifications from reloading the page.
        URMatchDataObserver.getInstance().addObserver(this);
    }

    /**
     * Feeds the pie chart two slices, home then away, labelled "0" and "1". With percent values
     * on, the chart shows each slice's share of the total, so 60 and 40 give 60% and 40%, and 3
     * and 1 would give 75% and 25%.
     */
    private void setData(float hper,float aper) {


        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        yVals1.add(new Entry( hper, 0));
        yVals1.add(new Entry( aper, 1));

        for (int i = 0; i < 2  ; i++) {
            xVals.add(Integer.toString(i));


        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Team colours are strings such as "#FF0000". A "null" value uses the pie resource colour,
        // and a string Color.parseColor rejects throws, is printed, and stops the colours after it
        // from being added.
        try{
            if(team1_color1.equals(new String("null"))){
                colors.add(mCtx.getResources().getColor(R.color.piegreen));
            }else{
                colors.add(Color.parseColor(team1_color1));
            }

            if(team2_color1.equals(new String("null"))){
                colors.add(mCtx.getResources().getColor(R.color.pieblue));
            }else{
                colors.add(Color.parseColor(team2_color1));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // Slice labels are transparent; the percentages are shown instead by homeVote and
        // awayVote.
        data.setValueTextColor(Color.TRANSPARENT);

        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Appends the team id to a fixed image path; the image is shown on the vote buttons.
     */
    private String getTeamPictureUrl(String id){
        String url = "https://www.scorehub.example/images/entities/2/5/"+id;
        return url;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * After isLive is cleared, pending task results and the bottom page callback do nothing.
     * Removing the observer stops further update calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isLive = false;
        URMatchDataObserver.getInstance().deleteObserver(this);
    }

    /**
     * When mBlockLevel is 3 and the user is not premium, every tap routed here is ignored.
     * Otherwise the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if(mBlockLevel == 3){
            if(!prefHelper.checkIfPremium()){
                return;
            }

        }

        if(viewId == R.id.matchvotehomeimg){

            sendVoteToServer(team1_id);

        }else if(viewId == R.id.matchvoteawayimg){

            sendVoteToServer(team2_id);

        }else if (viewId == R.id.league_home_trophy) {
            Intent leagueIntent = new Intent(mCtx, LeagueTabsActivity.class);
            // The league screen opens only once leagueName is known and is not "N/A".
            if (leagueName != null && !leagueName.equals(new String("N/A"))) {
                leagueIntent.putExtra("league_id", leagueId);
                leagueIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(leagueIntent);
            }

        } else if (viewId == R.id.team_home_ticketRel) {

            Intent singleNewsIntent = new Intent(mCtx,
                    WebViewActivity.class);
            singleNewsIntent.putExtra("url", ticket);
            singleNewsIntent.putExtra("title",
                    "Score Hub");
            singleNewsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(singleNewsIntent);
        } else if (viewId == R.id.league_home_time) {

            // The venue row opens a location page for this match in WebViewActivity, titled with
            // the stadium name.
            String locationStr = "https://m.scorehub.example/app/match/location/"
                    + matchId;

            Intent singleNewsIntent = new Intent(mCtx,
                    WebViewActivity.class);
            singleNewsIntent.putExtra("url", locationStr);
            singleNewsIntent.putExtra("title", stadium + " | Score Hub");
            singleNewsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(singleNewsIntent);
        } else if (viewId == R.id.team_home_videoRel) {

            String urlString = "https://m.scorehub.example/app/match/broadcasters/"
                    + matchId;

            Intent singleNewsIntent = new Intent(mCtx,
                    WebViewActivity.class);
            singleNewsIntent.putExtra("url", urlString);
            singleNewsIntent.putExtra("title",
                    "Score Hub");
            singleNewsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(singleNewsIntent);
        } else if(viewId == R.id.league_home_news){
            Intent newsIntent = new Intent(mCtx,
                SingleNewsActivity.class);
            newsIntent.putExtra("news_type","match_news");
            newsIntent.putExtra("id", matchId);
            newsIntent.putExtra(" news",((MatchTabsActivity) getActivity()).news);
            newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(newsIntent);
        } else if(viewId == R.id.match_predictRel){
             GotoPredict();
        }else if(viewId == R.id.predictButton){
             GotoPredict();
        }else if(viewId == R.id.league_table_trophy){

            Intent leagueTableIntent = new Intent(mCtx,
                    URLeagueTableActivity.class);
            leagueTableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            leagueTableIntent.putExtra("league_id", leagueId);
            mCtx.startActivity(leagueTableIntent);
        }


    }
    /**
     * Posts a vote for the given team id. Errors are ignored. A response whose "result" is true
     * repeats the match download and records the vote for this match. The download finishes later,
     * so its results branch sees hasvoted as true.
     */
    private void sendVoteToServer(String id){

        PostWithVolley voleyTask = new PostWithVolley();
        VolleyPostResponseListener voleyResponse = new VolleyPostResponseListener() {

            @Override
            public void requestEndedWithError(VolleyError error) {

            }

            @Override
            public void requestCompleted(String response) {
                try
                {
                    JSONTokener jsonToken = new JSONTokener(response);
                    JSONObject objPost = new JSONObject(jsonToken);
                    boolean voteSuccess = objPost.getBoolean("result");
                    if(voteSuccess){
                        setupHomePageTask pageTask = new setupHomePageTask();
                        pageTask.execute(url);
                        hasvoted = true;
                        matchPref.addVote(matchId);
                    }


                } catch (Exception e) {
                    Log.d("JSONException", "Posting update match status");
                }
            }
        };

        String urlString = "https://www.scorehub.example/api/match/team-vote/"
                + matchId + "?team_id=" + id + "&token=" + token +"&country="+country;

        voleyTask.SendPost(mCtx, urlString,null, voleyResponse);
    }

    /**
     * Downloads the match JSON on a background thread and builds the page in onPostExecute on the
     * main thread. A null result or a destroyed fragment makes it do nothing.
     */
    private class setupHomePageTask extends
            AsyncTask<String, Void, JSONObject> {

        private HttpJsonHelper httpJsonHelper;

        public setupHomePageTask() {

            httpJsonHelper = new HttpJsonHelper();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            return this.httpJsonHelper.getJSONObjectAt(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            
            if (result == null) {
                return;
            }

            if(!isLive) return;
            // processing jsonObject query data


            try {

                news.setText(res.getString(R.string.latestmatchnews));

                attend = result.getBoolean("im_attending");

                JSONObject matchDetail = ((MatchTabsActivity) getActivity()).getMatchDetail();
                // Without match detail from the host the page stays as it is. The spinner also
                // stays, because setupHomepage is not reached.
                if(matchDetail == null) return;
                team1_color1 = matchDetail.getString("team1_colour1");
                team2_color1 = matchDetail.getString("team2_colour1");
                team1_id = ((MatchTabsActivity) getActivity()).team1_id;
                team2_id = ((MatchTabsActivity) getActivity()).team2_id;
                // The news request goes out before the page is built; its result comes back
                // through newsFeedReceived.
                mPresenter.getMatchNewsFeed(team1_id,team2_id,true,new JSONArray());

                String team1_name = ((MatchTabsActivity) getActivity()).team1_name;
                String team2_name = ((MatchTabsActivity) getActivity()).team2_name;

                // leagueGroupId and mBlockLevel are copied before setupHomepage, because
                // isRWCKnockOutMatch reads leagueGroupId there and onClick reads mBlockLevel.
                leagueGroupId = Integer.toString(((MatchTabsActivity) getActivity()).leagueGroupId);
                mBlockLevel = ((MatchTabsActivity) getActivity()).mBlockLevel;

                String status = ((MatchTabsActivity) getActivity()).status;
                setupHomepage(matchDetail);
                setUpView();
                if(hasPredictor){
                    // Shows percentages when "pselection_on" is present. Otherwise the predict
                    // button shows only for host status "1", and the percentages show for any
                    // other status.
                    if(result.has("pselection_on")){
                        predictBtn.setVisibility(View.GONE);
                        precentRel.setVisibility(View.VISIBLE);
                    }else{
                        if (((MatchTabsActivity) getActivity()).status.equals("1")){
                            predictBtn.setVisibility(View.VISIBLE);
                            precentRel.setVisibility(View.GONE);
                        }else{
                            predictBtn.setVisibility(View.GONE);
                            precentRel.setVisibility(View.VISIBLE);
                        }
                    }

                    if(result.has("predictor")){
                        try{

                            JSONObject predictStats = result.getJSONObject("predictor").getJSONObject("stats");
                            homepc = predictStats.getInt("home_pc");
                            awaypc = predictStats.getInt("away_pc");

                            String homestr = Integer.toString(homepc)+"%";
                            String awaystr = Integer.toString(awaypc)+"%";

                            homeprecent.setText(homestr);
                            awaypercent.setText(awaystr);

                            // Bar height in pixels is the percentage times 1.6, so 55% gives 88
                            // and 100% gives 160.
                            homepreRel.getLayoutParams().height = (int) (homepc*1.6);
                            awaypreRel.getLayoutParams().height = (int) (awaypc*1.6);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                    if(hasPredictor){
                        predictRel.setVisibility(View.VISIBLE);

                    }

                }else{
                    // Without a "vote.stats" object this throws, the error is logged, and the vote
                    // panel stays hidden.
                    JSONObject voteObj = result.getJSONObject("vote");
                    JSONObject stats = voteObj.getJSONObject("stats");
                    homeName.setText(team1_name);
                    awayName.setText(team2_name);

                    voteRel.setVisibility(View.VISIBLE);
                    
                    predictTitle.setVisibility(View.VISIBLE);

                    // Results are shown when the host status is not "1" or a vote is recorded.
                    // Otherwise the team images are shown as vote buttons.
                    boolean displayAll = false;
                    if(!"1".equals(status)){
                        displayAll = true;
                    }
                    
                    if(!hasvoted && !displayAll){
                        
                        String hurl = getTeamPictureUrl(team1_id);
                        String aurl = getTeamPictureUrl(team2_id);
                        ImageLoader.getInstance().displayImage(hurl, homeImg,defaultOptions);
                        ImageLoader.getInstance().displayImage(aurl, awayImg,defaultOptions);
                        homeVote.setVisibility(View.GONE);
                        awayVote.setVisibility(View.GONE);
                        mChart.setVisibility(View.GONE);
                        homeImg.setVisibility(View.VISIBLE);
                        awayImg.setVisibility(View.VISIBLE);
                    }else{
                        homeVote.setVisibility(View.VISIBLE);
                        awayVote.setVisibility(View.VISIBLE);
                        mChart.setVisibility(View.VISIBLE);
                        predictTitle.setText(R.string.fan_think);

                        homeImg.setVisibility(View.GONE);
                        awayImg.setVisibility(View.GONE);

                        int homeper = stats.getInt("home_pc");
                        int awayper = stats.getInt("away_pc");

                        String homestr = Integer.toString(homeper)+"%";
                        String awaystr = Integer.toString(awayper)+"%";

                        homeVote.setText(homestr);
                        awayVote.setText(awaystr);

                        // Hole radius 38 with a transparent ring out to 41, rotated 89 degrees,
                        // touch rotation off, and a 1000 ms Y animation. Values are shown as
                        // percentages.
                        mChart.setUsePercentValues(true);
                        mChart.setDescription("");

                        mChart.setDrawHoleEnabled(true);
                        mChart.setHoleColorTransparent(true);

                        mChart.setTransparentCircleColor(Color.WHITE);
                        mChart.setHoleRadius(38f);
                        mChart.setTransparentCircleRadius(41f);

                        mChart.setDrawCenterText(false);

                        mChart.setRotationAngle(89f);
                        // disable rotation of the chart by touch
                        mChart.setRotationEnabled(false);


                        setData(homeper,awayper);


                        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
                        Legend l = mChart.getLegend();
                        l.setEnabled(false);
                    }
                    
                    
                   
                }

            } catch (JSONException e) {
                Log.d("Get Token Error", "HttpJsonHelper get match token data error: "+e.toString());
            }

        }
    }
    
    /**
     * Refreshes only the predictor block from onResume, with the same button and bar rules as the
     * match task. It requests without headers and leaves the vote panel alone.
     */
    private class MatchTokenDownloaderTask extends
            AsyncTask<String, Void, JSONObject> {

        private HttpJsonHelper httpJsonHelper;

        public MatchTokenDownloaderTask() {

            httpJsonHelper = new HttpJsonHelper();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            return this.httpJsonHelper.getJSONObjectAtNoHeader(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result == null) {
                return;
            }

            // A result arriving after onDestroy is dropped before any view or host access.
            if(!isLive) return;
            // processing jsonObject query data
            if(result.has("pselection_on")){
                        predictBtn.setVisibility(View.GONE);
                        precentRel.setVisibility(View.VISIBLE);
                    }else{
                        if (((MatchTabsActivity) getActivity()).status.equals("1")){
                            predictBtn.setVisibility(View.VISIBLE);
                            precentRel.setVisibility(View.GONE);
                        }else{
                            predictBtn.setVisibility(View.GONE);
                            precentRel.setVisibility(View.VISIBLE);
                        }
                    }

                    if(result.has("predictor")){
                        try{

                            JSONObject predictStats = result.getJSONObject("predictor").getJSONObject("stats");
                            homepc = predictStats.getInt("home_pc");
                            awaypc = predictStats.getInt("away_pc");

                            String homestr = Integer.toString(homepc)+"%";
                            String awaystr = Integer.toString(awaypc)+"%";

                            homeprecent.setText(homestr);
                            awaypercent.setText(awaystr);

                            homepreRel.getLayoutParams().height = (int) (homepc*1.6);
                            awaypreRel.getLayoutParams().height = (int) (awaypc*1.6);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                    if(hasPredictor){
                        predictRel.setVisibility(View.VISIBLE);

                    }
        }
    }

    /**
     * True when the stored group type for leagueGroupId is any of "1" to "7", or when matchId
     * equals this value. For example, "3" gives true, while "8" gives false unless the id matches.
     * Any exception, such as a null type, gives false.
     */
    private boolean isRWCKnockOutMatch(){
        try {
            String round = mDb.getLeagueGroupType(leagueGroupId);
            if(round.equals("1")) return true;

            if(round.equals("2"))return true;

            if(round.equals("3"))return true;

            if(round.equals("4"))return true;

            if(round.equals("5"))return true;

            if(round.equals("6"))return true;

            if(round.equals("7"))return true;

            if(matchId.equals("2924"))return true;

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;


    }

    /**
     * Any notification starts the first load; the observable and data arguments are ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        SetupPageFromParent();

    }
}
