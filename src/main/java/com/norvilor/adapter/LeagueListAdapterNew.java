/*
 * Shows a sticky-header list of leagues whose entries may be League or uScoreLeague objects. Rows
 * are grouped under a header that shows the first character of the league name. getView binds each
 * row from whichever model it holds, loads the icon with Glide and reads the favourite state from
 * FavouritesPreferences, using a different id and key pair for each model type. The adapter itself
 * listens for clicks on both the star toggle and the whole row. onClick tells them apart by view
 * id and reads back the tags set in getView: the model on the star, the ViewHolder on the row.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norvilor.R;
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.activity.UScoreLeagueActivity;
import com.norvilor.model.League;
import com.norvilor.model.uScoreLeague;
import com.norvilor.utility.FavouritesPreferences;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LeagueListAdapterNew extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {
    private LayoutInflater inflater;
    /**
     * Mixed array of League and uScoreLeague entries; every per-position method indexes it
     * directly, and getView renders a null slot as a blank row.
     */
    private Object[] allItems;
    private Context mCtx;
    private FavouritesPreferences prefs;
    /**
     * Both star drawables are loaded once and reused as the toggle background on every row, so
     * neither getView nor onClick loads them again.
     */
    private Drawable star_on;
    private Drawable star_off;

    public LeagueListAdapterNew(Context context, Object[] _object) {
        mCtx = context;
        allItems = _object;

        inflater = LayoutInflater.from(context);
        prefs = new FavouritesPreferences(mCtx);
        star_on = ContextCompat.getDrawable(mCtx, android.R.drawable.btn_star_big_on);
        star_off = ContextCompat.getDrawable(mCtx,android.R.drawable.btn_star_big_off);

        // A null array is replaced by an empty one, so getCount returns 0 instead of throwing.
        if (allItems == null)
            allItems = new League[0];
    }

    public int getCount() {
        return allItems.length;
    }

    public Object getItem(int position) {
        return allItems[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycles header views through HeaderViewHolder and shows only the first character of the
     * name, so "Premier" gives "P". An entry of any other type, null included, falls back to "n/a"
     * and shows "n".
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_section_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.list_header_title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        String headerText;
        if (allItems[position] instanceof League) {
            headerText = ((League) allItems[position]).getName();
        } else if (allItems[position] instanceof uScoreLeague) {
            headerText = ((uScoreLeague) allItems[position]).getLeague_name();
        } else {
            headerText = "n/a";
        }

        holder.text.setText(headerText.subSequence(0, 1));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Headers are grouped by the first letter of the league name
        String headerText;
        if (allItems[position] instanceof League) {
            headerText = ((League) allItems[position]).getName();
        } else if (allItems[position] instanceof uScoreLeague) {
            headerText = ((uScoreLeague) allItems[position]).getLeague_name();
        } else {
            headerText = "n/a";
        }

        // The first char widens to its code, so names starting with the same character
        // (case-sensitive) share one id; this must stay in step with the character getHeaderView
        // shows, or headers and groups would disagree.
        return headerText.charAt(0);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = allItems[position];
        League league_ob = null;
        uScoreLeague uLeague = null;
        boolean is_league = false;

        if (object instanceof League) {
            is_league = true;
            league_ob = (League) object;
        } else if(object instanceof uScoreLeague){
            uLeague = (uScoreLeague) object;
        }

        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder from the tag, so every field set below must be reset for each position.
        ViewHolder view;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mCtx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.team_league_lv_item,
                    parent, false);

            view = new ViewHolder();
            view.icon = (ImageView) convertView
                    .findViewById(R.id.team_lv_league_icon);
            view.league_name = (TextView) convertView
                    .findViewById(R.id.team_lv_league_name);
            view.fav = (ToggleButton) convertView
                    .findViewById(R.id.team_lv_league_fav);

            convertView.setTag(view);

        } else {
            view = (ViewHolder) convertView.getTag();
        }

        // A null entry shows a blank row with no click target.
        if (object == null) {
            // Clearing the Glide target first stops an earlier load for this recycled row from
            // later filling the blank row.
            Glide.with(mCtx).clear(view.icon);
            view.icon.setImageDrawable(null);
            view.league_name.setText("");
            view.object = null;
            view.league_id = null;
            view.fav.setTag(null);
            view.fav.setChecked(false);
            view.fav.setBackgroundDrawable(star_off);
            view.fav.setOnClickListener(null);
            view.fav.setClickable(false);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            return convertView;
        }

        // League uses its string id, while uScoreLeague uses its numeric id as text, each with its
        // own key; onClick updates with the same pairs, so the two must stay in step.
        if(is_league) {
            view.fav.setChecked(prefs.isFavourite(league_ob.getId(), "2"));
            if (view.fav.isChecked())
                view.fav.setBackgroundDrawable(star_on);
            else
                view.fav.setBackgroundDrawable(star_off);
        } else{
            view.fav.setChecked(prefs.isFavourite(Integer.toString(uLeague.getLeague_id()),"6"));
            if (view.fav.isChecked())
                view.fav.setBackgroundDrawable(star_on);
            else
                view.fav.setBackgroundDrawable(star_off);
        }

        // onClick picks which activity to open from the type of this stored object.
        view.object = object;
        if(is_league) {
            // The placeholder shows until the image arrives, then cross-fades to it.
            String imageUrl = league_ob.getLeaguePictureUrl("5");
            Glide.with(mCtx)
                    .load(imageUrl)
                    .placeholder(R.drawable.ileague)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view.icon);

            view.league_name.setText(league_ob.getName());
            view.league_id = league_ob.getId();
        } else {
            // The icon address is a fixed path followed by the numeric league id.
            String imageUrl = "https://media.scoreapp.example/images/entities/4/6/" + uLeague.getLeague_id();
            Glide.with(mCtx)
                .load(imageUrl)
                .placeholder(R.drawable.ileague)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view.icon);

            view.league_name.setText(uLeague.getLeague_name());
            view.league_id = Integer.toString(uLeague.getLeague_id());
        }

        // The star carries the model itself so onClick can pick the favourite key without the
        // holder. Listeners are set again on every bind because the null-entry branch clears them.
        view.fav.setTag(object);
        view.fav.setOnClickListener(this);
        convertView.setOnClickListener(this);
        return convertView;
    }

    /**
     * Star clicks are told apart from row clicks by view id. By the time this runs, the
     * ToggleButton has already flipped its checked state, so the drawable follows the new state
     * and prefs.update gets the same id and key pair getView reads.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.team_lv_league_fav) {
            ToggleButton fav = (ToggleButton) v;

            if (fav.isChecked()) {
                fav.setBackgroundDrawable(star_on);
            } else {
                fav.setBackgroundDrawable(star_off);
            }

            FavouritesPreferences prefs = new FavouritesPreferences(
                    mCtx);
            if (v.getTag() instanceof League) {
                prefs.update(((League) v.getTag()).getId(), "2");
            } else {
                prefs.update(Integer.toString(((uScoreLeague) v.getTag()).getLeague_id()), "6");
            }
        } else {
            // Row clicks read the ViewHolder from the row's tag. league_id is text for both types;
            // only UScoreLeagueActivity also gets the shown name.
            ViewHolder view = (ViewHolder) v.getTag();
            if (view.object instanceof League) {
                Intent i = new Intent(mCtx, LeagueTabsActivity.class);
                i.putExtra("league_id", view.league_id);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mCtx is not an Activity
                // context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(i);
            } else {
                Intent i = new Intent(mCtx, UScoreLeagueActivity.class);
                i.putExtra("league_id", view.league_id);
                i.putExtra("league_name", view.league_name.getText());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(i);
            }
        }
    }

    /**
     * Per-row cache of child views, plus the bound model and its id as text, which onClick reads
     * back.
     */
    private static class ViewHolder {
        Object object;
        String league_id;
        ImageView icon;
        TextView league_name;
        ToggleButton fav;
    }

    private static class HeaderViewHolder {
        TextView text;
    }
}
