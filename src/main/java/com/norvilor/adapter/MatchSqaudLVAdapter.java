/*
 * Shows two squads side by side, one list row per index, with player images, names split into
 * forename and surname, a position label and a referee row. Player names come from a static
 * id-to-name map that the constructor loads through DataBaseHelper. Images load through
 * ImageLoader with display options shared by all rows. Each side's two table rows carry the player
 * id as their tag and send clicks to this adapter. The adapter opens PlayerTabsActivity only after
 * setPageEnabled(true). When type is "4", substitutes start at index 7 and the referee is at index
 * 12; for other types they are 15 and 23.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Player;

import java.util.HashMap;

public class MatchSqaudLVAdapter extends ArrayAdapter<Player> implements View.OnClickListener{

	/**
	 * The left column; it also decides the row count, since it alone is passed to the superclass.
	 */
	private Player[] squad1;
	private Player[] squad2;
	private Context mCtx;
	private DataBaseHelper mDb;
	private DisplayImageOptions displayOptions;
	private String ref_name;
	private String type;
	private boolean pageEnabled;
	/**
	 * Static, so it is shared by all instances and replaced by each constructor. An exception
	 * while loading leaves the previous value in place.
	 */
	private static HashMap<String, String> player_names_hash;
	
	public MatchSqaudLVAdapter(Context c, Player[] squad1, Player[] squad2, String ref, String type){
		// getCount is inherited, so the list shows squad1.length rows; squad2 is indexed by the
		// same position and may be shorter.
		super(c, R.layout.match_team_item, squad1);
		mCtx = c;
		this.squad1 = squad1;
		this.squad2 = squad2;
		this.ref_name = ref;
		this.type = type;
		mDb = new DataBaseHelper(mCtx);
		try{
			player_names_hash = mDb.getPlayerNameHashmap();
			// close runs only when the name map loads without throwing.
			mDb.close();
		}
		catch (Exception e){}
		// Fade in over 500 ms, cache in memory and on disk, and show the same placeholder while
		// loading, for an empty URI and on failure.
		displayOptions = new DisplayImageOptions.Builder()
        .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .cacheInMemory(true).showImageOnLoading(R.drawable.iplayer).showImageForEmptyUri(R.drawable.iplayer).showImageOnFail(R.drawable.iplayer).cacheOnDisk(true).build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Player player1 = null;
		Player player2 = null;
		// A side stays null when its squad has no entry at this index; that side is blanked
		// further down.
		if (position < squad1.length){
			player1 = squad1[position];
		}
		if (position < squad2.length){
			player2 = squad2[position];
		}
		
		ViewHolder viewHolder;
		 
		if (convertView == null){
			LayoutInflater inflater = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.match_team_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.player1_icon = (ImageView)convertView.findViewById(R.id.player_image_left);
			viewHolder.player2_icon = (ImageView)convertView.findViewById(R.id.player_image_right);
			viewHolder.player1_forename = (TextView)convertView.findViewById(R.id.player_forename_left);
			viewHolder.player1_surname = (TextView)convertView.findViewById(R.id.player_surname_left);
			viewHolder.player2_forename = (TextView)convertView.findViewById(R.id.player_forename_right);	
			viewHolder.player2_surname = (TextView)convertView.findViewById(R.id.player_surename_right);
			viewHolder.player_positions = (TextView)convertView.findViewById(R.id.player_position_character);
			viewHolder.left_player1 = (TableRow)convertView.findViewById(R.id.match_team_item_left1);
			viewHolder.left_player2 = (TableRow)convertView.findViewById(R.id.match_team_item_left2);
			viewHolder.right_player1 = (TableRow)convertView.findViewById(R.id.match_team_item_right1);
			viewHolder.right_player2 = (TableRow)convertView.findViewById(R.id.match_team_item_right2);
			convertView.setTag(viewHolder);

        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
		// All binding is in one try block; an exception is printed and the partly bound row is
		// still returned.
		try{
			String img_url1 = null;
			String img_url2 = null;
			if (player1 != null) img_url1 = getPlayerImageUrl(player1);
			if (player2 != null) img_url2 = getPlayerImageUrl(player2);
			// The referee row shows fixed drawable URIs on both sides instead of player photos.
			if(type.equals("4") && position == 12){
				ImageLoader.getInstance().displayImage("drawable://2130837957", viewHolder.player1_icon);
				ImageLoader.getInstance().displayImage("drawable://2130837657", viewHolder.player2_icon);
			}
			else if (position != 23){
		        if (img_url1 != null) ImageLoader.getInstance().displayImage(img_url1, viewHolder.player1_icon, displayOptions);
		        if (img_url2 != null) ImageLoader.getInstance().displayImage(img_url2, viewHolder.player2_icon, displayOptions);
			}
			else{
				ImageLoader.getInstance().displayImage("drawable://2130837957", viewHolder.player1_icon);
				ImageLoader.getInstance().displayImage("drawable://2130837657", viewHolder.player2_icon);
			}
			
			//get player names from hashmap
			String player1_Fname = "N/A";
			String player1_Sname = "N/A";
			if (player1 != null && player_names_hash.containsKey(player1.getPlayer_id())){
				// The stored name is split on single spaces: the first word is the forename, and
				// the rest are rejoined with a trailing space. For example, "A B C" gives "A" and
				// "B C ".
				String[] names = player_names_hash.get(player1.getPlayer_id()).split(" ");
				player1_Fname = names[0];
				StringBuilder builder = new StringBuilder();
				for(int i = 1; i < names.length; i++){
					builder.append(names[i]);
					builder.append(' ');
				}
				player1_Sname = builder.toString();
			}
			String player2_Fname = "N/A";
			String player2_Sname = "N/A";
			// Same split as for the left player; a missing id or null player keeps "N/A".
			if (player2 != null && player_names_hash.containsKey(player2.getPlayer_id())){
				String[] names = player_names_hash.get(player2.getPlayer_id()).split(" ");
				player2_Fname = names[0];
				StringBuilder builder = new StringBuilder();
				for(int i = 1; i < names.length; i++){
					builder.append(names[i]);
					builder.append(' ');
				}
				player2_Sname = builder.toString();
			}
	
			viewHolder.player1_forename.setText(player1_Fname);
			viewHolder.player1_surname.setText(player1_Sname);
			viewHolder.player2_forename.setText(player2_Fname);
			viewHolder.player2_surname.setText(player2_Sname);
			
			// player position (shirt number or "S" for substitute)
			String position_str = Integer.toString(position + 1);
			// The label is the index plus one, except for substitute rows. With type "4", index 6
			// shows "7" and index 7 shows "S"; otherwise "S" starts at index 15.
			if (type.equals("4")){
				if (position >= 7){
					position_str = "S";
				}
			}
			else{
				if (position >= 15){
					position_str = "S";
				}
			}
			viewHolder.player_positions.setText(position_str);
			
			// Both table rows of a side get the player id as tag, because onClick reads the id
			// from whichever row was tapped.
			if (player1 != null){
				viewHolder.left_player1.setTag(player1.getPlayer_id());
				viewHolder.left_player2.setTag(player1.getPlayer_id());
				viewHolder.player1_icon.setVisibility(View.VISIBLE);
				viewHolder.left_player1.setOnClickListener(this);
				viewHolder.left_player2.setOnClickListener(this);
			}
			else{
				// Clearing text, hiding the icon and dropping listeners stops a recycled row from
				// showing or opening the previous player.
				viewHolder.player1_forename.setText("");
				viewHolder.player1_surname.setText("");
				viewHolder.player1_icon.setVisibility(View.GONE);
				viewHolder.left_player1.setOnClickListener(null);
				viewHolder.left_player2.setOnClickListener(null);
			}
			if (player2 != null){
				viewHolder.right_player1.setTag(player2.getPlayer_id());
				viewHolder.right_player2.setTag(player2.getPlayer_id());
				viewHolder.player2_icon.setVisibility(View.VISIBLE);
				viewHolder.right_player1.setOnClickListener(this);
				viewHolder.right_player2.setOnClickListener(this);
			}
			else{
				viewHolder.player2_forename.setText("");
				viewHolder.player2_surname.setText("");
				viewHolder.player2_icon.setVisibility(View.GONE);
				viewHolder.right_player1.setOnClickListener(null);
				viewHolder.right_player2.setOnClickListener(null);
			}
			
			// This block runs after the player binding so that, on the referee row, its label,
			// names and listener removal overwrite what was set above.
			final int refp;
			if (type.equals("4")) refp = 12;
			else refp = 23;
			if(position == refp){
				viewHolder.player_positions.setText("R");
				//add ref name 
				if(!ref_name.equals(new String("null"))){
					String[] names = ref_name.split(" ");
					if(!names[0].equals(new String("null"))) viewHolder.player1_forename.setText(names[0]);
					StringBuilder builder = new StringBuilder();
					for(int i = 1; i < names.length; i++){
						builder.append(names[i]);
						builder.append(' ');
					}
					if (!builder.toString().equals(new String("null"))) viewHolder.player1_surname.setText(builder.toString());
					viewHolder.player2_surname.setText("");
					viewHolder.player2_forename.setText("");
				}
				else{
					viewHolder.player1_forename.setText("");
					viewHolder.player1_surname.setText("");
					viewHolder.player2_surname.setText("");
					viewHolder.player2_forename.setText("");
				}
				// The referee row has no player to open, so every half of it stops reacting to
				// clicks.
				viewHolder.right_player1.setOnClickListener(null);
				viewHolder.right_player2.setOnClickListener(null);
				viewHolder.left_player1.setOnClickListener(null);
				viewHolder.left_player2.setOnClickListener(null);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return convertView;	
	}
	
	@Override
	public void onClick(View v) {
		 // pageEnabled starts false, so clicks do nothing until setPageEnabled(true) is called.
		 if (pageEnabled){
			int resId = v.getId();
		   	if(resId == R.id.match_team_item_left1 || 
		   	   resId == R.id.match_team_item_left2 || 
		   	   resId == R.id.match_team_item_right1 ||
		   	   resId == R.id.match_team_item_right2 	){
		   		Intent i = new Intent(mCtx, PlayerTabsActivity.class);
		   		// The tag is the player id string set in getView; the cast fails for any other tag
		   		// type.
		   		i.putExtra("id", (String)v.getTag());
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mCtx.startActivity(i);
		   	}
		 }
	}
	
	public static class ViewHolder{
		TableRow left_player1, left_player2, right_player1, right_player2;
		TextView player1_forename;
		TextView player1_surname;
		TextView player2_forename;
		TextView player2_surname;
		TextView player_positions;
		ImageView player1_icon;
		ImageView player2_icon;
	}
	
	/**
	 * Appends the player's role id, not the player id, to a fixed base path.
	 */
	private String getPlayerImageUrl(Player p){
		return "https://www.sportsdata.example/images/entities/13/5/" + p.getRole_id();
	}
	
	public boolean isPageEnabled() {
		return pageEnabled;
	}

	public void setPageEnabled(boolean pageEnabled) {
		this.pageEnabled = pageEnabled;
	}
}
