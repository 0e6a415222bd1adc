/*
 * Binds a two-column match squad list, pairing squad1 on the left with squad2 on the right at the
 * same row index, and handles taps on player rows. getView fills each recycled row with names from
 * a player-name map that is loaded from the database when the adapter is built. It also sets a
 * position label, section headers and a referee row whose index depends on type. onClick reads the
 * match status and the premium state, then opens the player screen, a live stats dialog or an
 * upgrade sheet. Callers must set status, team names, colours and matchId through the setters
 * before rows are tapped, because the tap paths read those fields directly.
 */
package com.norvilor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.activity.ProVersionActivity;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.model.Player;
import com.norvilor.utility.URCustomLibrary;
import com.norvilor.utility.WebViewZoom;

import java.util.HashMap;

/**
 * The adapter registers itself as the click listener of the player rows, so one onClick serves
 * both columns and tells them apart by view id.
 */
public class MatchSquadLVAdapter extends ArrayAdapter<Player> implements OnClickListener {
    /**
     * Left-hand players are passed to the superclass, so the length of this array sets the number
     * of list rows.
     */
    private Player[] squad1;
    /**
     * Right-hand players are indexed by the same row position; rows past the end of this array
     * leave the right column empty.
     */
    private Player[] squad2;
    private Context mCtx;
    /**
     * Referee full name; the literal string "null" means no referee and blanks the referee row.
     */
    private String ref_name;
    /**
     * type "4" selects the shorter layout, with substitutes from row 7 and the referee on row 12;
     * any other value puts substitutes from row 15 and the referee on row 23. status must hold an
     * integer string before any tap, because onClick parses it.
     */
    private String type, status;
    /**
     * team_name is overwritten on each tap with team1_name or team2_name and feeds the share text.
     */
    private String team_name, team1_name, team2_name;
    /**
     * These colour strings are parsed with Color.parseColor outside any try block, so they must be
     * valid colour strings when a stats dialog opens.
     */
    private String team1_colour1, team1_colour2, team2_colour1, team2_colour2;
    /**
     * first_name and sur_name are set when a stats dialog is built and read later by that dialog's
     * share button.
     */
    private String matchId, first_name, sur_name;
    private boolean showLive;
    private MatchTabsActivity activity;
    private DisplayImageOptions dialogOption;
    private boolean blockViewShowing;
    /**
     * The map is static, so all instances share it, and each constructor that loads it
     * successfully replaces it. Keys are player ids and values are full names whose words are
     * separated by spaces.
     */
    private static HashMap<String, String> player_names_hash;
    private PreferenceHelper preferenceHelper;

    /**
     * ref_name and type must not be null, because getView compares both with string literals.
     * blockViewShowing sets whether taps start out ignored.
     */
    public MatchSquadLVAdapter(Context mCtx, Player[] squad1, Player[] squad2, String ref_name, String type, MatchTabsActivity activity, boolean blockViewShowing) {
        super(mCtx, R.layout.match_team_item, squad1);
        this.mCtx = mCtx;
        this.squad1 = squad1;
        this.squad2 = squad2;
        this.ref_name = ref_name;
        this.type = type;
        this.activity = activity;
        this.blockViewShowing = blockViewShowing;

        preferenceHelper = new PreferenceHelper(mCtx);

        DataBaseHelper dataBaseHelper = new DataBaseHelper(mCtx);
        // If the load throws, the exception is swallowed and the static map keeps its earlier
        // value, which is null if no instance has loaded it yet.
        try {
            player_names_hash = dataBaseHelper.getPlayerNameHashmap();
            dataBaseHelper.close();
        } catch (Exception e) {

        }

        // The width of the mask drawable becomes the corner radius for the dialog's role image, so
        // the rounding scales with that drawable.
        Bitmap bm = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.tsmask);
        int roundPx = bm.getWidth();
        dialogOption = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(roundPx))
                .build();
    }

    /**
     * While this is true, onClick returns at once, so rows still render but taps do nothing.
     */
    public void updateBlock(boolean block) {
        blockViewShowing = block;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById; each side
     * has two tappable table rows.
     */
    public static class ViewHolder {
        ImageView player1_icon, player2_icon;
        TextView player_positions, player1_forename, player1_surname, player2_forename, player2_surname, title;
        TableRow left_player1, right_player1, left_player2, right_player2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Positions past either array give null, which later hides that side's photo, blanks its
        // names and removes its tap listeners.
        Player p1 = (position < squad1.length) ? squad1[position] : null;
        Player p2 = (position < squad2.length) ? squad2[position] : null;
        String player_icon1 = null;
        String player_icon2 = null;

        // A row is inflated only when no recycled view is passed in. Otherwise the holder stored
        // in its tag is reused, and every field below must be reset because the view still shows
        // the previous row's data.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.match_team_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.player1_icon = (ImageView) view.findViewById(R.id.player_image_left);
            viewHolder.player2_icon = (ImageView) view.findViewById(R.id.player_image_right);

            viewHolder.player1_forename = (TextView) view.findViewById(R.id.player_forename_left);
            viewHolder.player1_surname = (TextView) view.findViewById(R.id.player_surname_left);
            viewHolder.player2_forename = (TextView) view.findViewById(R.id.player_forename_right);
            viewHolder.player2_surname = (TextView) view.findViewById(R.id.player_surename_right);

            viewHolder.player_positions = (TextView) view.findViewById(R.id.player_position_character);
            viewHolder.left_player1 = (TableRow) view.findViewById(R.id.match_team_item_left1);
            viewHolder.left_player2 = (TableRow) view.findViewById(R.id.match_team_item_left2);
            viewHolder.right_player1 = (TableRow) view.findViewById(R.id.match_team_item_right1);
            viewHolder.right_player2 = (TableRow) view.findViewById(R.id.match_team_item_right2);
            viewHolder.title = (TextView) view.findViewById(R.id.match_squad_header_titles);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All data binding sits in one try, so an exception stops binding the rest of this row,
        // prints the trace and still returns the view.
        try {

            if (p1 != null) {
                player_icon1 = getPlayerImageUrl(p1);
            }

            if (p2 != null) {
                player_icon2 = getPlayerImageUrl(p2);
            }

            // The referee row shows two fixed drawable images instead of player photos. Position
            // 23 matches this branch for any type.
            if ((type.equals("4") && position == 12)) {
                ImageLoader.getInstance().displayImage("drawable://2131231303", viewHolder.player1_icon);
                ImageLoader.getInstance().displayImage("drawable://2131230863", viewHolder.player2_icon);
            } else if (position == 23) {
                ImageLoader.getInstance().displayImage("drawable://2131231303", viewHolder.player1_icon);
                ImageLoader.getInstance().displayImage("drawable://2131230863", viewHolder.player2_icon);
            } else {
                // Photos load only for present players; the side with no player is hidden further
                // down instead.
                if (player_icon1 != null) {
                    ImageLoader.getInstance().displayImage(player_icon1, viewHolder.player1_icon, URCustomLibrary.getInstance().imageDisplayOptions(1));
                }
                if (player_icon2 != null) {
                    ImageLoader.getInstance().displayImage(player_icon2, viewHolder.player2_icon, URCustomLibrary.getInstance().imageDisplayOptions(1));
                }
            }

            // Names come from the map by player id. The first space-separated word becomes the
            // forename and the rest, each word followed by a space, becomes the surname. For "Sam
            // Lee Hart" that gives "Sam" and "Lee Hart " with a trailing space. An id missing from
            // the map leaves "N/A".
            String forename = "N/A";
            String surname = "N/A";
            String position_nr;
            if (p1 != null) {
                if (player_names_hash.containsKey(p1.getPlayer_id())) {
                    String[] name_arr = player_names_hash.get(p1.getPlayer_id()).split(" ");
                    forename = name_arr[0];
                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i < name_arr.length; i++) {
                        sb.append(name_arr[i]).append(' ');
                    }
                    surname = sb.toString();
                }
            }

            // The right-hand player's name is split the same way as the left-hand one.
            String forename_right = "N/A";
            String surname_right = "N/A";
            if (p2 != null) {
                if (player_names_hash.containsKey(p2.getPlayer_id())) {
                    String[] name_arr = player_names_hash.get(p2.getPlayer_id()).split(" ");
                    forename_right = name_arr[0];
                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i < name_arr.length; i++) {
                        sb.append(name_arr[i]).append(' ');
                    }
                    surname_right = sb.toString();
                }
            }

            viewHolder.player1_forename.setText(forename);
            viewHolder.player1_surname.setText(surname);

            viewHolder.player2_forename.setText(forename_right);
            viewHolder.player2_surname.setText(surname_right);


            // rep_val is the referee row index, used both for the "Referee" header and for the
            // referee binding at the end.
            int rep_val;
            if (type.equals("4")) {
                rep_val = 12;
            } else {
                rep_val = 23;
            }

            // Rows are numbered from 1, and substitute rows show "S" instead. For type "4", row 6
            // shows "7" and row 7 shows "S" with the "substitutes" header; for other types the
            // switch happens at row 15.
            position_nr = Integer.toString(position + 1);
            if (type.equals("4")) {
                if (position >= 7) {
                    position_nr = "S";
                }

                // The header is set or hidden on every row because a recycled row may still show a
                // header from its previous use.
                if (position == 7) {
                    viewHolder.title.setText("substitutes");
                    viewHolder.title.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.title.setVisibility(View.GONE);
                }

            } else {
                if (position >= 15) {
                    position_nr = "S";
                }

                if (position == 15) {
                    viewHolder.title.setText("substitutes");
                    viewHolder.title.setVisibility(View.VISIBLE);
                } else if (position == rep_val) {
                    viewHolder.title.setText("Referee");
                    viewHolder.title.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.title.setVisibility(View.GONE);
                }

            }

            viewHolder.player_positions.setText(position_nr);

            // The player id is stored as the tag of both tappable rows on that side, and onClick
            // reads it back to find the player.
            if (p1 != null) {
                viewHolder.player1_icon.setVisibility(View.VISIBLE);
                viewHolder.left_player1.setTag(p1.getPlayer_id());
                viewHolder.left_player2.setTag(p1.getPlayer_id());

                viewHolder.left_player1.setOnClickListener(this);
                viewHolder.left_player2.setOnClickListener(this);
            } else {
                // Clearing the text, hiding the photo and removing the listeners undoes anything a
                // recycled row still holds from a player row.
                viewHolder.player1_forename.setText("");
                viewHolder.player1_surname.setText("");
                viewHolder.player1_icon.setVisibility(View.GONE);
                viewHolder.left_player1.setOnClickListener(null);
                viewHolder.left_player2.setOnClickListener(null);
            }

            if (p2 != null) {
                viewHolder.player2_icon.setVisibility(View.VISIBLE);
                viewHolder.right_player1.setTag(p2.getPlayer_id());
                viewHolder.right_player2.setTag(p2.getPlayer_id());

                viewHolder.right_player1.setOnClickListener(this);
                viewHolder.right_player2.setOnClickListener(this);
            } else {
                viewHolder.player2_forename.setText("");
                viewHolder.player2_surname.setText("");
                viewHolder.player2_icon.setVisibility(View.GONE);
                viewHolder.right_player1.setOnClickListener(null);
                viewHolder.right_player2.setOnClickListener(null);
            }

            // the row after the last player shows the referee
            if (position == rep_val) {
                // This runs after the player binding above, so it overrides the position label,
                // names and listeners on the referee row. The referee name is split like player
                // names, so a one-word name gives an empty surname. The right column is blanked
                // and all four listeners are removed, so tapping the referee row does nothing.
                viewHolder.player_positions.setText("R");
                if (!ref_name.equals(new String("null"))) {
                    String[] ref_arr = ref_name.split(" ");
                    if (!ref_arr[0].equals(new String("null"))) {
                        viewHolder.player1_forename.setText(ref_arr[0]);
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i < ref_arr.length; i++) {
                        sb.append(ref_arr[i]).append(' ');
                    }
                    if (!sb.toString().equals(new String("null"))) {
                        viewHolder.player1_surname.setText(sb.toString());
                    }
                    viewHolder.player2_surname.setText("");
                    viewHolder.player2_forename.setText("");
                } else {
                    viewHolder.player1_forename.setText("");
                    viewHolder.player1_surname.setText("");
                    viewHolder.player2_surname.setText("");
                    viewHolder.player2_forename.setText("");
                }
                viewHolder.right_player1.setOnClickListener(null);
                viewHolder.right_player2.setOnClickListener(null);
                viewHolder.left_player1.setOnClickListener(null);
                viewHolder.left_player2.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while blockViewShowing is true; updateBlock switches this.
        if (blockViewShowing) {
            return;
        }

        // Left rows set team_name to team1_name, and any other view id sets it to team2_name; the
        // stats dialog's share text reads it later.
        switch (v.getId()) {
            case R.id.match_team_item_left1:/* home */
            case R.id.match_team_item_left2:
                team_name = team1_name;
                break;
            default:/* away */
                team_name = team2_name;
                break;
        }

        switch (v.getId()) {
            case R.id.match_team_item_left1:
            case R.id.match_team_item_left2:
            case R.id.match_team_item_right1:
            case R.id.match_team_item_right2:
                // status must be an integer string here; a null or non-numeric value makes
                // parseInt throw NumberFormatException, and nothing in this method catches it.
                int s = Integer.parseInt(status);
                boolean isHome = (v.getId() == R.id.match_team_item_left1 || v.getId() == R.id.match_team_item_left2);
                // The tag set in getView holds the player id, and the tapped side decides which
                // squad is searched.
                Player p = (isHome) ? getSelectPlayer(squad1, (String) v.getTag()) : getSelectPlayer(squad2, (String) v.getTag());

                // With status 1, premium users go straight to the player screen and other users
                // see the upgrade sheet. Every other status follows one rule: non-premium users
                // see the upgrade sheet, and premium users see the live stats dialog when the
                // player has match stats and the player screen otherwise.
                if (s == 1) {

                    if (preferenceHelper.checkIfPremium()) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from mCtx even when mCtx
                        // is not an Activity context.
                        Intent inti = new Intent(mCtx, PlayerTabsActivity.class);
                        inti.putExtra("id", (String) v.getTag());
                        inti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(inti);
                    } else {
                        showUpgradeView(p, isHome);
                    }
                } else if (s == 2 || s == 3 || s == 5) {

                    if (!preferenceHelper.checkIfPremium()) {
                        showUpgradeView(p, isHome);
                    } else {
                        if (preferenceHelper.checkIfPremium() && p.getHas_match_stats()) {
                            showPlayerLiveStats(p, isHome);
                        } else {
                            Intent inti = new Intent(mCtx, PlayerTabsActivity.class);
                            inti.putExtra("id", (String) v.getTag());
                            inti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(inti);
                        }
                    }
                } else {

                    if (!preferenceHelper.checkIfPremium()) {
                        showUpgradeView(p, isHome);
                    } else {
                        if (preferenceHelper.checkIfPremium() && p.getHas_match_stats()) {
                            showPlayerLiveStats(p, isHome);
                        } else {
                            Intent inti = new Intent(mCtx, PlayerTabsActivity.class);
                            inti.putExtra("id", (String) v.getTag());
                            inti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(inti);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Scans the array for the first player with a matching id. If none matches, a new Player is
     * returned, so callers get a non-null object.
     */
    private Player getSelectPlayer(Player[] players, String p_id) {
        Player p = new Player();
        for (Player s : players) {
            if (s.getPlayer_id().equals(p_id))
                return s;
        }
        return p;
    }

    /**
     * The row photo address is a fixed base path followed by the player's role id.
     */
    private String getPlayerImageUrl(Player player) {
        return "https://www.matchcenter.example/images/entities/13/5/" + player.getRole_id();
    }

    public String getStatus() {
        return status;
    }

    /**
     * Sets the match status string that onClick parses to choose a branch.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Builds and shows a dialog with a web stats page, the player's name, role image, age, weight
     * and height, over the tapped team's colour gradient. It is created on activity rather than
     * mCtx because a Dialog needs an Activity window.
     */
    private void showPlayerLiveStats(final Player p, boolean isHome) {
        final Dialog player_stat_view = new Dialog(activity, R.style.Theme_Dialog);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        player_stat_view.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        player_stat_view.setContentView(R.layout.player_live_stats);
        TextView player_stat_detail = (TextView) player_stat_view.findViewById(R.id.player_stats_details);
        TextView player_stat_name = (TextView) player_stat_view.findViewById(R.id.player_stats_name);
        ImageView player_stat_image = (ImageView) player_stat_view.findViewById(R.id.play_stats_image);

        WebViewZoom webViewZoom = (WebViewZoom) player_stat_view.findViewById(R.id.player_stat_web);
        Button player_stat_close_button = (Button) player_stat_view.findViewById(R.id.player_stat_close_button);
        Button player_stat_share_button = (Button) player_stat_view.findViewById(R.id.player_stat_share_button);
        Button player_stat_view_full_profile = (Button) player_stat_view.findViewById(R.id.player_stat_view_full_profile);
        LinearLayout player_live_grad = (LinearLayout) player_stat_view.findViewById(R.id.player_live_grad);

        IconDrawable iconDrawableClose = new IconDrawable(mCtx, FontAwesomeIcons.fa_close).colorRes(R.color.sysWhite).sizeDp(30);
        player_stat_close_button.setBackground(iconDrawableClose);

        IconDrawable iconDrawableShare = new IconDrawable(mCtx, FontAwesomeIcons.fa_share_alt).colorRes(R.color.sysWhite).sizeDp(30);
        player_stat_share_button.setBackground(iconDrawableShare);


        // matchId is joined by string concatenation, so if it is not set before a tap, the query
        // carries "null".
        String web_address = "https://m.matchcenter.example/opta/player/league-stats/" + p.getPlayer_id() + "?match_id=" + matchId;
        webViewZoom.getSettings().setJavaScriptEnabled(true);
        // Plugin state is set only below API 18, the level where that setting was deprecated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webViewZoom.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webViewZoom.getSettings().setLoadWithOverviewMode(true);
        webViewZoom.getSettings().setUseWideViewPort(true);
        webViewZoom.getSettings().setDomStorageEnabled(true);
        webViewZoom.loadUrl(web_address);

        String age = "";
        String weight = "";
        String height = "";
        String player_name = "";
        String role_icon;

        // Builds a top-to-bottom gradient from the tapped side's two colours. The parsing sits
        // outside the try below, so a missing or malformed colour throws out of this method before
        // the dialog is shown.
        if (isHome) {
            int[] colors = {Color.parseColor(team1_colour1), Color.parseColor(team1_colour2)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gd.setCornerRadius(0f);
            player_live_grad.setBackground(gd);
        } else {
            int[] colors = {Color.parseColor(team2_colour1), Color.parseColor(team2_colour2)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gd.setCornerRadius(0f);
            player_live_grad.setBackground(gd);
        }

        try {
            // Unlike getView, this keeps only the first two words: "Sam Lee Hart" gives first_name
            // "Sam" and sur_name "Lee", and a one-word name gives an empty sur_name. An id missing
            // from the map leaves the shown name blank and the two fields unchanged.
            if (player_names_hash.containsKey(p.getPlayer_id())) {
                player_name = player_names_hash.get(p.getPlayer_id());
                String[] name_arr = player_name.split(" ");
                first_name = name_arr[0];
                sur_name = name_arr.length > 1 ? name_arr[1] : "";
            }

            player_stat_name.setText(player_name);

            // The dialog image uses the role image path together with the rounded displayer built
            // in the constructor.
            role_icon = getPlayerRoleImageUrl(p);
            ImageLoader.getInstance().displayImage(role_icon, player_stat_image, dialogOption);

            // height is converted to feet and inches
            double height_in_cm = (int) (Double.parseDouble(p.getHeight()) * 100);
            // getHeight is read as metres and truncated to whole centimetres. For "1.80": 180 cm,
            // feet = 180 / 30.48 = 5.9, truncated to 5; inches = 180 / 2.54 − 60 = 10.87,
            // truncated to 10; the result is 5ft10". A parse failure skips the rest of this block,
            // so age and weight are not shown either.
            int feet = (int) (height_in_cm / 30.48);
            int inches = (int) ((height_in_cm / 2.54) - (feet * 12));
            height = feet + "ft" + inches + "\"";

            age = p.getAge();
            weight = p.getWeight();

            // Weight is shown as given, with a kg suffix added.
            player_stat_detail.setText("AGE: " + age + " WEIGHT: " + weight + "kg HEIGHT: " + height);

        } catch (Exception e) {
            e.printStackTrace();
        }


        player_stat_close_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player_stat_view.dismiss();
            }
        });

        // Opens the full player screen without dismissing the dialog.
        player_stat_view_full_profile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inti = new Intent(mCtx, PlayerTabsActivity.class);
                inti.putExtra("id", p.getPlayer_id());
                inti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(inti);
            }
        });

        player_stat_share_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text reads first_name, sur_name and team_name at tap time, so it uses
                // the values set when this dialog was built and by the row tap that opened it.
                String subject_text = "Check out " + first_name + " " + sur_name + " vs. " + team_name + " on @matchcenter app http://www.matchcenter.example/match/_/" + matchId;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Match Center");
                intent.putExtra(Intent.EXTRA_TEXT, subject_text);
                // Opens a chooser with no title, flagged NEW_TASK for the same reason as the other
                // activity starts.
                Intent inti = Intent.createChooser(intent, null);
                inti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(inti);
            }
        });


        // The dialog is shown only after all its views and listeners are wired.
        player_stat_view.show();
    }

    private void showUpgradeView(final Player player, boolean isHome) {
        // The bottom sheet is built on activity so it can attach to that window; showTabBlur
        // before show pairs with hideTabBlur in the close button.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialog);
        bottomSheetDialog.setContentView(R.layout.stats_player_block);

        Button player_block_stat_close_button = (Button) bottomSheetDialog.findViewById(R.id.player_block_stat_close_button);
        Button player_block_upgrade_button = (Button) bottomSheetDialog.findViewById(R.id.player_block_upgrade_button);
        Button player_block_continue = (Button) bottomSheetDialog.findViewById(R.id.player_block_continue);

        player_block_stat_close_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the sheet and removing the blur happen together here.
                bottomSheetDialog.dismiss();
                activity.hideTabBlur();
            }
        });


        player_block_continue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue still opens the player screen, leaving the sheet and the blur in place.
                Intent inti = new Intent(mCtx, PlayerTabsActivity.class);
                inti.putExtra("id", player.getPlayer_id());
                inti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(inti);
            }
        });

        player_block_upgrade_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upgrade opens the pro-version screen, also without dismissing the sheet.
                Intent inti = new Intent(mCtx, ProVersionActivity.class);
                inti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(inti);
            }
        });

        // Because the sheet is not cancelable, back presses and outside taps leave it open; in
        // this code, only the close button dismisses it and removes the blur.
        bottomSheetDialog.setCancelable(false);

        activity.showTabBlur();
        bottomSheetDialog.show();
    }

    /**
     * The role image address uses the same base as getPlayerImageUrl with a different path
     * segment, followed by the role id.
     */
    private String getPlayerRoleImageUrl(Player player) {
        return "https://www.matchcenter.example/images/entities/13/4/" + player.getRole_id();
    }

    public String getMatchId() {
        return matchId;
    }

    /**
     * matchId feeds both the stats page query and the share text.
     */
    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getTeam1_name() {
        return team1_name;
    }

    public void setTeam1_name(String team1_name) {
        this.team1_name = team1_name;
    }

    public String getTeam2_name() {
        return team2_name;
    }

    public void setTeam2_name(String team2_name) {
        this.team2_name = team2_name;
    }

    public String getTeam_name() {
        return team_name;
    }

    /**
     * onClick also writes team_name on every tap, so a value set here lasts only until the next
     * tap.
     */
    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam1_colour1() {
        return team1_colour1;
    }

    /**
     * Colours go through Color.parseColor, so they must be in one of its accepted formats, such as
     * "#RRGGBB".
     */
    public void setTeam1_colour1(String team1_colour1) {
        this.team1_colour1 = team1_colour1;
    }

    public String getTeam1_colour2() {
        return team1_colour2;
    }

    public void setTeam1_colour2(String team1_colour2) {
        this.team1_colour2 = team1_colour2;
    }

    public String getTeam2_colour1() {
        return team2_colour1;
    }

    public void setTeam2_colour1(String team2_colour1) {
        this.team2_colour1 = team2_colour1;
    }

    public String getTeam2_colour2() {
        return team2_colour2;
    }

    public void setTeam2_colour2(String team2_colour2) {
        this.team2_colour2 = team2_colour2;
    }

    public boolean isShowLive() {
        return showLive;
    }

    public void setShowLive(boolean showLive) {
        this.showLive = showLive;
    }
}
