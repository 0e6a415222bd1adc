/*
 * Shows a social feed list that grows as the user scrolls. getFeedData queues a Volley request for
 * the first feedNum items, and processDataTask parses the JSON array off the main thread and
 * rebuilds the whole list from the result. Its scroll listener calls loadMore at the bottom, which
 * raises the limit by ten and repeats the same request, so each fetch returns the full list rather
 * than only the new items. The loading flag keeps a second request from starting while one is
 * pending.
 */
package com.norvilor.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.AbsListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.SocialFeedAdapter;
import com.norvilor.model.socialFeed;
import com.norvilor.network.HttpJsonHelper;

import org.json.JSONArray;

public class URPredictorBuzzFeedFragment extends MyListFragment{
	
	/**
	 * Item limit sent as the "l" parameter; it starts at 30 and grows by 10 on each loadMore.
	 */
	private int feedNum;
	private socialFeed[] allfeeds;
	private SocialFeedAdapter adapter; 
	/**
	 * Set from loadMore until the next successful response arrives, and blocks further loads
	 * meanwhile.
	 */
	private boolean loading ;
	private String dataTag = "predictor_buzz";
	private String url ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		feedNum = 30;
        
        url = "https://www.sportsfeed.example/api/news/social?rwc=1&l=" + feedNum;
        getFeedData();
       
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void getFeedData(){
		 JsonArrayRequest jor = new JsonArrayRequest(
				    url,
				    new Response.Listener<JSONArray>() {

				        @Override
				        public void onResponse(JSONArray response) {
				        	loading = false;
				        	new processDataTask(response).execute();
				        }

				    }, 
				    new Response.ErrorListener() {

				        @Override
				        public void onErrorResponse(VolleyError error) {
				        	// Errors are only logged, and the list stays as it was.
				        	Log.d("JSONException", "Volley get RWC Feed data error " + error.toString());                                
							
				        }
				    }
				);
		 AppController.getInstance().addToRequestQueue(jor, dataTag);
	}
	
	private class processDataTask extends AsyncTask<Void, Void, socialFeed[]> {
		private HttpJsonHelper httpJsonHelper;
		private JSONArray array;
		public processDataTask(JSONArray jsonArray) {
			
			array = jsonArray;
			httpJsonHelper = new HttpJsonHelper();
			
		}
		@Override
		protected socialFeed[] doInBackground(Void... params) {
			return  httpJsonHelper.getSocialFeedFromJsonArray(array);
		}
		@Override
		protected void onPostExecute(socialFeed[] result) {
			try {
				allfeeds = result;
				
				// An empty result shows the no-content view instead of the list.
				if(allfeeds.length > 0){
					adapter = new SocialFeedAdapter(mCtx, allfeeds);
					mList.setAdapter(adapter);
					mList.setBackgroundColor(mCtx.getResources().getColor(R.color.recentmatch));
					ColorDrawable color = new ColorDrawable(mCtx.getResources().getColor(R.color.sysTransparent));
					mList.setDivider(color);
					showListOny();
					
					// After a load-more, the rebuilt list is scrolled to twelve rows before the
					// new count. At feedNum 40 that is row 28, just before where the previous
					// 30-item list ended, so the user keeps their place.
					if (feedNum > 30){
						mList.setSelection(feedNum-12);	
					}
					
					// Load more items once the end of the list is reached
					AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
						
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							
							
						}
						
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

							// Loads more only when the last row is visible, the list is non-empty,
							// no request is pending and the last fetch returned at least feedNum
							// items; a shorter reply means the feed has run out.
							if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !loading && allfeeds.length >= feedNum) {
							   loadMore();
							}

							
						}
					};
					
					mList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, listener));
				}else{
					showNocontent();
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the pending flag before sending, so repeated onScroll calls at the bottom do not queue
	 * duplicate requests.
	 */
	private void loadMore(){
		loading = true;
		feedNum = feedNum+10;

		url = "https://www.sportsfeed.example/api/news/social?rwc=1&l=" + feedNum;
		getFeedData();

	}

}
