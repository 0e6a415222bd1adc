package com.norvilor.match;

import static com.norvilor.TestServer.fixtureRow;
import static com.norvilor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.CommentActivity;
import com.norvilor.activity.FaceBookLoginActivity;
import com.norvilor.activity.MainActivity;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.activity.StartActivity;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.fragment.MatchTableFragment;
import com.norvilor.fragment.MatchTeamsFragment;
import com.norvilor.fragment.MatchTimeLineFragment;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.model.Match;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** The match centre: a match opened from the home screen's fixtures, comments on its events and chat, the team vote. */
@RunWith(RobolectricTestRunner.class)
public class MatchCentreTest {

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
		// StartActivity downloads api/resource/db to getFilesDir()/db; tests that start at a later screen copy it.
		Files.copy(data.resolve("api/resource/db"), RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("db"), StandardCopyOption.REPLACE_EXISTING);
		TestServer.installProviders();
	}

	@After
	public void signOut() {
		FacebookHelper.getInstance().setFacebookLogged(false);
		FacebookHelper.getInstance().setFacebookId(null);
	}

	/** Starts the app, goes past the upsell to home, taps the match's fixtures row and returns the screen it starts. */
	private static MatchTabsActivity openFromHome(String matchId) throws InterruptedException {
		StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		waitFor(() -> start.findViewById(R.id.start_sub_rel).getVisibility() == View.VISIBLE);
		start.findViewById(R.id.start_not_button).performClick();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		View root = home.getWindow().getDecorView();
		waitFor(() -> fixtureRow(root, matchId) != null);
		View row = fixtureRow(root, matchId);
		// every row shows its teams, those of the list's last week too
		assertTrue(text(row, R.id.match_left_team_name_new).length() > 0);
		row.performClick();
		return Robolectric.buildActivity(MatchTabsActivity.class, next(MatchTabsActivity.class)).setup().get();
	}

	private static Intent next(Class<?> screen) {
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		return opened;
	}

	/** The list of the match screen's tab of the given class. */
	private static ListView tab(MatchTabsActivity match, Class<?> fragment) {
		for (Fragment f : match.getSupportFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) return f.getView().findViewById(R.id.my_list_fragment_list);
		}
		throw new AssertionError("no tab " + fragment.getSimpleName());
	}

	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String stored(String document) throws Exception {
		return Files.readString(data.resolve(document));
	}

	@Test
	public void aMatchOpenedFromTheFixturesShowsItsEventsSquadsAndTable() throws Exception {
		Files.writeString(data.resolve("api/match/view2token/101"), stored("api/match/view2token/101")
				.replace("\"player_id\": \"1001\",\n   \"position_id\"", "\"player_id\": \"1001\", \"has_match_stats\": true,\n   \"position_id\""));
		MatchTabsActivity match = openFromHome("101");

		ListView timeline = tab(match, MatchTimeLineFragment.class);
		waitFor(() -> timeline.getAdapter() != null);
		assertEquals("17 - 10  Full time", ((TextView) match.findViewById(R.id.base_tabs_slider_text2)).getText().toString());
		assertEquals(7, rows(timeline).getCount());
		View first = rows(timeline).getView(0, null, timeline);
		assertEquals("Jack Harper", text(first, R.id.event_player_left));
		assertEquals("Try", text(first, R.id.event_type_left));
		assertEquals("5 : 0", text(first, R.id.event_score_left));

		ListView squads = tab(match, MatchTeamsFragment.class);
		waitFor(() -> squads.getAdapter() != null);
		View front = rows(squads).getView(0, null, squads);
		assertEquals("Harper ", text(front, R.id.player_surname_left));
		assertEquals("Walsh ", text(front, R.id.player_surename_right));
		// a subscriber's tap on a player with match stats opens them
		new PreferenceHelper(match).saveIsPremium(true);
		front.findViewById(R.id.match_team_item_left1).performClick();
		WebView stats = ShadowDialog.getLatestDialog().findViewById(R.id.player_stat_web);
		assertEquals("https://m.matchcenter.example/opta/player/league-stats/1001?match_id=101", shadowOf(stats).getLastLoadedUrl());

		// The table tab asks for its data 2.2 s after it is created.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
		ListView table = tab(match, MatchTableFragment.class);
		waitFor(() -> table.getAdapter() != null);
		ListAdapter sections = rows(table);
		assertEquals(5, sections.getCount());
		assertEquals("Premiership", text(sections.getView(0, null, table), R.id.list_header_title));
		assertEquals("Northport", text(sections.getView(1, null, table), R.id.team_standing_team_name));
		assertEquals("Southvale", text(sections.getView(2, null, table), R.id.team_standing_team_name));
		assertEquals("102", ((Match) sections.getItem(4)).getId());
	}

	@Test
	public void aMatchWithoutATableSaysSo() throws Exception {
		MatchTabsActivity match = openFromHome("102");
		// The table tab asks for its data 2.2 s after it is created; the server holds no table for match 102.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
		View page = tab(match, MatchTableFragment.class);
		while (page.findViewById(R.id.my_list_fragment_text) == null) page = (View) page.getParent();
		TextView empty = page.findViewById(R.id.my_list_fragment_text);
		View loading = page.findViewById(R.id.my_list_fragment_progress_rel);
		waitFor(() -> "No table".contentEquals(empty.getText()) && loading.getVisibility() == View.GONE);
	}

	/** Taps the first event of match 101's timeline and returns the comment screen it opens. */
	private static CommentActivity commentOnFirstEvent() throws InterruptedException {
		Intent intent = new Intent();
		intent.putExtra("id", "101");
		intent.putExtra("league_id", "933");
		intent.putExtra("team1_id", "11");
		intent.putExtra("team2_id", "12");
		intent.putExtra("status", "4");
		intent.putExtra("kickoff", "1767294000");
		MatchTabsActivity match = Robolectric.buildActivity(MatchTabsActivity.class, intent).setup().get();
		ListView timeline = tab(match, MatchTimeLineFragment.class);
		waitFor(() -> timeline.getAdapter() != null);
		rows(timeline).getView(0, null, timeline).performClick();
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next(CommentActivity.class)).setup().get();
		waitFor(() -> comments.findViewById(R.id.Inner_relativeLayout).getVisibility() == View.VISIBLE);
		return comments;
	}

	private static void post(CommentActivity comments, String text) {
		((EditText) comments.findViewById(R.id.text)).setText(text);
		comments.findViewById(R.id.button_post).performClick();
	}

	@Test
	public void aCommentPostedOnAnEventIsListed() throws Exception {
		FacebookHelper.getInstance().setFacebookLogged(true);
		CommentActivity comments = commentOnFirstEvent();
		ListView list = comments.findViewById(R.id.commentpagelist);
		assertEquals(0, list.getAdapter().getCount());

		post(comments, "What a try");

		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("What a try", text(list.getAdapter().getView(0, null, list), R.id.chat_body));
		assertTrue(stored("api/match/view2token/101").contains("\"match_event_id\":1"));
	}

	@Test
	public void aCommentNeedsTextAndASignIn() throws Exception {
		CommentActivity comments = commentOnFirstEvent();
		String before = stored("api/match/view2token/101");

		post(comments, "");
		assertEquals("Your comment can not be empty", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Signed out, the text goes to the sign-in screen instead of the server.
		post(comments, "Great kick");
		Intent login = next(FaceBookLoginActivity.class);
		assertEquals("Great kick", login.getStringExtra("comment"));
		assertEquals("", ((EditText) comments.findViewById(R.id.text)).getText().toString());
		assertEquals(before, stored("api/match/view2token/101"));

		// its Facebook button starts the Facebook SDK's own sign-in screen
		Robolectric.buildActivity(FaceBookLoginActivity.class, login).setup().get().findViewById(R.id.buttonFacebookLogin).performClick();
		next(com.facebook.FacebookActivity.class);
	}

	@Test
	public void aTeamVoteReachesTheServer() throws Exception {
		// With the predictor off, an upcoming match's home tab offers the vote instead.
		Files.writeString(data.resolve("api/settings"), "{\"predictor\":\"false\",\"uscore\":\"true\",\"poty\":\"false\",\"urPlusSideMenu\":\"false\"}");
		MatchTabsActivity match = openFromHome("102");
		View home = match.findViewById(R.id.matchvotehomeimg);
		waitFor(() -> home.isShown());

		home.performClick();

		TextView share = match.findViewById(R.id.matchhomeprecentvote);
		// the home tab loads more than once; only the load after the stored vote reads the server's 100%
		waitFor(() -> share.isShown() && share.getText().toString().equals("100%"));
		JSONObject votes = new JSONObject(stored("api/match/view2token/102")).getJSONObject("_votes");
		assertEquals(1, votes.length());
		assertEquals("12", votes.getString(votes.keys().next()));
	}
}
