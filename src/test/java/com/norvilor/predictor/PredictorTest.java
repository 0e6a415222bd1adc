package com.norvilor.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.MainActivity;
import com.norvilor.activity.PredictorTabsActivity;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.helper.PredictorHelper;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/** The predictor, opened from the drawer: a pick on a coming match reaches the server and comes back as made. */
@RunWith(RobolectricTestRunner.class)
public class PredictorTest {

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
		startApp(data);
	}

	/** What happens before the drawer opens: providers, the downloaded database, the splash screen's predictor details. */
	static void startApp(Path data) throws Exception {
		TestServer.installProviders();
		Context ctx = RuntimeEnvironment.getApplication();
		// the database StartActivity downloads
		Files.copy(data.resolve("api/resource/db"), ctx.getFilesDir().toPath().resolve("db"));
		// what the splash screen loads: the feature flags and the predictor league
		new PredictorHelper(ctx).GetPredictorDetails("GB");
		waitFor(() -> new PredictorHelper(ctx).GetPredictorLeague().getPredictorId() != null
				&& "true".equals(new PredictorHelper(ctx).getPredictorStatus()) && new PredictorHelper(ctx).getPotyScreen() != null);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// counted steps of 20 ms, not the wall clock, which may jump here
		for (int step = 0; step < 500 && !done.getAsBoolean(); step++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Taps the drawer row with this title and returns the screen it starts. */
	static Intent fromDrawer(String title) throws InterruptedException {
		Intent intent = new Intent();
		intent.putExtra("outside_intent", "empty");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView menu = home.findViewById(R.id.sideMenuListView);
		View row = null;
		for (int i = 0; i < menu.getHeaderViewsCount() && row == null; i++) {
			View v = menu.getAdapter().getView(i, null, menu);
			TextView text = v.findViewById(R.id.top_menu_fav_text);
			if (text != null && title.contentEquals(text.getText())) row = v;
		}
		assertNotNull("no drawer row " + title, row);
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedActivity() != null) ;
		row.performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	private static StickyListHeadersListView calendar(PredictorTabsActivity screen) throws InterruptedException {
		StickyListHeadersListView[] list = new StickyListHeadersListView[1];
		waitFor(() -> (list[0] = find(screen.findViewById(R.id.predictor_tabs_pager), StickyListHeadersListView.class)) != null
				&& list[0].getWrappedList().getChildCount() > 0);
		return list[0];
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/** The row of the match with this home team name, scrolled into view. */
	private static View row(StickyListHeadersListView list, String team1) throws InterruptedException {
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			list.setSelection(position);
			ListView rows = list.getWrappedList();
			waitFor(() -> rows.getChildCount() > 0 && !rows.isLayoutRequested());
			for (int i = 0; i < rows.getChildCount(); i++) {
				View item = ((WrapperView) rows.getChildAt(i)).getItem();
				TextView name = item.findViewById(R.id.predictor_match_left_team_name);
				if (team1.contentEquals(name.getText())) return item;
			}
		}
		throw new AssertionError("no row for " + team1);
	}

	private static String leftVote(View row) {
		return ((TextView) row.findViewById(R.id.predictor_left_vote)).getText().toString();
	}

	@Test
	public void predictionFromTheDrawerReachesTheServerAndShowsAsMade() throws Exception {
		Intent open = fromDrawer("Example Premiership Predictor");
		assertEquals(PredictorTabsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("933", open.getStringExtra("id"));
		FacebookHelper.getInstance().setFacebookLogged(true);

		PredictorTabsActivity screen = Robolectric.buildActivity(PredictorTabsActivity.class, open).setup().get();
		View match = row(calendar(screen), "Northport");
		match.performClick();
		AlertDialog vote = (AlertDialog) ShadowDialog.getLatestDialog();
		vote.findViewById(R.id.votebutton2).performClick();
		vote.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// the home side by 5-9 is stored for this device and painted on the row
		waitFor(() -> "5-9".equals(leftVote(match)));
		JSONArray stored = new JSONArray(new String(Files.readAllBytes(data.resolve("api/league/predictor/933"))));
		for (int i = 0; i < stored.length(); i++)
			if (stored.getJSONObject(i).getString("id").equals("201"))
				assertEquals("2", stored.getJSONObject(i).getJSONObject("_picks").getString(OpenUDID_manager.getOpenUDID()));

		// opened again, the calendar shows the pick the server keeps for this device
		PredictorTabsActivity again = Robolectric.buildActivity(PredictorTabsActivity.class, open).setup().get();
		assertEquals("5-9", leftVote(row(calendar(again), "Northport")));
	}

	@Test
	public void aPickOnAPlayedMatchIsGradedByItsBand() throws Exception {
		// Southvale beat Northport by 4, and this device picked the home side by 1-4.
		OpenUDID_manager.sync(RuntimeEnvironment.getApplication());
		Path file = data.resolve("api/league/predictor/933");
		JSONArray matches = new JSONArray(new String(Files.readAllBytes(file)));
		JSONObject played = matches.getJSONObject(0);
		played.put("team1_score", "14").put("team2_score", "10");
		played.put("_picks", new JSONObject().put(OpenUDID_manager.getOpenUDID(), "1"));
		Files.write(file, matches.toString().getBytes());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PredictorTabsActivity.class);
		open.putExtra("id", "933");
		PredictorTabsActivity screen = Robolectric.buildActivity(PredictorTabsActivity.class, open).setup().get();

		View row = row(calendar(screen), "Southvale");
		assertEquals("1-4", leftVote(row));
		assertEquals(screen.getColor(R.color.greenback),
				((ColorDrawable) row.findViewById(R.id.predictor_vote_left_rel).getBackground()).getColor());
	}

	@Test
	public void aMatchThatHasBeenPlayedTakesNoPrediction() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PredictorTabsActivity.class);
		open.putExtra("id", "933");
		FacebookHelper.getInstance().setFacebookLogged(true);
		PredictorTabsActivity screen = Robolectric.buildActivity(PredictorTabsActivity.class, open).setup().get();

		row(calendar(screen), "Southvale").performClick();

		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Sorry: Match predictions can only be made before Kick off!",
				shadowOf(refused).getMessage().toString());
		assertNull(refused.findViewById(R.id.votebutton1));
	}
}
