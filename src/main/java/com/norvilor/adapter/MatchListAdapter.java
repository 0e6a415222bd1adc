/*
 * Binds an array of Match objects into a sticky-header list, one row per match, and puts an HTML
 * ad WebView into every tenth row when ad entries are supplied. getView takes one of two paths.
 * Matches with a league name are drawn from their own fields, coloured jerseys and remote club
 * images. The rest take league labels, colours and team names from DataBaseHelper lookups and also
 * show favourite stars. Both paths then choose a finished, live, today or later layout from the
 * match flags. A row tap goes to matchClicked, which opens one of two match screens only while
 * pageEnbled is true.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.ColorAndImageHelper;
import com.norvilor.helper.UscoreNameSplit;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.League;
import com.norvilor.model.Match;
import com.norvilor.model.WebViewHandler;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.utility.WebViewZoom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MatchListAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {
    /**
     * Maps match id to Match. It is rebuilt from the array in the constructor and in RefreshItems,
     * and a repeated id keeps the later match.
     */
    private HashMap<String,Match> match_hash;
    /**
     * Team ids that the preferences mark as favourites. getView only checks the keys, to draw the
     * star icons in the database-backed row path.
     */
    private HashMap<String,Boolean> fav_teams_hash;
    private FavouritesPreferences prefs;
    private Match[] matches;
    /**
     * Ad entries whose HTML fills the ad rows. When this is null, getView skips all ad handling.
     */
    private InternalAdd[] internal;
    /**
     * Handler for the latest link tapped inside an ad; each tap replaces it.
     */
    private WebViewHandler webvh;
    private LayoutInflater inflater;
    private Context mCtx;
    /**
     * Label put in the date slot for today's matches. It is read once from string resources.
     */
    private String k_o;
    private DataBaseHelper mDb;
    /**
     * Image options shared by the database-path team jerseys: the jersey drawable while loading,
     * for an empty URI and on failure, with memory and disk caching.
     */
    private DisplayImageOptions defaultOptions;
    private ColorAndImageHelper imageHelper;
    /**
     * Gate for row taps: matchClicked returns at once while this is false. It starts false and
     * only setPageEnbled changes it, so the owner must enable it before taps navigate.
     */
    private boolean pageEnbled;

    public boolean isPageEnbled() {
		return pageEnbled;
	}

	public void setPageEnbled(boolean pageEnbled) {
		this.pageEnbled = pageEnbled;
	}

	/**
	 * Stores the arrays and builds the per-adapter helpers once. matches must be non-null because
	 * its length sizes match_hash. Favourites are read here, so later preference changes appear
	 * only after RefreshItems.
	 */
	public MatchListAdapter(Context context, Match[] matches,InternalAdd[] adds,JSONArray internalIds) {
        inflater = LayoutInflater.from(context);
        mCtx = context;
        this.matches = matches;
        this.internal =  adds;
        k_o = context.getResources().getString(R.string.k_o);
        match_hash = new HashMap<String,Match>(this.matches.length);
        for(Match match : this.matches) match_hash.put(match.getId(), match);
        mDb = new DataBaseHelper(mCtx);
        prefs = new FavouritesPreferences(mCtx);
        fav_teams_hash = prefs.getFavHash("1");
        // FadeInBitmapDisplayer(500, true, false, false) fades an image in over 500 ms only when
        // it comes from the network, not from the disk or memory cache.
        defaultOptions = new DisplayImageOptions.Builder()
		.displayer(new FadeInBitmapDisplayer(500,true,false,false))
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.jersey)
		.showImageForEmptyUri(R.drawable.jersey)
		.showImageOnFail(R.drawable.jersey)
		.cacheOnDisk(true)
		.build();
        imageHelper = new ColorAndImageHelper(mCtx);
    }

    /**
     * Swaps in new match and ad arrays, rebuilds the id map and rereads favourites. Nothing here
     * notifies the list, so the caller calls notifyDataSetChanged afterwards for rows to redraw.
     * Recycled rows keep their existing ad WebViews and load the new HTML on their next ad bind.
     */
    public void RefreshItems(Match[] matches,InternalAdd[] inter){
        this.matches = matches;
        this.internal = inter;
        match_hash = new HashMap<String,Match>(this.matches.length);
        for(Match match : this.matches) match_hash.put(match.getId(), match);
        fav_teams_hash = prefs.getFavHash("1");
    }


	/**
	 * Holds the child views found once when a row is inflated, stored as the row's tag so a
	 * recycled row skips findViewById. tag records the id of the match last bound.
	 */
	private static class ViewHolder {
        TextView team1,team2,score1,score2,time,date,recentDate,leagueName,homeLevel,awayLevel,stadiuName;
        ImageView team1_fav,team2_fav,team1icon,team2icon,uIcon,rwcIcon;
        String tag;
        LinearLayout backRel, adlin;
        WebViewZoom adsWebV;
    }


   /**
    * Header counterpart of ViewHolder: caches the one title TextView of a section header view.
    */
   private static class HeaderViewHolder {
    	 TextView text;
    }

    @Override
    public int getCount() {
        // Count follows the current matches array, so it changes only when RefreshItems swaps the
        // array.
        return matches.length;
    }

    @Override
    public Object getItem(int position) {
        return matches[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list, not a particular
        // match.
        return position;
    }

    /**
     * Builds or recycles a row and then rebinds every view whose content depends on the match.
     * Because rows are reused, each branch must set text, colour, style and visibility for every
     * view it touches, or an earlier match's values stay visible.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        final Match match = matches[position];
        // Stays true for the whole call and is passed as the second argument of both getTeamName
        // lookups.
        Boolean flag = true;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.matches_lv_item, parent, false);
            holder = new ViewHolder();
            holder.team1 = (TextView) vi.findViewById(R.id.match_left_team_name);
            holder.team2 = (TextView) vi.findViewById(R.id.match_right_team_name);
            holder.team1_fav = (ImageView) vi.findViewById(R.id.match_team_fav_left);
            holder.team2_fav = (ImageView) vi.findViewById(R.id.match_team_fav_right);
            holder.team1icon = (ImageView) vi.findViewById(R.id.match_left_jersey);
            holder.team2icon = (ImageView) vi.findViewById(R.id.match_right_jersey);
            holder.score1 = (TextView) vi.findViewById(R.id.match_score_left);
            holder.score2 = (TextView) vi.findViewById(R.id.match_score_right);
            holder.time = (TextView) vi.findViewById(R.id.match_time);
            holder.date = (TextView) vi.findViewById(R.id.match_future_date);
            holder.backRel = (LinearLayout) vi.findViewById(R.id.match_layout_rel);
            holder.recentDate = (TextView) vi.findViewById(R.id.recentmatchDate);
            holder.leagueName = (TextView) vi.findViewById(R.id.match_league_name);
            holder.adlin = (LinearLayout)vi.findViewById(R.id.matchList_ads);
            holder.homeLevel = (TextView)vi.findViewById(R.id.match_left_team_level);
            holder.awayLevel = (TextView)vi.findViewById(R.id.match_right_team_level);
            holder.uIcon = (ImageView)vi.findViewById(R.id.uscore_icon_right);
            holder.stadiuName = (TextView)vi.findViewById(R.id.rwcstadiumname);
            holder.rwcIcon = (ImageView)vi.findViewById(R.id.rwclogo);

            // The ad container starts hidden; the ad step below shows it only on ad rows.
            holder.adlin.setVisibility(View.GONE);

            // The ad WebView is created here when the first ad has HTML, otherwise on the first
            // bind with ads. It is built once per inflated row and reused as the row is recycled.
            if(internal != null && internal[0].getHtml() != null){
            holder.adsWebV=new WebViewZoom(mCtx);
    		holder.adsWebV.getSettings().setJavaScriptEnabled(true);
    		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
    			holder.adsWebV.getSettings().setPluginState(WebSettings.PluginState.ON);
    		}
    		holder.adsWebV.getSettings().setLoadWithOverviewMode(true);
    		holder.adsWebV.getSettings().setUseWideViewPort(false);
    		holder.adsWebV.getSettings().setBuiltInZoomControls(true);
            }


            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }


        // Skipped entirely when no ad array was given, so lists without ads never create WebViews.
        if(this.internal != null){
        // Rows inflated while the first ad had no HTML get their WebView here, once; later binds
        // reuse it.
        if(holder.adsWebV == null) holder.adsWebV = newAdWebView();
        // Ads go on positions 0, 10, 20 and so on. Every other row hides and empties the
        // container, so a recycled ad row does not show an old ad.
        if(position%10 == 0){

        	holder.adsWebV.setVisibility(View.VISIBLE);
        	holder.adlin.setVisibility(View.VISIBLE);
        	if(internal.length == 1){
        		// The container is emptied before the WebView is added because it may still hold
        		// this WebView from an earlier bind. Adding a view that already has a parent
        		// throws.
        		holder.adlin.removeAllViews();
        		holder.adlin.addView(holder.adsWebV);
    			// A fresh client is installed on each bind. A tapped link goes to WebViewHandler,
    			// and its loadPage result becomes the return value: true means the WebView does
    			// not navigate itself, false lets it load the URL.
    			holder.adsWebV.setWebViewClient(new android.webkit.WebViewClient() {
    			@Override
    			public boolean shouldOverrideUrlLoading(WebView view, String url) {
    				webvh = new WebViewHandler(mCtx, url);
    				return webvh.loadPage();
    			}

    			@Override
    			public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			}

    			@Override
    			public void onPageFinished(WebView view, String url) {

    			  }
    		});
    			// Loads the ad markup from a string rather than fetching a URL.
    			holder.adsWebV.loadDataWithBaseURL(null,this.internal[0].getHtml(), "text/html", "UTF-8", null);
        	}

        	else if(internal.length >1){

        		holder.adlin.removeAllViews();
        		holder.adlin.addView(holder.adsWebV);
        		holder.adsWebV.setWebViewClient(new android.webkit.WebViewClient() {
        			@Override
        			public boolean shouldOverrideUrlLoading(WebView view, String url) {
        				webvh = new WebViewHandler(mCtx, url);
        				return webvh.loadPage();
        			}

        			@Override
        			public void onPageStarted(WebView view, String url, Bitmap favicon) {
        			}

        			@Override
        			public void onPageFinished(WebView view, String url) {
        			  }
        		});

        		// Searches from the last ad downward and picks the highest index i whose multiple
        		// 10*(i+1) divides the position. With three ads: position 30 gets ad 2, 20 gets ad
        		// 1, 50 gets ad 0, and 0 gets ad 2. If no index matches, the WebView keeps
        		// whatever it loaded before.
        		for(int i = internal.length-1;i>=0;i--){
        			if(position%(10*(i+1)) == 0){
        				holder.adsWebV.loadDataWithBaseURL(null,this.internal[i].getHtml(), "text/html", "UTF-8", null);
        				break;
        			}

        		}


        	}
        }else{

        	// A non-ad row hides both the WebView and the container and detaches the WebView, so
        	// the row takes no space for an ad.
        	holder.adsWebV.setVisibility(View.GONE);
    		holder.adlin.removeAllViews();
    		holder.adlin.setVisibility(View.GONE);
        }
        }

        // Status "4" picks the recent background and any other status the future one. League id
        // "19" swaps in the world-cup drawables in both cases.
        holder.backRel.setBackgroundResource(getMatchBgId(match.getStatus(), match));
        // Stadium name and tournament icon are hidden on every bind; only the league "19" case of
        // the database path shows them again.
        holder.stadiuName.setVisibility(View.GONE);
        holder.rwcIcon.setVisibility(View.GONE);

        // The literal text "null" as league name sends a match to the database-backed branch
        // below. Any other value is drawn from the match's own fields.
        if(!match.getLeague_name().equals("null")){

        	holder.uIcon.setVisibility(View.VISIBLE);
        	holder.team1.setText(match.getTeam1_name());
        	holder.team2.setText(match.getTeam2_name());
        	holder.leagueName.setText(match.getLeague_name());

        	// When the split gives more than one part, the first part becomes the displayed team
        	// name and the second fills the level badge, cut to three characters. For example, a
        	// five-character second part shows only its first three.
        	String[] teamname1 = new UscoreNameSplit(match.getTeam1_name()).GetUscoreNameSplit();

        	if(teamname1.length > 1){
        		if(teamname1[1].length()>2)
        			holder.homeLevel.setText(teamname1[1].substring(0, 3));
        			else
        			holder.homeLevel.setText(teamname1[1]);
        			holder.team1.setText(teamname1[0]);
        			holder.homeLevel.setVisibility(View.VISIBLE);
        	}

			String[] teamname2 = new UscoreNameSplit(match.getTeam2_name()).GetUscoreNameSplit();

			if(teamname2.length > 1){
				if(teamname2[1].length() > 2)
					holder.awayLevel.setText(teamname2[1].subSequence(0, 3));
				else
					holder.awayLevel.setText(teamname2[1]);
				holder.team2.setText(teamname2[0]);
				holder.awayLevel.setVisibility(View.VISIBLE);
			}

        		// This branch always shows the default league colour; per-league colours exist
        		// only on the database path.
        		holder.leagueName.setBackgroundColor(mCtx.getResources().getColor(R.color.defaultleaguecolor));

        		// A home club id of "null" means no remote image. The jersey is then masked with
        		// the home colour, or the plain jersey drawable is used when the colour is also
        		// "null".
        		if(match.getHomeClubId().equals(new String("null"))){

        			if(!match.getHomeColor().equals(new String("null"))){
        				Bitmap clubBitmap = imageHelper.UscoreMaskImage(match.getHomeColor());
        				holder.team1icon.setImageBitmap(clubBitmap);

        			}else{
        				holder.team1icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jerseyuscore));
        			}


        		}else{

        			// With a club id, the image is fetched from the entity-image path for home
        			// clubs. If that fetch fails or the URI is empty, the colour-masked jersey
        			// built next is shown.
        			String url = "http://www.matchcentre.example/images/entities/22/12/"+ match.getHomeClubId();

        			String defaultColor = match.getHomeColor();

        			Bitmap jersey = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.jerseyuscore);

        			Bitmap jerseyClub ;
        			if(!defaultColor.equals(new String("null"))){
        				jerseyClub = imageHelper.UscoreMaskImage(defaultColor);

        			}else{
        				jerseyClub = jersey;

        			}

        			BitmapDrawable jerseyClubDrawable = new BitmapDrawable(mCtx.getResources(),jerseyClub);

        			DisplayImageOptions Options = new DisplayImageOptions.Builder()
        					
        											.displayer(new FadeInBitmapDisplayer(500,true,false,false))
        											.cacheInMemory(true)
        											.showImageOnLoading(R.drawable.jersey)
							       					.showImageForEmptyUri(jerseyClubDrawable)
							       					.showImageOnFail(jerseyClubDrawable)
							       					.cacheOnDisk(true)
							       					.build();
        			// Set before loading so a recycled row does not keep the previous team's image
        			// while the new one downloads.
        			holder.team1icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jersey));
        			ImageLoader.getInstance().displayImage(url,holder.team1icon,Options);

        		}

        		// Same logic for the away side, with the jersey drawable instead of jerseyuscore
        		// as the fallback when there is no colour.
        		if(match.getAwayClubId().equals(new String("null"))){

        			if(!match.getAwayColor().equals(new String("null"))){
        				Bitmap clubBitmap = imageHelper.UscoreMaskImage(match.getAwayColor());
        				holder.team2icon.setImageBitmap(clubBitmap);

        			}else{
        				holder.team2icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jerseyuscore));
        			}
        		}else{

        			// Away club images use the sibling entity-image path segment to the home one.
        			String url = "http://www.matchcentre.example/images/entities/22/13/"+ match.getAwayClubId();

        			String defaultColor = match.getAwayColor();

        			Bitmap jersey = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.jersey);

        			Bitmap jerseyClub ;
        			if(!defaultColor.equals(new String("null"))){
        				jerseyClub = imageHelper.UscoreMaskImage(defaultColor);
        			}else{
        				jerseyClub = jersey;
        			}

        			BitmapDrawable jerseyClubDrawable = new BitmapDrawable(mCtx.getResources(),jerseyClub);

        			DisplayImageOptions Options = new DisplayImageOptions.Builder()
        					.displayer(new FadeInBitmapDisplayer(500,true,false,false))
        					.cacheInMemory(true)
        					.showImageOnLoading(R.drawable.jersey)
     						.showImageForEmptyUri(jerseyClubDrawable)
     						.showImageOnFail(jerseyClubDrawable)
     						.cacheOnDisk(true)
     						.build();
        			holder.team2icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jersey));
        			ImageLoader.getInstance().displayImage(url,holder.team2icon,Options);

        		}
        		// A finished match shows both scores and the kickoff date. The winning side's name
        		// and score are bold, the score white on the win background; the loser's score
        		// uses the lose colour; a draw makes both plain.
        		if (match.isRecentMatch()) {
				showOnlyRecentRel(holder); // Show only the needed elements
				// Both scores must be integer strings: the parseInt comparisons below throw
				// NumberFormatException otherwise, and getView has no catch around them.
				Calendar cal = match.getKickoffCalendar();

    			// Changing color of the fond according to the result of the match

    			if(Integer.parseInt(match.getTeam1Score()) > Integer.parseInt(match.getTeam2Score())){
    				holder.team1.setTextAppearance(mCtx,R.style.Bold);
    				holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);
    				holder.score1.setTextAppearance(mCtx,R.style.Bold);
    				holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
    				holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
    				holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));

    				holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_win));
    				holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_lose));


    			}else if(Integer.parseInt(match.getTeam1Score()) == Integer.parseInt(match.getTeam2Score())){
    				holder.team1.setTextAppearance(mCtx,R.style.Not_Bold);
    				holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);
    				holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
    				holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
    				holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
    				holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
    				holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_lose));
    				holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_lose));
    			}else {

    				holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
    				holder.team2.setTextAppearance(mCtx, R.style.Bold);
    				holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
    				holder.score2.setTextAppearance(mCtx,R.style.Bold);
    				holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
    				holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
    				holder.score1.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_lose));
    				holder.score2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_win));


    			}

    			// The raw score strings are shown, so "03" displays as "03" while the comparison
    			// above treats it as 3.
    			holder.score1.setText(match.getTeam1Score());
    			holder.score2.setText(match.getTeam2Score());

    			// Month abbreviation and day in the device locale, for example "Mar 7". date and
    			// time are blanked as text because showOnlyRecentRel does not hide date.
    			String month = new SimpleDateFormat("MMM", Locale.getDefault()).format(cal.getTime());
    			int day = cal.get(Calendar.DAY_OF_MONTH);

    			holder.date.setText("");
    			holder.time.setText("");
    			holder.recentDate.setText(month + " "+ day);
    			holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
    			holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
    			holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));


        		}
        		else{

        			// Upcoming and live matches show no winner, so both names are reset to plain
        			// in case the row last showed a result.
        			holder.team1.setTextAppearance(mCtx,R.style.Not_Bold);
    				holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);
    				Calendar cal = match.getKickoffCalendar();

    				StringBuilder kickoff = new StringBuilder();
    				// Hours are not padded but minutes are: 9:05 becomes "9:05" and 18:30 becomes
    				// "18:30".
    				kickoff.append(cal.get(Calendar.HOUR_OF_DAY)).append(':');

    				int mins = cal.get(Calendar.MINUTE);

    				// True only for minutes 0 to 9, which then get a leading zero.
    				if (mins - 10 < 0) {
    					kickoff.append('0');
    				}
    				kickoff.append(mins);

    				if(match.isLive()){

    					// A live match shows the scores on the live background in white, bolds
    					// only the leading score, and puts the period label where a finished match
    					// puts its date.
    					showlivematch(holder);

    	    			// Changing color of the fond according to the result of the match
    	    			holder.date.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));


    	    			holder.date.setText("");
    	    			holder.time.setText("");
    	    			holder.score1.setText(match.getTeam1Score());
    	    			holder.score2.setText(match.getTeam2Score());
    	    			holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
    	    			holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
    	    			holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.livecolor));
    	    			holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
    	    			holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

    	    			holder.score1.setBackgroundDrawable(ContextCompat.getDrawable(mCtx,R.drawable.matchlive));
    	    			holder.score2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx,R.drawable.matchlive));

    	    			if(Integer.parseInt(match.getTeam1Score()) > Integer.parseInt(match.getTeam2Score())){
        				holder.score1.setTextAppearance(mCtx,R.style.Bold);
        				holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
        				}else if(Integer.parseInt(match.getTeam1Score()) == Integer.parseInt(match.getTeam2Score())){
        				holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
        				holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
        				}else {

        					holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
        					holder.score2.setTextAppearance(mCtx, R.style.Bold);
        				}

    	    			// Status "2", "3" and "5" set the period label. Any other live status
    	    			// leaves recentDate's text as it was.
    	    			if (match.getStatus().equals("2")) {

    	    				holder.recentDate.setText("FIRST HALF");

    	    			}
    	    			if (match.getStatus().equals("3")) {

    	    				holder.recentDate.setText("SECOND HALF");

    	    			}
    	    			if (match.getStatus().equals("5")) {

    	    				holder.recentDate.setText("HALF TIME");

    	    			}


    				}
    				else if (match.isToday()) {

    					// Today: the k_o label and the kickoff time.
    					showOnlyNotRecentRel(holder);
    					holder.date.setText(k_o);
    					holder.time.setText(kickoff.toString());

    					holder.date.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
    	    			holder.time.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

    				}

    				else{

    					// A later match shows the weekday and day only when the weekend is
    					// confirmed ("1"), and the time only when the kickoff is confirmed.
    					// Otherwise each slot shows "TBC".
    					showOnlyNotRecentRel(holder);
    					// The "TBC" set here is kept: the weekday and day a few lines below are set only
    					// when the weekend is confirmed.
    					if (!match.getWeekend_confirm().equals("1")) holder.date.setText("TBC");
	    				if (match.getKickoff_confirm().equals("1")) {
	    					holder.time.setText(kickoff.toString());
	    				}else{
	    					holder.time.setText("TBC");
	    				}

	    				// Weekday abbreviation and day in the device locale, for example "Sat 14".
	    				String dayofWeek = new SimpleDateFormat("EEE", Locale.getDefault()).format(cal.getTime());
						int day = cal.get(Calendar.DAY_OF_MONTH);
	    				if (match.getWeekend_confirm().equals("1")) holder.date.setText(dayofWeek + " " + day);

						holder.date.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
		    			holder.time.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

	    			}
    				holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
	    			holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

        		}
        }
        else{
        	// The database path has no level badges or club icon, so they are hidden here; the
        	// earlier branch shows them.
        	holder.homeLevel.setVisibility(View.GONE);
        	holder.awayLevel.setVisibility(View.GONE);
        	holder.uIcon.setVisibility(View.GONE);

        // World cup worldcup match is here

        try{

        // All lookups share one try. Any exception from the database calls, a null league or the
        // colour parsing goes to the catch, which shows "N/A" on the default colour.
        League league = mDb.getLeague(match.getLeagueId());
        String shortName = league.getShort_name();

        String leagueType = this.mDb.getLeagueType(match.getLeagueId());
        	// League type "4" labels the row with its group title and keeps whatever background
        	// colour the row already had.
        	if (leagueType.equals("4")) {
        		String groupTitle = this.mDb
        						.getLeagueGroupTitle(match.getLeague_group_id());
        		holder.leagueName.setText(groupTitle);
        	}
        	else if(match.getLeagueId().equals("19")){


        			// Status "1" also shows the stadium name looked up from the match's stadium
        			// id.
        			if (match.getStatus().equals("1")) {
        				String stadiumName = this.mDb.getMatchStatium(match.getStadiumId());
        				holder.stadiuName.setText(stadiumName);
        				holder.stadiuName.setVisibility(View.VISIBLE);
        			}
        			holder.rwcIcon.setVisibility(View.VISIBLE);
        			// The label defaults to "RWC-" plus the group title. Group types "1" to "7"
        			// replace it with fixed stage names, and a title of "N/A" with no matching
        			// type gives the bronze-final label. Example: title "Pool A" with type "0"
        			// gives "RWC-Pool A".
        			String groupTitle = this.mDb.getLeagueGroupTitle(match.getLeague_group_id());
        			String type = "RWC-"+groupTitle;
					String groupType = mDb.getLeagueGroupType(match.getLeague_group_id());

					if (groupType.equals("1")) {
						type = "RWC-QF1";
					} else if (groupType.equals("2")) {
						type = "RWC-QF2";
					} else if (groupType.equals("3")) {
						type = "RWC-QF3";
					} else if (groupType.equals("4")) {
						type = "RWC-QF4";
					} else if (groupType.equals("5")) {
						type = "RWC-SF1";
					} else if (groupType.equals("6")) {
						type = "RWC-SF2";
					} else if (groupType.equals("7")) {
						type = "RWC-FINAL";
					} else if (groupTitle.equals("N/A")) {
						type = "RWC-BRONZE FINAL";
					}
        			holder.leagueName.setText(type);

        			holder.leagueName.setBackgroundColor(mCtx.getResources().getColor(R.color.rwctitlecolor));

        		}

        		else{

	        		// Label priority is short name, then full name, then "N/A". A "null" short
	        		// name goes straight to the full name. An empty short name also falls back to
	        		// the full name, but keeps the previous text if the full name is "null".
	        		if (!shortName.equals(new String("null"))) {
	        			if (shortName != null && shortName.length() > 0) {
	        				holder.leagueName.setText(shortName);
	        			} else {
	        				if (!league.getName().equals(new String("null"))) {
	        					holder.leagueName.setText(league.getName());
	        				}
	        			}
	        		}else{
	        			if (!league.getName().equals(new String("null"))) {
	        				holder.leagueName.setText(league.getName());
	        			}else{
	        				holder.leagueName.setText("N/A");
	        			}
	        		}
	
	        		// Colour codes are used only when present and not one of the two literal
	        		// format placeholders; otherwise the default league colour is used.
	        		String colorCode = league.getColorCode();
	        		if (colorCode != null && colorCode.length() > 0) {
						if (( !colorCode.equals("AARRGGBB") && !colorCode.equals("RRGGBBAA"))) {
	        							
							// Drops the first two characters and reads the rest as six hex digits;
							// subtracting 2^24 makes the colour fully opaque. Example: "3366CC"
							// parses to 3368652, minus 16777216 gives -13408564, which is
							// 0xFF3366CC. Eight hex digits overflow int, and the
							// NumberFormatException goes to the catch.
							String hexColor = colorCode.substring(2);							
                			int leagueColor = Integer.parseInt(hexColor, 16)
                  					- 16777216;
                			holder.leagueName.setBackgroundColor(leagueColor);
						} 
						else {
							holder.leagueName.setBackgroundColor(mCtx
									.getResources().getColor(
											R.color.defaultleaguecolor));
							
						}
        			} else {        				
						holder.leagueName.setBackgroundColor(mCtx.getResources()
								.getColor(R.color.defaultleaguecolor));        			
					}
        		}


        }catch(Exception e){
        	// Shown for any failure in the block above, replacing partial results with "N/A" on
        	// the default colour.
        	Log.d("League color exception",e.toString());
        	holder.leagueName.setBackgroundColor(mCtx.getResources()
					.getColor(R.color.defaultleaguecolor));
        	holder.leagueName.setText("N/A");
        }
        // Team jerseys come from the entity-image path keyed by team id, with segment 12 for team
        // 1 and 13 for team 2, using defaultOptions with the jersey drawable as placeholder and
        // fallback.
        String url = "https://www.matchcentre.example/images/entities/";
    	url+="2"+'/';
    	String url1 = url+"12/"+match.getTeam1Id();

    	String url2 = url+"13/"+match.getTeam2Id();
        try{
        	ImageLoader.getInstance().displayImage(url1, holder.team1icon, defaultOptions);
    		ImageLoader.getInstance().displayImage(url2, holder.team2icon, defaultOptions);

    	}catch(Exception e){

    		e.printStackTrace();
    	}

        try{
        	// Names come from the database by team id. An exception here is only printed, and the
        	// names then keep whatever text the row had before.
        	String team1 = mDb.getTeamName(match.getTeam1Id(),flag);
    		String team2 = mDb.getTeamName(match.getTeam2Id(),flag);

    		// Truncating team name when it's longer than 12 characters

    		if (team1.length() > 12) {
    			// Names longer than 12 characters become their first 11 characters plus "...". A
    			// 15-character name shows as 14 characters.
    			holder.team1.setText(team1.substring(0, 11) + "...");

    		} else {
    			holder.team1.setText(team1);

    		}
    		if (team2.length() > 12) {
    			holder.team2.setText(team2.substring(0, 11) + "...");

    		} else {
    			holder.team2.setText(team2);

    		}

    		// Team id "370" shows "TBC" in place of the database name, on either side.
    		if (match.getTeam1Id().equals("370")) {
    			holder.team1.setText("TBC");

    		}
    		if (match.getTeam2Id().equals("370")) {
    			holder.team2.setText("TBC");

    		}
        }catch(Exception e){
        	e.printStackTrace();
        }



    	// A star marks a favourite team. The background is cleared otherwise, so a recycled row
    	// does not keep an old star.
    	if (fav_teams_hash.containsKey(match.getTeam1Id())) {
			holder.team1_fav.setBackgroundResource(android.R.drawable.btn_star_big_on);
		} else {
			holder.team1_fav.setBackgroundDrawable(null);
		}

		if (fav_teams_hash.containsKey(match.getTeam2Id())) {
			holder.team2_fav.setBackgroundResource(android.R.drawable.btn_star_big_on);
		} else {
			holder.team2_fav.setBackgroundDrawable(null);
		}

		// Same finished, live, today and later layouts as the first branch, applied to the
		// database-path row. The score strings must again parse as integers.
		if(match.isRecentMatch()){
			showOnlyRecentRel(holder); // Show only the needed elements
			Calendar cal = match.getKickoffCalendar();

			// Changing color of the fond according to the result of the match

			if(Integer.parseInt(match.getTeam1Score()) > Integer.parseInt(match.getTeam2Score())){

				holder.team1.setTextAppearance(mCtx,R.style.Bold);
				holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);
				holder.score1.setTextAppearance(mCtx,R.style.Bold);
				holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
				holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
				holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));

				holder.score1.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_win));
				holder.score2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_lose));


			}else if(Integer.parseInt(match.getTeam1Score()) == Integer.parseInt(match.getTeam2Score())){
				holder.team1.setTextAppearance(mCtx,R.style.Not_Bold);
				holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);
				holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
				holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
				holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
				holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
				holder.score1.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_lose));
				holder.score2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_lose));
			}else {

				holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
				holder.team2.setTextAppearance(mCtx, R.style.Bold);
				holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
				holder.score2.setTextAppearance(mCtx,R.style.Bold);
				holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
				holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

				holder.score1.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_lose));
				holder.score2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_win));

			}

			holder.score1.setText(match.getTeam1Score());
			holder.score2.setText(match.getTeam2Score());

			String month = new SimpleDateFormat("MMM",Locale.getDefault()).format(cal.getTime());
			int day = cal.get(Calendar.DAY_OF_MONTH);

			holder.date.setText("");
			holder.time.setText("");
			holder.recentDate.setText(month + " "+ day);
			holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
			holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
			holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

        }else{

        	holder.team1.setTextAppearance(mCtx,R.style.Not_Bold);
    		holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);

    		Calendar cal = match.getKickoffCalendar();


    		StringBuilder kickoff = new StringBuilder();
    		// Same kickoff format as above: unpadded hour, minutes padded to two digits.
    		kickoff.append(cal.get(Calendar.HOUR_OF_DAY)).append(':');

    		int mins = cal.get(Calendar.MINUTE);

    		if (mins - 10 < 0) {
    			kickoff.append('0');
    		}
    		kickoff.append(mins);

    		if(match.isLive()){

    			showlivematch(holder);

    			// Changing color of the fond according to the result of the match

    			holder.date.setText("");
    			holder.time.setText("");
    			holder.score1.setText(match.getTeam1Score());
    			holder.score2.setText(match.getTeam2Score());
    			holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
    			holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
    			holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.livecolor));
    			holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
    			holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

				holder.score1.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.matchlive));
				holder.score2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.matchlive));

	    		if(Integer.parseInt(match.getTeam1Score()) > Integer.parseInt(match.getTeam2Score())){
    				holder.score1.setTextAppearance(mCtx,R.style.Bold);
    				holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
    				}else if(Integer.parseInt(match.getTeam1Score()) == Integer.parseInt(match.getTeam2Score())){
    				holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
    				holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
    				}else {

    					holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
    					holder.score2.setTextAppearance(mCtx, R.style.Bold);
    				}

    			// Only status "2", "3" and "5" set a period label; other statuses leave the label
    			// text unchanged.
    			if (match.getStatus().equals("2")) {

    				holder.recentDate.setText("FIRST HALF");

    			}
    			if (match.getStatus().equals("3")) {

    				holder.recentDate.setText("SECOND HALF");

    			}
    			if (match.getStatus().equals("5")) {

    				holder.recentDate.setText("HALF TIME");

    			}


    		}
    		else if (match.isToday()) {


    			// Unlike the first branch, today's match leaves date and time in whatever colour
    			// they had before.
    			showOnlyNotRecentRel(holder);
    			holder.date.setText(k_o);
    			holder.time.setText(kickoff.toString());

    			holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
    			holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

    		}

    		else{


    			showOnlyNotRecentRel(holder);
    			// "TBC" stays unless the weekend is confirmed, in which case the weekday and day
    			// replace it a few lines down.
    			if (!match.getWeekend_confirm().equals("1")) holder.date.setText("TBC");
    				if (match.getKickoff_confirm().equals("1")) {
    					holder.time.setText(kickoff.toString());
    				}else{
    					holder.time.setText("TBC");
    				}

    				String dayofWeek = new SimpleDateFormat("EEE", Locale.getDefault()).format(cal.getTime());
					int day = cal.get(Calendar.DAY_OF_MONTH);
    				if (match.getWeekend_confirm().equals("1")) holder.date.setText(dayofWeek + " " + day);

    				holder.date.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
	    			holder.time.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
	    			holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
	    			holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));


    			}
			}
        }

		// The last row gets a 200 px bottom padding instead of 20, so it can scroll clear of
		// anything covering the list's bottom edge. Every other row is reset to 20 because rows
		// are recycled.
		if(position == getCount()-1){

			vi.setPadding(20,20, 20, 200);
		}else {
			vi.setPadding(20,20, 20, 20);
		}

		// Records which match the row now shows.
		holder.tag = match.getId();
		// A new listener is set on every bind so the lambda captures this position's match instead
		// of the one a recycled row last showed.
		vi.setOnClickListener((v) -> matchClicked(match));
        return vi;
    }


    /**
     * Creates an ad WebView with the same settings as the one built at inflation: JavaScript,
     * plugins below JELLY_BEAN_MR2, overview mode, no wide viewport, built-in zoom.
     */
    private WebViewZoom newAdWebView() {
        WebViewZoom web = new WebViewZoom(mCtx);
        web.getSettings().setJavaScriptEnabled(true);
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
            web.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(false);
        web.getSettings().setBuiltInZoomControls(true);
        return web;
    }

    /**
     * Visibility for a finished match: both scores and the date label are visible and the time
     * slot is gone. date's visibility is left as it was, so callers blank its text.
     */
    private void showOnlyRecentRel(ViewHolder vh) {

		vh.score1.setVisibility(View.VISIBLE);
		vh.score2.setVisibility(View.VISIBLE);

		vh.recentDate.setVisibility(View.VISIBLE);
		vh.time.setVisibility(View.GONE);

	}

	/**
	 * Visibility for a match not yet started: scores and date label are hidden, and the date and
	 * time slots are shown.
	 */
	private void showOnlyNotRecentRel(ViewHolder vh) {


		vh.recentDate.setVisibility(View.GONE);

		vh.score1.setVisibility(View.GONE);
   		vh.score2.setVisibility(View.GONE);

		vh.date.setVisibility(View.VISIBLE);
		vh.time.setVisibility(View.VISIBLE);
	}

    /**
     * Same visibilities as showOnlyRecentRel; the live look comes from the colours and backgrounds
     * that getView sets afterwards.
     */
    private void showlivematch(ViewHolder vh) {

		vh.score1.setVisibility(View.VISIBLE);
   		vh.score2.setVisibility(View.VISIBLE);
   		vh.recentDate.setVisibility(View.VISIBLE);
   		vh.time.setVisibility(View.GONE);
	}

	/**
	 * Picks the row background from two tests: status "4" or not, and league "19" or not, giving
	 * four drawables.
	 */
	private int getMatchBgId(String status, Match match) {

		if (status.equals("4")) {
			if (match.getLeagueId().equals("19")) {
				return R.drawable.worldcuprecentmatch_back_shadow;
			} else {
				return R.drawable.recentmatch_back_shadow;
			}
		} else {

			if (match.getLeagueId().equals("19")) {
				return R.drawable.worldcup_futurematch_back_shadow;
			} else {
				return R.drawable.futurematch_back_shadow;
			}
		}

	}

	/**
	 * Opens a match screen for the tapped row, or does nothing while pageEnbled is false. A league
	 * name of "null" starts MatchTabsActivity with the match, team, score and league fields; any
	 * other name starts UscoreMatchTabActivity with only the match and club ids.
	 */
	private void matchClicked(Match match){


        if(!isPageEnbled())
            return;

        if(match.getLeague_name().equals("null")){

        Intent intent = new Intent(mCtx, MatchTabsActivity.class);

		intent.putExtra("id", match.getId());

		intent.putExtra("status", match.getStatus());
		intent.putExtra("kickoff", match.getKickoffUnix());
		intent.putExtra("future_match", match.isFutureMatch());
		intent.putExtra("team1_id", match.getTeam1Id());
		intent.putExtra("team2_id", match.getTeam2Id());
		intent.putExtra("team1_score",match.getTeam1Score());
		intent.putExtra("team2_score",match.getTeam2Score());
		intent.putExtra("league_id", match.getLeagueId());
		intent.putExtra("status", match.getStatus());
		intent.putExtra("league_group_id",match.getLeague_group_id());
		intent.putExtra("has_stats",match.isHasStats());



		// NEW_TASK lets startActivity work when mCtx is not an Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mCtx.startActivity(intent);

        }else{

        	String temonetId,temtwoId;
    		// Null club ids are sent as the text "null", the same marker the row binding tests
    		// for.
    		String teamonid = match.getHomeClubId();
    		String teamtwoid = match.getAwayClubId();

    		if(teamonid == null)
    			temonetId = "null";
    		else
    			temonetId = teamonid;


    		if(teamtwoid == null)
    			temtwoId = "null";
    		else
    			temtwoId = teamtwoid;

        	// The intent is built only when the match has a league name, the branch whose rows
        	// show club images.
        	Intent intentm = new Intent(mCtx,UscoreMatchTabActivity.class);
			intentm.putExtra("id",match.getId());
		    intentm.putExtra("club1_id",temonetId);
			intentm.putExtra("club2_id",temtwoId);
			intentm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intentm);
        }

	}

	/**
	 * Builds or recycles a section header and sets its title from the match at this position. The
	 * list asks for a header only where the header id changes.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		 HeaderViewHolder holder;
		    if (convertView == null) {

		        holder = new HeaderViewHolder();

		        convertView = inflater.inflate(R.layout.match_list_section_header,
		                parent, false);
		        holder.text = (TextView) convertView.findViewById(R.id.match_list_header_titles);

		        convertView.setTag(holder);
		    } else {

		        holder = (HeaderViewHolder) convertView.getTag();
		    }
		     //bind the data efficiently with the holder
		    holder.text.setText(matches[position].getHeaderStr(mCtx));

		    return convertView;
	}

	/**
	 * Adjacent rows whose matches return the same id share one sticky header. Rows with the same
	 * id that are not adjacent get separate headers.
	 */
	@Override
	public long getHeaderId(int position) {

		return matches[position].getHeaderId();
	}

	@Override
	public void onClick(View v) {
	}

}
