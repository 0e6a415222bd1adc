package com.norvilor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.model.NewsView;
import com.norvilor.network.HttpJsonHelper;

import org.json.JSONObject;

/**
 * One news article: the title and date the caller passed show at once, and the full item is then
 * loaded by id. A video_id other than "news_only" shows a play button for the article's video.
 */
public class NewsActivity extends AppCompatActivity {

    private TextView titleView;
    private TextView dateView;
    private TextView srcView;
    private TextView bodyView;
    private ImageView imageView;
    private RelativeLayout progressRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);

        titleView = findViewById(R.id.news_activity_title);
        dateView = findViewById(R.id.news_activity_date);
        srcView = findViewById(R.id.news_activity_src);
        bodyView = findViewById(R.id.news_activity_body);
        imageView = findViewById(R.id.news_activity_image);
        progressRel = findViewById(R.id.news_activity_progress);
        ImageView playView = findViewById(R.id.news_activity_play);

        Bundle b = getIntent().getExtras();
        final String id = b.getString("id");
        final String title = b.getString("title");
        String date = b.getString("date");
        final String videoId = b.getString("video_id");

        if (title != null) {
            titleView.setText(title);
        }
        if (date != null) {
            dateView.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(date) * 1000));
        }
        if (videoId != null && !videoId.equals("news_only")) {
            playView.setVisibility(View.VISIBLE);
            playView.setOnClickListener(v -> {
                Intent intent = new Intent(this, PlayVideoFullScreenActivity.class);
                intent.putExtra("video_id", videoId);
                intent.putExtra("title", titleView.getText().toString());
                startActivity(intent);
            });
        } else {
            playView.setVisibility(View.GONE);
        }

        new NewsDownloaderTask().execute("https://www.scorehub.example/api/news/view/" + id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        URGoogleTracker.trackScreen("News");
    }

    private class NewsDownloaderTask extends AsyncTask<String, Void, NewsView> {
        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        @Override
        protected NewsView doInBackground(String... params) {
            JSONObject json = httpJsonHelper.getJSONObjectAt(params[0]);
            if (json == null) return null;
            return httpJsonHelper.getNewsViewFromJsonObj(json);
        }

        @Override
        protected void onPostExecute(NewsView news) {
            progressRel.setVisibility(View.GONE);
            if (news == null) {
                bodyView.setText(R.string.no_news);
                return;
            }
            titleView.setText(news.title);
            dateView.setText(news.getTimeAgo());
            srcView.setText(news.src_name);
            bodyView.setText(Html.fromHtml(news.body));
            if (news.image_large != null && !news.image_large.equals("null")) {
                ImageLoader.getInstance().displayImage(news.image_large, imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
