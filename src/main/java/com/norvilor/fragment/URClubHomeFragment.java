/*
 * Shows a club's home tab: three social link rows that open an in-app web view, and a horizontal
 * strip of news cards. A host calls setupHomepage with the club's JSON object and id. That call
 * stores the three link values and queues a request for the club's news array on the app's shared
 * Volley queue. A non-empty response is parsed into news_items, and setupNewsTask then inflates
 * one clickable card per item into scrollView and reveals newsScrollview. The news step writes
 * into views made in onCreateView, so setupHomepage needs to run after the view exists.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.NewsActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.model.BaseNews;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.utility.URCustomLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class URClubHomeFragment extends Fragment implements OnClickListener {
    private Context mCtx;
    private View mView;
    private HttpJsonHelper jsonHelper;
    private HorizontalScrollView newsScrollview;
    private LinearLayout scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activities started from this application context need FLAG_ACTIVITY_NEW_TASK, which
        // gotofanpage and the card listeners add.
        mCtx = this.getActivity().getApplicationContext();
        jsonHelper = new HttpJsonHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view tree is inflated once and cached in mView, so a later onCreateView returns the
        // same views with their listeners and any cards already added.
        if (mView == null) {
            mView = inflater.inflate(R.layout.club_home, container, false);

            newsScrollview = (HorizontalScrollView)mView.findViewById(R.id.clubhomescroll);
            scrollView = (LinearLayout) mView.findViewById(R.id.news_scroll_top_club);
            LinearLayout social_f = (LinearLayout) mView.findViewById(R.id.clubf);
            LinearLayout social_t = (LinearLayout) mView.findViewById(R.id.clubt);
            LinearLayout social_w = (LinearLayout) mView.findViewById(R.id.clubw);

            // All three rows share this fragment's onClick, which tells them apart by view id.
            social_f.setOnClickListener((OnClickListener) this);
            social_t.setOnClickListener((OnClickListener) this);
            social_w.setOnClickListener((OnClickListener) this);
        }

        return mView;
    }

    private String facebook;
    private String twitter;
    private String web;

    /**
     * jobj must hold the keys "facebook", "twitter" and "website". getString throws JSONException
     * if any is missing, and the catch then skips setupnews, so no news is loaded.
     */
    public void setupHomepage(JSONObject jobj,String clubid){
        try {
            facebook = jobj.getString("facebook");
            twitter = jobj.getString("twitter");
            web = jobj.getString("website");

            setupnews(clubid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by the response listener in setupnews and read by setupNewsTask.
     */
    private BaseNews[] news_items;

    private void setupnews(String club_id) {
        String url = "https://www.norvilor.com/api/club/news/" + club_id;

        // Volley delivers both callbacks on the main thread, so the listener can start the task
        // that touches views.
        JsonArrayRequest arrReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // An empty array leaves newsScrollview in its layout state and news_items
                        // unchanged.
                        if (response.length() > 0) {
                            news_items = jsonHelper.getAllNewsFromJsonArray(response);
                            new setupNewsTask().execute();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppController.getInstance().addToRequestQueue(arrReq, "club_news");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.clubf:
                gotofanpage(facebook);
                break;

            case R.id.clubt:
                // The twitter value is a handle that gets appended to the profile address. The
                // facebook and website values are passed as full URLs.
                gotofanpage("https://twitter.com/"+ twitter);
                break;

            case R.id.clubw:
                gotofanpage(web);
                break;

        }
    }

    /**
     * Opens WebViewActivity with the given url and a fixed title extra.
     */
    private void gotofanpage(String url){
        Intent intent = new Intent(mCtx, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title","Ultimate Rugby");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent);
    }

    /**
     * doInBackground returns at once, so the card building in onPostExecute runs on the main
     * thread right after execute.
     */
    private class setupNewsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            final LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            newsScrollview.setVisibility(View.VISIBLE);

            // Each item gets its own wrapper with WRAP_CONTENT params and is appended to
            // scrollView in array order. Children already in scrollView are kept.
            for (final BaseNews temp : news_items) {
                LinearLayout subLayout = new LinearLayout(mCtx);
                subLayout.setLayoutParams(params);
                // Inflating with a null parent drops the root layout params from the XML; the
                // wrapper supplies the size instead.
                View view = inflater.inflate(R.layout.news_layout, null);
                ImageView image = (ImageView) view.findViewById(R.id.news_layout_image);
                TextView title = (TextView) view.findViewById(R.id.news_layout_title);
                // The default image address is built from the item id. It is replaced by
                // getImage() unless that returns the text "false". For example, "false" keeps the
                // id-based address.
                String im = "http://www.norvilor.com/images/entities/11/1/"+temp.id;
                if(!temp.getImage().equals("false"))
                    im = temp.getImage();

                ImageLoader.getInstance().displayImage(im, image, URCustomLibrary.getInstance().imageDisplayOptions(6));

                title.setText(temp.getTitle());
                // A yt_video of the text "null" becomes "news_only", so NewsActivity always
                // receives a non-"null" video_id extra.
                final String video_id = (!temp.yt_video.equals(new String("null"))) ? temp.yt_video : "news_only";
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Items with no id open their url in the web view. Items with an id open
                        // NewsActivity with id, title, date and video_id.
                        if(temp.id==null)
                        {
                            Intent intent = new Intent(mCtx,WebViewActivity.class);
                            intent.putExtra("url",temp.url);
                            intent.putExtra("title","NewsWithFlurry");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(mCtx, NewsActivity.class);
                            intent.putExtra("id",temp.id);
                            intent.putExtra("title",temp.title);
                            intent.putExtra("date",temp.date);
                            intent.putExtra("video_id",video_id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(intent);
                        }
                    }
                });
                subLayout.addView(view);
                scrollView.addView(subLayout);

            }
        }
    }
}
