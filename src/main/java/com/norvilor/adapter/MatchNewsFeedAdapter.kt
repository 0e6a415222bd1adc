/*
 * Shows a list of news feed items in a RecyclerView, each row with a title, a subtitle and an
 * image, and passes taps to a listener. onCreateViewHolder inflates a row, ViewHolder looks up its
 * three views once, and onBindViewHolder fills them from the item at the given position. The list
 * is read by reference, so the row count follows its current size.
 */
package com.norvilor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.ImageLoader
import com.norvilor.R
import com.norvilor.model.NewsFeed
import com.norvilor.utility.URCustomLibrary
import com.norvilor.view.listener.NewsFeedListener

class MatchNewsFeedAdapter(private val mCtx: Context,
                           private val mValues: ArrayList<NewsFeed>,
                           private val mListener: NewsFeedListener) : RecyclerView.Adapter<MatchNewsFeedAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_feed_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = mValues[position]

        holder.mTitleView.setText(model.title);

        // Items with no feed get the fixed "Match Centre" label as subtitle.
        if (model.feed != null) {
            holder.mSubtitle.setText(model.feed!!.title);
        } else {
            holder.mSubtitle.setText("Match Centre");
        }
        if (model.imageUrl != null) {
            ImageLoader.getInstance().displayImage(model.imageUrl, holder.mImageView, URCustomLibrary.getInstance().imageDisplayOptions(7));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.mImageView);
            holder.mImageView.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.news_feed));
        }
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows, which is captured in model.
        holder.mView.setOnClickListener(View.OnClickListener { mListener?.onFeedItemSelected(model) })
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    /**
     * The views are looked up once per holder, not on every bind.
     */
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mImageView: ImageView
        val mTitleView: TextView
        val mSubtitle: TextView

        init {
            mImageView = mView.findViewById(R.id.top_news_img)
            mTitleView = mView.findViewById(R.id.top_news_Title)
            mSubtitle = mView.findViewById(R.id.top_news_Title_sub);
        }
    }
}
