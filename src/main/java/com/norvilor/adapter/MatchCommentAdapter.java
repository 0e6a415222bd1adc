/*
 * Binds a single list of match events and chat comments to rows of two kinds: event cards and
 * comment bubbles. The constructor and ReloadAllComments drop null entries from three parallel
 * arrays. The mixed array drives the rows, while the separate event and comment arrays are used
 * for lookups such as an event's attached comment or the conversion that follows a try. getView
 * fills recycled views through two view holders and stores each row's position as its view id. The
 * adapter-wide onClick reads that id back to open detail screens. Setters for team, squad, match,
 * user and activity must be called before rows are bound or clicked, because the lookups, links
 * and share dialog read them.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.CommentActivity;
import com.norvilor.activity.PlayVideoFullScreenActivity;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.activity.URMatchChatImageActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.model.Commentator;
import com.norvilor.model.MatchComment;
import com.norvilor.model.MatchEvent;
import com.norvilor.model.Player;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.utility.URMatchCommentLikePreferenceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The adapter itself is the click listener for every row, so onClick must recover the row from the
 * clicked view's id.
 */
public class MatchCommentAdapter extends ArrayAdapter<Object> implements
		View.OnClickListener {
	private LayoutInflater inflater;
	/**
	 * Null-free copy of the mixed events and comments that backs getCount, getItemViewType and
	 * getView; anything that is not a MatchEvent is treated as a MatchComment.
	 */
	private Object[] allEvents;
	/**
	 * Events in display order, searched by GetNextEvent to pair a try row with the conversion that
	 * follows it.
	 */
	private MatchEvent[] events;
	/**
	 * Comments searched by GetEventCommment to find the one attached to an event by its event id.
	 */
	private MatchComment[] comments;
	private Context mCtx;
	private Player[] squad1;
	private Player[] squad2;
	/**
	 * Static, so every adapter instance shares it, and each construction that loads the map
	 * successfully replaces it; it stays null if no load has ever succeeded, and getView then
	 * falls back to per-row database lookups.
	 */
	private static HashMap<String, String> player_names_hash;

	/**
	 * Image options for player pictures, with rounded corners, memory and disk caching, and the
	 * same placeholder for loading, empty and failed images.
	 */
	private DisplayImageOptions options;
	private int sdk;
	private DataBaseHelper mDb;
	private Calendar calendar;
	private HttpJsonHelper httpJsonHelper;
	
	/**
	 * Compared with an event's team id to decide whether the player's role is looked up in squad1
	 * or squad2.
	 */
	private String team1id;
	private String matchId;
	private JSONObject userObj;
	private String shareMessage;
	private String facebookId;
	/**
	 * Remembers locally which event ids this device has liked, so the like styling survives
	 * rebinding.
	 */
	private URMatchCommentLikePreferenceHelper likePrefHelper;
	/**
	 * When true, event rows hide their like and share panel.
	 */
	private boolean manageByOpta;
	/**
	 * Required by shareMessage, which starts the chooser from this activity rather than from mCtx.
	 */
	private FragmentActivity activity;
	
	
	public boolean isManageByOpta() {
		return manageByOpta;
	}



	public void setManageByOpta(boolean manageByOpta) {
		this.manageByOpta = manageByOpta;
	}



	public FragmentActivity getActivity() {
		return activity;
	}



	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}



	public Player[] getSquad1() {
		return squad1;
	}



	public void setSquad1(Player[] squad1) {
		this.squad1 = squad1;
	}



	public Player[] getSquad2() {
		return squad2;
	}



	public void setSquad2(Player[] squad2) {
		this.squad2 = squad2;
	}



	public String getFacebookId() {
		return facebookId;
	}



	public String getTeam1id() {
		return team1id;
	}



	public String getShareMessage() {
		return shareMessage;
	}



	public void setShareMessage(String shareMessage) {
		this.shareMessage = shareMessage;
	}



	public void setTeam1id(String team1id) {
		this.team1id = team1id;
	}



	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}



	public JSONObject getUserObj() {
		return userObj;
	}



	public void setUserObj(JSONObject userObj) {
		this.userObj = userObj;
	}



	public String getMatchId() {
		return matchId;
	}



	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}



	/**
	 * The superclass receives the unfiltered array, but getCount and getView are overridden to use
	 * the filtered copies. Because of that, null entries never reach a row.
	 */
	public MatchCommentAdapter(Context c, Object[] objects, MatchEvent[] events, MatchComment[] comments, Player[] squad1, Player[] squad2) {
        super(c, R.layout.event_comment, objects);
        mCtx = c;
		
		// The list is sized to the input length and keeps the input order; for example, [e1, null,
		// c1] becomes [e1, c1].
		ArrayList<Object> allEventsFiltered = new ArrayList<Object>(objects.length);			
		for (Object k : objects) {
			if (k != null) {
				allEventsFiltered.add(k);
			}
		}
		
		ArrayList<MatchEvent> eventsFiltered = new ArrayList<MatchEvent>(events.length);			
		for (MatchEvent k : events) {
			if (k != null) {
				eventsFiltered.add(k);
			}
		}
		this.events = eventsFiltered.toArray(new MatchEvent[0]);
		
		ArrayList<MatchComment> commentsFiltered = new ArrayList<MatchComment>(comments.length);			
		for (MatchComment k : comments) {
			if (k != null) {
				commentsFiltered.add(k);
			}
		}
		this.comments = commentsFiltered.toArray(new MatchComment[0]);
		
		this.squad1 = squad1;
		this.squad2 = squad2;
		
		inflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		allEvents = allEventsFiltered.toArray(new Object[0]);
		
		sdk = android.os.Build.VERSION.SDK_INT;
		
		// The corner radius is the pixel width of the decoded tsmask bitmap, so the rounding
		// scales with that resource's density.
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.tsmask).getWidth())).cacheInMemory(true)
		.showImageOnLoading(R.drawable.iplayer)
		.showImageForEmptyUri(R.drawable.iplayer).showImageOnFail(R.drawable.iplayer)
		.cacheOnDisk(true).build();
		
		mDb = new DataBaseHelper(mCtx);
		
		// A failed load is only logged; player_names_hash then keeps whatever value it already
		// had, which may be null.
		try {
			player_names_hash = mDb.getPlayerNameHashmap();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		// A single Calendar reused by every comment row to convert timestamps.
		calendar = Calendar.getInstance(Locale.getDefault());
		httpJsonHelper = new HttpJsonHelper();
		likePrefHelper = new URMatchCommentLikePreferenceHelper(mCtx);
	}

	/**
	 * Counts the filtered array, not the superclass list, so ReloadAllComments changes the count
	 * without touching ArrayAdapter's own data.
	 */
	@Override
	public int getCount() {
		return allEvents.length;
	}

	/**
	 * Two view types let the ListView recycle event rows only into event rows and comment rows
	 * only into comment rows, which is what makes the tag casts in getView valid.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}


	/**
	 * Type 0 marks a MatchEvent and type 1 anything else. The same test is reused in onClick with
	 * a view id as the position.
	 */
	@Override
	public int getItemViewType(int position) {
		if (allEvents[position] instanceof MatchEvent)
			return 0;
		else
			return 1;
	}
    
    /**
     * Binds one row by inflating or reusing a view and then filling it according to the row type.
     * Each branch resets every visibility it touches, because a recycled view keeps the state of
     * the last row it showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	ViewHolderEvent holder1;
    	
    	int type = getItemViewType(position);
    	
    	  // A new view gets a freshly built holder stored as its tag. A recycled view returns its
    	  // holder from the tag, and the unused holder variable is set to null.
    	  if (convertView == null) {
    		  if (type == 0) {
    			  convertView = inflater.inflate(R.layout.chateventlv, parent, false);
    			  
		         	holder1 = new ViewHolderEvent();
		            holder1.time = (TextView) convertView.findViewById(R.id.chattimer);
		            holder1.playername = (TextView) convertView.findViewById(R.id.chateventplayername);
		            holder1.eventName = (TextView) convertView.findViewById(R.id.chateventname);
		            holder1.teamName = (TextView) convertView.findViewById(R.id.chateventteamname);
		            holder1.teamIcon = (ImageView) convertView.findViewById(R.id.chatshirtimg);
		            holder1.playerIcon = (ImageView) convertView.findViewById(R.id.chateventplayer);
		            holder1.toprel = (RelativeLayout) convertView.findViewById(R.id.chattopmainrel);
		            holder1.subrel = (LinearLayout) convertView.findViewById(R.id.chatsubRel);
		            holder1.player1 = (TextView) convertView.findViewById(R.id.chatsubplayeronename);
		            holder1.player2 = (TextView) convertView.findViewById(R.id.chatsubplayertwoname);
		            holder1.playeroneIcon = (ImageView) convertView.findViewById(R.id.chatsubplayerone);
		            holder1.subPlayerIcon = (ImageView) convertView.findViewById(R.id.chatsubplayertwo);
		            holder1.subtime = (TextView) convertView.findViewById(R.id.chattimersub);
		            holder1.subteam = (TextView) convertView.findViewById(R.id.chatsubTeamname);
		            holder1.conRel = (RelativeLayout) convertView.findViewById(R.id.chatconrel);
		            holder1.conIcon = (ImageView) convertView.findViewById(R.id.chateventicon);
		            holder1.conPlayerIcon = (ImageView) convertView.findViewById(R.id.chatconplayer);
		            holder1.commentRel = (RelativeLayout) convertView.findViewById(R.id.chatcommentrel);
		            holder1.eventcom = (TextView) convertView.findViewById(R.id.chateventcomment);
		            holder1.mainview = (LinearLayout) convertView.findViewById(R.id.chateventmainrel);
		            holder1.conText = (TextView) convertView.findViewById(R.id.chatcontext);
		            holder1.commentNum = (TextView) convertView.findViewById(R.id.chatEventCommentNum);
		            holder1.cardIcon = (ImageView) convertView.findViewById(R.id.chatcardimg);
		            
		            holder1.likeRel = (LinearLayout) convertView.findViewById(R.id.chateventLikeRel);
		            holder1.shareRel = (LinearLayout) convertView.findViewById(R.id.chateventshareRel);
		            holder1.like = (TextView) convertView.findViewById(R.id.chateventlike);
		            
		            holder1.socialPanel = (LinearLayout) convertView.findViewById(R.id.chatsharerel);
		            // The tag carries the holder so later reuse of this view skips all the
		            // findViewById calls.
		            convertView.setTag(holder1);
		            holder = null;
    		  }
    		  else {
		         convertView = inflater.inflate(R.layout.event_comment, parent, false);
		         
		         	holder = new ViewHolder();
		            holder.image = (ImageView) convertView.findViewById(R.id.chat_user_icon);
					holder.userOverLay = (ImageView) convertView.findViewById(R.id.chat_user_icon_overlay);
		            holder.body = (TextView) convertView.findViewById(R.id.chat_body);
		            holder.time = (TextView) convertView.findViewById(R.id.event_minute_right_chat);
		            holder.name = (TextView) convertView.findViewById(R.id.user_name_chat);
		            holder.lin = (LinearLayout) convertView.findViewById(R.id.chatbubbleRel);
		            
		            holder.mainImg = (ImageView) convertView.findViewById(R.id.chat_event_image);
		            holder.mediaRel = (RelativeLayout) convertView.findViewById(R.id.chat_media_rel);
		            holder.overLay = (ImageView) convertView.findViewById(R.id.chat_image_player);
    		  
		            convertView.setTag(holder);
		            holder1 = null;
    		  }
          } else {
             if (type == 0) {
        		holder1 = (ViewHolderEvent) convertView.getTag();
        		holder = null;
             }
        	 else {
		     holder = (ViewHolder) convertView.getTag();
        	 holder1 = null;
        	 }
          }
    	  
    	  
		if (type == 0) {
			final MatchEvent com1 = (MatchEvent) allEvents[position];
			
			// Conversion events ("6" and "7") get a collapsed row. Their details are shown instead
			// inside the preceding try row through GetNextEvent.
			if (com1.getEventyTypeId().equals("6") || com1.getEventyTypeId().equals("7")) {
				holder1.mainview.setVisibility(View.GONE);
			}
			else {
				holder1.mainview.setVisibility(View.VISIBLE);
			}
			
			// Minutes are padded to a fixed width by getEventMinStr, so "5" is shown as " 5\" and
			// "45" as "45\"".
			holder1.time.setText(getEventMinStr(com1.getMinutes()));
			String typestr = getEventTypeStr(com1.getEventyTypeId());
			typestr = typestr.toUpperCase(Locale.getDefault());
			
			
			// Types "11", "1", "13" and "14" are emphasized with an exclamation mark and 20dp bold
			// text. Every other type gets 17dp normal text, which resets any styling a recycled
			// view still carries.
			if (com1.getEventyTypeId().equals("11") || com1.getEventyTypeId().equals("1") || com1.getEventyTypeId().equals("13") || com1.getEventyTypeId().equals("14")) {
				holder1.eventName.setText(String.format("%s!", typestr));
				holder1.eventName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				holder1.eventName.setTypeface(null,Typeface.BOLD);
			}
			else {
				holder1.eventName.setText(typestr);
				holder1.eventName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				holder1.eventName.setTypeface(null,Typeface.NORMAL);
			}
			
			// Type "11" rows show no single player, so both the player icon and the name are
			// hidden.
			if (com1.getEventyTypeId().equals("11")) {
				holder1.playerIcon.setVisibility(View.GONE);
				holder1.playername.setVisibility(View.GONE);
			}
			else {
				holder1.playerIcon.setVisibility(View.VISIBLE);
				holder1.playername.setVisibility(View.VISIBLE);
			}
			
			// Only types "4" and "5" show the small card icon, whose drawable comes from
			// getEventIcon.
			if (com1.getEventyTypeId().equals("5") || com1.getEventyTypeId().equals("4")) {
				holder1.cardIcon.setVisibility(View.VISIBLE);
				holder1.cardIcon.setImageDrawable(getEventIcon(com1.getEventyTypeId()));
			}
			else {
				holder1.cardIcon.setVisibility(View.GONE);
			}
			
			
			final String eventid = Integer.toString(com1.getEventId());

			
			String eventId = com1.getEventyTypeId();
			
			// The count is matched as a string, so "1" takes the singular format, "0" takes a
			// string resource, and any other value, such as "12", takes the plural format.
			switch (com1.getComment_count()) {
			case "1":
				holder1.commentNum.setText(String.format("%sComment", com1.getComment_count()));
				break;
			case "0":
				holder1.commentNum.setText(R.string.zero_comment);
				break;
			default:
				holder1.commentNum.setText(String.format("%sComments", com1.getComment_count()));
				break;
			}
			
			
			final String playereventid = com1.getPlayer_id();
			holder1.playerIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoPlayerPage(playereventid);
				}
			});
			// The player's role id, found in the squad of the event's team, selects the picture
			// URL. It is null when no squad member matches.
			String rimg = PlayerRoleImageUrl(GetplayerRoleId(com1.getTeam_id(), com1.getPlayer_id()));
			
			// An attached comment shows its text when its type is 0 and its title for any other
			// type.
			final MatchComment eventcomment = GetEventCommment(com1);
			if (eventcomment == null) {
				holder1.commentRel.setVisibility(View.GONE);
			}
			else {
				holder1.commentRel.setVisibility(View.VISIBLE);
				if (eventcomment.getType() == 0) {
					holder1.eventcom.setText(eventcomment.getComment());
				}
				else {
					holder1.eventcom.setText(eventcomment.getTitle());
				}
			}
			
			String icurl = "https://www.norvilor.com/images/entities/2/12/"+com1.getTeam_id();
			String pname = "N/A";
			String pname1 = "N/A";
			String tname = "N/A";
			try {
				// The shared name map is preferred. Without it, each name is built as first and
				// last name from the database, and any lookup failure leaves "N/A" in the names
				// not yet set.
				if (player_names_hash != null) {
					pname = player_names_hash.containsKey(com1.getPlayer_id()) ? player_names_hash.get(com1.getPlayer_id()) : "N/A";
					pname1 = player_names_hash.containsKey(com1.getExtra_player_id()) ? player_names_hash.get(com1.getExtra_player_id()) : "N/A";
				}
				else {
					pname = mDb.getPlayerName(com1.getPlayer_id())[0]+" "+mDb.getPlayerName(com1.getPlayer_id())[1];
					pname1 = mDb.getPlayerName(com1.getExtra_player_id())[0]+" "+mDb.getPlayerName(com1.getExtra_player_id())[1];
				}
				tname = mDb.getTeam(com1.getTeam_id()).getName();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
			// The social panel's visibility is set on every bind, so a later setManageByOpta takes
			// effect as rows are rebound.
			if (manageByOpta) {
				holder1.socialPanel.setVisibility(View.GONE);
			} else {
				holder1.socialPanel.setVisibility(View.VISIBLE);
			}
			
			
			holder1.conRel.setVisibility(View.GONE);
			final String fevid = eventid;
			// Liked state comes from local preferences keyed by event id. It decides both the
			// styling here and whether the click below does anything.
			boolean isliked = likePrefHelper.hasLiked(eventid);
			if (isliked) {
				if (com1.getLikes() > 0) {
					holder1.like.setText(String.format("%sLikes", Integer.toString(com1.getLikes())));
				}
				else {
					holder1.like.setText(R.string.comment_like);
				}
				holder1.like.setTypeface(null,Typeface.BOLD);
				holder1.like.setTextColor(mCtx.getResources().getColor(R.color.likeblue));
			}
			else {
				if (com1.getLikes() > 0) {
					holder1.like.setText(String.format("%sLikes", Integer.toString(com1.getLikes())));
				}
				else {
					holder1.like.setText(R.string.comment_like);
				}
				holder1.like.setTypeface(null,Typeface.NORMAL);
				holder1.like.setTextColor(mCtx.getResources().getColor(R.color.txtgrey));
			}
			final String teamid = com1.getTeam_id();
			// These values are captured when the row is bound, so the click handler uses the like
			// count and liked state from that moment.
			final boolean protectedLike = isliked;
			final int likes = com1.getLikes();
			final ViewHolderEvent temp = holder1;
			// An unliked click records the like locally and shows the count plus one. For example,
			// 4 likes become "5Likes" in bold blue. It then posts the vote with the event's team
			// id.
			holder1.likeRel.setOnClickListener(new View.OnClickListener() {					
			     public void onClick(View v) {
			    	 if (!protectedLike) {
			    		 likePrefHelper.addLike(fevid);
			    		 temp.like.setText(String.format("%sLikes", Integer.toString(likes + 1)));
			    		 temp.like.setTypeface(null,Typeface.BOLD);
				    	 temp.like.setTextColor(mCtx.getResources().getColor(R.color.likeblue));
				    	 sendLikeToServer(teamid);
			    	 }
			     }   
			});	
			
			
			
            holder1.shareRel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareMessage(com1);
					
				}
			});
			
			// Types "8", "9" and "12" use the two-player layout and hide the standard top layout.
			// The first slot holds player_id and the second holds extra_player_id.
			if (eventId.equalsIgnoreCase("8") || eventId.equalsIgnoreCase("9") || eventId.equalsIgnoreCase("12")) {
				holder1.subrel.setVisibility(View.VISIBLE);
				holder1.toprel.setVisibility(View.GONE);
				
				holder1.player1.setText(pname);
				holder1.player2.setText(pname1);
				holder1.subtime.setText(getEventMinStr(com1.getMinutes()));
				holder1.subteam.setText(tname);
				
				String pr1 = PlayerRoleImageUrl(GetplayerRoleId(com1.getTeam_id(), com1.getExtra_player_id()));
				ImageLoader.getInstance().displayImage(rimg, holder1.playeroneIcon, options);
				ImageLoader.getInstance().displayImage(pr1, holder1.subPlayerIcon, options);
				
				// Copies are taken into final locals because the anonymous click listeners below
				// can only capture final or effectively final variables.
				final String pid = com1.getExtra_player_id();
				final String pid1 = playereventid;
				holder1.playeroneIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						gotoPlayerPage(pid1);
					}
				});
				
				holder1.subPlayerIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						gotoPlayerPage(pid);
					}
				});
				
				
			}
			else {
				holder1.subrel.setVisibility(View.GONE);
				holder1.toprel.setVisibility(View.VISIBLE);
				
				holder1.playername.setText(pname);
				holder1.teamName.setText(tname);
				ImageLoader.getInstance().displayImage(icurl, holder1.teamIcon);
				ImageLoader.getInstance().displayImage(rimg, holder1.playerIcon, options);
				
				// Only try rows ("11" or "1") look for a following conversion. conRel was hidden
				// above, so it stays hidden when no conversion follows.
				if (com1.getEventyTypeId().equals("11") || com1.getEventyTypeId().equals("1")) {
					MatchEvent conEvent = GetNextEvent(com1);
					if (conEvent != null) {
						holder1.conRel.setVisibility(View.VISIBLE);
						holder1.conIcon.setImageDrawable(getEventIcon(conEvent.getEventyTypeId()));
						// The name is looked up only in the shared map. A missing map or a missing
						// player gives "N/A" and no database fallback.
						pname = player_names_hash != null && player_names_hash.containsKey(conEvent.getPlayer_id()) ? player_names_hash.get(conEvent.getPlayer_id()) : "N/A";
						// The next event is always "6" or "7" here, because GetNextEvent returns
						// nothing else, so the else branch covers "7".
						if (conEvent.getEventyTypeId().equals("6")) {
							holder1.conText.setText(String.format("Conversion by %s", pname));
						}
						else {
							holder1.conText.setText(String.format("%s Missed conversion", pname));
						}
						String prc = PlayerRoleImageUrl(GetplayerRoleId(conEvent.getTeam_id(), conEvent.getPlayer_id()));
						ImageLoader.getInstance().displayImage(prc, holder1.conPlayerIcon, options);
						
						final String pid = conEvent.getPlayer_id();
						holder1.conPlayerIcon.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								gotoPlayerPage(pid);
							}
						});
					}
				}
			}
		}
		else {
			final MatchComment com1 = (MatchComment) allEvents[position];
			String name = " ";
            String time =" ";
            
            Commentator com = null;
            // mutate() gives this row its own copy of the layered background, so setting the
            // bubble colour below does not change other rows that use the same resource.
            final LayerDrawable gd = (LayerDrawable) mCtx.getResources().getDrawable(R.drawable.chat_back_shadow).mutate();
    		GradientDrawable bgShape = (GradientDrawable)gd.findDrawableByLayerId(R.id.chat_bubble_back);
            
            holder.userOverLay.setVisibility(View.GONE);
    		
    		// Absent ids arrive as the literal text "null", so the commentator is resolved from
    		// userObj only when a real id is present.
    		if (!com1.getCommentator_id().equals("null")) {
    			com = httpJsonHelper.GetCommentatorFromJsonObject(userObj, com1.getCommentator_id());
    		}
    		
            // A comment with neither a Facebook id nor a name, or one marked admin, is drawn with
            // the commentator's icon and bubble colour. Other comments get a white bubble and the
            // author's Facebook picture.
            if (com1.getFacebook_id().equals("null") && com1.getName().equals("null")) {
            	
            	if (com != null)
            		ImageLoader.getInstance().displayImage(com.getIconUrl(), holder.image, options);
            	else
            		ImageLoader.getInstance().displayImage("drawable://2131231009", holder.image, options);
            	
            	if (com != null) {
            		// The first three characters are dropped and the rest is parsed as hex.
            		// Subtracting 16777216 sets the alpha byte to full: "336699" gives 0x336699,
            		// which becomes the int 0xFF336699, an opaque colour.
            		int iback = Integer.parseInt(com.getBackColor().substring(3), 16);
            		iback = iback - 16777216;
            		bgShape.setColor(iback);
            	}
            	else {
            		bgShape.setColor(mCtx.getResources().getColor(R.color.chatyellow));
            	}
    			
            }
            else {
            	// Admin comments that do carry a name or Facebook id are styled like the anonymous
            	// ones above. Their name is also blanked further down.
            	if (com1.getAdmin() == 1) {
            		if (com != null)
                		ImageLoader.getInstance().displayImage(com.getIconUrl(), holder.image, options);
                	else
                		ImageLoader.getInstance().displayImage("drawable://2131231009", holder.image, options);
            	
            		if (com != null) {
                		int iback = Integer.parseInt(com.getBackColor().substring(3), 16);
                		iback = iback - 16777216;
                		bgShape.setColor(iback);
                	}
                	else {
                		bgShape.setColor(mCtx.getResources().getColor(R.color.chatyellow));
                	}
    			
            	}
            	else {
            		bgShape.setColor(mCtx.getResources().getColor(R.color.sysWhite));
            		
        			String faceurl = "https://graph.facebook.com/"+com1.getFacebook_id()+"/picture?width=80&height=80&access_token=YOUR_APP_ID|YOUR_APP_SECRET";
        			ImageLoader.getInstance().displayImage(faceurl, holder.image, options);
        			
        			// The overlay marks comments posted by the current user, whose Facebook id was
        			// supplied through setFacebookId.
        			if (com1.getFacebook_id().equals(facebookId)) {
        				holder.userOverLay.setVisibility(View.VISIBLE);
        			}
            	}
            }
			
			
			// The added time is in seconds and is scaled to the milliseconds that Calendar and
			// DateUtils expect.
			long timestamp = com1.getAdded()*1000L;
			calendar.setTimeInMillis(timestamp);
			time = (String) DateUtils.getRelativeTimeSpanString(calendar.getTimeInMillis());
            // Only this exact English output is replaced.
            if (time.equals("0 minutes ago")) time="just now";
            holder.time.setText(time);
            
            
            // Name precedence is set by the steps below. A real name replaces the blank default,
            // admin comments blank it again, and a resolved commentator's display name overrides
            // both.
            if (!com1.getName().equals(new String("null"))) {
            	name = com1.getName();
            }
            
            if (com1.getAdmin() == 1) {
        		name = " ";
        	}
            
            if (com == null) {
            	holder.name.setText(name);
        		holder.body.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
        	}
        	else {
        		holder.name.setText(com.getDisplayName());
        		// The text colour string is decoded the same way as the bubble colour, with three
        		// characters dropped and hex forced opaque.
        		String fcolor = com.getFrontColor().substring(3);
            	holder.body.setTextColor(Integer.parseInt(fcolor, 16) - 16777216);
        	}
        	
            
            // The comment type picks the media: 0 is plain text, 1 a video thumbnail with a play
            // overlay, 3 an image whose URL is the comment, 4 a thumbnail fetched over the
            // network, and any other type just the title.
            if (com1.getType() == 0) {
            	
            	holder.mediaRel.setVisibility(View.GONE);

                holder.body.setText(com1.getComment());

            }
            else if (com1.getType() == 1) {
            	holder.mediaRel.setVisibility(View.VISIBLE);
            	holder.body.setText(com1.getTitle());
            	holder.overLay.setVisibility(View.VISIBLE);
            	// For video comments the comment field holds the video id, which is inserted into
            	// the thumbnail URL.
            	String imUrl = "https://img.youtube.com/vi/"+com1.getComment()+"/hqdefault.jpg";
            	ImageLoader.getInstance().displayImage(imUrl, holder.mainImg);
            }
            else if (com1.getType() == 3) {
            	holder.mediaRel.setVisibility(View.VISIBLE);
            	holder.overLay.setVisibility(View.GONE);
            	holder.body.setText(com1.getTitle());
            	String imUrl = com1.getComment();
            	ImageLoader.getInstance().displayImage(imUrl, holder.mainImg);
            	
            	
            }
            else if (com1.getType() == 4) {
            	holder.mediaRel.setVisibility(View.VISIBLE);
            	holder.overLay.setVisibility(View.VISIBLE);
            	holder.body.setText(com1.getTitle());
            	// The comment holds the video id, inserted already percent-encoded into the oEmbed
            	// query.
            	String url = "https://vine.co/oembed.json?url=https%3A%2F%2Fvine.co%2Fv%2F"+com1.getComment();
            	final ImageView iv = holder.mainImg;
            	
                // The thumbnail arrives asynchronously through Volley. The response's
                // "thumbnail_url" is loaded into the image view captured when the request was
                // made, and request errors are ignored.
                JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>(){

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                        	
                        	String imU = response.getString("thumbnail_url");

            				ImageLoader.getInstance().displayImage(imU, iv);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });

                AppController.getInstance().addToRequestQueue(objRequest, "Get Vine Video");


            }
            else {
            	holder.mediaRel.setVisibility(View.GONE);

                holder.body.setText(com1.getTitle());
            }
			
			// setBackground exists only from API 16 (Jelly Bean), so older devices use
			// setBackgroundDrawable.
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                 holder.lin.setBackgroundDrawable(gd);
            } else {
                 holder.lin.setBackground(gd);
            }	
        	
		}
		
	    // The position is stored as the view id; onClick reads it back as an index into allEvents.
	    convertView.setId(position);
	    convertView.setOnClickListener(this);
         
    	return convertView;
    }

    /**
     * Replaces all three arrays with null-free copies, just as the constructor does. It does not
     * notify observers, so the list redraws only after notifyDataSetChanged is called.
     */
    public void ReloadAllComments(Object[] allEvents, MatchEvent[] matchEvents, MatchComment[] commentEvents) {
    	ArrayList<Object> allEventsFiltered = new ArrayList<Object>(allEvents.length);			
		for (Object k : allEvents) {
			if (k != null) {
				allEventsFiltered.add(k);
			}
		}
		this.allEvents = allEventsFiltered.toArray(new Object[0]);
		
		ArrayList<MatchEvent> eventsFiltered = new ArrayList<MatchEvent>(matchEvents.length);			
		for (MatchEvent k : matchEvents) {
			if (k != null) {
				eventsFiltered.add(k);
			}
		}
		this.events = eventsFiltered.toArray(new MatchEvent[0]);
		
		ArrayList<MatchComment> commentsFiltered = new ArrayList<MatchComment>(commentEvents.length);			
		for (MatchComment k : commentEvents) {
			if (k != null) {
				commentsFiltered.add(k);
			}
		}
		this.comments = commentsFiltered.toArray(new MatchComment[0]);
    }
   
  
    /**
     * A trimmed length under 2, such as "7" or an empty string, adds one leading space. The value
     * itself is appended untrimmed, followed by a double-quote mark.
     */
    private String getEventMinStr(String min) {
    	StringBuilder sb = new StringBuilder();
    	
    	if (min.trim().length() < 2) {
    		sb.append(' ');
    	}
    	
    	return sb.append(min).append('"').toString();
    }
    
    /**
     * The type id is used as an index into the event_types array. An id that is not numeric throws
     * NumberFormatException, and one outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getEventTypeStr(String evnet_type_key) {
    	String typeStr = mCtx.getResources().getStringArray(R.array.event_types)[Integer.parseInt(evnet_type_key)];
    	return typeStr;
    }
    
    /**
     * Finds the event equal to com1 and returns the event right after it, but only if that event
     * is a conversion ("6" or "7"). It returns null for the last event or for any other following
     * type.
     */
    private MatchEvent GetNextEvent(MatchEvent com1) {
    	for (int i = 0; i < events.length; i++) {
    		if (events[i].equals(com1)) {
    			if (i < events.length - 1) {
    				MatchEvent k = events[i+1];
    				if (k.getEventyTypeId().equals("6") || k.getEventyTypeId().equals("7")) {
    					return k;
    				}
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Any team id other than team1id searches squad2. The first player whose id matches supplies
     * the role id, and null is returned when none matches.
     */
    private String GetplayerRoleId(String tID, String pId) {
    	String id = null;
    	if (tID.equals(team1id)) {
    		for (Player k : squad1) {
    			if (k.getPlayer_id().equals(pId)) {
    				id = k.getRole_id();
    				break;
    			}
    		}
    	}
    	else {
    		for (Player k : squad2) {
    			if (k.getPlayer_id().equals(pId)) {
    				id = k.getRole_id();
    				break;
    			}
    		}
    	}
    	
    	return id;
    }
    
    private String PlayerRoleImageUrl(String id) {
    	return "https://www.norvilor.com/images/entities/13/5/"+id;
    }
    
    /**
     * Returns the first comment whose match_event_id equals the event's id, or null if there is
     * none.
     */
    private MatchComment GetEventCommment(MatchEvent com1) {
    	for (MatchComment k : comments) {
    		if (k.getMatch_event_id() == com1.getEventId()) {
    			return k;
    		}
    	}
    	return null;
    }
    
    /**
     * Cached child views of a comment-bubble row, stored as the row's tag.
     */
    private static class ViewHolder {
        TextView body;
        ImageView image;
        TextView time;
        TextView name;
        LinearLayout lin;
        
        ImageView mainImg;
        ImageView overLay;
        RelativeLayout mediaRel;
        ImageView userOverLay;
    }
    
    /**
     * Cached child views of an event row, grouped by section: the standard top layout, the
     * substitution layout, the conversion strip, the attached comment and the like and share
     * controls.
     */
    private static class ViewHolderEvent {
	    TextView time;
	    TextView playername;
	    ImageView playerIcon;
	    TextView teamName;
	    TextView eventName;
	    ImageView teamIcon;
	    RelativeLayout toprel;
	    
	    LinearLayout subrel;
	    TextView player1;
	    TextView player2;
	    ImageView playeroneIcon;
	    ImageView subPlayerIcon;
	    TextView subtime;
	    TextView subteam;
	    
	    RelativeLayout conRel;
	    ImageView conIcon;
	    TextView conText;
	    ImageView conPlayerIcon;
	    
	    RelativeLayout commentRel;
	    TextView eventcom;
	    
	    LinearLayout likeRel;
	    LinearLayout shareRel;
	    TextView like;
	    
	    LinearLayout mainview;
	    TextView commentNum;
	    ImageView cardIcon;
	    LinearLayout socialPanel;
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK is added because mCtx may not be an Activity context.
     */
    private void gotoPlayerPage(String playerid) {
    	Intent i = new Intent(mCtx, PlayerTabsActivity.class);
		i.putExtra("id", playerid);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mCtx.startActivity(i);
    }
    
    /**
     * Builds share text by event type. Substitutions read "SUB: <extra player> for
     * <player>(<min>')", type "11" gives the type and minute only, and every other type adds the
     * player name. The shareMessage field and the match link are then appended.
     */
    private void shareMessage(MatchEvent ev) {
    	String msg = "";
    	String tempname = "N/A";
    	if (player_names_hash != null && player_names_hash.containsKey(ev.getPlayer_id())) {
    		tempname = player_names_hash.get(ev.getPlayer_id());
    	}
    	String type = getEventTypeStr(ev.getEventyTypeId());
    	
    	// The same three substitution types as in getView. Names come only from the shared map,
    	// with "N/A" when it is missing.
    	if (ev.getEventyTypeId().equalsIgnoreCase("8") || ev.getEventyTypeId().equalsIgnoreCase("9") || ev.getEventyTypeId().equalsIgnoreCase("12")) {

            String tempname2 = "N/A";
        	if (player_names_hash != null && player_names_hash.containsKey(ev.getExtra_player_id())) {
        		tempname2 = player_names_hash.get(ev.getExtra_player_id());
        	}
        	
        	msg = "SUB: "+tempname2+" for "+tempname+"("+ev.getMinutes()+"')";
    	}
    	else {
    		if (ev.getEventyTypeId().equals("11")) {
    			msg = getEventTypeStr(ev.getEventyTypeId())+"! ("+ev.getMinutes()+"')";
    		}
    		else {
    			msg = getEventTypeStr(ev.getEventyTypeId())+"! "+tempname+" ("+ev.getMinutes()+"')";
    		}
    	}
    	
    	msg = msg+" "+shareMessage;

        String link = "https://www.norvilor.com/match/_/"+matchId;
        
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_SUBJECT, "NorviLor");
        share.putExtra(Intent.EXTRA_TEXT,  msg+"\n"+link);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent c = Intent.createChooser(share, "Share with");

        // Throws if setActivity was never called, since activity is then null.
        activity.startActivity(c);
    }
    
    /**
     * Maps a type id to its icon. Ids with no mapping are logged and return null, which clears the
     * image when passed to setImageDrawable.
     */
    private Drawable getEventIcon(String evtyp) {
    	Drawable  ev_drawable = null;
    	
    	 if (evtyp.equalsIgnoreCase("1")) {
    		 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_try);
         } else if (evtyp.equalsIgnoreCase("11") || evtyp.equalsIgnoreCase("11")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_penalty_try);
         } else if (evtyp.equalsIgnoreCase("2")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_kick);
         } else if (evtyp.equalsIgnoreCase("10")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_drop_goal);
         } else if (evtyp.equalsIgnoreCase("6")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_conversion);
         } else if (evtyp.equalsIgnoreCase("3")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_penalty_miss);
         } else if (evtyp.equalsIgnoreCase("4")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_yellow);
         } else if (evtyp.equalsIgnoreCase("5")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_red);
         } else if (evtyp.equalsIgnoreCase("7")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_conversion_miss);
         } else if (evtyp.equalsIgnoreCase("8") || evtyp.equalsIgnoreCase("9") || evtyp.equalsIgnoreCase("12")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.match_event_sub);
         }
         else if (evtyp.equalsIgnoreCase("16")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.turnoverswon);
         }
         else if (evtyp.equalsIgnoreCase("17")) {
        	 ev_drawable = ContextCompat.getDrawable(mCtx,R.drawable.linebreaks);
         }
    	 else {
    		 Log.d("########", "Couldn't find icon for event type "+evtyp);
    	 }
    	
    	
    	return ev_drawable;
    }
    
    /**
     * Posts a vote for the given team on this match. The reply's "result" flag is only logged, and
     * request errors are ignored.
     */
    private void sendLikeToServer(String sid) {
    	PostWithVolley pwv = new PostWithVolley();
		VolleyPostResponseListener volleyListener = new VolleyPostResponseListener() {

			@Override
			public void requestCompleted(String result) {

				try {
					JSONTokener jsrc = new JSONTokener(result);
					JSONObject root = new JSONObject(jsrc);
							
					if (root.getBoolean("result")) {
						Log.d("post Like", "post like sucessful");
					}
					
				} catch (Exception e) {
					Log.d("JSONException", "Posting update match status");
				}

			}

			@Override
			public void requestEndedWithError(VolleyError error) {
			}
		};
		
    	// The request identifies the device by its OpenUDID and the user's region by the country
    	// code of the current configuration locale.
    	String udid = OpenUDID_manager.getOpenUDID();
    	Locale tloc = mCtx.getResources().getConfiguration().locale;
    	String lcstr = tloc.getCountry();
    	
		String url = "https://www.norvilor.com/api/match/team-vote/"+matchId+"?team_id="+sid+"&token="+udid+"&country="+lcstr;
    	pwv.SendPost(mCtx, url, null, volleyListener);
    }



	/**
	 * Handles clicks for every row. The clicked view's id is the position that getView stored, so
	 * the same type test selects the event or comment branch.
	 */
	@Override
	public void onClick(View v) {
		 if (getItemViewType(v.getId()) == 0) {
			 final MatchEvent com1 = (MatchEvent) allEvents[v.getId()];
			  try {
            	  
            	  // Each name is built from database first and last name parts. If any lookup
            	  // throws, the catch below skips opening the screen entirely.
            	  String player1 = mDb.getPlayerName(com1.getPlayer_id())[0]+" "+mDb.getPlayerName(com1.getPlayer_id())[1];
                  String player2 = mDb.getPlayerName(com1.getExtra_player_id())[0]+" "+mDb.getPlayerName(com1.getExtra_player_id())[1];
            	  Intent i = new Intent(mCtx, CommentActivity.class);
                  i.putExtra("match_id", matchId);
                  i.putExtra("event_id", Integer.toString(com1.getEventId()));
                  i.putExtra("player_id", com1.getPlayer_id());
                  i.putExtra("team_id", com1.getTeam_id());
                  i.putExtra("player1_name", player1);
                  i.putExtra("player2_name", player2);
                  i.putExtra("time", getEventMinStr(com1.getMinutes()));
                  i.putExtra("ev_type", com1.getEventyTypeId());
                  i.putExtra("event_type", getEventTypeStr(com1.getEventyTypeId()));
                  
                  if (userObj != null) {
                	  i.putExtra("commentator", userObj.toString());
                  }
                  
                  i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	  mCtx.startActivity(i);
              }
              catch(Exception e) {
            	  e.printStackTrace();
              }
		 }
		 else {
			 // Comment clicks open media by type: 1 a full-screen video, 3 the image screen, and 4
			 // a web view of the video page. Text comments and other types do nothing.
			 MatchComment obj = (MatchComment) allEvents[v.getId()];
			 
			 switch (obj.getType()) {
			case 1:
				Intent i2 = new Intent(mCtx, PlayVideoFullScreenActivity.class);
	    		i2.putExtra("video_id", obj.getComment());
				i2.putExtra("video_title", obj.getTitle());
				i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mCtx.startActivity(i2);
				break;
			case 3:
				
				Intent i4 = new Intent(mCtx, URMatchChatImageActivity.class);
	    		i4.putExtra("url", obj.getComment());
				i4.putExtra("title", obj.getTitle());
				i4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mCtx.startActivity(i4);
				break;
			case 4:
				String vineid = obj.getComment();
		    	String url = "https://vine.co/v/"+vineid;
		        Intent I5 = new Intent(mCtx, WebViewActivity.class);
		        I5.putExtra("url", url);
		        I5.putExtra("title", "Vine Video");
		        I5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        mCtx.startActivity(I5);
				break;
			default:
				break;
			}
		 }
		
	}
    
}
