/*
 * Shows fifteen candidate players in five inflated groups of three, lets the user pick one and
 * posts the vote. onCreate wires the views and starts a Volley GET, and its callback passes the
 * JSON object to setuPotyList. That method reads keys "1" to "15", looks up names and nations
 * through mDb, and cuts each flag out of a sprite using offsets from the bundled flags.json. The
 * row listeners share the parallel layouts, firstNames and surName arrays to highlight one choice
 * and store its id in selectedPlayer. The vote button sends only once selectedPlayer is set, and
 * an accepted response opens the final screen and finishes this one.
 */
package com.norvilor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.asynctask.HttpGetJsonFromVolleyHelper;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.PotyHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.helper.URCallBackObject;
import com.norvilor.model.Campaign;
import com.norvilor.model.Flag;
import com.norvilor.model.PlayerOfYear;
import com.norvilor.model.PlayerRole;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlayerOfYearActivity extends BaseSearchActivity implements OnClickListener {
    private HttpGetJsonFromVolleyHelper volleyHelper;
    private Context mCtx;
    private ImageView headerImage;
    private RelativeLayout progressRel;
    private Button vote;
    private TextView headertext;
    /**
     * Five groups of three ids, built from player in setuPotyList.
     */
    private PlayerOfYear[] players;
    private String uuid;
    private PotyHelper potyHelper;
    /**
     * Indexed 0 to 14 in the same order as player, so slot k of layouts, firstNames and surName
     * belongs to player[k].
     */
    private LinearLayout[] layouts;
    /**
     * Ids read from response keys "1" to "15". The same array is sent back in the vote payload.
     */
    private String[] player;
    private TextView[] firstNames;
    private TextView[] surName;
    /**
     * Stays null until a row is tapped, and the vote button does nothing while it is null.
     */
    private String selectedPlayer;
    private String nationid1;
    private String nationid2;
    private String pflag1;
    private String pflag2;
    private Bitmap spriteBitmap;
    private Bitmap scaledSprite;
    private String nationid3;
    private String pflag3;
    private JSONObject flags;
    /**
     * Raw flags.json text, read once in onCreate and parsed again for every group.
     */
    private String flagjson;
    private String token;
    private Context context;
    private DisplayImageOptions defaultOptions;
    private RelativeLayout splashRel;
    private int sdk;
    private LinearLayout lin;
    private RelativeLayout rel;
    private URAdviewHelper adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_player_act_main);

        // The application context is used for helpers, inflation and starting activities, which is
        // why the intents below add FLAG_ACTIVITY_NEW_TASK. Starting an activity from a
        // non-Activity context requires that flag.
        mCtx = SelectPlayerOfYearActivity.this.getApplicationContext();

        progressRel = (RelativeLayout) findViewById(R.id.playerofyear_progress_relst);
        headerImage = (ImageView) findViewById(R.id.playerofyear_header_imagest);
        lin = (LinearLayout) findViewById(R.id.playerofyearlistviewst);
        headertext = (TextView) findViewById(R.id.playeryearheadertextst);
        vote = (Button) findViewById(R.id.voteforteamst);

        rel = (RelativeLayout) findViewById(R.id.poty_btm_rel_team);
        splashRel = (RelativeLayout) findViewById(R.id.potySplash_team);
        uuid = OpenUDID_manager.getOpenUDID();
        // Puts the progress overlay above the list until data arrives. setuPotyList hides it after
        // the first group is added.
        progressRel.bringToFront();
        potyHelper = new PotyHelper(uuid, mCtx);

        Toolbar toolbar = (Toolbar) findViewById(R.id.selectplayertoolbar);
        setSupportActionBar(toolbar);

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("Player of The Tournament");

        // These options apply only to the cover image: voteplayer is shown while loading, for an
        // empty uri and on failure, with a 500 ms fade-in. Player photos use the loader's default
        // options.
        defaultOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .cacheInMemory(true).showImageOnLoading(R.drawable.voteplayer)
                .showImageForEmptyUri(R.drawable.voteplayer)
                .showImageOnFail(R.drawable.voteplayer)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true).build();
        // Cached for updatevoteButton, which needs the API level to choose between
        // setBackgroundDrawable and setBackground.
        sdk = Build.VERSION.SDK_INT;

        headertext.setText("Now pick your player of the tournament");
        vote.setText("Select your Player of The Tournament");
        // Same OpenUDID value as uuid. It is sent as the token query parameter and in the vote
        // form.
        token = OpenUDID_manager.getOpenUDID();
        context = this;

        headerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mCtx, WebViewActivity.class);
                i.putExtra("url", "https://m.sportsapp.example/app/poty");
                i.putExtra("title", "SportsApp");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(i);
            }
        });
        vote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any row is chosen is ignored.
                if (selectedPlayer != null)
                    sendPostDetailsToServer();
            }
        });

        // Sized fifteen to match the player ids. setuPotyList fills the slots three per group.
        layouts = new LinearLayout[15];
        firstNames = new TextView[15];
        surName = new TextView[15];
        // Null if the asset cannot be read. A null here makes every group fail when the JSON is
        // parsed.
        flagjson = loadJSONFromAsset();
        // Only callbackJSONOject does anything. The array and post callbacks are left empty.
        URCallBackObject callback = new URCallBackObject() {

            @Override
            public void callbackJsonArray(JSONArray obj) {

            }

            @Override
            public void callbackPostResult(JSONObject obj) {

            }

            @Override
            public void callbackJSONOject(JSONObject obj) {

                setuPotyList(obj);

            }
        };

        // The round comes from potyHelper and is sent again with the vote.
        String url = "https://www.sportsapp.example/api/poty/selected/?token=" + token + "&round="
                + potyHelper.GetPotyRound();
        volleyHelper = new HttpGetJsonFromVolleyHelper(callback);
        volleyHelper.getJsonOjectWithUrl(url, "poty_team");
        String coverUrl = potyHelper.GetPotyCover2();
        ImageLoader.getInstance().displayImage(coverUrl, headerImage,
                defaultOptions);

        setUpAds();
    }

    /**
     * Looks up the campaign name for this screen, resolves it to a Campaign through
     * CampaignHelper, and lets URAdviewHelper place ads into rel. Any exception is printed and the
     * screen goes on without ads.
     */
    private void setUpAds() {

        try {

            String campaign = URAllCampaigns.getInstance().getPoty();
            JSONArray all = URAllCampaigns.getInstance().getAllCampaigns();
            CampaignHelper helper = new CampaignHelper(mCtx, all);
            Campaign cmp = helper.getCampainObject(campaign);

            adView = new URAdviewHelper(mCtx, cmp, this);
            adView.GetAdsFromHelpler(rel);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null response returns early and leaves the progress overlay showing. Every exception in
     * the body lands in the final catch. Groups already added stay on screen, and groups after the
     * failing step are not built.
     */
    private void setuPotyList(JSONObject jsonPoty) {
        if (jsonPoty == null)
            return;
        player = new String[15];

        try {

            // The sprite is decoded and scaled to 320x890 once per call. All flag crops are taken
            // from scaledSprite.
            spriteBitmap = BitmapFactory.decodeResource(mCtx.getResources(),
                    R.drawable.flagsprite);

            scaledSprite = Bitmap.createScaledBitmap(spriteBitmap, 320, 890,
                    true);

            // Reads keys "1" to "15": i = 0 reads "1" and i = 14 reads "15". A missing key throws
            // JSONException, so no group is built.
            for (int i = 0; i < player.length; i++) {
                player[i] = jsonPoty.getString(Integer
                        .toString((i + 1)));
            }

            // Group g holds player[3g], player[3g+1] and player[3g+2]. For example, group 2 holds
            // player[6] to player[8], which came from keys "7" to "9".
            players = new PlayerOfYear[5];

            players[0] = new PlayerOfYear();
            players[0].setPlayer1(player[0]);
            players[0].setPlayer2(player[1]);
            players[0].setPlayer3(player[2]);

            players[1] = new PlayerOfYear();
            players[1].setPlayer1(player[3]);
            players[1].setPlayer2(player[4]);
            players[1].setPlayer3(player[5]);

            players[2] = new PlayerOfYear();
            players[2].setPlayer1(player[6]);
            players[2].setPlayer2(player[7]);
            players[2].setPlayer3(player[8]);

            players[3] = new PlayerOfYear();
            players[3].setPlayer1(player[9]);
            players[3].setPlayer2(player[10]);
            players[3].setPlayer3(player[11]);

            players[4] = new PlayerOfYear();
            players[4].setPlayer1(player[12]);
            players[4].setPlayer2(player[13]);
            players[4].setPlayer3(player[14]);

            // One inflated row of three selectable players per group
            for (int i = 0; i < players.length; i++) {

                LayoutInflater linflater = (LayoutInflater) mCtx
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated without a parent. The view is attached later by lin.addView.
                View view = linflater.inflate(R.layout.playerofyearnoheader,
                        null);

                final ImageView image1 = (ImageView) view
                        .findViewById(R.id.player1imaget);

                final ImageView image2 = (ImageView) view
                        .findViewById(R.id.player2imaget);

                final ImageView image3 = (ImageView) view
                        .findViewById(R.id.player3imaget);

                final ImageView flagImage1 = (ImageView) view
                        .findViewById(R.id.playerflagn);

                final ImageView flagImage2 = (ImageView) view
                        .findViewById(R.id.playerflag2n);

                final ImageView flagImage3 = (ImageView) view
                        .findViewById(R.id.playerflag3n);

                final TextView forename1 = (TextView) view
                        .findViewById(R.id.player1rolet);

                final TextView forename2 = (TextView) view
                        .findViewById(R.id.player2rolet);

                final TextView forename3 = (TextView) view
                        .findViewById(R.id.player3rolet);

                final TextView surname1 = (TextView) view
                        .findViewById(R.id.player1rolest);

                final TextView surname2 = (TextView) view
                        .findViewById(R.id.player2rolest);

                final TextView surname3 = (TextView) view
                        .findViewById(R.id.player3rolest);

                final LinearLayout row1 = (LinearLayout) view
                        .findViewById(R.id.playerofyearrow1Relt);

                final LinearLayout row2 = (LinearLayout) view
                        .findViewById(R.id.playerofyearrow2Relt);

                final LinearLayout row3 = (LinearLayout) view
                        .findViewById(R.id.playerofyearrow3Relt);

                // Stores this group's views at slots 3*i to 3*i+2, so i = 3 fills slots 9, 10 and
                // 11. The row listeners depend on this alignment with player to find the tapped
                // row and recolour the rest.
                if (i == 0) {

                    layouts[0] = row1;
                    layouts[1] = row2;
                    layouts[2] = row3;

                    firstNames[0] = forename1;
                    firstNames[1] = forename2;
                    firstNames[2] = forename3;

                    surName[0] = surname1;
                    surName[1] = surname2;
                    surName[2] = surname3;

                }
                if (i == 1) {
                    layouts[3] = row1;
                    layouts[4] = row2;
                    layouts[5] = row3;

                    firstNames[3] = forename1;
                    firstNames[4] = forename2;
                    firstNames[5] = forename3;

                    surName[3] = surname1;
                    surName[4] = surname2;
                    surName[5] = surname3;
                }
                if (i == 2) {
                    layouts[6] = row1;
                    layouts[7] = row2;
                    layouts[8] = row3;

                    firstNames[6] = forename1;
                    firstNames[7] = forename2;
                    firstNames[8] = forename3;

                    surName[6] = surname1;
                    surName[7] = surname2;
                    surName[8] = surname3;
                }
                if (i == 3) {
                    layouts[9] = row1;
                    layouts[10] = row2;
                    layouts[11] = row3;

                    firstNames[9] = forename1;
                    firstNames[10] = forename2;
                    firstNames[11] = forename3;

                    surName[9] = surname1;
                    surName[10] = surname2;
                    surName[11] = surname3;
                }
                if (i == 4) {
                    layouts[12] = row1;
                    layouts[13] = row2;
                    layouts[14] = row3;

                    firstNames[12] = forename1;
                    firstNames[13] = forename2;
                    firstNames[14] = forename3;

                    surName[12] = surname1;
                    surName[13] = surname2;
                    surName[14] = surname3;
                }

                // Each photo address is a fixed path prefix followed by the player id.
                String photoUrl1 = "https://www.sportsapp.example/images/entities/1/6/"
                        + players[i].getPlayer1();

                String photoUrl2 = "https://www.sportsapp.example/images/entities/1/6/"
                        + players[i].getPlayer2();

                String photoUrl3 = "https://www.sportsapp.example/images/entities/1/6/"
                        + players[i].getPlayer3();

                // Name parts for each id come from mDb, and their forename and surname fill the
                // two text views.
                PlayerRole playerRole1 = mDb.getPlayerRole(players[i]
                        .getPlayer1());

                PlayerRole playerRole2 = mDb.getPlayerRole(players[i]
                        .getPlayer2());

                PlayerRole playerRole3 = mDb.getPlayerRole(players[i]
                        .getPlayer3());

                forename1.setText(playerRole1.getForname());
                forename2.setText(playerRole2.getForname());
                forename3.setText(playerRole3.getForname());

                surname1.setText(playerRole1.getSurname());
                surname2.setText(playerRole2.getSurname());
                surname3.setText(playerRole3.getSurname());

                // Each player id maps to a nation id and then to a flag code. The code is
                // lower-cased with Locale.ROOT so the key used on flags.json does not depend on
                // the device locale. These fields are overwritten on every pass, so only the last
                // group's values remain afterwards.
                nationid1 = mDb.getPlayerNation(players[i].getPlayer1());
                pflag1 = mDb.getPlayerFlag(nationid1).toLowerCase(
                        Locale.ROOT);

                nationid2 = mDb.getPlayerNation(players[i].getPlayer2());
                pflag2 = mDb.getPlayerFlag(nationid2).toLowerCase(
                        Locale.ROOT);

                nationid3 = mDb.getPlayerNation(players[i].getPlayer3());
                pflag3 = mDb.getPlayerFlag(nationid3).toLowerCase(
                        Locale.ROOT);

                JSONObject main = new JSONObject(flagjson);
                flags = main;

                // Each flag entry is an array whose element 0 is stored as width and element 1 as
                // length. They are used as the x and y of the crop. getJSONArray throws if the
                // code is absent.
                JSONArray flag1 = flags.getJSONArray(pflag1);

                Flag myFlag1 = new Flag();
                myFlag1.setWidth(flag1.getString(0));
                myFlag1.setLength(flag1.getString(1));

                JSONArray flag2 = flags.getJSONArray(pflag2);

                Flag myFlag2 = new Flag();
                myFlag2.setWidth(flag2.getString(0));
                myFlag2.setLength(flag2.getString(1));

                JSONArray flag3 = flags.getJSONArray(pflag3);

                Flag myFlag3 = new Flag();
                myFlag3.setWidth(flag3.getString(0));
                myFlag3.setLength(flag3.getString(1));

                // Offsets are doubled and used as the top-left of a 32x32 crop from the scaled
                // sprite. For example, an entry of "10" and "20" gives x = 20 and y = 40, cropping
                // pixels 20 to 51 by 40 to 71. A crop that passes the 320x890 edge makes
                // createBitmap throw IllegalArgumentException, which the outer catch handles.
                flagImage1.setImageBitmap(Bitmap.createBitmap(scaledSprite,
                        Integer.parseInt(myFlag1.getWidth()) * 2,
                        Integer.parseInt(myFlag1.getLength()) * 2, 32, 32));

                flagImage2.setImageBitmap(Bitmap.createBitmap(scaledSprite,
                        Integer.parseInt(myFlag2.getWidth()) * 2,
                        Integer.parseInt(myFlag2.getLength()) * 2, 32, 32));

                flagImage3.setImageBitmap(Bitmap.createBitmap(scaledSprite,
                        Integer.parseInt(myFlag3.getWidth()) * 2,
                        Integer.parseInt(myFlag3.getLength()) * 2, 32, 32));

                // No options are passed, so these photos use the loader's configured defaults
                // rather than defaultOptions.
                ImageLoader.getInstance().displayImage(photoUrl1, image1);
                ImageLoader.getInstance().displayImage(photoUrl2, image2);
                ImageLoader.getInstance().displayImage(photoUrl3, image3);

                // Copied into finals so each anonymous listener keeps its own group's ids.
                final String id1 = players[i].getPlayer1();
                final String id2 = players[i].getPlayer2();
                final String id3 = players[i].getPlayer3();

                row1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Highlights the tapped row and resets all the others. Slots of groups
                        // that were not built are skipped.
                        for (int i = 0; i < layouts.length; i++) {
                            if (layouts[i] == null)
                                continue;
                            // Compares by identity with the row captured for this listener, so
                            // exactly one slot across all groups is highlighted.
                            if (row1 == layouts[i]) {
                                layouts[i].setBackgroundColor(getResources()
                                        .getColor(R.color.lightgreen));
                                firstNames[i].setTextColor(getResources()
                                        .getColor(R.color.sysWhite));
                                surName[i].setTextColor(getResources().getColor(
                                        R.color.sysWhite));
                            } else {
                                layouts[i]
                                        .setBackgroundResource(R.drawable.poty_back_shadow);
                                firstNames[i].setTextColor(getResources()
                                        .getColor(R.color.vote_text_grey));

                                surName[i].setTextColor(getResources().getColor(
                                        R.color.vote_text_grey));
                            }
                        }
                        // Stores the choice, then restyles the vote button: updatevoteButton swaps
                        // the background, and the text turns white and reads "Vote".
                        selectedPlayer = id1;
                        updatevoteButton();
                        vote.setTextColor(Color.WHITE);
                        vote.setText("Vote");

                    }
                });
                // Same handling as row1, but it highlights the middle slot of this group and
                // selects id2.
                row2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < layouts.length; i++) {
                            if (layouts[i] == null)
                                continue;
                            if (row2 == layouts[i]) {
                                layouts[i].setBackgroundColor(getResources()
                                        .getColor(R.color.lightgreen));
                                firstNames[i].setTextColor(getResources()
                                        .getColor(R.color.sysWhite));
                                surName[i].setTextColor(getResources().getColor(
                                        R.color.sysWhite));
                            } else {
                                layouts[i]
                                        .setBackgroundResource(R.drawable.poty_back_shadow);
                                firstNames[i].setTextColor(getResources()
                                        .getColor(R.color.vote_text_grey));

                                surName[i].setTextColor(getResources().getColor(
                                        R.color.vote_text_grey));
                            }
                        }
                        selectedPlayer = id2;
                        updatevoteButton();
                        vote.setTextColor(Color.WHITE);
                        vote.setText("Vote");

                    }
                });
                // Same handling as row1, but it highlights the third slot of this group and
                // selects id3.
                row3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < layouts.length; i++) {
                            if (layouts[i] == null)
                                continue;
                            if (row3 == layouts[i]) {
                                layouts[i].setBackgroundColor(getResources()
                                        .getColor(R.color.lightgreen));
                                firstNames[i].setTextColor(getResources()
                                        .getColor(R.color.sysWhite));
                                surName[i].setTextColor(getResources().getColor(
                                        R.color.sysWhite));
                            } else {
                                layouts[i]
                                        .setBackgroundResource(R.drawable.poty_back_shadow);
                                firstNames[i].setTextColor(getResources()
                                        .getColor(R.color.vote_text_grey));

                                surName[i].setTextColor(getResources().getColor(
                                        R.color.vote_text_grey));
                            }
                        }
                        selectedPlayer = id3;
                        updatevoteButton();
                        vote.setTextColor(Color.WHITE);
                        vote.setText("Vote");

                    }
                });

                lin.addView(view);

                // Runs on every pass. The overlay disappears after the first group is added, and
                // the later calls change nothing.
                progressRel.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both branches set the same btnempty drawable. The deprecated setter is used below API 16
     * because setBackground was added in that level.
     */
    private void updatevoteButton() {
        if (sdk < 16) {
            vote.setBackgroundDrawable(mCtx.getResources().getDrawable(
                    R.drawable.btnempty));
        } else {
            vote.setBackground(mCtx.getResources().getDrawable(
                    R.drawable.btnempty));

        }
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Shows a non-cancelable progress dialog, builds the vote payload and posts it. The listener
     * closes the dialog on both error and completion.
     */
    private void sendPostDetailsToServer() {

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("Processing...");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();

        PostWithVolley post = new PostWithVolley();

        VolleyPostResponseListener listener = new VolleyPostResponseListener() {

            // On error the user stays on this screen with the selection kept, so tapping vote
            // again resends.
            @Override
            public void requestEndedWithError(VolleyError error) {

                dialog.dismiss();


            }

            @Override
            public void requestCompleted(String response) {
                dialog.dismiss();
                Log.d("vote", "vote for player: " + response);
                dialog.dismiss();

                // Success is decided by a substring check: any response text that does not contain
                // "false" counts as accepted. For example, {"ok":true} passes and {"ok":false}
                // does not.
                if (!response.contains("false")) {

                    // Stores "3" through potyHelper before opening the final activity with the
                    // "show" extra.
                    potyHelper.setPotyScreen("3");
                    Intent intent = new Intent(mCtx,
                            PlayerOfYearFinalActivity.class);
                    intent.putExtra("show", "show");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(intent);

                    // Finishes this activity so Back does not return to the ballot.
                    remove();
                }

            }
        };
        // The payload repeats the fifteen ids under keys "1" to "15" and adds the chosen id under
        // "100", as in {"1":id,...,"15":id,"100":chosen}. A JSONException is only printed, and
        // whatever was put so far is still sent.
        JSONObject data = new JSONObject();

        try {
            for (int i = 0; i < player.length; i++) {
                data.put(Integer.toString((i + 1)), player[i]);
            }
            data.put("100", selectedPlayer);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The form fields are token, the JSON payload as a string, and the current round.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("data", data.toString());
        map.put("round", potyHelper.GetPotyRound());

        post.SendPost(mCtx, "https://www.sportsapp.example/api/poty/select", map, listener);

    }

    /**
     * Public wrapper around finish, called after a successful vote.
     */
    public void remove() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar Up button closes this screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads flags.json in one read into a buffer sized by available() and decodes it as UTF-8.
     * Returns null on IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("flags.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    @Override
    public void onStart() {

        super.onStart();

        // Reports this screen name through the inherited trackScreenName each time the activity
        // becomes visible.
        trackScreenName("PlayerOfYear/VotePlayer");
    }
}
