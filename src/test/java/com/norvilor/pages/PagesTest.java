package com.norvilor.pages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilor.TestServer;
import com.norvilor.activity.LeagueTabsActivity;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.activity.URClubTabActivity;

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

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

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
		File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db");
		Files.copy(data.resolve("api/resource/db"), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void idle(int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void print(View v, String ind) {
		String s = ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility();
		if (v instanceof TextView) s += " text=" + ((TextView) v).getText();
		if (v instanceof android.widget.AdapterView) s += " adapter=" + ((android.widget.AdapterView<?>) v).getAdapter() + " count=" + (((android.widget.AdapterView<?>) v).getAdapter() == null ? -1 : ((android.widget.AdapterView<?>) v).getAdapter().getCount());
		if (v instanceof se.emilsjolander.stickylistheaders.StickyListHeadersListView) s += " sadapter=" + ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) v).getAdapter();
		if (v instanceof androidx.recyclerview.widget.RecyclerView) s += " radapter=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter();
		if (v instanceof android.webkit.WebView) s += " url=" + ((android.webkit.WebView) v).getUrl();
		System.out.println(s);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void league() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LeagueTabsActivity.class);
		i.putExtra("league_id", "933");
		i.putExtra("open_tab", "2");
		Activity a = Robolectric.buildActivity(LeagueTabsActivity.class, i).setup().get();
		idle(5000);
		System.out.println("=== LEAGUE observers=" + com.norvilor.data.URLeagueDataObserver.getInstance().countObservers());
		for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) System.out.println(f + " resumed=" + f.isResumed());
		print(a.getWindow().getDecorView(), "");
	}

	@Test
	public void team() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TeamTabsActivity.class);
		i.putExtra("team_id", "11");
		Activity a = Robolectric.buildActivity(TeamTabsActivity.class, i).setup().get();
		idle(5000);
		System.out.println("=== TEAM");
		print(a.getWindow().getDecorView(), "");
	}

	@Test
	public void club() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), URClubTabActivity.class);
		i.putExtra("club_id", "501");
		Activity a = Robolectric.buildActivity(URClubTabActivity.class, i).setup().get();
		idle(5000);
		System.out.println("=== CLUB");
		print(a.getWindow().getDecorView(), "");
	}
}
