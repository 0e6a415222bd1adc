/*
 * Shows a voting screen where the user picks one of three candidates for each position of a
 * tournament team and then submits all fifteen picks. onCreate sets up the views and starts a GET
 * for the candidate list. Its callback hands the JSON to setup, which moves to the UI thread,
 * where dataReady inflates one row per position, fills in names and flags using mDb and a flag
 * sprite, and attaches click handlers. Those handlers write the chosen id into the shared selected
 * array and raise number the first time a position is filled, and updateVoteButton shows that
 * count. At fifteen the vote button calls sendPostDetailsToServer, which posts the picks and,
 * unless the response contains "false", opens the next screen and closes this one.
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
import com.norvilor.asynctask.HttpGetJsonAsycTask;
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
import com.norvilor.network.HttpJsonHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header image and the vote button, while each candidate row
 * gets its own anonymous listener built in dataReady.
 */
public class PlayerOfTheYearActivity extends BaseSearchActivity implements OnClickListener {


    private LinearLayout lin;
    private ImageView headerImage;
    /**
     * progressRel is the loading overlay hidden once data arrives, and rel is the container the ad
     * helper fills.
     */
    private RelativeLayout progressRel, rel;
    /**
     * token is the device id sent with the vote. The pflag and nationid fields are scratch values
     * reused for each player inside the dataReady loop. flagjson is the raw text of flags.json, or
     * null if reading it failed. url is the page opened from the header image.
     */
    private String token, pflag1, pflag2, pflag3, nationid1,
            nationid2, nationid3, flagjson, url;
    private DisplayImageOptions defaultOptions;
    private JSONObject flags;
    /**
     * Count of positions that have a pick, from 0 to 15. It only ever rises, because each position
     * is counted once, on its first pick.
     */
    private int number;
    private Button vote;
    private PlayerOfYear[] players;
    /**
     * One slot per position, indexed by row, holding "0" until a player id is chosen. Its length
     * of fifteen is also the number of picks the vote requires.
     */
    private String[] selected = new String[15];
    private Context context;
    private PotyHelper potyHelper;
    private URAdviewHelper adView;
    private TextView headertext;
    private RelativeLayout splashRel;
	/**
	 * bmp is the decoded flag sprite, and bit is the scaled copy that flags are cut from.
	 */
	private Bitmap bit, bmp;

    private JSONArray campaigns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team_of_year_act_main);

        progressRel = (RelativeLayout) findViewById(R.id.playerofyear_progress_rel);
        headerImage = (ImageView) findViewById(R.id.playerofyear_header_image);
        lin = (LinearLayout) findViewById(R.id.playerofyearlistview);
        headertext = (TextView) findViewById(R.id.playeryearheadertext);
        vote = (Button) findViewById(R.id.voteforteam);
        rel = (RelativeLayout) findViewById(R.id.poty_btm_rel);
        splashRel = (RelativeLayout) findViewById(R.id.potyTeamSplash);

        // Keeps the loading overlay drawn above the list until dataReady hides it.
        progressRel.bringToFront();
        headertext.setText("Pick your team of the tournament to win cool prizes such as signed jerseys and more.");

        Toolbar toolbar = (Toolbar) findViewById(R.id.playerTeamActToolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Team of The Tournament");

        // These options apply only to the header image: the same placeholder is shown while
        // loading, for an empty URI and on failure. Row images use the loader's defaults.
        defaultOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                .cacheInMemory(true).showImageOnLoading(R.drawable.voteteam)
                .showImageForEmptyUri(R.drawable.voteteam)
                .showImageOnFail(R.drawable.voteteam)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).build();

        token = OpenUDID_manager.getOpenUDID();
        context = this;

        // Filling with "0" lets the row handlers' equals checks run without null, and any position
        // left unpicked is posted as "0".
        for (int i = 0; i < selected.length; i++) {
            selected[i] = "0";
        }

        // The counter and the label start out matching the all-"0" array.
        number = 0;
        vote.setText(number + "/15 players selected");
        url = "https://m.norvilor.com/app/poty";

        headerImage.setOnClickListener(this);
        vote.setOnClickListener(this);

        potyHelper = new PotyHelper(token, mCtx);

        // Read once here and parsed again for every row in dataReady.
        flagjson = loadJSONFromAsset();

        // Only the JSON object callback does anything. The array and post callbacks are left
        // empty.
        URCallBackObject urCallBackObject = new URCallBackObject() {
            @Override
            public void callbackJSONOject(JSONObject object) {
                setup(object);
            }

            @Override
            public void callbackJsonArray(JSONArray array) {

            }

            @Override
            public void callbackPostResult(JSONObject object) {

            }
        };

        new HttpGetJsonAsycTask("POTY", urCallBackObject).getJsonOjectWithUrl("https://www.norvilor.com/api/poty/list");
    }


    /**
     * Runs dataReady on the UI thread, since it creates and changes views, whatever thread the
     * callback arrives on.
     */
    private void setup(final JSONObject object) {
        runOnUiThread(new Runnable() {
            public void run() {
                dataReady(object);
            }
        });
    }

    /**
     * Called only after every row has been built. Any exception is logged and leaves adView null,
     * so onStop then skips ad removal.
     */
    public void setUpAds() {
        try {
            String pot = URAllCampaigns.getInstance().getPoty();
            campaigns = URAllCampaigns.getInstance().getAllCampaigns();

            CampaignHelper campaignHelper = new CampaignHelper(mCtx, campaigns);
            Campaign campain = campaignHelper.getCampainObject(pot);
            adView = new URAdviewHelper(mCtx, campain, this);
            adView.GetAdsFromHelpler(rel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null response returns early with the loading overlay still showing.
     */
    public void dataReady(JSONObject res) {
        HttpJsonHelper helper = new HttpJsonHelper();
        if (res == null) {
            return;
        } else {
            progressRel.setVisibility(View.GONE);
            try {
                // Scaled to a fixed 320 by 890 so the sprite offsets below land on the same pixels
                // whatever size decodeResource produces for the screen density.
                bmp = BitmapFactory.decodeResource(mCtx.getResources(),
                        R.drawable.flagsprite);
                bit = Bitmap.createScaledBitmap(bmp, 320, 890, true);
                // The header image URL is read from cover.p1 in the response.
                JSONObject cover = res.getJSONObject("cover");
                String p1 = cover.getString("p1");
                ImageLoader.getInstance().displayImage(p1, headerImage, defaultOptions);

                JSONObject json = res.getJSONObject("players");
                // Each PlayerOfYear stands for one position and carries three candidate ids.
                players = helper.getPlayerPotyFromJsonArray(json);
                // any failing row stops building the list and skips the ads
                for (int i = 0; i < players.length; i++) {
                    LayoutInflater inflat = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The row is inflated with no parent and only added to lin at the end of the
                    // iteration.
                    View customView = inflat.inflate(R.layout.playerofyearrow, null);

                    final ImageView image1 = (ImageView) customView.findViewById(R.id.player1image);
                    final ImageView image2 = (ImageView) customView.findViewById(R.id.player2image);
                    final ImageView image3 = (ImageView) customView.findViewById(R.id.player3image);
                    final ImageView playerflag = (ImageView) customView.findViewById(R.id.playerflag);
                    final ImageView playerflag2 = (ImageView) customView.findViewById(R.id.playerflag2);
                    final ImageView playerflag3 = (ImageView) customView.findViewById(R.id.playerflag3);
                    final TextView player1forname = (TextView) customView.findViewById(R.id.player1role);
                    final TextView player2forname = (TextView) customView.findViewById(R.id.player2role);
                    final TextView player3forname = (TextView) customView.findViewById(R.id.player3role);
                    final TextView player1surname = (TextView) customView.findViewById(R.id.player1roles);
                    final TextView player2surname = (TextView) customView.findViewById(R.id.player2roles);
                    final TextView player3surname = (TextView) customView.findViewById(R.id.player3roles);
                    final TextView headerText = (TextView) customView.findViewById(R.id.playeryear_header_titles);
                    final LinearLayout row1Rel = (LinearLayout) customView.findViewById(R.id.playerofyearrow1Rel);
                    final LinearLayout row2Rel = (LinearLayout) customView.findViewById(R.id.playerofyearrow2Rel);
                    final LinearLayout row3Rel = (LinearLayout) customView.findViewById(R.id.playerofyearrow3Rel);


                    // Each picture URL is the fixed image path with the player id appended, so id
                    // 123 gives .../entities/1/6/123.
                    final String url1 = "https://www.norvilor.com/images/entities/1/6/" + players[i].getPlayer1();
                    final String url2 = "https://www.norvilor.com/images/entities/1/6/" + players[i].getPlayer2();
                    final String url3 = "https://www.norvilor.com/images/entities/1/6/" + players[i].getPlayer3();
                    // The roles supply the forename and surname shown under each picture.
                    PlayerRole prole1 = mDb.getPlayerRole(players[i].getPlayer1());
                    PlayerRole prole2 = mDb.getPlayerRole(players[i].getPlayer2());
                    PlayerRole prole3 = mDb.getPlayerRole(players[i].getPlayer3());

                    // The row number serves both as the label prefix and as the position id for
                    // getPositionName. Row 0, for example, gives "1. " plus the name of position
                    // "1".
                    int button = i + 1;
                    String buttonId = "" + button;

                    String positionName = mDb.getPositionName(buttonId);
                    headerText.setText("" + button + ". " + positionName);
                    player1forname.setText(prole1.getForname());
                    player2forname.setText(prole2.getForname());
                    player3forname.setText(prole3.getForname());
                    player1surname.setText(prole1.getSurname());
                    player2surname.setText(prole2.getSurname());
                    player3surname.setText(prole3.getSurname());

                    // Each player's nation id is looked up, then its flag code, which is
                    // lowercased with Locale.ROOT so the key is the same under any device locale.
                    // A Turkish locale, for example, would otherwise turn "I" into a dotless i.
                    nationid1 = mDb.getPlayerNation(players[i]
                            .getPlayer1());
                    pflag1 = mDb.getPlayerFlag(nationid1)
                            .toLowerCase(Locale.ROOT);
                    nationid2 = mDb.getPlayerNation(players[i]
                            .getPlayer2());
                    pflag2 = mDb.getPlayerFlag(nationid2)
                            .toLowerCase(Locale.ROOT);
                    nationid3 = mDb.getPlayerNation(players[i]
                            .getPlayer3());
                    pflag3 = mDb.getPlayerFlag(nationid3)
                            .toLowerCase(Locale.ROOT);

                    // Parsed again on every row, from the text loaded in onCreate.
                    flags = new JSONObject(flagjson);

					// Each flags.json entry is a two-string array. The first string is stored as
					// width and used as the x offset in the sprite, the second as length and used
					// as the y offset. A flag code with no entry makes getJSONArray throw.
					JSONArray countryArray1 = flags.getJSONArray(pflag1);
					Flag flagObject1 = new Flag();
					flagObject1.setWidth(countryArray1.getString(0));
					flagObject1.setLength(countryArray1.getString(1));

                    JSONArray countryArray2 = flags.getJSONArray(pflag2);
					Flag flagObject2 = new Flag();
					flagObject2.setWidth(countryArray2.getString(0));
					flagObject2.setLength(countryArray2.getString(1));

                    JSONArray countryArray3 = flags.getJSONArray(pflag3);
					Flag flagObject3 = new Flag();
					flagObject3.setWidth(countryArray3.getString(0));
					flagObject3.setLength(countryArray3.getString(1));

					// Crops a 32 by 32 square at doubled offsets. An entry of ["10","25"] gives x
					// 20 and y 50, covering pixels 20 to 51 across and 50 to 81 down. A crop that
					// runs past the 320 by 890 bitmap throws, and the catch below handles it.
					playerflag.setImageBitmap(Bitmap.createBitmap(bit,
							Integer.parseInt(flagObject1.getWidth()) * 2,
							Integer.parseInt(flagObject1.getLength()) * 2,
							32, 32));
					playerflag2.setImageBitmap(Bitmap.createBitmap(bit,
							Integer.parseInt(flagObject2.getWidth()) * 2,
							Integer.parseInt(flagObject2.getLength()) * 2,
							32, 32));
					playerflag3.setImageBitmap(Bitmap.createBitmap(bit,
							Integer.parseInt(flagObject3.getWidth()) * 2,
							Integer.parseInt(flagObject3.getLength()) * 2,
							32, 32));

                    ImageLoader.getInstance().displayImage(url1, image1);
                    ImageLoader.getInstance().displayImage(url2, image2);
                    ImageLoader.getInstance().displayImage(url3, image3);

                    // These per-row copies are captured by the listeners, because i keeps changing
                    // after they are created.
                    final int index = i;
                    final String player1id = players[i].getPlayer1();
                    final String player2id = players[i].getPlayer2();
                    final String player3id = players[i].getPlayer3();

                    // Picking the first candidate paints its row green with white text and resets
                    // the other two rows to the shadow background with grey text.
                    row1Rel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            row1Rel.setBackgroundColor(getResources()
                                    .getColor(R.color.lightgreen));
                            row2Rel.setBackgroundResource(R.drawable.poty_back_shadow);
                            row3Rel.setBackgroundResource(R.drawable.poty_back_shadow);
                            player1forname.setTextColor(getResources().getColor(R.color.sysWhite));
                            player1surname.setTextColor(getResources().getColor(R.color.sysWhite));
                            player2forname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player2surname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player3forname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player3surname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            // Compares by content. Only the first pick for a position raises
                            // number; switching to another candidate in the same position leaves
                            // it unchanged. updateVoteButton reads only number, so storing the id
                            // after it does not change the label.
                            if (selected[index].equals(new String("0"))) {
                                number++;
                            }
                            updateVoteButton();
                            selected[index] = player1id;
                        }
                    });
                    // Same pattern as the first row, for the second candidate.
                    row2Rel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            row2Rel.setBackgroundColor(getResources()
                                    .getColor(R.color.lightgreen));
                            row1Rel.setBackgroundResource(R.drawable.poty_back_shadow);
                            row3Rel.setBackgroundResource(R.drawable.poty_back_shadow);
                            player1forname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player1surname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player2forname.setTextColor(getResources().getColor(R.color.sysWhite));
                            player2surname.setTextColor(getResources().getColor(R.color.sysWhite));
                            player3forname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player3surname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            if (selected[index].equals(new String("0"))) {
                                number++;
                            }
                            updateVoteButton();
                            selected[index] = player2id;
                        }
                    });
                    // Same pattern, for the third candidate.
                    row3Rel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            row3Rel.setBackgroundColor(getResources()
                                    .getColor(R.color.lightgreen));
                            row2Rel.setBackgroundResource(R.drawable.poty_back_shadow);
                            row1Rel.setBackgroundResource(R.drawable.poty_back_shadow);
                            player1forname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player1surname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player2forname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player2surname.setTextColor(getResources().getColor(R.color.vote_text_grey));
                            player3forname.setTextColor(getResources().getColor(R.color.sysWhite));
                            player3surname.setTextColor(getResources().getColor(R.color.sysWhite));
                            if (selected[index].equals(new String("0"))) {
                                number++;
                            }
                            updateVoteButton();
                            selected[index] = player3id;
                        }
                    });
                    // Rows are appended in loop order, so the row at index i is position i + 1,
                    // matching its slot in selected.
                    lin.addView(customView);
                }
                // Ads load only when every row was built without an exception.
                setUpAds();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Below fifteen the button shows the count, for example "7/15 players selected". At fifteen it
     * switches to "Vote" with the btnempty background and white text. Because number never falls,
     * nothing switches it back.
     */
    private void updateVoteButton() {
        if (number != 15) {
            vote.setText(number + "/15 players selected");
        } else {
            vote.setText("Vote");
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                vote.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.btnempty));
            } else {
                vote.setBackground(mCtx.getResources().getDrawable(R.drawable.btnempty));
            }
            vote.setTextColor(Color.WHITE);
        }
    }

    /**
     * The non-cancelable dialog stays up until one of the two listener callbacks dismisses it.
     */
    private void sendPostDetailsToServer() {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("Processing...");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();

        PostWithVolley ht = new PostWithVolley();

        VolleyPostResponseListener listener = new VolleyPostResponseListener() {

            @Override
            public void requestEndedWithError(VolleyError error) {

                dialog.dismiss();

            }

            @Override
            public void requestCompleted(String res) {

                dialog.dismiss();
                Log.d("vote", "vote for team: " + res);

                // Success is judged by substring: a response with "false" anywhere in it counts as
                // a rejection and leaves the user on this screen.
                if (!res.contains("false")) {

                    // Stores "2" through potyHelper, opens SelectPlayerOfYearActivity and then
                    // finishes this activity through remove.
                    potyHelper.setPotyScreen("2");
                    Intent i = new Intent(mCtx,
                            SelectPlayerOfYearActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(i);

                    remove();
                }
            }

        };
        // The data payload maps position numbers "1" to "15" to the chosen ids, for example
        // {"1":"123","2":"0",...}.
        JSONObject jsonObject = new JSONObject();
        for (int b = 0; b < selected.length; b++) {
            String key = Integer.toString(b + 1);
            String data = selected[b];
            try {
                jsonObject.put(key, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The round from potyHelper is sent as "round", alongside token and the JSON payload.
        String packageName = potyHelper.GetPotyRound();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("data", jsonObject.toString());
        params.put("round", packageName);
        String postUrl = "https://www.norvilor.com/api/poty/select";
        ht.SendPost(mCtx, postUrl, params, listener);
    }

    public void remove() {
        this.finish();
    }

    /**
     * Sizes a buffer from available(), fills it with a single read and decodes it as UTF-8. On
     * IOException it returns null, and flagjson then stays null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = this.getAssets().open("flags.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen to tracking each time the activity becomes visible.
        trackScreenName("PlayerOfYear/voteTeam");
    }

    @Override
    public void onStop() {
        super.onStop();
        // adView exists only if setUpAds reached it, which requires that every row was built.
        if (adView != null) {
            adView.RemoveAllAds();
        }
    }

    @Override
    public void onClick(View v) {
        // The header image opens url in WebViewActivity with a fixed title. The vote button does
        // nothing until all fifteen positions have a pick.
        if (v.getId() == R.id.playerofyear_header_image) {
            Intent i = new Intent(mCtx, WebViewActivity.class);
            i.putExtra("url", url);
            i.putExtra("title", "Ultimate Rugby");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(i);
        } else if (v.getId() == R.id.voteforteam) {
            if (number == 15) {

                sendPostDetailsToServer();
            }
        }
    }
}
