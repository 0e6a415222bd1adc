/*
 * Lists the non-null bench players, each with a position badge in the home or away colour. When
 * the owner taps a row, a dialog lets them edit that player's name with autocomplete from the
 * names array. On confirm, the name is written into the full squad array at the row index plus 15,
 * and both full squads are posted as JSON. setSquad1 and setSquad2 must supply the full squads
 * before a name is confirmed. Each row's index is stored in its ViewHolder so onClick can recover
 * which player was tapped.
 */
package com.norvilor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.norvilor.R;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.model.UscorePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;

public class UscoreSubSquadAdapter extends ArrayAdapter<UscorePlayer> implements View.OnClickListener{
	
	private Context mCtx;
	private UscorePlayer[] squad;
	private boolean isHome;
	private boolean owner;
	private UscoreMatchTabActivity matchTabsAct;
	private String[] names;
	private int homeColor,awayColor;
	private String matchId;
	private boolean hasMore;
	private UscorePlayer[] squad1;
	private UscorePlayer[] squad2;
	
	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public UscoreSubSquadAdapter(Context context, UscorePlayer[] array,boolean home,
			UscoreMatchTabActivity matchTabs,String[] alist,boolean mowner,String matchdatum,
			String homecolor,String awaycolor) {
		super(context, R.layout.uscoresub, array);
		mCtx = context;
		isHome = home;
		matchTabsAct = matchTabs;
		names = alist;
		owner = mowner;
		
		matchId = matchdatum;
		
		//get home color
		homeColor = Integer.parseInt(homecolor,16) - 16777216;
		
		awayColor = Integer.parseInt(awaycolor,16) - 16777216;
		
		 // Null entries are dropped, so row positions index this compacted array rather than the
		 // one passed in.
		 ArrayList<UscorePlayer> resultArray = new ArrayList<UscorePlayer>(array.length);
		 
		  for (UscorePlayer player : array) {
		        if (player != null) {
		            resultArray.add(player);
		        }
		    }
		 
		  squad = resultArray.toArray(new UscorePlayer[0]);

	}
	

	public UscorePlayer[] getSquad1() {
		return squad1;
	}

	public void setSquad1(UscorePlayer[] squad1) {
		this.squad1 = squad1;
	}

	public UscorePlayer[] getSquad2() {
		return squad2;
	}

	public void setSquad2(UscorePlayer[] squad2) {
		this.squad2 = squad2;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	
	/**
	 * Applies the same null filtering as the constructor and swaps the team flag; it does not call
	 * notifyDataSetChanged itself.
	 */
	public void ReloadPlayerWithColor(UscorePlayer[] array,boolean home){
		
		ArrayList<UscorePlayer> resultArray = new ArrayList<UscorePlayer>(array.length);
		 
		for (UscorePlayer player : array) {
	        if (player != null) {
	            resultArray.add(player);
	        }
	    }
		isHome = home;
		
		 squad = resultArray.toArray(new UscorePlayer[0]);
	}
	
	/**
	 * When hasMore is set, the last seven entries are hidden, e.g. 23 players show 16 rows.
	 */
	@Override
	public int getCount() {
		if(hasMore){
			return squad.length - 7;
		}
		else{
			return squad.length;
		}		
	}
	
 // View lookup cache
 private static class ViewHolder {
     TextView posNum;
     TextView name;
     /**
      * Row index kept as text and parsed back in onClick to find the tapped player.
      */
     String pos;
 }
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
				UscorePlayer player = squad[position];
				// Check if an existing view is being reused, otherwise inflate the view
				ViewHolder viewHolder; // view lookup cache stored in tag
				
				View result;
				
				if (convertView == null) {

				    viewHolder = new ViewHolder();
				    LayoutInflater inflater = (LayoutInflater) mCtx
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				    convertView = inflater.inflate(R.layout.uscoresub, parent, false);
				    viewHolder.posNum = (TextView) convertView.findViewById(R.id.uscoresubnum);
				    viewHolder.name = (TextView) convertView.findViewById(R.id.uscoresubname);

				    result=convertView;

				    convertView.setTag(viewHolder);
				} else {
				    viewHolder = (ViewHolder) convertView.getTag();
				    result=convertView;
				}

				viewHolder.posNum.setText(player.getPosition_id());
				viewHolder.name.setText(player.getName());
				viewHolder.pos = Integer.toString(position);
				
				if(isHome){
					viewHolder.posNum.setBackgroundColor(homeColor);
				}
				else{
					viewHolder.posNum.setBackgroundColor(awayColor);
				}
				// Every row uses this adapter as its click listener; the view's tag is the
				// ViewHolder that onClick reads.
				result.setOnClickListener(this);
				
				// Return the completed view to render on screen
				return convertView;
	}

	@Override
	public void onClick(View v) {
		//get info from holder;
		if(owner){ //if owner allowed to edit
			ViewHolder holder = (ViewHolder) v.getTag();
			updateName(Integer.parseInt(holder.pos));
		}
	}
	
	private void updateName(int i){
		final int pos = i;
		
		// The team flag is captured now, so a later ReloadPlayerWithColor does not change which
		// squad this dialog edits.
		final boolean home = isHome;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(
				matchTabsAct);
		
		LayoutInflater inflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	

		builder.setTitle("Add Name");

		View dialogView = inflater.inflate(R.layout.uscore_addname, null);

		final AutoCompleteTextView nametext = (AutoCompleteTextView) dialogView
				.findViewById(R.id.updateplayername);
		
		TextView posNum = (TextView) dialogView.findViewById(R.id.positionNumber);
		
		ImageView jersey = (ImageView)dialogView.findViewById(R.id.namejersey);
		
		
		 Drawable blue = ContextCompat.getDrawable(mCtx, R.drawable.jerseyblue);
	     Drawable red = ContextCompat.getDrawable(mCtx, R.drawable.jerseyred);
	        

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				matchTabsAct, android.R.layout.simple_dropdown_item_1line,
				names);
		nametext.setAdapter(adapter);
		
		nametext.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
		
		// The label shows the bench row as number 15+pos+1, e.g. row 0 shows "position 16 - Number
		// 16".
		posNum.setText("position " + (15+pos+1) + " - Number " + (15+pos+1));
		
		if(home){
			nametext.setText(squad[pos].getName());
		}else{
			nametext.setText(squad[pos].getName());
		}
		
		if(home){
			jersey.setImageDrawable(blue);
        }else{
        	jersey.setImageDrawable(red);
        }

		builder.setView(dialogView);

		// Set up the buttons
		builder.setPositiveButton(mCtx.getResources().getString(R.string.done),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// An empty name makes no change and sends nothing; the dialog is dismissed
						// either way.
						if(nametext.getText().toString().length()>0){
							
							// Bench row pos maps to index pos+15 in the full squad, e.g. row 0
							// becomes index 15, matching the number 16 shown in the dialog.
							if(home){
								//add name to the actual squad and post to server
								squad1[pos+15].setName(nametext.getText().toString());
				            	HttpPostSquadToServer(squad1,squad2);
							}else{
								//add name to the actual squad and post to server
								squad2[pos+15].setName(nametext.getText().toString());
				            	HttpPostSquadToServer(squad1,squad2);
							}
						}
							
							
					}
				});
		builder.setNegativeButton(mCtx.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create();
		builder.show();
	}
	
	/**
	 * Sends both squads as one "squad" form field holding {"home":{"1":name,...},"away":{...}},
	 * keyed by 1-based index. The callback does nothing with either the response or an error.
	 */
	private void HttpPostSquadToServer(UscorePlayer[] home, UscorePlayer[] away){
		
		// The token is the device identifier from OpenUDID_manager.
		String token  = OpenUDID_manager.getOpenUDID();
		String url = "https://www.matchdesk.example/api/match/updatesquad/"+ matchId +"?token=" + token;
		
		PostWithVolley httpSquadPost = new PostWithVolley();
		VolleyPostResponseListener callback = new VolleyPostResponseListener(){

			@Override
			public void requestCompleted(String response) {
			}

			@Override
			public void requestEndedWithError(VolleyError error) {
			}
			
		};
		

		
		Map<String,String> params = new HashMap<String,String>();

		JSONObject json = new JSONObject();


		// If building the JSON throws, the stack trace is printed and the post is still sent,
		// possibly without a "squad" entry.
		try {
			JSONObject homeJson = new JSONObject();
			JSONObject awayJson = new JSONObject();

				for(int i=0; i<home.length; i++){

					homeJson.put(Integer.toString(i+1), home[i].getName());

				}


				for(int i=0; i<away.length; i++){

					awayJson.put(Integer.toString(i+1), away[i].getName());

				}

			json.put("home", homeJson);
			json.put("away", awayJson);
			
			params.put("squad", json.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		httpSquadPost.SendPost(mCtx, url, params, callback);
		
	}

}
