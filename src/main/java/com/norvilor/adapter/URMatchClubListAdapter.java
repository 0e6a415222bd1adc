/*
 * Feeds a sticky-header list with a mixed array of Match and URClubMatch items, giving each kind
 * its own row layout and grouping rows under headers by each item's header id and group title.
 * Match rows show scores styled by result and live state, or a kickoff time for future matches,
 * plus jerseys loaded through Glide, favourite markers from FavouritesPreferences, and day and
 * league labels that are hidden when the previous row has the same day, league and group. League
 * labels come from a cache built from DataBaseHelper in the constructor, with a database lookup
 * when the cache misses. Taps open match, league or club activities, with ids passed as intent
 * extras. RefreshItems swaps the array and reloads favourites but does not itself call
 * notifyDataSetChanged.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norvilor.R;
import com.norvilor.activity.LeagueTabsActivity;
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
import com.norvilor.utility.FavouritesPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The sticky list asks getHeaderId to group rows and getHeaderView to draw the header, so adjacent
 * positions that return the same header id share one header.
 */
public class URMatchClubListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private Context mCtx;
    /**
     * Each element must be a Match or a URClubMatch, because every method casts any non-Match
     * element to URClubMatch, and any other type throws ClassCastException.
     */
    private Object allObjects[];
    private FavouritesPreferences prefs;
    private DataBaseHelper mDb;
    /**
     * Static, so all instances share one map and each constructor replaces it; it maps a league id
     * to its League so getView can build league labels without a query per row.
     */
    private static HashMap<String, League> league_hash;
    /**
     * Holds the ids of favourite teams; getView only checks whether a key is present and ignores
     * the Boolean values.
     */
    private static HashMap<String, Boolean> fav_teams_hash;
    private ColorAndImageHelper imageHelper;

    /**
     * Fills the league cache once from the database; if getLeagues throws, the trace is printed
     * and the cache stays partly filled or empty, and getView then falls back to per-row database
     * lookups.
     */
    public URMatchClubListAdapter(Context context, Object items[], InternalAdd adds[],JSONArray clubarray) {
        inflater = LayoutInflater.from(context);
        mCtx = context;
        allObjects = items;
        mDb = new DataBaseHelper(mCtx);
        league_hash = new HashMap<String, League>();
        try {
            League[] leagues = mDb.getLeagues();
            for (League l : leagues) {
                league_hash.put(l.getId(), l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs = new FavouritesPreferences(mCtx);
        // Favourites are read under key "1", the same key RefreshItems reloads with, so both paths
        // see the same set.
        fav_teams_hash = prefs.getFavHash("1");
        imageHelper = new ColorAndImageHelper(mCtx);
    }

    /**
     * Replaces the backing array and re-reads favourites so stars and bold names match the current
     * preferences; the caller must still tell the list to redraw.
     */
    public void RefreshItems(Object items[], InternalAdd adds[]) {
        allObjects = items;
        fav_teams_hash = prefs.getFavHash("1");
    }

    /**
     * Reuses a recycled header view through its HeaderViewHolder tag, and sets its text to the
     * group title of the item at this position, whether Match or URClubMatch.
     */
    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder holder;
        View tmpView;
        if (view == null) {
            holder = new HeaderViewHolder();
            tmpView = inflater.inflate(R.layout.new_match_list_header,
                    parent, false);
            holder.text = (TextView) tmpView
                    .findViewById(R.id.new_match_list_header_titles);
            tmpView.setTag(holder);
        } else {
            tmpView = view;
            holder = (HeaderViewHolder) tmpView.getTag();
        }
        Object obj = allObjects[position];
        if (obj instanceof Match) {
            Match header = (Match) obj;
            holder.text.setText(header.getGroupTitle());
        } else {
            URClubMatch header = (URClubMatch) obj;
            holder.text.setText(header.getGroupTitle());
        }

        return tmpView;
    }

    /**
     * The ids come from the items themselves, so items meant to share a header must be adjacent in
     * the array and return equal ids.
     */
    @Override
    public long getHeaderId(int position) {
        Object header = allObjects[position];
        if (header instanceof Match)
            return ((Match) header).getNewHeaderId();
        else
            return ((URClubMatch) header).getNewHeaderId();
    }

    /**
     * Must stay equal to the number of values getItemViewType returns (0 for Match, 1 otherwise),
     * so the list recycles each view only into rows of the same layout and the tag casts in
     * getView hold.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return allObjects.length;
    }

    @Override
    public Object getItem(int position) {
        return allObjects[position];
    }

    /**
     * The position is the id, so ids are not stable across RefreshItems when items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int id;
        if (allObjects[position] instanceof Match) {
            id = 0;
        } else {
            id = 1;
        }

        return id;
    }

    /**
     * Builds or reuses a row: type 0 inflates the match layout with a ViewHolder, type 1 the club
     * layout with a ViewHolderClub, and each is stored as the view tag. A recycled view always has
     * the same type, so the tag cast matches the branch.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        ViewHolderClub clubHolder;
        final View tmpView;
        final int view_type = getItemViewType(position);
        final Object obj = allObjects[position];

        // Only the holder for this row's type is assigned; the other stays null and is never read
        // on that path.
        clubHolder = null;
        holder = null;
        if (view == null) {
            if (view_type == 0) {
                tmpView = inflater.inflate(R.layout.matches_lv_item_new,
                        parent, false);
                holder = new ViewHolder();
                holder.team1 = (TextView) tmpView
                        .findViewById(R.id.match_left_team_name_new);
                holder.team2 = (TextView) tmpView
                        .findViewById(R.id.match_right_team_name_new);
                holder.team1_fav = (ImageView) tmpView
                        .findViewById(R.id.match_team_fav_left_new);
                holder.team2_fav = (ImageView) tmpView
                        .findViewById(R.id.match_team_fav_right_new);
                holder.team1icon = (ImageView) tmpView
                        .findViewById(R.id.match_left_jersey_new);
                holder.team2icon = (ImageView) tmpView
                        .findViewById(R.id.match_right_jersey_new);
                holder.score1 = (TextView) tmpView
                        .findViewById(R.id.match_score_left_new);
                holder.score2 = (TextView) tmpView
                        .findViewById(R.id.match_score_right_new);
                holder.time = (TextView) tmpView
                        .findViewById(R.id.match_future_time);
                holder.status = (TextView) tmpView.findViewById(R.id.livestatus);
                holder.date = (TextView) tmpView
                        .findViewById(R.id.match_future_day);
                holder.leagueRel = (RelativeLayout) tmpView
                        .findViewById(R.id.matchtableRel);
                holder.leagueName = (TextView) tmpView
                        .findViewById(R.id.match_top_league_name);
                holder.footer = (RelativeLayout) tmpView
                        .findViewById(R.id.match_list_footer);

                tmpView.setTag(holder);

            } else {
                tmpView = inflater.inflate(R.layout.clubmatchlvnew, parent,
                        false);
                ViewHolderClub viewHolder = new ViewHolderClub();
                viewHolder.clubTitle = (TextView) tmpView.findViewById(R.id.clubmatchNameNew);
                viewHolder.clubMatch = (TextView) tmpView.findViewById(R.id.clubmatchDateNew);
                viewHolder.clubIcon = (ImageView) tmpView.findViewById(R.id.clubmatchimagenew);
                tmpView.setTag(viewHolder);
            }
        } else {
            tmpView = view;
            if (view_type == 0)
                holder = (ViewHolder) tmpView.getTag();
            else
                clubHolder = (ViewHolderClub) tmpView.getTag();
        }

        // Match rows: the score area has three modes (recent, live, future), then images, names
        // and labels, favourites, and click handlers.
        if (view_type == 0) {
            final Match m = (Match) obj;



            // Recent matches need both scores to be integer strings, since Integer.parseInt throws
            // NumberFormatException on anything else and this block has no try.
            if (m.isRecentMatch()) {
                //Construct the match view for a recent match
                holder.time.setText("");
                holder.score1.setText(m.getTeam1Score());
                holder.score2.setText(m.getTeam2Score());
                // On equal scores neither side is styled as the leading side.
                if (Integer.parseInt(m.getTeam1Score()) >  Integer.parseInt(m.getTeam2Score())) {
                    // Example: a 3-1 result takes this branch, so the left score gets the darker
                    // background, bold style and white text, and the right keeps the light grey
                    // background and losecolor text.
                    holder.score1.setBackgroundResource(R.color.predictorgrey);
                    holder.score2.setBackgroundResource(R.color.sysLtGray);
                    holder.score1.setTextAppearance(mCtx,R.style.Bold);
                    holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                    holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));


                } else if (Integer.parseInt(m.getTeam1Score()) == Integer.parseInt(m.getTeam2Score())) {
                    holder.score1.setBackgroundResource(R.color.sysLtGray);
                    holder.score2.setBackgroundResource(R.color.sysLtGray);
                    holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                    holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                    holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                    holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                } else {
                    // Mirror of the first branch for an away lead, e.g. 0-2 makes the right score
                    // bold and white on the darker background.
                    holder.score1.setBackgroundResource(R.color.sysLtGray);
                    holder.score2.setBackgroundResource(R.color.predictorgrey);
                    holder.score2.setTextAppearance(mCtx,R.style.Bold);
                    holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                    holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                    holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                }
                // Scores are made visible again because a recycled view may come from a future
                // match, where they were set to GONE.
                holder.score1.setVisibility(View.VISIBLE);
                holder.score2.setVisibility(View.VISIBLE);
                // Clears any half-time text left on a recycled view that last showed a live match.
                holder.status.setText("");

            } else {
                if (m.isLive()) {
                    //Contruct the match view for a live match
                    holder.time.setText("");
                    // Status "2", "3" and "5" pick the first-half, second-half and half-time
                    // strings; any other status leaves the status text as it was.
                    if (m.getStatus().equals("2"))
                        holder.status.setText(mCtx.getResources().getString(R.string.first_half));
                    else if (m.getStatus().equals("3"))
                        holder.status.setText(mCtx.getResources().getString(R.string.second_half));
                        else if (m.getStatus().equals("5"))
                        holder.status.setText(mCtx.getResources().getString(R.string.half_time));

                    holder.score1.setVisibility(View.VISIBLE);
                    holder.score2.setVisibility(View.VISIBLE);
                    holder.score1.setText(m.getTeam1Score());
                    holder.score2.setText(m.getTeam2Score());
                    // Live rows use white text on livecolor for both sides and only bold the
                    // leading side, e.g. 1-1 leaves both scores not bold.
                    holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    if (Integer.parseInt(m.getTeam1Score()) > Integer.parseInt(m.getTeam2Score())) {
                        holder.score1.setTextAppearance(mCtx,R.style.Bold);
                        holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                    } else if (Integer.parseInt(m.getTeam1Score()) == Integer.parseInt(m.getTeam2Score())) {
                        holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                        holder.score2.setTextAppearance(mCtx,R.style.Not_Bold);
                    } else {
                        holder.score2.setTextAppearance(mCtx,R.style.Bold);
                        holder.score1.setTextAppearance(mCtx,R.style.Not_Bold);
                    }
                    holder.score1.setBackgroundResource(R.color.livecolor);
                    holder.score2.setBackgroundResource(R.color.livecolor);
                } else {
                    holder.status.setText("");
                    //Construct the match view for a future match
                    Calendar cal = m.getKickoffCalendar();

                    StringBuilder str = new StringBuilder();

                    // Pads the hour by hand to two digits, e.g. hour 7 gives "07".
                    if (cal.get(Calendar.HOUR_OF_DAY) < 10)
                        str.append('0');
                    str.append(cal.get(Calendar.HOUR_OF_DAY));
                    str.append(':');

                    // temp is negative only when the minute is below 10, e.g. minute 5 gives -5,
                    // so a "0" is added and the time reads "07:05"; minute 30 gives 20 and the
                    // time reads "07:30".
                    int temp = cal.get(Calendar.MINUTE) - 10;
                    if (temp < 0) {
                        str.append('0');
                    }

                    str.append(cal.get(Calendar.MINUTE));

                    holder.time.setText(str);
                    // Future matches have no score, so both score views are hidden and cleared so
                    // a recycled view shows no old numbers.
                    holder.score1.setVisibility(View.GONE);
                    holder.score2.setVisibility(View.GONE);

                    holder.score1.setText("");
                    holder.score2.setText("");

                }
            }

            // Jersey image addresses are built by appending the team id to a fixed image path,
            // with different path segments for the left and right team.
            String _baseUrl = "https://www.matchfeed.example/images/entities/";
            _baseUrl += "2" + "/";
            String team1Url = _baseUrl + "12"
                    + "/" + m.getTeam1Id();
            String team2Url = _baseUrl + "13"
                    + "/" + m.getTeam2Id();
            // Any exception while choosing or loading images is printed and skipped, so the rest
            // of the row is still filled.
            try {
                // The literal text "null" in the league name (not Java null) marks a regular
                // competition match; both jerseys then load by team id with the jersey placeholder
                // and a crossfade.
                if (m.getLeague_name().equals(new String("null"))) {
                    Glide.with(mCtx).load(team1Url)
                            .placeholder(R.drawable.jersey)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.team1icon);

                    Glide.with(mCtx).load(team2Url)
                            .placeholder(R.drawable.jersey)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.team2icon);
                } else {
                    // With no home club id there is no remote image, so Glide.clear cancels any
                    // pending load into this recycled ImageView before a local bitmap is set, so a
                    // late result cannot overwrite it.
                    if (m.getHomeClubId().equals(new String("null"))) {
                        Glide.with(mCtx).clear(holder.team1icon);
                        if (!m.getHomeColor().equals(new String("null"))) {
                            // The jersey is tinted with the home colour through UscoreMaskImage;
                            // with no colour the plain jerseyuscore drawable is used.
                            holder.team1icon.setImageBitmap(imageHelper.UscoreMaskImage(m.getHomeColor()));
                        } else {
                            holder.team1icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jerseyuscore));
                        }
                    } else {
                        String imageLocation = "http://www.matchfeed.example/images/entities/22/12/" + m.getHomeClubId();
                        String colorCode = m.getHomeColor();


                        // The decoded jerseyuscore bitmap is the default image when the colour is
                        // the text "null"; otherwise the colour-masked jersey replaces it.
                        Bitmap bmp24 = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.jerseyuscore);
                        Bitmap outmask = bmp24;
                        if (!colorCode.equals(new String("null"))) {
                            outmask = imageHelper.UscoreMaskImage(colorCode);
                        }

                        // The wrapped bitmap is passed to Glide as the fallback drawable, while
                        // the plain jersey is the placeholder shown while the club image loads.
                        BitmapDrawable dd = new BitmapDrawable(mCtx.getResources(), outmask);
                        holder.team1icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jersey));
                        Glide.with(mCtx).load(imageLocation)
                                .placeholder(R.drawable.jersey)
                                .fallback(dd)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.team1icon);
                    }

                    // The away side follows the same rules as the home side, with the away club
                    // id, the away colour and the right-hand ImageView.
                    if (m.getAwayClubId().equals(new String("null"))) {
                        Glide.with(mCtx).clear(holder.team2icon);
                        if (!m.getAwayColor().equals(new String("null"))) {
                            holder.team2icon.setImageBitmap(imageHelper.UscoreMaskImage(m.getAwayColor()));
                        } else {
                            holder.team2icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jerseyuscore));
                        }
                    } else {
                        String imageLocation = "http://www.matchfeed.example/images/entities/22/13/" + m.getAwayClubId();
                        String colorCode = m.getAwayColor();


                        Bitmap bmp24 = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.jerseyuscore);
                        Bitmap outmask = bmp24;
                        if (!colorCode.equals(new String("null"))) {
                            outmask = imageHelper.UscoreMaskImage(colorCode);
                        }

                        BitmapDrawable dd = new BitmapDrawable(mCtx.getResources(), outmask);
                        holder.team2icon.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.jersey));
                        Glide.with(mCtx).load(imageLocation)
                                .placeholder(R.drawable.jersey)
                                .fallback(dd)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.team2icon);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Works out the team names and league label first, then sets the day, league label and
            // table-link visibility from the neighbouring rows.
            try {
                String league_name = "";
                String team1 = "";
                String team2 = "";
                // Union club rows take names from UscoreNameSplit and show only the first element
                // of each split array.
                if (!m.getLeague_name().equals("null")) {
                    league_name = m.getLeague_name();
                    UscoreNameSplit h = new UscoreNameSplit(m.getTeam1_name());
                    UscoreNameSplit a = new UscoreNameSplit(m.getTeam2_name());

                    String[] sp1 = h.GetUscoreNameSplit();
                    String[] sp2 = a.GetUscoreNameSplit();
                    team1 = sp1[0];
                    team2 = sp2[0];
                } else {
                    // Competition rows look up team names by id in the database.
                    team1 = mDb.getTeamName(m.getTeam1Id(), true);
                    team2 = mDb.getTeamName(m.getTeam2Id(), true);

                    if (league_hash.containsKey(m.getLeagueId())) {
                        League league = league_hash.get(m.getLeagueId());

                        // Prefers the short league name, e.g. an empty short name falls through to
                        // the full name.
                        league_name = league.getShort_name();
                        if (league_name != null && league_name.length() > 0) {
                        } else {
                            league_name = league.getName();
                        }
                    } else {
                        // On a cache miss the league comes straight from the database and is not
                        // added to league_hash, so every such row queries again.
                        League league = mDb.getLeague(m.getLeagueId());

                        league_name = league.getShort_name();
                        if (league_name != null && league_name.length() > 0) {
                        } else {
                            league_name = league.getName();
                        }
                    }
                }

                // The first row has no predecessor, so it always shows its day and league label.
                if (position > 0) {
                    // The previous row decides whether this row repeats the day and league label,
                    // so runs of the same league and group show them only once.
                    Object prevObj = allObjects[position - 1];
                    if (prevObj instanceof Match) {
                        Match preM = (Match) prevObj;
                        Calendar currCal = m.getKickoffCalendar();
                        Calendar preCal = preM.getKickoffCalendar();
                        // "EEE" gives the abbreviated weekday in the device locale, so the
                        // comparison is by weekday name only, e.g. two Tuesday kickoffs give equal
                        // strings whatever their dates.
                        SimpleDateFormat simpleformat = new SimpleDateFormat(
                                "EEE", Locale.getDefault());
                        String currStr = simpleformat
                                .format(currCal.getTime());
                        String preStr = simpleformat
                                .format(preCal.getTime());

                        // Check if the previous match has the same day string
                        // as this match

                        if (currStr.equals(preStr)) {

                            // If it is also in the same league and group, hide the day
                            if (preM.getLeagueId().equals(m.getLeagueId())
                                    && preM.getGroupTitle().equals(
                                    m.getGroupTitle())) {


                                // Example: two Saturday matches in the same league and group show
                                // the day only on the first; a different group on the same day
                                // shows it again.
                                holder.date.setText("");
                            } else {
                                holder.date.setText(currStr);

                            }
                        } else {
                            holder.date.setText(currStr);


                        }

                        // Check if the previous match has the same league as
                        // this match

                        if (m.getLeagueId().equalsIgnoreCase(
                                preM.getLeagueId()) && m.getGroupTitle().equals(preM.getGroupTitle())) {

                            // If it does, then hide the league name
                            holder.leagueName.setText("");
                            holder.leagueName.setVisibility(View.GONE);
                        } else {
                            holder.leagueName.setText(league_name);
                            holder.leagueName.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A club row before this match gives nothing to compare with, so the day
                        // and league label are always shown.
                        Calendar currCal = m.getKickoffCalendar();
                        SimpleDateFormat simpleformat = new SimpleDateFormat(
                                "EEE", Locale.getDefault());
                        String currStr = simpleformat
                                .format(currCal.getTime());
                        holder.date.setText(currStr);
                        holder.leagueName.setText(league_name);
                        holder.leagueName.setVisibility(View.VISIBLE);

                    }

                    if (!m.equals(new String("null"))) {
                        holder.leagueName
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mCtx
                                        // is not an Activity context.
                                        Intent in = new Intent(mCtx,
                                                LeagueTabsActivity.class);
                                        in.putExtra("league_id",
                                                m.getLeagueId());
                                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mCtx.startActivity(in);
                                    }

                                });
                    }
                } else {
                    // The first row always shows its day and league label and always gets the
                    // league click listener.
                    Calendar currCal = m.getKickoffCalendar();
                    SimpleDateFormat simpleformat = new SimpleDateFormat(
                            "EEE", Locale.getDefault());
                    holder.date.setText(simpleformat.format(currCal.getTime()));
                    holder.leagueName.setText(league_name);
                    holder.leagueName.setVisibility(View.VISIBLE);
                    holder.leagueName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent in = new Intent(mCtx, LeagueTabsActivity.class);
                            in.putExtra("league_id", m.getLeagueId());
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(in);
                        }
                    });
                }
                holder.team1.setText(team1);
                holder.team2.setText(team2);

                // A team id of "370" replaces that side's name with the tbc string.
                if (m.getTeam1Id().equals("370")) {
                    holder.team1.setText(mCtx.getResources().getString(
                            R.string.tbc));

                }
                if (m.getTeam2Id().equals("370")) {
                    holder.team2.setText(mCtx.getResources().getString(
                            R.string.tbc));
                }

                // The table link (leagueRel) only appears on competition rows whose league has
                // table flag "1", and only on the last row of a run with the same league and
                // group; e.g. rows A, A, B show it on the second A and on B.
                if (m.getLeague_name().equals(new String("null"))) {
                    // This lookup always goes to the database and does not use league_hash.
                    League league = mDb.getLeague(m.getLeagueId());
                    Boolean isBool = true;

                    if (league.getTable() != null && league.getTable().equals("1")) {

                    } else {
                        isBool = false;
                    }

                    // On the last position there is no next row, so visibility depends only on the
                    // table flag.
                    if (position < allObjects.length - 1) {
                        Object nextObj = allObjects[position + 1];
                        if (nextObj instanceof Match) {
                            Match nextM = (Match) nextObj;
                            // This checks for Java null, not the "null" text used elsewhere, so a
                            // next row from a union club still goes into the league and group
                            // comparison.
                            if (nextM.getLeague_name() != null) {
                                if (nextM.getLeagueId().equals(
                                        m.getLeagueId())
                                        && nextM.getGroupTitle().equals(m.getGroupTitle())) {
                                    holder.leagueRel.setVisibility(View.GONE);
                                } else {
                                    if (isBool) {
                                        holder.leagueRel.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.leagueRel.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                if (isBool) {
                                    holder.leagueRel.setVisibility(View.VISIBLE);
                                } else {
                                    holder.leagueRel.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            if (isBool) {
                                holder.leagueRel.setVisibility(View.VISIBLE);
                            } else {
                                holder.leagueRel.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        if (isBool) {
                            holder.leagueRel.setVisibility(View.VISIBLE);
                        } else {
                            holder.leagueRel.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Union club rows never show the table link.
                    holder.leagueRel.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each side shows its favourite marker on its own, but both names turn bold when
            // either team is a favourite, e.g. only team 2 favourited still bolds team 1.
            if (fav_teams_hash.containsKey(m.getTeam1Id())) {
                holder.team1_fav.setVisibility(View.VISIBLE);
            } else {
                holder.team1_fav.setVisibility(View.GONE);
            }

            if (fav_teams_hash.containsKey(m.getTeam2Id())) {
                holder.team2_fav.setVisibility(View.VISIBLE);
            } else {
                holder.team2_fav.setVisibility(View.GONE);
            }

            if (fav_teams_hash.containsKey(m.getTeam1Id())
                    || fav_teams_hash.containsKey(m.getTeam2Id())) {
                holder.team1.setTextAppearance(mCtx, R.style.Bold);
                holder.team2.setTextAppearance(mCtx, R.style.Bold);

            } else {
                holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.team2.setTextAppearance(mCtx, R.style.Not_Bold);
            }

            holder.tag = m.getId();

            // Opens the league screen with open_tab "2" and sets the item_selected_anim background
            // on the tapped view before starting it.
            holder.leagueRel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent in = new Intent(mCtx, LeagueTabsActivity.class);
                    in.putExtra("league_id", m.getLeagueId());
                    in.putExtra("open_tab", "2");
                    arg0.setBackgroundResource(R.drawable.item_selected_anim);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(in);
                }
            });

            // Listeners are set on every bind so that a recycled row calls back with the match now
            // shown, not the one it first showed.
            tmpView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    matchClicked(m);
                }
            });
        } else {

            // Reads the tag again instead of using clubHolder, which works for both new and
            // recycled views because both paths store the holder as the tag.
            ViewHolderClub viewHolderClub = (ViewHolderClub) tmpView.getTag();
            final URClubMatch clubMatch = (URClubMatch) obj;
            viewHolderClub.clubTitle.setText(clubMatch.getClubName());
            // Example: count 3 gives "3 matches this week", count 1 gives "1 match this week", and
            // count 0 also takes the singular form.
            if (clubMatch.getCount() > 1)
                viewHolderClub.clubMatch.setText(clubMatch.getCount() + " matches this week");
            else
                viewHolderClub.clubMatch.setText(clubMatch.getCount() + " match this week");

            // The club crest address is built by appending the club id to a fixed image path, and
            // the jersey is the placeholder while it loads.
            String _baseUrl = "http://www.matchfeed.example/images/entities/";
            _baseUrl += "22" + "/";
            String clubUrl = _baseUrl + "12"
                    + "/" + clubMatch.getClubId();
            Glide.with(mCtx).load(clubUrl)
                    .placeholder(R.drawable.jersey)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolderClub.clubIcon);

            viewHolderClub.pos = position;

            tmpView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    clubClicked(clubMatch);


                }
            });
        }

        // At the last position, set the footer visible
        if ((position == getCount() - 1) && view_type == 0) {

            // Only Match rows have a footer, so if the last item is a club row no footer is shown;
            // other rows reset it to GONE because a recycled view may have been the last row.
            holder.footer.setVisibility(View.VISIBLE);

        } else if (view_type == 0) {
            holder.footer.setVisibility(View.GONE);
        }

        // The view id is set to the position on each bind, so it follows the row currently shown.
        tmpView.setId(position);

        return tmpView;
    }

    /**
     * Matches with the league name text "null" open MatchTabsActivity with the full match state as
     * extras; other matches open UscoreMatchTabActivity with only the match id and the two club
     * ids.
     */
    private void matchClicked(Match m) {
        if (m.getLeague_name().equals("null")) { // This is a regular competition match
            Intent in = new Intent(mCtx, MatchTabsActivity.class);
            in.putExtra("id", m.getId());
            in.putExtra("status", m.getStatus());
            in.putExtra("kickoff", m.getKickoffUnix());
            in.putExtra("future_match", m.isFutureMatch());
            in.putExtra("team1_id", m.getTeam1Id());
            in.putExtra("team2_id", m.getTeam2Id());
            in.putExtra("team1_score", m.getTeam1Score());
            in.putExtra("team2_score", m.getTeam2Score());
            in.putExtra("league_id", m.getLeagueId());
            in.putExtra("status", m.getStatus());
            in.putExtra("league_group_id", m.getLeague_group_id());
            in.putExtra("has_stats", m.isHasStats());
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(in);
        } else { // This is an Urclub match

            String homeClubId = m.getHomeClubId();
            String awayClubId = m.getAwayClubId();

            // A Java null club id becomes the text "null", the same marker the rest of this
            // adapter uses for a missing id, so the receiving activity sees one form.
            if (homeClubId == null)
                homeClubId = "null";

            if (awayClubId == null)
                awayClubId = "null";

            Intent in = new Intent(mCtx, UscoreMatchTabActivity.class);
            in.putExtra("id", m.getId());
            in.putExtra("club1_id", homeClubId);
            in.putExtra("club2_id", awayClubId);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(in);
        }
    }

    /**
     * Opens the club screen, passing the integer club id as a string extra.
     */
    private void clubClicked(URClubMatch clubMatch) {
        Intent in = new Intent(mCtx, URClubTabActivity.class);
        in.putExtra("club_id", Integer.toString(clubMatch.getClubId()));
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(in);
    }

    /**
     * Caches the club row's child views so rebinding a recycled row skips findViewById.
     */
    private static class ViewHolderClub {
        int pos;
        TextView clubTitle;
        TextView clubMatch;
        ImageView clubIcon;

    }

    /**
     * Caches the match row's child views so each bind can restyle a recycled row without looking
     * them up again.
     */
    private static class ViewHolder {
        ImageView team1_fav;
        ImageView team2_fav;
        ImageView team1icon;
        ImageView team2icon;
        TextView team1;
        TextView team2;
        TextView score1;
        TextView score2;
        TextView time;
        TextView status;
        RelativeLayout footer;
        TextView date;
        String tag;
        RelativeLayout leagueRel;
        TextView leagueName;
    }

    /**
     * Caches the header's title view for reuse in getHeaderView.
     */
    private static class HeaderViewHolder {
        TextView text;
    }
}
