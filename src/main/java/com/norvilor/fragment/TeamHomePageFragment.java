/*
 * Builds a team's home page from the team id in the host activity's intent. onCreate composes the
 * page URLs and sends a news request whose answer fills a horizontal news list, while onCreateView
 * inflates the layout once and hides every optional section. When the team data singleton notifies
 * this fragment (registered in onResume, removed in onDestroy), update starts a task whose
 * main-thread step reads team details and matches from the TeamTabsActivity host. That step
 * reveals the supporters, social, ticket, video and campaign video rows, fills up to two fixture
 * rows and the calendar row, then loads the top web view. Adding matches to the calendar runs from
 * a confirmation dialog, through a permission check and request, to onRequestPermissionsResult.
 */
package com.norvilor.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.NativeVideoFullScreenActivity;
import com.norvilor.activity.NewsActivity;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.adapter.NewsTopRecyclerViewAdapter;
import com.norvilor.data.URTeamDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.CalenderHelper;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.model.BaseNews;
import com.norvilor.model.Campaign;
import com.norvilor.model.Match;
import com.norvilor.model.TeamCampaign;
import com.norvilor.model.WebViewHandler;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.utility.WebViewZoom;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Observer so the team data singleton can trigger the page fill. The host must be a
 * TeamTabsActivity, because onResume and the load task cast getActivity() to it without checking.
 */
public class TeamHomePageFragment extends Fragment implements Observer {

    /**
     * Inflated layout, kept for the life of the fragment so that the view lookups and the hiding
     * of sections in onCreateView run only on the first call.
     */
    private View mView;
    /**
     * Web view for the team's top content, loaded from topUrl by setupWebView once team data has
     * arrived.
     */
    private WebViewZoom topView;
    private HttpJsonHelper jsonHelper;
    private CalenderHelper calHelper;

    /**
     * Read from the "team_id" intent extra in onCreate and used in every team URL and in the home
     * or away checks for fixtures.
     */
    private String teamId;
    private String topUrl;
    /**
     * Set only in setUpForTeam, from the first video source of a type 6 campaign.
     * PlayVideoInActivity reads it, and the row that calls it is made visible only after this is
     * set.
     */
    private String newsUrl;
    private String videoUrl;
    /**
     * Raw "tickets" value from the team details, kept in a field because the ticket row's click
     * listener reads it when tapped.
     */
    private String ticket;
    /**
     * True from onCreate and false from onDestroy. The load task checks it so that a task
     * finishing after destruction does no view or activity work.
     */
    private boolean isLive;
    private PreferenceHelper prefHelper;

    private DataBaseHelper mDb;
    /**
     * Upcoming matches from the last setupformatches call, or null before any call. Both the
     * dialog's Yes button and the permission result hand it to the calendar helper.
     */
    private Match[] comingMatchArray;
    private Resources res;
    private RecyclerView newsRecyclerView;
    /**
     * Application context rather than the activity, so every activity started through it or
     * through getActivity() here adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mCtx;

    /**
     * Optional rows that start hidden in onCreateView and are shown by setUpForTeam or
     * setupformatches when the data calls for them.
     */
    private RelativeLayout supportRel, socialRel, ticketRel, matchaRel, matchbRel,
            calendarRel, progressRel, videoRel,topVideoRel;
    private TextView support, social, video, name1, name2, time1, time2, subText;
    private ImageView arrow, away1, away2,videoImg, supportImg, socialImg, ticketImg;
    private VideoView videoPlayer;
    private ProgressBar videoPro;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        mCtx = activity.getApplicationContext();
        // The extras are used without a null check, so the launching intent must carry a bundle
        // with "team_id" or onCreate fails at the team id read.
        Bundle arg = activity.getIntent().getExtras();

        mDb = new DataBaseHelper(mCtx);
        res = mCtx.getResources();
        isLive = true;

        prefHelper = new PreferenceHelper(mCtx);
        calHelper = new CalenderHelper(mCtx, getActivity());
        teamId = arg.getString("team_id");
        // Device identifier from OpenUDID, sent to the server as the token query parameter of the
        // top content URL.
        String etag = OpenUDID_manager.getOpenUDID();
        // Country code of the current locale, so a device set to en_GB sends GB as the country
        // parameter.
        String country = getResources().getConfiguration().locale.getCountry();
        // The team id forms the last path segment, followed by the token and country query
        // parameters, so the top content depends on device and region.
        topUrl = "https://m.sportsapp.example/app/team/content-above/" + teamId + "?token=" + etag + "&country=" + country;
        newsUrl = "https://www.sportsapp.example/api/team/news/" + teamId;

        jsonHelper = new HttpJsonHelper();

        // The news request starts here, before onCreateView has run. Its response handler uses
        // newsRecyclerView, so it relies on the view having been created by the time the response
        // is delivered.
        setUpNews();

    }

    private void setUpNews() {

        JsonArrayRequest newsCall = new JsonArrayRequest(newsUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // An empty array hides the news list entirely, and no adapter is set.
                if (response.length() > 0) {
                    BaseNews[] news = jsonHelper.getAllNewsFromJsonArray(response);
                    // Arrays.asList gives a fixed-size list backed by the array, so reverse works
                    // in place, e.g. items a, b, c become c, b, a before the reversed layout
                    // manager places them.
                    List<BaseNews> newsList = Arrays.asList(news);
                    Collections.reverse(newsList);
                    final OnTeamNewsListener mListener = new OnTeamNewsListener() {
                        @Override
                        public void OnTeamNewsInteraction(BaseNews item) {
                            // Default video id passed to NewsActivity when the item's yt_video
                            // holds the four-letter text null, meaning no clip is attached.
                            String videoId = "news_only";
                            if (!item.yt_video.equals(new String("null"))) {
                                videoId = item.yt_video;
                            }

                            // Items without an id open their own url in WebViewActivity. Items
                            // with an id open NewsActivity with id, title, date and the chosen
                            // video id.
                            if (item.id == null) {
                                Intent webViewIntent = new Intent(mCtx, WebViewActivity.class);
                                webViewIntent.putExtra("url", item.url);
                                webViewIntent.putExtra("title", "NewsWithFlurry");
                                webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mCtx.startActivity(webViewIntent);
                            } else {
                                Intent newsIntent = new Intent(mCtx, NewsActivity.class);
                                newsIntent.putExtra("id", item.id);
                                newsIntent.putExtra("title", item.title);
                                newsIntent.putExtra("date", item.date);
                                newsIntent.putExtra("video_id", videoId);
                                newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mCtx.startActivity(newsIntent);
                            }
                        }
                    };
                    newsRecyclerView.setAdapter(new NewsTopRecyclerViewAdapter(newsList, mListener));
                } else {
                    newsRecyclerView.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Queued on the app-wide Volley queue under the tag TEAM_NEWS; the response and error
        // listeners run later through Volley's delivery.
        AppController.getInstance().addToRequestQueue(newsCall, "TEAM_NEWS");
    }

    /**
     * Called from update, so each data notification starts a fresh task and repeats the whole page
     * fill.
     */
    private void readyToLoadPage() {
        setupDataTask loadContent = new setupDataTask();
        loadContent.execute();
    }

    /**
     * doInBackground does no work, so the task's only effect is to run onPostExecute on the main
     * thread, where the view changes must happen.
     */
    private class setupDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // After onDestroy getActivity() may be null and the views are gone, so the check skips
            // the casts and all view work.
            if (isLive) {
                JSONObject teamObj = ((TeamTabsActivity) getActivity()).getTeamDetails();
                // Team details are applied first, then matches, then the web view. setupformatches
                // hides the progress overlay at its end, so the spinner covers the first two
                // steps.
                setUpForTeam(teamObj);
                JSONArray matchesJar = ((TeamTabsActivity) getActivity()).getMatches();
                setupformatches(matchesJar);
                setupWebView();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and wires views. Later calls return the same view with
        // whatever visibility the data steps have already set.
        if (mView == null) {
            mView = inflater.inflate(R.layout.league_home_page, container, false);
            progressRel = (RelativeLayout) mView.findViewById(R.id.league_home_progress_relative);
            RelativeLayout trophyRel = (RelativeLayout) mView.findViewById(R.id.league_home_trophy);
            RelativeLayout timeRel = (RelativeLayout) mView.findViewById(R.id.league_home_time);
            topView = (WebViewZoom) mView.findViewById(R.id.league_home_top_webview);
            RelativeLayout newsRel = (RelativeLayout) mView.findViewById(R.id.league_home_news);
            ImageView trophyLine = (ImageView) mView.findViewById(R.id.league_home_trophy_line);
            RelativeLayout teamsRel = (RelativeLayout) mView.findViewById(R.id.league_home_teams);

            newsRecyclerView = (RecyclerView) mView.findViewById(R.id.news_top_scroll);
            supportRel = (RelativeLayout) mView.findViewById(R.id.team_home_suportRel);
            support = (TextView) mView.findViewById(R.id.team_home_support_text);
            supportImg = (ImageView) mView.findViewById(R.id.team_home_support_image);

            socialRel = (RelativeLayout) mView.findViewById(R.id.team_home_socialRel);
            social = (TextView) mView.findViewById(R.id.team_home_socail_text);
            socialImg = (ImageView) mView.findViewById(R.id.team_home_social_image);

            videoRel = (RelativeLayout) mView.findViewById(R.id.team_home_videoRel);
            videoImg = (ImageView) mView.findViewById(R.id.team_home_video_image);
            video = (TextView) mView.findViewById(R.id.team_home_video_text);
            topVideoRel = (RelativeLayout) mView.findViewById(R.id.video_rel_home);
            videoPlayer = (VideoView) mView.findViewById(R.id.home_page_video_view);

            matchaRel = (RelativeLayout) mView.findViewById(R.id.team_home_match_a);
            matchbRel = (RelativeLayout) mView.findViewById(R.id.team_home_match_b);
            name1 = (TextView) mView.findViewById(R.id.team_match_a_name);
            name2 = (TextView) mView.findViewById(R.id.team_match_b_name);
            away1 = (ImageView) mView.findViewById(R.id.team_match_a_image);
            away2 = (ImageView) mView.findViewById(R.id.team_match_b_image);
            time1 = (TextView) mView.findViewById(R.id.team_match_a_time);
            time2 = (TextView) mView.findViewById(R.id.team_match_b_time);
            arrow = (ImageView) mView.findViewById(R.id.team_home_a_arrow);

            ticketRel = (RelativeLayout) mView.findViewById(R.id.team_home_ticketRel);
            ticketImg = (ImageView) mView.findViewById(R.id.team_home_ticket_image);
            Button checkinButton = (Button) mView.findViewById(R.id.checkinButton);
            RelativeLayout predictRel = (RelativeLayout) mView.findViewById(R.id.match_predictRel);
            RelativeLayout predictVoteRel = (RelativeLayout) mView.findViewById(R.id.matchpredictprecentvote);
            TextView predictText = (TextView) mView.findViewById(R.id.matchpredicttxt);
            calendarRel = (RelativeLayout) mView.findViewById(R.id.team_home_calenderRel);
            subText = (TextView) mView.findViewById(R.id.team_home_calendar_text);
            videoPro=(ProgressBar)mView.findViewById(R.id.vidoe_home_progress);
            // Horizontal layout with reverse layout and stack from end. The setReverseLayout call
            // repeats the constructor's true flag.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
            mLayoutManager.setReverseLayout(true);
            mLayoutManager.setStackFromEnd(true);
            newsRecyclerView.setLayoutManager(mLayoutManager);

            newsRecyclerView.setVisibility(View.VISIBLE);

            //hide things to be...
            topVideoRel.setVisibility(View.GONE);
            predictRel.setVisibility(View.GONE);
            predictText.setVisibility(View.GONE);
            predictVoteRel.setVisibility(View.GONE);
            calendarRel.setVisibility(View.GONE);
            checkinButton.setVisibility(View.GONE);
            ticketRel.setVisibility(View.GONE);
            supportRel.setVisibility(View.GONE);

            socialRel.setVisibility(View.GONE);
            teamsRel.setVisibility(View.GONE);
            matchaRel.setVisibility(View.GONE);
            matchbRel.setVisibility(View.GONE);
            timeRel.setVisibility(View.GONE);
            videoRel.setVisibility(View.GONE);
            trophyRel.setVisibility(View.GONE);
            trophyLine.setVisibility(View.GONE);

            newsRel.setVisibility(View.GONE);
            // On SDK versions below 21, as stored by the preference helper, the top web view stays
            // hidden until setupWebView's onPageFinished shows it.
            if (prefHelper.getSdkVersion() < 21) {
                topView.setVisibility(View.GONE);
            }
            // Tapping the inline video area hands the clip and its current position to the
            // full-screen player.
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
     * Sends the inline player's position in milliseconds as a string, e.g. 12500 becomes "12500",
     * so the full-screen activity can start from the same point.
     */
    private void PlayVideoInActivity(){
        int position = videoPlayer.getCurrentPosition();
        Intent videoIntent = new Intent(mCtx, NativeVideoFullScreenActivity.class);
        videoIntent.putExtra("url", videoUrl);
        videoIntent.putExtra("position", Integer.toString(position));
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mCtx.startActivity(videoIntent);
    }
    /**
     * Asks for calendar write and read access with request code 1, which onRequestPermissionsResult
     * matches. If Android says a rationale should be shown, no request is made and nothing
     * happens.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_CALENDAR)) {

                requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR,
                                Manifest.permission.READ_CALENDAR},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: { // REQUEST_CODE_WRITE_CALENDAR
                // An empty result array means the request was cancelled. The matches are added
                // only when both permissions were granted.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // comingMatchArray is non-empty here when the request came from the dialog,
                    // because the calendar row that opens it is shown only when upcoming matches
                    // exist.
                    calHelper.addedMatchesToCalendar(comingMatchArray);
                }
            }
        }
    }

    /**
     * Clears isLive before unregistering, so a load task already queued skips its view work.
     * Registration is removed only here, so notifications while paused still start the load task.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isLive = false;
        URTeamDataObserver.getInstance().deleteObserver(this);
    }

    /**
     * Callback the news adapter calls with the tapped item. setUpNews supplies the only
     * implementation, which picks the screen to open.
     */
    public static interface OnTeamNewsListener {
        void OnTeamNewsInteraction(BaseNews item);
    }

    /**
     * Called from the load task after team and match setup. Each call sets a new client and
     * reloads topUrl.
     */
    public void setupWebView() {
        topView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                WebViewHandler webViewHandler = new WebViewHandler(mCtx, url);
                return webViewHandler.loadPage();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Below SDK 21 the view is hidden while a page loads and shown again in
                // onPageFinished, so a partly drawn page is not visible.
                if (prefHelper.getSdkVersion() < 21) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (prefHelper.getSdkVersion() < 21) {
                    view.setVisibility(View.VISIBLE);
                    // topView itself must also be made visible, because onCreateView set it to
                    // GONE for these SDK versions.
                    topView.setVisibility(View.VISIBLE);
                }
            }
        });
        topView.getSettings().setJavaScriptEnabled(true);
        // Plugin state is set only below API 18, since the setting is ignored from that level on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            topView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        topView.getSettings().setLoadWithOverviewMode(true);
        topView.getSettings().setUseWideViewPort(false);
        topView.loadUrl(topUrl);
    }

    /**
     * getString and getInt throw JSONException for a missing key, and the catch at the end stops
     * processing. For example, a missing "has_social" throws before any row is shown, so the whole
     * method shows nothing.
     */
    private void setUpForTeam(JSONObject result) {
        if (result == null) return;
        try {
            String shortName = result.getString("short_name");
            ticket = result.getString("tickets");
            final int hasSupporters = result.getInt("has_supporters");
            int hasVideo = result.getInt("has_video");
            int hasSocial = result.getInt("has_social");
            String t;
            // Only the value 1 shows a row. Values such as 0 or 2 leave the supporters, social and
            // video rows hidden.
            if (hasSupporters == 1) {
                supportRel.setVisibility(View.VISIBLE);
                support.setText(res.getString(R.string.supporterclub));
                supportImg.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconfan));
                final String supportUrl = "https://m.sportsapp.example/app/team/supporters/" + teamId;
                // The contact details are passed to WebViewActivity as the "email" extra with the
                // supporters page.
                final String email = result.getString("supporters_club_contact_details");
                supportRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent supportIntent = new Intent(mCtx, WebViewActivity.class);
                        supportIntent.putExtra("url", supportUrl);
                        supportIntent.putExtra("title", "Supporters Club");
                        supportIntent.putExtra("email", email);
                        supportIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(supportIntent);
                    }
                });

            }
            if (hasSocial == 1) {
                socialRel.setVisibility(View.VISIBLE);
                // The label joins the team's short name and the localized online string with a
                // space, e.g. a short name Rovers gives "Rovers" followed by that string.
                t = shortName + " " + mCtx.getResources().getString(R.string.online);
                social.setText(t);
                socialImg.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconsocialmedia));
                final String socialUrl = "https://m.sportsapp.example/app/team/follow/" + teamId;
                socialRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent socialIntent = new Intent(mCtx, WebViewActivity.class);
                        socialIntent.putExtra("url", socialUrl);
                        socialIntent.putExtra("title", "Sports Hub");
                        socialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(socialIntent);
                    }
                });

            }
            // With Android's org.json, a JSON null read through getString arrives as the text
            // null, and this comparison treats that as "no ticket link".
            if (!ticket.equals(new String("null"))) {
                ticketRel.setVisibility(View.VISIBLE);
                ticketImg.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.teamticket));
                ticketRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent tickIntent = new Intent(mCtx, WebViewActivity.class);
                        tickIntent.putExtra("url", ticket);
                        tickIntent.putExtra("title", "Sports Hub");
                        tickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(tickIntent);
                    }
                });

            }
            if (hasVideo == 1) {
                videoRel.setVisibility(View.VISIBLE);
                video.setText("Video HighLights");
                // This local shadows the videoUrl field. The highlights row opens the team video
                // web page, and the field stays reserved for the campaign clip.
                final String videoUrl = "https://m.sportsapp.example/app/team/video/" + teamId;
                videoImg.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconvideos));
                videoRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent videoIntent = new Intent(mCtx, WebViewActivity.class);
                        videoIntent.putExtra("url", videoUrl);
                        videoIntent.putExtra("title", "Sports Hub");
                        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(videoIntent);
                    }
                });

            }
            Gson gson = new Gson();
            // The "campaign" object is converted back to text and parsed with Gson into
            // TeamCampaign only to read its video value. A missing "campaign" key throws and ends
            // the method.
            Type team_campaign = new TypeToken<TeamCampaign>() {
            }.getType();
            String video = ((TeamCampaign) gson.fromJson(result.getJSONObject("campaign").toString(), team_campaign)).getVideo();
            Campaign campaign=null;
            CampaignHelper campaignHelper;
            JSONArray allCampaign;
            allCampaign= URAllCampaigns.getInstance().getAllCampaigns();
            // A video value equal to the text null means no campaign lookup, so campaign stays
            // null and the inline player stays hidden.
            if (!video.equals(new String("null"))) {
                campaignHelper=new CampaignHelper(mCtx,allCampaign);
                campaign=campaignHelper.getCampainObjectForAll(video);
            }
            if(campaign!=null){
                    // Only a type 6 campaign drives the inline player, using the URL of its first
                    // video source.
                    if(campaign.getType()==6){
                        videoUrl=campaign.getVideoSource()[0].getVideo_url();
                        topVideoRel.setVisibility(View.VISIBLE);
                        // Setting the path starts preparing the clip. The prepared listener then
                        // hides the spinner and starts muted playback, and the error listener
                        // stops it.
                        videoPlayer.setVideoPath(videoUrl);
                        videoPlayer.setOnPreparedListener(PreparedListener);
                        videoPlayer.setOnErrorListener(mediaErrorListener);
                    }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Kept as a field so setUpForTeam can attach it. It starts the prepared clip muted (both
     * volumes 0) and without looping, and hides the video progress bar.
     */
    MediaPlayer.OnPreparedListener PreparedListener = new MediaPlayer.OnPreparedListener() {

        public void onPrepared(MediaPlayer mp) {
            try {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    mp = new MediaPlayer();
                }
                videoPro.setVisibility(View.GONE);
                mp.setVolume(0,0);
                mp.setLooping(false);
                mp.start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Logs the what and extra codes joined without a separator, e.g. 1 and -1004 log as "1-1004",
     * then stops playback.
     */
    MediaPlayer.OnErrorListener mediaErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            String getVideoError = "load video error: " + Integer.toString(i) + Integer.toString(i1);
            Log.d("video error", getVideoError);
            videoPlayer.stopPlayback();
            // Returning false reports the error as unhandled, so VideoView goes on with its own
            // error handling.
            return false;
        }
    };
    /**
     * Counts the matches flagged recent and collects the rest as upcoming for the calendar. The
     * display rows use matchArray at index recentMatch and recentMatch + 1, so recent matches are
     * expected to lead the array.
     */
    private void setupformatches(JSONArray matches) {
        if (matches == null) return;
        try {
            HttpJsonHelper httpJsonHelper = new HttpJsonHelper();
            Match[] matchArray = httpJsonHelper.getMatchesFromJsonArray(matches);
            List<Match> upComingMatchs = new ArrayList<Match>();
            int recentMatch = 0;
            if (matchArray.length >= 0) {
                for (int j = 0; j < matchArray.length; j++) {
                    if (matchArray[j].isRecentMatch()) {
                        recentMatch++;
                    } else {
                        upComingMatchs.add(matchArray[j]);
                    }
                }
                if (upComingMatchs.size() > 0) {
                    // toArray with a zero-length array allocates a correctly sized Match array
                    // holding the upcoming matches in their original order.
                    comingMatchArray = upComingMatchs.toArray(new Match[0]);
                } else {
                    comingMatchArray = new Match[0];
                }
                // The calendar row appears only when at least one upcoming match exists, so the
                // dialog never gets an empty array from this path.
                if (comingMatchArray.length > 0) {
                    calendarRel.setVisibility(View.VISIBLE);
                    subText.setText(mCtx.getResources().getString(R.string.team_subscribe));
                    calendarRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowCalenderAlert();
                        }
                    });

                }
                // The three checks below are mutually exclusive. With 5 matches, 5 recent gives
                // the "no upcoming match" row, 4 recent fills row a with index 4, and 3 recent
                // fills rows a and b with indexes 3 and 4.
                if (recentMatch >= matchArray.length) {

                    name1 .setText(res.getString(R.string.noupcomingmatch));
                    // Padding is in pixels (left 78, top 15, right 0, bottom 15), used when the
                    // away icon and arrow are hidden.
                    name1.setPadding(78,15,0,15);
                    matchaRel.setVisibility(View.VISIBLE);
                    away1.setVisibility(View.GONE);
                    arrow.setVisibility(View.GONE);
                }
                if (recentMatch + 1 == matchArray.length) {
                    matchaRel.setVisibility(View.VISIBLE);

                    // Placeholder text of the two team ids. The database name lookup below
                    // replaces it, and the placeholder stays only if that lookup throws inside the
                    // inner try.
                    name1.setText(matchArray[recentMatch].getTeam1Id() + "/"+ teamId);

                    String[] monthsStr = mCtx.getResources().getStringArray(R.array.months_abbrv);
                    // When this team is team1 the match is at home, so the row shows team2's name
                    // with the home icon. Otherwise it shows team1 with the away icon.
                    if (matchArray[recentMatch].getTeam1Id().equals(teamId)) {
                        try {
                            String team2Id = matchArray[recentMatch].getTeam2Id();
                            name1.setText(mDb.getTeamName(team2Id, true));
                            away1.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconcalhome));
                            Calendar cal = matchArray[recentMatch].getKickoffCalendar();
                            StringBuilder dateStr = new StringBuilder();
                            // Calendar.MONTH is zero-based, so a kickoff on 14 March reads the
                            // third entry of months_abbrv followed by " 14". The array therefore
                            // needs twelve entries.
                            dateStr.append(monthsStr[cal.get(Calendar.MONTH)]).append(' ').append(cal.get(Calendar.DAY_OF_MONTH));
                            time1.setText(dateStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            String team1Id = matchArray[recentMatch].getTeam1Id();
                            name1.setText(mDb.getTeamName(team1Id, true));
                            away1.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconcalaway));
                            Calendar cal = matchArray[recentMatch].getKickoffCalendar();
                            StringBuilder dateStr = new StringBuilder();
                            dateStr.append(monthsStr[cal.get(Calendar.MONTH)]).append(' ').append(cal.get(Calendar.DAY_OF_MONTH));
                            time1.setText(dateStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Captured as final so the click listener opens this exact fixture with its
                    // ids, scores, league data and stats flag.
                    final Match fixture = matchArray[recentMatch];
                    matchaRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent matchInt = new Intent(mCtx, MatchTabsActivity.class);
                            matchInt.putExtra("id", fixture.getId());
                            matchInt.putExtra("status", fixture.getStatus());
                            matchInt.putExtra("kickoff", fixture.getKickoffUnix());
                            matchInt.putExtra("future_match", fixture.isFutureMatch());
                            matchInt.putExtra("team1_id", fixture.getTeam1Id());
                            matchInt.putExtra("team2_id", fixture.getTeam2Id());
                            matchInt.putExtra("team1_score", fixture.getTeam1Score());
                            matchInt.putExtra("team2_score", fixture.getTeam2Score());
                            matchInt.putExtra("league_id", fixture.getLeagueId());
                            matchInt.putExtra("status", fixture.getStatus());
                            matchInt.putExtra("league_group_id", fixture.getLeague_group_id());
                            matchInt.putExtra("has_stats", fixture.isHasStats());
                            matchInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(matchInt);
                        }
                    });
                }
                // Unlike the single-row branch, this one has no inner try. A failed name lookup
                // jumps to the outer catch and leaves both rows partly filled.
                if ((recentMatch + 1) < matchArray.length) {
                    matchbRel.setVisibility(View.VISIBLE);
                    matchaRel.setVisibility(View.VISIBLE);

                    name1.setText(matchArray[recentMatch].getTeam1Id() + "/" + teamId);

                    String[] monthsStr = mCtx.getResources().getStringArray(R.array.months_abbrv);
                    if (matchArray[recentMatch].getTeam1Id().equals(teamId)) {
                        String team2Id = matchArray[recentMatch].getTeam2Id();
                        name1.setText(mDb.getTeamName(team2Id, true));
                        away1.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconcalhome));
                        Calendar cal = matchArray[recentMatch].getKickoffCalendar();
                        StringBuilder dateStr = new StringBuilder();
                        dateStr.append(monthsStr[cal.get(Calendar.MONTH)]).append(' ').append(cal.get(Calendar.DAY_OF_MONTH));
                        time1.setText(dateStr);
                    } else {
                        String team1Id = matchArray[recentMatch].getTeam1Id();
                        name1.setText(mDb.getTeamName(team1Id, true));
                        away1.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconcalaway));
                        Calendar cal = matchArray[recentMatch].getKickoffCalendar();
                        StringBuilder dateStr = new StringBuilder();
                        dateStr.append(monthsStr[cal.get(Calendar.MONTH)]).append(' ').append(cal.get(Calendar.DAY_OF_MONTH));
                        time1.setText(dateStr);
                    }

                    final Match fixture = matchArray[recentMatch];
                    matchaRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent matchInt = new Intent(mCtx, MatchTabsActivity.class);
                            matchInt.putExtra("id", fixture.getId());
                            matchInt.putExtra("status", fixture.getStatus());
                            matchInt.putExtra("kickoff", fixture.getKickoffUnix());
                            matchInt.putExtra("future_match", fixture.isFutureMatch());
                            matchInt.putExtra("team1_id", fixture.getTeam1Id());
                            matchInt.putExtra("team2_id", fixture.getTeam2Id());
                            matchInt.putExtra("team1_score", fixture.getTeam1Score());
                            matchInt.putExtra("team2_score", fixture.getTeam2Score());
                            matchInt.putExtra("league_id", fixture.getLeagueId());
                            matchInt.putExtra("status", fixture.getStatus());
                            matchInt.putExtra("league_group_id", fixture.getLeague_group_id());
                            matchInt.putExtra("has_stats", fixture.isHasStats());
                            matchInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(matchInt);
                        }
                    });
                    // Same home or away choice as row a, applied to the following match at index
                    // recentMatch + 1 for row b.
                    if (matchArray[recentMatch + 1].getTeam1Id().equals(teamId)) {
                        String team2Id = matchArray[recentMatch + 1].getTeam2Id();
                        name2.setText(mDb.getTeamName(team2Id, true));
                        away2.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconcalhome));
                        Calendar cal = matchArray[recentMatch + 1].getKickoffCalendar();
                        StringBuilder dateStr = new StringBuilder();
                        dateStr.append(monthsStr[cal.get(Calendar.MONTH)]).append(' ').append(cal.get(Calendar.DAY_OF_MONTH));
                        time2.setText(dateStr);
                    } else {
                        String team1Id = matchArray[recentMatch + 1].getTeam1Id();
                        name2.setText(mDb.getTeamName(team1Id, true));
                        away2.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.liconcalaway));
                        Calendar cal = matchArray[recentMatch + 1].getKickoffCalendar();
                        StringBuilder dateStr = new StringBuilder();
                        dateStr.append(monthsStr[cal.get(Calendar.MONTH)]).append(' ').append(cal.get(Calendar.DAY_OF_MONTH));
                        time2.setText(dateStr);
                    }

                    final Match fixture2 = matchArray[recentMatch + 1];
                    matchbRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent matchInt = new Intent(mCtx, MatchTabsActivity.class);
                            matchInt.putExtra("id", fixture2.getId());
                            matchInt.putExtra("status", fixture2.getStatus());
                            matchInt.putExtra("kickoff", fixture2.getKickoffUnix());
                            matchInt.putExtra("future_match", fixture2.isFutureMatch());
                            matchInt.putExtra("team1_id", fixture2.getTeam1Id());
                            matchInt.putExtra("team2_id", fixture2.getTeam2Id());
                            matchInt.putExtra("team1_score", fixture2.getTeam1Score());
                            matchInt.putExtra("team2_score", fixture2.getTeam2Score());
                            matchInt.putExtra("league_id", fixture2.getLeagueId());
                            matchInt.putExtra("status", fixture2.getStatus());
                            matchInt.putExtra("league_group_id", fixture2.getLeague_group_id());
                            matchInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(matchInt);
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.d("team data Exceptions: ", "Team home page asyctask http-helper error");
        }
        // Outside the try, so the overlay is hidden even after a parse or lookup failure. A null
        // matches array returns early and leaves it showing.
        progressRel.setVisibility(View.GONE);
    }

    /**
     * Permission state is read when the dialog is built and captured by the Yes handler, not read
     * again when the button is tapped.
     */
    private void ShowCalenderAlert() {
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        int permissionCheck = ContextCompat.checkSelfPermission(mCtx,
                Manifest.permission.WRITE_CALENDAR);
        int permissionCheckRead = ContextCompat.checkSelfPermission(mCtx,
                Manifest.permission.READ_CALENDAR);
        ad.setTitle("Confirmation");
        ad.setMessage("Click Yes add to Calendar");
        ad.setPositiveButton(mCtx.getResources().getString(R.string.okd), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Without both calendar permissions, Yes triggers the request, and
                // onRequestPermissionsResult adds the matches once both are granted. Otherwise the
                // matches are added right away.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED ||
                        permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    calHelper.addedMatchesToCalendar(comingMatchArray);
                }
            }
        });
        ad.setNegativeButton(mCtx.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.create();
        ad.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the inline clip when the fragment leaves the screen. It plays again only when a later
     * load sets its path anew in setUpForTeam.
     */
    public void onStop() {
        super.onStop();
        videoPlayer.stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        TeamTabsActivity activity = (TeamTabsActivity) getActivity();
        // Reports this tab to the activity's tracker as its base tracking string followed by "Home
        // Page".
        activity.trackTab(activity.getBaseTrackStr() + "Home Page");
        // Registering on each resume means the next data notification repopulates the page through
        // update.
        URTeamDataObserver.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object data) {
        readyToLoadPage();
    }

}
