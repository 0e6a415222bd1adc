package com.norvilor.predictor;

import static com.norvilor.predictor.PredictorTest.fromDrawer;
import static com.norvilor.predictor.PredictorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.PlayerOfTheYearActivity;
import com.norvilor.activity.PlayerOfYearFinalActivity;
import com.norvilor.activity.SelectPlayerOfYearActivity;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

/** The player-of-the-year vote from the drawer: a team of fifteen, then the player, then the results. */
@RunWith(RobolectricTestRunner.class)
public class PlayerOfTheYearTest {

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
	public void setUp() throws Exception {
		// a fresh vote: this device's earlier picks would send the drawer to the results
		Files.deleteIfExists(selected());
		PredictorTest.startApp(data);
	}

	private Path selected() {
		return data.resolve("api/poty/selected/index?round=1&token=" + OpenUDID_manager.getOpenUDID());
	}

	/** The team screen, opened from the drawer, once its fifteen positions are listed. */
	private static PlayerOfTheYearActivity teamScreen() throws Exception {
		Intent open = fromDrawer("Player of the Year");
		assertEquals(PlayerOfTheYearActivity.class.getName(), open.getComponent().getClassName());
		PlayerOfTheYearActivity screen = Robolectric.buildActivity(PlayerOfTheYearActivity.class, open).setup().get();
		LinearLayout rows = screen.findViewById(R.id.playerofyearlistview);
		waitFor(() -> rows.getChildCount() == 15);
		return screen;
	}

	@Test
	public void aTeamOfFifteenAndAPlayerAreSentAndTheResultsShowTheServersPicks() throws Exception {
		PlayerOfTheYearActivity screen = teamScreen();
		LinearLayout rows = screen.findViewById(R.id.playerofyearlistview);
		for (int i = 0; i < 15; i++) rows.getChildAt(i).findViewById(i % 2 == 0 ? R.id.playerofyearrow1Rel : R.id.playerofyearrow2Rel).performClick();
		Button vote = screen.findViewById(R.id.voteforteam);
		assertEquals("Vote", vote.getText().toString());
		vote.performClick();

		// sent, the team screen makes way for the player screen
		waitFor(screen::isFinishing);
		JSONObject team = new JSONObject(new String(Files.readAllBytes(selected())));
		assertEquals(15, team.length());
		assertEquals("1001", team.getString("1"));
		assertEquals("2002", team.getString("2"));

		SelectPlayerOfYearActivity pick = Robolectric.buildActivity(SelectPlayerOfYearActivity.class).setup().get();
		LinearLayout groups = pick.findViewById(R.id.playerofyearlistviewst);
		waitFor(() -> groups.getChildCount() == 5);
		// the second group shows positions 4 to 6 of the team sent: 2002, 1001, 2002
		groups.getChildAt(1).findViewById(R.id.playerofyearrow2Relt).performClick();
		pick.findViewById(R.id.voteforteamst).performClick();

		waitFor(pick::isFinishing);
		assertTrue(new JSONObject(new String(Files.readAllBytes(selected()))).has("100"));
		Intent next = new Intent(RuntimeEnvironment.getApplication(), PlayerOfYearFinalActivity.class);
		next.putExtra("show", "show");
		PlayerOfYearFinalActivity results = Robolectric.buildActivity(PlayerOfYearFinalActivity.class, next).setup().get();
		LinearLayout player = results.findViewById(R.id.finalplayerRel);
		LinearLayout teamRows = results.findViewById(R.id.finalteamefl);
		waitFor(() -> teamRows.getChildCount() == 15);
		assertEquals("Jack", ((TextView) player.getChildAt(0).findViewById(R.id.team_lv_player_forname_year)).getText().toString());
		assertEquals("2.  Rhys", ((TextView) teamRows.getChildAt(1).findViewById(R.id.team_lv_player_forname_year)).getText().toString());
		assertEquals("Morgan", ((TextView) teamRows.getChildAt(1).findViewById(R.id.team_lv_player_surname_year)).getText().toString());

		// the share attaches the drawn picks through the app's file provider
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// as on a device, the public pictures folder lies in the external storage
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
		while (app.getNextStartedActivity() != null) ;
		results.findViewById(R.id.voteforteamstf).performClick();
		waitFor(() -> app.peekNextStartedActivity() != null);
		Intent shared = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", shared.getType());
		assertEquals("content", ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
	}

	@Test
	public void aTeamWithAPositionLeftEmptyIsNotSent() throws Exception {
		PlayerOfTheYearActivity screen = teamScreen();
		LinearLayout rows = screen.findViewById(R.id.playerofyearlistview);
		for (int i = 0; i < 14; i++) rows.getChildAt(i).findViewById(R.id.playerofyearrow3Rel).performClick();
		// a second pick in the same position changes the player, not the count
		rows.getChildAt(0).findViewById(R.id.playerofyearrow1Rel).performClick();
		Button vote = screen.findViewById(R.id.voteforteam);
		assertEquals("14/15 players selected", vote.getText().toString());

		vote.performClick();
		waitFor(() -> true);
		assertFalse(Files.exists(selected()));
		assertFalse(screen.isFinishing());
	}
}
