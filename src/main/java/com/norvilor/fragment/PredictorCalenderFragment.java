/*
 * Shows a league's predictor match calendar as a sticky-header list, with optional campaign
 * banners. After the host activity is created, two background downloads start: the league's
 * predictor matches and the league view data, and either may finish first. The match result fills
 * the list, or shows the empty state, and scrolls toward upcoming matches. The view result names
 * two campaign ids, which are matched against a campaign JSON array stored in shared preferences;
 * one campaign's HTML goes to the activity as a powered-by notice and the other loads into a
 * hidden bottom WebView. The campaigns and loggedin fields are read when the match list is built,
 * so the adapter gets whatever the other task and onResume have set by then.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvilor.R;
import com.norvilor.activity.PredictorTabsActivity;
import com.norvilor.adapter.PredictorListAdapter;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.MatchPredictor;
import com.norvilor.model.WebViewHandler;
import com.norvilor.network.HttpJsonHelper;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PredictorCalenderFragment extends Fragment {

    private String leagueId;
    protected RelativeLayout progressRel, emptyRel;
    protected TextView emptyText;
    protected ImageView emptyImage,t;
    private WebView bottomWeb;
    private InternalAdd[] internal;
    private WebViewHandler webVh;
    private Bundle mBundle;
    private Context mCtx;
    protected StickyListHeadersListView stickeyList;
    protected LinearLayout stickeyLin;
    private View mView;
    protected RelativeLayout test;
    private boolean loggedin;
    private String predictor, poweredBy;
    private JSONArray campaigns;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = getActivity();
        mBundle = this.getArguments();
        // The fragment must be created with arguments that carry the league id under "id"; both
        // request URLs are built from it.
        leagueId = mBundle.getString("id");

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The device id is sent as the token on both requests, and the country is sent only on the
        // view request.
        String token = OpenUDID_manager.getOpenUDID();
        String country = getResources().getConfiguration().locale.getCountry();
        String url = "https://www.sportsapp.example/api/league/predictor/" + leagueId + "?token=" + token;
        LeagueMatchDownloaderTask task = new LeagueMatchDownloaderTask(mCtx);
        task.execute(url);
        String viewurl = "https://www.sportsapp.example/api/league/view/" + leagueId + "?token=" + token
                + "&country=" + country;
        new LeagueViewDownloaderTask().execute(viewurl);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSaveInstanceState(Bundle oldInstanceState) {
        super.onSaveInstanceState(oldInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView, so later calls return the same hierarchy and keep
        // the views found here.
        if (mView == null) {
            mView = inflater.inflate(R.layout.predictor_calendarfragement, container, false);
            progressRel = (RelativeLayout) mView.findViewById(R.id.predictor_list_fragment_progress_rel);
            emptyRel = (RelativeLayout) mView.findViewById(R.id.predictor_list_fragment_empty_rel);
            stickeyLin = (LinearLayout) mView.findViewById(R.id.predictor_list_fragment_stickey_linlayout);
            emptyImage = (ImageView) mView.findViewById(R.id.predictor_list_fragment_image);
            emptyText = (TextView) mView.findViewById(R.id.predictor_list_fragment_text);
            bottomWeb = (WebView)mView.findViewById(R.id.predictor_webview_calendar);
            // The banner stays hidden until its ad page has finished loading.
            bottomWeb.setVisibility(View.GONE);
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be a PredictorTabsActivity, or this cast fails.
        PredictorTabsActivity activity = (PredictorTabsActivity) getActivity();
        activity.trackTab(activity.getBaseTrackStr()+"Matches");
        FacebookHelper helper = FacebookHelper.getInstance();
        // The Facebook login state is refreshed on every resume and is handed to the list adapter
        // when the matches arrive.
        loggedin = helper.isFacebookLogged();

    }




    private class LeagueViewDownloaderTask extends
            AsyncTask<String, Void, JSONObject> {
        private HttpJsonHelper httpJsonHelper;

        public LeagueViewDownloaderTask() {
            super();
            httpJsonHelper = new HttpJsonHelper();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return httpJsonHelper.getJSONObjectAt(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            // With no view data, no campaign lookup happens and no banner is shown.
            if(result == null){
                return;
            }
            try {
                // A missing "campaign" object or key throws, which the catch below absorbs,
                // leaving the ads unset.
                JSONObject object = result.getJSONObject("campaign");

                predictor = object.getString("Predictor_calendar");
                poweredBy = object.getString("Predictor_powered");

                // The campaign list comes from local preferences rather than from this response;
                // this response only supplies the ids to look up.
                String jsonCampaign = mCtx.getSharedPreferences("ad_compaign",
                        Context.MODE_PRIVATE).getString("campaign", null);

                getCampaign(jsonCampaign);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }


    public void getCampaign(String json) {
        HttpJsonHelper httpJsonHelper = new HttpJsonHelper();
        try {

            campaigns = new JSONArray(json);
            JSONObject campaign = null;
            JSONObject predictorCampaign = null;
            // Each item is tested against both ids, so one item can fill both roles, and a later
            // duplicate id replaces an earlier match. For example, with items "a" and "b",
            // predictor "b" and poweredBy "a", predictorCampaign becomes item 1 and campaign
            // becomes item 0.
            for (int i = 0; i < campaigns.length(); i++) {
                JSONObject item = campaigns.getJSONObject(i);
                if(item.getString("id").equals(predictor)){
                    predictorCampaign = item;
                }
                if(item.getString("id").equals(poweredBy)){
                    campaign = item;
                }
            }

            JSONArray internalarr = campaign.getJSONArray("internal");
            InternalAdd[] poweredInternal = httpJsonHelper.getInternalAddFromJsonArray(internalarr);


            // Only the first ad of the powered-by campaign is used; its HTML is handed to the
            // activity.
            if(internalarr.length() > 0){
                InternalAdd ad = poweredInternal[0];
                PredictorTabsActivity activity = (PredictorTabsActivity) getActivity();
                activity.setPowerBy(ad.getHtml());

            }

            // This step runs after the powered-by step, so an exception there means no bottom
            // banner is loaded.
            InternalAdd[] bottomInternal;
            internalarr = predictorCampaign.getJSONArray("internal");
            bottomInternal = httpJsonHelper.getInternalAddFromJsonArray(internalarr);

            if(bottomInternal.length > 0){
                InternalAdd ad = bottomInternal[0];
                bottomWeb.loadDataWithBaseURL(null,ad.getHtml(),"text/html", "UTF-8",null);

                bottomWeb.setWebViewClient(new WebViewClient() {


                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Links tapped inside the banner go to WebViewHandler, and its loadPage
                        // result decides whether the WebView itself loads the link.
                        webVh = new WebViewHandler(mCtx, url);
                        return webVh.loadPage();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    }

                    @Override
                    public void onPageFinished(WebView wview, String url) {

                        // The banner is shown only once the ad HTML has finished loading.
                        bottomWeb.setVisibility(View.VISIBLE);
                    }
                });
            }




        } catch (Exception e) {
            // missing or malformed campaign data: no ads are shown

        }





    }


    private class LeagueMatchDownloaderTask extends
            AsyncTask<String, Void, JSONArray> {
        private HttpJsonHelper httpJsonHelper;
        /**
         * This field shadows the fragment's own mCtx and holds the context passed to the
         * constructor.
         */
        private Context mCtx;

        public LeagueMatchDownloaderTask(Context ctx) {
            httpJsonHelper = new HttpJsonHelper();
            mCtx = ctx;

        }

        @Override
        protected JSONArray doInBackground(String... params) {
            return httpJsonHelper.getJSONArrayAt(params[0]);

        }

        @Override
        protected void onPostExecute(JSONArray result) {
            MatchPredictor[] matchPredictor = httpJsonHelper
                    .getPredictorMatchesFromJsonArray(result);

            // With no matches, the progress view is hidden and the no-matches image and text are
            // set.
            if (matchPredictor.length <= 0) {
                progressRel.setVisibility(View.GONE);

                emptyImage
                        .setBackgroundResource(R.drawable.no_matches);
                emptyText.setText(mCtx.getResources().getString(R.string.no_matches));
            } else {
                PredictorListAdapter headerAdapter = new PredictorListAdapter(
                        mCtx, matchPredictor, internal, campaigns, loggedin);
                setupStickeyList();
                // This sets the divider height to 0, overriding the 5 set in setupStickeyList.
                stickeyList.setDividerHeight(0);
                stickeyList.setAdapter(headerAdapter);
                int list_index = 0;
                // list_index ends up as the number of matches flagged as recent.
                for (int i = 0; i < matchPredictor.length; i++) {
                    MatchPredictor m = matchPredictor[i];
                    if(m.isRecentMatch()) {
                        list_index++;
                    }
                }
                // The list is scrolled to the position equal to the recent count when more than 6
                // other matches remain; otherwise a list longer than 8 is scrolled so that its
                // last 6 entries show. For example, 20 matches with 5 recent selects position 5;
                // 10 matches with 5 recent selects position 4; 7 matches with 3 recent stay at the
                // top.
                if(matchPredictor.length - list_index > 6){
                    stickeyList.setSelection(list_index);
                } else if(matchPredictor.length > 8){
                    stickeyList.setSelection(matchPredictor.length - 6);
                }

            }

        }

    }

    /**
     * Hides the progress and empty views and attaches a new list to stickeyLin. Each call replaces
     * the list added by the previous call.
     */
    protected void setupStickeyList() {
        progressRel.setVisibility(View.GONE);
        emptyRel.setVisibility(View.GONE);
        if (stickeyList != null) {
            stickeyLin.removeView(stickeyList);
        }
        stickeyList = new StickyListHeadersListView(mCtx);
        stickeyList.setAreHeadersSticky(true);
        stickeyList.setDividerHeight(5);
        stickeyLin.addView(stickeyList);
    }
}
