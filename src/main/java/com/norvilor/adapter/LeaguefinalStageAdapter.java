/*
 * Pages a knockout stage in a ViewPager: two pages (semi finals, final), or three when any match
 * has a quarter-final group type. The constructor sets hasquater by looking up each match's league
 * group type in DataBaseHelper. instantiateItem queries the types again and places each match in a
 * fixed slot by type: types 1–4 into four slots, 5 and 6 into two, 7 into one. It then hands that
 * slot array to a MatchNoheaderListAdapter. Each page is wrapped in a horizontally centred
 * RelativeLayout, which is added to the pager and returned as the page's key.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvilor.R;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Match;

public class LeaguefinalStageAdapter extends PagerAdapter implements View.OnClickListener {
    private Context mCtx;
    private LayoutInflater inflater;
    private Match[] matches;
    private DataBaseHelper mDb;
    /**
     * Set once in the constructor; it decides both the page count and which stage each position
     * shows.
     */
    private boolean hasquater;

    public LeaguefinalStageAdapter(Context c ,Match[] ns){
        mCtx = c;
        inflater = LayoutInflater.from(c);
        matches = ns;
        mDb = new DataBaseHelper(mCtx);
        // Group types 1-4 are the quarter finals
        for(Match m:matches) {
            // Null slots are skipped and the loop stops at the first quarter-final type, so an
            // array without one leaves hasquater false.
            if(m!=null) {
                String type = mDb.getLeagueGroupType(m.getLeague_group_id());
                if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
                    hasquater = true;
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        if(matches!=null) {
            // The page count depends only on hasquater, not on how many matches there are.
            return hasquater ? 3 : 2;
        }
        else
            return 0;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflated page is wrapped so it can be centred horizontally in its slot of the pager.
        RelativeLayout rel = new RelativeLayout(mCtx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rel.setLayoutParams(params);
        View layout = inflater.inflate(R.layout.final_stage,container,false);
        TextView t = (TextView) layout.findViewById(R.id.finalstageText);
        ImageView side = (ImageView) layout.findViewById(R.id.side_img);
        ListView lv = (ListView) layout.findViewById(R.id.finallin);
        ImageView q_v = (ImageView) layout.findViewById(R.id.stage1);
        ImageView q_icon = (ImageView) layout.findViewById(R.id.stage2);
        ImageView list_icon = new ImageView(mCtx);
        list_icon.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.listmatch));
        if(hasquater) {
            if (position == 0) {
                t.setText("QUARTER FINALS");
                // Type 1 fills the first slot and type 4 the last. A type with no match leaves a
                // null slot, and a later match of the same type replaces an earlier one.
                Match[] temp = new Match[4];

                for (int i = 0; i < matches.length; i++) {
                    if(matches[i]!=null) {
                        String type = mDb.getLeagueGroupType(matches[i].getLeague_group_id());
                        switch (type) {
                            case "1":
                                temp[0] = matches[i];
                                break;
                            case "2":
                                temp[1] = matches[i];
                                break;
                            case "3":
                                temp[2] = matches[i];
                                break;
                            case "4":
                                temp[3] = matches[i];
                                break;

                        }
                    }
                }

                MatchNoheaderListAdapter adapter = new MatchNoheaderListAdapter(mCtx, temp);
                lv.setAdapter(adapter );
                // The stage1 and stage2 images show only on the quarter-final page; side shows on
                // the others.
                q_v.setVisibility(View.VISIBLE);
                q_icon.setVisibility(View.VISIBLE);
                side.setVisibility(View.GONE);
            } else if (position == 1) {
                // Position 1 here and position 0 without quarter finals build the same semi-final
                // page: type 5 in the first slot, type 6 in the second, and setSemi set on the
                // adapter.
                t.setText("SEMI FINALS");
                Match[] tempms = new Match[2];
                for (int i = 0; i < matches.length; i++) {
                    if(matches[i]!=null) {
                        String type = mDb.getLeagueGroupType(matches[i].getLeague_group_id());
                        if (type.equals("5")) {
                            tempms[0] = matches[i];
                        } else if (type.equals("6")) {
                            tempms[1] = matches[i];
                        }
                    }
                }
                MatchNoheaderListAdapter adapter = new MatchNoheaderListAdapter(mCtx, tempms);
                adapter.setSemi(true);
                lv.setAdapter(adapter);
                q_v.setVisibility(View.GONE);
                q_icon.setVisibility(View.GONE);
                side.setVisibility(View.VISIBLE);
            } else {
                // Any position past 1 is the final: only a type-7 match fills its single slot, and
                // a later one replaces an earlier one.
                side.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.sq_clear));
                t.setText("FINAL");
                Match[] t_m = new Match[1];
                for (int i = 0; i < matches.length; i++) {
                    if(matches[i]!=null) {
                        String type = mDb.getLeagueGroupType(matches[i].getLeague_group_id());
                        if (type.equals("7"))
                            t_m[0] = matches[i];
                    }
                }
                MatchNoheaderListAdapter adapter = new MatchNoheaderListAdapter(mCtx, t_m);
                adapter.setIsfinal(true);
                lv.setAdapter(adapter);
                side.setVisibility(View.VISIBLE);
                q_v.setVisibility(View.GONE);
                q_icon.setVisibility(View.GONE);
            }
        } else {
            if(position == 0){
                t.setText("SEMI FINALS");
                Match[] tempms = new Match[2];
                for(Match m:matches){
                    if(m!=null) {
                        String type = mDb.getLeagueGroupType(m.getLeague_group_id());
                        if (type.equals("5")) {
                            tempms[0] = m;
                        } else if (type.equals("6")) {
                            tempms[1] = m;
                        }
                    }
                }
                MatchNoheaderListAdapter adapter = new MatchNoheaderListAdapter(mCtx, tempms);
                adapter.setSemi(true);
                lv.setAdapter(adapter);
                side.setVisibility(View.VISIBLE);
                q_v.setVisibility(View.GONE);
                q_icon.setVisibility(View.GONE);
            } else{
                side.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.sq_clear));
                t.setText("FINAL");
                Match[] t_m = new Match[1];
                for(Match m:matches) {
                    if(m!=null) {
                        String type = mDb.getLeagueGroupType(m.getLeague_group_id());
                        if (type.equals("7"))
                            t_m[0] = m;
                    }
                }
                MatchNoheaderListAdapter adapter = new MatchNoheaderListAdapter(mCtx, t_m);
                adapter.setIsfinal(true);
                lv.setAdapter(adapter);
                side.setVisibility(View.VISIBLE);
                q_v.setVisibility(View.GONE);
                q_icon.setVisibility(View.GONE);
            }
        }

        // The wrapper, not the inflated layout, is the object isViewFromObject later compares
        // against.
        rel.addView(layout);
        ((ViewPager)container).addView(rel);
        return rel;
    }

    @Override
    public boolean isViewFromObject(View layout, Object container) {
        return layout == ((View)container);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 90% of the pager's width, so part of the next page stays in view.
        return 0.9f;
    }

}
