/*
 * Shows a match's event timeline as a list, sets the screen background from cached JSON, and can
 * draw a score-difference line chart as a list header. onCreate reads the match id from the
 * arguments and starts setupBackGroundTask, whose main-thread callback reads the stored
 * "advertising" JSON and passes it to setBackGround; that method may start DownloadImage tasks for
 * team or league images. While resumed, the fragment is registered with URMatchDataObserver, and
 * each update call starts an UpdateTimeLineTask that parses the activity's allEvents and then
 * either creates or reloads the TimeLineAdapter. The shared islive flag is set in onCreate and
 * cleared in onDestroy, and the async callbacks check it before touching the views.
 */
package com.norvilor.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.adapter.TimeLineAdapter;
import com.norvilor.data.URMatchDataObserver;
import com.norvilor.helper.ImageSourceProvider;
import com.norvilor.model.MatchEvent;
import com.norvilor.network.HttpJsonHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mList, mCtx, progressRel, backGroundlin and mainbackRel are used here but not declared in this
 * class; they come from MyListFragment.
 */
public class MatchTimeLineFragment extends MyListFragment implements Observer {

	//private var's
	private TimeLineAdapter timeLineadapter ;
	/**
	 * Latest parsed events, newest handling done by the adapter; starts as an empty array so
	 * length checks work before the first update arrives.
	 */
	private MatchEvent[] events;
	/**
	 * Scoring events in the same order as the chart's y values, filled by getChartEvents.
	 */
	private MatchEvent[] chartEvents;
	private HttpJsonHelper httpHelper;
	/**
	 * True until the first non-null update builds the adapter; later updates reuse that adapter.
	 */
	private boolean firstload;
	private String matchId;
	/**
	 * Event type ids that count as scoring, compared as integers after parsing the event's type
	 * string.
	 */
	private ArrayList<Integer> scoring_types ;
	/**
	 * Largest absolute score difference among scoring events; the right axis runs from minus this
	 * value to plus it.
	 */
	private int chartMax ;
    /**
     * Set in onCreate and cleared in onDestroy; pending task callbacks return early once it is
     * false.
     */
    private boolean islive;
    private String team1id;
    private String team2id;
    /**
     * Fragment arguments; "id" is read in onCreate and "league_id" in setBackGround.
     */
    private Bundle mBundle;
    private ImageSourceProvider imgSource;

    private LineChart mChart ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle.
        this.matchId = mBundle.getString("id");
        this.islive = true ;
        firstload = true ;
        this.httpHelper = new HttpJsonHelper();
        // An empty array rather than null, so events.length is safe before any update.
        this.events = new MatchEvent[] {};
        // The task does nothing in the background; it only postpones the background setup to a
        // later main-thread callback instead of running it inside onCreate.
        setupBackGroundTask task = new setupBackGroundTask();
        task.execute();
        this.setupScoringTypes();
        this.imgSource = new ImageSourceProvider();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Inflates the chart layout, fills team names and thumbnails from MatchTabsActivity, adds it
     * as the list header and configures the chart; it must run before setData because setData
     * reads mChart. On older Android versions a ListView header has to be added before setAdapter.
     */
    private void setupChart(){

        View headerView = LayoutInflater.from(mCtx).inflate(R.layout.line_chart,null);
        TextView homename = (TextView)headerView.findViewById(R.id.charthomename);
        TextView awayname = (TextView)headerView.findViewById(R.id.chartawayname);

        ImageView hometeamimg = (ImageView)headerView.findViewById(R.id.charthomeimg);
        ImageView awayteamimg = (ImageView)headerView.findViewById(R.id.chartawayimg);



        homename.setText(((MatchTabsActivity)getActivity()).team1_name);
        awayname.setText(((MatchTabsActivity)getActivity()).team2_name);

        ImageLoader.getInstance().displayImage(
                imgSource.getTeamThumbNailPictureUrl(((MatchTabsActivity)getActivity()).team1_id), hometeamimg);
        ImageLoader.getInstance().displayImage(
                imgSource.getTeamThumbNailPictureUrl(((MatchTabsActivity)getActivity()).team2_id), awayteamimg);
        mChart = (LineChart)headerView.findViewById(R.id.chart1);
        mList.addHeaderView(headerView);


        // no description text
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable value highlighting
        mChart.setHighlightEnabled(true);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);
        mChart.setHighlightIndicatorEnabled(false);

        // Lines are revealed along the x axis over 2500 ms.
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);



    }

    /**
     * Builds one dataset whose point i has y equal to ydatavalues[i]; the right axis is bounded
     * symmetrically by chartMax so a level score sits in the middle, and the left axis is hidden.
     * For chartMax 3 the visible range is -3 to 3.
     */
    private void setData(int[] ydatavalues, MatchEvent[] chartEvents){

        ArrayList<String> xVals = new ArrayList<String>();

        YAxis right = mChart.getAxisRight();
        right.setAxisMaxValue(this.chartMax);
        right.setAxisMinValue(-(this.chartMax));
        right.setStartAtZero(false);
        YAxis left = mChart.getAxisLeft();
        left.setEnabled(false);

        for(int i = 0;i <ydatavalues.length ; i++){
        }


        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // create list
        for(int i = 0;i <ydatavalues.length ; i++){
            // Entry takes the value first and the x index second, so [1, 0, -2] becomes points
            // (0,1), (1,0), (2,-2).
            yVals.add(new Entry(ydatavalues[i], i));
        }


        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, " ");
        set1.setColor(this.getResources().getColor(R.color.tabblue));
        set1.setCircleColor(Color.BLACK) ;
        set1.setLineWidth(2f);
        set1.setCircleSize(2f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(12f);
        // Fill alpha is on a 0 to 255 scale, so 65 is about a quarter opaque.
        set1.setFillAlpha(65);
        set1.setFillColor(Color.BLACK);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        // set data
        mChart.setData(data);
        Legend l = mChart.getLegend();
        l.setEnabled(false);

        // Forces a redraw so the new data appears without waiting for another layout pass.
        mChart.invalidate();

    }

    /**
     * An AsyncTask instance can run only once, so each refresh creates a new task.
     */
    private void updateTimeLine(){
        UpdateTimeLineTask timelinetadk = new UpdateTimeLineTask();
        timelinetadk.execute();
    }

    /**
     * Walks events from the last index down to index 1 (index 0 is not visited), keeping scoring
     * events and their team1 minus team2 difference. For example, scores 2-0 then 2-3 give y
     * values 2 and -1 and chartMax 2. isScoringEvent parses the type, so a non-numeric type throws
     * NumberFormatException.
     */
    private void getChartEvents(){
        ArrayList<MatchEvent> scoring = new ArrayList<MatchEvent>();
        ArrayList<Integer> yvalues = new ArrayList<Integer>();
        int maxValue = 0 ;
        for(int i = events.length - 1;i > 0 ;i--)
        {
            if(isScoringEvent(events[i].getEventyTypeId())){
                scoring.add(events[i]);
                int val =  Math.abs(events[i].getTeam1_score() - events[i].getTeam2_score());
                int yval = events[i].getTeam1_score() - events[i].getTeam2_score();
                Log.d("SCORE","these are the scores: " + yval);
                yvalues.add(yval);
                if(val > maxValue)
                    maxValue = val ;
            }
        }
        // Stays 0 when no scoring event is found, giving an axis range of 0 to 0.
        this.chartMax = maxValue ;
        int[] yarr = new int[yvalues.size()] ;
        for(int i =0 ;i < yvalues.size(); i++)
            yarr[i] = yvalues.get(i) ;


        // Passing an empty array lets toArray allocate a MatchEvent array of the right size.
        this.chartEvents = scoring.toArray((new MatchEvent[] {}));
        this.setData(yarr,this.chartEvents);
    }



    /**
     * Fills the list with ten numeric event type ids that getChartEvents treats as scoring.
     */
    private void setupScoringTypes(){
        scoring_types = new ArrayList<Integer>();
        scoring_types.add(Integer.parseInt("1"));scoring_types.add(Integer.parseInt("2"));
        scoring_types.add(Integer.parseInt("6"));scoring_types.add(Integer.parseInt("10"));
        scoring_types.add(Integer.parseInt("11"));scoring_types.add(Integer.parseInt("13"));
        scoring_types.add(Integer.parseInt("14"));scoring_types.add(Integer.parseInt("15"));
        scoring_types.add(Integer.parseInt("16"));scoring_types.add(Integer.parseInt("17"));
    }

    /**
     * Integer.parseInt throws on a null or non-numeric type, so callers get an exception rather
     * than false.
     */
    private boolean isScoringEvent(String event_type){
        return scoring_types.contains(Integer.parseInt(event_type));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on, pending onPostExecute callbacks of the timeline and setup tasks return
        // without touching views.
        this.islive = false ;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MatchTabsActivity)getActivity()).trackTab(((MatchTabsActivity)getActivity()).getBaseTrackStr() + "Match timeLine");
        // Registers on each resume and is removed in onPause, so match data updates reach
        // this fragment only while it is resumed.
        URMatchDataObserver.getInstance().addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addObserver in onResume so no updates are delivered while paused.
        URMatchDataObserver.getInstance().deleteObserver(this);
    }

    /**
     * Null input does nothing. In the "team" block, team1's entry wins and team2's is tried only
     * when team1's id is absent; the "league" block is checked independently and needs a URL
     * containing "http". Both blocks can start a download, and whichever finishes last sets the
     * background.
     */
    public void setBackGround(String jsonstring){
        if(jsonstring == null)
            return ;
        try {
            team1id = ((MatchTabsActivity)getActivity()).team1_id ;
            team2id = ((MatchTabsActivity)getActivity()).team2_id ;
            JSONObject jsObject = new JSONObject(jsonstring);
            if(jsObject.has("team")){
                JSONObject team = jsObject.getJSONObject("team");
                if(team.has(team1id)){
                    JSONObject team1 = team.getJSONObject(team1id);
                    if(team1.has("match")){
                        String url = team1.getString("match");
                        DownloadImage downloadimg = new DownloadImage();
                        downloadimg.execute(url);
                    }
                }else if(team.has(team2id)){
                    JSONObject team2 = team.getJSONObject(team2id);
                    if(team2.has("match")){
                        String url = team2.getString("match");
                        DownloadImage downloadimg = new DownloadImage();
                        downloadimg.execute(url);
                    }
                }

            }
            if(jsObject.has("league")){
                JSONObject league = jsObject.getJSONObject("league");
                if(league.has(mBundle.getString("league_id"))) {
                    JSONObject leagueobj = league.getJSONObject(mBundle.getString("league_id"));
                    if(leagueobj.has("match")){
                        String url = leagueobj.getString("match");
                        if(url.contains("http")){
                            DownloadImage downloadimg = new DownloadImage();
                            downloadimg.execute(url);
                        }
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * The empty background step only moves onPostExecute to a later pass of the main thread.
     */
    private class setupBackGroundTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... value) {
            return null ;
        }

        @Override
        protected void onPostExecute(Void value) {
            if(!islive)
                return ;
            // Mode 0 is MODE_PRIVATE; a missing "advertising" key yields null, which setBackGround
            // ignores.
            String jsonStr = mCtx.getSharedPreferences("ur_advertising", 0).getString("advertising",null);
            setBackGround(jsonStr);
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable.
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                backGroundlin.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.timelinebgnew));
            else
                backGroundlin.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.timelinebgnew));
        }
    }

    /**
     * Blocking network call, so it must run off the main thread; it returns null on IOException,
     * and decodeStream also returns null when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads on a worker thread and applies the image as the mainbackRel background on the main
     * thread.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... params) {
            String imageURL = params[0];

            Bitmap bitmap=getBitmapFromURL(imageURL);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            BitmapDrawable ob = new BitmapDrawable(result);
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                mainbackRel.setBackgroundDrawable(ob);
            else
                mainbackRel.setBackground(ob);
        }
    }

    /**
     * Reads the activity's allEvents in the background step and builds or refreshes the list on
     * the main thread; a null result or a destroyed fragment ends the callback early.
     */
    private class UpdateTimeLineTask extends AsyncTask<Void, Void, JSONArray>{


        @Override
        protected JSONArray doInBackground(Void... value) {
            return (islive) ? ((MatchTabsActivity) getActivity()).allEvents : null;
        }


        @Override
        protected void onPostExecute(JSONArray value) {

            if(value == null)
                return ;
            if(!islive)
                return ;
            // Each update replaces the whole events array with a fresh parse of the JSON array.
            events = httpHelper.GetMatchEventsFromJsonArray(value);

            if(events.length > 0)
                showListOny();
            // The first update creates the adapter with team1's id, the match id and the
            // commentators, and makes the divider transparent; later updates only refresh the flag
            // and, when there are events, reload the rows, so an empty update keeps the previous
            // list.
            if(firstload){

                team1id = ((MatchTabsActivity)getActivity()).team1_id ;

                timeLineadapter = new TimeLineAdapter(mCtx, events);
                timeLineadapter.setManageByOpta(((MatchTabsActivity)getActivity()).mManagedByOpta);
                timeLineadapter.setTeam1Id(team1id);
                timeLineadapter.setMatchId(matchId);
                timeLineadapter.setUserObj(((MatchTabsActivity)getActivity()).commentators);
                mList.setAdapter(timeLineadapter);

                firstload = false ;

                ColorDrawable color = new ColorDrawable(mCtx.getResources().getColor(R.color.sysTransparent));
                mList.setDivider(color);
            }else{

                timeLineadapter.setManageByOpta(((MatchTabsActivity)getActivity()).mManagedByOpta);
                if(events.length > 0){
                    timeLineadapter.ReloadAllEvents(events);

                    timeLineadapter.notifyDataSetChanged();
                }
            }

            // The progress view is hidden once any non-null result has been handled.
            if(progressRel.getVisibility() == View.VISIBLE)
                progressRel.setVisibility(View.GONE);

        }

    }

    /**
     * Each notification from URMatchDataObserver starts a new timeline task; the data argument is
     * ignored and events are read from the activity instead.
     */
    @Override
    public void update(Observable observable, Object data) {

        updateTimeLine();
    }
}
