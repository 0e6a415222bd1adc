package com.norvilor.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.toolbox.JsonArrayRequest;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.RWCFeedAdapter;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.RWCFeed;
import com.norvilor.network.HttpJsonHelper;

/**
 * Home tab 4 (URLive): the feed of pictures and videos, with the rwc bottom banner.
 */
public class URWorldCupFragment extends MyListFragment {

    private URAdviewHelper adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsonArrayRequest request = new JsonArrayRequest("https://www.sportsfeed.example/api/feed/rwc",
                response -> {
                    RWCFeed[] feeds = new HttpJsonHelper().getRwcFeedFromJsonArray(response);
                    if (feeds.length > 0) {
                        mList.setAdapter(new RWCFeedAdapter(mCtx, feeds));
                        mList.setBackgroundColor(mCtx.getResources().getColor(R.color.recentmatch));
                        mList.setDivider(new ColorDrawable(mCtx.getResources().getColor(R.color.sysTransparent)));
                        showListOny();
                    } else {
                        showNocontent();
                    }
                },
                error -> Log.d("JSONException", "Volley get URLive feed data error " + error.toString()));
        AppController.getInstance().addToRequestQueue(request, "urlive_feed");
    }

    @Override
    public void onResume() {
        super.onResume();
        URGoogleTracker.track("Home/URLive");
        if (adView == null && URAllCampaigns.getInstance().isHasDownloaded()) {
            CampaignHelper cpmHelper = new CampaignHelper(mCtx, URAllCampaigns.getInstance().getAllCampaigns());
            adView = new URAdviewHelper(mCtx, cpmHelper.getCampainObject(URAllCampaigns.getInstance().getRwcBtm()), getActivity());
            adView.GetAdsFromHelpler(rel);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adView != null) {
            adView.RemoveAllAds();
            adView = null;
        }
    }
}
