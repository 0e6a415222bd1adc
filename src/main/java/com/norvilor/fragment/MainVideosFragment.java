package com.norvilor.fragment;

import android.os.Bundle;

import com.norvilor.activity.MainActivity;
import com.norvilor.adapter.NewsLVAdapter;
import com.norvilor.data.URNewsCombinedDataObserver;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.BaseNews;
import com.norvilor.network.HttpJsonHelper;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

/**
 * Home tab 2: the videos of the combined news data, shown first from the stored copy and again
 * when MainActivity reports fresh data.
 */
public class MainVideosFragment extends MyListFragment implements Observer {

    private NewsLVAdapter adapter;
    private URAdviewHelper adView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        displayVideos(prefHelper.getHomeNews(2));
    }

    @Override
    public void onResume() {
        super.onResume();
        URGoogleTracker.track("Home/Videos");
        URNewsCombinedDataObserver.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        URNewsCombinedDataObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adView != null) {
            adView.RemoveAllAds();
            adView = null;
        }
    }

    /**
     * Redraws the rows when the videos tab is selected or left.
     */
    public void updatelvAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The combined request failed: the stored videos, if any, stay on screen.
     */
    public void videoFragCombinedErrorCalled() {
        if (adapter == null && getView() != null) {
            showNocontent();
        }
    }

    @Override
    public void update(Observable o, Object data) {
        displayVideos(((MainActivity) getActivity()).getAllvidoes());
    }

    private void displayVideos(JSONArray videos) {
        if (videos == null) return;
        BaseNews[] items = new HttpJsonHelper().getMatchNewsFromJsonArray(videos);
        if (items.length == 0) {
            showNocontent();
            return;
        }
        adapter = new NewsLVAdapter(mCtx, items);
        adapter.setVideoFrag(true);
        mList.setAdapter(adapter);
        showListOny();

        if (adView == null && URAllCampaigns.getInstance().isHasDownloaded()) {
            CampaignHelper cpmHelper = new CampaignHelper(mCtx, URAllCampaigns.getInstance().getAllCampaigns());
            adView = new URAdviewHelper(mCtx, cpmHelper.getCampainObject(URAllCampaigns.getInstance().getVideoBanner()), getActivity());
            adView.GetAdsFromHelpler(rel);
        }
    }
}
