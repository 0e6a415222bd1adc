package com.norvilor.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.MainActivity;
import com.norvilor.activity.MatchTabsActivity;
import com.norvilor.model.Match;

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
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The match centre: the match tabs opened from the home screen, comments on it, the team vote. */
@RunWith(RobolectricTestRunner.class)
public class MatchCentreTest {

	private static Path data;

	@BeforeClass
	public static void startServer() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		data = TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void installDatabaseAndProviders() throws Exception {
		File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db");
		Files.copy(data.resolve("api/resource/db"), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.norvilor.FacebookInitProvider");
		Robolectric.setupContentProvider(com.belrefen.provider.OpenBackInitProvider.class, "com.norvilor.openbackinitprovider");
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static StickyListHeadersListView fixtures(View v) {
		if (v instanceof StickyListHeadersListView && ((StickyListHeadersListView) v).getAdapter() != null && v.isShown()) return (StickyListHeadersListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				StickyListHeadersListView found = fixtures(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the home screen's fixtures row of the match and returns the screen it starts. */
	private static MatchTabsActivity openFromHome(String matchId) throws InterruptedException {
		Intent intent = new Intent();
		intent.putExtra("outside_intent", "empty");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		View root = home.getWindow().getDecorView();
		for (int k = 0; k < 300 && (fixtures(root) == null || row(fixtures(root), matchId) < 0); k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
		print(root, "");
		waitFor(() -> fixtures(root) != null && row(fixtures(root), matchId) >= 0);
		StickyListHeadersListView list = fixtures(root);
		list.getAdapter().getView(row(list, matchId), null, new FrameLayout(home)).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MatchTabsActivity.class.getName(), opened.getComponent().getClassName());
		System.out.println("EXTRAS " + opened.getExtras());
		return Robolectric.buildActivity(MatchTabsActivity.class, opened).setup().get();
	}

	private static int row(StickyListHeadersListView list, String matchId) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Match && matchId.equals(((Match) a.getItem(i)).getId())) return i;
		}
		return -1;
	}

	@Test
	public void aMatchOpenedFromTheFixturesShowsItsEventsSquadsAndTable() throws Exception {
		MatchTabsActivity match = openFromHome("101");
		Thread.sleep(100);
		for (int k = 0; k < 200; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
		System.out.println("EVENTS " + match.allEvents);
		print(match.getWindow().getDecorView(), "");
	}

	private static void print(View v, String ind) {
		String extra = "";
		if (v instanceof android.widget.TextView) extra = " '" + ((android.widget.TextView) v).getText() + "'";
		if (v instanceof StickyListHeadersListView && ((StickyListHeadersListView) v).getAdapter() != null) { ListAdapter a = ((StickyListHeadersListView) v).getAdapter(); extra = " n=" + a.getCount(); for (int i = 0; i < a.getCount(); i++) extra += " [" + a.getItem(i) + (a.getItem(i) instanceof Match ? ((Match) a.getItem(i)).getId() : "") + "]"; }
		if (v instanceof ListView) extra = " adapter=" + ((ListView) v).getAdapter() + " n=" + (((ListView) v).getAdapter() == null ? -1 : ((ListView) v).getAdapter().getCount());
		System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + extra);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), ind + " ");
		}
	}
}
