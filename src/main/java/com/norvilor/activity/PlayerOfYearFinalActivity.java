/*
 * Shows the user's final tournament picks and lets them share a picture of that screen. The picks
 * are one chosen player and a numbered list of fifteen, fetched as JSON for this device's token
 * and the current round. onCreate binds the views, may show a share prompt, starts
 * PlayerDownloadTaskBar, and loads the header image, the ad slot and the flag-position JSON. When
 * the download finishes, onPostExecute looks each id up in mDb and inflates one row per player,
 * showing a photo, the names and a flag cropped from a sprite sheet. The share button shows a
 * progress dialog and waits on a background thread. It then renders the content view to a PNG in
 * the public Pictures folder and shares it, falling back to text only; onDestroy deletes that
 * file.
 */
package com.norvilor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.helper.CampaignHelper;
import com.norvilor.helper.PotyHelper;
import com.norvilor.helper.URAdviewHelper;
import com.norvilor.helper.URAllCampaigns;
import com.norvilor.model.Campaign;
import com.norvilor.model.Flag;
import com.norvilor.model.PlayerRole;
import com.norvilor.network.HttpJsonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerOfYearFinalActivity extends BaseSearchActivity {

	private PotyHelper potyHelper;
	private String playerofyear;
	/**
	 * Player roles for the fifteen list entries, in the same order as the ids in player.
	 */
	private PlayerRole[] pr;
	/**
	 * Player ids read from the JSON keys "1" through "15".
	 */
	private String[] player;
	private String token;
	private RelativeLayout progressRel;
	private TextView headertext;
	private ImageView headerImg;
	private DisplayImageOptions defaultOptions;
	private URAdviewHelper adView;
	private RelativeLayout rel;
	private LinearLayout playerRel;
	private LinearLayout teamRel;
	private Button share;
	private ImageView shareimg;
	private ProgressDialog dialog;
	private View content;
	/**
	 * Raw flag sprite sheet, decoded once per download result.
	 */
	private Bitmap bmp;
	/**
	 * Sprite sheet scaled to 320x890; every 32x32 flag crop is taken from this bitmap.
	 */
	private Bitmap bit;
	/**
	 * Text of flags.json, or null if the asset could not be read; each row parses it again.
	 */
	private String flagjson;
	private JSONObject flags;
	/**
	 * Application context, used by the helpers and by the download task.
	 */
	private Context mCtx;
	/**
	 * Activity context; the AlertDialog builder needs an activity to show a window.
	 */
	private Context context;
	private RelativeLayout splashRel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_player_page);
		progressRel = (RelativeLayout) findViewById(R.id.playerofyear_progress_relstf);
		headertext = (TextView) findViewById(R.id.playeryearheadertextfinal);
		playerRel = (LinearLayout) findViewById(R.id.finalplayerRel);
		teamRel = (LinearLayout) findViewById(R.id.finalteamefl);
		share = (Button) findViewById(R.id.voteforteamstf);
		shareimg = (ImageView) findViewById(R.id.shareTopImg);
		headerImg = (ImageView) findViewById(R.id.playerofyear_header_imagestf);
		rel = (RelativeLayout) findViewById(R.id.poty_btm_rel_final);
		splashRel = (RelativeLayout) findViewById(R.id.potySplash_final);
		progressRel.bringToFront();
		shareimg.setVisibility(View.GONE);
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras with a "show" entry; only the exact value "show"
		// opens the share prompt.
		String show = b.getString("show");
		content = findViewById(R.id.test);
		content.setDrawingCacheEnabled(true);
		Toolbar myToolbar = (Toolbar) findViewById(R.id.potyFinalToolbar);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("Player of The Tournament");
		mCtx = this.getApplicationContext();
		context = this;
		headertext.setText("Share your selections to be entered into a draw to win even more signed prizes!");

		if(show.equals("show")){
			displayAlert();
		}
		// The device token keys both the selection request and PotyHelper, so the request returns
		// this device's picks.
		token = OpenUDID_manager.getOpenUDID();
		potyHelper = new PotyHelper(token, mCtx);


		// The request asks for the picks for the round that PotyHelper reports.
		String url = "https://www.scrumzone.example/api/poty/selected/?token="+token+"&round="+potyHelper.GetPotyRound();
		new PlayerDownloadTaskBar(mCtx).execute(url);
		// The same drawable shows while loading, for an empty link and on failure, and images are
		// cached both in memory and on disk.
		defaultOptions = new DisplayImageOptions.Builder()
		.displayer(new FadeInBitmapDisplayer(500, true, false, false))
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.votefinal)
		.showImageForEmptyUri(R.drawable.votefinal)
		.showImageOnFail(R.drawable.votefinal)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheOnDisk(true)
		.build();
		String links = potyHelper.GetPotyCover3();
		ImageLoader.getInstance().displayImage(links, headerImg, defaultOptions);	
		setUpAds();
		share.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The dialog is shown before the wait starts, so the user sees it for the whole
				// delay; it is stored in dialog so the UI-thread runnable can dismiss it.
				showDrawing();
				// Made visible before the capture, and hidden again in onStop.
				shareimg.setVisibility(View.VISIBLE);
				// This gives the progress dialog a fixed 3.5 s before the capture. An interrupt
				// only repeats the sleep, so the capture never starts early. takeImage and the
				// dismiss then run on the UI thread, which owns the views.
				new Thread((new Runnable() {
					@Override
					public void run() {
						boolean loading = true;
						while (loading) {
							try {
								Thread.sleep(3500);
								loading = false;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A screen closed or rotated during the wait has no dialog to dismiss.
								if (isFinishing() || isDestroyed()) return;
								takeImage();
								if(dialog != null){
									dialog.dismiss();
								}
							}
						});
					}
				})).start();
			}
		});
		// onPostExecute is posted to the main thread, so it cannot run before onCreate returns and
		// always sees this value set.
		flagjson = loadJSONFromAsset();
	}
	/**
	 * Finds the campaign named by getPoty in the full campaign list and fills rel with its ad. Any
	 * exception is only logged, and the page then shows without an ad.
	 */
	public void setUpAds(){
		try{
			String adpot = URAllCampaigns.getInstance().getPoty();
			JSONArray arr = URAllCampaigns.getInstance().getAllCampaigns();
			CampaignHelper helper = new CampaignHelper(mCtx, arr);
			Campaign camp = helper.getCampainObject(adpot);
			adView = new URAdviewHelper(mCtx, camp, this);	
			adView.GetAdsFromHelpler(rel);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * A dialog the user cannot dismiss by tapping outside it. "Yes" opens a text-only share
	 * chooser and hides the progress overlay, even if the download has not finished. "No Thanks"
	 * only closes the dialog.
	 */
	public void displayAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Thanks for your vote!");
		builder.setMessage("I've picked my Team & Player of the Tournament, pick yours now to win cool prizes! @scrumzone")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//opens intent 
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ScrumZone");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Pick your World Cup Team & Player of the Tournament now to win cool prizes! @scrumzone" + '\n' + "http://www.scrumzone.example/player-of-the-round");
				startActivity(Intent.createChooser(sendIntent, null));
				progressRel.setVisibility(View.GONE);
			}
		})
		.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * The toolbar's up arrow closes this screen; every other item goes to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		finish();
		return true;
	}
	/**
	 * Reads the whole asset in a single read, sized by available(), and decodes it as UTF-8.
	 * Returns null on an IOException, and parsing that null later throws inside onPostExecute's
	 * try.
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
		trackScreenName("PlayerOfYear/SharePage");
	}
	@Override
	public void onStop() {
		super.onStop();
		// Hides the share image once the screen is no longer visible.
		shareimg.setVisibility(View.GONE);
	}
	/**
	 * Removes the PNG left by a share, using the same path that takeImage writes to.
	 */
	public void onDestroy(){
		super.onDestroy();
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(path + "/playerofyear.png");
		if(file.exists())
			file.delete();
	}
	/**
	 * The bitmap is as wide as the view and 10 px taller. For example, a 1080x1500 view gives a
	 * 1080x1510 bitmap. The view's background, or black when it has none, is drawn first, so the
	 * extra strip takes that fill.
	 */
	public static Bitmap loadBitmapFromView(Context context, View v) {
		int height = v.getHeight()+10;
		Bitmap b = Bitmap.createBitmap(v.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Drawable bg = v.getBackground();
		if (bg != null)
			bg.draw(c);
		else 
			c.drawColor(Color.BLACK);
		v.draw(c);
		return b;
	}
	/**
	 * Measures content at its layout-param width and height, draws it to a bitmap and writes it as
	 * a PNG. Quality 100 has no effect on lossless PNG. It then shares the file. An exception
	 * while writing or sharing, such as getUriForFile rejecting the file, switches to the
	 * text-only share.
	 */
	public void takeImage(){
		content.measure(MeasureSpec.makeMeasureSpec(content.getLayoutParams().width,
	            MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(content.getLayoutParams().height, MeasureSpec.EXACTLY));
		Bitmap returnedBitmap = loadBitmapFromView(mCtx, content);

		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(path + "/playerofyear.png");
		try {
			// When the file already exists this returns false, and the stream below still
			// overwrites it.
			file.createNewFile();
			FileOutputStream ostream = new FileOutputStream(file);
			returnedBitmap.compress(CompressFormat.PNG, 100, ostream);
			ostream.close();
			sendPost();
		} catch (Exception e) {
			posttext();
			e.printStackTrace();
		}
	}
	/**
	 * Shares the same promotional text as the prompt's "Yes" button, with no image attached.
	 */
	public void posttext(){
		Intent sendIntent = new Intent(Intent.ACTION_SEND);

		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ScrumZone");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Pick your World Cup Team & Player of the Tournament now to win cool prizes! @scrumzone" + '\n' + "http://www.scrumzone.example/player-of-the-round");
		startActivity(Intent.createChooser(sendIntent, null));
	}
	/**
	 * Rebuilds the path that takeImage has just written, so it must only be called after that
	 * write succeeds.
	 */
	public void sendPost(){
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(path + "/playerofyear.png");
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/png");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ScrumZone");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Pick your World Cup Team & Player of the Tournament now to win cool prizes! @scrumzone" + '\n' + "https://www.scrumzone.example/player-of-the-round");
		// A content Uri to the file in the public Pictures directory is attached alongside the text.
		Uri uri = FileProvider.getUriForFile(this, "com.norvilor.fileprovider", file);
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// Lets the app the user picks read the content Uri without needing storage permission of
		// its own.
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(sendIntent, null));
	}
	/**
	 * Each tap creates a new dialog that replaces the previous one in the field; it cannot be
	 * cancelled and shows no progress amount.
	 */
	public void showDrawing(){
		dialog = new ProgressDialog(this);
		dialog.setTitle("Preparing to share");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		dialog.show();
	}
	
	/**
	 * Fetches the picks off the main thread, then builds every row on the main thread using the
	 * activity's mDb, playerRel and teamRel.
	 */
	public class PlayerDownloadTaskBar extends AsyncTask<String, Void, JSONObject> {  
		/**
		 * Receives the application context and hides the activity's field of the same name.
		 */
		private Context mCtx;
		private HttpJsonHelper httpJsonHelper;

		public PlayerDownloadTaskBar(Context context) {
			this.httpJsonHelper = new HttpJsonHelper();
			this.mCtx = context;
		}

		
		 
		@Override 
		protected JSONObject doInBackground(String... params) {
			JSONObject json = null;
			String url = params[0];
			// When the result is null, onPostExecute builds nothing and the progress overlay stays
			// visible.
			json = httpJsonHelper.getJSONObjectAt(url); 
			return json;

		} 

		@Override 
		protected void onPostExecute(JSONObject json) {  
			if (json != null) {  
				try {
					// Expects the keys "1" through "15" and "100". A missing key or an unknown
					// flag code throws, the catch only logs it, any rows already added remain, and
					// the overlay stays up.
					player = new String[15];
					bmp=BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.flagsprite);
					// Offsets in flags.json are doubled for this scaled sheet. For example, an
					// entry [10, 20] gives a crop at x=20, y=40 of size 32x32. Any crop must fit
					// inside 320x890, so x can be at most 288 and y at most 858.
					bit = Bitmap.createScaledBitmap(bmp, 320, 890, true);


					for(int i = 0; i<player.length; i++){
						player[i] = json.getString(Integer.toString(i+1));

					}
					// Key "100" holds the single chosen player, which gets a row of its own above
					// the list.
					playerofyear = json.getString("100");
					PlayerRole playerofyearpr;
					playerofyearpr = mDb.getPlayerRole(playerofyear);

					pr = new PlayerRole[15];
					for(int i = 0; i < pr.length; i++){
						pr[i] = mDb.getPlayerRole(player[i]);
					}


					LayoutInflater newlayoutInflater2 = (LayoutInflater) this.mCtx.getSystemService(LAYOUT_INFLATER_SERVICE);
					View newlist2 = newlayoutInflater2.inflate(R.layout.plainplayer, null);
					ImageView playerparser1 = (ImageView) newlist2.findViewById(R.id.team_lv_player_icon_year);
					ImageView flagFinal = (ImageView) newlist2.findViewById(R.id.playerflagfinal);
					TextView player_surname2 = (TextView) newlist2.findViewById(R.id.team_lv_player_surname_year);
					TextView player_forname2 = (TextView) newlist2.findViewById(R.id.team_lv_player_forname_year);

					// The chosen player's photo link uses the raw id from the JSON, while list
					// rows use getPlayer_id from the database role.
					String links = "https://www.scrumzone.example/images/entities/1/6/" +playerofyear;

					ImageLoader.getInstance().displayImage(links, playerparser1);
					// Final so the click listener can pass it to the player screen.
					final String id = playerofyearpr.getPlayer_id();
					final String nationID = mDb.getPlayerNation(id);
					String flag = mDb.getPlayerFlag(nationID);
					Flag curFlag1 = new Flag();
					// Lowercased with a fixed locale, so the key does not change with the device
					// language (for example, Turkish dotless i).
					String flagSet1 = flag.toLowerCase(Locale.ENGLISH);
			
					flags = new JSONObject(flagjson);
					JSONArray dummyFlag1 = flags.getJSONArray(flagSet1);
					
					// cut the 32x32 flag out of the scaled sprite sheet
					curFlag1.setWidth(dummyFlag1.getString(0));
					curFlag1.setLength(dummyFlag1.getString(1));
					Bitmap flagfinal = Bitmap.createBitmap(bit, Integer.parseInt(curFlag1.getWidth())*2, Integer.parseInt(curFlag1.getLength())*2, 32, 32);
					flagFinal.setImageBitmap(flagfinal);
					
					// A tap sets the row's background to match_row and opens the player's tabs.
					// NEW_TASK is needed because the activity is started from the application
					// context.
					newlist2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (android.os.Build.VERSION.SDK_INT < 16) { 
								view.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.match_row)); 
							} else { 
								view.setBackground(mCtx.getResources().getDrawable(R.drawable.match_row)); 
							}
							Intent intent = new Intent(mCtx, PlayerTabsActivity.class);
							intent.putExtra("id", id );
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mCtx.startActivity(intent);
						}
					});
					player_surname2.setText(playerofyearpr.getSurname());
					player_forname2.setText(playerofyearpr.getForname());
					// The chosen player goes into playerRel; the fifteen list entries go into
					// teamRel.
					playerRel.addView(newlist2);

					// Repeats the chosen-player row logic for each entry. The forename is prefixed
					// with its position, so index 0 shows "1.  " followed by the forename.
					for(int i = 0; i < pr.length; i++){ 
						playerofyearpr = pr[i]; 
						LayoutInflater newlayoutInflater = (LayoutInflater) this.mCtx.getSystemService(LAYOUT_INFLATER_SERVICE);
						View newlist = newlayoutInflater.inflate(R.layout.plainplayer, null);
						ImageView playerparser = (ImageView) newlist.findViewById(R.id.team_lv_player_icon_year);
						ImageView flagFinalp = (ImageView) newlist.findViewById(R.id.playerflagfinal);
						TextView player_surname = (TextView) newlist.findViewById(R.id.team_lv_player_surname_year);
						TextView player_forname = (TextView) newlist.findViewById(R.id.team_lv_player_forname_year);

						final String links2 = "https://www.scrumzone.example/images/entities/1/6/" +playerofyearpr.getPlayer_id();
						ImageLoader.getInstance().displayImage(links2, playerparser);
						
						player_surname.setText(playerofyearpr.getSurname());
						player_forname.setText((i+1)+".  " +playerofyearpr.getForname());
						final String id2 = pr[i].getPlayer_id();
						
						
						final String nationIDp = mDb.getPlayerNation(id2);
						String p = mDb.getPlayerFlag(nationIDp);
						Flag curFlagp = new Flag();
						String flagSetp = p.toLowerCase(Locale.ENGLISH);
					
						// flags.json is parsed again for every row, so a null flagjson fails at
						// the first row.
						flags = new JSONObject(flagjson);
						JSONArray dummyFlagp = flags.getJSONArray(flagSetp);
						
						curFlagp.setWidth(dummyFlagp.getString(0));
						curFlagp.setLength(dummyFlagp.getString(1));
						Bitmap flagS = Bitmap.createBitmap(bit, Integer.parseInt(curFlagp.getWidth())*2, Integer.parseInt(curFlagp.getLength())*2, 32, 32);
						flagFinalp.setImageBitmap(flagS);
						
						newlist.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (android.os.Build.VERSION.SDK_INT < 16) { 
									view.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.match_row)); 
								} else { 
									view.setBackground(mCtx.getResources().getDrawable(R.drawable.match_row)); 
								}
								Intent intent = new Intent(mCtx, PlayerTabsActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("id", id2);
								mCtx.startActivity(intent);
							}
						});

						teamRel.addView(newlist);
					}
					// Reached only after all sixteen rows are built; any exception before this
					// leaves the overlay showing.
					progressRel.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
