/*
 * List adapter for a mixed news feed. getView recycles rows through a ViewHolder kept in the row's
 * tag, fills in the text fields, and then sets up the media area by feed type: 1 is a plain image,
 * 2 a YouTube thumbnail, 3 a Facebook picture, 4 a Vine thumbnail fetched via an oEmbed request on
 * Volley, and 5 an inline video. The adapter is also the row click listener: onClick reads back
 * the holder, takes the position stored in it, and opens a full-screen or web activity chosen by
 * the same feed type. Because getView writes the position into the holder on every bind, a
 * recycled row always opens the item it currently shows.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.NativeVideoFullScreenActivity;
import com.norvilor.activity.PlayVideoFullScreenActivity;
import com.norvilor.activity.URFullScreenImageActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.model.RWCFeed;
import com.norvilor.utility.CustomMediaPlayerListener;
import com.norvilor.utility.VideoViewWithControl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RWCFeedAdapter extends ArrayAdapter<RWCFeed> implements View.OnClickListener {
    /**
     * This is the array passed to the superclass, and getCount and onClick index into it directly.
     */
    private RWCFeed[] allFeeds;
    private Context mCtx;


    public RWCFeedAdapter(Context context, RWCFeed[] feeds) {
        super(context, R.layout.match_news_item, feeds);
        this.mCtx = context;
        this.allFeeds = feeds;

    }


    @Override
    public int getCount() {
        // The count comes straight from the array, so a null array fails here.
        return allFeeds.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        RWCFeed mMsg = allFeeds[position];
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder;
        // Rows are inflated only when no recycled view is offered; the video area and bottom
        // section start hidden and are shown later by type and position.
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.match_news_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.date_src = (TextView) convertView.findViewById(R.id.match_news_date_src);
            viewHolder.body = (TextView) convertView.findViewById(R.id.match_news_body);
            viewHolder.title = (TextView) convertView.findViewById(R.id.match_news_title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.match_news_image);
            viewHolder.playimg = (ImageView) convertView.findViewById(R.id.match_news_image_player);
            viewHolder.proIcon=(ImageView)convertView.findViewById(R.id.promot_icon);
            viewHolder.time = (TextView) convertView.findViewById(R.id.main_news_date);
            viewHolder.videoViewRel=(RelativeLayout)convertView.findViewById(R.id.rwc_video_rel_home);
            viewHolder.videoView=(VideoViewWithControl)convertView.findViewById(R.id.rwc_home_page_video_view);
            viewHolder.progressBarVideo=(ProgressBar)convertView.findViewById(R.id.rwc_vidoe_home_progress);
            viewHolder.bottomRel=(RelativeLayout)convertView.findViewById(R.id.newsBottomRel);
            viewHolder.videoViewRel.setVisibility(View.GONE);
            viewHolder.bottomRel.setVisibility(View.GONE);

            // The holder is kept as the row's tag so that recycled rows skip the view lookups and
            // so that onClick can recover it from the clicked view.
            convertView.setTag(viewHolder);
        } else {
            // view  already recycled, just get view holder and you are good to go
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still be playing a video from its previous item, so playback is
        // stopped before rebinding.
        if(viewHolder.videoView!=null) {
            viewHolder.videoView.stopPlayback();
        }

        // With a null description, the body text is cleared.
        if (mMsg.getDescription() != null) {
            viewHolder.body.setText(mMsg.getDescription());
        } else {
            viewHolder.body.setText("");
        }
        viewHolder.title.setText(mMsg.getTitle());

        String stamp = mMsg.getTimeAgo();
        // Only the first two space-separated words are kept, e.g. "5 hours ago" becomes "5 hours";
        // with fewer than two words the time text view is left unchanged.
        String[] parts = stamp.split(" ");
        if (parts.length > 1) {
            String date = parts[0] + " " + parts[1];
            viewHolder.time.setText(date);
        }

        // A promoted item shows the promo icon and a "promoted by" label with the promoter's name;
        // other items show their source, or the default string resource when the source is null.
        if(mMsg.isPromoted()){
            viewHolder.proIcon.setVisibility(View.VISIBLE);
            String promotby = mCtx.getResources().getString(R.string.promotby);
            String srcName = " " + promotby + " " + mMsg.getPromoted_name();
                    viewHolder.date_src.setText(srcName);
        }
        else {
            viewHolder.proIcon.setVisibility(View.GONE);
            if (mMsg.getSource() != null) {
                viewHolder.date_src.setText(mMsg.getSource());

            } else {
                viewHolder.date_src.setText(R.string.ur);
            }
        }
        if(mMsg.getFeedType() ==1) {
            viewHolder.videoViewRel.setVisibility(View.GONE);
            viewHolder.playimg.setVisibility(View.GONE);
            viewHolder.image.setVisibility(View.VISIBLE);
            // Glide's fallback drawable is shown when the content URL is null.
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(mCtx)
                            .load(mMsg.getContent_url())
                            .fallback(R.drawable.inews_default);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.image);

        } else {
            // Every type other than 1 starts with the play overlay visible; type 5 hides it again
            // below.
            viewHolder.playimg.setVisibility(View.VISIBLE);
        }
        if(mMsg.getFeedType() ==2) {
            viewHolder.videoViewRel.setVisibility(View.GONE);
            viewHolder.image.setVisibility(View.VISIBLE);

            // The thumbnail URL is built from the video id extracted from the content URL.
            String youTubeId = extractYTId(mMsg.getContent_url());
            String url = "https://img.youtube.com/vi/" + youTubeId + "/hqdefault.jpg";
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(mCtx)
                            .load(url)
                            .fallback(R.drawable.inews_default);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.image);
        } else if(mMsg.getFeedType() ==3) {
            viewHolder.videoViewRel.setVisibility(View.GONE);
            String url="";
            String fbVidStr=mMsg.getContent_url();
            String[] array = fbVidStr.split("/");
            // the seventh path segment of the video URL is the id used for the thumbnail
            if(array.length>6){
                String postVal=array[6];
                url = "https://graph.facebook.com/" + postVal + "/picture";
            }

            viewHolder.image.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(mCtx)
                            .load(url)
                            .fallback(R.drawable.inews_default);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.image);

        }
        else if(mMsg.getFeedType() ==4) {
            viewHolder.videoViewRel.setVisibility(View.GONE);
            String id = extractYTId(mMsg.getContent_url());
            String url = "https://vine.co/oembed.json?url=https%3A%2F%2Fvine.co%2Fv%2F" + id;

            // The anonymous response listener can only capture effectively final locals, so the
            // row's image view is copied into a final variable here.
            final ImageView image = viewHolder.image;
            viewHolder.image.setVisibility(View.VISIBLE);
            //  express the callback with the volley's callback interfaces
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                // getString throws when the response lacks thumbnail_url; the
                                // catch below only prints the trace, so the image stays as it was.
                                String posterUrl = response.getString("thumbnail_url");
                                RequestBuilder<Drawable> requestBuilder =
                                        Glide.with(mCtx)
                                                .load(posterUrl)
                                                .fallback(R.drawable.inews_default);
                                requestBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(image);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                        // Network errors are ignored, so the image keeps whatever it showed before
                        // the request.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });

            // The request goes into the app-wide Volley queue under a fixed tag.
            AppController.getInstance().addToRequestQueue(jsObjRequest, "Get Vine Video");
        } else if(mMsg.getFeedType() ==5) {

            if(viewHolder.videoView!=null) {
                viewHolder.videoView.stopPlayback();
            }
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.playimg.setVisibility(View.GONE);
            viewHolder.videoViewRel.setVisibility(View.VISIBLE);
            // Type 5 swaps the image and play overlay for the inline video area and plays the
            // content URL directly.
            viewHolder.videoView.setVideoPath(mMsg.getContent_url());

            // The listener is given this row's progress bar and is registered as the prepared
            // listener for the video.
            CustomMediaPlayerListener videoCompletionListener=new CustomMediaPlayerListener(viewHolder.progressBarVideo);

            viewHolder.videoView.setOnPreparedListener(videoCompletionListener);
              // The position is read when the row is bound, not when it is clicked, and that value
              // is what the click passes on.
              int videoPosition=viewHolder.videoView.getCurrentPosition();
            final String feedProUrl=mMsg.getContent_url();

            viewHolder.videoViewRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mCtx, NativeVideoFullScreenActivity.class);

                    intent.putExtra("url", feedProUrl);
                    intent.putExtra("position", Integer.toString(videoPosition));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mCtx.startActivity(intent);
                }
            });

        }
        // Only the last row shows the bottom section; every other row hides it, including a
        // recycled row that used to be last.
        if(position==getCount()-1){
            viewHolder.bottomRel.setVisibility(View.VISIBLE);
        }else {
            viewHolder.bottomRel.setVisibility(View.GONE);
        }
        // The position is stored on the holder so onClick can find this row's feed item after
        // recycling.
        viewHolder.tag = position;
        convertView.setOnClickListener(this);
        // Return the completed view to render on screen
        return convertView;
    }

    private String extractYTId(String ytUrl) {
        String vId = null;
        Pattern pattern = Pattern.compile("((?<=(v|V)/)|(?<=be/)|(?<=(\\?|\\&)v=)|(?<=embed/))([\\w-]++)");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.find()) {
            vId = matcher.group();
        }
        return vId;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is a row view, whose tag is the ViewHolder set in getView.
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        RWCFeed feed=allFeeds[viewHolder.tag];
        // Type 1 opens the full-screen image, 2 plays the YouTube id, and 3 and 4 open web views;
        // type 5 and any other type do nothing here, because the inline video area has its own
        // click listener.
        if(feed.getFeedType() ==1) {
            Intent intent = new Intent(mCtx, URFullScreenImageActivity.class);
            intent.putExtra("name", feed.getSource());
            intent.putExtra("text", feed.getDescription());
            intent.putExtra("image", feed.getContent_url());
            intent.putExtra("src_name", feed.getSource());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        } else if(feed.getFeedType() ==2) {

            String vid = extractYTId(feed.getContent_url());

            Intent intent = new Intent(mCtx, PlayVideoFullScreenActivity.class);
            intent.putExtra("video_id", vid);
            intent.putExtra("title","NewsWithFlurry");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        }else if(feed.getFeedType()==3) {
            String url="http://scoresapp.example/fbvid?url="+feed.getContent_url();
            Intent intent = new Intent(mCtx, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title","FaceBook Video");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        }else if(feed.getFeedType()==4) {
            String url=feed.getContent_url();
            Intent intent = new Intent(mCtx, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title","Vine Video");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        }
    }

    /**
     * Caches the row's child views, plus the bound position in tag, so rebinding needs no
     * findViewById calls.
     */
    private static class ViewHolder {

        TextView body;
        TextView title;
        ImageView image;
        ImageView playimg;
        TextView date_src;
        TextView time;
        RelativeLayout videoViewRel;
        VideoViewWithControl videoView;
        int tag;
        ProgressBar progressBarVideo;
        RelativeLayout bottomRel;
        ImageView proIcon;

    }
}
