package com.norvilor.pages;

import static com.norvilor.TestServer.fixtureRow;
import static com.norvilor.TestServer.shown;
import static com.norvilor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.activity.LeagueTeamsActivity;
import com.norvilor.activity.MainActivity;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.activity.URClubTabActivity;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.fragment.LeagueMatchesFragment;
import com.norvilor.fragment.LeagueTableFragment;
import com.norvilor.fragment.TeamMatchesFragment;
import com.norvilor.helper.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** League, team and club pages, each opened from a screen that links to it, and following them. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTeamClubPagesTest {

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
	public void installDatabaseAndProviders() throws Exception {
		// StartActivity downloads api/resource/db to getFilesDir()/db.
		File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db");
		Files.copy(data.resolve("api/resource/db"), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		TestServer.installProviders();
	}

	/** The screen the last click started, as Android would start it. */
	private static <T extends Activity> T opened(Class<T> screen) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static View page(FragmentActivity activity, Class<? extends Fragment> tab) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) return f.getView();
		}
		return null;
	}

	private static int rows(View page, int listId) {
		if (page == null) return -1;
		StickyListHeadersListView list = page.findViewById(listId);
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static List<String> drawer(MainActivity home) {
		ListView menu = home.findViewById(R.id.sideMenuListView);
		ListAdapter adapter = menu.getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView name = adapter.getView(i, null, new FrameLayout(home)).findViewById(R.id.menu_fav_text);
			if (name != null) names.add(name.getText().toString());
		}
		return names;
	}

	private static LeagueTabsActivity leagueFromHome() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("outside_intent", "empty");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		View root = home.getWindow().getDecorView();
		waitFor(() -> fixtureRow(root, "101") != null);
		fixtureRow(root, "101").findViewById(R.id.matchtableRel).performClick();
		LeagueTabsActivity league = opened(LeagueTabsActivity.class);
		waitFor(() -> rows(page(league, LeagueTableFragment.class), R.id.my_sticky_list_fragment) > 0
				&& rows(page(league, LeagueMatchesFragment.class), R.id.my_sticky_list_fragment) > 0
				// the home tab's own load sets its season and its teams button
				&& shown(league.getWindow().getDecorView(), "01 Sep 2025 - 30 Jun 2026") != null);
		return league;
	}

	/** The league as the drawer's favourites open it, once its tabs have the server's data. */
	private static LeagueTabsActivity league() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueTabsActivity.class);
		intent.putExtra("league_id", "933");
		LeagueTabsActivity league = Robolectric.buildActivity(LeagueTabsActivity.class, intent).setup().get();
		waitFor(() -> rows(page(league, LeagueMatchesFragment.class), R.id.my_sticky_list_fragment) > 0);
		return league;
	}

	@Test
	public void leagueOpenedFromHomeFixturesShowsItsTableMatchesHomeAndStats() throws Exception {
		LeagueTabsActivity league = leagueFromHome();
		assertEquals("933", league.getIntent().getStringExtra("league_id"));
		assertEquals("Premiership", ((TextView) league.findViewById(R.id.base_tabs_slider_text1)).getText().toString());
		// open_tab "2" from the fixture's league row: the second tab, the table.
		assertEquals(1, ((ViewPager) league.findViewById(R.id.base_tabs_pager_slider)).getCurrentItem());

		View table = page(league, LeagueTableFragment.class);
		assertEquals(2, rows(table, R.id.my_sticky_list_fragment));
		TextView first = shown(table, "Northport");
		assertNotNull(first);
		assertEquals("4", ((TextView) ((View) first.getParent()).findViewById(R.id.team_standing_points2)).getText().toString());
		View matches = page(league, LeagueMatchesFragment.class);
		assertEquals(2, rows(matches, R.id.my_sticky_list_fragment));
		assertNotNull(shown(matches, "Southvale"));

		View root = league.getWindow().getDecorView();
		assertNotNull(shown(root, "01 Sep 2025 - 30 Jun 2026"));
		waitFor(() -> shown(root, "Jack Harper") != null); // the stats tab loads on its own
	}

	@Test
	public void aPremiumLeagueBlocksNonSubscribersTheStatsTabAtLevelTwoAndEveryTabAtLevelThree() throws Exception {
		Path view = data.resolve("api/league/view/933");
		String doc = new String(Files.readAllBytes(view));
		try {
			Files.write(view, doc.replace("\"premium\": false", "\"premium\": true, \"block_level\": 2").getBytes());
			LeagueTabsActivity league = league();
			ViewPager pager = league.findViewById(R.id.base_tabs_pager_slider);
			View block = league.findViewById(R.id.tab_block_view);
			pager.setCurrentItem(4);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(View.VISIBLE, block.getVisibility());
			pager.setCurrentItem(1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(View.GONE, block.getVisibility());
			assertTrue(league.pageEnabled);

			Files.write(view, doc.replace("\"premium\": false", "\"premium\": true, \"block_level\": 3").getBytes());
			league = league();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(View.VISIBLE, league.findViewById(R.id.tab_block_view).getVisibility());
			assertFalse(league.pageEnabled);
		} finally {
			Files.write(view, doc.getBytes());
		}
	}

	@Test
	public void aLeagueWhoseMatchesFailToLoadStillShowsItsTabs() throws Exception {
		Path matches = data.resolve("api/league/matches/933");
		byte[] doc = Files.readAllBytes(matches);
		try {
			Files.delete(matches);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueTabsActivity.class);
			intent.putExtra("league_id", "933");
			LeagueTabsActivity league = Robolectric.buildActivity(LeagueTabsActivity.class, intent).setup().get();
			waitFor(() -> rows(page(league, LeagueTableFragment.class), R.id.my_sticky_list_fragment) > 0);
			assertFalse(league.isFinishing());
		} finally {
			Files.write(matches, doc);
		}
	}

	@Test
	public void teamFromTheLeaguesTeamsShowsItsNewsAndMatches() throws Exception {
		LeagueTabsActivity league = leagueFromHome();
		league.findViewById(R.id.league_home_teams).performClick();
		LeagueTeamsActivity teams = opened(LeagueTeamsActivity.class);
		teams.findViewById(R.id.league_team_image_one).performClick();
		TeamTabsActivity team = opened(TeamTabsActivity.class);
		assertEquals("11", team.getIntent().getStringExtra("team_id"));

		View root = team.getWindow().getDecorView();
		waitFor(() -> shown(root, "Northport win the derby") != null
				&& rows(page(team, TeamMatchesFragment.class), R.id.my_sticky_list_fragment) == 2
				&& ((TextView) team.findViewById(R.id.team_match_a_name)).getText().length() > 0);
		assertEquals("Northport", ((TextView) team.findViewById(R.id.base_tabs_slider_text1)).getText().toString());
		// The home tab's next fixture: away at Southvale.
		assertEquals("Southvale", ((TextView) team.findViewById(R.id.team_match_a_name)).getText().toString());
	}

	@Test
	public void clubFromAYouScoreMatchShowsItsNewsAndMatches() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UscoreMatchTabActivity.class);
		intent.putExtra("id", "1");
		intent.putExtra("club1_id", "501");
		intent.putExtra("club2_id", "502");
		Robolectric.buildActivity(UscoreMatchTabActivity.class, intent).setup().get().findViewById(R.id.team1_name_slider).performClick();
		URClubTabActivity club = opened(URClubTabActivity.class);

		View root = club.getWindow().getDecorView();
		waitFor(() -> shown(root, "Riverside open their new clubhouse") != null && rows(root, R.id.club_sticky_list_fragment) == 1);
		assertEquals("Riverside RFC", ((TextView) club.findViewById(R.id.base_tabs_slider_text1)).getText().toString());
		assertNotNull(shown(root, "YouScore League"));
	}

	@Test
	public void followingATeamAndAClubPutsThemInTheDrawer() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		new PreferenceHelper(ctx).SaveUUID("drawer-follow-device");
		Intent teamIntent = new Intent(ctx, TeamTabsActivity.class);
		teamIntent.putExtra("team_id", "11");
		TeamTabsActivity team = Robolectric.buildActivity(TeamTabsActivity.class, teamIntent).setup().get();
		team.findViewById(R.id.base_tabs_slider_fav).performClick();
		Intent clubIntent = new Intent(ctx, URClubTabActivity.class);
		clubIntent.putExtra("club_id", "501");
		URClubTabActivity club = Robolectric.buildActivity(URClubTabActivity.class, clubIntent).setup().get();
		club.findViewById(R.id.base_tabs_slider_fav).performClick();

		Intent intent = new Intent();
		intent.putExtra("outside_intent", "empty");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Clubs are named by the server once the favourites are uploaded.
		waitFor(() -> drawer(home).contains("Northport") && drawer(home).contains("Riverside RFC"));
	}
}
