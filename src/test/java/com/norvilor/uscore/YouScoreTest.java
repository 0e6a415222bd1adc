package com.norvilor.uscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.CreateUscoreMatchActivity;
import com.norvilor.activity.SelectClubActivity;
import com.norvilor.activity.UscoreHomePageActivity;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.SetUMatchHelper;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** YouScore: create a match through its screens, score it live, and the checks that guard both. */
@RunWith(RobolectricTestRunner.class)
public class YouScoreTest {

	private static Path data;
	private Application app;
	private String token;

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
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private JSONObject stored(String id) throws Exception {
		Path f = data.resolve("api/match/view2/" + id);
		return Files.exists(f) ? new JSONObject(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)) : null;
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
		org.robolectric.shadows.ShadowLog.stream = System.out;
		System.out.println("DBG logged " + FacebookHelper.getInstance().isFacebookLogged() + " frags " + home.getSupportFragmentManager().getFragments());
		home.findViewById(R.id.youScore_add).performClick();
		System.out.println("DBG dialog " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		Intent intent = nextStarted();
		assertEquals(CreateUscoreMatchActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<CreateUscoreMatchActivity> controller = Robolectric.buildActivity(CreateUscoreMatchActivity.class, intent).setup();
		CreateUscoreMatchActivity create = controller.get();
		pickClub(create, R.id.homeclueedit, "River");
		pickClub(create, R.id.awayclubedit, "Hilltop");
		controller.pause().resume();
		((EditText) create.findViewById(R.id.chooseleague)).setText("Example Premiership");
		create.findViewById(R.id.createMatchButton).performClick();

		Intent page = nextStarted();
		assertNotNull(page);
		assertEquals(UscoreMatchTabActivity.class.getName(), page.getComponent().getClassName());
		JSONObject match = stored(page.getStringExtra("id"));
		assertEquals("Riverside RFC 1st Team", match.getString("team1_name"));
		assertEquals("Hilltop RFC 1st Team", match.getString("team2_name"));
		assertEquals(933, match.getInt("league_id"));
		assertEquals(token, match.getString("_token"));

		UscoreMatchTabActivity tab = open(UscoreMatchTabActivity.class, page);
		TextView team1 = tab.findViewById(R.id.team1_name_slider);
		assertTrue(idleUntil(() -> "Riverside RFC 1st Team".contentEquals(team1.getText())));
		assertEquals("Hilltop RFC 1st Team", ((TextView) tab.findViewById(R.id.team2_name_slider)).getText().toString());
	}
}
