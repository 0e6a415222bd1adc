package com.norvilor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvilor.R;
import com.norvilor.TestServer;
import com.norvilor.activity.MainActivity;
import com.norvilor.activity.NativeVideoFullScreenActivity;
import com.norvilor.activity.NewsActivity;
import com.norvilor.activity.SingleNewsActivity;
import com.norvilor.activity.StartActivity;
import com.norvilor.activity.TeamTabsActivity;
import com.norvilor.activity.WebViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.function.Supplier;

/** Reading a news item, a linked page and the app's own links in it, and the video screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndMediaScreensTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TestServer.stop();
	}

	@Before
	public void installProviders() {
		TestServer.installProviders();
	}

	private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		T value = found.get();
		while ((value == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
			value = found.get();
		}
		return value;
	}

	private static ListView filledList(View v, int id) {
		if (v.getId() == id && v instanceof ListView && ((ListView) v).getChildCount() > 0) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = filledList(((ViewGroup) v).getChildAt(i), id);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static Intent nextStarted(Class<? extends Activity> screen) {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
		}
		return null;
	}

	private static NewsActivity openNews(Intent intent) throws InterruptedException {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		waitFor(() -> news.findViewById(R.id.news_activity_progress).getVisibility() == View.GONE);
		return news;
	}

	@Test
	public void homeNewsRowOpensTheItemWithItsText() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		waitFor(() -> start.findViewById(R.id.start_sub_rel).getVisibility() == View.VISIBLE);
		start.findViewById(R.id.start_not_button).performClick();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();

		ListView list = waitFor(() -> filledList(home.getWindow().getDecorView(), R.id.main_news_pager_list));
		assertNotNull("the home news list shows rows", list);
		list.getChildAt(0).performClick();

		Intent intent = nextStarted(NewsActivity.class);
		assertEquals("301", intent.getStringExtra("id"));
		NewsActivity news = openNews(intent);
		assertEquals("Northport win the derby", ((TextView) news.findViewById(R.id.news_activity_title)).getText().toString());
		assertTrue(((TextView) news.findViewById(R.id.news_activity_body)).getText().toString().contains("Two tries in the second half settled the derby."));
		assertEquals("Norvilor", ((TextView) news.findViewById(R.id.news_activity_src)).getText().toString());
		assertEquals(View.GONE, news.findViewById(R.id.news_activity_play).getVisibility());
	}

	@Test
	public void leagueNewsListsTheLeaguesItems() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("league_id", "933");
		intent.putExtra("news_type", "league_news");
		intent.putExtra(" news", "null");
		SingleNewsActivity league = Robolectric.buildActivity(SingleNewsActivity.class, intent).setup().get();
		ListView list = waitFor(() -> filledList(league.getWindow().getDecorView(), R.id.single_news_list));
		assertNotNull("the league news list shows rows", list);
		assertEquals("Northport win the derby", ((TextView) list.getChildAt(0).findViewById(R.id.match_news_title)).getText().toString());
	}

	@Test
	public void newsLinkWithOnlyAnIdLoadsTheItemAndAnUnknownIdSaysSo() throws Exception {
		Intent link = new Intent();
		link.putExtra("id", "301");
		NewsActivity news = openNews(link);
		assertEquals("Northport win the derby", ((TextView) news.findViewById(R.id.news_activity_title)).getText().toString());

		Intent missing = new Intent();
		missing.putExtra("id", "999");
		NewsActivity none = openNews(missing);
		assertEquals(none.getString(R.string.no_news), ((TextView) none.findViewById(R.id.news_activity_body)).getText().toString());
	}

	@Test
	public void webViewLoadsItsUrlAndRoutesTheAppsOwnLinks() {
		Intent intent = new Intent();
		intent.putExtra("url", "https://m.norvilor.com/app/match/content-below/1");
		intent.putExtra("title", "NewsWithFlurry");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = page.findViewById(R.id.web_view_page);
		assertEquals("https://m.norvilor.com/app/match/content-below/1", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.web_view_email).getVisibility());

		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.norvilor.com/news/301"));
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "norvilor://team/_/11"));
		Intent team = nextStarted(TeamTabsActivity.class);
		assertNotNull("the team link opens the team screen", team);
		assertEquals("11", team.getStringExtra("team_id"));
	}

	@Test
	public void videoScreenPlaysItsUrlFromThePositionItWasGiven() {
		Intent intent = new Intent();
		intent.putExtra("url", "https://www.norvilor.com/video/1.mp4");
		intent.putExtra("position", "4000");
		NativeVideoFullScreenActivity video = Robolectric.buildActivity(NativeVideoFullScreenActivity.class, intent).setup().get();
		VideoView view = video.findViewById(R.id.native_video_view);
		assertEquals("https://www.norvilor.com/video/1.mp4", shadowOf(view).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
		assertEquals(4000, view.getCurrentPosition());
	}
}
