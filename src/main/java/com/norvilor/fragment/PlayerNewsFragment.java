/*
 * Shows a player's news articles as a list fetched when the fragment is created. onCreate takes
 * the player id from the activity's intent extras and passes a per-player URL to loadNewsItems.
 * That method queues a Volley JSON-array request, tagged with req, on the app-wide queue. The
 * response is turned into BaseNews items by HttpJsonHelper and shown through NewsLVAdapter in the
 * list inherited from MyListFragment, or the no-content state appears when there are none.
 */
package com.norvilor.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.adapter.NewsLVAdapter;
import com.norvilor.model.BaseNews;
import com.norvilor.network.HttpJsonHelper;

import org.json.JSONArray;

public class PlayerNewsFragment extends MyListFragment {
	
	private HttpJsonHelper httpJsonHelper;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getActivity().getIntent().getExtras();
		httpJsonHelper = new HttpJsonHelper();
		String playerId = b.getString("id");
		loadNewsItems("https://www.norvilor.com/api/player/news/"+playerId, "Player news json");
	}
	
	
	protected void loadNewsItems(String url,String req) {
		JsonArrayRequest dataRequest = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray jsonArray2) {
						BaseNews[] data = httpJsonHelper
								.getAllNewsFromJsonArray(jsonArray2);
						int numberR = data.length;
						// A non-empty result restyles the list with the recentmatch background and
						// a transparent divider before setting the adapter. An empty array goes
						// straight to the no-content state.
						if (numberR>0) {
							mList
							.setBackgroundColor(mCtx.getResources().getColor(
									R.color.recentmatch));

							ColorDrawable dividerColor = new ColorDrawable(mCtx
									.getResources().getColor(R.color.sysTransparent));
							mList.setDivider(dividerColor);
							
							NewsLVAdapter adapt = new NewsLVAdapter(mCtx, data);
							mList.setAdapter(adapt);
							showListOny();
						}else{
							showNocontent();
						}
						
					}
				}, new Response.ErrorListener() {
					// Errors show the no-content state instead of the loading state.
					@Override
					public void onErrorResponse(VolleyError error) {
						showNocontent();
					}

				});
		AppController.getInstance().addToRequestQueue(dataRequest,req);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		PlayerTabsActivity a = (PlayerTabsActivity) getActivity();
		// getActivity returns null once the fragment is detached, and tracking is then skipped.
		if(a!=null){
			a.trackTab(a.getBaseTrackStr()+"News");
		}
		
	}
	
}
