package com.norvilor.look;

import static com.norvilor.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.StartActivity;
import com.norvilor.com.look.CocktailFeedsProvider;
import com.norvilor.com.look.CocktailListAdapterService;
import com.norvilor.helper.WorldCupMatchHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

/** The Samsung edge panel: its factory, run from its service, lists the day's matches or else the latest news. */
@RunWith(RobolectricTestRunner.class)
public class EdgePanelTest {

	private static Path data;

	@BeforeClass
	public static void startServer() throws Exception {
		data = TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	/** League 933's matches on the server; teams are Northport (home) and Southvale. */
	private static void serverMatches(String... matches) throws Exception {
		Files.write(data.resolve("api/league/matches/933"), ("[" + String.join(",", matches) + "]").getBytes());
	}

	private static String match(int id, int status, long kickoff, int score1, int score2) {
		return "{\"id\":" + id + ",\"league_id\":933,\"team1_id\":11,\"team2_id\":12,\"team1_score\":" + score1
				+ ",\"team2_score\":" + score2 + ",\"status\":" + status + ",\"kickoff\":" + kickoff
				+ ",\"tz_offset\":0,\"stadium_id\":7,\"league_group_id\":1,\"kickoff_confirmed\":1,\"weekend_confirmed\":1,"
				+ "\"team1_name\":\"Northport\",\"team2_name\":\"Southvale\",\"campaign_id\":\"null\",\"has_stats\":false}";
	}

	/** What home stores for the panel when it starts on a Samsung device. */
	private static void homeLoadsLeagueMatches() throws InterruptedException {
		Context ctx = RuntimeEnvironment.getApplication();
		String before = ctx.getSharedPreferences("ur_prefs", Context.MODE_PRIVATE).getString("extension_matches", null);
		new WorldCupMatchHelper(ctx).GetLeagueMatches();
		waitFor(() -> {
			String now = ctx.getSharedPreferences("ur_prefs", Context.MODE_PRIVATE).getString("extension_matches", null);
			return now != null && !now.equals(before);
		});
	}

	/** The factory as the host gets it from the panel's service. */
	private static RemoteViewsService.RemoteViewsFactory factory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CocktailListAdapterService.class);
		CocktailListAdapterService service = Robolectric.buildService(CocktailListAdapterService.class, intent).create().get();
		RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
		factory.onCreate();
		factory.onDataSetChanged();
		return factory;
	}

	private static View rowView(RemoteViewsService.RemoteViewsFactory factory, int position) {
		Context ctx = RuntimeEnvironment.getApplication();
		RemoteViews row = factory.getViewAt(position);
		row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
		return row.apply(ctx, new FrameLayout(ctx));
	}

	private static String row(RemoteViewsService.RemoteViewsFactory factory, int position) {
		View v = rowView(factory, position);
		return ((TextView) v.findViewById(R.id.tv_item_title)).getText() + ": " + ((TextView) v.findViewById(R.id.tv_item)).getText();
	}

	/** Taps a row: the host sends the panel's click template filled in with the row's intent; returns what the app opens. */
	private static Intent tap(RemoteViewsService.RemoteViewsFactory factory, int position) {
		Application app = RuntimeEnvironment.getApplication();
		View v = rowView(factory, position);
		RemoteViews.RemoteResponse response = (RemoteViews.RemoteResponse) v.getTag(com.android.internal.R.id.fillInIntent);
		Intent click = new Intent(app, CocktailFeedsProvider.class).setAction("com.norvilor.com.look.ACTION_ITEM_CLICK");
		click.fillIn(response.getLaunchOptions(v).first, 0);
		new CocktailFeedsProvider().onReceive(app, click);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
		return opened;
	}

	@Test
	public void theDaysMatchesAreListedWithTheirScoresRefreshedFromTheServerAndOpenTheMatch() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		serverMatches(match(101, 4, 1767294000L, 17, 10), match(103, 2, now, 5, 0), match(104, 4, now, 24, 3));
		homeLoadsLeagueMatches();

		serverMatches(match(101, 4, 1767294000L, 17, 10), match(103, 3, now, 12, 0), match(104, 4, now, 24, 3));
		RemoteViewsService.RemoteViewsFactory factory = factory();
		assertEquals(2, factory.getCount());
		waitFor(() -> row(factory, 0).contains("12"));
		assertEquals("Match: Northport   12 :  0   Southvale   2nd half", row(factory, 0));
		assertEquals("Match: Northport   24 :  3   Southvale   Full Time", row(factory, 1));

		serverMatches(match(101, 4, 1767294000L, 17, 10), match(103, 5, now, 19, 0), match(104, 4, now, 24, 3));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		waitFor(() -> row(factory, 0).equals("Match: Northport   19 :  0   Southvale   half time"));

		Intent opened = tap(factory, 1);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("norvilor://match/_/104", opened.getDataString());
		assertTrue(opened.getBooleanExtra("from_side", false));
	}

	@Test
	public void theLatestNewsIsListedOnceNoMatchIsPlayedThatDay() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		serverMatches(match(103, 2, now, 5, 0));
		homeLoadsLeagueMatches();
		RemoteViewsService.RemoteViewsFactory factory = factory();
		assertEquals(1, factory.getCount());

		serverMatches(match(101, 4, 1767294000L, 17, 10), match(103, 4, now - 86_400 * 2, 31, 0));
		homeLoadsLeagueMatches();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		waitFor(() -> factory.getCount() == 2);
		assertEquals("News: Northport win the derby", row(factory, 0));
		assertEquals("News: Southvale name their squad", row(factory, 1));

		Intent opened = tap(factory, 1);
		assertEquals("norvilor://news/_/302", opened.getDataString());
	}
}
