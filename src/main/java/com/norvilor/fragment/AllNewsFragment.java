/*
 * Shows a swipeable news pager with an optional ad banner on top, filling it from whichever news
 * source is ready first. onActivityCreated shows locally stored news at once; later, each
 * notification from the combined-data observer runs loadFromParent, which takes the arrays held by
 * MainActivity, or downloads the list when those are missing or empty. Each data path converts the
 * JSON to FavNews on a background thread and hands the result to displayNewslist on the main
 * thread. The isLive flag, set in onResume and cleared in onStop, lets a finished download be
 * dropped while the fragment is not visible.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvilor.R;
import com.norvilor.activity.MainActivity;
import com.norvilor.adapter.MainNewsPagerAdapter;
import com.norvilor.data.URNewsCombinedDataObserver;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.ExtensionPreferenceHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.Campaign;
import com.norvilor.model.FavNews;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.view.CirclePageIndicator;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

/**
 * Registered with the observer singleton from onResume until onDestroy, so update can run again
 * even after onStop while the fragment still exists.
 */
public class AllNewsFragment extends Fragment implements Observer {
    /**
     * Inflated once and reused across view recreations, so the child views below are looked up
     * only on the first onCreateView.
     */
    private View mView;
    private Context mCtx;
    private RelativeLayout progressRel;
    private RelativeLayout rel;
    private RelativeLayout splashRel;
    private CirclePageIndicator pagerIndicator;

    private JSONArray allNewsData;
    private JSONArray topNewsData;

    public JSONArray getAllNewsData() {
        return allNewsData;
    }

    public void setAllNewsData(JSONArray allNewsData) {
        this.allNewsData = allNewsData;
    }

    public JSONArray getTopNewsData() {
        return topNewsData;
    }

    public void setTopNewsData(JSONArray topNewsData) {
        this.topNewsData = topNewsData;
    }

    private URAdviewHelper adView;

    private ExtensionPreferenceHelper exHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = getActivity().getApplicationContext();
        exHelper = new ExtensionPreferenceHelper(mCtx);
        prefHelper = new PreferenceHelper(mCtx);
    }

    /**
     * Re-reads both arrays from the hosting MainActivity, so it needs the fragment to be attached
     * to that activity. A null or empty all-news array falls back to a network download. A
     * non-empty one is shown directly. The top-news array is only passed on for saving and never
     * reaches the pager.
     */
    public void loadFromParent() {
        allNewsData = ((MainActivity) getActivity()).getAllnews();
        topNewsData = ((MainActivity) getActivity()).getFavnews();
        setAllNewsData(allNewsData);
        setTopNewsData(topNewsData);

        if (getAllNewsData() == null) {
            new FavNewsDownloaderTask().execute("https://www.newsportal.example/api/news/list2?lang=en");
        } else if (getAllNewsData().length() > 0) {
            new setupDataTask(getAllNewsData()).execute();
        } else {
            new FavNewsDownloaderTask().execute("https://www.newsportal.example/api/news/list2?lang=en");
        }

        // The null check guards the length call, and an empty top array is skipped because there
        // is nothing to save.
        if (getTopNewsData() != null && getTopNewsData().length() > 0) {
            new setupTopDataTask(getTopNewsData()).execute();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //맨 처음 보여주는 데이터는 로컬에 저장된 데이터로 보여준다
        allNewsData = prefHelper.getHomeNews(1);
        // The stored home news may be null, for example before anything has been saved. In that
        // case the pager waits for the first update from the observer or for a download.
        if (allNewsData != null) {
            new setupDataTask(allNewsData).execute();
        }


    }

    /**
     * Same download fallback as loadFromParent, for when the combined request fails.
     */
    public void CombinedRequestErrorCalled () {

        new FavNewsDownloaderTask().execute("https://www.newsportal.example/api/news/list2?lang=en");

    }

    @Override
    public void onResume() {
        super.onResume();
        URGoogleTracker.track("Home/News/Favourites' News");
        isLive = true;
        // java.util.Observable ignores an observer that is already registered, so calling this on
        // every resume does not add duplicates.
        URNewsCombinedDataObserver.getInstance().addObserver(this);

    }

    /**
     * Written on resume and stop and read in FavNewsDownloaderTask.onPostExecute to discard
     * results that arrive while the fragment is stopped.
     */
    private boolean isLive;

    @Override
    public void onPause() {
        super.onPause();

        if (adView != null) {
            adView.RemoveAllAds();
        }

        // Under this preference flag, pausing asks for transient music audio focus with a listener
        // that does nothing. Other players are then told to pause or duck briefly.
        if (prefHelper.isSamgSungVerison()) {
            AudioManager audioManager = (AudioManager) mCtx.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        if (adView != null) {
            adView.RemoveAllAds();
        }
        // Cleared only here and set again in onResume. The ad removal above repeats onPause in
        // case ads were created again between the two.
        isLive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here, not in onStop, so an observer notification can still reload data
        // while the fragment is stopped.
        URNewsCombinedDataObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because mView is cached and returned again by onCreateView, it must be detached from its
        // old container. Otherwise adding it to a new parent would fail because it already has
        // one.
        if (((ViewGroup) mView.getParent()) != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.main_news_frag, container, false);
            progressRel = (RelativeLayout) mView.findViewById(R.id.main_news_progress);
            pager = (ViewPager) mView.findViewById(R.id.main_news_pager);
            rel = (RelativeLayout) mView.findViewById(R.id.mainNewsBannerRel);
            splashRel = (RelativeLayout) mView.findViewById(R.id.mainNewsSplashRel);
            pagerIndicator = (CirclePageIndicator) mView.findViewById(R.id.newspagerindicator);
            // Fill and stroke both use the same color, so the selected dot and the outlines of the
            // others match.
            pagerIndicator.setFillColor(mCtx.getResources().getColor(R.color.losecolor));
            pagerIndicator.setStrokeColor(mCtx.getResources().getColor(R.color.losecolor));
        }
        return mView;
    }

    private ViewPager pager;
    private PreferenceHelper prefHelper;

    /**
     * Builds the ad banner first, then the pager. Any exception while reading campaigns (for
     * example no stored "campaign" string, which makes new JSONArray(null) throw) is logged and
     * the pager is still filled without the banner.
     */
    private void displayNewslist(FavNews[] news_items) {
        try {
            String newsBanner = null;
            JSONArray allCampaigns = null;

            // Prefers campaigns already downloaded in this process and falls back to the copies
            // saved in shared preferences.
            if (URAllCampaigns.getInstance().isHasDownloaded()) {
                newsBanner = URAllCampaigns.getInstance().getNewsBanner();
                allCampaigns = URAllCampaigns.getInstance().getAllCampaigns();
            } else {
                SharedPreferences sharedPref = mCtx.getSharedPreferences("ad_compaign", 0);
                String campaignJson = sharedPref.getString("campaign", null);
                allCampaigns = new JSONArray(campaignJson);
                sharedPref = mCtx.getSharedPreferences("news", 0);
                newsBanner = sharedPref.getString("news_ad", null);
            }

            // With no banner key the ad area stays empty, and adView keeps whatever it held
            // before, possibly null, which the lifecycle methods check.
            if (newsBanner != null) {
                CampaignHelper cpmHelper = new CampaignHelper(mCtx, allCampaigns);
                Campaign cpm = cpmHelper.getCampainObject(newsBanner);
                adView = new URAdviewHelper(mCtx, cpm, getActivity());
                adView.GetAdsFromHelpler(rel);
            }
        } catch (Exception err) {
            Log.d("NEWS", "campaign read error: " + err.toString());
        }
        // An empty array, for example a server list with no items, shows a toast and leaves the
        // progress view visible.
        if (news_items.length <= 0) {
            Toast.makeText(mCtx, "No news available at this time", Toast.LENGTH_SHORT).show();
        } else {
            MainNewsPagerAdapter mAdapter = new MainNewsPagerAdapter(mCtx, news_items);
            if (pager != null) {
                // The listener is added each time this method runs, while setAdapter replaces the
                // previous adapter.
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int pos) {

                        String label = null;

                        // Page 0 is tracked and labelled as favourites, and every later page
                        // counts as All News. For example, swiping from page 0 to page 1 tracks
                        // "Home/News/All News" and shows the toast "All News".
                        if (pos == 0) {
                            URGoogleTracker.track("Home/News/Favourites' News");
                            pagerIndicator.setCurrentItem(pos);
                            label = "Favourites";
                        } else {
                            try {
                                URGoogleTracker.track("Home/News/All News");
                                pagerIndicator.setCurrentItem(pos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            label = "All News";
                        }
                        Toast.makeText(mCtx, label, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }


                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                });
                pager.setAdapter(mAdapter);
                pagerIndicator.setViewPager(pager);
                // Hidden only once a non-empty list has been bound to an existing pager.
                progressRel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Downloads the news list from the URL given as the first execute argument and converts it on
     * the main thread after the download.
     */
    protected class FavNewsDownloaderTask extends AsyncTask<String, Void, JSONArray> {

        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        private FavNewsDownloaderTask() {
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            return httpJsonHelper.getJSONArrayAt(params[0]);
        }

        @Override
        protected void onPostExecute(JSONArray results) {
            // A null result from the helper is ignored silently, so the previous pager content or
            // the progress view stays on screen.
            if (results == null) {
                return;
            }

            if (!isLive) return;

            FavNews[] news_items = httpJsonHelper.getFavNewsFromJsonArray(results);
            displayNewslist(news_items);
        }
    }

    /**
     * Unlike the download task, this converts a known array without checking isLive before
     * displaying it.
     */
    private class setupDataTask extends AsyncTask<Void, Void, FavNews[]> {

        private JSONArray array;
        private HttpJsonHelper httpJsonHelper;

        private setupDataTask(JSONArray res) {
            array = res;
            httpJsonHelper = new HttpJsonHelper();
        }

        @Override
        protected FavNews[] doInBackground(Void... params) {
            return httpJsonHelper.getFavNewsFromJsonArray(array);
        }

        @Override
        protected void onPostExecute(FavNews[] res) {
            displayNewslist(res);
        }

    }

    /**
     * The background step does nothing, so the save in onPostExecute runs on the main thread.
     */
    private class setupTopDataTask extends AsyncTask<Void, Void, Void> {

        private JSONArray array;

        private setupTopDataTask(JSONArray res) {
            array = res;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            try {
                // The check on mCtx skips saving when onCreate has not run yet. Any exception from
                // the save is logged and swallowed.
                if (mCtx != null && prefHelper.isSamgSungVerison()) {
                    exHelper.saveDailyNewsItem(array);
                }
            } catch (Exception e) {
                Log.d("EXTENSION", "extension helper save data error: " + e.toString());

            }
        }

    }

    @Override
    public void update(Observable o, Object data) {

        // Ignores both the Observable and the data argument and instead pulls fresh arrays from
        // the activity.
        loadFromParent();

    }



}
