package com.norvilor.search;

import static com.norvilor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.MainSearchActivity;
import com.norvilor.activity.PlayerTabsActivity;
import com.norvilor.model.BaseNews;
import com.norvilor.model.League;
import com.norvilor.model.Team;
import com.norvilor.model.URClub;
import com.norvilor.model.uScoreLeague;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The search screen (local database, then the server's league and club search) and the player page it opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndPlayerTest {

	private static Path data;

	@BeforeClass
	public static void startServer() throws Exception {
		data = TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void installDatabase() throws Exception {
		// StartActivity downloads api/resource/db to getFilesDir()/db.
		File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db");
		Files.copy(data.resolve("api/resource/db"), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static MainSearchActivity openSearch() throws InterruptedException {
		// MainActivity's drawer search and the "home/search" link start it with no extras.
		MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class, new Intent()).setup().get();
		StickyListHeadersListView list = search.findViewById(R.id.main_search_sticky_list);
		waitFor(() -> list.getAdapter() != null);
		return search;
	}

	private static void type(MainSearchActivity search, String text) {
		Toolbar toolbar = search.findViewById(R.id.searchtoolbar);
		((SearchView) toolbar.getMenu().getItem(0).getActionView()).setQuery(text, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Object> shown(MainSearchActivity search) {
		Adapter adapter = ((StickyListHeadersListView) search.findViewById(R.id.main_search_sticky_list)).getAdapter();
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
		return items;
	}

	@Test
	public void playerFoundInTheDatabaseOpensHisPageWithBioAndNewsFromTheServer() throws Exception {
		MainSearchActivity search = openSearch();
		search.findViewById(R.id.searchforplayer).performClick();
		type(search, "jack harper");

		StickyListHeadersListView list = search.findViewById(R.id.main_search_sticky_list);
		assertEquals(1, list.getAdapter().getCount());
		FrameLayout host = new FrameLayout(search);
		View row = list.getAdapter().getView(0, null, host);
		assertEquals("Harper", ((TextView) row.findViewById(R.id.lv_player_surname)).getText().toString());
		row.performClick();

		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayerTabsActivity.class.getName(), opened.getComponent().getClassName());
		PlayerTabsActivity player = Robolectric.buildActivity(PlayerTabsActivity.class, opened).setup().get();

		TextView bio = player.findViewById(R.id.player_bio_bio_text);
		TextView position = player.findViewById(R.id.pos);
		waitFor(() -> bio.getText().length() > 0 && position.getText().length() > 0);
		assertEquals("Loosehead prop who came through the Northport academy.", bio.getText().toString());
		assertEquals("Loosehead Prop", position.getText().toString());

		ListView news = player.findViewById(R.id.my_list_fragment_list);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		assertEquals("Harper signs a new Northport deal", ((BaseNews) news.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void playerPagesFillInWhenTheServerAnswersBeforeTheyExist() throws Exception {
		// A player with stats in the database gets a stats tab.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(RuntimeEnvironment.getApplication().getFilesDir(), "db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update player set has_stats = 1 where _id = 1001");
		db.close();
		// As MyFcmListenerService opens it for a push of entity type 3.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), PlayerTabsActivity.class);
		push.putExtra("from_notification", true);
		push.putExtra("id", "1001");
		ActivityController<PlayerTabsActivity> controller = Robolectric.buildActivity(PlayerTabsActivity.class, push).create();
		waitFor(() -> controller.get().getPlayerDetails() != null);
		PlayerTabsActivity player = controller.start().postCreate(null).resume().visible().get();

		TextView name = player.findViewById(R.id.player_home_name);
		TextView bio = player.findViewById(R.id.player_bio_bio_text);
		waitFor(() -> name.getText().length() > 0 && bio.getText().length() > 0);
		assertEquals("Jack Harper", name.getText().toString());
		assertEquals("Loosehead prop who came through the Northport academy.", bio.getText().toString());
		WebView stats = player.findViewById(R.id.predictorwebHome);
		assertEquals("https://m.sportsapp.example/app/player/stats/1001", shadowOf(stats).getLastLoadedUrl());
	}

	@Test
	public void searchListsClubsAndLeaguesFromTheServerAfterTheDatabase() throws Exception {
		MainSearchActivity search = openSearch();

		type(search, "Riverside");
		waitFor(() -> shown(search).size() == 1 && shown(search).get(0) instanceof URClub);
		assertEquals("Riverside RFC", ((URClub) shown(search).get(0)).getClubName());

		search.findViewById(R.id.searchforleague).performClick();
		type(search, "Example");
		waitFor(() -> shown(search).size() == 2);
		assertEquals("933", ((League) shown(search).get(0)).getId());
		assertEquals(933, ((uScoreLeague) shown(search).get(1)).getLeague_id());
	}

	@Test
	public void anEmptyQueryListsEveryTeam() throws Exception {
		MainSearchActivity search = openSearch();
		type(search, "Riverside");
		waitFor(() -> shown(search).size() == 1);

		type(search, "");
		List<Object> all = shown(search);
		assertEquals(2, all.size());
		assertEquals("Northport", ((Team) all.get(0)).getName());
		assertEquals("Southvale", ((Team) all.get(1)).getName());
		assertFalse(search.findViewById(R.id.searchnoRes).isShown());
	}
}
