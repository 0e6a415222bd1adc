package com.norvilor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.JsonArrayRequest;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.NewsLVAdapter;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.BaseNews;
import com.norvilor.model.Campaign;
import com.norvilor.network.HttpJsonHelper;

/**
 * News list of one league (news_type "league_news", league_id) or one match (news_type
 * "match_news", id), with the news ad campaign the caller passes under " news".
 */
public class SingleNewsActivity extends AppCompatActivity {

    private ListView newsList;
    private RelativeLayout progressRel;
    private TextView emptyText;
    private URAdviewHelper adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_news_activity);

        newsList = findViewById(R.id.single_news_list);
        progressRel = findViewById(R.id.single_news_progress);
        emptyText = findViewById(R.id.single_news_empty_text);

        Bundle b = getIntent().getExtras();
        String url;
        if ("league_news".equals(b.getString("news_type"))) {
            url = "https://www.sportsfeed.example/api/league/news/" + b.getString("league_id");
        } else {
            url = "https://www.sportsfeed.example/api/match/news/" + b.getString("id");
        }

        String newsCampaign = b.getString(" news");
        if (newsCampaign != null && URAllCampaigns.getInstance().isHasDownloaded()) {
            Campaign cpm = new CampaignHelper(this, URAllCampaigns.getInstance().getAllCampaigns()).getCampainObject(newsCampaign);
            adView = new URAdviewHelper(this, cpm, this);
            adView.GetAdsFromHelpler((RelativeLayout) findViewById(R.id.single_news_banner));
        }

        JsonArrayRequest request = new JsonArrayRequest(url, response -> {
            progressRel.setVisibility(View.GONE);
            BaseNews[] news = new HttpJsonHelper().getAllNewsFromJsonArray(response);
            if (news.length > 0) {
                newsList.setAdapter(new NewsLVAdapter(this, news));
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }, error -> {
            progressRel.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        });
        AppController.getInstance().addToRequestQueue(request, "single news");
    }

    @Override
    protected void onStart() {
        super.onStart();
        URGoogleTracker.trackScreen("News List");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adView != null) {
            adView.RemoveAllAds();
        }
    }
}
