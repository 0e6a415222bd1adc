/*
 * Shows favourites of several kinds as menu rows with an icon and a name, and opens the matching
 * screen on tap. getView fills each row's holder with the favourite's id and a numeric type code.
 * onClick reads that holder back from the tapped view and picks the activity by that code.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.activity.URClubTabActivity;
import com.norvilor.activity.UScoreLeagueActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Favourite;

public class MenuListAdapter extends ArrayAdapter<Favourite> implements View.OnClickListener{

	private LayoutInflater inflater;
	
	private Context mCtx;
	private Favourite[] favs;
	/**
	 * Kept for the adapter's whole life; getView queries it for league, team and player names.
	 */
	private DataBaseHelper mDb;
	
	public MenuListAdapter(Context context, Favourite[] favs) {
		// The base ArrayAdapter gets the same array, but getCount and getView below read favs
		// directly.
		super(context, android.R.layout.simple_list_item_1, favs);
		this.mCtx = context;
		this.favs = favs;
		this.inflater = LayoutInflater.from(context);
		mDb = new DataBaseHelper(mCtx);
	}
	
	@Override
	public int getCount() {
		return favs.length;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Favourite fav = favs[position];
		// A recycled view without a holder tag is inflated afresh, because onClick casts the tag
		// to ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.menu_fav_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.menu_fav_icon);
			holder.text = (TextView) convertView.findViewById(R.id.menu_fav_text);
			holder.text.setTextColor(Color.BLACK);
			convertView.setTag(holder); 
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set before the name lookup, so the id is current even if the lookup below throws.
		holder.id = fav.getId();
		
		// Kinds are tested in the order league, team, player, club, other league, storing codes 0,
		// 1, 2, 5 and 6. A favourite matching none of them keeps the recycled row's icon, text and
		// type. Club and other-league names come from the favourite itself; the rest come from the
		// database.
		try{
			if(fav.isLeague()){
				holder.icon.setBackgroundResource(R.drawable.menu_icon_tournaments);
				String league_name = mDb.getLeagueName(fav.getId());
				holder.text.setText(league_name);
				holder.type = 0;
			}
			else{
				if(fav.isTeam()){
					holder.icon.setBackgroundResource(R.drawable.menu_icon_teams);
			    	String team_name = mDb.getTeamName(fav.getId());
					holder.text.setText(team_name);
					holder.type = 1;
				}
				else{
					if(fav.isPlayer()){
						holder.icon.setBackgroundResource(R.drawable.menu_icon_player);
				    	String[] player_name = mDb.getPlayerName(fav.getId());
				    	// The first two parts are joined with a space, so {"A", "B"} shows "A B".
				    	holder.text.setText(String.format("%s %s", player_name[0], player_name[1]));
				    	holder.type = 2;
					}
					else{
						if(fav.isClub()){
							holder.icon.setBackgroundResource(R.drawable.menu_icon_teams);
							String club_name = fav.getName();
							holder.text.setText(club_name);
							holder.type = 5;
						}
						else{
							if(fav.isuScoreLeague()){
								holder.icon.setBackgroundResource(R.drawable.menu_icon_tournaments);
								String uscore_league_name = fav.getName();
								holder.text.setText(uscore_league_name);
								holder.type = 6;
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	//Attach Listener to each fav apply it to each fav item in Menu List
	@Override
	public void onClick(View v) {
		final ViewHolder selected = (ViewHolder) v.getTag();
		// The codes match those set in getView; any other value starts nothing.
		int type = selected.type;
		switch(type){
		case 0: //league
			Intent intent0 = new Intent(mCtx, LeagueTabsActivity.class);
			intent0.putExtra("league_id", selected.id);
			intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent0);
			break;
		case 1: //team
			Intent intent2 = new Intent(mCtx, TeamTabsActivity.class);
			intent2.putExtra("team_id", selected.id);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent2);
			break;
		case 2: //player
			Intent intent3 = new Intent(mCtx, PlayerTabsActivity.class);
			intent3.putExtra("id", selected.id);
			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent3);
			break;
		case 5: //uscore club
			Intent intent5 = new Intent(mCtx, URClubTabActivity.class);
			intent5.putExtra("club_id", selected.id);
			intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent5);
			break;
		case 6: //uscore league
			Intent intent6 = new Intent(mCtx, UScoreLeagueActivity.class);
			intent6.putExtra("league_id", selected.id);
			// The league name is read back from the row's text, which getView set from
			// fav.getName().
			intent6.putExtra("league_name", selected.text.getText());
			intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent6);
			break;
		}
	}
	
	/**
	 * Row cache stored as the view tag; id and type are rewritten on every bind.
	 */
	private static class ViewHolder{
		ImageView icon;
		TextView text;
		String id;
		int type;
	}
}
