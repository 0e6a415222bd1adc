/*
 * Lists head-to-head statistics, one row per named stat, with the home and away counts and a
 * progress bar whose filled part is the home share of the total. Rows alternate between two
 * background colours by position. Data comes as an array that ReloadHeadToHeadData replaces
 * wholesale.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.model.HeadToHead;

public class HeadToHeadTeamAdapter extends ArrayAdapter<HeadToHead> implements View.OnClickListener {

	private HeadToHead[] items;
	private Context mCtx;

	public HeadToHeadTeamAdapter(Context c, HeadToHead[] mns) {
		super(c, R.layout.head_to_head_item, mns);
		mCtx = c;
        // The array is kept as passed, without removing nulls, so every entry must be non-null.
        items = mns;
	}

	@Override
	public int getCount() {
		return items.length;
	}


    public void ReloadHeadToHeadData(HeadToHead[] AllItems){
        // Observers are not notified here; call notifyDataSetChanged afterwards for the rows to
        // redraw.
        items = AllItems;
    }

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		

		
		final HeadToHead head = items[position];

		ViewHolder holder = null;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.head_to_head_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.headItemTitle);
			holder.team1 = (TextView) v.findViewById(R.id.headteam1Title);
			holder.team2 = (TextView) v.findViewById(R.id.headteam2Title);
			holder.progressBar = (ProgressBar) v.findViewById(R.id.headToHeadProgress);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// Even positions are white and odd ones use headback, giving striped rows: rows 0 and 2
		// are white, and row 1 is headback.
		if(position % 2 == 0){
			v.setBackgroundResource(R.color.sysWhite);
		}else{
			v.setBackgroundResource(R.color.headback);
		}
		// Capitalises only the first letter of the stat name, so "possession" shows as
		// "Possession". An empty name would make charAt(0) throw.
		StringBuilder sb = new StringBuilder();
		sb.append(head.getName());
		sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		holder.title.setText(sb.toString());
		holder.team1.setText(Integer.toString(head.getHome()));
		holder.team2.setText(Integer.toString(head.getAway()));

		int maxVal = head.getHome() + head.getAway();
		maxVal = (maxVal == 0) ? 1 : maxVal;
		// If one side is zero, the bar is either empty (home is 0) or shows the
		// home total. Example: home 3, away 1 gives max 4 and progress 3.
		if(head.getHome() == 0){
			holder.progressBar.setMax(head.getAway());
			holder.progressBar.setProgress(0);
		}else if(head.getAway() == 0){

			// With no away count the bar is full: home 5 and away 0 give max 5 and progress 5.
			holder.progressBar.setMax(head.getHome());
			holder.progressBar.setProgress(head.getHome());
		}else{
			int ptr1 = head.getHome();
			holder.progressBar.setMax(maxVal);
			holder.progressBar.setProgress(ptr1);
		}

		
		v.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {

	}

	private static class ViewHolder {
		TextView title;
		TextView team1;
		TextView team2;
		ProgressBar progressBar;
	}

}
