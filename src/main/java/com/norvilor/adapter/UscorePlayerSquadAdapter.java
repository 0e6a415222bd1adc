/*
 * Lists players as "number. name" rows, highlighting the row at selectedPlayer with inverted
 * colours. In substitution mode the highlighted row also shows an in or out icon. Callers set the
 * public fields and redraw the list to change the highlight.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.model.UscorePlayer;

public class UscorePlayerSquadAdapter extends ArrayAdapter<UscorePlayer> {

	private UscorePlayer[] players;

	private Context mCtx;

	/**
	 * Index of the highlighted row; starting at 100 means no row matches unless the array has more
	 * than 100 entries.
	 */
	public int selectedPlayer;
	/**
	 * isSub turns on the substitution icon, and ison chooses the out icon instead of the in icon.
	 */
	public boolean isSub;
	public boolean ison;

	public UscorePlayerSquadAdapter(Context ctx, UscorePlayer[] uscorePlayers,
			boolean subs, boolean on) {

		super(ctx, R.layout.uscore_player_squad, uscorePlayers);

		mCtx = ctx;

		players = uscorePlayers;

		selectedPlayer = 100;
		
		isSub=subs;
		ison = on;
	}

	@Override
	public int getCount() {
		return players.length;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UscorePlayer player = players[position];

		ViewHolder holder;
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.uscore_player_squad,
					parent, false);

			holder = new ViewHolder();

			holder.playerName = (TextView) convertView
					.findViewById(R.id.uscore_player_squad_name);
			
			holder.selectImg = (ImageView) convertView.findViewById(R.id.ucore_sub_icon);
			
			holder.backGroundRel=(RelativeLayout) convertView.findViewById(R.id.select_player_cell);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Numbers are 1-based, e.g. position 0 shows "1. " followed by the name.
		holder.playerName.setText((position + 1) + ". " + player.getName());
		
		if(position == selectedPlayer){
			holder.backGroundRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysDkGray));
			holder.playerName.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
			// ison together with isSub shows the out icon, isSub alone shows the in icon, and
			// anything else hides the icon.
			if(ison && isSub){
				holder.selectImg.setVisibility(View.VISIBLE);
				holder.selectImg.setBackgroundResource(R.drawable.iconout);
			}else if(isSub){
				holder.selectImg.setVisibility(View.VISIBLE);
				holder.selectImg.setBackgroundResource(R.drawable.iconin);
			}else{
				holder.selectImg.setVisibility(View.GONE);
				holder.selectImg.setBackgroundResource(R.drawable.clearicon);
			}
		}else{
			// Unselected rows reset colours and hide the icon, because a recycled view may still
			// carry the highlight from another row.
			holder.backGroundRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
			holder.playerName.setTextColor(mCtx.getResources().getColor(R.color.sysDkGray));
			holder.selectImg.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class ViewHolder {   
		TextView playerName;
		ImageView selectImg;
		RelativeLayout backGroundRel;
	}

}
