package com.norvilor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.fragment.TeamHomePageFragment.OnTeamNewsListener;
import com.norvilor.model.BaseNews;
import com.norvilor.utility.URCustomLibrary;

import java.util.List;

/**
 * Horizontal strip of news cards on the team home page; a tapped card is handed to the listener.
 */
public class NewsTopRecyclerViewAdapter extends RecyclerView.Adapter<NewsTopRecyclerViewAdapter.ViewHolder> {

    private final List<BaseNews> mValues;
    private final OnTeamNewsListener mListener;

    public NewsTopRecyclerViewAdapter(List<BaseNews> items, OnTeamNewsListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mTitle.setText(holder.mItem.getTitle());
        // Same image rule as the club news cards: the entity image unless the item has its own.
        String im = "http://www.norvilor.com/images/entities/11/1/" + holder.mItem.id;
        if (!"false".equals(holder.mItem.getImage()))
            im = holder.mItem.getImage();
        ImageLoader.getInstance().displayImage(im, holder.mImage, URCustomLibrary.getInstance().imageDisplayOptions(6));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnTeamNewsInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImage;
        public final TextView mTitle;
        public BaseNews mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mImage = (ImageView) view.findViewById(R.id.news_layout_image);
            mTitle = (TextView) view.findViewById(R.id.news_layout_title);
        }
    }
}
