/*
 * Shows the squads of one match: a header with fifteen numbered shirt slots and a list of
 * substitutes, switchable between the home and the away team. The first notification from
 * URUMatchDataObserver, registered in onResume, builds the page once. That build adds the header,
 * pulls squads, colours, club ids and team names from UscoreMatchTabActivity, and sets up the list
 * adapter. An owner can tap a slot to rename a player; the dialog posts both squads to the server,
 * then downloads them again and redraws. Share renders a team-sheet bitmap off the UI thread,
 * saves it as a PNG and opens a send chooser. The isHome flag is shared state that picks the
 * squad, jersey bitmap and button styling in every path.
 */
package com.norvilor.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norvilor.R;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.adapter.UscoreSubSquadAdapter;
import com.norvilor.asynctask.PostWithVolley;
import com.norvilor.asynctask.VolleyPostResponseListener;
import com.norvilor.data.URUMatchDataObserver;
import com.norvilor.helper.ColorAndImageHelper;
import com.norvilor.model.UscorePlayer;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.view.SlideAnimationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click handler for the header buttons, the fifteen slots and the footer
 * button, and as an Observer whose first update call builds the page.
 */
public class UscoreMatchSquadFragment extends Fragment implements View.OnClickListener,Observer {

	/**
	 * Application context, used for resources, inflaters, toasts and the FileProvider lookup; the
	 * activity context is kept separately in context.
	 */
	private Context mCtx;
	private Context context;
	private String matchId;
	private View mView;
	/**
	 * Device identifier from OpenUDID_manager, read once in onCreate and appended to the squad
	 * download URL after a successful post.
	 */
	private String token;

	/**
	 * Returns the field itself, so callers see later changes made by the download task.
	 */
	public UscorePlayer[] getSquad1() {
		return squad1;
	}

	/**
	 * Replaces the home squad without touching the views; callers must redraw afterwards, as the
	 * download task does.
	 */
	public void setSquad1(UscorePlayer[] squad1) {
		this.squad1 = squad1;
	}

	public UscorePlayer[] getSquad2() {
		return squad2;
	}

	public void setSquad2(UscorePlayer[] squad2) {
		this.squad2 = squad2;
	}

	/**
	 * Entries 0 to 14 of squad1 and squad2 fill the header slots; entries from 15 on are copied
	 * into subsquad1 and subsquad2 for the list.
	 */
	private UscorePlayer[] squad1,squad2,subsquad1,subsquad2;
	private Button hometeam,awayteam,share;
	/**
	 * True while the home team is showing; read by drawing, the rename dialog, image reloads and
	 * the download task.
	 */
	private boolean isHome;
	private LinearLayout mAnimView;
	/**
	 * Header slot views; slot n shows the squad entry at index n-1.
	 */
	private TextView player1,player2,player3,player4,player5,player6,player7,player8,
	player9,player10,player11,player12,player13,player14,player15;
	private ImageView image1,image2,image3,image4,image5,image6,image7,image8,
	image9,image10,image11,image12,image13,image14,image15;
	private RelativeLayout rel1,rel2,rel3,rel4,rel5,rel6,rel7,rel8,rel9,rel10,rel11,rel12,rel13,rel14,rel15;
	/**
	 * API level of the device, compared against JELLY_BEAN to choose how button backgrounds are
	 * set.
	 */
	int sdk ;
	private Bundle mBundle;
	private UscoreSubSquadAdapter adapter;
	private ListView mList;
	private Button loadmore;
	/**
	 * Copied from the activity; it decides whether slot taps open the rename dialog and whether
	 * contacts are fetched.
	 */
	private boolean owner;
	/**
	 * Starts true, matching the initial "Show More" label; the footer button flips it and passes
	 * it to the adapter.
	 */
	private boolean hasMore;
	private LayoutInflater inflaters;
	/**
	 * Jersey bitmaps for each team; they start as colour masks and are replaced by club images
	 * once those load.
	 */
	private Bitmap homeImg,awayImg ;
	private String team1Name,team2Name;
	private UscoreMatchTabActivity matchTabsAct;
	/**
	 * Guards update so that repeated observer notifications build the header, footer and adapter
	 * only once.
	 */
	private boolean hasLoad;
	/**
	 * Contact display names for the rename autocomplete; empty until READ_CONTACTS is granted and
	 * fetchContacts runs.
	 */
	private String[] contacts;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the arguments are stored here; matchId is extracted from them later, in
		// onActivityCreated.
		mBundle = getArguments();
		mCtx = getActivity().getApplicationContext();
		context=getActivity();
		token =OpenUDID_manager.getOpenUDID();
		sdk = Build.VERSION.SDK_INT;
		isHome=true;
		// Fixed at 15 entries; getSubSquad writes index i-15, so each squad must hold at most 30
		// players to fit.
		subsquad1 = new UscorePlayer[15];
		subsquad2 = new UscorePlayer[15];
		hasMore = true;
		inflaters  = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		hasLoad = false;
		// An empty array rather than null, so the adapter and the dialog's ArrayAdapter always
		// receive usable data.
		contacts = new String[0];
	}

	@Override
	public void onResume() {
		super.onResume();
		// matchTabsAct must be set before the page is built, because the adapter constructor and
		// the rename dialog both use it.
		matchTabsAct= ((UscoreMatchTabActivity) getActivity());
		matchTabsAct.trackTab(matchTabsAct.getBaseTrackStr() +"Uscore Squads");
		// java.util.Observable ignores an observer that is already registered, so repeated resumes
		// add it only once; removal happens only in onDestroy.
		URUMatchDataObserver.getInstance().addObserver(UscoreMatchSquadFragment.this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		URUMatchDataObserver.getInstance().deleteObserver(this);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The match id feeds the share link, the squad update URL and the squad download URL.
		matchId = mBundle.getString("id");
		
	}
	/**
	 * The header is added here, before GetSquadFromParentActivity calls setAdapter; on older
	 * ListView versions addHeaderView throws after an adapter is set. SetHeaderView also fills the
	 * view fields the later steps use.
	 */
	public void StartPageFromParent(){
		mList.addHeaderView(SetHeaderView());
		GetSquadFromParentActivity();
	}
	/**
	 * Replaces contacts with the DISPLAY_NAME of every row in the contacts provider; updateName
	 * reads the field anew on each call, so names fetched later still reach the autocomplete.
	 */
	public void fetchContacts() {
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;

        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = contentResolver.query(CONTENT_URI, null,null, null, null);
        
        // Sized to the row count so each row fills exactly one slot; with zero rows the array
        // stays empty and the loop is skipped.
        contacts = new String[cursor.getCount()];
        // Iterate every contact in the phone
        if (cursor.getCount() > 0) {

            int counter = 0;
            while (cursor.moveToNext()) {
               String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
               contacts[counter]=name;
               counter++;
                
            }
        }
        cursor.close();
	}
	public void shareTweet(){
		new PrepareToShare().execute();
	}
	
	/**
	 * The dialog is shown and dismissed on the UI thread, while drawPicture runs on a worker
	 * thread and reads isHome, the squads and the jersey bitmaps from there.
	 */
	public class PrepareToShare extends AsyncTask<Void, Void, Bitmap> {
		 
	    private ProgressDialog dialog;
	 
	    @Override
	    protected void onPreExecute() {
 
	        // Uses the activity context because a dialog needs a window to attach to; the
	        // application context in mCtx would not do.
	        dialog = new ProgressDialog(context);
	        dialog.setTitle("Prepare to share...");
	        dialog.setMessage("Please wait...");
	        // Not cancelable, so the user cannot reach the page while the bitmap is being drawn.
	        dialog.setCancelable(false);
	        dialog.setIndeterminate(true);
	        dialog.show();
	    }
 
	    @Override
	    protected Bitmap doInBackground(Void... arg0) {
	    	Bitmap pic = drawPicture();
	        return pic;
	    }
	 
	    @Override
	    protected void onPostExecute(Bitmap result) {
	        dialog.dismiss();
	        // Saving runs on the UI thread after the dialog closes; saveImage starts the share
	        // step only when the write succeeds.
	        saveImage(result);
	    }
	}
	/**
	 * Attaches the slot listeners when the activity reports an owner and always forwards the flag
	 * to the adapter; adapter and slot views must already exist, so it is only usable after the
	 * page is built.
	 */
	public void notifyownerstatus(){
		owner=((UscoreMatchTabActivity) getActivity()).isOwner();

		if(owner){
			rel1.setOnClickListener(this);
			rel2.setOnClickListener(this);
			rel3.setOnClickListener(this);
			rel4.setOnClickListener(this);
			rel5.setOnClickListener(this);
			rel6.setOnClickListener(this);
			rel7.setOnClickListener(this);
			rel8.setOnClickListener(this);
			rel9.setOnClickListener(this);
			rel10.setOnClickListener(this);
			rel11.setOnClickListener(this);
			rel12.setOnClickListener(this);
			rel13.setOnClickListener(this);
			rel14.setOnClickListener(this);
			rel15.setOnClickListener(this);
		}
		adapter.setOwner(owner);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, so a recreated view hierarchy keeps the same list
		// with its header and footer already added.
		if (mView == null) {
			mView = inflater.inflate(R.layout.umatchsqaudlayout, container, false);
			mList = (ListView) mView.findViewById(R.id.umatchsquadlist);
		}
		return mView;
	}

	/*
	 * 	Setting Header
	 */
	private View SetHeaderView(){
		// Inflated with no parent; the ListView supplies layout params when it is added as a
		// header.
		View v= inflaters.inflate(R.layout.usquad, null);

		mAnimView = (LinearLayout)v.findViewById(R.id.uScore_squad_anim);
		hometeam = (Button) v.findViewById(R.id.squadHomeBtn);
		awayteam = (Button) v.findViewById(R.id.squadAwayBtn);
		share = (Button) v.findViewById(R.id.squadshareBtn);
		player1 = (TextView) v.findViewById(R.id.sqaudplayer1);
		player2 = (TextView) v.findViewById(R.id.sqaudplayer2);
		player3 = (TextView) v.findViewById(R.id.sqaudplayer3);
		player4 = (TextView) v.findViewById(R.id.sqaudplayer4);
		player5 = (TextView) v.findViewById(R.id.sqaudplayer5);
		player6 = (TextView) v.findViewById(R.id.sqaudplayer6);
		player7 = (TextView) v.findViewById(R.id.sqaudplayer7);
		player8 = (TextView) v.findViewById(R.id.sqaudplayer8);
		player9 = (TextView) v.findViewById(R.id.sqaudplayer9);
		player10 = (TextView) v.findViewById(R.id.sqaudplayer10);
		player11 = (TextView) v.findViewById(R.id.sqaudplayer11);
		player12= (TextView) v.findViewById(R.id.sqaudplayer12);
		player13= (TextView) v.findViewById(R.id.sqaudplayer13);
		player14= (TextView) v.findViewById(R.id.sqaudplayer14);
		player15= (TextView) v.findViewById(R.id.sqaudplayer15);
		image1 = (ImageView) v.findViewById(R.id.squad1img);
		image2 = (ImageView) v.findViewById(R.id.squad2img);
		image3 = (ImageView) v.findViewById(R.id.squad3img);
		image4 = (ImageView) v.findViewById(R.id.squad4img);
		image5 = (ImageView) v.findViewById(R.id.squad5img);
		image6 = (ImageView) v.findViewById(R.id.squad6img);
		image7 = (ImageView) v.findViewById(R.id.squad7img);
		image8 = (ImageView) v.findViewById(R.id.squad8img);
		image9 = (ImageView) v.findViewById(R.id.squad9img);
		image10= (ImageView) v.findViewById(R.id.squad10img);
		image11= (ImageView) v.findViewById(R.id.squad11img);
		image12= (ImageView) v.findViewById(R.id.squad12img);
		image13 = (ImageView) v.findViewById(R.id.squad13img);
		image14 = (ImageView) v.findViewById(R.id.squad14img);
		image15 = (ImageView) v.findViewById(R.id.squad15img);
		rel1 = (RelativeLayout) v.findViewById(R.id.squadRel1);
		rel2= (RelativeLayout) v.findViewById(R.id.squadRel2);
		rel3 = (RelativeLayout) v.findViewById(R.id.squadRel3);
		rel4 = (RelativeLayout) v.findViewById(R.id.squadRel4);
		rel5= (RelativeLayout) v.findViewById(R.id.squadRel5);
		rel6= (RelativeLayout) v.findViewById(R.id.squadRel6);
		rel7 = (RelativeLayout) v.findViewById(R.id.squadRel7);
		rel8= (RelativeLayout) v.findViewById(R.id.squadRel8);
		rel9 = (RelativeLayout) v.findViewById(R.id.squadRel9);
		rel10= (RelativeLayout) v.findViewById(R.id.squadRel10);
		rel11= (RelativeLayout) v.findViewById(R.id.squadRel11);
		rel12= (RelativeLayout) v.findViewById(R.id.squadRel12);
		rel13= (RelativeLayout) v.findViewById(R.id.squadRel13);
		rel14= (RelativeLayout) v.findViewById(R.id.squadRel14);
		rel15 = (RelativeLayout) v.findViewById(R.id.squadRel15);

		// Only these three buttons are wired here; slot listeners depend on ownership and are
		// added later.
		hometeam.setOnClickListener(this);
		awayteam.setOnClickListener(this);
		share.setOnClickListener(this);
		return v;
	}
	
	/**
	 * Writes the bitmap to Android/data/<package>/teamSheet.png under external storage; mkdirs
	 * does nothing if the folder exists, and the stream overwrites an existing file. Any exception
	 * shows a toast and skips sharing.
	 */
	private void saveImage(Bitmap bitmap) {
	    
	    File sd = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + mCtx.getPackageName());
	    
	    File iofile = new File(sd+"/teamSheet.png");
	    try {
	    	
	    	sd.mkdirs();
	    	iofile.createNewFile();

		      FileOutputStream out = new FileOutputStream(iofile);

		      // PNG is lossless, so the quality argument of 100 has no effect on the output.
		      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		      out.close();
		      // Runs only after the stream is closed, so the receiving app gets the complete file.
		      shareTextWithImage();
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	Toast.makeText(mCtx, "Unable to share the team sheet", Toast.LENGTH_SHORT).show();
		    }
	}
	
	/**
	 * Rebuilds the same path saveImage wrote; the two must stay in step or the attached file will
	 * be missing.
	 */
	public void shareTextWithImage(){
		File sd = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + mCtx.getPackageName());
	    
	    File iofile = new File(sd+"/teamSheet.png");
	    String uscoreUrl = "http://www.scoreapp.example/match/_/" + matchId;
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		
		sendIntent.setType("image/png");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "ScoreApp");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Team announced for Home 1st Team.Follow all the action with uscore.@scoreapp\n"+uscoreUrl);
		// Attach the saved team sheet image
		sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mCtx, "com.norvilor.fileprovider", iofile));
		// Without this grant the receiving app could not open the content URI.
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		startActivity(Intent.createChooser(sendIntent, null));
	}
	
	/**
	 * Copies substitutes across; for example a 22-player squad puts entries 15 to 21 into
	 * subsquad1[0] to subsquad1[6] and leaves the rest null. It runs only during the first build,
	 * so later downloads do not refresh these arrays.
	 */
	private void getSubSquad(){
		for(int i=15 ;i<squad1.length;i++)
			subsquad1[i-15]=squad1[i];
		
		for(int i=15 ;i<squad2.length;i++)
			subsquad2[i-15]=squad2[i];
		
	}
	/**
	 * Pulls everything the page needs from UscoreMatchTabActivity and wires the list; any
	 * exception is printed and the page is left partly built, for example without an adapter.
	 */
	public void GetSquadFromParentActivity()
	{
		try {
			squad1 =((UscoreMatchTabActivity) getActivity()).getSquad1();
			squad2=((UscoreMatchTabActivity) getActivity()).getSquad2();
			
			getSubSquad();

			String clubColor ="";
			String HomeColor = ((UscoreMatchTabActivity) getActivity()).homeColor;
			clubColor=HomeColor;
			String AwayColor = ((UscoreMatchTabActivity) getActivity()).awayColor;
			
			final ColorAndImageHelper ci = new ColorAndImageHelper(mCtx);
			String club1_id = ((UscoreMatchTabActivity) getActivity()).club1_id;
			String club2_id = ((UscoreMatchTabActivity) getActivity()).club2_id;

			String url1 = "http://www.scoreapp.example/images/entities/22/12/"+club1_id;
			String url2 = "http://www.scoreapp.example/images/entities/22/13/"+club2_id;
			
			// Team-colour masks serve as jerseys until club images load, and stay in place if they
			// never do.
			homeImg = ci.UscoreMaskImage(clubColor);
			awayImg = ci.UscoreMaskImage(AwayColor);
			// A missing id and the literal text "null" are both skipped, leaving the mask bitmap
			// in use.
			if(club1_id !=null && !club1_id.equals(new String("null")))
				ImageLoader.getInstance().displayImage(url1, image1, new SimpleImageLoadingListener() {
			

					// The listener stores the loaded bitmap and redraws all fifteen slots for
					// whichever team is showing when the image arrives.
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage != null){
							homeImg = loadedImage;
						}
						reloadImage();
					}
				});
			// The away image is loaded without a target view; it only redraws the slots if the
			// away team is already showing, otherwise setawaysquad picks it up later.
			if(club2_id != null && !club2_id.equals(new String("null"))) {
			ImageLoader.getInstance().loadImage(url2, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(loadedImage != null){
						awayImg = loadedImage;
					}
					if(!isHome){
						reloadImage();
					}
				}
			});
		}
			owner=((UscoreMatchTabActivity) getActivity()).isOwner();
			team1Name = ((UscoreMatchTabActivity) getActivity()).getTeam1_name();
			team2Name = ((UscoreMatchTabActivity) getActivity()).getTeam2_name();
			
			LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated here because the build runs only once; addFooterView precedes setAdapter
			// for the same reason as the header.
			View footerView =  inflater.inflate(R.layout.uscoresquadfooter, null);
			loadmore = (Button) footerView.findViewById(R.id.squadloadmore);
			loadmore.setText("Show More");
			loadmore.setOnClickListener(this);
			mList.addFooterView(footerView);
			hometeam.setText(team1Name);
			awayteam.setText(team2Name);
			
			// The adapter starts with the home substitutes to match isHome being true; it must
			// exist before sethomesquad, which calls into it.
			adapter = new UscoreSubSquadAdapter(mCtx, subsquad1, isHome, matchTabsAct,contacts,owner,matchId,HomeColor,AwayColor);
			adapter.setSquad1(squad1);
			adapter.setSquad2(squad2);
			adapter.setHasMore(hasMore);
			// Reads squad1[0] to squad1[14], so a home squad under 15 players throws here and the
			// adapter is never set on the list.
			sethomesquad();
			mList.setAdapter(adapter);
			// Slot editing and contact loading are only set up for owners; contacts are read now
			// if permission is held, otherwise they arrive through onRequestPermissionsResult.
			if(owner){
				rel1.setOnClickListener(UscoreMatchSquadFragment.this);
				rel2.setOnClickListener(UscoreMatchSquadFragment.this);
				rel3.setOnClickListener(UscoreMatchSquadFragment.this);
				rel4.setOnClickListener(UscoreMatchSquadFragment.this);
				rel5.setOnClickListener(UscoreMatchSquadFragment.this);
				rel6.setOnClickListener(UscoreMatchSquadFragment.this);
				rel7.setOnClickListener(UscoreMatchSquadFragment.this);
				rel8.setOnClickListener(UscoreMatchSquadFragment.this);
				rel9.setOnClickListener(UscoreMatchSquadFragment.this);
				rel10.setOnClickListener(UscoreMatchSquadFragment.this);
				rel11.setOnClickListener(UscoreMatchSquadFragment.this);
				rel12.setOnClickListener(UscoreMatchSquadFragment.this);
				rel13.setOnClickListener(UscoreMatchSquadFragment.this);
				rel14.setOnClickListener(UscoreMatchSquadFragment.this);
				rel15.setOnClickListener(UscoreMatchSquadFragment.this);
				if(ContextCompat.checkSelfPermission(mCtx,
		                android.Manifest.permission.READ_CONTACTS) ==
		                PackageManager.PERMISSION_GRANTED){
					fetchContacts();
				}else{
					requestPermission();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests READ_CONTACTS only while it is denied and no rationale is due; when a rationale is
	 * due nothing is requested and contacts stays empty.
	 */
	private void requestPermission(){
		if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    android.Manifest.permission.READ_CONTACTS)) {
                // Request code 1 is the value handled in onRequestPermissionsResult.
                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS},1);
            }
        }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Request for reading contacts permission
			case 1: {
				// grantResults can be empty when the request is interrupted, hence the length
				// check before reading the first result.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					fetchContacts();
				}
			}
		}
	}

	/**
	 * Shows the home team: passes its substitutes to the adapter, marks the left button as
	 * selected, writes squad1 names 0 to 14 into the slots and sets every slot image to homeImg.
	 */
	private void sethomesquad(){
		adapter.ReloadPlayerWithColor(subsquad1, isHome);
		adapter.notifyDataSetChanged();
		// setBackground exists from API 16 (JELLY_BEAN) on, so older devices use the deprecated
		// setBackgroundDrawable.
		if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN){
			hometeam.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.squad_left_selected));
			awayteam.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.squad_right_not_selected));
		}else
		{
			hometeam.setBackground(mCtx.getResources().getDrawable(R.drawable.squad_left_selected));
			awayteam.setBackground(mCtx.getResources().getDrawable(R.drawable.squad_right_not_selected));
		}
		awayteam.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
		hometeam.setTextColor(mCtx.getResources().getColor(R.color.btngreen));


		player1.setText(squad1[0].getName());
		player2.setText(squad1[1].getName());
		player3.setText(squad1[2].getName());
		player4.setText(squad1[3].getName());
		player5.setText(squad1[4].getName());
		player6.setText(squad1[5].getName());
		player7.setText(squad1[6].getName());
		player8.setText(squad1[7].getName());
		player9.setText(squad1[8].getName());
		player10.setText(squad1[9].getName());
		player11.setText(squad1[10].getName());
		player12.setText(squad1[11].getName());
		player13.setText(squad1[12].getName());
		player14.setText(squad1[13].getName());
		player15.setText(squad1[14].getName());

		image1.setImageBitmap(homeImg);
		image2.setImageBitmap(homeImg);
		image3.setImageBitmap(homeImg);
		image4.setImageBitmap(homeImg);
		image5.setImageBitmap(homeImg);
		image6.setImageBitmap(homeImg);
		image7.setImageBitmap(homeImg);
		image8.setImageBitmap(homeImg);
		image9.setImageBitmap(homeImg);
		image10.setImageBitmap(homeImg);
		image11.setImageBitmap(homeImg);
		image12.setImageBitmap(homeImg);
		image13.setImageBitmap(homeImg);
		image14.setImageBitmap(homeImg);
		image15.setImageBitmap(homeImg);

	}
	/**
	 * Chooses the bitmap at call time, so an image that arrives after the user switched teams
	 * still matches the team on screen.
	 */
	private void reloadImage(){
		Bitmap bImg = awayImg;
		if(isHome){
			bImg =homeImg;
		}
		image1.setImageBitmap(bImg);
		image2.setImageBitmap(bImg);
		image3.setImageBitmap(bImg);
		image4.setImageBitmap(bImg);
		image5.setImageBitmap(bImg);
		image6.setImageBitmap(bImg);
		image7.setImageBitmap(bImg);
		image8.setImageBitmap(bImg);
		image9.setImageBitmap(bImg);
		image10.setImageBitmap(bImg);
		image11.setImageBitmap(bImg);
		image12.setImageBitmap(bImg);
		image13.setImageBitmap(bImg);
		image14.setImageBitmap(bImg);
		image15.setImageBitmap(bImg);
	}
	/**
	 * Mirror of sethomesquad for the away team; squad2 must hold at least 15 players.
	 */
	private void setawaysquad(){
		adapter.ReloadPlayerWithColor(subsquad2, isHome);
		adapter.notifyDataSetChanged();
		if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN){
			hometeam.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.squad_left_not_selected));
			awayteam.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.squad_right_selected));
		}else
		{
			hometeam.setBackground(mCtx.getResources().getDrawable(R.drawable.squad_left_not_selected));
			awayteam.setBackground(mCtx.getResources().getDrawable(R.drawable.squad_right_selected));
		}
		hometeam.setTextColor(mCtx.getResources().getColor(R.color.sysWhite));
		awayteam.setTextColor(mCtx.getResources().getColor(R.color.btngreen));

		player1.setText(squad2[0].getName());
		player2.setText(squad2[1].getName());
		player3.setText(squad2[2].getName());
		player4.setText(squad2[3].getName());
		player5.setText(squad2[4].getName());
		player6.setText(squad2[5].getName());
		player7.setText(squad2[6].getName());
		player8.setText(squad2[7].getName());
		player9.setText(squad2[8].getName());
		player10.setText(squad2[9].getName());
		player11.setText(squad2[10].getName());
		player12.setText(squad2[11].getName());
		player13.setText(squad2[12].getName());
		player14.setText(squad2[13].getName());
		player15.setText(squad2[14].getName());

		image1.setImageBitmap(awayImg);
		image2.setImageBitmap(awayImg);
		image3.setImageBitmap(awayImg);
		image4.setImageBitmap(awayImg);
		image5.setImageBitmap(awayImg);
		image6.setImageBitmap(awayImg);
		image7.setImageBitmap(awayImg);
		image8.setImageBitmap(awayImg);
		image9.setImageBitmap(awayImg);
		image10.setImageBitmap(awayImg);
		image11.setImageBitmap(awayImg);
		image12.setImageBitmap(awayImg);
		image13.setImageBitmap(awayImg);
		image14.setImageBitmap(awayImg);
		image15.setImageBitmap(awayImg);

	}
	/**
	 * Renders the team sheet for the showing team onto a canvas the size of the background
	 * resource. The local team1Name hides the field, so the home branch reads the field through
	 * team1Name().
	 */
	public Bitmap drawPicture(){
		UscorePlayer[]players;
		String team1Name;
		if(isHome){
			// Substitute slots up to index 22 beyond the end of the shown squad are left blank.
			players = new UscorePlayer[squad1.length];
			for(int i=0;i<squad1.length;i++){
				players[i]=squad1[i];
			}
			team1Name = team1Name();
		}else
		{
			players = new UscorePlayer[squad2.length];
			for(int i=0;i<squad2.length;i++){
				players[i]=squad2[i];
			}
			team1Name = team2Name;
		}
		// Scale factor for the share image, taken from the size of the jersey mask
		int xepicture = 2;

		// A tmask resource under 100 pixels wide drops the scale to 1; for example a width of 80
		// gives scale 1, and a width of 120 keeps 2.
		Bitmap maskImg = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.tmask);
		int maskWidth =maskImg.getWidth();
		if(maskWidth < 100) {
			xepicture = 1;
		}
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.teamsannouncedn);
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.uruscoreshare);
		Bitmap newB = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		Canvas canvas = new Canvas(newB);

		int spaceleft =50;
		int maskSize =120;
		// startRowP2..P7 are the name rows; each row's jerseys are drawn 20 above its names' start
		float startRowP1=90*xepicture;
		float startRowP2=410*xepicture;
		float startRowP3=startRowP2+160*xepicture;
		float startRowP4=startRowP3+160*xepicture;
		float startRowP5=startRowP4+160*xepicture;
		float startRowP6=startRowP5+160*xepicture;
		float startRowP7=startRowP6+160*xepicture;

		p.setColor(Color.WHITE);
		p.setTextSize(50*xepicture);
		p.setFlags(Paint.ANTI_ALIAS_FLAG);

		Paint pt = new Paint();
		pt.setColor(Color.WHITE);
		pt.setTextSize(30*xepicture);
		pt.setTextAlign(Paint.Align.LEFT);
		pt.setFlags(Paint.ANTI_ALIAS_FLAG);

		Paint pNum = new Paint();
		pNum.setColor(Color.WHITE);
		pNum.setTextSize(40*xepicture);
		pNum.setFlags(Paint.ANTI_ALIAS_FLAG);
		pNum.setTextAlign(Paint.Align.CENTER);


		// The background is shifted down by startRowP1, and the logo is drawn afterwards at the
		// origin so it sits on top.
		canvas.drawBitmap(bmp, 0, startRowP1, null);

		canvas.drawPoint(50*xepicture, 300*xepicture, p);
		// Team name baseline is startRowP1 plus 100 times scale, which is 380 at scale 2.
		canvas.drawText(team1Name,50*xepicture,startRowP1+100*xepicture,p);
		canvas.drawBitmap(logo, 0, 0, null);
		/*
		 *  Row 1
		 */
		Bitmap player1 = isHome?drawHomeImage():drawAwayImage();
		Bitmap player2 =Bitmap.createScaledBitmap(player1, maskSize*xepicture, maskSize*xepicture, false);
		// Each number is drawn 60 times scale right of its shirt's left edge, half the 120-wide
		// shirt, and 70 times scale below its top; for example shirt x 100 gives number x 160 at
		// scale 1.
		canvas.drawBitmap(player2, (spaceleft+50)*xepicture,startRowP1+180*xepicture,p);
		drawPlayerNames(canvas, players[0].getName(), spaceleft*xepicture, startRowP2, pt);
		canvas.drawText("1",(spaceleft+110)*xepicture,startRowP1+180*xepicture+70*xepicture,pNum);
		canvas.drawBitmap(player2, (spaceleft+300)*xepicture,startRowP1+180*xepicture,p);
		drawPlayerNames(canvas, players[1].getName(), (spaceleft+250)*xepicture, startRowP2, pt);
		canvas.drawText("2",(310+100)*xepicture,startRowP1+180*xepicture+70*xepicture,pNum);
		canvas.drawBitmap(player2, (spaceleft+530)*xepicture,startRowP1+180*xepicture,p);
		drawPlayerNames(canvas, players[2].getName(), (spaceleft+480)*xepicture, startRowP2, pt);
		canvas.drawText("3",(spaceleft+590)*xepicture,startRowP1+180*xepicture+70*xepicture,pNum);

		/*
		 * Row 2
		 */
		canvas.drawBitmap(player2, (spaceleft+170)*xepicture,startRowP2+20*xepicture,p);
		drawPlayerNames(canvas, players[3].getName(), (spaceleft+120)*xepicture, startRowP3, pt);
		canvas.drawText("4",(spaceleft+230)*xepicture,startRowP2+20*xepicture+70*xepicture,pNum);
		canvas.drawBitmap(player2, (spaceleft+430)*xepicture,startRowP2+20*xepicture,p);
		drawPlayerNames(canvas, players[4].getName(), (spaceleft+380)*xepicture, startRowP3, pt);
		canvas.drawText("5",(spaceleft+490)*xepicture,startRowP2+20*xepicture+70*xepicture,pNum);


		/*
		 * Row 3
		 */
		canvas.drawBitmap(player2, (spaceleft+50)*xepicture,startRowP3+20*xepicture,p);
		// In this row the middle slot is labelled 8 and carries players[7], while the right slot
		// is labelled 7 and carries players[6]; each label stays equal to the array index plus one
		// of the name beneath it.
		drawPlayerNames(canvas, players[5].getName(), (spaceleft)*xepicture, startRowP4, pt);
		canvas.drawText("6",(spaceleft+110)*xepicture,startRowP3+20*xepicture+70*xepicture,pNum);
		canvas.drawBitmap(player2, (spaceleft+300)*xepicture,startRowP3+20*xepicture,p);
		drawPlayerNames(canvas, players[7].getName(), (spaceleft+250)*xepicture, startRowP4, pt);
		canvas.drawText("8",(spaceleft+360)*xepicture,startRowP3+20*xepicture+70*xepicture,pNum);
		canvas.drawBitmap(player2, (spaceleft+530)*xepicture,startRowP3+20*xepicture,p);
		drawPlayerNames(canvas, players[6].getName(), (spaceleft+480)*xepicture, startRowP4, pt);
		canvas.drawText("7",(spaceleft+590)*xepicture,startRowP3+20*xepicture+70*xepicture,pNum);


		/*
		 * Row 4
		 */
		canvas.drawBitmap(player2, (spaceleft+170)*xepicture,startRowP4+20*xepicture,p);
		drawPlayerNames(canvas, players[8].getName(), (spaceleft+120)*xepicture, startRowP5, pt);
		canvas.drawText("9",(spaceleft+230)*xepicture,startRowP4+20*xepicture+70*xepicture,pNum);
		canvas.drawBitmap(player2, (spaceleft+430)*xepicture,startRowP4+20*xepicture,p);
		drawPlayerNames(canvas, players[9].getName(), (spaceleft+380)*xepicture, startRowP5, pt);
		canvas.drawText("10",(spaceleft+490)*xepicture,startRowP4+20*xepicture+70*xepicture,pNum);

		/*
		 * Row 5
		 */
		canvas.drawBitmap(player2, (spaceleft+110)*xepicture,startRowP5+20*xepicture,p);
		// Row 5 holds numbers 12 and 13, and row 6 holds 11, 15 and 14, each again paired with the
		// player at index label minus one.
		drawPlayerNames(canvas, players[11].getName(), (spaceleft+60)*xepicture, startRowP6, pt);
		canvas.drawText("12",(spaceleft+170)*xepicture,startRowP5+20*xepicture+70*xepicture,pNum);
		canvas.drawBitmap(player2, (spaceleft+490)*xepicture,startRowP5+20*xepicture,p);
		drawPlayerNames(canvas, players[12].getName(), (spaceleft+440)*xepicture, startRowP6, pt);
		canvas.drawText("13",(spaceleft+550)*xepicture,startRowP5+20*xepicture+70*xepicture,pNum);
		/*
		 * Row 6
		 */
		canvas.drawBitmap(player2, (spaceleft+50)*xepicture,startRowP6+20*xepicture,p);
		drawPlayerNames(canvas, players[10].getName(), (spaceleft)*xepicture, startRowP7, pt);
		canvas.drawText("11",(spaceleft+110)*xepicture,startRowP6+20*xepicture+70*xepicture,pNum);
		canvas.drawBitmap(player2, (spaceleft+300)*xepicture,startRowP6+20*xepicture,p);
		drawPlayerNames(canvas, players[14].getName(), (spaceleft+250)*xepicture, startRowP7, pt);
		canvas.drawText("15",(spaceleft+360)*xepicture,startRowP6+20*xepicture+70*xepicture,pNum);
		canvas.drawBitmap(player2, (spaceleft+530)*xepicture,startRowP6+20*xepicture,p);
		drawPlayerNames(canvas, players[13].getName(), (spaceleft+480)*xepicture, startRowP7, pt);
		canvas.drawText("14",(spaceleft+590)*xepicture,startRowP6+20*xepicture+70*xepicture,pNum);


		/*
		 * Replacement.
		 */
		canvas.drawPoint(50*xepicture, 250*xepicture, pt);
		canvas.drawText("SUBSTITUTES",60*xepicture,startRowP7+60*xepicture,pt);

		// Substitutes 15 to 22 are laid out in two columns at x 60 and 300 times scale; subName
		// returns an empty string past the end of the array, and names are cut to 16 characters.
		canvas.drawText(ellipsize(subName(players,15),16),60*xepicture,startRowP7+105*xepicture,pt);
		canvas.drawText(ellipsize(subName(players,16),16),300*xepicture,startRowP7+105*xepicture,pt);

		canvas.drawText(ellipsize(subName(players,17),16),60*xepicture,startRowP7+145*xepicture,pt);
		canvas.drawText(ellipsize(subName(players,18),16),300*xepicture,startRowP7+145*xepicture,pt);

		canvas.drawText(ellipsize(subName(players,19),16),60*xepicture,startRowP7+185*xepicture,pt);
		canvas.drawText(ellipsize(subName(players,20),16),300*xepicture,startRowP7+185*xepicture,pt);

		canvas.drawText(ellipsize(subName(players,21),16),60*xepicture,startRowP7+225*xepicture,pt);
		canvas.drawText(ellipsize(subName(players,22),16),300*xepicture,startRowP7+225*xepicture,pt);
		
		return newB;

	}

	/**
	 * Bounds check for the substitute rows; an 18-player squad, for example, leaves indexes 18 to
	 * 22 blank.
	 */
	private String subName(UscorePlayer[] players, int i){
		return i < players.length ? players[i].getName() : "";
	}

	/**
	 * Returns the field as is, which may be the colour mask or the loaded club image.
	 */
	private Bitmap drawHomeImage(){

		return homeImg;

	}
	private Bitmap drawAwayImage(){

		return awayImg;
	}

	private String team1Name(){
		return team1Name;
	}
	/**
	 * Slot ids map to 1-based positions for updateName; team buttons change isHome before
	 * redrawing, because the adapter call and the image choice both read it.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.squadAwayBtn) {
			isHome=false;
			SlideAnimationUtil.slideInFromRight(mCtx, mAnimView);
			setawaysquad();
		} else if (id == R.id.squadHomeBtn) {
			isHome=true;
			sethomesquad();
			SlideAnimationUtil.slideInFromLeft(mCtx, mAnimView);
		} else if (id == R.id.squadshareBtn) {
			shareTweet();
		} else if (id == R.id.squadRel1) {
			updateName(1);
		} else if (id == R.id.squadRel2) {
			updateName(2);
		} else if (id == R.id.squadRel3) {
			updateName(3);
		} else if (id == R.id.squadRel4) {
			updateName(4);
		} else if (id == R.id.squadRel5) {
			updateName(5);
		} else if (id == R.id.squadRel6) {
			updateName(6);
		} else if (id == R.id.squadRel7) {
			updateName(7);
		} else if (id == R.id.squadRel8) {
			updateName(8);
		} else if (id == R.id.squadRel9) {
			updateName(9);
		} else if (id == R.id.squadRel10) {
			updateName(10);
		} else if (id == R.id.squadRel11) {
			updateName(11);
		} else if (id == R.id.squadRel12) {
			updateName(12);
		} else if (id == R.id.squadRel13) {
			updateName(13);
		} else if (id == R.id.squadRel14) {
			updateName(14);
		} else if (id == R.id.squadRel15) {
			updateName(15);
		} else if (id == R.id.squadloadmore) {
			// Toggles the flag and the label together so they stay consistent: "Show Less"
			// whenever hasMore is false.
			if(hasMore){
				hasMore =false;
				loadmore.setText("Show Less");
			}else
			{
				loadmore.setText("Show More");
				hasMore =true;
			}

			adapter.setHasMore(hasMore);
			adapter.notifyDataSetChanged();
		}

	}
	/**
	 * Opens the rename dialog for 1-based slot pos, prefilled with the current name at index pos-1
	 * of the showing squad and offering contact names as completions.
	 */
	private void updateName(final int pos){

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		builder.setTitle("Add Name");
		View view = inflater.inflate(R.layout.uscore_addname, null);
		final AutoCompleteTextView mName = (AutoCompleteTextView) view.findViewById(R.id.updateplayername);
		final TextView mPosition = (TextView) view.findViewById(R.id.positionNumber);
		ImageView mImage = (ImageView) view.findViewById(R.id.namejersey);
		Drawable dhome = ContextCompat.getDrawable(mCtx, R.drawable.jerseyblue);
		Drawable daway = ContextCompat.getDrawable(mCtx, R.drawable.jerseyred);


		// The activity is used as the context for the dropdown, since it is styled with a platform
		// layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(matchTabsAct,android.R.layout.simple_dropdown_item_1line,contacts);
		mName.setAdapter(adapter);

		mName.setTextColor(mCtx.getResources().getColor(R.color.sysBlack));
		mPosition.setText("position " + pos +" - Number "+pos);
		String playername;
		if(isHome){
			playername =squad1[pos-1].getName();
		}else
		{
			playername =squad2[pos-1].getName();
		}
		mName.setText(playername);
		if(isHome){
			mImage.setImageDrawable(dhome);
		}else
		{
			mImage.setImageDrawable(daway);
		}


		builder.setView(view);
		builder.setPositiveButton(mCtx.getResources().getString(R.string.done), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				int len = mName.getText().toString().length();
				// Empty input leaves the name unchanged and sends nothing; the header text is only
				// refreshed after the post succeeds and the download task redraws.
				if(len >0 ){
				if(isHome){
					// Mutates the player object in place, so the same object is seen by the
					// adapter and by buildSquadUpdate.
					squad1[pos-1].setName(mName.getText().toString());
				}else
				{
					squad2[pos-1].setName(mName.getText().toString());
				}

                HttpPostSquadToServer(squad1,squad2);
				}
			}
		});
		builder.setNegativeButton(mCtx.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.create();
		builder.show();

	}
	/**
	 * Posts both squads as a form parameter; errors are ignored, and success triggers a fresh
	 * download of the match so the views reflect what the server stored.
	 */
	private void  HttpPostSquadToServer(UscorePlayer[] ps1,UscorePlayer[] ps2){
		String token = OpenUDID_manager.getOpenUDID();

		String constants = "?token="+token;
		String uScoreSquadUpdate = "https://www.scoreapp.example/api/match/updatesquad/" +matchId +constants ;
		PostWithVolley post =new PostWithVolley();

		post.SendPost(mCtx, uScoreSquadUpdate, buildSquadUpdate(ps1,ps2), new VolleyPostResponseListener() {

			@Override
			public void requestEndedWithError(VolleyError error) {

			}

			@Override
			public void requestCompleted(String response) {
				// Uses the token field captured in onCreate, reached through the outer instance
				// because the local token is out of scope inside the listener.
				String uScoreSquadUrl = "https://www.scoreapp.example/api/match/view/"+matchId+"?token="+UscoreMatchSquadFragment.this.token ;
				UscoreSquadsDownloaderTask task = new UscoreSquadsDownloaderTask();
				task.execute(uScoreSquadUrl);
			}
		});
	}

	/**
	 * Builds {"home":{"1":name,...},"away":{...}} with keys counted from 1; for three home players
	 * the keys are "1","2","3". A JSON error returns an empty map, since the squad entry is added
	 * last.
	 */
	private Map<String, String> buildSquadUpdate(UscorePlayer[] a,UscorePlayer[] b) {
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			JSONObject obj = new JSONObject();
			JSONObject home = new JSONObject();
			JSONObject away = new JSONObject();
			for(int i =0;i<a.length;i++){
				// JSONObject.put with a null value removes the key, so a player without a name is
				// left out of the object.
				home.put(Integer.toString(i+1), a[i].getName());
			}
			for(int i =0;i<b.length;i++){
				away.put(Integer.toString(i+1), b[i].getName());
			}

			obj.put("home",home);
			obj.put("away",away);
			params.put("squad", obj.toString());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return params;
	}
	/**
	 * Downloads the match JSON on a worker thread and, on the UI thread, replaces both squads and
	 * redraws the showing team.
	 */
	private class UscoreSquadsDownloaderTask
	extends AsyncTask<String, Void, JSONObject> {
		private HttpJsonHelper httpJsonHelper;
		public UscoreSquadsDownloaderTask() {
			httpJsonHelper = new HttpJsonHelper();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return httpJsonHelper.getJSONObjectAt(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// A failed download leaves the current squads and views unchanged.
			if (result == null) {
				return;
			}
			try {
				JSONArray homeSquadArray = result.getJSONArray("team1_squad");
				JSONArray awaySquadArray = result.getJSONArray("team2_squad");
				UscorePlayer[] team1_squad = httpJsonHelper
						.getUscorePlayersFromJsonArray(homeSquadArray);
				UscorePlayer[] team2_squad = httpJsonHelper
						.getUscorePlayersFromJsonArray(awaySquadArray);


				// Both arrays are parsed before either is stored, so a missing key raises
				// JSONException and keeps the old squads intact.
				setSquad1(team1_squad);
				setSquad2(team2_squad);

				if(isHome){
					sethomesquad();
				}else{
					setawaysquad();
				}

			} catch (JSONException e) {
				Log.d("JSONException", e.toString());
			}
		}

	}
	/**
	 * Recomputes the scale from tmask on each call, then centres the measured text width inside a
	 * 120 times scale span starting at space; for example space 100, width 60 and scale 1 give x =
	 * 130.
	 */
	private void drawPlayerNames(Canvas canvas,
			String name,int space,float y,Paint p){
		int xepicture=2;
		Bitmap maskImg = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.tmask);
		int maskWidth =maskImg.getWidth();
		if(maskWidth < 100) {
			xepicture = 1;
		}
		Rect bounds = new Rect();
		Paint textPaint = new Paint();
		textPaint.getTextBounds(name, 0, name.length(), bounds);
		int width = bounds.width();
		// Center the name under the 120-wide jersey
		canvas.drawText(ellipsize(name, 16), (120*xepicture-width)/2+space, y, p);
	}
	/**
	 * Strings of up to max characters pass through; longer ones keep max-3 characters plus "...",
	 * so "ABCDEFGHIJKLMNOPQRST" with max 16 becomes "ABCDEFGHIJKLM...". A max below 3 would make
	 * substring throw.
	 */
	private String ellipsize(String name,int max){
		if(name.length() <= max)
			return name;
		String playerStr = name.substring(0, max-3);
		playerStr +="...";
		return playerStr;
	}

	/**
	 * The observable and its argument are ignored; only the first notification matters, because
	 * hasLoad then blocks a second header, footer and adapter setup.
	 */
	@Override
	public void update(Observable observable, Object o) {
		if(!hasLoad){
			StartPageFromParent();
			hasLoad = true;
		}
		
	}
}
