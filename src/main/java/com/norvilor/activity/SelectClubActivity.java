package com.norvilor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.adapter.ClubListAdapter;
import com.norvilor.model.URClub;
import com.norvilor.network.HttpJsonHelper;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Club picker with a live search box; isHome comes from the launching intent and is passed to the
 * list adapter.
 */
public class SelectClubActivity extends BaseSearchActivity {
	private URClub[] clubs;
	private ClubListAdapter adapter;
	private StickyListHeadersListView stickeyList;
	private HttpJsonHelper httpJsonHelper;
	private int savedListPos;
	/**
	 * The intent must carry extras containing "is_home".
	 */
	boolean isHome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the main content layout of the activity.
		setContentView(R.layout.club_search_act_main);

		savedListPos = 0;

		// Set-up the club list view.
		this.stickeyList = (StickyListHeadersListView) findViewById(R.id.club_search_list);
		this.stickeyList.setAreHeadersSticky(true);
		this.stickeyList.setDividerHeight(5);

		// Set the is home flag.
		this.isHome = this.getIntent().getExtras().getBoolean("is_home");

		// Initialise the club array.
		this.clubs = new URClub[0];

		// Initialise the club list adapter.
		this.adapter = new ClubListAdapter(this, this.clubs, this.isHome);

		// Initialise a new HTTP JSON helper object.
		this.httpJsonHelper = new HttpJsonHelper();

		// initialise the support action bar
		Toolbar actionBar = (Toolbar) findViewById(R.id.searchClubToolbar);
		setSupportActionBar(actionBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Set the list adapter.
			this.stickeyList.setAdapter(this.adapter);

			// Set the saved list position.
			this.stickeyList.setSelection(this.savedListPos);

			// Track the screen view.
			this.trackScreenName("Club/Search");
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Save the currently selected list position.
		this.savedListPos = this.stickeyList.getFirstVisiblePosition();
	}

	@Override
	public void onStart() {
		super.onStart();
		this.trackScreenName("Club/Search");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SearchView search = new SearchView(this.getSupportActionBar().getThemedContext());
		search.setQueryHint("Search");

		search.setIconified(false);

		menu.add("Search").setIcon(R.drawable.ic_action_search)
				.setActionView(search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				try {
					// Search for a club if the search was not cancelled.
					if (newText.length() > 0) {
						// Reset the club list.
						adapter.ReloadAll(clubs);
						adapter.notifyDataSetChanged();

						// Set the correct list view adapter.
						stickeyList.setAdapter(adapter);
						stickeyList.setVisibility(View.VISIBLE);

						// Search for the text.
						SearchForClub(newText);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;
			}
		});

		search.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				return false;
			}
		});

		return true;
	}

	public void SearchForClub(String clubName) {
		// Initialise the clubs array to an empty array.
		this.clubs = new URClub[0];

		// Check we have a minimum of three characters before searching.
		if (clubName.length() > 2) {
			// Build up the url.
			String url = "https://www.sportsapp.example/api/club/search?q=";

			// Apply URL encoding to the club name.
			clubName = Uri.encode(clubName);

			// Append the club to the url.
			url += clubName;

			// Setup volley to get the list of matching clubs.
			JsonArrayRequest request = new JsonArrayRequest(url,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							// Get the result as a clubs array.
							clubs = httpJsonHelper
									.getClubsFromJsonArray(response);

							// When a search finds no clubs the list is hidden; the next non-empty
							// query makes it visible again.
							if (clubs.length > 0) {
								// Update the list adapter.
								adapter.ReloadAll(clubs);
								adapter.notifyDataSetChanged();
							} else {
								stickeyList.setVisibility(View.GONE);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Errors are only logged, and the list keeps its previous content.
							Log.d("Club search", "uscore club search.............."
									+ error.toString());
						}
					});

			// Perform the request on the main app request queue.
			AppController.getInstance().addToRequestQueue(request,
					"Club Search");
		}
	}
}
