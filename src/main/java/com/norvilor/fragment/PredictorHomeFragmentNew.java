/*
 * Shows the predictor home page: an image slider with a page indicator, a terms link that opens a
 * web view, and a play button that switches the host activity to the calendar tab. The league id
 * comes from the host activity's intent extras, not from fragment arguments. The setup task
 * started in onCreate does no background work, so all of its wiring happens in onPostExecute on
 * the main thread. That wiring uses the views assigned in onCreateView, so they must already be
 * set when onPostExecute runs.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvilor.R;
import com.norvilor.activity.PredictorTabsActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.adapter.PredictorHomeSliderAdapter;
import com.norvilor.view.CirclePageIndicator;

public class PredictorHomeFragmentNew extends Fragment {

	private String leagueId, tandc;
	private Bundle mBundle;
	private Context mCtx;
	private View mView;
	private SharedPreferences pref;
	private CirclePageIndicator mIndicator;
	private ViewPager pager;
	private PredictorHomeSliderAdapter adapter;
	private TextView terms;
	private Button play;

	/**
	 * Called when Fragment is first loaded
	 */
	@Override
	public void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		// The application context is stored, which is why activities started from it need the
		// new-task flag below.
		mCtx = getActivity().getApplicationContext();
		pref = mCtx.getSharedPreferences("ur_prefs",
				Context.MODE_PRIVATE);

		mBundle = getActivity().getIntent().getExtras();
		leagueId = mBundle.getString("id");
		// The terms URL is fixed per league at creation time.
		tandc = "https://m.sportsapp.example/app/predictor/terms?leagueid=" + leagueId;
		setupPageTask task = new setupPageTask();
		task.execute();

	}

	@Override
	/**
	 * Called when Fragment is loaded
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.predicthome, container, false);
			pager = (ViewPager) mView.findViewById(R.id.predictorSliderPager);
			mIndicator = (CirclePageIndicator) mView.findViewById(R.id.Predictorsliderindicator);
			terms = (TextView) mView.findViewById(R.id.predictorterms);
			play = (Button) mView.findViewById(R.id.predictor_play_btn);
			
			
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		PredictorTabsActivity activity = (PredictorTabsActivity) getActivity();
		activity.trackTab(activity.getBaseTrackStr() + "HomePage");
	}


	/**
	 * Asynctask that sets up the image slider and the button listeners
	 * 
	 */
	private class setupPageTask extends AsyncTask<Void, Void, Void> {

		public setupPageTask() {
			super();

		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// A missing stored image, or the stored string "false", falls back to the league's
			// entity image URL; any other stored value is used as it is.
			String img = pref.getString("predictor_image", null);
			if(img == null){
				img = "https://www.sportsapp.example/images/entities/8/10/" + leagueId;
			} else if(img.equals("false")){
				img = "https://www.sportsapp.example/images/entities/8/10/" + leagueId;
			}
			adapter = new PredictorHomeSliderAdapter(mCtx, img, leagueId);
			pager.setAdapter(adapter);
			// The indicator is bound after the adapter is set, so it reads the slider's page
			// count.
			mIndicator.setViewPager(pager);

			terms.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mCtx, WebViewActivity.class);
				    i.putExtra("url", tandc);
				    i.putExtra("title", "SportsApp");
					// Starting an activity from an application context requires
					// FLAG_ACTIVITY_NEW_TASK.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    mCtx.startActivity(i);
					
				}
			});
			
			play.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Play does not navigate itself; it asks the host PredictorTabsActivity to
					// switch to the calendar page.
					PredictorTabsActivity activty = (PredictorTabsActivity) getActivity();
					activty.setCalendarPage();
					
				}
			});

		}
	}

}
