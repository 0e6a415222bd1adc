/*
 * Feeds a sticky-header list of match rows in which the user can pick a winning team and a
 * points-margin band for each match, and sends that pick to a server. getView fills a recycled row
 * from a MatchPredictor: team names come from the local database, jerseys load through the image
 * loader, and the score, date or live-status area is styled according to whether the match is
 * recent, live, today or further ahead. Tapping a row goes through onClick, which either opens the
 * Facebook login or, for a confirmed future match, opens the vote dialog built in makevote. The
 * pick chosen there is held in the shared vote field, posted by sendVoteToServer, and painted back
 * onto the tapped row's holder by updateview once the server accepts it.
 */
package com.norvilor.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.activity.FaceBookLoginActivity;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.MatchPredictor;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.utility.VerticalTextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Acts as its own row click listener and supplies the section headers for a StickyListHeaders
 * list. Every row is bound in getView and every header in getHeaderView, both straight from the
 * matches array. A click is traced back to its match through the id that getView stores in the
 * row's ViewHolder.
 */
public class PredictorListAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {
    /**
     * Decides whether a row click opens the vote dialog or the login path. It starts from the
     * constructor argument and onClick can later switch it to true.
     */
    private boolean loggedin;
    private LayoutInflater inflater;
    /**
     * Backing array read by position in getCount, getItem, getView, getHeaderView and getHeaderId.
     * It must be non-null, and its order is the order the rows appear in.
     */
    private MatchPredictor[] matches;
    private String todayLabel;
    /**
     * Maps each match id to its match so onClick can find a tapped row's match from the id kept in
     * ViewHolder.tag. If two matches share an id, the later one in the array wins.
     */
    private HashMap<String, MatchPredictor> match_hash;
    private DisplayImageOptions defaultOptions;
    private Context mCtx;
    private DataBaseHelper mDb;
    private FavouritesPreferences prefs;
    /**
     * Team ids the user marked as favourites, read once in the constructor. Changes to the
     * preferences made later are not seen by this adapter instance.
     */
    private HashMap<String, Boolean> fav_teams_hash;
    /**
     * Vote code of the dialog that is open now: 0 means nothing picked, 1–4 a margin band for the
     * left team and 5–8 the same bands for the right team. The button listeners, the positive
     * dialog button, sendVoteToServer and updateview all read or write this one field, so each new
     * dialog resets it.
     */
    private int vote;

    /**
     * Keeps the matches array by reference and builds the id lookup, the database helper, the
     * favourites set and the image options that getView reuses for every row. The advert_list and
     * prediction_votes arguments are not stored.
     */
    public PredictorListAdapter(Context context, MatchPredictor[] matches, InternalAdd[] advert_list,
                                JSONArray prediction_votes, boolean isloggedin) {
        this.inflater = LayoutInflater.from(context);
        this.mCtx = context;
        this.matches = matches;
        this.loggedin = isloggedin;
        todayLabel = context.getResources().getString(R.string.today);
        match_hash = new HashMap<>(matches.length);

        // A single pass fills the id lookup, so each onClick resolves its match in one hash lookup
        // instead of scanning the array.
        for (MatchPredictor match : matches) {
            match_hash.put(match.getId(), match);
        }

        mDb = new DataBaseHelper(mCtx);
        prefs = new FavouritesPreferences(mCtx);
        // Favourites are read under the preference group "1". A team counts as a favourite only
        // when its id is a key in this map; the Boolean value is never checked.
        fav_teams_hash = prefs.getFavHash("1");

        // Images fade in over 500 ms and are cached both in memory and on disk. The jersey
        // drawable shows while an image loads, when the URL is empty and when loading fails, so a
        // jersey slot is never left blank.
        defaultOptions = new DisplayImageOptions.Builder()
        .displayer(new FadeInBitmapDisplayer(500, true, false, false))
        .cacheInMemory(true)
        .showImageOnLoading(R.drawable.jersey)
        .showImageForEmptyUri(R.drawable.jersey)
        .showImageOnFail(R.drawable.jersey).cacheOnDisk(true)
        .build();
    }

    @Override
    public int getCount() {
        return matches.length;
    }

    @Override
    public Object getItem(int position) {
        return matches[position];
    }

    /**
     * Returns the position as the id, so ids are stable only as long as the array order stays the
     * same.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. The view is inflated once per recycled slot and every styled property is set
     * again on each call, because a reused view still carries the colours, texts and visibility of
     * whatever match it last showed. The path splits three ways: recent matches show final scores
     * and grade the user's pick, live matches show running scores and the period, and upcoming
     * matches show a date and a time. The popular vote, recent form, padding and click tag are
     * then applied to every row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MatchPredictor thismatch = matches[position];
        ViewHolder holder = null;

        // A new view has its children looked up once and cached in a ViewHolder stored as the
        // view's tag. Later calls reach the children through getTag, and onClick reads the same
        // tag to find the match.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.predict_match_list,
                    parent, false);
            holder.team1 = (TextView) convertView.findViewById(R.id.predictor_match_left_team_name);
            holder.team2 = (TextView) convertView.findViewById(R.id.predictor_match_right_team_name);
            holder.team1_fav = (ImageView) convertView.findViewById(R.id.predictor_match_team_fav_left);
            holder.team2_fav = (ImageView) convertView.findViewById(R.id.predictor_match_team_fav_right);
            holder.team1icon = (ImageView) convertView.findViewById(R.id.predictor_match_left_jersey);
            holder.team2icon = (ImageView) convertView.findViewById(R.id.predictor_match_right_jersey);
            holder.score1 = (TextView) convertView.findViewById(R.id.predictor_match_score_left);
            holder.score2 = (TextView) convertView.findViewById(R.id.predictor_match_score_right);
            holder.date = (TextView) convertView.findViewById(R.id.predictor_match_future_date);
            holder.time = (TextView) convertView.findViewById(R.id.predictor_match_time);
            holder.backRel = (LinearLayout) convertView.findViewById(R.id.predictor_match_layout_rel);
            holder.recentDate = (TextView) convertView.findViewById(R.id.predictor_recentmatchDate);
            holder.leftvote = (VerticalTextView) convertView.findViewById(R.id.predictor_left_vote);
            holder.rightvote = (VerticalTextView) convertView.findViewById(R.id.predictor_right_vote);
            holder.leftVoteRel = (RelativeLayout) convertView.findViewById(R.id.predictor_vote_left_rel);
            holder.rightVoteRel = (RelativeLayout) convertView.findViewById(R.id.predictor_vote_right_rel);
            holder.leftFrom = (TextView) convertView.findViewById(R.id.preditorFormLeft);
            holder.rightForm = (TextView) convertView.findViewById(R.id.preditorFormRight);
            holder.popVotes = (TextView) convertView.findViewById(R.id.popvotes);
            holder.formLine = (LinearLayout) convertView.findViewById(R.id.predictorMatchFormline);
            holder.topFormRel = (LinearLayout) convertView.findViewById(R.id.predictorMatchFormRel);
            holder.btmFormRel = (RelativeLayout) convertView.findViewById(R.id.predictorMatchPopVoteRel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getMatchBgId returns a colour resource id, which setBackgroundResource accepts. A status
        // of "4" gives the recent-match colour and every other status gives white.
        holder.backRel.setBackgroundResource(getMatchBgId(thismatch.getStatus()));
        // The form divider is hidden first and shown again further down only when form data and a
        // popular vote both exist. Without this reset a recycled row could keep a divider it
        // should not show.
        holder.formLine.setVisibility(View.GONE);

        String imgurl = "https://www.scores-app.example/images/entities/" + "2" + '/';

        String team1url = imgurl + "12/" + thismatch.getTeam1Id();
        String team2url = imgurl + "13/" + thismatch.getTeam2Id();

        // Jersey URLs join a fixed base, a per-side path segment and the team id. The image loader
        // attaches each request to its ImageView, so a recycled row shows the new team's jersey
        // instead of the old one.
        ImageLoader.getInstance().displayImage(team1url, holder.team1icon, defaultOptions);
        ImageLoader.getInstance().displayImage(team2url, holder.team2icon, defaultOptions);

        try {
            // The short name is preferred and the full name is used when the short name is empty.
            // Any database exception is printed and leaves the label untouched.
            String team1_name = mDb.getTeamShortName(thismatch.getTeam1Id());
            String team2_name = mDb.getTeamShortName(thismatch.getTeam2Id());
            if (team1_name.length() <= 0) {
                team1_name = mDb.getTeamName(thismatch.getTeam1Id());
            }
            if (team2_name.length() <= 0) {
                team2_name = mDb.getTeamName(thismatch.getTeam2Id());
            }

            // Names longer than 12 characters are cut to 11 and given "...". A 15-character name
            // shows as its first 11 characters plus "...", a 12-character name shows in full, and
            // a 13-character name also becomes 11 plus "..." and so gets no shorter than it was.
            if (team1_name.length() > 12) {
                holder.team1.setText(team1_name.substring(0, 11) + "...");
            } else {
                holder.team1.setText(team1_name);
            }
            if (team2_name.length() > 12) {
                holder.team2.setText(team2_name.substring(0, 11) + "...");
            } else {
                holder.team2.setText(team2_name);
            }

            // Team id "370" always shows the label TBC, replacing any name taken from the
            // database. onClick also refuses to open the vote dialog for matches that use this id.
            if (thismatch.getTeam1Id().equals("370")) {
                holder.team1.setText("TBC");
            }
            if (thismatch.getTeam2Id().equals("370")) {
                holder.team2.setText("TBC");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setBackground exists only from API 16, so older devices fall back to
        // setBackgroundDrawable to clear the star. Both calls do the same thing.
        int currentApiVersion = Build.VERSION.SDK_INT;

        // A favourite team gets the system star as its background; otherwise the background is
        // cleared so a recycled row does not keep another team's star.
        if (fav_teams_hash.containsKey(thismatch.getTeam1Id())) {
            holder.team1_fav.setBackgroundResource(android.R.drawable.btn_star_big_on);
        } else {
            if (currentApiVersion < 16) {
                holder.team1_fav.setBackgroundDrawable(null);
            } else {
                holder.team1_fav.setBackground(null);
            }
        }

        if (fav_teams_hash.containsKey(thismatch.getTeam2Id())) {
            holder.team2_fav.setBackgroundResource(android.R.drawable.btn_star_big_on);
        } else {
            if (currentApiVersion < 16) {
                holder.team2_fav.setBackgroundDrawable(null);
            } else {
                holder.team2_fav.setBackground(null);
            }
        }

        String TempLeftvote;

        // The recent branch shows final scores and grades the stored pick against them. Both score
        // strings must parse as integers, or Integer.parseInt throws and the row is not bound.
        if (thismatch.isRecentMatch()) {
            /*Match score are here*/
            showOnlyRecentRel(holder);
            // With no stored pick, both vote panels and their texts take the recent-match colour
            // below, so the pick area blends into the row.
            if (thismatch.getPselect() != null) {
                int leftScore = Integer.parseInt(thismatch.getTeam1Score());
                int rightScore = Integer.parseInt(thismatch.getTeam2Score());
                // Codes 1–4 and 5–8 map to the same four margin labels ("1-4", "5-9", "10-14",
                // "15+"); the code range only decides which side shows the label. For example, "6"
                // gives "5-9" on the right panel. A code outside 1–8 leaves the label null, and
                // then neither panel's text is set.
                TempLeftvote = thismatch.getPselect().equals("1") ? "1-4" : null;
                if (thismatch.getPselect().equals("2")) {
                    TempLeftvote = "5-9";
                }
                if (thismatch.getPselect().equals("3")) {
                    TempLeftvote = "10-14";
                }
                if (thismatch.getPselect().equals("4")) {
                    TempLeftvote = "15+";
                }
                if (thismatch.getPselect().equals("5")) {
                    TempLeftvote = "1-4";
                }
                if (thismatch.getPselect().equals("6")) {
                    TempLeftvote = "5-9";
                }
                if (thismatch.getPselect().equals("7")) {
                    TempLeftvote = "10-14";
                }
                if (thismatch.getPselect().equals("8")) {
                    TempLeftvote = "15+";
                }
                // For a left-team pick, the label goes on the left panel in white, and the right
                // panel and its text are painted the row colour so they are not seen.
                if (thismatch.getPselect().equals("1") || thismatch.getPselect().equals("2") ||
                        thismatch.getPselect().equals("3") || thismatch.getPselect().equals("4")) {
                    holder.leftvote.setText(TempLeftvote);
                    holder.leftvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.rightvote.setTextColor(mCtx.getResources().getColor(R.color.recentmatch));
                    holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.recentmatch));


                    // The pick is graded on leftScore minus rightScore. Code 1 needs a margin of
                    // 1–4, code 2 needs 5–9, code 3 needs 10–14 and code 4 needs 15 or more. For
                    // example, 20–14 is a margin of 6, so pick "2" turns green and pick "1" turns
                    // red. A draw or a right-team win is always red for a left pick.
                    if (thismatch.getPselect().equals("1") && (leftScore - rightScore) < 5 && (leftScore - rightScore) > 0) {
                        holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    } else if (thismatch.getPselect().equals("2") && 4 < (leftScore - rightScore) && (leftScore - rightScore) < 10) {
                        holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    } else if (thismatch.getPselect().equals("3") && 9 < (leftScore - rightScore) && (leftScore - rightScore) < 15) {
                        holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    } else if (thismatch.getPselect().equals("4") && (leftScore - rightScore) > 14) {
                        holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    } else {
                        holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.redback));
                    }


                } else if (thismatch.getPselect().equals("5") || thismatch.getPselect().equals("6") ||
                        thismatch.getPselect().equals("7") || thismatch.getPselect().equals("8")) {
                    holder.leftvote.setTextColor(mCtx.getResources().getColor(R.color.recentmatch));
                    holder.rightvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.rightvote.setText(TempLeftvote);
                    holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.recentmatch));


                    // Right-team picks mirror the left ones using negative margins. For example,
                    // 10–12 gives −2, which falls in −4..−1, so pick "5" turns green. Pick "6"
                    // needs −9..−5, pick "7" needs −14..−10 and pick "8" needs −15 or less.
                    if (thismatch.getPselect().equals("5") && (leftScore - rightScore) < 0 && (leftScore - rightScore) > -5) {
                        holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    } else if (thismatch.getPselect().equals("6") && -10 < (leftScore - rightScore) && (leftScore - rightScore) < -4) {
                        holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    } else if (thismatch.getPselect().equals("7") && -15 < (leftScore - rightScore) && (leftScore - rightScore) < -9) {
                        holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    } else if (thismatch.getPselect().equals("8") && (leftScore - rightScore) < -14) {
                        holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    } else {
                        holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.redback));
                    }


                } else {
                    // An unrecognised stored code paints both panels and their texts the row
                    // colour, the same as having no pick.
                    holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.recentmatch));
                    holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.recentmatch));
                    holder.leftvote.setTextColor(mCtx.getResources().getColor(R.color.recentmatch));
                    holder.rightvote.setTextColor(mCtx.getResources().getColor(R.color.recentmatch));
                }

            } else {
                // No stored pick: both panels and their texts take the recent-match colour, so the
                // pick area blends into the row.
                holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.recentmatch));
                holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.recentmatch));
                holder.leftvote.setTextColor(mCtx.getResources().getColor(R.color.recentmatch));
                holder.rightvote.setTextColor(mCtx.getResources().getColor(R.color.recentmatch));

            }

            // Calendar.MONTH is zero-based, so January reads index 0 of the abbreviations array,
            // which therefore needs twelve entries in calendar order.
            String[] months = mCtx.getResources().getStringArray(R.array.months_abbrv);
            Calendar kickoff = thismatch.getKickoffCalendar();

            // A draw styles neither team as the winner when scores are level.
            if (Integer.parseInt(thismatch.getTeam1Score()) > Integer.parseInt(thismatch.getTeam2Score())) {
                // The winning side gets bold text, a white score and the win background, and the
                // losing side gets normal text, the lose colour and the lose background. The draw
                // and right-win branches set the same properties, so a recycled row never keeps
                // the old styling.
                holder.team1.setTextAppearance(mCtx, R.style.Bold);
                holder.team2.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score1.setTextAppearance(mCtx, R.style.Bold);
                holder.score2.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));


                if (currentApiVersion < 16) {
                    holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_win));
                    holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_lose));
                } else {
                    holder.score1.setBackground(mCtx.getResources().getDrawable(R.drawable.score_win));
                    holder.score2.setBackground(mCtx.getResources().getDrawable(R.drawable.score_lose));
                }
            } else if (Integer.parseInt(thismatch.getTeam1Score()) == Integer.parseInt(thismatch.getTeam2Score())) {
                holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.team2.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score2.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                holder.score2.setTextColor(mCtx.getResources().getColor(R.color.losecolor));

                if (currentApiVersion < 16) {
                    holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_lose));
                    holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_lose));
                } else {
                    holder.score1.setBackground(mCtx.getResources().getDrawable(R.drawable.score_lose));
                    holder.score2.setBackground(mCtx.getResources().getDrawable(R.drawable.score_lose));
                }
            } else {
                holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.team2.setTextAppearance(mCtx, R.style.Bold);
                holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
                holder.score2.setTextAppearance(mCtx, R.style.Bold);
                holder.score1.setTextColor(mCtx.getResources().getColor(R.color.losecolor));
                holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

                if (currentApiVersion < 16) {
                    holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_lose));
                    holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.score_win));
                } else {
                    holder.score1.setBackground(mCtx.getResources().getDrawable(R.drawable.score_lose));
                    holder.score2.setBackground(mCtx.getResources().getDrawable(R.drawable.score_win));
                }
            }
            // Scores are shown as the raw strings from the match, not as the parsed integers used
            // for the comparison above.
            holder.score1.setText(thismatch.getTeam1Score());
            holder.score2.setText(thismatch.getTeam2Score());

            // The recent row shows only the month abbreviation and the day, for example "<third
            // month abbreviation> 14" for the 14th of March. The upcoming date and time fields are
            // cleared so nothing from a recycled upcoming row remains.
            String month_name = months[kickoff.get(Calendar.MONTH)];
            int day = kickoff.get(Calendar.DAY_OF_MONTH);
            holder.date.setText("");
            holder.time.setText("");
            holder.recentDate.setText(month_name + " " + day);
            holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));

        } else {
            /*Match VS are here*/
            holder.team1.setTextAppearance(mCtx, R.style.Not_Bold);
            holder.team2.setTextAppearance(mCtx, R.style.Not_Bold);
            // For a non-recent match the stored pick is shown as a choice, not graded: the chosen
            // side's panel turns green, the other turns white, and both texts are white.
            if (thismatch.getPselect() != null) {
                TempLeftvote = thismatch.getPselect().equals("1") ? "1-4" : null;
                if (thismatch.getPselect().equals("2")) {
                    TempLeftvote = "5-9";
                }
                if (thismatch.getPselect().equals("3")) {
                    TempLeftvote = "10-14";
                }
                if (thismatch.getPselect().equals("4")) {
                    TempLeftvote = "15+";
                }
                if (thismatch.getPselect().equals("5")) {
                    TempLeftvote = "1-4";
                }
                if (thismatch.getPselect().equals("6")) {
                    TempLeftvote = "5-9";
                }
                if (thismatch.getPselect().equals("7")) {
                    TempLeftvote = "10-14";
                }
                if (thismatch.getPselect().equals("8")) {
                    TempLeftvote = "15+";
                }
                // Codes 1–4 put the band label on the left panel. The right panel's text is not
                // set here, so its text stays whatever the recycled view last held, shown in white
                // on a white panel.
                if (thismatch.getPselect().equals("1") || thismatch.getPselect().equals("2") ||
                        thismatch.getPselect().equals("3") || thismatch.getPselect().equals("4")) {
                    holder.leftvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.rightvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.leftvote.setText(TempLeftvote);

                    holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                } else if (thismatch.getPselect().equals("5") || thismatch.getPselect().equals("6") ||
                        thismatch.getPselect().equals("7") || thismatch.getPselect().equals("8")) {
                    holder.leftvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.rightvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.rightvote.setText(TempLeftvote);
                    holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
                    holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                } else {
                    // An unknown code paints both panels and their texts white, so the pick area
                    // looks empty.
                    holder.leftvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.rightvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                }

            } else {
                holder.leftvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                holder.rightvote.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
                holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
            }

            // The kickoff time is built as hour:minutes. The hour is not padded and the minutes
            // get a leading zero below 10, so 9:05 shows as "9:05" and 15:00 as "15:00".
            Calendar kickoff = thismatch.getKickoffCalendar();
            StringBuilder time = new StringBuilder();
            time.append(kickoff.get(Calendar.HOUR_OF_DAY)).append(':');
            int minutes = kickoff.get(Calendar.MINUTE);
            // minutes - 10 < 0 is the same as minutes < 10. For minute 5 it appends "0" before
            // "5".
            if (minutes - 10 < 0) {
                time.append('0');
            }
            time.append(minutes);
            // Live rows reuse the score area, clear the date and time, and colour the status line
            // in the live colour. The period label is written into recentDate.
            if (thismatch.isLive()) {
                showlivematch(holder);
                holder.date.setText("");
                holder.time.setText("");
                holder.score1.setText(thismatch.getTeam1Score());
                holder.score2.setText(thismatch.getTeam2Score());
                holder.team1.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                holder.team2.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.livecolor));
                holder.time.setTextColor(mCtx.getResources().getColor(R.color.livecolor));
                // For a live match both scores share the live background and white text; only
                // boldness marks the leader. A level score bolds neither team.
                if (Integer.parseInt(thismatch.getTeam1Score()) > Integer.parseInt(thismatch.getTeam2Score())) {

                    // Leader styling for live scores: the leading side is bold, and both scores
                    // share the matchlive background and white text.
                    holder.score1.setTextAppearance(mCtx, R.style.Bold);
                    holder.score2.setTextAppearance(mCtx, R.style.Not_Bold);
                    holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    if (currentApiVersion < 16) {
                        holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                    } else {
                        holder.score1.setBackground(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        holder.score2.setBackground(mCtx.getResources().getDrawable(R.drawable.matchlive));
                    }
                } else if (Integer.parseInt(thismatch.getTeam1Score()) == Integer.parseInt(thismatch.getTeam2Score())) {
                    holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
                    holder.score2.setTextAppearance(mCtx, R.style.Not_Bold);
                    holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    if (currentApiVersion < 16) {
                        holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                    } else {
                        holder.score1.setBackground(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        holder.score2.setBackground(mCtx.getResources().getDrawable(R.drawable.matchlive));
                    }
                } else {
                    holder.score1.setTextAppearance(mCtx, R.style.Not_Bold);
                    holder.score2.setTextAppearance(mCtx, R.style.Bold);
                    holder.score1.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    holder.score2.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                    if (currentApiVersion < 16) {
                        holder.score1.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        holder.score2.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.matchlive));
                    } else {
                        holder.score1.setBackground(mCtx.getResources().getDrawable(R.drawable.matchlive));
                        holder.score2.setBackground(mCtx.getResources().getDrawable(R.drawable.matchlive));
                    }
                }
                // Only statuses "2", "3" and "5" write a period label. Any other live status
                // leaves recentDate holding whatever text the recycled view already had.
                if (thismatch.getStatus().equals("2")) {
                    holder.recentDate.setText("FIRST HALF");
                }
                if (thismatch.getStatus().equals("3")) {
                    holder.recentDate.setText("SECOND HALF");
                }
                if (thismatch.getStatus().equals("5")) {
                    holder.recentDate.setText("HALF TIME");
                }
            } else if (thismatch.isToday()) {
                // Today's matches show the localized "today" string instead of a weekday and date,
                // together with the kickoff time.
                showOnlyNotRecentRel(holder);
                holder.date.setText(todayLabel);
                holder.time.setText(time.toString());
            } else {
                // Matches further ahead show a weekday and day of month only when the weekend is
                // confirmed ("1"), and the kickoff time only when the kickoff is confirmed ("1").
                // Otherwise each field reads TBC.
                showOnlyNotRecentRel(holder);
                String[] days = mCtx.getResources().getStringArray(R.array.days_abbr);
                // Both confirmation getters must return non-null strings, because equals is called
                // on them directly.
                if (!thismatch.getWeekend_confirm().equals("1")) {
                    holder.date.setText("TBC");
                }
                if (thismatch.getKickoff_confirm().equals("1")) {
                    holder.time.setText(time.toString());
                } else {
                    holder.time.setText("TBC");
                }
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
                // reads the abbreviations array with Sunday at index 0.
                String day_name = days[kickoff.get(Calendar.DAY_OF_WEEK) - 1];

                int day = kickoff.get(Calendar.DAY_OF_MONTH);
                // an unconfirmed weekend keeps its "TBC" label
                if (thismatch.getWeekend_confirm().equals("1")) {
                    holder.date.setText(day_name + " " + day);
                }
                holder.recentDate.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                holder.time.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
            }
        }

        // Builds the popular-vote line as "<first three letters of the team> <band> pts". For
        // example, code "2" with a left team named "Harbour" gives "HAR 5-9 pts". Codes other than
        // 1–8 give an empty band, which produces "XXX  pts".
        if (thismatch.getPopular_vote() != null) {
            TempLeftvote = thismatch.getPopular_vote().equals("1") ? "1-4" : "";
            if (thismatch.getPopular_vote().equals("2")) {
                TempLeftvote = "5-9";
            }
            if (thismatch.getPopular_vote().equals("3")) {
                TempLeftvote = "10-14";
            }
            if (thismatch.getPopular_vote().equals("4")) {
                TempLeftvote = "15+";
            }
            if (thismatch.getPopular_vote().equals("5")) {
                TempLeftvote = "1-4";
            }
            if (thismatch.getPopular_vote().equals("6")) {
                TempLeftvote = "5-9";
            }
            if (thismatch.getPopular_vote().equals("7")) {
                TempLeftvote = "10-14";
            }
            if (thismatch.getPopular_vote().equals("8")) {
                TempLeftvote = "15+";
            }
            // Codes 1–4 take team 1's name and every other code, including unknown ones, takes
            // team 2's. The name is cut to three characters and upper-cased using the default
            // locale.
            String teamshort_name = "";
            if (thismatch.getPopular_vote() != null) {
                if (thismatch.getPopular_vote().equals("1") || thismatch.getPopular_vote().equals("2") ||
                        thismatch.getPopular_vote().equals("3") || thismatch.getPopular_vote().equals("4")) {
                    teamshort_name = thismatch.getTeam1_name();
                } else {
                    teamshort_name = thismatch.getTeam2_name();
                }
                if (teamshort_name.length() > 3) {
                    teamshort_name = teamshort_name.substring(0, 3);
                }
                teamshort_name = teamshort_name.toUpperCase(Locale.getDefault());
            }
            holder.popVotes.setText(teamshort_name + " " + TempLeftvote + " pts");
        }

        // Each form result becomes a font tag with one colour when the letter is "w" (upper or
        // lower case) and another colour for any other letter. Html.fromHtml then turns the joined
        // tags into styled text for the form label.
        StringBuilder leftForm=new StringBuilder(),rightForm = new StringBuilder();
        if (thismatch.getTeam1Form().length > 0) {
            for (int team1 = 0; team1 < thismatch.getTeam1Form().length; team1++) {
                if(thismatch.getTeam1Form()[team1].equalsIgnoreCase("w")){
                    leftForm.append("<font color=#72DF36>" + thismatch.getTeam1Form()[team1] + "</font>");
                }else {
                    leftForm.append("<font color=#E58075>" + thismatch.getTeam1Form()[team1] + "</font>");
                }
            }
        }

        if (thismatch.getTeam2Form().length > 0) {
            for (int team2 = 0; team2 < thismatch.getTeam2Form().length; team2++) {
                String t2 = thismatch.getTeam2Form()[team2];
                if(t2.equalsIgnoreCase("w")){
                    rightForm.append("<font color=#72DF36>" + t2 + "</font>");
                }else {
                    rightForm.append("<font color=#E58075>" + t2 + "</font>");
                }
            }
        }

        // Form text is set only when that team has entries; with an empty array the label keeps
        // its previous text.
        if (thismatch.getTeam1Form().length > 0) {
            holder.leftFrom.setText(Html.fromHtml(leftForm.toString()));
        }
        if (thismatch.getTeam2Form().length > 0) {
            holder.rightForm.setText(Html.fromHtml(rightForm.toString()));
        }

        // The form area shows when at least one team has form. The divider line below it also
        // needs a popular vote, so it is shown only when both exist.
        if (thismatch.getTeam1Form().length > 0 ||
                thismatch.getTeam2Form().length > 0) {

            holder.topFormRel.setVisibility(View.VISIBLE);
            if (thismatch.getPopular_vote() != null) {
                holder.formLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.topFormRel.setVisibility(View.GONE);
        }
        // The popular-vote strip is shown whenever a popular vote exists, whether or not any form
        // data is present.
        if (thismatch.getPopular_vote() != null) {
            holder.btmFormRel.setVisibility(View.VISIBLE);
        } else {
            holder.btmFormRel.setVisibility(View.GONE);
        }


        // The last row gets 180 px of bottom padding so it can scroll clear of anything overlaying
        // the bottom of the list. Every other row is reset to 20, because a recycled view may have
        // been the last row before.
        if (position == getCount() - 1) {
            convertView.setPadding(20, 20, 20, 180);
        } else {
            convertView.setPadding(20, 20, 20, 20);
        }

        // Storing the match id in the holder lets onClick find this row's match through
        // match_hash, so the click works even after the view is recycled.
        holder.tag = thismatch.getId();
        convertView.setOnClickListener(this);

        return convertView;
    }

    /**
     * Recent layout: the scores and the date line are shown and the kickoff time is hidden. The
     * date view's visibility is not touched here.
     */
    private void showOnlyRecentRel(ViewHolder holder) {
        holder.score1.setVisibility(View.VISIBLE);
        holder.score2.setVisibility(View.VISIBLE);
        holder.recentDate.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.GONE);
    }

    /**
     * Upcoming layout: the scores and the recent-date line are hidden, and the date and time are
     * shown.
     */
    private void showOnlyNotRecentRel(ViewHolder holder) {
        holder.recentDate.setVisibility(View.GONE);
        holder.score1.setVisibility(View.GONE);
        holder.score2.setVisibility(View.GONE);
        holder.date.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
    }

    /**
     * Live layout: sets the same visibilities as the recent layout, with the status line shown in
     * place of the kickoff time.
     */
    private void showlivematch(ViewHolder holder) {
        holder.score1.setVisibility(View.VISIBLE);
        holder.score2.setVisibility(View.VISIBLE);
        holder.recentDate.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.GONE);
    }

    /**
     * Status must be non-null. "4" gives the recent-match background colour and any other value
     * gives white.
     */
    private int getMatchBgId(String status) {
        if (status.equals("4")) // recent match;
        {
            return R.color.recentmatch;
        } else {
            return R.color.sysWhite;
        }
    }

    /**
     * Builds the section header from the league name and the round. The header library asks for
     * this view by position, so the text comes from that row's match.
     */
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
        // "N/A" stays when either database lookup throws.
        String league_short_name = "N/A";
        try {
            league_short_name = mDb.getLeagueShortName(matches[position].getLeagueId());
            // The database can return the literal text "null" for a missing short name, and in
            // that case the full league name is used instead. An empty short name is kept as it
            // is.
            if (league_short_name.equals(new String("null"))) {
                league_short_name = mDb.getLeagueName(matches[position].getLeagueId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String headerstring = matches[position].getPredictorHeaderStr(mCtx);

        // Trailing whitespace is stripped before parsing, so "12  " parses as 12. A header string
        // that is not a number throws NumberFormatException out of this method.
        int round = Integer.parseInt(headerstring.replaceAll("\\s+$", ""));

        // Rounds 41, 42 and 43 and round 0 get named stage labels. Any other round shows "round"
        // followed by the unstripped header string.
        if (round == 41) {
            holder.text.setText(league_short_name + " Quarter Final");
        } else if (round == 42) {
            holder.text.setText(league_short_name + " Semi Final");
        } else if (round == 43) {
            holder.text.setText(league_short_name + " Final");
        } else if (round == 0) {
            holder.text.setText(league_short_name + " Bronze Final");
        } else {
            holder.text.setText(league_short_name + " round " + headerstring);
        }
        return convertView;
    }

    /**
     * Rows whose matches return the same header id share one header.
     */
    @Override
    public long getHeaderId(int position) {
        return matches[position].getPredictorHeaderId();
    }

    /**
     * Caches the row's child views so getView and updateview can restyle them without searching
     * the view tree again.
     */
    private static class ViewHolder {
        TextView team1;
        TextView team2;
        ImageView team1icon;
        ImageView team2icon;
        TextView score1;
        TextView score2;
        TextView date;
        TextView time;
        TextView recentDate;
        ImageView team1_fav;
        ImageView team2_fav;
        LinearLayout backRel;
        /**
         * Id of the match this row was last bound to; onClick uses it as the key into match_hash.
         */
        String tag;
        VerticalTextView leftvote;
        VerticalTextView rightvote;
        RelativeLayout leftVoteRel;
        RelativeLayout rightVoteRel;
        TextView leftFrom;
        TextView rightForm;
        TextView popVotes;
        LinearLayout formLine;
        LinearLayout topFormRel;
        RelativeLayout btmFormRel;

    }

    /**
     * Holds the header title view so a recycled header only needs its text reset.
     */
    private static class HeaderViewHolder {
        TextView text;
    }

    /**
     * Row tap. A logged-in user gets an alert for a match using team id "370", the vote dialog for
     * a future match, and the past-match alert otherwise. A user who is not logged in either has
     * the flag switched on when a Facebook session exists or is sent to the login screen. After
     * the flag is switched on, the dialog opens only on the next tap.
     */
    @Override
    public void onClick(View v) {
        // The tapped view is the row itself, whose tag getView set to its ViewHolder, so the cast
        // and the id lookup both rely on getView having bound this view.
        String tag_match_id = ((ViewHolder) v.getTag()).tag;
        final MatchPredictor thismatch = match_hash.get(tag_match_id);
        final ViewHolder holder = (ViewHolder) v.getTag();
        // If no match matches the tag id, thismatch is null and the calls below throw.
        if (loggedin) {
            if (thismatch.getTeam1Id().equals("370") || thismatch.getTeam2Id().equals("370")) {
                NoVoteforUnconfirmedMatch();
            } else {
                if (thismatch.isFutureMatch()) {
                    makevote(thismatch, holder);
                } else {
                    NoVoteforPastMatch();
                }
            }
        } else {
            // The login state is checked again only here, and this tap only updates the flag; no
            // dialog opens on it.
            FacebookHelper facebook = FacebookHelper.getInstance();
            if (facebook.isFacebookLogged()) {
                loggedin = true;
            } else {
                loggedin = false;
                login();
            }
        }
    }

    /**
     * Shown when a vote is attempted after kickoff, and also when the server rejects a vote. The
     * alert has only a dismiss button.
     */
    public void NoVoteforPastMatch() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mCtx);
        alertDialog.setTitle("Error");
        alertDialog.setMessage("Sorry: Match predictions can only be made before Kick off!");
        alertDialog.setNegativeButton(mCtx.getResources().getString(R.string.dismiss),
                (dialog, which) -> dialog.dismiss());

        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Blocks voting while either team still uses id "370".
     */
    public void NoVoteforUnconfirmedMatch() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mCtx);
        alertDialog.setTitle("Error");
        alertDialog.setMessage("Sorry: Match predictions can not be made until the game is confirmed");
        alertDialog.setNegativeButton(mCtx.getResources().getString(R.string.dismiss),
                (dialog, which) -> dialog.dismiss());

        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Opens the vote dialog with eight band buttons: 1–4 for the left team and 5–8 for the right.
     * Each press records the code in the vote field and in the match's stored pick, and highlights
     * only that button. Confirming sends the vote only if it is non-zero. Dismissing closes the
     * dialog without sending, but any pick already pressed stays written to the match object.
     */
    public void makevote(final MatchPredictor match, final ViewHolder holder) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mCtx);
        // Reset before any stored pick is replayed, so a value left over from an earlier dialog
        // cannot be sent for this match.
        vote = 0;

        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.predictor_cal_vote, null);

        TextView team1name = (TextView) dialoglayout.findViewById(R.id.voteteam1name);
        TextView team2name = (TextView) dialoglayout.findViewById(R.id.voteteam2name);

        final Button button1 = (Button) dialoglayout.findViewById(R.id.votebutton1);
        final Button button2 = (Button) dialoglayout.findViewById(R.id.votebutton2);
        final Button button3 = (Button) dialoglayout.findViewById(R.id.votebutton3);
        final Button button4 = (Button) dialoglayout.findViewById(R.id.votebutton4);
        final Button button5 = (Button) dialoglayout.findViewById(R.id.votebutton5);
        final Button button6 = (Button) dialoglayout.findViewById(R.id.votebutton6);
        final Button button7 = (Button) dialoglayout.findViewById(R.id.votebutton7);
        final Button button8 = (Button) dialoglayout.findViewById(R.id.votebutton8);
        Button match_details = (Button) dialoglayout.findViewById(R.id.voteMatchdelails);

        final int sdk = android.os.Build.VERSION.SDK_INT;
        // The array is shared by all eight listeners so each press can repaint every button. The
        // pressed button gets the selected drawable and white text, and the others go back to the
        // plain drawable and black text.
        final Button[] btnarray = {button1, button2, button3, button4, button5, button6, button7, button8};

        // The eight listeners differ only in the code they record and the button they highlight; 5
        // and 6 use anonymous classes and behave the same as the lambdas.
        button1.setOnClickListener(v -> {
            vote = 1;
            match.setPselect(Integer.toString(vote));

            for (int i = 0; i < btnarray.length; i++) {
                if (btnarray[i] == button1) {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

                } else {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                }
            }
        });

        button2.setOnClickListener(v -> {
            vote = 2;
            match.setPselect(Integer.toString(vote));

            for (int i = 0; i < btnarray.length; i++) {
                if (btnarray[i] == button2) {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

                } else {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                }
            }
        });

        button3.setOnClickListener(v -> {
            vote = 3;
            match.setPselect(Integer.toString(vote));

            for (int i = 0; i < btnarray.length; i++) {

                if (btnarray[i] == button3) {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                } else {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                }

            }

        });
        button4.setOnClickListener(v -> {
            vote = 4;
            match.setPselect(Integer.toString(vote));

            for (int i = 0; i < btnarray.length; i++) {

                if (btnarray[i] == button4) {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
                } else {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                }

            }

        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote = 5;
                match.setPselect(Integer.toString(vote));

                for (int i = 0; i < btnarray.length; i++) {
                    if (btnarray[i] == button5) {
                        if (sdk < 16) {
                            btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                        } else {
                            btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                        }
                        btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

                    } else {
                        if (sdk < 16) {
                            btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbutton));
                        } else {
                            btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbutton));
                        }
                        btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    }
                }
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vote = 6;
                match.setPselect(Integer.toString(vote));

                for (int i = 0; i < btnarray.length; i++) {
                    if (btnarray[i] == button6) {
                        if (sdk < 16) {
                            btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                        } else {
                            btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                        }
                        btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

                    } else {
                        if (sdk < 16) {
                            btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbutton));
                        } else {
                            btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbutton));
                        }
                        btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                    }
                }
            }
        });

        button7.setOnClickListener(v -> {
            vote = 7;
            match.setPselect(Integer.toString(vote));

            for (int i = 0; i < btnarray.length; i++) {
                if (btnarray[i] == button7) {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

                } else {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                }
            }
        });

        button8.setOnClickListener(v -> {
            vote = 8;
            match.setPselect(Integer.toString(vote));

            for (int i = 0; i < btnarray.length; i++) {
                if (btnarray[i] == button8) {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbuttonselect));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysWhite));

                } else {
                    if (sdk < 16) {
                        btnarray[i].setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    } else {
                        btnarray[i].setBackground(mCtx.getResources().getDrawable(R.drawable.playbutton));
                    }
                    btnarray[i].setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
                }
            }
        });

        // Replaying the stored pick through performClick paints the highlight and sets vote to
        // that pick. If the dialog is then confirmed untouched, the same value is sent again. With
        // no stored pick, vote stays 0 until a button is pressed.
        if (match.getPselect() != null) {
            String stringvote = match.getPselect();
            if (stringvote.equals("1")) {
                button1.performClick();
            }
            if (stringvote.equals("2")) {
                button2.performClick();
            }
            if (stringvote.equals("3")) {
                button3.performClick();
            }
            if (stringvote.equals("4")) {
                button4.performClick();
            }
            if (stringvote.equals("5")) {
                button5.performClick();
            }
            if (stringvote.equals("6")) {
                button6.performClick();
            }
            if (stringvote.equals("7")) {
                button7.performClick();
            }
            if (stringvote.equals("8")) {
                button8.performClick();
            }

        }

        // Opens the match details screen with the match's id, status, kickoff, scores, league and
        // group. It can be used without voting.
        match_details.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, MatchTabsActivity.class);
            intent.putExtra("id", match.getId());
            intent.putExtra("status", match.getStatus());
            intent.putExtra("kickoff", match.getKickoffUnix());
            intent.putExtra("future_match", match.isFutureMatch());
            intent.putExtra("team1_id", match.getTeam1Id());
            intent.putExtra("team2_id", match.getTeam2Id());
            intent.putExtra("team1_score", match.getTeam1Score());
            intent.putExtra("team2_score", match.getTeam2Score());
            intent.putExtra("league_id", match.getLeagueId());
            intent.putExtra("status", match.getStatus());
            intent.putExtra("league_group_id", match.getLeague_group_id());
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });


        // Same short-name fallback and 12-character truncation as the list rows, but without a try
        // block, so a database exception here escapes from makevote.
        String team1_name = mDb.getTeamShortName(match.getTeam1Id());
        String team2_name = mDb.getTeamShortName(match.getTeam2Id());


        if (team1_name.length() <= 0) {
            team1_name = mDb.getTeamName(match.getTeam1Id());
        }
        if (team2_name.length() <= 0) {
            team2_name = mDb.getTeamName(match.getTeam2Id());
        }

        if (team1_name.length() > 12) {
            team1name.setText(team1_name.substring(0, 11) + "...");
        } else {
            team1name.setText(team1_name);
        }
        if (team2_name.length() > 12) {
            team2name.setText(team2_name.substring(0, 11) + "...");
        } else {
            team2name.setText(team2_name);
        }
        if (match.getTeam1Id().equals("370")) {
            team2name.setText("TBC");
        }
        if (match.getTeam2Id().equals("370")) {
            team2name.setText("TBC");
        }

        // The builder is used to show the dialog, so the separate create() call below does not
        // affect what appears on screen.
        alertDialogBuilder.setView(dialoglayout);
        alertDialogBuilder.setNegativeButton(mCtx.getResources().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.dismiss();
            }
        });
        // The dialog closes before the network call starts; the progress dialog in
        // sendVoteToServer then covers the wait.
        alertDialogBuilder.setPositiveButton(mCtx.getResources().getString(R.string.votebtn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A vote of 0 means no button was pressed and no stored pick was replayed, so
                // nothing is sent.
                if (vote != 0) {
                    sendVoteToServer(match, holder);
                }
            }


        });
// create alert dialog
        alertDialogBuilder.create();
// show it
        alertDialogBuilder.show();
    }

    /**
     * Posts the current vote for one match while showing a progress dialog that cannot be
     * cancelled. The response decides whether the tapped row is repainted or the past-match alert
     * appears. A transport error shows a toast. A response that fails to parse only prints its
     * exception.
     */
    private void sendVoteToServer(final MatchPredictor match, final ViewHolder holder) {
        final ProgressDialog dialog = new ProgressDialog(mCtx);

        dialog.setTitle("Processing...");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        // Both response callbacks dismiss this dialog.
        dialog.show();
        PostWithVolley mPost = new PostWithVolley();

        // Runs after the request completes. The vote field and the holder are read at that moment,
        // so they reflect whatever they hold when the reply arrives, not necessarily their values
        // when the request was sent.
        VolleyPostResponseListener mListener = new VolleyPostResponseListener() {
            @Override
            public void requestCompleted(String response) {
                dialog.dismiss();
                try {
                    JSONTokener jtParser = new JSONTokener(response);
                    JSONObject json = new JSONObject(jtParser);
                    // The body must be a JSON object with a boolean "result". A missing key
                    // throws, and the exception is only printed, so the row stays unchanged.
                    boolean result = json.getBoolean("result");
                    if (result) {
                        updateview(holder);
                    } else {
                        NoVoteforPastMatch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(mCtx, "Vote could not be sent. Please try again.", Toast.LENGTH_SHORT).show();
            }
        };

        // The OpenUDID device id serves as the token. It goes both in the query string and in the
        // form body.
        String token = OpenUDID_manager.getOpenUDID();
        String url = "https://www.scores-app.example/api/league/predict/" + match.getLeagueId() + "?token=" + token;
        try {
            Map<String, String> params = new HashMap<>();
            JSONObject data = new JSONObject();
            // The body's "data" field is a JSON object that maps the match id to the vote code as
            // a string, for example {"<match id>":"3"}.
            data.put(match.getId(), Integer.toString(vote));
            params.put("token", token);
            params.put("data", data.toString());
            mPost.SendPost(mCtx, url, params, mListener);
        } catch (Exception e) {
            Log.d("VolleyPost", "post vote error: " + e.toString());
        }

    }

    /**
     * Repaints only the vote panels of the given holder from the current vote field. It uses the
     * same band labels as getView, with the chosen side turned green and the other side white. The
     * text colours are left as they are.
     */
    public void updateview(ViewHolder holder) {
        String stringvote = Integer.toString(vote);
        String TempLeftvote;

        // As in getView, codes 1 and 5, 2 and 6, 3 and 7, and 4 and 8 share a label; only the side
        // differs.
        TempLeftvote = stringvote.equals("1") ? "1-4" : null;
        if (stringvote.equals("2")) {
            TempLeftvote = "5-9";
        }
        if (stringvote.equals("3")) {
            TempLeftvote = "10-14";
        }
        if (stringvote.equals("4")) {
            TempLeftvote = "15+";
        }
        if (stringvote.equals("5")) {
            TempLeftvote = "1-4";
        }
        if (stringvote.equals("6")) {
            TempLeftvote = "5-9";
        }
        if (stringvote.equals("7")) {
            TempLeftvote = "10-14";
        }
        if (stringvote.equals("8")) {
            TempLeftvote = "15+";
        }
        // Only the chosen side's label text is set; the other panel keeps its text and is painted
        // white.
        if (stringvote.equals("1") || stringvote.equals("2") || stringvote.equals("3") || stringvote.equals("4")) {
            holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
            holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
            holder.leftvote.setText(TempLeftvote);
        } else if (stringvote.equals("5") || stringvote.equals("6") || stringvote.equals("7") || stringvote.equals("8")) {
            holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.greenback));
            holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
            holder.rightvote.setText(TempLeftvote);
        } else {
            // A vote of 0 or any code outside 1–8 clears both panels to white without changing
            // either text.
            holder.leftVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));
            holder.rightVoteRel.setBackgroundColor(mCtx.getResources().getColor(R.color.sysWhite));

        }
    }

    /**
     * Opens the Facebook login screen with an empty "comment" extra. FLAG_ACTIVITY_NEW_TASK is set
     * because the adapter's context may not be an Activity.
     */
    public void login() {
        Intent intent2 = new Intent(mCtx, FaceBookLoginActivity.class);
        intent2.putExtra("comment", "");
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent2);
    }
}
