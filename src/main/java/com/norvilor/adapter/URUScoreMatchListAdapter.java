/*
 * Binds an array of Match objects to list rows that show team names, jerseys, scores or kickoff
 * time, a weekday label and an optional section title, and opens the match screen when a row is
 * tapped. getView reuses rows through a ViewHolder stored as the view tag. It fills each row in
 * stages: title, then score or time by match state, then jerseys through the Universal Image
 * Loader singleton, then names and weekday. Each bind stores the match id in the holder; onClick
 * reads it from the tapped view's tag and resolves it through match_hash to build the Intent.
 * getView also reads the previous array element to decide whether to repeat the weekday.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.helper.ColorAndImageHelper;
import com.norvilor.helper.UscoreNameSplit;
import com.norvilor.model.Match;
import com.norvilor.utility.URCustomLibrary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class URUScoreMatchListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Row order; getCount, getItem and getView all index straight into this array.
     */
    private Match[] matches;
    private LayoutInflater inflater;
    private ColorAndImageHelper imageHelper;
    /**
     * Matches of this adapter by id; onClick looks matches up by id here.
     */
    private HashMap<String, Match> match_hash;
    private Context mCtx;
    
    /**
     * mns must be non-null. match_hash receives every non-null match; on a duplicate id the later
     * match wins, so a tap on either row sends the later match's club ids.
     */
    public URUScoreMatchListAdapter(Context ctx, Match[] mns){
    	inflater = LayoutInflater.from(ctx);
    	mCtx = ctx;
    	matches = mns;
    	match_hash = new HashMap<>();
		for (Match match : matches) {
			if (match instanceof Match) {
				match_hash.put(match.getId(), match);
			}
		}
    	imageHelper = new ColorAndImageHelper(mCtx);
    }
    
	@Override
	public int getCount() {
		return matches.length;
	}

	@Override
	public long getItemId(int i) {
		// The row id is simply the position, not anything taken from the match.
		return i;
	}

	@Override
	public Match getItem(int i) {
		return matches[i];
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // A new row is inflated and its child views are looked up once; recycled rows take the
        // cached lookups from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.matches_lv_item_new, parent, false);
            holder = new ViewHolder();
            holder.team1 = (TextView) convertView.findViewById(R.id.match_left_team_name_new); 
            holder.team2 = (TextView) convertView.findViewById(R.id.match_right_team_name_new);
            holder.team1_fav = (ImageView) convertView.findViewById(R.id.match_team_fav_left_new);
            holder.team2_fav = (ImageView) convertView.findViewById(R.id.match_team_fav_right_new);
            holder.team1icon = (ImageView) convertView.findViewById(R.id.match_left_jersey_new);
            holder.team2icon = (ImageView) convertView.findViewById(R.id.match_right_jersey_new);
            holder.score1 = (TextView) convertView.findViewById(R.id.match_score_left_new);
            holder.score2 = (TextView) convertView.findViewById(R.id.match_score_right_new);
            holder.time = (TextView) convertView.findViewById(R.id.match_future_time);
            holder.status = (TextView) convertView.findViewById(R.id.livestatus);
            holder.date = (TextView) convertView.findViewById(R.id.match_future_day);
            holder.leagueRel = (RelativeLayout) convertView.findViewById(R.id.matchtableRel);
            holder.leagueName = (TextView) convertView.findViewById(R.id.match_top_league_name);
            holder.footer = (RelativeLayout) convertView.findViewById(R.id.match_list_footer);
            // onClick relies on this tag being the ViewHolder.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        Match match = matches[position];

        // Title rows show the label from getTitle; other rows use GONE so the label takes no
        // space.
        if (match.isWithTitle()){
            holder.leagueName.setVisibility(View.VISIBLE);
            holder.leagueName.setText(getTitle(match));
        } else {
            holder.leagueName.setVisibility(View.GONE);
        }

        // Scores are parsed as integers, so a blank or non-numeric score throws. A draw shows
        // neither team as the winner.
        if (match.isRecentMatch()){
        	holder.time.setText("");
            holder.score1.setText(match.getTeam1Score());
            holder.score2.setText(match.getTeam2Score());

            // The winning side gets bold white text on predictorgrey, the losing side normal
            // losecolor text on light grey; for example, 24 to 17 styles the left score as the
            // winner.
            if(Integer.parseInt(match.getTeam1Score()) > Integer.parseInt(match.getTeam2Score())) {
                holder.score1.setBackgroundResource(R.color.predictorgrey);
                holder.score2.setBackgroundResource(R.color.sysLtGray);
                holder.score1.setTextAppearance(mCtx, R.style.Bold);
                holder.score2.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
            } else if (Integer.parseInt(match.getTeam1Score()) == Integer.parseInt(match.getTeam2Score())) {
                holder.score1.setBackgroundResource(R.color.sysLtGray);
                holder.score2.setBackgroundResource(R.color.sysLtGray);
                holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score2.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
            } else {
                holder.score1.setBackgroundResource(R.color.sysLtGray);
                holder.score2.setBackgroundResource(R.color.predictorgrey);
                holder.score2.setTextAppearance(mCtx, R.style.Bold);
                holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            }
            // Made visible explicitly because a recycled row may come from an upcoming match,
            // which hides the scores.
            holder.score1.setVisibility(View.VISIBLE);
            holder.score2.setVisibility(View.VISIBLE);
            // Cleared so a recycled live row does not keep its period label.
            holder.status.setText("");

        } else if (match.isLive()){
            holder.time.setText("");
            // Status codes "2", "3" and "5" map to first half, second half and half time; any
            // other code leaves the status text unchanged.
            switch (match.getStatus()) {
                case "2":
                    holder.status.setText(mCtx.getResources().getString(R.string.first_half));
                    break;
                case "3":
                    holder.status.setText(mCtx.getResources().getString(R.string.second_half));
                    break;
                case "5":
                    holder.status.setText(mCtx.getResources().getString(R.string.half_time));
                    break;
            }
            holder.score1.setVisibility(View.VISIBLE);
            holder.score2.setVisibility(View.VISIBLE);
            holder.score1.setText(match.getTeam1Score());
            holder.score2.setText(match.getTeam2Score());
            // Live scores are always white on livecolor; only text weight marks the leader, using
            // the same comparison as finished matches.
            holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
            holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

            if(Integer.parseInt(match.getTeam1Score())  > Integer.parseInt(match.getTeam2Score())) {
                holder.score1.setTextAppearance(mCtx, R.style.Bold);
                holder.score2.setTextAppearance(mCtx, R.style.Not_Bold);
            } else if (Integer.parseInt(match.getTeam1Score()) == Integer.parseInt(match.getTeam2Score())) {
                holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score2.setTextAppearance(mCtx, R.style.Not_Bold);
            } else {
                holder.score2.setTextAppearance(mCtx, R.style.Bold);
                holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
            }
            holder.score1.setBackgroundResource(R.color.livecolor);
            holder.score2.setBackgroundResource(R.color.livecolor);

        } else {
            // Upcoming matches clear the status, hide both scores and show the kickoff time as
            // zero-padded HH:mm.
            holder.status.setText("");
            Calendar calendar = match.getKickoffCalendar();
            final StringBuilder time = new StringBuilder();
            // Hours below 10 get a leading zero; for example, hour 9 becomes "0" + "9" = "09".
            if(calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                time.append('0');
            }
            time.append(calendar.get(Calendar.HOUR_OF_DAY));
            time.append(':');
            int min = calendar.get(Calendar.MINUTE);
            // min - 10 < 0 is the same as min < 10, so 5 becomes "05" and 30 stays "30"; with the
            // hour step, 9:05 shows as 09:05.
            if(min-10 < 0){
                time.append('0');
            }
            time.append(min);
            holder.time.setText(time);
            holder.score1.setVisibility(View.GONE);
            holder.score2.setVisibility(View.GONE);
            holder.score1.setText("");
            holder.score2.setText("");
        }
        
        // image loading 
        String competition = "2";
		// Base for the default jersey URLs: team1_id and team2_id append the competition segment,
		// a fixed segment (12 for team 1, 13 for team 2) and the team id.
		String icon_url = "https://www.norvilor.com/images/entities/";
        icon_url += competition; // competition number
        icon_url +="/";
        String team1_id = icon_url + "12/" + match.getTeam1Id();
        String team2_id = icon_url + "13/" + match.getTeam2Id();
        
        //Show jerseys of teams


        try {
            // Absent values are compared as the literal text "null". A Java null here throws and
            // is caught below, so the rest of the row still binds.
            if (!match.getLeague_name().equals(new String("null"))) {

                // Without a club id nothing is downloaded. Any pending load on this recycled
                // ImageView is cancelled so it cannot overwrite the local image, which is either a
                // bitmap imageHelper builds from the home colour or the default jersey drawable.
                if (match.getHomeClubId().equals(new String("null"))) {
                    ImageLoader.getInstance().cancelDisplayTask(holder.team1icon);
                    if (!match.getHomeColor().equals(new String("null"))) {
                        holder.team1icon.setImageBitmap(imageHelper.UscoreMaskImage(match.getHomeColor()));
                    } else {
                        holder.team1icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jerseyuscore));
                    }
                } else {
                    // With a club id, the club image is fetched. If the URI is empty or the load
                    // fails, mem1 is shown instead: it is built from the home colour, or from the
                    // plain jerseyuscore bitmap when the colour is "null".
                    String team1clubid = "https://www.norvilor.com/images/entities/22/12/" + match.getHomeClubId();
                    String h1color = match.getHomeColor();
                    Bitmap key1 = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.jerseyuscore);
                    Bitmap mask1 = h1color.equals(new String("null")) ? key1 : imageHelper.UscoreMaskImage(h1color);
                    BitmapDrawable mem1;
                    mem1 = new BitmapDrawable(mCtx.getResources(), mask1);
                    // FadeInBitmapDisplayer(500, true, false, false) fades the image in over 500
                    // ms only when it comes from the network; results are cached in memory and on
                    // disk.
                    final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(500, true, false, false)).cacheInMemory(true).showImageOnLoading(R.drawable.jersey).showImageForEmptyUri(mem1).showImageOnFail(mem1).cacheOnDisk(true).build();
                    // Set at once so a recycled row does not show the previous team's jersey while
                    // the new load starts.
                    holder.team1icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jersey));
                    ImageLoader.getInstance().displayImage(team1clubid, holder.team1icon, displayOptions);
                }

                    // The away side repeats the same cases, using the away club id and away
                    // colour.
                    if (match.getAwayClubId().equals(new String("null"))) {
                        ImageLoader.getInstance().cancelDisplayTask(holder.team2icon);
                        if (!match.getAwayColor().equals(new String("null"))) {
                            holder.team2icon.setImageBitmap(imageHelper.UscoreMaskImage(match.getAwayColor()));
                        } else {
                            holder.team2icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jerseyuscore));
                        }
                    } else {
                        String team2clubid = "https://www.norvilor.com/images/entities/22/13/" + match.getAwayClubId();
                        String a1color = match.getAwayColor();
                        Bitmap key2 = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.jerseyuscore);
                        Bitmap mask2 = a1color.equals(new String("null")) ? key2 : imageHelper.UscoreMaskImage(a1color);
                        BitmapDrawable mem2;
                        mem2 = new BitmapDrawable(mCtx.getResources(), mask2);
                        final DisplayImageOptions displayOptions1 = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(500, true, false, false)).cacheInMemory(true).showImageOnLoading(R.drawable.jersey).showImageForEmptyUri(mem2).showImageOnFail(mem2).cacheOnDisk(true).build();
                        holder.team2icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jersey));
                        ImageLoader.getInstance().displayImage(team2clubid, holder.team2icon, displayOptions1);
                    }

                } else {
                    // When the league name is "null", both jerseys load from the default URLs
                    // built above, using the display options URCustomLibrary returns for 4.
                    ImageLoader.getInstance().displayImage(team1_id, holder.team1icon,URCustomLibrary.getInstance().imageDisplayOptions(4));
                    ImageLoader.getInstance().displayImage(team2_id, holder.team2icon,URCustomLibrary.getInstance().imageDisplayOptions(4));
                }
            } catch (Exception e) {
            e.printStackTrace();
        }


        //Show team names of teams


        try {

            // Only the first element of each split name is shown, and a team id of "370" replaces
            // it with the tbc string. Errors are caught and logged so the weekday and the rest
            // still bind.
            UscoreNameSplit teamName1 = new UscoreNameSplit(match.getTeam1_name());
            UscoreNameSplit teamName2 = new UscoreNameSplit(match.getTeam2_name());
            String [] split1 = teamName1.GetUscoreNameSplit();
            String [] split2 = teamName2.GetUscoreNameSplit();
            String team1_show = split1[0];
            String team2_show = split2[0];
            holder.team1.setText(team1_show);
            holder.team2.setText(team2_show);

            if (match.getTeam1Id().equals("370")) {
                holder.team1.setText(mCtx.getResources().getString(R.string.tbc));
            }
            if (match.getTeam2Id().equals("370")) {
                holder.team2.setText(mCtx.getResources().getString(R.string.tbc));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Show Date Weekday name text

        SimpleDateFormat simpledate = new SimpleDateFormat("EEE", Locale.getDefault());
        // The EEE pattern in the default locale yields only the short weekday name, so two matches
        // a week apart on the same weekday compare as equal.
        String dateString = simpledate.format(match.getKickoffCalendar().getTime());
        // A row shows the weekday only if it differs from the previous row's weekday or the row is
        // titled, and the first row always shows it; for example, Sat, Sat, Sun displays Sat,
        // blank, Sun.
        if (position>0) {
            String simpledateminusone = simpledate.format(matches[position-1].getKickoffCalendar().getTime());
            if ((dateString.equals(simpledateminusone)) && !(match.isWithTitle())){
                holder.date.setText("");
            } else {
                holder.date.setText(dateString);
            }
        }else {
            holder.date.setText(dateString);
        }

        // Favourite markers, the league bar and the footer are hidden on every bind, so recycled
        // rows never show them in this list.
        holder.team1_fav.setVisibility(View.GONE);
        holder.team2_fav.setVisibility(View.GONE);
        holder.leagueRel.setVisibility(View.GONE);


        // Read back in onClick to find which match was tapped.
        holder.tag = match.getId();
		holder.footer.setVisibility(View.GONE);

		convertView.setId(position);
		// The adapter itself handles taps on every row.
		convertView.setOnClickListener(this);

		return convertView;
    }

    /**
     * Future is checked first, then live, then recent; a match in none of these states is labelled
     * "N/A".
     */
    private String getTitle(Match match) {
        if (match.isFutureMatch())
            return "Upcoming";
        else if (match.isLive())
            return "Live";
        else if (match.isRecentMatch())
            return "Latest";

        return "N/A";
    }

    /**
     * Caches a row's child views, plus the bound match id in tag.
     */
    private static class ViewHolder {
    	TextView team1;
    	TextView team2;
    	ImageView team1_fav;
    	ImageView team2_fav;
    	ImageView team1icon;
    	ImageView team2icon;
    	TextView score1;
    	TextView score2;
    	TextView time;
        TextView status;
    	TextView date;
        RelativeLayout leagueRel;
        TextView leagueName;
    	String tag;
    	RelativeLayout footer;
    }


	@Override
	public void onClick(View v) {
		// The tapped view is a row returned by getView, whose tag is its ViewHolder.
		final String id = ((ViewHolder) v.getTag()).tag;

        Match match = match_hash.get(id);
        // A tap is ignored when the id is not in this adapter's map.
        if (match == null)
            return;
        
        String club1 = match.getHomeClubId();
        String club2 = match.getAwayClubId();
        
        // A missing club id is sent as the text "null", the same marker the jersey code checks
        // for, so these extras are never null.
        if (club1 == null){
        	club1 = "null";
        }
        
        if (club2 == null){
        	club2 = "null";
        }
        
        Intent intent = new Intent(mCtx, UscoreMatchTabActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("club1_id", club1);
        intent.putExtra("club2_id", club2);
        // NEW_TASK allows the activity to start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent);
 
	}
}
