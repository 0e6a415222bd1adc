package com.norvilor.activity;

import static com.norvilor.TestServer.fixtureRow;
import static com.norvilor.TestServer.shown;
import static com.norvilor.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.utility.FavouritesPreferences;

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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/** The launcher (start-up work, local database, upsell, link) and home with its fixtures, news and favourites. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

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
	public void installProviders() {
		TestServer.installProviders();
	}

	/** Runs the launcher until it offers the upgrade or goes on to home. */
	private static StartActivity start(Intent intent) throws InterruptedException {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		waitFor(() -> activity.isFinishing() || activity.findViewById(R.id.start_sub_rel).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void startReachesHomeWithFixturesAndNewsAndARowOpensTheMatch() throws Exception {
		StartActivity start = start(new Intent(Intent.ACTION_VIEW, Uri.parse("norvilor://match/_/77")));
		start.findViewById(R.id.start_not_button).performClick();
		Intent homeIntent = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), homeIntent.getComponent().getClassName());
		assertEquals("norvilor://match/_/77", homeIntent.getStringExtra("outside_intent"));
		assertTrue(start.isFinishing());

		MainActivity home = Robolectric.buildActivity(MainActivity.class, homeIntent).setup().get();
		Intent linked = shadowOf(home).getNextStartedActivity();
		assertEquals(MatchTabsActivity.class.getName(), linked.getComponent().getClassName());
		assertEquals("77", linked.getStringExtra("id"));

		View root = home.getWindow().getDecorView();
		waitFor(() -> shown(root, "Northport win the derby") != null && fixtureRow(root, "101") != null);
		fixtureRow(root, "101").performClick();
		Intent match = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MatchTabsActivity.class.getName(), match.getComponent().getClassName());
		assertEquals("101", match.getStringExtra("id"));
	}

	@Test
	public void databaseIsFetchedWhenTheMd5ChangesAndKeptOtherwiseAlsoWhenTheDownloadFails() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File db = new File(ctx.getFilesDir(), "db");
		byte[] served = Files.readAllBytes(data.resolve("api/resource/db"));
		SharedPreferences resource = ctx.getSharedPreferences("resource", Context.MODE_PRIVATE);

		start(new Intent(Intent.ACTION_MAIN));
		assertArrayEquals(served, Files.readAllBytes(db.toPath()));
		String md5 = resource.getString("md5", null);
		assertNotNull(md5);

		Files.write(db.toPath(), "kept".getBytes());
		start(new Intent(Intent.ACTION_MAIN));
		assertEquals("kept", new String(Files.readAllBytes(db.toPath())));

		Path md5File = data.resolve("api/resource/md5");
		String md5Doc = new String(Files.readAllBytes(md5File));
		Path dbFile = data.resolve("api/resource/db");
		Path away = data.resolve("db.away");
		try {
			Files.write(md5File, md5Doc.replace("5ee5c492", "00000000").getBytes());
			Files.move(dbFile, away);
			StartActivity failed = start(new Intent(Intent.ACTION_MAIN));
			assertEquals("kept", new String(Files.readAllBytes(db.toPath())));
			assertFalse(new File(ctx.getFilesDir(), "db.tmp").exists());
			assertEquals(md5, resource.getString("md5", null));

			Files.move(away, dbFile);
			start(new Intent(Intent.ACTION_MAIN));
			assertArrayEquals(served, Files.readAllBytes(db.toPath()));
			assertNotEquals(md5, resource.getString("md5", null));
		} finally {
			Files.write(md5File, md5Doc.getBytes());
			if (Files.exists(away)) Files.move(away, dbFile);
		}
	}

	@Test
	public void afterTheFirstLoadAFavouritesPageWithoutFavouritesShowsTheList() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("my_first_time", false).commit();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("outside_intent", "empty")).setup().get();
		View root = home.getWindow().getDecorView();
		waitFor(() -> root.findViewById(R.id.fixture_favourite_list_id) != null);
		assertEquals(null, root.findViewById(R.id.getstartbtn));
	}

	@Test
	public void aFavouriteAddedIsUploadedWhenHomeResumes() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		new PreferenceHelper(ctx).SaveUUID("favourite-upload-device");
		Intent intent = new Intent();
		intent.putExtra("outside_intent", "empty");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
		assertEquals(6, ((androidx.viewpager.widget.ViewPager) home.get().findViewById(R.id.home_page_main)).getAdapter().getCount());

		new FavouritesPreferences(ctx).update("11", "1");
		home.pause().resume();

		Path uploaded = data.resolve("api/token/favourite-home?token=favourite-upload-device");
		SharedPreferences prefs = ctx.getSharedPreferences("ur_prefs", Context.MODE_PRIVATE);
		waitFor(() -> Files.exists(uploaded) && !prefs.getBoolean("is_changed", true));
		JSONObject fav = new JSONObject(new String(Files.readAllBytes(uploaded))).getJSONArray("favourites").getJSONObject(0);
		assertEquals("11", fav.getString("entity_id"));
		assertEquals("1", fav.getString("entity_type"));
		assertEquals("&entityid=11&entitytype=1 ", prefs.getString("uploaded_favs", null));
	}
}
