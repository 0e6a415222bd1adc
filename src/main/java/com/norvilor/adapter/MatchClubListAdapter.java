/*
 * Binds a mixed array of Match and URClubMatch objects to a sticky-header list. It inflates one of
 * two row layouts per item type and reuses rows through view holders. getView fills a match row
 * from the match itself when its league name is not the string "null", and otherwise from
 * DataBaseHelper lookups of league, stadium and team names. It loads jerseys and logos through the
 * Universal Image Loader singleton, and puts an HTML ad WebView into match rows at positions
 * divisible by ten when ads were supplied. Favourite team ids come from FavouritesPreferences into
 * a static map, and tapping a row starts a match or club activity with its ids as extras.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.URClubTabActivity;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.ColorAndImageHelper;
import com.norvilor.helper.UscoreNameSplit;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.League;
import com.norvilor.model.Match;
import com.norvilor.model.URClubMatch;
import com.norvilor.model.WebViewHandler;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.utility.URCustomLibrary;
import com.norvilor.utility.WebViewZoom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Items are addressed by position in allObjects. getItemViewType, getHeaderView, getHeaderId and
 * getView all branch on the same instanceof Match test, so any element that is not a Match must be
 * a URClubMatch, or the cast throws ClassCastException.
 */
public class MatchClubListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Used for resources, the database helper and starting activities. The intents started here
     * carry FLAG_ACTIVITY_NEW_TASK, so this need not be an Activity context.
     */
    private Context mCtx;
    /**
     * Rows in display order. Its length is the row count, and an index is both the item id and the
     * key for header lookups.
     */
    private Object[] allObjects;
    private LayoutInflater inflater; 
    /**
     * Ad entries. This stays null when the constructor is given null, and a null here skips every
     * ad step in getView. Entry i is chosen for banner positions that are multiples of (i + 1) *
     * 10.
     */
    private InternalAdd[] internal;
    /**
     * Queried during getView, on the thread that binds rows, for league, group, stadium and team
     * names.
     */
    private DataBaseHelper mDb;
    /**
     * Turns a colour string into a masked jersey bitmap for rows that have no club image.
     */
    private ColorAndImageHelper imageHelper;
    /**
     * Source of the favourites map, kept so RefreshItems can read it again.
     */
    private FavouritesPreferences prefs;
    /**
     * Static, so every adapter instance shares one map, and each constructor or RefreshItems call
     * replaces it for all of them. Only its keys, which are team ids, are read, to choose the star
     * icon.
     */
    private static HashMap<String, Boolean> fav_teams_hash;
    /**
     * Read once in the constructor, so each bind of a today row reuses the string instead of
     * reading resources again.
     */
    private String todayLabel;

    /**
     * Holds the views of a match row so that a recycled row can skip findViewById. adsWebV can
     * stay null until the first bind that has ads.
     */
    private static class ViewHolder {
        TextView team1;
        TextView team2;
        ImageView team1_fav;
        ImageView team2_fav;
        TextView score1;
        TextView score2;
        TextView time;
        LinearLayout backRel;
        ImageView team1icon;
        ImageView team2icon;
        String tag;
        TextView date;
        LinearLayout adlin;
        TextView recentDate;
        TextView leagueName;
        WebViewZoom adsWebV;
        TextView homeLevel;
        TextView awayLevel;
        ImageView uIcon;
        TextView stadiuName;
        ImageView rwcIcon;
    }

    /**
     * Caches the single title view of a section header.
     */
    private static class HeaderViewHolder {
        TextView text;
    }
    
    /**
     * Holds the views of a club row. pos records the position it was last bound to.
     */
    private static class ViewHolderClub{
        TextView clubTitle;
        TextView clubMatch;
        ImageView clubIcon;
        int pos;
    }
    
    /**
     * Stores the row and ad arrays as given, without copying. It then opens the database helper,
     * the preferences and the image helper, and loads the favourites map under key "1".
     */
    public MatchClubListAdapter(Context context, Object house[], InternalAdd[] addHouse, JSONArray match_statuses) {

    	// The inflater is created once from this context and reused for every row and header.
    	inflater = LayoutInflater.from(context);
    	mCtx = context;
    	allObjects = house;
    	if(addHouse != null){
            internal = addHouse;
        }

    	todayLabel = context.getResources().getString(R.string.today);
        
        mDb = new DataBaseHelper(mCtx);
        prefs = new FavouritesPreferences(mCtx);
        fav_teams_hash = prefs.getFavHash("1");
        imageHelper = new ColorAndImageHelper(mCtx);
    }
    
    /**
     * Replaces the rows and ads and reloads favourites, but does not notify the list. Call
     * notifyDataSetChanged afterwards so the ListView rebinds its rows with the new arrays.
     */
    public void RefreshItems(Object[] newHouse, InternalAdd[] addHouse) {
        allObjects = newHouse;
        internal = addHouse;
        fav_teams_hash = prefs.getFavHash("1");
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.match_list_section_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.match_list_header_titles);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        
        Object obj = allObjects[position];
        if(obj instanceof Match){
            Match match = (Match) obj;
            holder.text.setText(match.getHeaderStr(mCtx));
        }else {
            URClubMatch club = (URClubMatch) obj;
            holder.text.setText(club.getHeaderStr(mCtx));
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        Object obj = allObjects[position];
        if(obj instanceof Match){
            return ((Match) obj).getHeaderId();
        }
        return ((URClubMatch) obj).getHeaderId();
    }
    
    @Override
    public int getCount() {
        return allObjects.length;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position){
        if(allObjects[position] instanceof Match){
            return 0;
        }else{
            return 1;
        }
    }
    
    @Override
    public Object getItem(int position) {
        return allObjects[position];
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ViewHolderClub holderClub;
        int type = getItemViewType(position);
        Object obj = allObjects[position];
        
        // A null convertView means no recycled row is available. The layout for this type is
        // inflated, and its holder is built and stored as the tag.
        if (convertView == null) {           
            if(type == 0){
                convertView = inflater.inflate(R.layout.matches_lv_item, parent, false);
                
                holder = new ViewHolder();
                holder.team1 = (TextView) convertView.findViewById(R.id.match_left_team_name);
                holder.team2 = (TextView) convertView.findViewById(R.id.match_right_team_name);
                holder.team1_fav = (ImageView) convertView.findViewById(R.id.match_team_fav_left);
                holder.team2_fav = (ImageView) convertView.findViewById(R.id.match_team_fav_right);
                holder.team1icon = (ImageView) convertView.findViewById(R.id.match_left_jersey);
                holder.team2icon = (ImageView) convertView.findViewById(R.id.match_right_jersey);
                holder.score1 = (TextView) convertView.findViewById(R.id.match_score_left);
                holder.score2 = (TextView) convertView.findViewById(R.id.match_score_right);
                holder.time = (TextView) convertView.findViewById(R.id.match_time);
                holder.date = (TextView) convertView.findViewById(R.id.match_future_date);
                holder.backRel = (LinearLayout) convertView.findViewById(R.id.match_layout_rel);
                holder.recentDate = (TextView) convertView.findViewById(R.id.recentmatchDate);
                holder.leagueName = (TextView) convertView.findViewById(R.id.match_league_name);
                holder.adlin = (LinearLayout)convertView.findViewById(R.id.matchList_ads);
                holder.homeLevel = (TextView) convertView.findViewById(R.id.match_left_team_level);
                holder.awayLevel = (TextView) convertView.findViewById(R.id.match_right_team_level);
                holder.uIcon= (ImageView) convertView.findViewById(R.id.uscore_icon_right);
                holder.stadiuName = (TextView)convertView.findViewById(R.id.rwcstadiumname);
                holder.rwcIcon = (ImageView)convertView.findViewById(R.id.rwclogo);

                // The ad WebView is built when the row is first inflated and the first ad has
                // HTML, or at bind time if the row has none yet. A recycled row keeps whatever
                // WebView it was created with, even after RefreshItems swaps the ads.
                if(internal != null && internal[0].getHtml() != null){
                    holder.adsWebV = new WebViewZoom(mCtx);
                    holder.adsWebV.getSettings().setJavaScriptEnabled(true);
                    if (Build.VERSION.SDK_INT < 18) {
                        holder.adsWebV.getSettings().setPluginState(WebSettings.PluginState.ON);
                    }
                    holder.adsWebV.getSettings().setLoadWithOverviewMode(true);
                    holder.adsWebV.getSettings().setUseWideViewPort(false);
                    holder.adsWebV.getSettings().setBuiltInZoomControls(true);
                    RelativeLayout.LayoutParams mLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    holder.adsWebV.setLayoutParams(mLayoutParams);
                    holder.adsWebV.setVisibility(View.GONE);
                }

                // Starts the ad container empty and hidden. The bind step below decides whether
                // this position shows an ad.
                holder.adlin.removeAllViews();
                holder.adlin.setVisibility(View.GONE);
                
                convertView.setTag(holder);
                holderClub = null;
            }else{
                // Club rows use their own layout and holder, and never carry an ad.
                convertView = inflater.inflate(R.layout.clubmatchlv, parent, false);
                
                holderClub = new ViewHolderClub();
                holderClub.clubTitle = (TextView) convertView.findViewById(R.id.clubmatchName);
                holderClub.clubMatch = (TextView) convertView.findViewById(R.id.clubmatchDate);
                holderClub.clubIcon = (ImageView) convertView.findViewById(R.id.clubmatchimage);
                
                convertView.setTag(holderClub);
                holder = null;
            }
        } else {
            // ListView only hands back a row of the same view type, so the tag can be cast
            // according to the type.
            if(type == 0){
                holder = (ViewHolder) convertView.getTag();
                holderClub = null;
            }else{
                holderClub = (ViewHolderClub) convertView.getTag();
                holder = null;
            }
        }

        
        if(type == 0){
            // Ad banner shown on every tenth row
            if(internal != null){
                if(holder.adsWebV == null){
                    holder.adsWebV = createAdWebView();
                }
                // With ads present, positions 0, 10 and 20 show the banner. Position 13 takes the
                // else branch, which hides the WebView and empties the container so the shared
                // WebView is not left attached.
                if(position%10 == 0){
                    holder.adsWebV.setVisibility(View.VISIBLE);
                    holder.adlin.setVisibility(View.VISIBLE);
                    // With a single ad, its HTML is loaded into every banner row.
                    if(internal.length == 1 ){
                        holder.adsWebV.loadDataWithBaseURL(null, internal[0].getHtml(), "text/html", "UTF-8", null);
                        holder.adlin.removeAllViews();
                        holder.adlin.addView(holder.adsWebV);
                        // Link taps in the ad go to a new WebViewHandler. The boolean from
                        // loadPage is returned to the WebView: true stops the WebView loading the
                        // URL itself, false lets it load in place. The page-start and page-finish
                        // hooks do nothing.
                        holder.adsWebV.setWebViewClient(new WebViewClient(){
                            @Override
                            public void onPageStarted(WebView view, String url,Bitmap favicon) {
                            }
                            @Override
                            public void onPageFinished(WebView view, String url) {
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                webvh=new WebViewHandler(mCtx, url);
                                return webvh.loadPage();
                            }
                        });
                    }else if(internal.length > 1){
                        // With several ads, the container is refilled with this row's WebView
                        // before its content is chosen.
                        holder.adlin.removeAllViews();
                        holder.adlin.addView(holder.adsWebV);
                            // Walks from the last ad down and loads the first ad whose step, (i +
                            // 1) * 10, divides the position. With three ads, position 60 gets
                            // internal[2], 20 gets internal[1], 10 gets internal[0], and 0 gets
                            // internal[2]. i = 0 always matches here, because the position is
                            // already a multiple of ten, so some ad is always loaded.
                            for(int i = (internal.length - 1);i  >= 0;i--){
                                if(position%((i + 1)*10) == 0){
                                    holder.adsWebV.loadDataWithBaseURL(null, internal[i].getHtml(), "text/html", "UTF-8", null);
                                    break;
                                }
                            }

                        // Same link routing through WebViewHandler as in the single-ad case.
                        holder.adsWebV.setWebViewClient(new WebViewClient(){
                            @Override
                            public void onPageStarted(WebView view, String url,Bitmap favicon) {
                            }
                            @Override
                            public void onPageFinished(WebView view, String url) {
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                webvh=new WebViewHandler(mCtx, url);
                                return webvh.loadPage();
                            }
                        });
                    }

                }else{
                    holder.adsWebV.setVisibility(View.GONE);
                    holder.adlin.removeAllViews();
                    holder.adlin.setVisibility(View.GONE);
                }

            }
            // From here the row describes a Match. Its status string selects the background and
            // the live half labels.
            Match match = ((Match)obj);
            String status= match.getStatus();
            holder.backRel.setBackgroundResource(getMatchBgId(status, match));
            // The stadium name and the icon are hidden first. Only the league "19" branch below
            // shows them again.
            holder.stadiuName.setVisibility(View.GONE);
            holder.rwcIcon.setVisibility(View.GONE);
            // A league name other than the literal string "null" means the match carries its own
            // team names, league name, colours and club ids. Otherwise the league and the names
            // are looked up in the database by id.
            if(!match.getLeague_name().equals("null")) {
                holder.uIcon.setVisibility(View.VISIBLE);
                holder.team1.setText(match.getTeam1_name());
                holder.team2.setText(match.getTeam2_name());
                holder.leagueName.setText(match.getLeague_name());
                // When the split yields more than one part, part 0 replaces the team name and part
                // 1 becomes a level label of at most three characters. For example, a second part
                // of five characters shows only its first three.
                UscoreNameSplit split = new UscoreNameSplit(match.getTeam1_name());
                String[] nameArray = split.GetUscoreNameSplit();
                if(nameArray.length > 1) {
                    if(nameArray[1].length()>2){
                        holder.homeLevel.setText(nameArray[1].substring(0,3));
                    }
                    else {
                        holder.homeLevel.setText(nameArray[1]);
                    }
                    holder.team1.setText(nameArray[0]);
                    holder.homeLevel.setVisibility(View.VISIBLE);
                }
                // Away name: same split and three-character level label as the home side.
                UscoreNameSplit split1 = new UscoreNameSplit(match.getTeam2_name());
                String[] nameArray1 = split1.GetUscoreNameSplit();
                if(nameArray1.length > 1) {
                    if(nameArray1[1].length()>2){
                        holder.awayLevel.setText(nameArray1[1].subSequence(0,3));
                    }
                    else {
                        holder.awayLevel.setText(nameArray1[1]);
                    }
                    holder.team2.setText(nameArray1[0]);
                    holder.awayLevel.setVisibility(View.VISIBLE);
                }
                // Starts from the default league colour; the database branch can set another
                // colour later.
                holder.leagueName.setBackgroundColor(mCtx.getResources().getColor(R.color.defaultleaguecolor));
                // A home club id equal to the string "null" means there is no club image. The home
                // colour is drawn into a jersey mask, or the plain jersey drawable is used when
                // that colour is also "null".
                if(match.getHomeClubId().equals(new String("null"))){
                    if(!match.getHomeColor().equals(new String("null"))) {
                        holder.team1icon.setImageBitmap(imageHelper.UscoreMaskImage(match.getHomeColor()));
                    }
                    else {
                        holder.team1icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jerseyuscore));
                    }
                }else{
                  // Otherwise the club image is fetched by club id. The plain jersey shows while
                  // it loads, and the colour-masked jersey (or the plain one) shows if the URL is
                  // empty or loading fails. The fade lasts 500 ms and applies to network loads
                  // only, and images are cached in memory and on disk.
                  String localUrl="https://www.sportsclub.example/images/entities/22/12/" + match.getHomeClubId();
                    String dom = match.getHomeColor();
                    Bitmap overlay = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.jerseyuscore);
                    Bitmap homeImage = (!dom.equals(new String("null")))?  imageHelper.UscoreMaskImage(dom):overlay;
                    BitmapDrawable drawableIMageDom = new BitmapDrawable(mCtx.getResources(), homeImage);
                    DisplayImageOptions options  = new DisplayImageOptions.Builder()
                            .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                            .cacheInMemory(true)
                            .showImageOnLoading(R.drawable.jersey)
                            .showImageForEmptyUri(drawableIMageDom)
                            .showImageOnFail(drawableIMageDom)
                            .cacheOnDisk(true).build();
                    // Set before displayImage, so the row does not keep the previous team's icon
                    // until the loader replaces it.
                    holder.team1icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jersey));
                    ImageLoader.getInstance().displayImage(localUrl, holder.team1icon, options);
                }
                // The away side follows the same rules, using its own colour, its own club id and
                // path segment 13.
                if(match.getAwayClubId().equals(new String("null"))){
                    if(!match.getAwayColor().equals(new String("null"))) {
                        holder.team2icon.setImageBitmap(imageHelper.UscoreMaskImage(match.getAwayColor()));
                    }
                    else {
                        holder.team2icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jerseyuscore));
                    }
                }else{
                    String localUrl="https://www.sportsclub.example/images/entities/22/13/" + match.getAwayClubId();
                    String dom = match.getAwayColor();
                    Bitmap overlay = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.jerseyuscore);
                    Bitmap awayImage = (!dom.equals(new String("null")))?  imageHelper.UscoreMaskImage(dom):overlay;
                    BitmapDrawable drawableIMageAway = new BitmapDrawable(mCtx.getResources(), awayImage);
                    DisplayImageOptions options1  = new DisplayImageOptions.Builder()
                            .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                            .cacheInMemory(true)
                            .showImageOnLoading(R.drawable.jersey)
                            .showImageForEmptyUri(drawableIMageAway)
                            .showImageOnFail(drawableIMageAway)
                            .cacheOnDisk(true).build();
                    holder.team2icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jersey));
                    ImageLoader.getInstance().displayImage(localUrl, holder.team2icon, options1);
                }
                // Finished matches show both scores plus a month-and-day label. Live, today and
                // later fixtures take the else branch.
                if( match.isRecentMatch()){
                    showOnlyRecentRel(holder);
                    Calendar cal = match.getKickoffCalendar();

                    // Scores are parsed as integers, so a non-numeric score throws here. Equal
                    // scores show neither side as the winner.
                    if(Integer.parseInt(match.getTeam1Score()) > Integer.parseInt(match.getTeam2Score())){
                        // Home win: the home name and score are bold, and the score is white on
                        // the win background; the away side is plain and grey on the lose
                        // background.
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
                    }else{
                        // Away win mirrors the home-win styling with the sides swapped.
                        holder.team1.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.team2.setTextAppearance(mCtx,R.style.Bold);
                        holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.score2.setTextAppearance(mCtx,R.style.Bold);
                        holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                        holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                        holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_lose));
                        holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_win));
                    }
                    holder.score1.setText(match.getTeam1Score());
                    holder.score2.setText(match.getTeam2Score());
                    // MMM gives the abbreviated month name in the device locale, so the label
                    // reads like "Mar 7". The date and time texts are blanked because this layout
                    // shows recentDate instead.
                    SimpleDateFormat dayformat = new SimpleDateFormat("MMM",Locale.getDefault());
                    String dayOfWeek = dayformat.format(cal.getTime());
                    int date = cal.get(Calendar.DAY_OF_MONTH);
                    holder.date.setText("");
                    holder.time.setText("");
                    holder.recentDate.setText(dayOfWeek + " " + date);
                    holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                }
                else {
                    // Unplayed and live matches mark no winner in the names, so both names return
                    // to normal weight.
                    holder.team1.setTextAppearance(mCtx,R.style.Not_Bold);
                    holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);
                    Calendar cal = match.getKickoffCalendar();
                    // Builds H:MM from the kickoff. The hour is not padded, but minutes below ten
                    // get a leading zero: 9:05 gives "9:05" and 18:30 gives "18:30".
                    StringBuilder temp = new StringBuilder();
                    temp.append(cal.get(Calendar.HOUR_OF_DAY));
                    temp.append(':');

                    int minutes=cal.get(Calendar.MINUTE);
                    if(minutes-10<0){
                        temp.append('0');
                    }
                    temp.append(minutes);
                    // Live: both scores sit on the live background with the leader in bold, and
                    // recentDate, in the live colour, carries the half label.
                    if(match.isLive()){
                        showlivematch(holder);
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
                        holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        if(Integer.parseInt(match.getTeam1Score()) > Integer.parseInt(match.getTeam2Score())){
                            holder.score1.setTextAppearance(mCtx,R.style.Bold);
                            holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                        } else if(Integer.parseInt(match.getTeam1Score()) == Integer.parseInt(match.getTeam2Score())){
                            holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                            holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                        } else{
                            holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                            holder.score2.setTextAppearance(mCtx,R.style.Bold);
                        }
                        // Statuses "2", "3" and "5" map to the first-half, second-half and
                        // half-time strings. Other statuses set no text here.
                        if(match.getStatus().equals("2")) {
                            holder.recentDate.setText(mCtx.getResources().getString(R.string.first_half));
                        }
                        if(match.getStatus().equals("3")) {
                            holder.recentDate.setText(mCtx.getResources().getString(R.string.second_half));
                        }
                        if(match.getStatus().equals("5")) {
                            holder.recentDate.setText(mCtx.getResources().getString(R.string.half_time));
                        }
                    }
                    else if(match.isToday()){
                        // Today's fixtures show the stored today label together with the kickoff
                        // time.
                        showOnlyNotRecentRel(holder);
                        holder.date.setText(this.todayLabel);
                        holder.time.setText(temp.toString());
                        holder.date.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        holder.time.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    }
                    else {
                        showOnlyNotRecentRel(holder);
                        // The date shows TBC unless weekend_confirm is "1", in which case it is
                        // set below to weekday and day of month. The time shows the kickoff only
                        // when kickoff_confirm is "1", and TBC otherwise.
                        if(!match.getWeekend_confirm().equals("1")) {
                            holder.date.setText(mCtx.getResources().getString(R.string.tbc));
                        }
                        if(match.getKickoff_confirm().equals("1")) {
                            holder.time.setText(temp.toString());
                        }
                        else{
                            holder.time.setText(mCtx.getResources().getString(R.string.tbc));
                        }
                        // EEE gives the abbreviated weekday in the device locale, so a confirmed
                        // date reads like "Sat 14".
                        SimpleDateFormat dayformat = new SimpleDateFormat("EEE",Locale.getDefault());
                        String dayOfWeek = dayformat.format(cal.getTime());
                        int date = cal.get(Calendar.DAY_OF_MONTH);
                        if(match.getWeekend_confirm().equals("1")) {
                            holder.date.setText(dayOfWeek +  " " + date);
                        }
                        holder.date.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        holder.time.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

                    }
                    holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                }
            }
            else
            {
                // Database path. The level labels and the icon are used only by the other branch,
                // so they are hidden here.
                holder.homeLevel.setVisibility(View.GONE);
                holder.awayLevel.setVisibility(View.GONE);
                holder.uIcon.setVisibility(View.GONE);
                // Any exception from the lookups, from colour parsing, or from a null league or
                // title lands in the catch below. That catch shows "N/A" on the default colour.
                try{
                    League league = mDb.getLeague(match.getLeagueId());
                    String short_name = league.getShort_name();
                    String leagueType =league.getType();
                    String leagueGroup=mDb.getLeagueGroupTitle(match.getLeague_group_id());
                    // League type "4" shows the league group title instead of a league name.
                    if(leagueType.equals("4")){
                        holder.leagueName.setText(leagueGroup);
                    }
                    else if(match.getLeagueId().equals("19")){
                        if(match.getStatus().equals("1")) {
                            String statDes = mDb.getMatchStatium(match.getStadiumId());
                            holder.stadiuName.setText(statDes);
                            holder.stadiuName.setVisibility(View.VISIBLE);
                        }
                        holder.rwcIcon.setVisibility(View.VISIBLE);
                        String leagueType1 = mDb.getLeagueGroupType(match.getLeague_group_id());
                        String leg= "RWC-"+ leagueGroup;
                        if(leagueType1.equals("1")){
                            leg= "RWC-QF1";
                        }else if(leagueType1.equals("2")){
                            leg = "RWC-QF2";
                        }else if(leagueType1.equals("3")){
                            leg = "RWC-QF3" ;
                        }else if(leagueType1.equals("4")){
                            leg = "RWC-QF4" ;
                        }else if(leagueType1.equals("5")){
                            leg = "RWC-SF1";
                        }else if(leagueType1.equals("6")){
                            leg = "RWC-SF2" ;
                        }else if(leagueType1.equals("7")){
                            leg = "RWC-FINAL";
                        }else if(match.getId().equals("2924")){
                            leg= "RWC-BRONZE FINAL";
                        }
                        holder.leagueName.setText(leg);
                        holder.leagueName.setBackgroundColor(mCtx.getResources().getColor(R.color.rwctitlecolor));
                    }
                    else{
                        // The short name is used first. If the short name is the string "null",
                        // the label falls back to the full name and then to "N/A". If the short
                        // name is empty, the full name is used only when it is not "null".
                        if(!(short_name.equals(new String("null")))){
                            if((short_name != null) && (short_name.length() > 0))
                            {
                                holder.leagueName.setText(short_name);
                            }else{
                                if(!(league.getName().equals(new String("null")))){
                                    holder.leagueName.setText(league.getName());
                                }
                            }
                        }else{
                            if(!(league.getName().equals(new String("null")))){
                                holder.leagueName.setText(league.getName());
                            }else{
                                holder.leagueName.setText("N/A");
                            }
                        }

                        // A null or empty colour, or either of the two literal format strings,
                        // gives the default league colour.
                        String leagueColor = league.getColorCode();
                        if((leagueColor != null) && (leagueColor.length() > 0))
                        {
                            if(leagueColor.equals("AARRGGBB")||leagueColor.equals("RRGGBBAA")){
                                holder.leagueName.setBackgroundColor(mCtx.getResources().getColor(R.color.defaultleaguecolor));
                            }else {
                                // Drop the alpha digits and force the colour to be fully opaque
                                int temp = Integer.parseInt(leagueColor.substring(2), 16);
                                // Example: "80336699" keeps "336699", which is 0x336699, and
                                // adding 0xff000000 wraps the int to 0xFF336699. Hex that does not
                                // parse throws into the catch.
                                temp = 0xff000000 + temp;
                                holder.leagueName.setBackgroundColor(temp);
                            }
                        }else{
                            holder.leagueName.setBackgroundColor(mCtx.getResources().getColor(R.color.defaultleaguecolor));
                        }
                    }
                }
                catch(Exception e)
                {
                    // Logs the error, then resets the label and colour so the row still shows
                    // something.
                    Log.d("League color exception", e.toString());
                    holder.leagueName.setBackgroundColor(mCtx.getResources().getColor(R.color.defaultleaguecolor));
                    holder.leagueName.setText("N/A");
                }

                // The same object as match, used for image URLs, names, favourites and the date
                // layouts below.
                Match match_per = ((Match)obj);
                // Team images use entity path 2, with segment 12 for the first team and 13 for the
                // second. For example, team id 45 becomes .../entities/2/12/45.
                StringBuilder path = new StringBuilder();
                path.append("https://www.sportsclub.example/images/entities/");
                path.append("2");
                path.append('/');
                String team1 = path.toString() + "12/" + match_per.getTeam1Id();
                String team2 = path.toString() + "13/" + match_per.getTeam2Id();
                // An image-loader error is printed, and the icons keep what they currently show.
                try{
                    ImageLoader.getInstance().displayImage(team1, holder.team1icon, URCustomLibrary.getInstance().imageDisplayOptions(4));
                    ImageLoader.getInstance().displayImage(team2, holder.team2icon, URCustomLibrary.getInstance().imageDisplayOptions(4));
                }catch(Exception e){
                    e.printStackTrace();
                }

                try{
                    String team_name1 = mDb.getTeamName(match_per.getTeam1Id(),true);
                    String team_name2 = mDb.getTeamName(match_per.getTeam2Id(),true);
                    // Names longer than 12 characters are cut to 11 plus "...", so a 15-character
                    // name shows as 14 characters.
                    if(team_name1.length() > 12)
                    {
                        holder.team1.setText(team_name1.substring(0,11) + "...");
                    }else
                    {
                        holder.team1.setText(team_name1);
                    }

                    if(team_name2.length() > 12)
                    {
                        holder.team2.setText(team_name2.substring(0,11) + "...");
                    }else
                    {
                        holder.team2.setText(team_name2);
                    }
                    // Team id "370" shows the TBC string, replacing the name set above.
                    if(match_per.getTeam1Id().equals("370")){
                        holder.team1.setText(mCtx.getResources().getString(R.string.tbc));
                    }
                    if(match_per.getTeam2Id().equals("370")){
                        holder.team2.setText(mCtx.getResources().getString(R.string.tbc));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                
                // A star when the team id is a key in the favourites map, a clear icon otherwise.
                // Both cases are set so that a recycled row drops a star that belonged to its
                // previous team.
                if(fav_teams_hash.containsKey(match_per.getTeam1Id())){
                    holder.team1_fav.setBackgroundResource(android.R.drawable.btn_star_big_on);                
                }else{
                    holder.team1_fav.setBackgroundResource(R.drawable.clearicon);
                } 

                if(fav_teams_hash.containsKey(match_per.getTeam2Id())){
                    holder.team2_fav.setBackgroundResource(android.R.drawable.btn_star_big_on);                
                }else{
                    holder.team2_fav.setBackgroundResource(R.drawable.clearicon);
                } 


                // The finished, live, today and future layouts mirror the other branch, but read
                // from match_per.
                if( match_per.isRecentMatch()){
                    showOnlyRecentRel(holder);
                    Calendar cal = match_per.getKickoffCalendar();

                    if(Integer.parseInt(match_per.getTeam1Score()) > Integer.parseInt(match_per.getTeam2Score())){
                        holder.team1.setTextAppearance(mCtx,R.style.Bold);
                        holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.score1.setTextAppearance(mCtx,R.style.Bold);
                        holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                        holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                        holder.score1.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_win));
                        holder.score2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_lose));
                    }else if(Integer.parseInt(match_per.getTeam1Score()) == Integer.parseInt(match_per.getTeam2Score())){
                        holder.team1.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                        holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                        holder.score1.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_lose));
                        holder.score2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_lose));
                    }else{
                        holder.team1.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.team2.setTextAppearance(mCtx,R.style.Bold);
                        holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.score2.setTextAppearance(mCtx,R.style.Bold);
                        holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                        holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                        holder.score1.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_lose));
                        holder.score2.setBackgroundDrawable(ContextCompat.getDrawable(mCtx, R.drawable.score_win));
                    }
                    holder.score1.setText(match_per.getTeam1Score());
                    holder.score2.setText(match_per.getTeam2Score());
                    SimpleDateFormat dayformat = new SimpleDateFormat("MMM",Locale.getDefault());
                    String dayOfWeek = dayformat.format(cal.getTime());
                    int date = cal.get(Calendar.DAY_OF_MONTH);
                    holder.date.setText("");
                    holder.time.setText("");
                    holder.recentDate.setText(dayOfWeek + " " + date);
                    holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                }
                else {
                    holder.team1.setTextAppearance(mCtx,R.style.Not_Bold);
                    holder.team2.setTextAppearance(mCtx,R.style.Not_Bold);
                    Calendar cal = match_per.getKickoffCalendar();
                    StringBuilder temp = new StringBuilder();
                    temp.append(cal.get(Calendar.HOUR_OF_DAY));
                    temp.append(':');

                    int minutes=cal.get(Calendar.MINUTE);
                    if(minutes-10<0){
                        temp.append('0');
                    }
                    temp.append(minutes);
                    if(match_per.isLive()){
                        // Unlike the other branch, the live case does not change the date colour
                        // here.
                        showlivematch(holder);
                        holder.date.setText("");
                        holder.time.setText("");
                        holder.score1.setText(match_per.getTeam1Score());
                        holder.score2.setText(match_per.getTeam2Score());
                        holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.livecolor));
                        holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                        holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                        holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        if(Integer.parseInt(match_per.getTeam1Score()) > Integer.parseInt(match_per.getTeam2Score())){
                            holder.score1.setTextAppearance(mCtx,R.style.Bold);
                            holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                        } else if(Integer.parseInt(match_per.getTeam1Score()) == Integer.parseInt(match_per.getTeam2Score())){
                            holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                            holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                        } else{
                            holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                            holder.score2.setTextAppearance(mCtx,R.style.Bold);
                        }
                        if(match_per.getStatus().equals("2")) {
                            holder.recentDate.setText(mCtx.getResources().getString(R.string.first_half));
                        }
                        if(match_per.getStatus().equals("3")) {
                            holder.recentDate.setText(mCtx.getResources().getString(R.string.second_half));
                        }
                        if(match_per.getStatus().equals("5")) {
                            holder.recentDate.setText(mCtx.getResources().getString(R.string.half_time));
                        }
                    }
                    else if(match_per.isToday()){
                        // Sets both name colours here; the other branch sets them after its whole
                        // if-chain.
                        showOnlyNotRecentRel(holder);
                        holder.date.setText(this.todayLabel);
                        holder.time.setText(temp.toString());
                        holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    }
                    else {
                        showOnlyNotRecentRel(holder);
                        if(!match_per.getWeekend_confirm().equals("1")) {
                            holder.date.setText(mCtx.getResources().getString(R.string.tbc));
                        }
                        if(match_per.getKickoff_confirm().equals("1")) {
                            holder.time.setText(temp.toString());
                        }else{
                            holder.time.setText(mCtx.getResources().getString(R.string.tbc));
                        }
                        SimpleDateFormat dayformat = new SimpleDateFormat("EEE",Locale.getDefault());
                        String dayOfWeek = dayformat.format(cal.getTime());
                        int date = cal.get(Calendar.DAY_OF_MONTH);
                        if(match_per.getWeekend_confirm().equals("1")) {
                            holder.date.setText(dayOfWeek +  " " + date);
                        }
                        holder.date.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        holder.time.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                        holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    }
                }
            }

            // Keeps the bound match id on the row holder.
            holder.tag = match.getId();
            
            // The listener is replaced on each bind, so a recycled row opens the item it now
            // shows.
            convertView.setOnClickListener(v -> matchClicked(match));
        }else{
            // Club row: name, a weekly match count and a logo.
            URClubMatch club = ((URClubMatch)obj);
            holderClub.clubTitle.setText(club.getClubName());
            // A count of 1 or less uses the singular, so 0 reads "0 match this week".
            if(club.getCount() > 1){
                holderClub.clubMatch.setText(club.getCount() + " matches this week");
            }else{
                holderClub.clubMatch.setText(club.getCount() + " match this week");
            }

            // Loads the club logo by club id under entity path 22/12, the same path used for home
            // club jerseys.
            String imagePath = "http://www.sportsclub.example/images/entities/22/12/" + club.getClubId();
            ImageLoader.getInstance().displayImage(imagePath, holderClub.clubIcon, URCustomLibrary.getInstance().imageDisplayOptions(4));
            
            // Records which position this club row was last bound to.
            holderClub.pos = position;
            convertView.setOnClickListener(v -> clubClicked(club));
        }
        
        // Padding is set on every bind. Only the last position gets 180 at the bottom, the others
        // 20, so a recycled last row is reset when it is reused elsewhere.
        if(position == getCount() -1){
            convertView.setPadding(20, 20, 20, 180); 
        }else{
            convertView.setPadding(20, 20, 20, 20); 
        }
        // The view id becomes the position, so it changes whenever the row is recycled.
        convertView.setId(position);
        return convertView;
    }
    
    /**
     * Finished layout: scores and recentDate on, time off. The date stays visible, showing the
     * empty text its callers set.
     */
    private void showOnlyRecentRel(ViewHolder vh){
        vh.score1.setVisibility(View.VISIBLE);
        vh.score2.setVisibility(View.VISIBLE);
        vh.recentDate.setVisibility(View.VISIBLE);
        vh.time.setVisibility(View.GONE);
    }
    /**
     * Fixture layout: date and time on, scores and recentDate off.
     */
    private void showOnlyNotRecentRel(ViewHolder vh){
        vh.recentDate.setVisibility(View.GONE);
        vh.score1.setVisibility(View.GONE);
        vh.score2.setVisibility(View.GONE);
        vh.date.setVisibility(View.VISIBLE);
        vh.time.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the ad WebView for a row that was inflated without one. It enables JavaScript, turns
     * plugins on below API 18, uses overview mode with no wide viewport and built-in zoom, fills
     * its parent, and stays hidden until a banner row shows it.
     */
    private WebViewZoom createAdWebView(){
        WebViewZoom webView = new WebViewZoom(mCtx);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT < 18) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
        return webView;
    }
    /**
     * Live layout. It sets the same visibilities as showOnlyRecentRel.
     */
    private void showlivematch(ViewHolder vh){
        vh.score1.setVisibility(View.VISIBLE);
        vh.score2.setVisibility(View.VISIBLE);
        vh.recentDate.setVisibility(View.VISIBLE);
        vh.time.setVisibility(View.GONE);
    }

    /**
     * Status "4" picks a recent-match background, and any other status the future-match one, each
     * with its own variant for league "19".
     */
    private int getMatchBgId(String status,Match match){
        if (status.equals("4")) {
            if(match.getLeagueId().equals("19")) {
                return R.drawable.worldcuprecentmatch_back_shadow;
            }
            else {
                return R.drawable.recentmatch_back_shadow;
            }
        } else {
            if(match.getLeagueId().equals("19")) {
                return R.drawable.worldcup_futurematch_back_shadow;
            }
            else {
                return R.drawable.futurematch_back_shadow;
            }
        }
    }

    /**
     * Matches whose league name is the string "null" open MatchTabsActivity with ids, scores,
     * kickoff and flags as extras. All others open UscoreMatchTabActivity with the match id and
     * the two club ids.
     */
    private void matchClicked(Match match){
        if(match.getLeague_name().equals("null")){
            Intent i = new Intent(mCtx, MatchTabsActivity.class);
            i.putExtra("id", match.getId());
            i.putExtra("status", match.getStatus());
            i.putExtra("kickoff", match.getKickoffUnix());
            i.putExtra("future_match", match.isFutureMatch());
            i.putExtra("team1_id", match.getTeam1Id());
            i.putExtra("team2_id", match.getTeam2Id());
            i.putExtra("team1_score", match.getTeam1Score());
            i.putExtra("team2_score", match.getTeam2Score());
            i.putExtra("league_id", match.getLeagueId());
            i.putExtra("status", match.getStatus());
            i.putExtra("league_group_id",match.getLeague_group_id());
            i.putExtra("has_stats", match.isHasStats());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mCtx is not an Activity
            // context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);
        }else{
            String cTextId1=match.getHomeClubId();
               String cTextId2=match.getAwayClubId();
               String nullS="null";
               // Null club ids are sent as the string "null", the same sentinel this adapter tests
               // elsewhere.
               if(cTextId1==null){
                   cTextId1=nullS;
               }
               if(cTextId2==null){
                   cTextId2=nullS;
               }
            Intent i = new Intent(mCtx, UscoreMatchTabActivity.class);
               i.putExtra("id", match.getId());
               i.putExtra("club1_id",cTextId1);
               i.putExtra("club2_id",cTextId2);
               i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               mCtx.startActivity(i);
        }
    }

    private void clubClicked(URClubMatch club){
        Intent i = new Intent(mCtx, URClubTabActivity.class);
        // The club id is an int here and is sent as its decimal string.
        i.putExtra("club_id", Integer.toString(club.getClubId()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(i);
    }
    
    /**
     * Set by the ad link callbacks. It holds the handler for the last link tapped in any ad row of
     * this adapter.
     */
    private WebViewHandler webvh;
}
