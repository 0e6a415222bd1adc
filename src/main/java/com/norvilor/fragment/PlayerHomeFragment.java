/*
 * Builds a player's profile page showing name, position, age, height, weight, a background image
 * and bottom padding for an advert. Readytoload is called when the view is first built and again
 * on each player-data notification; it runs only once the hosting activity has the player's JSON.
 * setupPageTask parses that JSON on a background thread into the shared fields player, postion,
 * campaign and campaigns. Its onPostExecute then renders them on the main thread through
 * startupHomePage. The fragment registers as an observer in onResume and unregisters in onDestroy.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.data.URPlayerDataObserver;
import com.norvilor.model.PlayerBio;
import com.norvilor.model.PlayerCampaign;
import com.norvilor.network.HttpJsonHelper;

import java.util.Calendar;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerHomeFragment extends Fragment implements Observer{

	private TextView name;
	private TextView positionv;
	private View mainView;
	private TextView birth_lv;
	private TextView birth_sv;
	private TextView height_lv;
	private TextView height_sv;
	private TextView weight_lv;
	private TextView weight_sv;

	/**
	 * Written by setupPageTask on its background thread and read by startupHomePage on the main
	 * thread after onPostExecute; player stays null if the bio could not be built.
	 */
	private PlayerBio player;
	private PlayerCampaign campaign;
	private Context mCtx;
	private ImageView back_image;
	private RelativeLayout progressRel;
	protected String postion;
	protected String url;
	private float density;
	/**
	 * Screen width in dp rounded to a whole number; startupHomePage compares it to exactly 320 to
	 * choose the smaller padding.
	 */
	private float roundedDpWidth;
	private float dpWidth;
	private JSONArray campaigns;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mCtx = getActivity().getApplicationContext();
		 Display display = getActivity().getWindowManager().getDefaultDisplay();
		 DisplayMetrics outMetrics = new DisplayMetrics();
		 display.getMetrics(outMetrics);
		 
		 density  = getResources().getDisplayMetrics().density;
		 dpWidth  = outMetrics.widthPixels / density;
		 roundedDpWidth = Math.round(dpWidth);
		 
		 Bundle bundle = getActivity().getIntent().getExtras();
		 String id  = bundle.getString("id");
		// The image address ends with the player id from the activity's intent extras, and
		// onPostExecute loads it into back_image.
		url = "https://www.norvilor.com/images/entities/1/9/"+id;
		 
	}
	/**
	 * When getPlayerDetails returns null nothing happens, and a later observer update retries.
	 * Each successful call starts a new task, so the page is parsed and rendered again every time.
	 */
	public void Readytoload() {
		JSONObject obj = ((PlayerTabsActivity) getActivity())
				.getPlayerDetails();
		if(obj!=null){
			setupPageTask task = new setupPageTask(obj, mCtx);
			task.execute();
		}

	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and its widgets looked up only once, then reused on later calls.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.player_home, container, false);

			progressRel = (RelativeLayout) mainView
					.findViewById(R.id.player_progress_relatives);
			name = (TextView) mainView.findViewById(R.id.player_home_name);
			positionv = (TextView) mainView.findViewById(R.id.pos);
			birth_lv = (TextView) mainView.findViewById(R.id.age);
			birth_sv = (TextView) mainView.findViewById(R.id.age_small);
			height_lv = (TextView) mainView.findViewById(R.id.height);
			height_sv = (TextView) mainView.findViewById(R.id.height_small);
			weight_lv = (TextView) mainView.findViewById(R.id.weight);
			weight_sv = (TextView) mainView.findViewById(R.id.weight_small);
			back_image = (ImageView)mainView.findViewById(R.id.back_image);
			// The player's data can arrive before this page exists and observes it.
			Readytoload();
		}
		return mainView;
	}
	
	/**
	 * Must run on the main thread after setupPageTask has set player. All parsing sits in one try
	 * block, so an exception at any step leaves the remaining widgets unchanged.
	 */
	private void startupHomePage(){
		positionv.setText(postion);
		String fi = player.forename;
		String si = player.surname;
		String combined_fname = fi+" "+si;
		name.setText(combined_fname);
		
		try{
			 // A date of birth stored as the text "null" shows N/A. Otherwise the string is read
			 // by fixed offsets: year at 0-4, month at 5-7 and day at 8-10.
			 if(!player.date_of_birth.equals(new String("null"))){
				String str_date=player.date_of_birth;
				String year = str_date.substring(0, 4);
				String month = str_date.substring(5, 7);
				String day = str_date.substring(8, 10);
				int yyyy = Integer.parseInt(year);
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
				int age = calendar.get(Calendar.YEAR) - yyyy;
				month.replaceFirst("^0+(?!$)", "");
				day.replaceFirst("^0+(?!$)", "");
 
			int cur_month = Calendar.getInstance().get(Calendar.MONTH)+1;

			int dayCu = calendar.get(Calendar.DAY_OF_MONTH);
			String ageS = null;
			// Age starts as the year difference and drops by one if the birthday has not come yet
			// this year. With a birth month of 8 and a current month of 6 it is reduced; in the
			// same month the day decides.
			if (Integer.parseInt(month)>cur_month) {
				age = age-1;
			} else if (Integer.parseInt(month)==cur_month){
				if (Integer.parseInt(day)>dayCu) {
					age=age-1;
				}
			} 
				ageS = Integer.toString(age);
				birth_lv.setText(ageS+" "+mCtx.getResources().getString(R.string.years));
				String date_forma= day+"/"+month+"/"+year;
				birth_sv.setText(date_forma);
			}else{
				birth_lv.setText("N/A");
				birth_sv.setText(" ");
			}
			 
			 
			 String height = player.getHeight();
			 // Height arrives in metres: "1.83" becomes 183 cm. Then 183 / 30.48 = 6.0 gives 6 ft,
			 // and 183 / 2.54 = 72.05 minus 72 leaves 0 inches, shown as 6ft0".
			 double double_height = Double.parseDouble(height);
			 int int_height_cm = (int)(double_height * 100);
			 double height_in_cm= int_height_cm;
			 double height_in_feet = height_in_cm/30.48;
			 // Weight in kilograms becomes stone plus leftover pounds, and height_in_stone holds
			 // the weight in stone. For 80 kg that is 12.6 stone, truncated to 12; 176.4 lb minus
			 // 12 × 14 = 168 leaves 8, shown as 12st8lbs.
			 double height_in_stone = Double.parseDouble(player.weight) * 0.15747304441777;
			 double pounds = Double.parseDouble(player.weight) * 2.20462262;
			 int int_height_feet = (int)height_in_feet;
			 int int_weight_stone= (int) height_in_stone;
			 int left_pounds = (int) (pounds - (int_weight_stone*14));
			 int left_inches = (int) (height_in_cm/2.54 - (int_height_feet*12));
			 
			 height_lv.setText(Integer.toString(int_height_cm)+"cm");
			 height_sv.setText(int_height_feet+"ft"+left_inches+"\"");
			 weight_lv.setText(player.weight+"kg");
			 weight_sv.setText(int_weight_stone+"st"+left_pounds+"lbs");
		
			 
			 //add padding
				//advert added.. check if it is internal
				if(!campaign.getHome().equals(new String("null"))){
		 			for (int i = 0; i <campaigns.length(); i++) {
		 				JSONObject obj =  campaigns.getJSONObject(i);
		 				int cImageID  = obj.getInt("id");
		 				int mID = Integer.parseInt(campaign.getHome());
		 				if(cImageID==mID){
		 					if(obj.has("internal")){
									if ((int)roundedDpWidth == 320) {
										mainView.setPadding(0, 0, 0, 55);
									} else {
										mainView.setPadding(0, 0, 0, 115);
									}
		 					}else if(obj.has("adtech")){
								if ((int)roundedDpWidth == 320) {
									mainView.setPadding(0, 0, 0, 55);
								} else {
									mainView.setPadding(0, 0, 0, 115);
								}
		 					}else{
		 						if ((int)roundedDpWidth == 320) {
									mainView.setPadding(0, 0, 0, 55);
								} else {
									mainView.setPadding(0, 0, 0, 115);
								}
		 					}
		 					
		 				}
		 			}
				}
		 
				
		
		}catch(Exception e){
			 e.printStackTrace();
	    }
		// Placed after the catch, so the loading overlay is hidden even when parsing failed part
		// way.
		progressRel.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		PlayerTabsActivity a = (PlayerTabsActivity) getActivity();
		// java.util.Observable ignores an observer that is already registered, so repeated resumes
		// add no duplicates. The registration lasts until onDestroy, so updates also arrive while
		// the fragment is paused.
		a.trackTab(a.getBaseTrackStr()+"Home");
		URPlayerDataObserver.getInstance().addObserver(this);
	}

	@Override
	public void onDestroy() {
		URPlayerDataObserver.getInstance().deleteObserver(this);
		super.onDestroy();
	}
	
	
	
	
	@Override
	public void update(Observable o, Object data) {
		// Every notification re-reads the activity's player details and rebuilds the page.
		Readytoload();
	}
	
	
	
	
	private class setupPageTask extends AsyncTask<Void, Void, Void> {

		private JSONObject jsonObj;
		private Context contx;
		private HttpJsonHelper httpJsonHelper;

		public setupPageTask(JSONObject obj, Context c) {
			jsonObj = obj;
			contx = c;
			httpJsonHelper = new HttpJsonHelper();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				player = httpJsonHelper.getPlayerBioFromObj(jsonObj, contx);
				String str_po = jsonObj.getString("position_id");
				String[] postions = mCtx.getResources().getStringArray(
						R.array.player_postion);

				// position_id "31" gives Coach, and values below 17 index the player_postion
				// array, so "5" gives its sixth entry; anything else gives N/A. A non-numeric id
				// throws, which skips the campaign steps below.
				if (str_po.equals("31")) {
					postion = "Coach";
				} else if (Integer.parseInt(str_po) < 17) {
					postion = postions[Integer.parseInt(str_po)];
				} else {
					postion = "N/A";
				}
				
				campaign = httpJsonHelper.getPlayerCampainFromJsonArray(jsonObj);
				SharedPreferences prefs = mCtx.getSharedPreferences("ad_compaign", Context.MODE_PRIVATE);
				String campaignFeed = prefs.getString("campaign", null);
				// The campaigns list comes from the JSON string cached in the ad_compaign
				// preferences under the campaign key, not from the player JSON.
				campaigns = new JSONArray(campaignFeed);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ImageLoader.getInstance().displayImage(url, back_image);
			// If the bio could not be built, only the overlay is hidden and the widgets keep their
			// layout defaults.
			if (player != null) {
				startupHomePage();
			} else {
				progressRel.setVisibility(View.GONE);
			}
		}
	}

}
