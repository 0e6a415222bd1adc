/*
 * Shows match search results as rows made of a name and a second line, and opens the match screen
 * for a tapped row. The constructor and ReloadAllMatches both drop null entries and store the rest
 * in matches, which getCount and getView read. Each bound row stores its match id in a ViewHolder
 * tag, and onClick reads that id back.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.model.UscoreMatch;

import java.util.ArrayList;

public class UscoreMatchSearchAdapter extends ArrayAdapter<UscoreMatch> implements View.OnClickListener {
    private UscoreMatch[] matches;
    private Context mCtx;
    
    public UscoreMatchSearchAdapter(Context ctx, UscoreMatch[] mns){
    	// The superclass receives the unfiltered array, but getCount and getView use the filtered
    	// copy in matches.
    	super(ctx, R.layout.uscore_search_match, mns);
    	mCtx = ctx;
    	ArrayList<UscoreMatch> ums = new ArrayList<>(mns.length);
    	// Nulls are skipped, so getCount can be smaller than mns.length; for example, [a, null, b]
    	// gives two rows.
    	for (UscoreMatch e : mns) {
    		if (e!=null) {
    			ums.add(e);
    		}
    	}
    	matches = ums.toArray(new UscoreMatch[0]);
    }


    @Override
    public int getCount() {
    	return matches.length;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final UscoreMatch match = matches[position];
        ViewHolder holder;
        if (convertView == null) {
        	holder = new ViewHolder();
        	LayoutInflater inflater = (LayoutInflater) mCtx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.uscore_search_match, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.usearchName);
            holder.time = (TextView) convertView.findViewById(R.id.usearchTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name is expected to look like "A - B"; without " - " the array has one element and
        // the second part is shown as empty.
        final String[] title = match.getName().split(" - "); 
        // For example, "Lions - Hawks" shows "Lions" on the first line and "Hawks" on the second.
        final String second = title.length > 1 ? title[1] : "";

        holder.name.setText(title[0]);
        // When getFacebook_name is non-null, it follows the second part after " | ".
        if (match.getFacebook_name() != null) {
        holder.time.setText(second + " | " + match.getFacebook_name());
        } else {
        	 holder.time.setText(second);
        }
        // Refreshed on every bind so a recycled row opens the match it now shows.
        holder.matchId = match.getId();
        
		convertView.setOnClickListener(this);
		 
		return convertView;
	}
	
	/**
	 * Replaces the rows with the non-null entries of mns. It notifies no observers, so callers
	 * need notifyDataSetChanged for the list to redraw.
	 */
	public void ReloadAllMatches(UscoreMatch[] mns){
		ArrayList<UscoreMatch> ums = new ArrayList<>(mns.length);
		for (UscoreMatch e : mns) {
			if (e!=null) {
				ums.add(e);
			}
		}
    	matches = ums.toArray(new UscoreMatch[0]);
    }
	
	private static class ViewHolder {
    	TextView name;
    	TextView time;
    	String matchId;
    }

	@Override
	public void onClick(View v) {
		// The tag is the ViewHolder set in getView, so the Intent carries the id of the match last
		// bound to this row.
		ViewHolder holder = (ViewHolder) v.getTag();
				
		Intent intent = new Intent(mCtx, UscoreMatchTabActivity.class);
        intent.putExtra("id", holder.matchId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent);
	}
	
}
