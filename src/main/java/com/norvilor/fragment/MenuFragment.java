/*
 * Builds the app's side menu as a list. It has fixed header rows for search, profile, home and
 * news, optional rows for features switched on by PredictorHelper status flags, a favourites
 * section header, and favourite items from MenuListAdapter below them. onCreate loads favourites
 * and predictor data and restores or opens a Facebook session; onActivityCreated then attaches the
 * headers and the adapter. updateView fills the profile row with the signed-in Facebook user's
 * name and picture whenever the session is open. It runs on create, on every resume and on each
 * session state change.
 */
package com.norvilor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.activity.MainActivity;
import com.norvilor.activity.MainSearchActivity;
import com.norvilor.activity.PlayerOfTheYearActivity;
import com.norvilor.activity.PlayerOfYearFinalActivity;
import com.norvilor.activity.PredictorTabsActivity;
import com.norvilor.activity.SelectPlayerOfYearActivity;
import com.norvilor.activity.SettingsActivity;
import com.norvilor.activity.UscoreHomePageActivity;
import com.norvilor.adapter.MenuListAdapter;
import com.norvilor.helper.PredictorHelper;
import com.norvilor.model.Favourite;
import com.norvilor.model.PredictorLeague;
import com.norvilor.utility.FavouritesPreferences;

public class MenuFragment extends MyListFragment {

	/**
	 * Type codes passed to getHeader; setHeaderViews adds only the HOME, NEWS, USCORE, PREDICTOR
	 * and POTY rows.
	 */
	private final static int HEADER_TYPE_SETTINGS = 2;
	private final static int HEADER_TYPE_POTY = 3;
	private final static int HEADER_TYPE_HOME = 4;
	private final static int HEADER_TYPE_SHOP = 5;
	private final static int HEADER_TYPE_PREDICTOR = 7;
	private final static int HEADER_TYPE_NEWS = 8;
	private final static int HEADER_TYPE_UPGRADE = 9;
	private final static int HEADER_TYPE_USCORE = 10;
	
	private LayoutInflater inflater;
	private MenuListAdapter adapter;
	private Favourite[] favs;
	private Context mCtx;
	private Resources res;
	private ImageView profileImg;
	private TextView profileName;
	private PredictorHelper pHelper;
	private PredictorLeague pLeague;
	
	private DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application context is not an activity, so every startActivity call made through it
		// here adds FLAG_ACTIVITY_NEW_TASK.
		mCtx = getActivity().getApplicationContext();
		res = mCtx.getResources();
		
		FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
		inflater = LayoutInflater.from(mCtx);
		favs = prefs.getFavArr();
		adapter = new MenuListAdapter(mCtx, favs);
		pHelper = new PredictorHelper(mCtx);
		pLeague = pHelper.GetPredictorLeague();
		
		Bitmap mask = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.tsmask);
		// The mask image's pixel width is used as the corner radius, so profile pictures are
		// rounded by that many pixels.
		int t = mask.getWidth();
		
		options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(t))
		.build();
		
		// Reuses the active Facebook session if there is one. Otherwise it restores a session from
		// saved state or creates a new one, and opens it for reading only when a cached token was
		// loaded, so no login prompt appears here.
		Session session = Session.getActiveSession();
		if (session == null) {
		    if (savedInstanceState != null) {
		        session = Session.restoreSession(getActivity(), null, statusCallback, savedInstanceState);
		    }
		    if (session == null) {
		        session = new Session(getActivity());
		    }
		    Session.setActiveSession(session);
		    if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
		        session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
		    }
		}
		
		updateView();
	}
	
	/**
	 * Opens search with no transition animation.
	 */
	public void goToSearch(){
		Intent i = new Intent(mCtx, MainSearchActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		mCtx.startActivity(i);
	}
	/**
	 * Re-runs updateView on every session state change.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	/**
	 * Requests the current user from the Graph API asynchronously. The callback fills profileName
	 * and profileImg, which GetSettingProfileView assigns, and does nothing when no user comes
	 * back. A session that is not open skips the request and leaves the placeholder image.
	 */
	public void updateView() {
	    Session session = Session.getActiveSession();
	    if (session.isOpened()) {
	        Request.newMeRequest(session, new Request.GraphUserCallback() {
	            @Override
	            public void onCompleted(GraphUser user, Response response) {
	                if (user != null) {
	                	profileName.setText(user.getName());
	                	// Public picture URL for the user id, sized 80 by 80.
	                	String url = "http://graph.facebook.com/" + user.getId() + "/picture?width=80&height=80"; 
	                	ImageLoader.getInstance().displayImage(url, profileImg, options);
	                }
	            }              
	        }).executeAsync();
	    }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		showListOny();
		
		// Headers are added before setAdapter, which older ListView versions require.
		setHeaderViews();
		
		mView.setBackgroundResource(R.color.menuBack);
		mList.setAdapter(adapter);
	}
	
	/**
	 * Rows are added in a fixed order: search, profile, home and news. Each optional row follows
	 * only when its status string is exactly "true", and a null status counts as off. The
	 * favourites section header comes last.
	 */
	@SuppressLint("InflateParams") private void setHeaderViews(){
		View layout = inflater.inflate(R.layout.main_search_top_menu_rel, null);

		TextView menu = (TextView) layout.findViewById(R.id.list_header_titles_search);
		menu.setText(res.getString(R.string.search));
		
		layout.setOnClickListener(new View.OnClickListener ()
		{

			@Override
			public void onClick(View v)
			{
				
				Intent i = new Intent(mCtx, MainSearchActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				mCtx.startActivity(i);
				
			}

		});
		
		View profileView = GetSettingProfileView();
		profileView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mCtx, SettingsActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mCtx.startActivity(i);
			}
		});
		
		mList.addHeaderView(layout);
		mList.addHeaderView(profileView);
		mList.addHeaderView(getHeader(HEADER_TYPE_HOME));
		mList.addHeaderView(getHeader(HEADER_TYPE_NEWS));
		
		String hasPredict = pHelper.getPredictorStatus();
		String hasUscore = pHelper.getUscoreStatus();
		String hasPoty = pHelper.getPotyStatus();
		
		if(hasUscore!=null && hasUscore.equals("true")){
			mList.addHeaderView(getHeader(HEADER_TYPE_USCORE));
		}
		
		if(hasPredict!=null && hasPredict.equals("true")){
			mList.addHeaderView(getHeader(HEADER_TYPE_PREDICTOR));
		}
		
		if(hasPoty!=null && hasPoty.equals("true")){
			mList.addHeaderView(getHeader(HEADER_TYPE_POTY));
		}
		
		RelativeLayout flayout = (RelativeLayout) inflater.inflate(R.layout.menu_list_section_header, null);

		TextView favHeader = (TextView) flayout.findViewById(R.id.list_header_titles);
		favHeader.setText(res.getString(R.string.favourites));
		
		mList.addHeaderView(flayout);
	}
	
	/**
	 * Assigns the profile image and name fields that updateView later fills, and shows a bundled
	 * drawable as a placeholder through the same rounded display options.
	 */
	@SuppressLint("InflateParams") private View GetSettingProfileView(){
		View v = inflater.inflate(R.layout.profile_setting, null);
		
		profileImg = (ImageView) v.findViewById(R.id.profile_image);
		profileName = (TextView) v.findViewById(R.id.profile_name);
		
		ImageLoader.getInstance().displayImage("drawable://2130837938", profileImg, options);
		
		return v;
	}
	
	/**
	 * Every menu row uses the same layout, and the type picks its title, subtitle, icon and click
	 * action. An unknown type returns a row with only the title colour set and no click handler.
	 */
	@SuppressLint("InflateParams") private View getHeader(int type) {
		View v = inflater.inflate(R.layout.top_menu_fav_item, null);

		TextView t = (TextView) v.findViewById(R.id.top_menu_fav_text);
		TextView subtv = (TextView) v.findViewById(R.id.menu_fav_text_sub);
		t.setTextColor(Color.BLACK);
		
		ImageView img = (ImageView) v.findViewById(R.id.top_menu_fav_icon);
		
		switch (type) {
		case HEADER_TYPE_SHOP:
			t.setText(res.getString(R.string.shop));
			subtv.setText(res.getString(R.string.shopsubmenu));
			img.setBackgroundResource(R.drawable.iconshop);
			
			v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Each row's click first sets that row's background to the menulist drawable.
					// The shop, home and news rows cast the host to MainActivity, so this fragment
					// must sit in one. They call back() before the page switch.
					v.setBackgroundResource(R.drawable.menulist);
					((MainActivity)getActivity()).back();
					((MainActivity)getActivity()).GotoShopPage();
				}	
			});
			
			break;
			
		case HEADER_TYPE_HOME:
			t.setText(res.getString(R.string.home));
			subtv.setText(res.getString(R.string.homesubmenu));
			img.setBackgroundResource(R.drawable.iconhome);
			
			v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.menulist);
					((MainActivity)getActivity()).back();
					((MainActivity)getActivity()).GotoFixturesPage();
				}	
			});
			
			break;
			
		case HEADER_TYPE_PREDICTOR:
			// The title comes from the stored predictor league, and the league's id is passed to
			// the activity as the "id" extra.
			t.setText(pLeague.getPredictorLeague() + " Predictor");
			subtv.setText(res.getString(R.string.predictorsubmenu));
			img.setBackgroundResource(R.drawable.iconpredictor);
			
			v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.menulist);
					Intent i = new Intent(mCtx, PredictorTabsActivity.class);
					i.putExtra("id", pLeague.getPredictorId());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCtx.startActivity(i);
				}	
			});
			
			break;
			
		case HEADER_TYPE_NEWS:
			t.setText(res.getString(R.string.menu_news));
			subtv.setText("Read all rugby news around world");
			img.setBackgroundResource(R.drawable.iconnewsside);
			
			v.setOnClickListener(new View.OnClickListener(){
				
				@SuppressLint("NewApi") @Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.menulist);
					((MainActivity)getActivity()).back();
					((MainActivity)getActivity()).GotoNewsPage();
				}	
			});
			
			break;
			
		case HEADER_TYPE_POTY:
			t.setText(res.getString(R.string.playerofyear));
			subtv.setText("Select the best player & team of the tournament");
			img.setBackgroundResource(R.drawable.iconpredictoraig);
			
			v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.menulist);
					// The stored screen code chooses the activity: null or "1" opens
					// PlayerOfTheYearActivity, "2" opens SelectPlayerOfYearActivity, and "3" opens
					// PlayerOfYearFinalActivity with show=not. Any other value does nothing.
					String t = pHelper.getPotyScreen();
					if(t == null){
						Intent i = new Intent(mCtx, PlayerOfTheYearActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(i);
					} else if(t.equals("1")){
						Intent i = new Intent(mCtx, PlayerOfTheYearActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(i);
					} else if(t.equals("2")){
						Intent i = new Intent(mCtx, SelectPlayerOfYearActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(i);
					} else if(t.equals("3")){
						Intent i = new Intent(mCtx, PlayerOfYearFinalActivity.class);
						i.putExtra("show", "not");
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCtx.startActivity(i);
					} 
				}				
			});
			
			break;
			
		case HEADER_TYPE_UPGRADE:
			t.setText(res.getString(R.string.appupgrade));
			subtv.setText(res.getString(R.string.appupgradesub));
			img.setBackgroundResource(R.drawable.iconpredictor);

			v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The upgrade row only changes its background and launches nothing.
					v.setBackgroundResource(R.drawable.menulist);
				}	
			});

			break;
			
		case HEADER_TYPE_USCORE:
			t.setText(res.getString(R.string.uscore));
			subtv.setText(res.getString(R.string.uscoresub));
			img.setBackgroundResource(R.drawable.iconuscore);

			v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.menulist);
					Intent i = new Intent(mCtx, UscoreHomePageActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCtx.startActivity(i);
				}	
			});

			break;
			
		case HEADER_TYPE_SETTINGS:
			t.setText(res.getString(R.string.settings));
			subtv.setText(res.getString(R.string.settingsubmenu));
			img.setBackgroundResource(R.drawable.iconsetting);
			
			v.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.menulist);
					Intent i = new Intent(mCtx, SettingsActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCtx.startActivity(i);
				}	
			});
			
			break;
	
		default:
			break;
		}

		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		final MainActivity activity = (MainActivity) getActivity();
		
		// Rebuilds the favourites adapter only when MainActivity has raised its static
		// refreshFavourites flag. It then clears the flag, so each raise causes a single rebuild.
		if(MainActivity.refreshFavourites == true)
			{
			FavouritesPreferences prefs = new FavouritesPreferences(mCtx);
			favs = prefs.getFavArr();
			adapter = new MenuListAdapter(mCtx, favs);
			mList.setAdapter(adapter);
			MainActivity.refreshFavourites = false;
			}
		
		// The profile row is refreshed on every resume, not only when the session state changes.
		updateView();
	}
	
	
	
	private class SessionStatusCallback implements Session.StatusCallback {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	        updateView();
	    }
	}
}
