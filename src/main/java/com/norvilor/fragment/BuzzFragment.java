package com.norvilor.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.toolbox.JsonArrayRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.MainActivity;
import com.norvilor.adapter.SocialFeedAdapter;
import com.norvilor.data.URNewsCombinedDataObserver;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.socialFeed;
import com.norvilor.network.HttpJsonHelper;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

/**
 * Home tab 3: the social buzz feed of the combined news data, shown first from the stored copy.
 * When the combined request fails the feed is loaded on its own.
 */
public class BuzzFragment extends MyListFragment implements Observer {

    private URAdviewHelper adView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        displayFeed(prefHelper.getHomeNews(3));
    }

    @Override
    public void onResume() {
        super.onResume();
        URGoogleTracker.track("Home/Buzz");
        URNewsCombinedDataObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        URNewsCombinedDataObserver.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adView != null) {
            adView.RemoveAllAds();
            adView = null;
        }
    }

    public void BuzzFeedCombinedErrorCalled() {
        JsonArrayRequest request = new JsonArrayRequest("https://www.sportsfeed.example/api/news/social?rwc=1&l=30",
                response -> displayFeed(response),
                error -> Log.d("JSONException", "Volley get buzz feed data error " + error.toString()));
        AppController.getInstance().addToRequestQueue(request, "home_buzz");
    }

    @Override
    public void update(Observable o, Object data) {
        displayFeed(((MainActivity) getActivity()).getSocial());
    }

    private void displayFeed(JSONArray feed) {
        if (feed == null) return;
        socialFeed[] feeds = new HttpJsonHelper().getSocialFeedFromJsonArray(feed);
        if (feeds.length == 0) {
            showNocontent();
            return;
        }
        mList.setAdapter(new SocialFeedAdapter(mCtx, feeds));
        mList.setBackgroundColor(mCtx.getResources().getColor(R.color.recentmatch));
        mList.setDivider(new ColorDrawable(mCtx.getResources().getColor(R.color.sysTransparent)));
        mList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        showListOny();

        if (adView == null && URAllCampaigns.getInstance().isHasDownloaded()) {
            CampaignHelper cpmHelper = new CampaignHelper(mCtx, URAllCampaigns.getInstance().getAllCampaigns());
            adView = new URAdviewHelper(mCtx, cpmHelper.getCampainObject(URAllCampaigns.getInstance().getHomeSocial()), getActivity());
            adView.GetAdsFromHelpler(rel);
        }
    }
}
