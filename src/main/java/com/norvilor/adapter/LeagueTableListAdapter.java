/*
 * Fills a sticky-header league table with one row per TeamStandings entry, grouped by each entry's
 * header id and titled by its header name. The constructor loads all teams and each standing's
 * team name from DataBaseHelper once, then closes it. After that, getView reads only the cached
 * teams array and team_names map. Rows show played, won, drawn, lost, a signed points difference,
 * tries for and group points. scoreType hides the tb and lb columns in both rows and headers. A
 * row click opens TeamTabsActivity for the standing's id.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Team;
import com.norvilor.model.TeamStandings;
import com.norvilor.utility.URCustomLibrary;

import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LeagueTableListAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {
    private LayoutInflater inflater;
    /**
     * Maps standing id to team name, filled by getTeamNames; it stays empty or partly filled when
     * the database read throws.
     */
    private HashMap<String, String> team_names;
    private TeamStandings[] teamStandings;
    private Context mCtx;
    private DataBaseHelper mDb;
    private Team[] teams;
    /**
     * When true, the tb and lb columns, which show tries_bonus and loss_bonus, are hidden.
     */
    private boolean scoreType;

    public boolean isScoreType() {
        return scoreType;
    }

    /**
     * Read on each getView and getHeaderView, so visible rows change only when the list is redrawn
     * after setting it.
     */
    public void setScoreType(boolean scoreType) {
        this.scoreType = scoreType;
    }


    public LeagueTableListAdapter(Context context,TeamStandings[] _object) {
        inflater = LayoutInflater.from(context);
        mCtx = context;
        teamStandings = _object;
        mDb = new DataBaseHelper(mCtx);
        // Database errors are only logged. teams may then stay null.
        team_names = new HashMap<String, String>(_object.length);
        // getTeams runs before getTeamNames and both need the open helper; close is reached
        // whether or not they throw.
        try {
            teams = mDb.getTeams();
            getTeamNames();
        } catch (Exception e) {
            Log.d("SQLITE","SQLite exception when getting team names for league table fragment");
        }
        // No method uses mDb after this point, so every database read happens during construction.
        mDb.close();
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        TeamStandings standing = teamStandings[position];
        String team_id = standing.team_id;
        ViewHolder view;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mCtx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.team_standing_item,
                    parent, false);

            view = new ViewHolder();

            view.team_image = (ImageView) convertView
                    .findViewById(R.id.team_image2);
            view.team_name = (TextView) convertView
                    .findViewById(R.id.team_standing_team_name2);
            view.played = (TextView) convertView
                    .findViewById(R.id.team_standing_played2);
            view.won = (TextView) convertView
                    .findViewById(R.id.team_standing_won2);
            view.drawn = (TextView) convertView
                    .findViewById(R.id.team_standing_drew2);
            view.lost = (TextView) convertView
                    .findViewById(R.id.team_standing_loss2);
            view.points_diff = (TextView) convertView
                    .findViewById(R.id.team_standing_point_difference2);
            view.tries_for = (TextView) convertView
                    .findViewById(R.id.team_standing_tries_for2);
            view.tb = (TextView) convertView
                    .findViewById(R.id.team_standing_tb2);
            view.lb = (TextView) convertView
                    .findViewById(R.id.team_standing_lb2);
            view.points = (TextView) convertView
                    .findViewById(R.id.team_standing_points2);
            view.lin = (LinearLayout) convertView.findViewById(R.id.btmRelLeagueTable);

            convertView.setTag(view);

        } else {
            view = (ViewHolder) convertView.getTag();
        }

        // Falls back to the first team when no id matches
        int team_index=0;
        // The loop has no break, so if several teams share the id the last one wins. The image is
        // matched on the standing's team_id, while the name lookup below uses the standing's own
        // id.
        for(int i=0;teams!=null&&i<teams.length;i++){
            if(teams[i].getId().equals(team_id))
                team_index=i;
        }
        if(teams!=null){
            Team team = teams[team_index];
            String imageUrl = team.getTeamPictureUrl("2");
            ImageLoader.getInstance().displayImage(imageUrl, view.team_image, URCustomLibrary.getInstance().imageDisplayOptions(2));
        } else{
            view.team_image.setImageDrawable(null);
        }
        // A standing with no cached name gets null, which setText shows as empty text.
        view.team_name.setText(team_names.get(standing.id));
        view.played.setText(standing.played);
        view.won.setText(standing.won);
        view.drawn.setText(standing.drew);
        view.lost.setText(standing.lost);
        // points_for and points_against are text parsed here. 120 and 95 show "+25", 80 and 95
        // show "-15" (the minus comes from Integer.toString), and a tie shows "0".
        int pointsDiff = Integer.parseInt(standing.points_for)-Integer.parseInt(standing.points_against);
        String pointDiffString = Integer.toString(pointsDiff);
        if(pointsDiff>0){
            pointDiffString = "+"+pointDiffString;
        }
        view.points_diff.setText(pointDiffString);
        view.tries_for.setText(standing.tries_for);
        // Both branches set visibility because rows are recycled and may carry the previous row's
        // state.
        if(scoreType){
            view.tb.setVisibility(View.GONE);
            view.lb.setVisibility(View.GONE);
        } else{
            view.tb.setVisibility(View.VISIBLE);
            view.lb.setVisibility(View.VISIBLE);
            view.tb.setText(standing.tries_bonus);
            view.lb.setText(standing.loss_bonus);
        }
        view.points.setText(standing.group_points);
        // Only the last row shows the btmRelLeagueTable layout; with 10 standings, only position 9
        // does.
        if(position==getCount()-1){
            view.lin.setVisibility(View.VISIBLE);
        } else{
            view.lin.setVisibility(View.GONE);
        }

        // onClick reads this id back through the row's tag.
        view.id=standing.id;

        convertView.setOnClickListener(this);
        return convertView;
    }

    /**
     * Runs one getTeamName query per standing on the still-open helper; a repeated id overwrites
     * the same key.
     */
    private void getTeamNames(){
        for(TeamStandings ts:teamStandings)
            team_names.put(ts.id,mDb.getTeamName(ts.id));
    }

    /**
     * The tag is the ViewHolder set in getView, whose id is the standing id passed as "team_id".
     */
    public void onClick(View v) {
        ViewHolder h = (ViewHolder) v.getTag();
        Intent i = new Intent(mCtx, TeamTabsActivity.class);
        i.putExtra("team_id", h.id);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(i);
    }

    @Override
    public int getCount() {
        return teamStandings.length;
    }

    @Override
    public Object getItem(int position) {
        return teamStandings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The header title is the getHeaderName of the standing at the given position. The tb and lb
     * titles follow scoreType in the same way as the rows.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.table_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.table_head_team_name1);
            holder.tb = (TextView) convertView.findViewById(R.id.leagueTableHeadertb);
            holder.lb = (TextView) convertView.findViewById(R.id.leagueTableHeaderlb);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.text.setText(teamStandings[position].getHeaderName());
        if(scoreType) {
            holder.tb.setVisibility(View.GONE);
            holder.lb.setVisibility(View.GONE);
        }
        else {
            holder.tb.setVisibility(View.VISIBLE);
            holder.lb.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // StickyListHeaders puts adjacent rows with equal ids under one header, so standings of
        // one group must sit next to each other in the array.
        return teamStandings[position].getHeaderId();
    }

    static class HeaderViewHolder {
        TextView text,tb,lb;
    }

    private static class ViewHolder {
        ImageView team_image;
        TextView team_name;
        TextView played;
        TextView won;
        TextView drawn;
        TextView lost;
        TextView points_diff;
        TextView tries_for;
        TextView tb;
        TextView lb;
        TextView points;
        LinearLayout lin;
        String id;
    }
}
