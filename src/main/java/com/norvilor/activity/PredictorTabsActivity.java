/*
 * Builds a tabbed screen for the stored predictor league. It reads the league from
 * PredictorHelper, shows its name and an image fetched by league id, and pages through four
 * fragments (intro, calendar, leaderboard, buzz), each given the launching intent's extras as
 * arguments. The header above the pager starts hidden, stays hidden on the first tab and shows on
 * the others. An extra "predict" set to true opens the calendar tab first. setPowerBy fills a
 * hidden WebView with HTML and reveals it once loaded, and the share icon opens a text share
 * chooser with a link built from the league id.
 */
package com.norvilor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.adapter.BaseTabAdapter;
import com.norvilor.fragment.PredictorCalenderFragment;
import com.norvilor.fragment.PredictorHomeFragmentNew;
import com.norvilor.fragment.PredictorLeaderBoardFragment;
import com.norvilor.fragment.URPredictorBuzzFeedFragment;
import com.norvilor.fragment.URPredictorHomeWebFragment;
import com.norvilor.helper.PredictorHelper;
import com.norvilor.model.PredictorLeague;
import com.norvilor.model.WebViewHandler;
import com.norvilor.utility.CustomViewPager;

public class PredictorTabsActivity extends BaseTabSliderActivity {

    private URPredictorHomeWebFragment homeFrag;
    private PredictorHomeFragmentNew introFrag;
    private PredictorCalenderFragment matchFrag;
    private PredictorLeaderBoardFragment tableFrag;
    private URPredictorBuzzFeedFragment buzzFrag;

    private BaseTabAdapter adapter;

    private ImageView img;
    private TextView name;
    private String leagueName;
    private String leagueId;

    private PredictorLeague pLeague;
    private PredictorHelper pHelper;


    /**
     * Holds the "predict" extra as read in onCreate; it stays false when the activity was started
     * without extras.
     */
    private boolean predict;
    public boolean showedAd;
    private WebView webV;
    private ImageView share;

    private RelativeLayout adlin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.predictor_tab);

        img = (ImageView) findViewById(R.id.predictor_tabs_image);
        name = (TextView) findViewById(R.id.predictor_tabs_text);
        share = (ImageView) findViewById(R.id.predictor_twitt_score);
        webV = (WebView) findViewById(R.id.predictorPoweredByWeb);
        adlin = (RelativeLayout) findViewById(R.id.PredictortabSplash);
        tabHeader = (RelativeLayout) findViewById(R.id.predictor_tab_header);
        // Both start hidden; the WebView only becomes visible in setPowerBy's onPageFinished.
        adlin.setVisibility(View.GONE);
        webV.setVisibility(View.GONE);
        // Clicks on the share icon reach this activity's onClick, which builds the share intent.
        share.setOnClickListener(this);

        // Extras may be null when the activity is started without any; the predict lookup below
        // checks for that.
        mBundle = this.getIntent().getExtras();

        mCtx = this.getApplicationContext();
        pHelper = new PredictorHelper(mCtx);
        // The league must be read before the image URL, title and share text are built, since all
        // three use its id or name.
        pLeague = pHelper.GetPredictorLeague();

        leagueId = pLeague.getPredictorId();
        leagueName = pLeague.getPredictorLeague();

        // The league id is appended as the last path segment, so an id of "12" ends the URL in
        // ".../8/10/12".
        String url = "https://www.matchcentre.example/images/entities/8/10/" + leagueId;

        ImageLoader.getInstance().displayImage(url, img);

        homeFrag = new URPredictorHomeWebFragment();
        introFrag = new PredictorHomeFragmentNew();
        matchFrag = new PredictorCalenderFragment();
        tableFrag = new PredictorLeaderBoardFragment();
        buzzFrag = new URPredictorBuzzFeedFragment();

        // All five fragments get the same Bundle, which is null when the intent carried no extras.
        homeFrag.setArguments(mBundle);
        introFrag.setArguments(mBundle);
        matchFrag.setArguments(mBundle);
        tableFrag.setArguments(mBundle);
        buzzFrag.setArguments(mBundle);

        name.setText(leagueName);
        baseTrackStr = "Predictor/";

        tabs = (PagerSlidingTabStrip) findViewById(R.id.pager_slider_tabs_predictor);

        tabs.setDividerColor(mCtx.getResources().getColor(R.color.sysTransparent));
        tabs.setIndicatorColor(mCtx.getResources().getColor(R.color.slidertabblue));
        tabs.setUnderlineColor(mCtx.getResources().getColor(R.color.slidertabblue));
        tabs.setShouldExpand(true);


        mViewPager = (CustomViewPager) findViewById(R.id.predictor_tabs_pager);

        // assign titles and icons arrays for the ViewPager tabs
        titles = new String[]{"home", "calendar", "leaderboard", "predictor_buzz"};
        // Titles and icons line up by index with allFrags, so entry i of each array describes the
        // same tab.
        icons = new int[]{R.xml.hometab, R.xml.calendartab, R.xml.tabletab, R.xml.chattab};

        // Order fixes the tab positions: 0 intro, 1 calendar, 2 leaderboard, 3 buzz.
        // setCalendarPage and the "predict" check both depend on the calendar fragment staying at
        // index 1.
        allFrags = new Fragment[]{introFrag, matchFrag, tableFrag,  buzzFrag};

        // create an adapter
        adapter = new BaseTabAdapter(getSupportFragmentManager(), titles, icons, allFrags);
        // set adapter to ViewPager
        mViewPager.setAdapter(adapter);

        // setup spacing between tabs
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        // 4 dp is converted to pixels by screen density, so a density of 2.0 gives an 8 px gap.
        mViewPager.setPageMargin(pageMargin);

        // set ViewPager to Tabs
        tabs.setViewPager(mViewPager);
        // With four pages and a limit of 3, every page stays alive whichever tab is shown.
        mViewPager.setOffscreenPageLimit(3);


        // Hidden at start to match the first tab, because onPageSelected does not fire for the
        // page shown initially.
        tabHeader.setVisibility(View.GONE);

        // The listener is set on the tab strip rather than the pager, because the strip takes the
        // pager's listener slot and passes page events on to this one.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int pos = position;
                // the header is hidden only on the first tab
                if(pos == 0){
                    tabHeader.setVisibility(View.GONE);
                }else{
                    tabHeader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The assignment inside the condition runs only when extras exist; getBoolean returns
        // false if the key is absent. Moving to page 1 fires onPageSelected, which shows the
        // header.
        if(  mBundle != null && (predict = mBundle.getBoolean("predict"))){
            mViewPager.setCurrentItem(1);
        }



    }

    /**
     * Loads the given HTML into the "powered by" WebView and shows it once loaded
     */
    public void setPowerBy(String str){

        //  Populating the Webview
        String summary;
        summary = str;
        // JavaScript is enabled before loading, so scripts in the supplied HTML can run.
        webV.getSettings().setJavaScriptEnabled(true);

        // Plugin state is set only on API levels below 18.
        if (Build.VERSION.SDK_INT <18) {
            webV.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webV.getSettings().setLoadWithOverviewMode(true);
        webV.getSettings().setUseWideViewPort(false);
        // The string is loaded directly as UTF-8 text/html with no base URL or history URL.
        webV.loadDataWithBaseURL(null, summary, "text/html","UTF-8", null);

        webV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {

                // Each link tap goes to WebViewHandler. If loadPage returns true the WebView does
                // not navigate; if it returns false, the WebView loads the URL itself.
                WebViewHandler whandler = new WebViewHandler(mCtx, urlStr);
                return whandler.loadPage();
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // This reveals the WebView that onCreate hid, so it appears only after its content
                // has loaded.
                webV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }
        });
    }


    /*
       * Tracking pages
       */
    @Override
    protected void onStart() {
        super.onStart();
        // Analytics
        trackTab("PredictorTabActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Jumps to index 1, the calendar fragment; like a swipe, this fires onPageSelected and shows
     * the header.
     */
    public void setCalendarPage(){
        mViewPager.setCurrentItem(1);

    }


    @Override
    public void onClick(View v) {

        // The link's last path segment is the league id, matching the image URL built in onCreate.
        String defaultS = "I've made my predictions on the @matchcentre 6 Nations Predictor. Play now to win cool prizes daily! http://www.matchcentre.example/predictor/" + leagueId;
        Intent shareApp = new Intent(Intent.ACTION_SEND);
        shareApp.setType("text/plain");
        shareApp.putExtra(Intent.EXTRA_SUBJECT,
                "Match Centre");
        shareApp.putExtra(Intent.EXTRA_TEXT, defaultS);
        // A null title lets the system use its default chooser heading.
        startActivity(Intent.createChooser(shareApp, null));
    }
}
