/*
 * Binds a list of LeagueStat entries into a RecyclerView, one row per entry in list order. Each
 * row shows a rank, name, team and value, and an average per game when that average is nonzero. It
 * also shows a circular image loaded through Universal Image Loader from the entry's stat id.
 * Tapping a row opens PlayerTabsActivity with that same id as text.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.model.LeagueStat;
import com.norvilor.utility.URCustomLibrary;

import java.util.List;

public class LeagueStatsAdapter extends RecyclerView.Adapter<LeagueStatsAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and count, so changes to the list show only after
     * the adapter is notified.
     */
    private final List<LeagueStat> mValues;
    private Context mCtx;

    public LeagueStatsAdapter(List<LeagueStat> items, Context c) {
        mValues = items;
        mCtx = c;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.league_stats_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Rank is the adapter position plus one, so the first item shows "1" whatever its value.
        holder.mContentPosition.setText(Integer.toString(position+1));
        holder.mUserName.setText(holder.mItem.getName());
        holder.mTeam.setText(holder.mItem.getTeam());
        holder.mPlayerValue.setText(Integer.toString(holder.mItem.getValue()));
        // An average of exactly 0.0 removes the line with GONE. Any other value reads like "2.5
        // per game", and VISIBLE is set again because holders are recycled.
        if(holder.mItem.getAvg_value()!=0.0) {
            String avg_value = holder.mItem.getAvg_value() + " per game";
            holder.mAvgValue.setText(avg_value);
            holder.mAvgValue.setVisibility(View.VISIBLE);
        } else {
            holder.mAvgValue.setVisibility(View.GONE);
        }
        // The stat id serves as both the image key here and the player id sent on click.
        String imageUrl = "https://media.scoreapp.example/images/entities/1/5/" + holder.mItem.getStatId();
        ImageLoader.getInstance().displayImage(imageUrl, holder.mUserImage, URCustomLibrary.getInstance()
                .circleImageDisplayOptions(mCtx,1));

        final String player_id = Integer.toString(holder.mItem.getStatId());
        // A new listener is set on each bind, replacing the one left from the holder's previous
        // item, and it captures this row's player_id.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mCtx, PlayerTabsActivity.class);
                i.putExtra("id", player_id);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Looks up the child views once per inflated row; mItem is replaced on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentPosition;
        public final ImageView mUserImage;
        public final TextView mUserName;
        public final TextView mTeam;
        public final TextView mPlayerValue;
        public final TextView mAvgValue;
        public LeagueStat mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentPosition = (TextView) view.findViewById(R.id.league_stat_position);
            mUserImage = (ImageView) view.findViewById(R.id.league_stat_player);
            mUserName = (TextView) view.findViewById(R.id.league_stat_name);
            mTeam = (TextView) view.findViewById(R.id.league_stat_team);
            mPlayerValue = (TextView) view.findViewById(R.id.league_stat_value);
            mAvgValue = (TextView) view.findViewById(R.id.league_stat_avg_value);
        }

    }
}
