/*
 * Binds an array of news items to list rows. Each row is filled from a cached holder, which picks
 * the source label, play and promotion icons, short relative time and picture from the item's
 * fields. Several text fields use the literal string "null" to mean absent, so each check compares
 * against that text. getView stores the row's id, url, date and video id in the holder. onClick
 * reads them back from the clicked view's tag and opens either a web page or the article screen,
 * first saving a snapshot of the row as a PNG.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norvilor.R;
import com.norvilor.activity.NewsActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.model.BaseNews;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class NewsLVAdapter extends ArrayAdapter<BaseNews> implements View.OnClickListener {

    private Context mCtx;
    /**
     * Copy of the constructor's array with null entries removed. getCount and getView index this
     * copy, so position n is the n-th non-null item.
     */
    private BaseNews[] news_items;
    private boolean isVideoFrag;
    private boolean isAllNews;
    private boolean isFavNews;
    private boolean isVideo;

    /**
     * Cached child views of one row plus the values onClick needs. It is stored as the row's tag
     * so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        String video_id;
        TextView body;
        TextView title;
        TextView date_src;
        TextView time;
        ImageView image;
        ImageView playimg;
        ImageView proIcon;
        /**
         * A null id makes onClick open url in a web view rather than the article screen.
         */
        String id;
        String date;
        String url;
        RelativeLayout videoViewRel;
        RelativeLayout bottomRel;
        LinearLayout mainView;
    }

    public NewsLVAdapter(Context context, BaseNews[] new_items) {
        super(context, R.layout.match_news_item, new_items);
        this.mCtx = context;

        // Sized for the case of no nulls; for example 5 items with 2 nulls end up as a 3-element
        // array.
        ArrayList<BaseNews> objs = new ArrayList<BaseNews>(new_items.length);

        for(BaseNews obj : new_items){
            if (obj != null)
                objs.add(obj);
        }

        this.news_items = objs.toArray(new BaseNews[0]);
    }

    @Override
    public int getCount() {
        return news_items.length;
    }

    public boolean isVideoFrag() {
        return isVideoFrag;
    }

    public void setVideoFrag(boolean isVideoFrag) {
        this.isVideoFrag = isVideoFrag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseNews item = this.news_items[position];
        ViewHolder viewHolder;

        // Only freshly inflated rows get the video and bottom sections hidden; recycled rows keep
        // the visibility they already had.
        if(convertView == null) {
            LayoutInflater in = (LayoutInflater)mCtx.getSystemService(mCtx.LAYOUT_INFLATER_SERVICE);
            convertView = in.inflate(R.layout.match_news_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.date_src = (TextView) convertView.findViewById(R.id.match_news_date_src);
            viewHolder.body = (TextView) convertView.findViewById(R.id.match_news_body);
            viewHolder.title = (TextView) convertView.findViewById(R.id.match_news_title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.match_news_image);
            viewHolder.playimg = (ImageView) convertView.findViewById(R.id.match_news_image_player);
            viewHolder.proIcon = (ImageView) convertView.findViewById(R.id.promot_icon);
            viewHolder.time = (TextView)convertView.findViewById(R.id.main_news_date);
            viewHolder.videoViewRel = (RelativeLayout)convertView.findViewById(R.id.rwc_video_rel_home);
            viewHolder.bottomRel = (RelativeLayout)convertView.findViewById(R.id.newsBottomRel);
            viewHolder.mainView = (LinearLayout)convertView.findViewById(R.id.news_main_rel);

            viewHolder.videoViewRel.setVisibility(View.GONE);
            viewHolder.bottomRel.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.body.setText(item.body);
        viewHolder.title.setText(item.title);
        viewHolder.id = item.id;
        viewHolder.date = item.date;
        viewHolder.url = item.url;

        // The relative time is cut to its first two words, e.g. "5 minutes ago" becomes "5
        // minutes". With one word or none, the time view keeps its previous text.
        String timeAgo = item.getTimeAgo();
        String[] time = timeAgo.split(" ");
        if(time.length > 1)
            viewHolder.time.setText(time[0]+" "+time[1]);

        // A promoted value of "1" shows both icons and a "promoted by" label. Other promoted
        // values show the play icon only when a video id is present. Items without the field hide
        // both icons.
        if (item.promoted != null)
        {
            if (item.promoted.equals("1")) {
                // show the play icon
                viewHolder.playimg.setVisibility(View.VISIBLE);
                viewHolder.proIcon.setVisibility(View.VISIBLE);

                String src_name = item.src_name;
                // A source of "null" is replaced by a fixed default label; each branch below
                // repeats the same fallback.
                if(src_name.equals(new String("null")))
                    src_name = "Ultimate Rugby";

                viewHolder.date_src.setText(" " + mCtx.getResources().getString(R.string.promotby) + " " + src_name);
            }
            else {
                if (!item.yt_video.equals(new String("null"))) {
                    String src_name = item.src_name;
                    if(src_name.equals(new String("null")))
                        src_name = "Ultimate Rugby";

                    viewHolder.date_src.setText(src_name);

                    viewHolder.playimg.setVisibility(View.VISIBLE);
                    viewHolder.proIcon.setVisibility(View.GONE);
                } else {
                    if(item.src_name.equals(new String("null")))
                        viewHolder.date_src.setText("Ultimate Rugby");
                    else
                        viewHolder.date_src.setText(item.src_name);
                    viewHolder.playimg.setVisibility(View.GONE);
                    viewHolder.proIcon.setVisibility(View.GONE);
                }
            }
            // video_id is handed to the article screen; "news_only" marks an article without a
            // video.
            if (!item.yt_video.equals(new String("null"))) {
                viewHolder.video_id = item.yt_video;
            } else {
                viewHolder.video_id = "news_only";
            }
        } else {
            if(item.src_name.equals(new String("null")))
                viewHolder.date_src.setText("Ultimate Rugby");
            else
                viewHolder.date_src.setText(item.src_name);
            viewHolder.playimg.setVisibility(View.GONE);
            viewHolder.proIcon.setVisibility(View.GONE);
            viewHolder.video_id = "news_only";
        }

        // Glide loads asynchronously into the recycled view, replacing any earlier request on it,
        // and shows the fallback drawable if the url is null. Items whose picture is "null" hide
        // the image view entirely.
        if( !item.image_large.equals(new String( "null" ) ) )
        {
            Glide.with(mCtx)
                    .load(item.image_large)
                    .fallback(R.drawable.inews_default)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.image);
            viewHolder.image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image.setVisibility(View.GONE);
        }
        // onClick relies on the clicked row's tag being this ViewHolder.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag carries the bound item's data, so no position lookup is needed here.
        final ViewHolder viewHolder = (ViewHolder)view.getTag();
        if(viewHolder.id == null)
        {
            Intent intent = new Intent(mCtx, WebViewActivity.class);
            intent.putExtra("url", viewHolder.url);
            intent.putExtra("title", "NewsWithFlurry");
            // Starting an activity from a context that is not an Activity requires a new task;
            // mCtx may be such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        }
        else
        {
            // The snapshot is written before the article screen starts. takeImage catches its own
            // exceptions, so navigation still happens if saving fails.
            takeImage(loadBitmapFromView(viewHolder.mainView));
            Intent intent = new Intent(mCtx, NewsActivity.class);
            intent.putExtra("id", viewHolder.id);
            intent.putExtra("title", viewHolder.title.getText());
            intent.putExtra("date", viewHolder.date);
            intent.putExtra("video_id", viewHolder.video_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        }
    }

    /**
     * Turns on the view's drawing cache and returns its bitmap. The bitmap can be null if the view
     * has not been drawn, and the cache stays enabled afterwards.
     */
    private static Bitmap loadBitmapFromView(LinearLayout mainView) {
        mainView.setDrawingCacheEnabled(true);
        return mainView.getDrawingCache();
    }

    private void takeImage(Bitmap obj) {
        // Writes to the fixed name news.png in the shared Pictures directory, so each click
        // replaces the previous snapshot. createNewFile returns false for an existing file, and
        // the stream then overwrites its contents.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File newFile = new File(file+"/news.png");
        try {
            newFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(newFile);
            // PNG is lossless, so the quality argument 100 does not change the output.
            obj.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            // Any exception, including a null bitmap reaching compress, is printed and then
            // ignored.
            e.printStackTrace();
        }
    }

    public boolean isAllNews() {
        return isAllNews;
    }

    public void setAllNews(boolean allNews) {
        isAllNews = allNews;
    }

    public boolean isFavNews() {
        return isFavNews;
    }

    public void setFavNews(boolean favNews) {
        isFavNews = favNews;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

}
