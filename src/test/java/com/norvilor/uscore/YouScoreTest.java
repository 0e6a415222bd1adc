package com.norvilor.uscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.CreateUscoreMatchActivity;
import com.norvilor.activity.SelectClubActivity;
import com.norvilor.activity.UScoreLeagueActivity;
import com.norvilor.activity.URClubTabActivity;
import com.norvilor.activity.UscoreHomePageActivity;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.activity.UscoreSearchTeamActivity;
import com.norvilor.adapter.LeagueListAdapterNew;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.SetUMatchHelper;
import com.norvilor.server.BackendServer;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** YouScore: create a match through its screens, score, comment on and manage it, search, and the checks that guard creation. */
@RunWith(RobolectricTestRunner.class)
public class YouScoreTest {

	private static Path data;
	private Application app;
	private String token;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		data = TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void signedInDevice() {
		app = RuntimeEnvironment.getApplication();
		// The device id as SplashPresenter keeps it, and a Facebook login as FaceBookPresenter records it.
		OpenUDID_manager.sync(app);
		token = OpenUDID_manager.getOpenUDID();
		new PreferenceHelper(app).SaveUUID(token);
		FacebookHelper.getInstance().setFacebookId("1001");
		FacebookHelper.getInstance().setFacebookName("Sam Scorer");
		FacebookHelper.getInstance().setFacebookLogged(true);
		SetUMatchHelper.getInstance().resetClubNames();
	}

	private static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	private Intent nextStarted() throws InterruptedException {
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> screenOpened = Robolectric.buildActivity(screen, intent).setup();
		opened.add(screenOpened);
		return screenOpened.get();
	}

	/** Closes the screens a test opened, so that their match polls end with the test. */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
	}

	private JSONObject stored(String id) throws Exception {
		Path f = data.resolve("api/match/view2/" + id);
		return Files.exists(f) ? new JSONObject(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)) : null;
	}

	/** A not yet started copy of example match 1 created by this device, with the given events. */
	private String ownMatch(String id, JSONArray events, int team1Score) throws Exception {
		JSONObject match = stored("1");
		match.put("id", Integer.parseInt(id));
		match.put("_token", token);
		match.put("status", 1);
		match.put("events", events);
		match.put("team1_score", team1Score);
		match.put("team2_score", 0);
		Files.write(data.resolve("api/match/view2/" + id), match.toString().getBytes(StandardCharsets.UTF_8));
		return id;
	}

	private static LinearLayout timeline(UscoreMatchTabActivity tab) {
		return tab.findViewById(R.id.timeline_scrollview_linlayout_us);
	}

	/** Picks a club on the club screen the create screen opens, searching as the user types. */
	private void pickClub(CreateUscoreMatchActivity create, int field, String name) throws Exception {
		create.findViewById(field).performClick();
		Intent intent = nextStarted();
		assertEquals(SelectClubActivity.class.getName(), intent.getComponent().getClassName());
		SelectClubActivity select = open(SelectClubActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idle();
		Toolbar bar = select.findViewById(R.id.searchClubToolbar);
		((SearchView) bar.getMenu().getItem(0).getActionView()).setQuery(name, false);
		StickyListHeadersListView list = select.findViewById(R.id.club_search_list);
		assertTrue(idleUntil(() -> list.getAdapter().getCount() > 0));
		list.getAdapter().getView(0, null, list.getWrappedList()).performClick();
		assertTrue(select.isFinishing());
	}

	@Test
	public void matchCreatedThroughTheScreensIsStoredAndOpensOnItsPage() throws Exception {
		UscoreHomePageActivity home = open(UscoreHomePageActivity.class, new Intent());
		home.findViewById(R.id.youScore_add).performClick();
		Intent intent = nextStarted();
		assertEquals(CreateUscoreMatchActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<CreateUscoreMatchActivity> controller = Robolectric.buildActivity(CreateUscoreMatchActivity.class, intent).setup();
		CreateUscoreMatchActivity create = controller.get();
		pickClub(create, R.id.homeclueedit, "River");
		pickClub(create, R.id.awayclubedit, "Hilltop");
		controller.pause().resume();
		((EditText) create.findViewById(R.id.chooseleague)).setText("Example Premiership");
		create.findViewById(R.id.female).performClick();
		create.findViewById(R.id.createMatchButton).performClick();

		Intent page = nextStarted();
		assertNotNull(page);
		assertEquals(UscoreMatchTabActivity.class.getName(), page.getComponent().getClassName());
		JSONObject match = stored(page.getStringExtra("id"));
		assertEquals("Riverside RFC 1st Team", match.getString("team1_name"));
		assertEquals("Hilltop RFC 1st Team", match.getString("team2_name"));
		assertEquals(933, match.getInt("league_id"));
		assertEquals(token, match.getString("_token"));
		assertEquals("2", match.getString("gender"));

		UscoreMatchTabActivity tab = open(UscoreMatchTabActivity.class, page);
		TextView team1 = tab.findViewById(R.id.team1_name_slider);
		assertTrue(idleUntil(() -> "Riverside RFC 1st Team".contentEquals(team1.getText())));
		assertEquals("Hilltop RFC 1st Team", ((TextView) tab.findViewById(R.id.team2_name_slider)).getText().toString());
	}

	@Test
	public void scoredTryAndStatusChangeReachTheServerAndShowOnTheTimeline() throws Exception {
		String id = ownMatch("40", new JSONArray(), 0);
		UscoreMatchTabActivity tab = open(UscoreMatchTabActivity.class, new Intent().putExtra("id", id));
		Button status = tab.findViewById(R.id.UscoreStatusButton);
		View add = tab.findViewById(R.id.fab_uScore_timeLine);
		assertTrue(idleUntil(() -> "Kickoff Game".contentEquals(status.getText()) && add.getVisibility() == View.VISIBLE));

		status.performClick();
		Dialog change = ShadowDialog.getLatestDialog();
		change.findViewById(R.id.status_button_1).performClick();
		change.findViewById(R.id.statusChangeButton).performClick();
		assertTrue(idleUntil(() -> "1ST Half".contentEquals(status.getText())));
		assertEquals(2, stored(id).getInt("status"));
		TextView half = tab.findViewById(R.id.timer_slider);
		assertTrue(idleUntil(() -> tab.getString(R.string.first_half).contentEquals(half.getText())));

		add.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.try_event_rel).performClick();
		Dialog scoreTry = ShadowDialog.getLatestDialog();
		ListView players = scoreTry.findViewById(R.id.trylistPlayer);
		players.performItemClick(null, 0, 0);
		scoreTry.findViewById(R.id.eventSubmitButton).performClick();

		assertTrue(idleUntil(() -> timeline(tab).getChildCount() == 1));
		JSONObject match = stored(id);
		assertEquals("1", match.getJSONArray("events").getJSONObject(0).getString("event_type_id"));
		assertEquals("1", match.getJSONArray("events").getJSONObject(0).getString("position_id"));
		assertEquals(5, match.getInt("team1_score"));
		assertEquals("Try", ((TextView) timeline(tab).findViewById(R.id.event_type_left_us)).getText().toString());
		assertEquals("Tom Reed", ((TextView) timeline(tab).findViewById(R.id.event_player_left_us)).getText().toString());
		assertEquals(" 5", ((TextView) tab.findViewById(R.id.team1_score_slider)).getText().toString());
	}

	@Test
	public void theShareTextNamesTheSideInFront() throws Exception {
		JSONObject match = stored("1");
		match.put("id", 44);
		match.put("team1_score", 0);
		match.put("team2_score", 5);
		Files.write(data.resolve("api/match/view2/44"), match.toString().getBytes(StandardCharsets.UTF_8));
		UscoreMatchTabActivity tab = open(UscoreMatchTabActivity.class, new Intent().putExtra("id", "44"));
		assertTrue(idleUntil(() -> tab.message != null));
		assertTrue(tab.message, tab.message.matches("Hilltop.* leading against Riverside.* 5 - 0 .*"));
	}

	@Test
	public void aMatchWhoseFirstLoadFailsIsLoadedAgainLater() throws Exception {
		String id = ownMatch("45", new JSONArray(), 0);
		BackendServer.stop();
		UscoreMatchTabActivity tab;
		try {
			tab = open(UscoreMatchTabActivity.class, new Intent().putExtra("id", id));
			long openedAt = System.currentTimeMillis();
			idleUntil(() -> System.currentTimeMillis() - openedAt > 2000);
		} finally {
			BackendServer.start(data, Path.of("target/net"));
		}
		// the token details and the data are asked for again ten seconds later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		View loading = tab.findViewById(R.id.match_tabs_pager_rel_slider);
		assertTrue(idleUntil(() -> loading.getVisibility() == View.GONE));
	}

	@Test
	public void aNewKickoffShowsInTheHeaderAndAnotherMatchSharesOnlyOnceLoaded() throws Exception {
		String id = ownMatch("46", new JSONArray(), 0);
		UscoreMatchTabActivity tab = open(UscoreMatchTabActivity.class, new Intent().putExtra("id", id));
		TextView kickoff = tab.findViewById(R.id.kickoff_tabs_slider);
		assertTrue(idleUntil(() -> kickoff.getText().length() > 0));
		String before = kickoff.getText().toString();
		JSONObject match = stored(id);
		match.put("kickoff", match.getLong("kickoff") + 86400);
		Files.write(data.resolve("api/match/view2/" + id), match.toString().getBytes(StandardCharsets.UTF_8));
		// as the home tab reloads after the owner's kickoff edit
		tab.GetFreshDataFromServer();
		assertTrue(idleUntil(() -> !before.contentEquals(kickoff.getText())));

		UscoreMatchTabActivity missing = open(UscoreMatchTabActivity.class, new Intent().putExtra("id", "999"));
		missing.findViewById(R.id.twitt_score_slider).performClick();
		assertEquals("Waiting for data to load", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletingAnEventRemovesItAndItsPoints() throws Exception {
		String id = ownMatch("41", stored("1").getJSONArray("events"), 5);
		UscoreMatchTabActivity tab = open(UscoreMatchTabActivity.class, new Intent().putExtra("id", id));
		assertTrue(idleUntil(() -> timeline(tab).getChildCount() == 1));

		timeline(tab).findViewById(R.id.event_button_left_us).performClick();
		View remove = timeline(tab).findViewById(R.id.left_remove_us);
		assertEquals(View.VISIBLE, remove.getVisibility());
		remove.performClick();

		assertTrue(idleUntil(() -> timeline(tab).getChildCount() == 0));
		assertEquals(0, stored(id).getJSONArray("events").length());
		assertEquals(0, stored(id).getInt("team1_score"));
	}

	@Test
	public void creationIsRefusedWithoutALoginOrWithoutTeams() throws Exception {
		FacebookHelper.getInstance().setFacebookLogged(false);
		UscoreHomePageActivity home = open(UscoreHomePageActivity.class, new Intent());
		home.findViewById(R.id.youScore_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please log in with Facebook to be able to score your own match.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		FacebookHelper.getInstance().setFacebookLogged(true);
		CreateUscoreMatchActivity create = open(CreateUscoreMatchActivity.class, new Intent());
		((EditText) create.findViewById(R.id.chooseleague)).setText("Example Premiership");
		long before;
		try (Stream<Path> files = Files.list(data.resolve("api/match/view2"))) {
			before = files.count();
		}
		create.findViewById(R.id.createMatchButton).performClick();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please complete all the fields", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		try (Stream<Path> files = Files.list(data.resolve("api/match/view2"))) {
			assertEquals(before, files.count());
		}
	}

	@Test
	public void commentTypedInTheChatReachesTheServerAndShows() throws Exception {
		// as MainActivity opens it for an "umatch" link: the id alone
		UscoreMatchTabActivity tab = open(UscoreMatchTabActivity.class, new Intent().putExtra("id", "1"));
		LinearLayout chat = tab.findViewById(R.id.matchchat_scrollview_linlayout);
		assertTrue(idleUntil(() -> chat.getChildCount() == 1));

		((EditText) tab.findViewById(R.id.Text)).setText("Great try!");
		tab.findViewById(R.id.button).performClick();

		assertTrue(idleUntil(() -> chat.getChildCount() == 2));
		assertEquals("Great try!", stored("1").getJSONArray("comments").getJSONArray(0).getJSONObject(0).getString("comment"));
		assertEquals("Great try!", ((TextView) chat.findViewById(R.id.chat)).getText().toString());
	}

	@Test
	public void visitorDuplicatesAMatchAndOwnsTheCopy() throws Exception {
		UscoreMatchTabActivity tab = open(UscoreMatchTabActivity.class, new Intent().putExtra("id", "1"));
		assertTrue(idleUntil(() -> tab.findViewById(R.id.predictprecentvote).getVisibility() == View.VISIBLE));
		tab.findViewById(R.id.uscoreDuplicatebtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent copy = nextStarted();
		assertEquals(UscoreMatchTabActivity.class.getName(), copy.getComponent().getClassName());
		JSONObject match = stored(copy.getStringExtra("id"));
		assertEquals("Riverside RFC 1st Team", match.getString("team1_name"));
		assertEquals(1, match.getInt("status"));
		assertEquals(0, match.getJSONArray("events").length());
		assertEquals(token, match.getString("_token"));
	}

	@Test
	public void ownerDeletesHisMatch() throws Exception {
		String id = ownMatch("43", new JSONArray(), 0);
		UscoreMatchTabActivity tab = open(UscoreMatchTabActivity.class, new Intent().putExtra("id", id));
		assertTrue(idleUntil(() -> tab.findViewById(R.id.userNewRel).getVisibility() == View.VISIBLE));
		tab.findViewById(R.id.userDeleteMatchLin).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertTrue(idleUntil(tab::isFinishing));
		assertEquals(null, stored(id));
	}

	@Test
	public void searchFindsYouScoreClubsAndLeaguesAndOpensThem() throws Exception {
		UscoreSearchTeamActivity search = open(UscoreSearchTeamActivity.class, new Intent());
		StickyListHeadersListView list = search.findViewById(R.id.uscoresearchlistview);
		((EditText) search.findViewById(R.id.searchmatch_text)).setText("Riverside");
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
		list.getAdapter().getView(0, null, list.getWrappedList()).performClick();
		Intent club = nextStarted();
		assertEquals(URClubTabActivity.class.getName(), club.getComponent().getClassName());
		assertEquals("501", String.valueOf(club.getExtras().get("club_id")));
		EditText text = search.findViewById(R.id.searchmatch_text);
		text.setText("Nowhere");
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 0));

		text.setText("");
		search.findViewById(R.id.searchforuScoreleague).performClick();
		text.setText("YouScore");
		assertTrue(idleUntil(() -> list.getAdapter() instanceof LeagueListAdapterNew && list.getAdapter().getCount() == 1));
		list.getAdapter().getView(0, null, list.getWrappedList()).performClick();
		Intent league = nextStarted();
		assertEquals(UScoreLeagueActivity.class.getName(), league.getComponent().getClassName());
		UScoreLeagueActivity page = open(UScoreLeagueActivity.class, league);
		ListView matches = page.findViewById(R.id.uscoreLeagueList);
		assertTrue(idleUntil(() -> matches.getAdapter() != null && matches.getAdapter().getCount() > 0));
		text.setText("Nowhere");
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 0));
	}
}
